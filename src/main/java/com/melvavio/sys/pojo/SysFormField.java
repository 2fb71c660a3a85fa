package com.melvavio.sys.pojo;

import java.io.Serializable;

/**
 * SysFormField entity.
 */

public class SysFormField implements Serializable {

    // Fields

    private String formFieldId;
    private String formFieldPrimarykey;
    private String formFieldForeignkey;
    private String formFieldLabel;
    private String formFieldName;
    private String formFieldType;
    /**
     * Length, index and null flags are strings, not numbers or booleans, so callers must parse
     * them and handle values that do not parse.
     */
    private String formFieldLength;
    private String formFieldDefault;
    private String formFieldIndex;
    private String formFieldNull;
    private String formFieldMacro;
    private String formFieldFormType;
    /**
     * The only numeric field here; it is an Integer, so it may be null and must be checked before
     * unboxing.
     */
    private Integer formFieldSort;
    private String createDate;
    private String updateDate;
    private String status;
    /**
     * Owning table of this field; SysFormTable keeps the matching set, and nothing here keeps the
     * two sides in step.
     */
    private SysFormTable sysFormTable;

    /**
     * @return the formFieldId
     */
    public String getFormFieldId() {
        return formFieldId;
    }

    /**
     * @param formFieldId
     *            the formFieldId to set
     */
    public void setFormFieldId(String formFieldId) {
        this.formFieldId = formFieldId;
    }

    /**
     * @return the formFieldPrimarykey
     */
    public String getFormFieldPrimarykey() {
        return formFieldPrimarykey;
    }

    /**
     * @param formFieldPrimarykey
     *            the formFieldPrimarykey to set
     */
    public void setFormFieldPrimarykey(String formFieldPrimarykey) {
        this.formFieldPrimarykey = formFieldPrimarykey;
    }

    /**
     * @return the formFieldForeignkey
     */
    public String getFormFieldForeignkey() {
        return formFieldForeignkey;
    }

    /**
     * @param formFieldForeignkey
     *            the formFieldForeignkey to set
     */
    public void setFormFieldForeignkey(String formFieldForeignkey) {
        this.formFieldForeignkey = formFieldForeignkey;
    }

    /**
     * @return the formFieldLabel
     */
    public String getFormFieldLabel() {
        return formFieldLabel;
    }

    /**
     * @param formFieldLabel
     *            the formFieldLabel to set
     */
    public void setFormFieldLabel(String formFieldLabel) {
        this.formFieldLabel = formFieldLabel;
    }

    /**
     * @return the formFieldName
     */
    public String getFormFieldName() {
        return formFieldName;
    }

    /**
     * @param formFieldName
     *            the formFieldName to set
     */
    public void setFormFieldName(String formFieldName) {
        this.formFieldName = formFieldName;
    }

    /**
     * @return the formFieldType
     */
    public String getFormFieldType() {
        return formFieldType;
    }

    /**
     * @param formFieldType
     *            the formFieldType to set
     */
    public void setFormFieldType(String formFieldType) {
        this.formFieldType = formFieldType;
    }

    /**
     * @return the formFieldLength
     */
    public String getFormFieldLength() {
        return formFieldLength;
    }

    /**
     * @param formFieldLength
     *            the formFieldLength to set
     */
    public void setFormFieldLength(String formFieldLength) {
        this.formFieldLength = formFieldLength;
    }

    /**
     * @return the formFieldIndex
     */
    public String getFormFieldIndex() {
        return formFieldIndex;
    }

    /**
     * @param formFieldIndex
     *            the formFieldIndex to set
     */
    public void setFormFieldIndex(String formFieldIndex) {
        this.formFieldIndex = formFieldIndex;
    }

    /**
     * @return the formFieldNull
     */
    public String getFormFieldNull() {
        return formFieldNull;
    }

    /**
     * @param formFieldNull
     *            the formFieldNull to set
     */
    public void setFormFieldNull(String formFieldNull) {
        this.formFieldNull = formFieldNull;
    }

    /**
     * @return the formFieldMacro
     */
    public String getFormFieldMacro() {
        return formFieldMacro;
    }

    /**
     * @param formFieldMacro
     *            the formFieldMacro to set
     */
    public void setFormFieldMacro(String formFieldMacro) {
        this.formFieldMacro = formFieldMacro;
    }

    /**
     * @return the formFieldFormType
     */
    public String getFormFieldFormType() {
        return formFieldFormType;
    }

    /**
     * @param formFieldFormType
     *            the formFieldFormType to set
     */
    public void setFormFieldFormType(String formFieldFormType) {
        this.formFieldFormType = formFieldFormType;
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
     * @return the sysFormTable
     */
    public SysFormTable getSysFormTable() {
        return sysFormTable;
    }

    /**
     * @param sysFormTable
     *            the sysFormTable to set
     */
    public void setSysFormTable(SysFormTable sysFormTable) {
        // Sets only this side of the link; the field is not added to the table's field set.
        this.sysFormTable = sysFormTable;
    }

    /**
     * @return the formFieldDefault
     */
    public String getFormFieldDefault() {
        return formFieldDefault;
    }

    /**
     * @param formFieldDefault
     *            the formFieldDefault to set
     */
    public void setFormFieldDefault(String formFieldDefault) {
        this.formFieldDefault = formFieldDefault;
    }

    /**
     * @return the formFieldSort
     */
    public Integer getFormFieldSort() {
        return formFieldSort;
    }

    /**
     * @param formFieldSort
     *            the formFieldSort to set
     */
    public void setFormFieldSort(Integer formFieldSort) {
        // Accepts null; comparing or sorting by this value then needs a null check.
        this.formFieldSort = formFieldSort;
    }

}
