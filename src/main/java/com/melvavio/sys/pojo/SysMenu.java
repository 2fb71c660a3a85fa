/*
 * One menu entry, as a bean: the module and form it belongs to, a parent id, a name, an icon and a
 * sort number.
 */
package com.melvavio.sys.pojo;

import java.io.Serializable;

/**
 * SysMenu entity.
 */

public class SysMenu implements Serializable {

    // Fields

    private String menuId;
    /**
     * Module and form are held as objects, while the parent menu is only an id string.
     */
    private SysModule sysModule;
    private SysForm sysForm;
    /**
     * The parent is an id, so building the menu tree means matching pid against the menuId of
     * other entries.
     */
    private String pid;
    private String name;
    private String icon;
    /**
     * Integer, so an unset sort number is null rather than 0.
     */
    private Integer seqNo;

    // Constructors

    /** default constructor */
    public SysMenu() {
    }

    // Property accessors

    public String getMenuId() {
        return this.menuId;
    }

    public void setMenuId(String menuId) {
        this.menuId = menuId;
    }

    public SysModule getSysModule() {
        return this.sysModule;
    }

    public void setSysModule(SysModule sysModule) {
        this.sysModule = sysModule;
    }

    public SysForm getSysForm() {
        return this.sysForm;
    }

    public void setSysForm(SysForm sysForm) {
        this.sysForm = sysForm;
    }

    public String getPid() {
        return this.pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcon() {
        return this.icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public Integer getSeqNo() {
        return this.seqNo;
    }

    public void setSeqNo(Integer seqNo) {
        this.seqNo = seqNo;
    }

}
