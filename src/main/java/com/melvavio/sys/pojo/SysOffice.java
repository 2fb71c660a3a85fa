/*
 * Serializable holder of one office: its id, parent id, name, name spelling, description and sort
 * number, plus the users linked to it, read and written only through its getters and setters.
 */
package com.melvavio.sys.pojo;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

/**
 * SysOffice entity.
 */

public class SysOffice implements Serializable {

    // Fields

    private String officeId;
    /**
     * Parent id; HQL also names it pId, which reaches SQL as the column PID.
     */
    private String pid;
    private String name;
    private String nameSpell;
    private String description;
    /**
     * An Integer, so it may be null when unset, unlike a primitive that would default to 0.
     */
    private Integer seqNo;
    /**
     * Starts empty, not null; getSysUsers hands out this same live set, so changes through it
     * alter the office, and setSysUsers replaces the reference outright.
     */
    private Set<SysUser> sysUsers = new HashSet<SysUser>(0);

    // Constructors

    /** default constructor */
    public SysOffice() {
    }

    // Property accessors

    public String getOfficeId() {
        return this.officeId;
    }

    public void setOfficeId(String officeId) {
        this.officeId = officeId;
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

    public String getNameSpell() {
        return this.nameSpell;
    }

    public void setNameSpell(String nameSpell) {
        this.nameSpell = nameSpell;
    }

    public String getDescription() {
        return this.description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Integer getSeqNo() {
        return this.seqNo;
    }

    public void setSeqNo(Integer seqNo) {
        this.seqNo = seqNo;
    }

    public Set<SysUser> getSysUsers() {
        return this.sysUsers;
    }

    public void setSysUsers(Set<SysUser> sysUsers) {
        this.sysUsers = sysUsers;
    }

}
