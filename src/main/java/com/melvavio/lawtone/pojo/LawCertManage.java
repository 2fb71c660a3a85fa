/*
 * Holds one certificate record as a serializable JavaBean with plain getters and setters. It
 * carries its type, name, number, issuing unit, organisation, lawyer name and due date.
 */
package com.melvavio.lawtone.pojo;

import java.io.Serializable;

/**
 * A certificate (licence) kept by the firm. dueDate is a date string.
 */
public class LawCertManage implements Serializable {

	/**
	 * Identifier of the record; no setter here generates it.
	 */
	private String certManageId;
	private String certType;
	private String certName;
	private String certNum;
	private String certUnit;
	private String orgName;
	private String lawyerName;
	/**
	 * Stored exactly as given. Comparing or sorting dates is left to the code that reads this
	 * value.
	 */
	private String dueDate;

	/** default constructor */
	public LawCertManage() {
	}

	public String getCertManageId() {
		return this.certManageId;
	}

	public void setCertManageId(String certManageId) {
		this.certManageId = certManageId;
	}

	public String getCertType() {
		return this.certType;
	}

	public void setCertType(String certType) {
		this.certType = certType;
	}

	public String getCertName() {
		return this.certName;
	}

	public void setCertName(String certName) {
		this.certName = certName;
	}

	public String getCertNum() {
		return this.certNum;
	}

	public void setCertNum(String certNum) {
		this.certNum = certNum;
	}

	public String getCertUnit() {
		return this.certUnit;
	}

	public void setCertUnit(String certUnit) {
		this.certUnit = certUnit;
	}

	public String getOrgName() {
		return this.orgName;
	}

	public void setOrgName(String orgName) {
		this.orgName = orgName;
	}

	public String getLawyerName() {
		return this.lawyerName;
	}

	public void setLawyerName(String lawyerName) {
		this.lawyerName = lawyerName;
	}

	public String getDueDate() {
		return this.dueDate;
	}

	public void setDueDate(String dueDate) {
		this.dueDate = dueDate;
	}

}
