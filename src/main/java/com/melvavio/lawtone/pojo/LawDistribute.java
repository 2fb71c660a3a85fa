/*
 * Records how much of a case's contract amount was distributed on a date, with the case's id, code
 * and name, the client name and the responsible manager id. The two amounts are Integer, so they
 * hold whole numbers only and may be null, while dates and ids are text. Nothing here computes
 * distributeMoney from totalMoney or checks that it stays within it.
 */
package com.melvavio.lawtone.pojo;

/**
 * 案件分成金额类
 */
public class LawDistribute {
	
	//编号
	private String distributeId;
	
	//案件id
	private String caseId;
	
	//客户名称
	private String cusName;
	
	//案件编号
	private String caseCode;
	
	//案件名称
	private String caseName;
	
	//分成日期
	private String distributeDate;
	
	//合同总额
	private Integer totalMoney;
	
	//分成总额
	private Integer distributeMoney;
	
	//负责人id
	private String managerPersonId;

	public String getDistributeId() {
		return distributeId;
	}

	public void setDistributeId(String distributeId) {
		this.distributeId = distributeId;
	}

	public String getCaseId() {
		return caseId;
	}

	public void setCaseId(String caseId) {
		this.caseId = caseId;
	}

	public String getCusName() {
		return cusName;
	}

	public void setCusName(String cusName) {
		this.cusName = cusName;
	}

	public String getCaseCode() {
		return caseCode;
	}

	public void setCaseCode(String caseCode) {
		this.caseCode = caseCode;
	}

	public String getCaseName() {
		return caseName;
	}

	public void setCaseName(String caseName) {
		this.caseName = caseName;
	}

	public String getDistributeDate() {
		return distributeDate;
	}

	public void setDistributeDate(String distributeDate) {
		this.distributeDate = distributeDate;
	}

	/**
	 * Returns the boxed total, which is null until set. Unboxing a null result in arithmetic
	 * throws NullPointerException, so a caller that adds it checks for null first.
	 */
	public Integer getTotalMoney() {
		return totalMoney;
	}

	public void setTotalMoney(Integer totalMoney) {
		this.totalMoney = totalMoney;
	}

	public Integer getDistributeMoney() {
		return distributeMoney;
	}

	public void setDistributeMoney(Integer distributeMoney) {
		this.distributeMoney = distributeMoney;
	}

	public String getManagerPersonId() {
		return managerPersonId;
	}

	public void setManagerPersonId(String managerPersonId) {
		this.managerPersonId = managerPersonId;
	}
}
