/*
 * Serializable bean for one entity's metadata, holding a map of its SysEntityPropertyInfo entries
 * keyed by String. The full constructor fills everything except entityInfoId, which only its
 * setter sets.
 */
package com.melvavio.sys.pojo;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * 实体信息
 */
public class SysEntityInfo implements Serializable {

    /**
     * constructor
     */
    public SysEntityInfo() {
    }

    /**
     * full constructor
     */
    public SysEntityInfo(String entityName, String entityKey, String entitySym,
            String entityLogType, String entityNamecn, Map<String, SysEntityPropertyInfo> sysEntityPropertyInfos) {
        this.entityName = entityName;
        this.entityKey = entityKey;
        this.entitySym = entitySym;
        this.entityLogType = entityLogType;
        this.entityNamecn = entityNamecn;
        // The map passed in is stored as is, replacing the default empty map; a null argument
        // leaves the field null.
        this.sysEntityPropertyInfos = sysEntityPropertyInfos;
    }

    // 实体对象ID
    private String entityInfoId;
    // 实体对象名
    private String entityName;
    // 实体关键字
    private String entityKey;
    // 符号
    private String entitySym;
    // 日志类型
    private String entityLogType;
    // 实体名称(中文)
    private String entityNamecn;
    // 实体属性
    private Map<String, SysEntityPropertyInfo> sysEntityPropertyInfos = new HashMap<String, SysEntityPropertyInfo>(0);

    public String getEntityInfoId() {
        return entityInfoId;
    }

    public void setEntityInfoId(String entityInfoId) {
        this.entityInfoId = entityInfoId;
    }

    public String getEntityName() {
        return entityName;
    }

    public void setEntityName(String entityName) {
        this.entityName = entityName;
    }

    public String getEntityKey() {
        return entityKey;
    }

    public void setEntityKey(String entityKey) {
        this.entityKey = entityKey;
    }

    public String getEntitySym() {
        return entitySym;
    }

    public void setEntitySym(String entitySym) {
        this.entitySym = entitySym;
    }

    public String getEntityLogType() {
        return entityLogType;
    }

    public void setEntityLogType(String entityLogType) {
        this.entityLogType = entityLogType;
    }

    public String getEntityNamecn() {
        return entityNamecn;
    }

    public void setEntityNamecn(String entityNamecn) {
        this.entityNamecn = entityNamecn;
    }

    /**
     * Returns the live map, so changes made by callers go straight into this object.
     */
    public Map<String, SysEntityPropertyInfo> getSysEntityPropertyInfos() {
        return sysEntityPropertyInfos;
    }

    public void setSysEntityPropertyInfos(
            Map<String, SysEntityPropertyInfo> sysEntityPropertyInfos) {
        // Keeps the caller's map without copying it. Entries added here do not get their
        // sysEntityInfo back-reference set.
        this.sysEntityPropertyInfos = sysEntityPropertyInfos;
    }

}
