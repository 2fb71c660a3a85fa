/*
 * Describes one contact person tied to a client, with personal, contact and address details held
 * as Strings plus a link to the owning LawClient. Each accessor copies the value in or out
 * unchanged, and every field starts null.
 */
package com.melvavio.lawtone.pojo;

public class LawPersonContent {
	
	/**
	 * Record identifier; it has no default and changes only through setPcId.
	 */
	private String  pcId;

	private String  contentName;   //姓名

	private String  contentSex;   //性别

	private String qsgx;  //亲属关系

	private String zjhm;  //证件号码

	/**
	 * A String, so the stored text keeps whatever format the caller used, and nothing here checks
	 * that it is a valid date.
	 */
	private String contentBirthday;  //出生年月

	private String contentTel;  //电话

	private String workSchool;  //工作单位/学校
	
	private String contentAddress; // 家庭住址
	
	/**
	 * Links back to the owning client by object reference, so the same LawClient instance is
	 * shared rather than copied.
	 */
	private LawClient lawClient; //关联客户表
	
	


	public String getPcId() {
		return pcId;
	}

	public void setPcId(String pcId) {
		this.pcId = pcId;
	}

	public String getContentName() {
		return contentName;
	}

	public void setContentName(String contentName) {
		this.contentName = contentName;
	}

	public String getContentSex() {
		return contentSex;
	}

	public void setContentSex(String contentSex) {
		this.contentSex = contentSex;
	}

	public String getQsgx() {
		return qsgx;
	}

	public void setQsgx(String qsgx) {
		this.qsgx = qsgx;
	}

	public String getZjhm() {
		return zjhm;
	}

	public void setZjhm(String zjhm) {
		this.zjhm = zjhm;
	}

	public String getContentBirthday() {
		return contentBirthday;
	}

	public void setContentBirthday(String contentBirthday) {
		this.contentBirthday = contentBirthday;
	}

	public String getContentTel() {
		return contentTel;
	}

	public void setContentTel(String contentTel) {
		this.contentTel = contentTel;
	}

	public String getWorkSchool() {
		return workSchool;
	}

	public void setWorkSchool(String workSchool) {
		this.workSchool = workSchool;
	}

	public String getContentAddress() {
		return contentAddress;
	}

	public void setContentAddress(String contentAddress) {
		this.contentAddress = contentAddress;
	}

	public LawClient getLawClient() {
		return lawClient;
	}

	public void setLawClient(LawClient lawClient) {
		this.lawClient = lawClient;
	}

	


}
