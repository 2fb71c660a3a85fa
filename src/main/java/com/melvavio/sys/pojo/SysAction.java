/*
 * Describes one action that belongs to a form, as a plain bean: display data (name, icon, type,
 * description), a key, an authorization flag, a callback and a sort number. Setters store what
 * they get without checks.
 */
package com.melvavio.sys.pojo;

import java.io.Serializable;

/**
 * SysAction entity.
 */

public class SysAction implements Serializable {

    // Fields

    private String actionId;
    /**
     * Holds the owning form object rather than its id.
     */
    private SysForm sysForm;
    private String name;
    private String key;
    private String icon;
    private String type;
    /**
     * The authorization flag is a string, not a boolean, so its allowed values are set by the
     * callers.
     */
    private String isAuthorized;
    /**
     * The callback is stored as opaque text; this class never runs or checks it.
     */
    private String callback;
    private String description;
    /**
     * Integer rather than int, so an unset sort number stays null instead of 0, and callers that
     * sort must handle null.
     */
    private Integer seqNo;

    // Constructors

    /** default constructor */
    public SysAction() {
    }

    // Property accessors

    public String getActionId() {
        return this.actionId;
    }

    public void setActionId(String actionId) {
        this.actionId = actionId;
    }

    public SysForm getSysForm() {
        return this.sysForm;
    }

    public void setSysForm(SysForm sysForm) {
        this.sysForm = sysForm;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getKey() {
        return this.key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getIcon() {
        return this.icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getType() {
        return this.type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getIsAuthorized() {
        return this.isAuthorized;
    }

    public void setIsAuthorized(String isAuthorized) {
        this.isAuthorized = isAuthorized;
    }

    public String getCallback() {
        return this.callback;
    }

    public void setCallback(String callback) {
        this.callback = callback;
    }

    public String getDescription() {
        return this.description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Integer getSeqNo() {
        return this.seqNo;
    }

    public void setSeqNo(Integer seqNo) {
        this.seqNo = seqNo;
    }

}
