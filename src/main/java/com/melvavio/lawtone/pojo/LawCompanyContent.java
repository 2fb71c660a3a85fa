/*
 * Holds one contact person of a client company (name, birthday, position, phones, id number and
 * email), linked to its owning LawClient. All values pass straight through getters and setters
 * with no validation, so empty or null values are kept as given.
 */
package com.melvavio.lawtone.pojo;

/**
 * contentTel and contentPhone are separate fields, so filling one leaves the other null unless it
 * is set too.
 */
public class LawCompanyContent {
	//公司联系人信息id
	private String ccId;
	
	//联系人姓名
	private String contentName;
	
	//联系人生日
	private String contentBirthday;
	
	//联系人职位
	private String contentZW;
	
	//联系人电话
	private String contentTel;
	
	//联系人证件号
	private String zjhm;
	
	//联系人手机号
	private String contentPhone;
	
	//联系人邮箱
	private String contentEmail;
	
	//所属客户
	private LawClient lawClient;

	public String getCcId() {
		return ccId;
	}

	public void setCcId(String ccId) {
		this.ccId = ccId;
	}

	public String getContentName() {
		return contentName;
	}

	public void setContentName(String contentName) {
		this.contentName = contentName;
	}

	public String getContentBirthday() {
		return contentBirthday;
	}

	public void setContentBirthday(String contentBirthday) {
		this.contentBirthday = contentBirthday;
	}

	public String getContentZW() {
		return contentZW;
	}

	public void setContentZW(String contentZW) {
		this.contentZW = contentZW;
	}

	public String getContentTel() {
		return contentTel;
	}

	public void setContentTel(String contentTel) {
		this.contentTel = contentTel;
	}

	public String getZjhm() {
		return zjhm;
	}

	public void setZjhm(String zjhm) {
		this.zjhm = zjhm;
	}

	public String getContentPhone() {
		return contentPhone;
	}

	public void setContentPhone(String contentPhone) {
		this.contentPhone = contentPhone;
	}

	public String getContentEmail() {
		return contentEmail;
	}

	public void setContentEmail(String contentEmail) {
		this.contentEmail = contentEmail;
	}

	/**
	 * The LawClient is held by reference and is not copied on get or set.
	 */
	public LawClient getLawClient() {
		return lawClient;
	}

	public void setLawClient(LawClient lawClient) {
		this.lawClient = lawClient;
	}
}
