package com.melvavio.sys.pojo;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

/**
 * SysFormTable entity.
 */

public class SysFormTable implements Serializable {

    // Fields

    private String formTableId;
    private String formTableName;
    /**
     * Parent given as a string, separate from the sysFormDesign reference.
     */
    private String formTableParent;
    /**
     * Stored on its own, so it is not updated when fields are added to or removed from the field
     * set.
     */
    private Integer formTableFieldNum;
    private String formTablePrimarykey;
    private String formTableForeignkey;
    private String formTableIndex;
    private String createDate;
    private String updateDate;
    private String status;
    /**
     * Link back to the owning design; setting it here does not add this table to the design's
     * table set.
     */
    private SysFormDesign sysFormDesign;
    /**
     * Starts as an empty set, so getSysFormField never returns null unless the setter is given
     * null.
     */
    private Set sysFormField = new HashSet(0);

    /**
     * @return the formTableId
     */
    public String getFormTableId() {
        return formTableId;
    }

    /**
     * @param formTableId
     *            the formTableId to set
     */
    public void setFormTableId(String formTableId) {
        this.formTableId = formTableId;
    }

    /**
     * @return the formTableName
     */
    public String getFormTableName() {
        return formTableName;
    }

    /**
     * @param formTableName
     *            the formTableName to set
     */
    public void setFormTableName(String formTableName) {
        this.formTableName = formTableName;
    }

    /**
     * @return the formTableFieldNum
     */
    public Integer getFormTableFieldNum() {
        return formTableFieldNum;
    }

    /**
     * @param formTableFieldNum
     *            the formTableFieldNum to set
     */
    public void setFormTableFieldNum(Integer formTableFieldNum) {
        this.formTableFieldNum = formTableFieldNum;
    }

    /**
     * @return the formTablePrimarykey
     */
    public String getFormTablePrimarykey() {
        return formTablePrimarykey;
    }

    /**
     * @param formTablePrimarykey
     *            the formTablePrimarykey to set
     */
    public void setFormTablePrimarykey(String formTablePrimarykey) {
        this.formTablePrimarykey = formTablePrimarykey;
    }

    /**
     * @return the formTableForeignkey
     */
    public String getFormTableForeignkey() {
        return formTableForeignkey;
    }

    /**
     * @param formTableForeignkey
     *            the formTableForeignkey to set
     */
    public void setFormTableForeignkey(String formTableForeignkey) {
        this.formTableForeignkey = formTableForeignkey;
    }

    /**
     * @return the formTableIndex
     */
    public String getFormTableIndex() {
        return formTableIndex;
    }

    /**
     * @param formTableIndex
     *            the formTableIndex to set
     */
    public void setFormTableIndex(String formTableIndex) {
        this.formTableIndex = formTableIndex;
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
     * @return the sysFormDesign
     */
    public SysFormDesign getSysFormDesign() {
        return sysFormDesign;
    }

    /**
     * @param sysFormDesign
     *            the sysFormDesign to set
     */
    public void setSysFormDesign(SysFormDesign sysFormDesign) {
        // Changes one side of the link only; the design's table set stays as it was.
        this.sysFormDesign = sysFormDesign;
    }

    /**
     * @return the sysFormField
     */
    public Set getSysFormField() {
        return sysFormField;
    }

    /**
     * @param sysFormField
     *            the sysFormField to set
     */
    public void setSysFormField(Set sysFormField) {
        // Keeps the caller's set instance, so both sides share later changes.
        this.sysFormField = sysFormField;
    }

    /**
     * @return the formTableParent
     */
    public String getFormTableParent() {
        return formTableParent;
    }

    /**
     * @param formTableParent
     *            the formTableParent to set
     */
    public void setFormTableParent(String formTableParent) {
        this.formTableParent = formTableParent;
    }

}
