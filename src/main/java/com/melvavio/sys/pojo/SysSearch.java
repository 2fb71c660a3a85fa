/*
 * Serializable holder of one search field belonging to a form: its id, owning form, name, label,
 * type, params, level and position. The owning form is held as an object reference, not as an id.
 */
package com.melvavio.sys.pojo;

import java.io.Serializable;

/**
 * SysSearch entity.
 */

public class SysSearch implements Serializable {

    // Fields

    private String searchId;
    /**
     * Holds the form object itself; the getter returns that same instance, so changes to it are
     * seen by every holder.
     */
    private SysForm sysForm;
    private String name;
    private String label;
    private String type;
    private String params;
    private String level;
    /**
     * A primitive int, so an unset position reads as 0 and can never be null, unlike the Integer
     * sort numbers of the office and org entities.
     */
    private int seqNo;

    // Constructors

    /** default constructor */
    public SysSearch() {
    }

    // Property accessors

    public String getSearchId() {
        return this.searchId;
    }

    public void setSearchId(String searchId) {
        this.searchId = searchId;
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

    public String getLabel() {
        return this.label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getType() {
        return this.type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getParams() {
        return this.params;
    }

    public void setParams(String params) {
        this.params = params;
    }

    public String getLevel() {
        return this.level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public int getSeqNo() {
        return this.seqNo;
    }

    public void setSeqNo(int seqNo) {
        this.seqNo = seqNo;
    }

}
