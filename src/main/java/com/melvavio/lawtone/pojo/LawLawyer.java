/*
 * Holds the lawyer details attached to one user as a serializable JavaBean: identity numbers,
 * contact, education, work field and employment dates. Every field is a String with plain getters
 * and setters, so no value is parsed or validated here.
 */
package com.melvavio.lawtone.pojo;

import java.io.Serializable;

/**
 * The lawyer record of a user (userId). code is not stored: the statistics use it as scratch.
 */
public class LawLawyer implements Serializable {

	private String lawyerId;
	/**
	 * Id of the user this lawyer record belongs to; nothing here checks that the user exists.
	 */
	private String userId;
	private String name;
	/**
	 * Per the class comment, this value is not persisted, so it holds only what a caller set
	 * during the current use.
	 */
	private String code;
	private String idNumber;
	private String quaNumber;
	private String lawyerNumber;
	private String tel;
	private String birthday;
	/**
	 * The trailing underscore is needed because native is a Java keyword. The bean property is
	 * therefore exposed as native_ through getNative_ and setNative_.
	 */
	private String native_;
	private String foreignLanguage;
	private String education;
	private String workField;
	/**
	 * employDate, startWork and contractDeadline are dates kept as Strings, in whatever format the
	 * caller supplies.
	 */
	private String employDate;
	private String startWork;
	private String contractDeadline;
	private String remark;

	/** default constructor */
	public LawLawyer() {
	}

	public String getLawyerId() {
		return this.lawyerId;
	}

	public void setLawyerId(String lawyerId) {
		this.lawyerId = lawyerId;
	}

	public String getUserId() {
		return this.userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getName() {
		return this.name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCode() {
		return this.code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getIdNumber() {
		return this.idNumber;
	}

	public void setIdNumber(String idNumber) {
		this.idNumber = idNumber;
	}

	public String getQuaNumber() {
		return this.quaNumber;
	}

	public void setQuaNumber(String quaNumber) {
		this.quaNumber = quaNumber;
	}

	public String getLawyerNumber() {
		return this.lawyerNumber;
	}

	public void setLawyerNumber(String lawyerNumber) {
		this.lawyerNumber = lawyerNumber;
	}

	public String getTel() {
		return this.tel;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}

	public String getBirthday() {
		return this.birthday;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public String getNative_() {
		return this.native_;
	}

	public void setNative_(String native_) {
		this.native_ = native_;
	}

	public String getForeignLanguage() {
		return this.foreignLanguage;
	}

	public void setForeignLanguage(String foreignLanguage) {
		this.foreignLanguage = foreignLanguage;
	}

	public String getEducation() {
		return this.education;
	}

	public void setEducation(String education) {
		this.education = education;
	}

	public String getWorkField() {
		return this.workField;
	}

	public void setWorkField(String workField) {
		this.workField = workField;
	}

	public String getEmployDate() {
		return this.employDate;
	}

	public void setEmployDate(String employDate) {
		this.employDate = employDate;
	}

	public String getStartWork() {
		return this.startWork;
	}

	public void setStartWork(String startWork) {
		this.startWork = startWork;
	}

	public String getContractDeadline() {
		return this.contractDeadline;
	}

	public void setContractDeadline(String contractDeadline) {
		this.contractDeadline = contractDeadline;
	}

	public String getRemark() {
		return this.remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

}
