/*
 * One log record, as a bean: the user (id, name and login id), the IP address, login and exit
 * dates, a type and area, a URL and free login text. Every field is a String, and nothing here
 * formats or validates them.
 */
package com.melvavio.sys.pojo;

import java.io.Serializable;

/**
 * SysLog entity.
 */

public class SysLog implements Serializable {

    // Fields

    private String logId;
    /**
     * User id, user name and login id are three separate strings. The record keeps copies, not a
     * reference to a user object.
     */
    private String userId;
    private String userName;
    private String loginId;
    private String loginIp;
    /**
     * Login and exit dates are independent strings, and nothing checks that the exit comes after
     * the login.
     */
    private String loginDate;
    private String exitDate;
    /**
     * Type and area are free strings whose allowed values are set by the callers.
     */
    private String logType;
    private String logArea;
    private String logUrl;
    /**
     * Free text with no length limit in this class; any limit comes from where it is stored.
     */
    private String loginInfo;

    // Constructors

    /** default constructor */
    public SysLog() {
    }

    // Property accessors

    public String getLogId() {
        return this.logId;
    }

    public void setLogId(String logId) {
        this.logId = logId;
    }

    public String getUserId() {
        return this.userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return this.userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getLoginId() {
        return this.loginId;
    }

    public void setLoginId(String loginId) {
        this.loginId = loginId;
    }

    public String getLoginIp() {
        return this.loginIp;
    }

    public void setLoginIp(String loginIp) {
        this.loginIp = loginIp;
    }

    public String getLoginDate() {
        return this.loginDate;
    }

    public void setLoginDate(String loginDate) {
        this.loginDate = loginDate;
    }

    public String getExitDate() {
        return this.exitDate;
    }

    public void setExitDate(String exitDate) {
        this.exitDate = exitDate;
    }

    public String getLogType() {
        return this.logType;
    }

    public void setLogType(String logType) {
        this.logType = logType;
    }

    public String getLogArea() {
        return this.logArea;
    }

    public void setLogArea(String logArea) {
        this.logArea = logArea;
    }

    public String getLogUrl() {
        return this.logUrl;
    }

    public void setLogUrl(String logUrl) {
        this.logUrl = logUrl;
    }

    public String getLoginInfo() {
        return this.loginInfo;
    }

    public void setLoginInfo(String loginInfo) {
        this.loginInfo = loginInfo;
    }

}
