/*
 * Serializable record of one pending item for a user. It carries the ids of the form, role,
 * organisation, office and record it concerns, plus display text, sender, status, date and
 * operation details. Every field is a String, including the date, so nothing here parses or checks
 * a format. The fifteen-argument constructor fills every field except pendingId.
 */
package com.melvavio.sys.pojo;

import java.io.Serializable;

public class SysPending implements Serializable {
    /**
     * Not set by either constructor; only setPendingId fills it.
     */
    private String pendingId; // 待办信息ID，主键
    private String userId; // 接受人ID，用户ID
    private String formId; // 模块ID
    private String roleId; // 角色ID
    private String orgId; // 机构ID
    private String officeId; // 岗位ID
    private String recordId; // 记录ID
    private String pendContent; // 待办内容
    private String pendShow; // 待办英文名称
    private String sendPerson; // 发送人
    private String sendStatus; // 发送状态
    /**
     * Stored as a String in whatever format the caller supplies, so ordering these values as
     * Strings is lexical.
     */
    private String pendDate; // 待办信息时间
    private String operMethod; // 操作方法
    private String pendTable; // 表名
    private String extend1; // 预留字段1
    private String extend2; // 预留字段2

    /**
     * Leaves every field null, to be filled through the setters.
     */
    public SysPending() {

    }

    /**
     * All fifteen parameters are Strings, so the compiler cannot catch swapped arguments. Their
     * order is userId, formId, roleId, orgId, officeId, recordId, pendContent, pendShow,
     * sendPerson, sendStatus, pendDate, operMethod, pendTable, extend1, extend2.
     */
    public SysPending(String userId, String formId, String roleId, String orgId, String officeId, String recordId,
            String pendContent, String pendShow, String sendPerson, String sendStatus, String pendDate,
            String operMethod, String pendTable, String extend1, String extend2) {
        super();
        this.userId = userId;
        this.formId = formId;
        this.roleId = roleId;
        this.orgId = orgId;
        this.officeId = officeId;
        this.recordId = recordId;
        this.pendContent = pendContent;
        this.pendShow = pendShow;
        this.sendPerson = sendPerson;
        this.sendStatus = sendStatus;
        this.pendDate = pendDate;
        // The assignment order differs from the parameter order, but each value still goes to its
        // own field, so reordering these lines changes nothing.
        this.extend1 = extend1;
        this.extend2 = extend2;
        this.operMethod = operMethod;
        this.pendTable = pendTable;
    }

    public String getPendingId() {
        return pendingId;
    }

    public void setPendingId(String pendingId) {
        this.pendingId = pendingId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getFormId() {
        return formId;
    }

    public void setFormId(String formId) {
        this.formId = formId;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getOrgId() {
        return orgId;
    }

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }

    public String getOfficeId() {
        return officeId;
    }

    public void setOfficeId(String officeId) {
        this.officeId = officeId;
    }

    public String getRecordId() {
        return recordId;
    }

    public void setRecordId(String recordId) {
        this.recordId = recordId;
    }

    public String getPendContent() {
        return pendContent;
    }

    public void setPendContent(String pendContent) {
        this.pendContent = pendContent;
    }

    public String getPendShow() {
        return pendShow;
    }

    public void setPendShow(String pendShow) {
        this.pendShow = pendShow;
    }

    public String getSendPerson() {
        return sendPerson;
    }

    public void setSendPerson(String sendPerson) {
        this.sendPerson = sendPerson;
    }

    public String getSendStatus() {
        return sendStatus;
    }

    public void setSendStatus(String sendStatus) {
        this.sendStatus = sendStatus;
    }

    public String getPendDate() {
        return pendDate;
    }

    public void setPendDate(String pendDate) {
        this.pendDate = pendDate;
    }

    public String getExtend1() {
        return extend1;
    }

    public void setExtend1(String extend1) {
        this.extend1 = extend1;
    }

    public String getExtend2() {
        return extend2;
    }

    public void setExtend2(String extend2) {
        this.extend2 = extend2;
    }

    public String getOperMethod() {
        return operMethod;
    }

    public void setOperMethod(String operMethod) {
        this.operMethod = operMethod;
    }

    public String getPendTable() {
        return pendTable;
    }

    public void setPendTable(String pendTable) {
        this.pendTable = pendTable;
    }

}
