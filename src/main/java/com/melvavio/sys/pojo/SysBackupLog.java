/*
 * Serializable bean for one database backup record, made of five String properties with plain
 * getters and setters; nothing is validated or converted.
 */
package com.melvavio.sys.pojo;

import java.io.Serializable;

/**
 * 数据库备份日志
 */
public class SysBackupLog implements Serializable {
    private String backupId;
    /**
     * The date is a String, so its format is whatever the caller stores.
     */
    private String backupDate;
    private String backupUrl;
    private String userId;
    private String description;

    public String getBackupId() {
        return this.backupId;
    }

    public void setBackupId(String backupId) {
        this.backupId = backupId;
    }

    public String getBackupDate() {
        return this.backupDate;
    }

    public void setBackupDate(String backupDate) {
        this.backupDate = backupDate;
    }

    public String getBackupUrl() {
        return this.backupUrl;
    }

    public void setBackupUrl(String backupUrl) {
        this.backupUrl = backupUrl;
    }

    public String getUserId() {
        return this.userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getDescription() {
        return this.description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
