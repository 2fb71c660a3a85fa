/*
 * Describes one stored file, as a bean: name, location, type and size, the owner and uploader,
 * upload and update dates, and a set of users linked to the file. It holds data only, and no
 * method touches the file itself.
 */
package com.melvavio.sys.pojo;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

/**
 * SysFile entity.
 */

public class SysFile implements Serializable {

    // Fields

    private String fileId;
    private String fileName;
    private String fileUrl;
    private String fileType;
    /**
     * Primitive long, so an unset size reads 0 rather than null, and a missing size cannot be told
     * apart from an empty file.
     */
    private long fileSize;
    /**
     * ownerId is an id, while uploadPerson is a separate string, and the two are set
     * independently.
     */
    private String ownerId;
    private String uploadPerson;
    /**
     * Dates are plain strings that nothing here parses.
     */
    private String uploadDate;
    private String updateDate;
    /**
     * Starts as an empty HashSet, so getSysUsers returns a set until setSysUsers is called with
     * null.
     */
    private Set<SysUser> sysUsers = new HashSet<SysUser>(0);

    // Constructors

    /** default constructor */
    public SysFile() {
    }

    // Property accessors

    public String getFileId() {
        return this.fileId;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    public String getFileName() {
        return this.fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFileUrl() {
        return this.fileUrl;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    public String getFileType() {
        return this.fileType;
    }

    public void setFileType(String fileType) {
        this.fileType = fileType;
    }

    public long getFileSize() {
        return this.fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public String getOwnerId() {
        return this.ownerId;
    }

    public void setOwnerId(String ownerId) {
        this.ownerId = ownerId;
    }

    public String getUploadPerson() {
        return this.uploadPerson;
    }

    public void setUploadPerson(String uploadPerson) {
        this.uploadPerson = uploadPerson;
    }

    public String getUploadDate() {
        return this.uploadDate;
    }

    public void setUploadDate(String uploadDate) {
        this.uploadDate = uploadDate;
    }

    public String getUpdateDate() {
        return this.updateDate;
    }

    public void setUpdateDate(String updateDate) {
        this.updateDate = updateDate;
    }

    public Set<SysUser> getSysUsers() {
        return this.sysUsers;
    }

    public void setSysUsers(Set<SysUser> sysUsers) {
        this.sysUsers = sysUsers;
    }

}
