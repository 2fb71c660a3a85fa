/*
 * Serializable bean for a function screen, holding its module, names, access settings, entity type
 * and version, plus raw Sets for roles, menus, actions and searches. Every Set starts as an empty
 * HashSet, and the accessors store and return sets exactly as given.
 */
package com.melvavio.sys.pojo;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

/**
 * 功能界面信息维护
 */
public class SysForm implements Serializable {

    /**
     * Class serial Id.
     */
    private static final long serialVersionUID = 4138171257731828445L;

    /**
     * 主键
     */
    private String formId;

    /**
     * 模块ID 外键
     */
    private SysModule sysModule;

    /**
     * 名称
     */
    private String name;

    /**
     * 名称拼写
     */
    private String nameSpell;

    /**
     * 描述
     */
    private String description;

    /**
     * 访问级别
     */
    private String accessLevel;

    /**
     * 目标
     */
    private String target;

    /**
     * 关联功能实体ID
     */
    private String entityType;

    /**
     * 版本
     */
    private String version;

    /**
     * 角色界面多对多关联附属表
     */
    private Set sysRoles = new HashSet(0);

    /**
     * 菜单界面多对多关联附属表
     */
    private Set sysMenus = new HashSet(0);

    /**
     * 界面行为关联附属表
     */
    private Set sysActions = new HashSet(0);

    /**
     * 动态查询
     */
    private Set sysSearchs = new HashSet(0);

    /**
     * Leaves all scalar fields null and all four Sets empty.
     */
    public SysForm() {
    }

    /**
     * Fills every field except formId and sysSearchs. sysSearchs keeps its empty set, while a null
     * passed for any other Set leaves that field null.
     */
    public SysForm(SysModule sysModule, String name, String nameSpell,
            String description, String accessLevel, String target,
            String entityType, String version, Set sysRoles, Set sysMenus,
            Set sysActions) {
        this.sysModule = sysModule;
        this.name = name;
        this.nameSpell = nameSpell;
        this.description = description;
        this.accessLevel = accessLevel;
        this.target = target;
        this.entityType = entityType;
        this.version = version;
        this.sysRoles = sysRoles;
        this.sysMenus = sysMenus;
        this.sysActions = sysActions;
    }

    /**
     * formId is set only through its setter; neither constructor assigns it.
     */
    public String getFormId() {
        return formId;
    }

    public void setFormId(String formId) {
        this.formId = formId;
    }

    public SysModule getSysModule() {
        return sysModule;
    }

    public void setSysModule(SysModule sysModule) {
        this.sysModule = sysModule;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNameSpell() {
        return nameSpell;
    }

    public void setNameSpell(String nameSpell) {
        this.nameSpell = nameSpell;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getAccessLevel() {
        return accessLevel;
    }

    public void setAccessLevel(String accessLevel) {
        this.accessLevel = accessLevel;
    }

    public String getTarget() {
        return target;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    public String getEntityType() {
        return entityType;
    }

    public void setEntityType(String entityType) {
        this.entityType = entityType;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    /**
     * Returns the live raw Set, so element types are not checked and changes by callers affect
     * this object.
     */
    public Set getSysRoles() {
        return sysRoles;
    }

    /**
     * Keeps the given set itself rather than a copy.
     */
    public void setSysRoles(Set sysRoles) {
        this.sysRoles = sysRoles;
    }

    public Set getSysMenus() {
        return sysMenus;
    }

    public void setSysMenus(Set sysMenus) {
        this.sysMenus = sysMenus;
    }

    /**
     * Returns the stored action set directly, the same object the constructor or setter received.
     */
    public Set getSysActions() {
        return sysActions;
    }

    public void setSysActions(Set sysActions) {
        this.sysActions = sysActions;
    }

    public Set getSysSearchs() {
        return sysSearchs;
    }

    /**
     * The only way to replace sysSearchs, since the full constructor does not take it.
     */
    public void setSysSearchs(Set sysSearchs) {
        this.sysSearchs = sysSearchs;
    }
}
