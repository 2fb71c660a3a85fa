/*
 * Serializable role entity that also implements jBPM's identity Group, so one object serves both
 * the application's role data and the workflow engine's group lookups. getId returns roleId, which
 * ties the group id that jBPM sees to the entity key. Besides scalar attributes, it holds eight
 * raw Sets of related objects, each starting empty and exposed directly through its getter. No
 * method checks, copies or keeps the two sides of any relation in step.
 */
package com.melvavio.sys.pojo;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

import org.jbpm.api.identity.Group;

/**
 * SysRole entity.
 */

public class SysRole implements Group, Serializable {

    // Fields

    private String roleId;
    private String name;
    private String nameSpell;
    private String description;
    private String type;
    /**
     * Spelled isAtcive; the getter and setter use the same spelling, so any property name built
     * from it must match.
     */
    private String isAtcive;
    private String lastUpdateby;
    private String lastUpdateDate;
    private String isDelete;
    private Set sysUsers = new HashSet(0);
    private Set sysOrgs = new HashSet(0);
    /**
     * Two separate role sets, each filled only through its own setter or the constructor; nothing
     * here links one to the other.
     */
    private Set sysRolesForRoleId = new HashSet(0);
    private Set sysRolesForSysRoleId = new HashSet(0);
    private Set sysForms = new HashSet(0);
    private Set sysActions = new HashSet(0);
    private Set sysModules = new HashSet(0);
    /**
     * The constructor takes neither sysModules nor sysDeskTopItems, so both keep these empty
     * HashSets unless their setters replace them.
     */
    private Set sysDeskTopItems = new HashSet(0);

    /** default constructor */
    public SysRole() {
    }

    /** minimal constructor */
    public SysRole(String name, String nameSpell, String description,
            String type, String isAtcive, String lastUpdateby,
            String lastUpdateDate, String isDelete, Set sysUsers, Set sysOrgs,
            Set sysRolesForRoleId, Set sysRolesForSysRoleId, Set sysForms,
            Set sysActions) {
        // roleId is not assigned here, so getId returns null until setRoleId runs. Passing null
        // for any of the six Set parameters replaces the empty default, and that getter then
        // returns null.
        this.name = name;
        this.nameSpell = nameSpell;
        this.description = description;
        this.type = type;
        this.isAtcive = isAtcive;
        this.lastUpdateby = lastUpdateby;
        this.lastUpdateDate = lastUpdateDate;
        this.isDelete = isDelete;
        this.sysUsers = sysUsers;
        this.sysOrgs = sysOrgs;
        this.sysRolesForRoleId = sysRolesForRoleId;
        this.sysRolesForSysRoleId = sysRolesForSysRoleId;
        this.sysForms = sysForms;
        this.sysActions = sysActions;
    }

    // Property accessors

    public String getRoleId() {
        return this.roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    /**
     * jBPM's Group also declares getName and getType. These plain getters satisfy them, so
     * renaming either one or changing its return type breaks the interface.
     */
    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNameSpell() {
        return this.nameSpell;
    }

    public void setNameSpell(String nameSpell) {
        this.nameSpell = nameSpell;
    }

    public String getDescription() {
        return this.description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getType() {
        return this.type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getIsAtcive() {
        return this.isAtcive;
    }

    public void setIsAtcive(String isAtcive) {
        this.isAtcive = isAtcive;
    }

    public String getLastUpdateby() {
        return this.lastUpdateby;
    }

    public void setLastUpdateby(String lastUpdateby) {
        this.lastUpdateby = lastUpdateby;
    }

    public String getLastUpdateDate() {
        return this.lastUpdateDate;
    }

    public void setLastUpdateDate(String lastUpdateDate) {
        this.lastUpdateDate = lastUpdateDate;
    }

    public String getIsDelete() {
        return this.isDelete;
    }

    public void setIsDelete(String isDelete) {
        this.isDelete = isDelete;
    }

    /**
     * Returns the live set, so changes made through it alter this role directly.
     */
    public Set getSysUsers() {
        return this.sysUsers;
    }

    public void setSysUsers(Set sysUsers) {
        this.sysUsers = sysUsers;
    }

    public Set getSysOrgs() {
        return this.sysOrgs;
    }

    public void setSysOrgs(Set sysOrgs) {
        this.sysOrgs = sysOrgs;
    }

    public Set getSysRolesForRoleId() {
        return this.sysRolesForRoleId;
    }

    public void setSysRolesForRoleId(Set sysRolesForRoleId) {
        this.sysRolesForRoleId = sysRolesForRoleId;
    }

    public Set getSysRolesForSysRoleId() {
        return this.sysRolesForSysRoleId;
    }

    public void setSysRolesForSysRoleId(Set sysRolesForSysRoleId) {
        this.sysRolesForSysRoleId = sysRolesForSysRoleId;
    }

    public Set getSysForms() {
        return this.sysForms;
    }

    public void setSysForms(Set sysForms) {
        this.sysForms = sysForms;
    }

    public Set getSysActions() {
        return this.sysActions;
    }

    public void setSysActions(Set sysActions) {
        this.sysActions = sysActions;
    }

    public Set getSysModules() {
        return sysModules;
    }

    public void setSysModules(Set sysModules) {
        this.sysModules = sysModules;
    }

    /**
     * jBPM takes the group id from roleId, so changing roleId after the engine has seen this
     * object changes the id it reports.
     */
    @Override
    public String getId() {
        return this.roleId;
    }

    /**
     * @return the sysDeskTopItems
     */
    public Set getSysDeskTopItems() {
        return sysDeskTopItems;
    }

    /**
     * @param sysDeskTopItems
     *            the sysDeskTopItems to set
     */
    public void setSysDeskTopItems(Set sysDeskTopItems) {
        this.sysDeskTopItems = sysDeskTopItems;
    }

}
