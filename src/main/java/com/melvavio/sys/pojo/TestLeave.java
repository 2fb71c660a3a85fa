/*
 * Serializable holder of one leave request: its id, the user's id and name, a cause, and start and
 * end times, all as Strings passed through unchanged.
 */
package com.melvavio.sys.pojo;

import java.io.Serializable;

/**
 * TestLeave entity.
 */

public class TestLeave implements Serializable {

    // Fields

    private String leaveId;
    private String userId;
    /**
     * The user name is kept beside the user id, so the two are set separately and nothing here
     * keeps them in step.
     */
    private String userName;
    private String cause;
    /**
     * Times are Strings; there is no parsing and no check that the start precedes the end.
     */
    private String startTime;
    private String endTime;

    // Constructors

    /** default constructor */
    public TestLeave() {
    }

    // Property accessors

    public String getLeaveId() {
        return this.leaveId;
    }

    public void setLeaveId(String leaveId) {
        this.leaveId = leaveId;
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

    public String getCause() {
        return this.cause;
    }

    public void setCause(String cause) {
        this.cause = cause;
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

}
