/*
 * Holds one fee split for a case: the case total and collected amounts, the tax, risk reserve and
 * booked-total percentages, and the distributable case amount. It also holds the lawyer and firm,
 * the split type and percent, and the amounts in split and left after it. Every value is stored
 * exactly as given. No method derives caseMoney, moneying or moneyed from the percentages, so
 * keeping those figures consistent is up to the caller.
 */
package com.melvavio.lawtone.pojo;

import java.io.Serializable;

/**
 * 收费分成实体类
 */

public class LawMoneySplit implements Serializable {

	/**
	 * Left null by the full constructor, so it is set only through setMoneyId.
	 */
	private String moneyId;	
	private String caseId;
	/**
	 * The money and percentage fields are boxed Float, so each may be null. Each holds only about
	 * seven significant decimal digits, which can round cent values in large totals.
	 */
	private Float caseTotalMoney;	//案件总金额
	private Float moneyCollected;	//已收金额
	private Float taxPercent;			//税金百分比
	private Float reservedPercent;	//风险储备金百分比
	private Float moneyTotalPercent;	//入账总额百分比
	private Float caseMoney;	//案件额（可分配）
	private String lawyer;	//律师
	private String office;	//事务所
	private String splitType;	//分成类型
	private Float splitPercent;	//分成百分比
	private Float moneying;	//分成中
	private Float moneyed;	//分成后余额
	
	/**
	 * Leaves every field null, for code that fills the object through setters.
	 */
	public LawMoneySplit(){	
	}
	
	/**
	 * Fills every field except moneyId, in parameter order. Swapping two Float arguments compiles
	 * without error, so callers must match this order exactly.
	 */
	public LawMoneySplit(String caseId, Float caseTotalMoney,
			Float moneyCollected, Float taxPercent, Float reservedPercent,
			Float moneyTotalPercent, Float caseMoney, String lawyer,
			String office, String splitType, Float splitPercent,
			Float moneying, Float moneyed) {
		super();
		this.caseId = caseId;
		this.caseTotalMoney = caseTotalMoney;
		this.moneyCollected = moneyCollected;
		this.taxPercent = taxPercent;
		this.reservedPercent = reservedPercent;
		this.moneyTotalPercent = moneyTotalPercent;
		this.caseMoney = caseMoney;
		this.lawyer = lawyer;
		this.office = office;
		this.splitType = splitType;
		this.splitPercent = splitPercent;
		this.moneying = moneying;
		this.moneyed = moneyed;
	}

	public String getMoneyId() {
		return moneyId;
	}
	public void setMoneyId(String moneyId) {
		this.moneyId = moneyId;
	}
	public String getCaseId() {
		return caseId;
	}
	public void setCaseId(String caseId) {
		this.caseId = caseId;
	}
	public Float getCaseTotalMoney() {
		return caseTotalMoney;
	}
	public void setCaseTotalMoney(Float caseTotalMoney) {
		this.caseTotalMoney = caseTotalMoney;
	}
	public Float getMoneyCollected() {
		return moneyCollected;
	}
	public void setMoneyCollected(Float moneyCollected) {
		this.moneyCollected = moneyCollected;
	}
	public Float getTaxPercent() {
		return taxPercent;
	}
	public void setTaxPercent(Float taxPercent) {
		this.taxPercent = taxPercent;
	}
	public Float getReservedPercent() {
		return reservedPercent;
	}
	public void setReservedPercent(Float reservedPercent) {
		this.reservedPercent = reservedPercent;
	}
	public Float getMoneyTotalPercent() {
		return moneyTotalPercent;
	}
	public void setMoneyTotalPercent(Float moneyTotalPercent) {
		this.moneyTotalPercent = moneyTotalPercent;
	}
	public Float getCaseMoney() {
		return caseMoney;
	}
	public void setCaseMoney(Float caseMoney) {
		this.caseMoney = caseMoney;
	}
	public String getLawyer() {
		return lawyer;
	}
	public void setLawyer(String lawyer) {
		this.lawyer = lawyer;
	}
	public String getOffice() {
		return office;
	}
	public void setOffice(String office) {
		this.office = office;
	}
	public String getSplitType() {
		return splitType;
	}
	public void setSplitType(String splitType) {
		this.splitType = splitType;
	}
	public Float getSplitPercent() {
		return splitPercent;
	}
	public void setSplitPercent(Float splitPercent) {
		this.splitPercent = splitPercent;
	}
	public Float getMoneying() {
		return moneying;
	}
	public void setMoneying(Float moneying) {
		this.moneying = moneying;
	}
	public Float getMoneyed() {
		return moneyed;
	}
	public void setMoneyed(Float moneyed) {
		this.moneyed = moneyed;
	}
	
}
