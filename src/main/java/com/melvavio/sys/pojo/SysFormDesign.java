package com.melvavio.sys.pojo;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

/**
 * SysFormDesign entity.
 */

public class SysFormDesign implements Serializable {

    // Fields

    private String formDesignId;
    private String formDesignName;
    private String formDesignSource;
    private String formDesignVersion;
    private String formDesignPath;
    /**
     * Kept as a plain string rather than a reference to a table object, unlike the table set
     * above.
     */
    private String formParentTable;
    /**
     * Dates are held as strings, so their format and ordering depend on whoever writes them.
     */
    private String createDate;
    private String updateDate;
    private String status;
    /**
     * Starts as an empty set, so a new design returns a non-null collection before any tables are
     * added; the setter can still replace it with null.
     */
    private Set sysFormTables = new HashSet(0);

    /**
     * @return the formDesignId
     */
    public String getFormDesignId() {
        return formDesignId;
    }

    /**
     * @param formDesignId
     *            the formDesignId to set
     */
    public void setFormDesignId(String formDesignId) {
        this.formDesignId = formDesignId;
    }

    /**
     * @return the formDesignName
     */
    public String getFormDesignName() {
        return formDesignName;
    }

    /**
     * @param formDesignName
     *            the formDesignName to set
     */
    public void setFormDesignName(String formDesignName) {
        this.formDesignName = formDesignName;
    }

    /**
     * @return the formDesignSource
     */
    public String getFormDesignSource() {
        return formDesignSource;
    }

    /**
     * @param formDesignSource
     *            the formDesignSource to set
     */
    public void setFormDesignSource(String formDesignSource) {
        this.formDesignSource = formDesignSource;
    }

    /**
     * @return the formDesignVersion
     */
    public String getFormDesignVersion() {
        return formDesignVersion;
    }

    /**
     * @param formDesignVersion
     *            the formDesignVersion to set
     */
    public void setFormDesignVersion(String formDesignVersion) {
        this.formDesignVersion = formDesignVersion;
    }

    /**
     * @return the formDesignPath
     */
    public String getFormDesignPath() {
        return formDesignPath;
    }

    /**
     * @param formDesignPath
     *            the formDesignPath to set
     */
    public void setFormDesignPath(String formDesignPath) {
        this.formDesignPath = formDesignPath;
    }

    /**
     * @return the createDate
     */
    public String getCreateDate() {
        return createDate;
    }

    /**
     * @param createDate
     *            the createDate to set
     */
    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    /**
     * @return the updateDate
     */
    public String getUpdateDate() {
        return updateDate;
    }

    /**
     * @param updateDate
     *            the updateDate to set
     */
    public void setUpdateDate(String updateDate) {
        this.updateDate = updateDate;
    }

    /**
     * @return the status
     */
    public String getStatus() {
        return status;
    }

    /**
     * @param status
     *            the status to set
     */
    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * @return the sysFormTables
     */
    public Set getSysFormTables() {
        // Returns the live set; adding or removing through it changes this design's tables
        // directly.
        return sysFormTables;
    }

    /**
     * @param sysFormTables
     *            the sysFormTables to set
     */
    public void setSysFormTables(Set sysFormTables) {
        // Stores the given set itself, not a copy, so later changes by the caller show up here and
        // the other way round.
        this.sysFormTables = sysFormTables;
    }

    /**
     * @return the formParentTable
     */
    public String getFormParentTable() {
        return formParentTable;
    }

    /**
     * @param formParentTable
     *            the formParentTable to set
     */
    public void setFormParentTable(String formParentTable) {
        this.formParentTable = formParentTable;
    }

}
