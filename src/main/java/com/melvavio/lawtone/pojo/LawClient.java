/*
 * Holds one client as a serializable JavaBean: contact details, an owning LawTeam, the creator,
 * and four sets of related company and person records. Who may see the client is carried by
 * isAllSee together with three comma-separated id strings. This class only stores these values and
 * never evaluates them. Each set field starts as an empty HashSet, so its getter returns an empty
 * set until a setter replaces it.
 */
package com.melvavio.lawtone.pojo;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

/**
 * A client of the firm. orgIds, userIds and roleIds are comma-separated lists of the ids allowed to
 * see the client; isAllSee is '1' or '2'.
 */
public class LawClient implements Serializable {

	private String clientId;
	private String code;
	private String name;
	private String type;
	private String status;
	/**
	 * Reference to the related LawTeam; it is null until set.
	 */
	private LawTeam lawTeam;
	private String legalAdviser;
	private String linkMan;
	private String phone;
	private String mobile;
	private String email;
	private String address;
	private String usefulTime;
	/**
	 * Creator id and name are set by separate setters, so callers must keep them matched.
	 */
	private String createUserId;
	private String createUserName;
	/**
	 * Per the class comment, '1' or '2'. The setter stores any string without checking it.
	 */
	private String isAllSee;
	/**
	 * Comma-separated ids, for example "o1,o2", which splits into two organisation ids. Parsing is
	 * done by the readers of this field.
	 */
	private String orgIds;
	private String userIds;
	private String roleIds;
	/**
	 * Starting with an empty set instead of null lets callers add elements to a new client without
	 * a null check. HashSet relies on the element class's equals and hashCode to drop duplicates.
	 */
	private Set<LawCompany> lawCompany = new HashSet<LawCompany>(0);
	private Set<LawPerson> lawPerson = new HashSet<LawPerson>(0);
	private Set<LawCompanyContent> lawCompanyContent = new HashSet<LawCompanyContent>(0);
	private Set<LawPersonContent> lawPersonContent = new HashSet<LawPersonContent>(0);

	/** default constructor */
	public LawClient() {
	}

	public String getClientId() {
		return this.clientId;
	}

	public void setClientId(String clientId) {
		this.clientId = clientId;
	}

	public String getCode() {
		return this.code;
	}

	public void setCode(String code) {
		this.code = code;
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

	public String getStatus() {
		return this.status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public LawTeam getLawTeam() {
		return this.lawTeam;
	}

	public void setLawTeam(LawTeam lawTeam) {
		this.lawTeam = lawTeam;
	}

	public String getLegalAdviser() {
		return this.legalAdviser;
	}

	public void setLegalAdviser(String legalAdviser) {
		this.legalAdviser = legalAdviser;
	}

	public String getLinkMan() {
		return this.linkMan;
	}

	public void setLinkMan(String linkMan) {
		this.linkMan = linkMan;
	}

	public String getPhone() {
		return this.phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getMobile() {
		return this.mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getEmail() {
		return this.email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getAddress() {
		return this.address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getUsefulTime() {
		return this.usefulTime;
	}

	public void setUsefulTime(String usefulTime) {
		this.usefulTime = usefulTime;
	}

	public String getCreateUserId() {
		return this.createUserId;
	}

	public void setCreateUserId(String createUserId) {
		this.createUserId = createUserId;
	}

	public String getCreateUserName() {
		return this.createUserName;
	}

	public void setCreateUserName(String createUserName) {
		this.createUserName = createUserName;
	}

	public String getIsAllSee() {
		return this.isAllSee;
	}

	public void setIsAllSee(String isAllSee) {
		this.isAllSee = isAllSee;
	}

	public String getOrgIds() {
		return this.orgIds;
	}

	public void setOrgIds(String orgIds) {
		this.orgIds = orgIds;
	}

	public String getUserIds() {
		return this.userIds;
	}

	public void setUserIds(String userIds) {
		this.userIds = userIds;
	}

	public String getRoleIds() {
		return this.roleIds;
	}

	public void setRoleIds(String roleIds) {
		this.roleIds = roleIds;
	}

	public Set<LawCompany> getLawCompany() {
		return this.lawCompany;
	}

	/**
	 * Stores the given set reference as it is, without copying it, so later changes to the
	 * caller's set show up here. Passing null makes the getter return null.
	 */
	public void setLawCompany(Set<LawCompany> lawCompany) {
		this.lawCompany = lawCompany;
	}

	public Set<LawPerson> getLawPerson() {
		return this.lawPerson;
	}

	public void setLawPerson(Set<LawPerson> lawPerson) {
		this.lawPerson = lawPerson;
	}

	public Set<LawCompanyContent> getLawCompanyContent() {
		return this.lawCompanyContent;
	}

	public void setLawCompanyContent(Set<LawCompanyContent> lawCompanyContent) {
		this.lawCompanyContent = lawCompanyContent;
	}

	public Set<LawPersonContent> getLawPersonContent() {
		return this.lawPersonContent;
	}

	public void setLawPersonContent(Set<LawPersonContent> lawPersonContent) {
		this.lawPersonContent = lawPersonContent;
	}

}
