/*
 * Serializable holder of one notice: its id, title, content, time, creator, status and attachment
 * flag as Strings, plus the set of users linked to it. Nothing here validates or converts values,
 * so callers own their format.
 */
package com.melvavio.sys.pojo;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

/**
 * SysNotice entity.
 */

public class SysNotice implements Serializable {

    // Fields

    private String noticeId;
    private String noticeTitle;
    private String noticeContent;
    /**
     * The time is a String, so its format is whatever callers store; no parsing or ordering
     * happens here.
     */
    private String noticeTime;
    private String noticeCreateUser;
    private String status;
    private String isAffix;
    /**
     * Starts as an empty set rather than null, so a new notice can be read and added to before any
     * setter runs; setUsers can still replace it with null.
     */
    private Set<SysUser> users = new HashSet<SysUser>(0);

    // Constructors

    /** default constructor */
    public SysNotice() {
    }

    // Property accessors

    public String getNoticeId() {
        return this.noticeId;
    }

    public void setNoticeId(String noticeId) {
        this.noticeId = noticeId;
    }

    public String getNoticeTitle() {
        return this.noticeTitle;
    }

    public void setNoticeTitle(String noticeTitle) {
        this.noticeTitle = noticeTitle;
    }

    public String getNoticeContent() {
        return this.noticeContent;
    }

    public void setNoticeContent(String noticeContent) {
        this.noticeContent = noticeContent;
    }

    public String getNoticeTime() {
        return this.noticeTime;
    }

    public void setNoticeTime(String noticeTime) {
        this.noticeTime = noticeTime;
    }

    public String getNoticeCreateUser() {
        return this.noticeCreateUser;
    }

    public void setNoticeCreateUser(String noticeCreateUser) {
        this.noticeCreateUser = noticeCreateUser;
    }

    public String getStatus() {
        return this.status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getIsAffix() {
        return this.isAffix;
    }

    public void setIsAffix(String isAffix) {
        this.isAffix = isAffix;
    }

    /**
     * Returns the live set, not a copy, so adding or removing users through it changes this
     * notice.
     */
    public Set<SysUser> getUsers() {
        return this.users;
    }

    public void setUsers(Set<SysUser> users) {
        this.users = users;
    }

}
