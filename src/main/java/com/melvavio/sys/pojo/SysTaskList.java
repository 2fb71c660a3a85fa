/*
 * Serializable holder of one task-list entry for a user: the owner's id and name, its text, status
 * and time, and action, method, params, url, form id, id key and id value Strings. Every field is
 * passed through its getter and setter unchanged, with no checks or conversion.
 */
package com.melvavio.sys.pojo;

import java.io.Serializable;

/**
 * SysTaskList entity.
 */

public class SysTaskList implements Serializable {

    // Fields

    private String taskId;
    private String userId;
    /**
     * The user name is stored beside the user id, so it is a separate copy that stays only as
     * current as the caller keeps it.
     */
    private String userName;
    private String text;
    private String status;
    /**
     * A String, so no date parsing or ordering happens here.
     */
    private String time;
    private String action;
    private String method;
    private String params;
    private String url;
    private String formId;
    /**
     * Key and value are separate fields set one by one; a caller that sets only one of them leaves
     * the other null.
     */
    private String idKey;
    private String idValue;

    // Constructors

    /** default constructor */
    public SysTaskList() {
    }

    // Property accessors

    public String getTaskId() {
        return this.taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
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

    public String getText() {
        return this.text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getStatus() {
        return this.status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getTime() {
        return this.time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getAction() {
        return this.action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getMethod() {
        return this.method;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public String getParams() {
        return this.params;
    }

    public void setParams(String params) {
        this.params = params;
    }

    public String getUrl() {
        return this.url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getFormId() {
        return this.formId;
    }

    public void setFormId(String formId) {
        this.formId = formId;
    }

    public String getIdKey() {
        return this.idKey;
    }

    public void setIdKey(String idKey) {
        this.idKey = idKey;
    }

    public String getIdValue() {
        return this.idValue;
    }

    public void setIdValue(String idValue) {
        this.idValue = idValue;
    }

}
