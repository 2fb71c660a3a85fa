/*
 * Holds one notice as a serializable JavaBean: title, time, creator, an affix flag, a viewers
 * string, and the set of SysUser recipients. The sysUsers field starts as an empty HashSet, so its
 * getter returns an empty set until the setter replaces it.
 */
package com.melvavio.lawtone.pojo;

import com.melvavio.sys.pojo.SysUser;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

/**
 * A notice and the users it is sent to.
 */
public class LawNotice implements Serializable {

	private String noticeId;
	private String noticeTitle;
	private String noticeTime;
	private String noticeCreateUser;
	/**
	 * A single id string, kept independently of the sysUsers set.
	 */
	private String noticeUserId;
	private String isAffix;
	/**
	 * A free string; this class neither parses nor updates it.
	 */
	private String viewers;
	/**
	 * HashSet relies on the equals and hashCode of SysUser to drop duplicate recipients.
	 */
	private Set<SysUser> sysUsers = new HashSet<SysUser>(0);

	/** default constructor */
	public LawNotice() {
	}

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

	public String getNoticeUserId() {
		return this.noticeUserId;
	}

	public void setNoticeUserId(String noticeUserId) {
		this.noticeUserId = noticeUserId;
	}

	public String getIsAffix() {
		return this.isAffix;
	}

	public void setIsAffix(String isAffix) {
		this.isAffix = isAffix;
	}

	public String getViewers() {
		return this.viewers;
	}

	public void setViewers(String viewers) {
		this.viewers = viewers;
	}

	public Set<SysUser> getSysUsers() {
		return this.sysUsers;
	}

	/**
	 * Stores the given set reference without copying it, so later changes to the caller's set show
	 * up here.
	 */
	public void setSysUsers(Set<SysUser> sysUsers) {
		this.sysUsers = sysUsers;
	}

}
