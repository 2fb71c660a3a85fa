/*
 * A tree node for disk entries, as a bean: a parent id, a name and a type, the owner as both id
 * and name, creation and update dates as strings, and a set of users linked to it.
 */
package com.melvavio.sys.pojo;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

/**
 * SysDisk entity.
 */

public class SysDisk implements Serializable {

    // Fields

    private String diskId;
    /**
     * The parent is kept as an id string, not an object, so walking up the tree needs a lookup per
     * level.
     */
    private String pid;
    private String name;
    private String type;
    /**
     * Owner id and owner name are set separately, and nothing keeps them consistent.
     */
    private String userId;
    private String userName;
    /**
     * Dates are plain strings that are not parsed or compared here.
     */
    private String createDate;
    private String updateDate;
    /**
     * Starts as an empty HashSet, so getSysUsers returns a set unless setSysUsers is given null.
     */
    private Set<SysUser> sysUsers = new HashSet<SysUser>(0);

    // Constructors

    /** default constructor */
    public SysDisk() {
    }

    // Property accessors

    public String getDiskId() {
        return this.diskId;
    }

    public void setDiskId(String diskId) {
        this.diskId = diskId;
    }

    public String getPid() {
        return this.pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return this.type;
    }

    public void setType(String type) {
        this.type = type;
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

    public String getCreateDate() {
        return this.createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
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
