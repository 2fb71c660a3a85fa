/*
 * Serializable holder of one organisation unit that also serves as a workflow identity group. It
 * keeps the id, parent id, name, alias, leader, description, sort number and the linked users and
 * roles, and getId gives the workflow engine the org id. The parent id links units into a tree.
 */
package com.melvavio.sys.pojo;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

import org.jbpm.api.identity.Group;

/**
 * SysOrg entity.
 */

public class SysOrg implements Group, Serializable {

    // Fields

    private String orgId;
    /**
     * Parent id ("#" at the top); HQL also names it pId, which reaches SQL as the column PID.
     */
    private String pid;
    private String name;
    private String alias;
    private String leader;
    private String description;
    private Integer seqNo;
    /**
     * Both sets start empty rather than null; their getters return the live sets, so edits made
     * through them change this org, and the setters swap in the caller's sets, which may be null.
     */
    private Set<SysUser> sysUsers = new HashSet<SysUser>(0);
    private Set<SysRole> sysRoles = new HashSet<SysRole>(0);

    // Constructors

    /** default constructor */
    public SysOrg() {
    }

    // Property accessors

    public String getOrgId() {
        return this.orgId;
    }

    public void setOrgId(String orgId) {
        this.orgId = orgId;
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

    public String getAlias() {
        return this.alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public String getLeader() {
        return this.leader;
    }

    public void setLeader(String leader) {
        this.leader = leader;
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

    public Set<SysRole> getSysRoles() {
        return this.sysRoles;
    }

    public void setSysRoles(Set<SysRole> sysRoles) {
        this.sysRoles = sysRoles;
    }

    /**
     * Satisfies the workflow Group contract by returning orgId, so the engine and this entity
     * share one key; changing orgId changes the group's identity.
     */
    @Override
    public String getId() {
        return this.orgId;
    }

}
