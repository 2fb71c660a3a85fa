/*
 * Serializable bean for one property of a SysEntityInfo, holding its owner, its names and a long
 * of visibility bits.
 */
package com.melvavio.sys.pojo;

import java.io.Serializable;

/**
 * 实体属性信息
 */
public class SysEntityPropertyInfo implements Serializable {

    /**
     * default constructor
     */
    public SysEntityPropertyInfo() {
    }

    /**
     * Sets only the visibility; the owner, names and propertyInfoId stay null.
     */
    public SysEntityPropertyInfo(long propertyVisibility){
        this.propertyVisibility = propertyVisibility;
    }

    /**
     * Does not put this object into the owner's property map, which has to be filled separately;
     * propertyInfoId stays null.
     */
    public SysEntityPropertyInfo(SysEntityInfo sysEntityInfo, String propertyName,
            String propertyNamecn, long propertyVisibility) {
        this.sysEntityInfo = sysEntityInfo;
        this.propertyName = propertyName;
        this.propertyNamecn = propertyNamecn;
        this.propertyVisibility = propertyVisibility;
    }

    private String propertyInfoId;
    /**
     * 所属实体
     */
    private SysEntityInfo sysEntityInfo;

    /**
     * 属性名
     */
    private String propertyName;

    /**
     * 属性名称(中文)
     */
    private String propertyNamecn;

    /**
     * 属性访问位
     */
    private long propertyVisibility;

    public String getPropertyInfoId() {
        return propertyInfoId;
    }

    public void setPropertyInfoId(String propertyInfoId) {
        this.propertyInfoId = propertyInfoId;
    }

    public SysEntityInfo getSysEntityInfo() {
        return sysEntityInfo;
    }

    public void setSysEntityInfo(SysEntityInfo sysEntityInfo) {
        this.sysEntityInfo = sysEntityInfo;
    }

    public String getPropertyName() {
        return propertyName;
    }

    public void setPropertyName(String propertyName) {
        this.propertyName = propertyName;
    }

    public String getPropertyNamecn() {
        return propertyNamecn;
    }

    public void setPropertyNamecn(String propertyNamecn) {
        this.propertyNamecn = propertyNamecn;
    }

    /**
     * The field is a primitive long, so it reads 0 when it was never set and is never null.
     */
    public long getPropertyVisibility() {
        return propertyVisibility;
    }

    /**
     * Stores the value as given; no bit range is checked here.
     */
    public void setPropertyVisibility(long propertyVisibility) {
        this.propertyVisibility = propertyVisibility;
    }

}
