/*
 * A user group, as a bean: an owner user, a name and description, a public flag, and the set of
 * member users.
 */
package com.melvavio.sys.pojo;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

/**
 * SysGroup entity.
 */

public class SysGroup implements Serializable {

    // Fields

    private String groupId;
    /**
     * The owner is a SysUser object, and members below is a set of SysUser. Nothing in this class
     * adds the owner to members.
     */
    private SysUser owner;
    private String name;
    private String description;
    /**
     * Primitive boolean, so an unset flag reads false.
     */
    private boolean isPublic;
    /**
     * Read-only copy of the owner column; the owner is written through owner.
     */
    private String ownerId;
    /**
     * Starts as an empty HashSet, so getMembers returns a set until setMembers is given null.
     */
    private Set<SysUser> members = new HashSet<SysUser>(0);

    // Constructors

    /** default constructor */
    public SysGroup() {
    }

    // Property accessors

    public String getGroupId() {
        return this.groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public SysUser getOwner() {
        return this.owner;
    }

    public void setOwner(SysUser owner) {
        this.owner = owner;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return this.description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * The accessor is named getIsPublic rather than isPublic, so the bean property it exposes is
     * isPublic.
     */
    public boolean getIsPublic() {
        return this.isPublic;
    }

    public void setIsPublic(boolean isPublic) {
        this.isPublic = isPublic;
    }

    public String getOwnerId() {
        return this.ownerId;
    }

    public void setOwnerId(String ownerId) {
        this.ownerId = ownerId;
    }

    public Set<SysUser> getMembers() {
        return this.members;
    }

    public void setMembers(Set<SysUser> members) {
        this.members = members;
    }

}
