/*
 * Serializable holder of one scheduled entry for a user: an id, the owner's user id, a short text,
 * details, and start and end moments.
 */
package com.melvavio.sys.pojo;

import java.io.Serializable;
import java.util.Date;

/**
 * SysScheduler entity.
 */

public class SysScheduler implements Serializable {

    // Fields

    private String schedulerId;
    private String userId;
    private String text;
    private String details;
    /**
     * Unlike most entities here, the two bounds are java.util.Date, not Strings; the getters and
     * setters pass the same mutable Date objects, so changing one after a set or get changes this
     * entry. Nothing checks that the start comes before the end.
     */
    private Date startDate;
    private Date endDate;

    // Constructors

    /** default constructor */
    public SysScheduler() {
    }

    // Property accessors

    public String getSchedulerId() {
        return this.schedulerId;
    }

    public void setSchedulerId(String schedulerId) {
        this.schedulerId = schedulerId;
    }

    public String getUserId() {
        return this.userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getText() {
        return this.text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getDetails() {
        return this.details;
    }

    public void setDetails(String details) {
        this.details = details;
    }

    public Date getStartDate() {
        return this.startDate;
    }

    public void setStartDate(Date startDate) {
        this.startDate = startDate;
    }

    public Date getEndDate() {
        return this.endDate;
    }

    public void setEndDate(Date endDate) {
        this.endDate = endDate;
    }

}
