/*
 * Serializable bean for one desktop item, made of String and Integer settings plus two raw Sets
 * for its item properties and its roles. Both Sets start empty, and the accessors store and return
 * them without copying or checking their contents.
 */
package com.melvavio.sys.pojo;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

/**
 * 桌面化元素信息维护
 */
public class SysDeskTopItem implements Serializable {

    private String deskTopItemId;
    private String title;
    private String moreMethod;
    private String dbClickMethod;
    /**
     * moduleId, menuId and formId are plain String ids, not object references like the desktopItem
     * field of SysDeskItemProperty.
     */
    private String moduleId;
    private String menuId;
    private String formId;
    /**
     * isActive and personal are Strings, so no flag values are interpreted here.
     */
    private String isActive;
    private String iconCls;
    private String dataUrl;
    private String personal;
    private String tablekey;
    /**
     * seqNo and showLength are Integers and stay null when unset.
     */
    private Integer seqNo;
    private Integer showLength;
    private String showHeader;
    /**
     * hqlCondition and sortColumn are kept as text; nothing in this class checks or applies them.
     */
    private String hqlCondition;
    private String sortColumn;
    private String delMethod;
    private String action;

    /**
     * Raw Set with no element type, starting as an empty HashSet so the getter returns a non-null
     * set until a setter stores null. SysDeskItemProperty.setDesktopItem does not add entries
     * here.
     */
    private Set sysDeskItemProperties = new HashSet(0);
    /**
     * Same handling as the property set: raw, empty at first, and filled only by the caller.
     */
    private Set sysRoles = new HashSet(0);

    public String getDeskTopItemId() {
        return deskTopItemId;
    }

    public void setDeskTopItemId(String deskTopItemId) {
        this.deskTopItemId = deskTopItemId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMoreMethod() {
        return moreMethod;
    }

    public void setMoreMethod(String moreMethod) {
        this.moreMethod = moreMethod;
    }

    public String getDbClickMethod() {
        return dbClickMethod;
    }

    public void setDbClickMethod(String dbClickMethod) {
        this.dbClickMethod = dbClickMethod;
    }

    public String getModuleId() {
        return moduleId;
    }

    public void setModuleId(String moduleId) {
        this.moduleId = moduleId;
    }

    public String getMenuId() {
        return menuId;
    }

    public void setMenuId(String menuId) {
        this.menuId = menuId;
    }

    public String getFormId() {
        return formId;
    }

    public void setFormId(String formId) {
        this.formId = formId;
    }

    public String getIconCls() {
        return iconCls;
    }

    public void setIconCls(String iconCls) {
        this.iconCls = iconCls;
    }

    public String getDataUrl() {
        return dataUrl;
    }

    public void setDataUrl(String dataUrl) {
        this.dataUrl = dataUrl;
    }

    public String getPersonal() {
        return personal;
    }

    public void setPersonal(String personal) {
        this.personal = personal;
    }

    public String getTablekey() {
        return tablekey;
    }

    public void setTablekey(String tablekey) {
        this.tablekey = tablekey;
    }

    public Integer getSeqNo() {
        return seqNo;
    }

    public void setSeqNo(Integer seqNo) {
        this.seqNo = seqNo;
    }

    public String getIsActive() {
        return isActive;
    }

    public void setIsActive(String isActive) {
        this.isActive = isActive;
    }

    public Set getSysDeskItemProperties() {
        return sysDeskItemProperties;
    }

    /**
     * Stores the given set itself, so later changes through either reference show in both.
     */
    public void setSysDeskItemProperties(Set sysDeskItemProperties) {
        this.sysDeskItemProperties = sysDeskItemProperties;
    }

    public Set getSysRoles() {
        return sysRoles;
    }

    /**
     * Keeps the caller's set object as is, with no copy and no null check.
     */
    public void setSysRoles(Set sysRoles) {
        this.sysRoles = sysRoles;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public Integer getShowLength() {
        return showLength;
    }

    public void setShowLength(Integer showLength) {
        this.showLength = showLength;
    }

    public String getShowHeader() {
        return showHeader;
    }

    public void setShowHeader(String showHeader) {
        this.showHeader = showHeader;
    }

    public String getHqlCondition() {
        return hqlCondition;
    }

    public void setHqlCondition(String hqlCondition) {
        this.hqlCondition = hqlCondition;
    }

    public String getSortColumn() {
        return sortColumn;
    }

    public void setSortColumn(String sortColumn) {
        this.sortColumn = sortColumn;
    }

    public String getDelMethod() {
        return delMethod;
    }

    public void setDelMethod(String delMethod) {
        this.delMethod = delMethod;
    }

}
