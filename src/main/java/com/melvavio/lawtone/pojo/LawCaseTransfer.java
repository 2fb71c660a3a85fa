/*
 * Holds one record of handing law cases from one person to another, with the approver, the
 * receiver's opinion, urgency, a deadline and the dates of approval and confirmation. It is a
 * plain bean: every property is a String reached through a getter and setter pair, and no method
 * checks, converts or links values, so dates, the urgent flag and the status keep whatever text
 * the caller passed, including null. Any order of steps, such as approval before confirmation, is
 * kept by callers and not by this class.
 */
package com.melvavio.lawtone.pojo;

/**
 * Several fields come in a singular and a plural form, such as checkPeople and checkPeoples, or
 * checkPeopleId and checkPeopleIds. Each is a separate String, and setting one never updates the
 * other, so callers fill whichever form they later read.
 */
public class LawCaseTransfer {
	//移交ID
	private String transferId;
	//移交时间
	private String transferTime;
	//移交人
	private String transferPeople;
	//移交人id
	private String transferPeopleId;
	//被移交人意见
	private String toPeopleIdea;
	//被移交人
	private String toPeople;
	//被移接人id
	private String toPeopleId;
	//审批人
	private String checkPeople;
	//审批人id
	private String checkPeopleId;
	//原因
	private String reason;
	//是否加急
	private String isUrgent;
	//解决期限
	private String deanline;
	//案件id
	private String lawCaseIds;
	//案件名称
	private String lawCaseNames;
	//审批人，如果没有审批人，只有确认人
	private String checkPeoples;
	//审批人id
	private String checkPeopleIds;
	//审批人意见
	private String checkPeopleIdea;
	//审批日期
	private String checkDate;
	//确认日期
	private String sureDate;
	//案件编号
	private String lawCaseNum;
	
	//更新日期
	private String updateDate;
	
	//状态
	private String status;

	public String getTransferId() {
		return transferId;
	}

	public void setTransferId(String transferId) {
		this.transferId = transferId;
	}

	public String getTransferTime() {
		return transferTime;
	}

	public void setTransferTime(String transferTime) {
		this.transferTime = transferTime;
	}

	public String getTransferPeople() {
		return transferPeople;
	}

	public void setTransferPeople(String transferPeople) {
		this.transferPeople = transferPeople;
	}

	public String getToPeople() {
		return toPeople;
	}

	public void setToPeople(String toPeople) {
		this.toPeople = toPeople;
	}

	public String getCheckPeople() {
		return checkPeople;
	}

	public void setCheckPeople(String checkPeople) {
		this.checkPeople = checkPeople;
	}

	public String getCheckPeopleId() {
		return checkPeopleId;
	}

	public void setCheckPeopleId(String checkPeopleId) {
		this.checkPeopleId = checkPeopleId;
	}

	public String getReason() {
		return reason;
	}

	public void setReason(String reason) {
		this.reason = reason;
	}

	public String getIsUrgent() {
		return isUrgent;
	}

	public void setIsUrgent(String isUrgent) {
		this.isUrgent = isUrgent;
	}

	/**
	 * Returns the solving deadline as stored text. Nothing here parses it or compares it with
	 * transferTime, so a malformed or past date is accepted as is.
	 */
	public String getDeanline() {
		return deanline;
	}

	public void setDeanline(String deanline) {
		this.deanline = deanline;
	}

	/**
	 * Returns the case id field as one String even when it names several cases. Splitting it, and
	 * keeping it in step with lawCaseNames, is left to callers.
	 */
	public String getLawCaseIds() {
		return lawCaseIds;
	}

	public void setLawCaseIds(String lawCaseIds) {
		this.lawCaseIds = lawCaseIds;
	}

	public String getLawCaseNames() {
		return lawCaseNames;
	}

	public void setLawCaseNames(String lawCaseNames) {
		this.lawCaseNames = lawCaseNames;
	}

	public String getTransferPeopleId() {
		return transferPeopleId;
	}

	public void setTransferPeopleId(String transferPeopleId) {
		this.transferPeopleId = transferPeopleId;
	}

	public String getUpdateDate() {
		return updateDate;
	}

	public void setUpdateDate(String updateDate) {
		this.updateDate = updateDate;
	}

	public String getToPeopleId() {
		return toPeopleId;
	}

	public void setToPeopleId(String toPeopleId) {
		this.toPeopleId = toPeopleId;
	}

	public String getStatus() {
		return status;
	}

	/**
	 * Stores any status text without checking it against a set of allowed values. updateDate is
	 * not touched here, so a caller that wants it to follow status changes sets it separately.
	 */
	public void setStatus(String status) {
		this.status = status;
	}

	public String getCheckPeoples() {
		return checkPeoples;
	}

	public void setCheckPeoples(String checkPeoples) {
		this.checkPeoples = checkPeoples;
	}

	public String getCheckPeopleIds() {
		return checkPeopleIds;
	}

	public void setCheckPeopleIds(String checkPeopleIds) {
		this.checkPeopleIds = checkPeopleIds;
	}

	public String getCheckPeopleIdea() {
		return checkPeopleIdea;
	}

	public void setCheckPeopleIdea(String checkPeopleIdea) {
		this.checkPeopleIdea = checkPeopleIdea;
	}

	public String getCheckDate() {
		return checkDate;
	}

	public void setCheckDate(String checkDate) {
		this.checkDate = checkDate;
	}

	public String getSureDate() {
		return sureDate;
	}

	public void setSureDate(String sureDate) {
		this.sureDate = sureDate;
	}

	public String getToPeopleIdea() {
		return toPeopleIdea;
	}

	public void setToPeopleIdea(String toPeopleIdea) {
		this.toPeopleIdea = toPeopleIdea;
	}

	public String getLawCaseNum() {
		return lawCaseNum;
	}

	public void setLawCaseNum(String lawCaseNum) {
		this.lawCaseNum = lawCaseNum;
	}
	
	
}
