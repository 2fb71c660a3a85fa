/*
 * Holds one person's personal, identity and workplace details, plus the LawClient they relate to.
 * Every field is private and has one getter and one setter that return or store the value as
 * given, with no check or conversion. So dates, flags and identity numbers keep exactly the text
 * the caller supplied. No constructor sets anything, so each field is null until its setter runs.
 */
package com.melvavio.lawtone.pojo;

public class LawPerson {
	
	/**
	 * Record identifier; nothing in this class creates or checks it, so the caller must assign it
	 * before it can identify the person.
	 */
	private String personId;

	private String name;  //姓名

	private String sex;  //性别

	/**
	 * A String rather than a date type, so no format is enforced and the stored text comes back
	 * unchanged.
	 */
	private String birthday; //出生日期

	/**
	 * A String, not a boolean, so it may be null and its encoding is whatever the writer chose;
	 * flgw works the same way.
	 */
	private String isMerry; //是否婚姻

	private String guoji;  //国籍

	private String nation; //民族

	private String jiguan; //籍贯

	private String job;  //职业

	private String flgw; //是否为客户关系人

	private String cardId; //身份证号

	private String otherId; //其他证件号

	/**
	 * Only a String is kept here; any image data it refers to lives outside this object.
	 */
	private String image; //上传图片

	private String workUnit; //工作单位

	private String workTel; //工作单位电话

	private String workFax; //传真号

	private String zhiwu; //职务

	private String workPlace; //地址
	
	private String pingjia; //评价

	private String note;      //备注

	/**
	 * The client is kept by object reference, not by id, so setLawClient stores the very instance
	 * passed in.
	 */
	private LawClient lawClient; //当事人

	public String getPersonId() {
		return personId;
	}


	public void setPersonId(String personId) {
		this.personId = personId;
	}


	public String getName() {
		return name;
	}


	public void setName(String name) {
		this.name = name;
	}


	public String getSex() {
		return sex;
	}


	public void setSex(String sex) {
		this.sex = sex;
	}


	public String getBirthday() {
		return birthday;
	}


	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}


	public String getIsMerry() {
		return isMerry;
	}


	public void setIsMerry(String isMerry) {
		this.isMerry = isMerry;
	}


	public String getGuoji() {
		return guoji;
	}


	public void setGuoji(String guoji) {
		this.guoji = guoji;
	}


	public String getNation() {
		return nation;
	}


	public void setNation(String nation) {
		this.nation = nation;
	}


	public String getJiguan() {
		return jiguan;
	}


	public void setJiguan(String jiguan) {
		this.jiguan = jiguan;
	}


	public String getJob() {
		return job;
	}


	public void setJob(String job) {
		this.job = job;
	}


	public String getFlgw() {
		return flgw;
	}


	public void setFlgw(String flgw) {
		this.flgw = flgw;
	}


	public String getCardId() {
		return cardId;
	}


	public void setCardId(String cardId) {
		this.cardId = cardId;
	}


	public String getOtherId() {
		return otherId;
	}


	public void setOtherId(String otherId) {
		this.otherId = otherId;
	}


	public String getWorkUnit() {
		return workUnit;
	}


	public void setWorkUnit(String workUnit) {
		this.workUnit = workUnit;
	}


	public String getWorkTel() {
		return workTel;
	}


	public void setWorkTel(String workTel) {
		this.workTel = workTel;
	}


	public String getWorkFax() {
		return workFax;
	}


	public void setWorkFax(String workFax) {
		this.workFax = workFax;
	}


	public String getZhiwu() {
		return zhiwu;
	}


	public void setZhiwu(String zhiwu) {
		this.zhiwu = zhiwu;
	}


	public String getWorkPlace() {
		return workPlace;
	}


	public void setWorkPlace(String workPlace) {
		this.workPlace = workPlace;
	}


	public String getImage() {
		return image;
	}


	public void setImage(String image) {
		this.image = image;
	}


	public String getPingjia() {
		return pingjia;
	}


	public void setPingjia(String pingjia) {
		this.pingjia = pingjia;
	}


	public String getNote() {
		return note;
	}


	public void setNote(String note) {
		this.note = note;
	}


	/**
	 * Returns the same LawClient instance that was stored, so changes made through it are seen by
	 * every holder of that instance.
	 */
	public LawClient getLawClient() {
		return lawClient;
	}


	public void setLawClient(LawClient lawClient) {
		this.lawClient = lawClient;
	}




	
}
