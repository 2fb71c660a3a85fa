/*
 * Serializable entity for a module record, with scalar attributes, a reference to a SysApp and
 * three raw Sets of related objects, each exposed through plain getters and setters. The
 * collection fields start as empty HashSets, so a new instance can be iterated without a null
 * check. The ten-argument constructor overwrites two of those sets with whatever it is given. No
 * method checks or copies its input.
 */
package com.melvavio.sys.pojo;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

/**
 * SysModule entity.
 */

public class SysModule implements Serializable {

    // Fields

    private String moduleId;
    /**
     * Left null by both constructors; only setSysApp fills it.
     */
    private SysApp sysApp;
    private String name;
    private String description;
    private String version;
    private String isActive;
    /**
     * Integer rather than int, so key and seqNo may be null; callers that unbox them into int must
     * check first or get a NullPointerException.
     */
    private Integer key;
    private String icon;
    private String nameSpell;
    private Integer seqNo;
    /**
     * HashSet(0) starts with zero initial capacity and grows on the first add.
     */
    private Set sysMenus = new HashSet(0);
    private Set sysForms = new HashSet(0);
    private Set sysRoles = new HashSet(0);

    // Constructors

    /** default constructor */
    public SysModule() {
    }

    /** minimal constructor */
    public SysModule(String name, String description, String version,
            String isActive, Integer key, String icon, String nameSpell,
            Integer seqNo, Set sysMenus, Set sysForms) {
        // moduleId, sysApp and sysRoles are not touched here, so they stay null, null and an empty
        // set. Passing null for sysMenus or sysForms replaces the empty default, and getSysMenus
        // or getSysForms then returns null.
        this.name = name;
        this.description = description;
        this.version = version;
        this.isActive = isActive;
        this.key = key;
        this.icon = icon;
        this.nameSpell = nameSpell;
        this.seqNo = seqNo;
        this.sysMenus = sysMenus;
        this.sysForms = sysForms;
    }

    // Property accessors

    public String getModuleId() {
        return this.moduleId;
    }

    public void setModuleId(String moduleId) {
        this.moduleId = moduleId;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return this.description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getVersion() {
        return this.version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getIsActive() {
        return this.isActive;
    }

    public void setIsActive(String isActive) {
        this.isActive = isActive;
    }

    public Integer getKey() {
        return this.key;
    }

    public void setKey(Integer key) {
        this.key = key;
    }

    public String getIcon() {
        return this.icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getNameSpell() {
        return this.nameSpell;
    }

    public void setNameSpell(String nameSpell) {
        this.nameSpell = nameSpell;
    }

    public Integer getSeqNo() {
        return this.seqNo;
    }

    public void setSeqNo(Integer seqNo) {
        this.seqNo = seqNo;
    }

    /**
     * Returns the held set itself, not a copy, so adding or removing through it changes this
     * entity.
     */
    public Set getSysMenus() {
        return this.sysMenus;
    }

    public void setSysMenus(Set sysMenus) {
        this.sysMenus = sysMenus;
    }

    public Set getSysForms() {
        return this.sysForms;
    }

    public void setSysForms(Set sysForms) {
        this.sysForms = sysForms;
    }

    public Set getSysRoles() {
        return this.sysRoles;
    }

    public void setSysRoles(Set sysRoles) {
        this.sysRoles = sysRoles;
    }

    public SysApp getSysApp() {
        return sysApp;
    }

    public void setSysApp(SysApp sysApp) {
        this.sysApp = sysApp;
    }

}
