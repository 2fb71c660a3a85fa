/*
 * A Serializable record of one seal-use request, covering the case, applicant, keeper, reviewer,
 * request date, seal type, remarks and review result. The applicant and the reviewer are each
 * stored twice, once as a name and once as an id. Each accessor updates only its own field.
 */
package com.melvavio.lawtone.pojo;

import java.io.Serializable;

public class LawSealManage implements Serializable {
	// //编号
	private String sealId;

	// //案件编号
	private String sealCase;

	// //申请人
	private String applyPerson;
	/**
	 * Set apart from applyPerson; nothing here keeps the name and id in step, so the caller must
	 * update both together.
	 */
	private String applyPersonId;

	// //保管人
	private String managerPerson;

	// //审核人
	private String checkPerson;
	/**
	 * Pairs with checkPerson in the same way as applyPersonId pairs with applyPerson; changing one
	 * leaves the other as it was.
	 */
	private String checkPersonId;

	// //申请时间
	private String applyDate;

	// //印章类别
	private String sealType;

	// //备注
	private String remarks;

	// //审核结果
	private String status;

	public String getSealId() {
		return sealId;
	}

	public void setSealId(String sealId) {
		this.sealId = sealId;
	}

	/**
	 * The case is referenced by a String, not a LawCase object, so nothing here checks that the
	 * case exists.
	 */
	public String getSealCase() {
		return sealCase;
	}

	public void setSealCase(String sealCase) {
		this.sealCase = sealCase;
	}

	public String getApplyPerson() {
		return applyPerson;
	}

	public void setApplyPerson(String applyPerson) {
		this.applyPerson = applyPerson;
	}

	public String getApplyPersonId() {
		return applyPersonId;
	}

	public void setApplyPersonId(String applyPersonId) {
		this.applyPersonId = applyPersonId;
	}

	public String getManagerPerson() {
		return managerPerson;
	}

	public void setManagerPerson(String managerPerson) {
		this.managerPerson = managerPerson;
	}

	public String getCheckPerson() {
		return checkPerson;
	}

	public void setCheckPerson(String checkPerson) {
		this.checkPerson = checkPerson;
	}

	public String getCheckPersonId() {
		return checkPersonId;
	}

	public void setCheckPersonId(String checkPersonId) {
		this.checkPersonId = checkPersonId;
	}

	public String getApplyDate() {
		return applyDate;
	}

	public void setApplyDate(String applyDate) {
		this.applyDate = applyDate;
	}

	public String getSealType() {
		return sealType;
	}

	public void setSealType(String sealType) {
		this.sealType = sealType;
	}

	public String getRemarks() {
		return remarks;
	}

	public void setRemarks(String remarks) {
		this.remarks = remarks;
	}

	public String getStatus() {
		return status;
	}

	/**
	 * Any String is accepted; no set of allowed review results is checked in this class.
	 */
	public void setStatus(String status) {
		this.status = status;
	}

}
