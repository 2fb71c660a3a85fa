/*
 * Serializable holder of one weekly report: the writer's user id and org id, its type, status and
 * week number, the period it covers, when it was written and submitted, the thisReport and
 * nextReport texts, and the approver's id, name, suggess remark and grade. Every field but the
 * grade is a String, so times and codes keep whatever format callers give them.
 */
package com.melvavio.sys.pojo;

import java.io.Serializable;

/**
 * SysWeekReport entity.
 */

public class SysWeekReport implements Serializable {

    // Fields

    private String weekReportId;
    private String userId;
    /**
     * Only ids are kept for the user and org, not entity references, so nothing here loads or
     * checks the linked records.
     */
    private String orgId;
    private String type;
    private String status;
    /**
     * The week number is a String, so comparing or sorting it as text puts "10" before "9".
     */
    private String weekNum;
    /**
     * startTime and endTime are Strings, so nothing here checks that the start precedes the end.
     */
    private String startTime;
    private String endTime;
    private String writeTime;
    private String subTime;
    private String thisReport;
    private String nextReport;
    /**
     * approver and approverName are set separately; nothing ties the name to the id.
     */
    private String approver;
    private String approverName;
    private String suggess;
    /**
     * The grade is an Integer and may be null until it is given; it is the only numeric field.
     */
    private Integer grade;

    // Constructors

    /** default constructor */
    public SysWeekReport() {
    }

    // Property accessors

    public String getWeekReportId() {
        return this.weekReportId;
    }

    public void setWeekReportId(String weekReportId) {
        this.weekReportId = weekReportId;
    }

    public String getUserId() {
        return this.userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getOrgId() {
        return this.orgId;
    }

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }

    public String getType() {
        return this.type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getStatus() {
        return this.status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getWeekNum() {
        return this.weekNum;
    }

    public void setWeekNum(String weekNum) {
        this.weekNum = weekNum;
    }

    public String getStartTime() {
        return this.startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return this.endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getWriteTime() {
        return this.writeTime;
    }

    public void setWriteTime(String writeTime) {
        this.writeTime = writeTime;
    }

    public String getSubTime() {
        return this.subTime;
    }

    public void setSubTime(String subTime) {
        this.subTime = subTime;
    }

    public String getThisReport() {
        return this.thisReport;
    }

    public void setThisReport(String thisReport) {
        this.thisReport = thisReport;
    }

    public String getNextReport() {
        return this.nextReport;
    }

    public void setNextReport(String nextReport) {
        this.nextReport = nextReport;
    }

    public String getApprover() {
        return this.approver;
    }

    public void setApprover(String approver) {
        this.approver = approver;
    }

    public String getApproverName() {
        return this.approverName;
    }

    public void setApproverName(String approverName) {
        this.approverName = approverName;
    }

    public String getSuggess() {
        return this.suggess;
    }

    public void setSuggess(String suggess) {
        this.suggess = suggess;
    }

    public Integer getGrade() {
        return this.grade;
    }

    public void setGrade(Integer grade) {
        this.grade = grade;
    }

}
