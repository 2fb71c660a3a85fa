/*
 * Serializable holder of one user account that also stands as a workflow identity user: login
 * name, password, personal and contact details, several status flags, login and update tracking,
 * IP lists, and links to an org and to sets of roles, groups, offices, disks and files. getId
 * hands the workflow engine the userId, so one key names the user in both places. All flags and
 * dates are Strings, so their values and formats are set by callers; the getters and setters only
 * store and return them.
 */
package com.melvavio.sys.pojo;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

import org.jbpm.api.identity.User;

/**
 * SysUser entity.
 */

public class SysUser implements User, Serializable {

    // Fields

    private String userId;
    /**
     * A single org reference, not an id; the getter returns the same SysOrg instance, so changes
     * to it are shared with any other holder. The org's own sysUsers set is a separate field, so
     * setting this side does not update the other.
     */
    private SysOrg sysOrg;
    private String loginName;
    private String userPwd;
    private String name;
    private String sex;
    private String photo;
    private String phoneNo;
    private String description;
    /**
     * isActive, isAdmin, isSuper and isDelete are Strings, not booleans, so a flag may be null or
     * any text; each caller must agree on the values it writes and tests.
     */
    private String isActive;
    private String isAdmin;
    private String isSuper;
    private String isDelete;
    /**
     * The last login IP and date are plain Strings overwritten by their setters, so only the
     * latest value is kept.
     */
    private String lastLoginIp;
    private String lastLoginDate;
    private String smsNo;
    private String rtxNo;
    private String actEmal;
    private String actRtx;
    /**
     * permitIp and denyIp are stored as given Strings; nothing in this class parses them or
     * matches them against an address.
     */
    private String permitIp;
    private String denyIp;
    private String createDate;
    private String style;
    private String lastUpdateby;
    private String lastUpdateDate;
    /**
     * The five sets start empty, not null, so a new user can be read and added to at once; each
     * getter returns its live set, and each setter swaps in the caller's set, which may be null.
     */
    private Set<SysRole> sysRoles = new HashSet<SysRole>(0);
    private Set<SysGroup> sysGroups = new HashSet<SysGroup>(0);
    private Set<SysOffice> sysOffices = new HashSet<SysOffice>(0);
    private Set<SysDisk> sysDisks = new HashSet<SysDisk>(0);
    private Set<SysFile> sysFiles = new HashSet<SysFile>(0);

    // Constructors

    /** default constructor */
    public SysUser() {
    }

    // Property accessors

    public String getUserId() {
        return this.userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public SysOrg getSysOrg() {
        return this.sysOrg;
    }

    public void setSysOrg(SysOrg sysOrg) {
        this.sysOrg = sysOrg;
    }

    public String getLoginName() {
        return this.loginName;
    }

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }

    public String getUserPwd() {
        return this.userPwd;
    }

    public void setUserPwd(String userPwd) {
        this.userPwd = userPwd;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSex() {
        return this.sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getPhoto() {
        return this.photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getPhoneNo() {
        return this.phoneNo;
    }

    public void setPhoneNo(String phoneNo) {
        this.phoneNo = phoneNo;
    }

    public String getDescription() {
        return this.description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getIsActive() {
        return this.isActive;
    }

    public void setIsActive(String isActive) {
        this.isActive = isActive;
    }

    public String getIsAdmin() {
        return this.isAdmin;
    }

    public void setIsAdmin(String isAdmin) {
        this.isAdmin = isAdmin;
    }

    public String getIsSuper() {
        return this.isSuper;
    }

    public void setIsSuper(String isSuper) {
        this.isSuper = isSuper;
    }

    public String getIsDelete() {
        return this.isDelete;
    }

    public void setIsDelete(String isDelete) {
        this.isDelete = isDelete;
    }

    public String getLastLoginIp() {
        return this.lastLoginIp;
    }

    public void setLastLoginIp(String lastLoginIp) {
        this.lastLoginIp = lastLoginIp;
    }

    public String getLastLoginDate() {
        return this.lastLoginDate;
    }

    public void setLastLoginDate(String lastLoginDate) {
        this.lastLoginDate = lastLoginDate;
    }

    public String getSmsNo() {
        return this.smsNo;
    }

    public void setSmsNo(String smsNo) {
        this.smsNo = smsNo;
    }

    public String getRtxNo() {
        return this.rtxNo;
    }

    public void setRtxNo(String rtxNo) {
        this.rtxNo = rtxNo;
    }

    public String getActEmal() {
        return this.actEmal;
    }

    public void setActEmal(String actEmal) {
        this.actEmal = actEmal;
    }

    public String getActRtx() {
        return this.actRtx;
    }

    public void setActRtx(String actRtx) {
        this.actRtx = actRtx;
    }

    public String getPermitIp() {
        return this.permitIp;
    }

    public void setPermitIp(String permitIp) {
        this.permitIp = permitIp;
    }

    public String getDenyIp() {
        return this.denyIp;
    }

    public void setDenyIp(String denyIp) {
        this.denyIp = denyIp;
    }

    public String getCreateDate() {
        return this.createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public String getStyle() {
        return this.style;
    }

    public void setStyle(String style) {
        this.style = style;
    }

    public String getLastUpdateby() {
        return this.lastUpdateby;
    }

    public void setLastUpdateby(String lastUpdateby) {
        this.lastUpdateby = lastUpdateby;
    }

    public String getLastUpdateDate() {
        return this.lastUpdateDate;
    }

    public void setLastUpdateDate(String lastUpdateDate) {
        this.lastUpdateDate = lastUpdateDate;
    }

    public Set<SysRole> getSysRoles() {
        return this.sysRoles;
    }

    public void setSysRoles(Set<SysRole> sysRoles) {
        this.sysRoles = sysRoles;
    }

    public Set<SysGroup> getSysGroups() {
        return this.sysGroups;
    }

    public void setSysGroups(Set<SysGroup> sysGroups) {
        this.sysGroups = sysGroups;
    }

    public Set<SysOffice> getSysOffices() {
        return this.sysOffices;
    }

    public void setSysOffices(Set<SysOffice> sysOffices) {
        this.sysOffices = sysOffices;
    }

    public Set<SysDisk> getSysDisks() {
        return this.sysDisks;
    }

    public void setSysDisks(Set<SysDisk> sysDisks) {
        this.sysDisks = sysDisks;
    }

    public Set<SysFile> getSysFiles() {
        return this.sysFiles;
    }

    public void setSysFiles(Set<SysFile> sysFiles) {
        this.sysFiles = sysFiles;
    }

    /**
     * Meets the workflow User contract by returning userId, so the engine and the entity share one
     * key; a user with no userId yet reports null.
     */
    @Override
    public String getId() {
        return this.userId;
    }

}
