/*
 * Records one cost item of a payment: the cost type, amount and date, the invoice number, the
 * reimbursing unit, the reimbursement status and date, and the person who recorded it. It points
 * back to its owning LawPayment, and values pass straight through getters and setters with no
 * checks.
 */
package com.melvavio.lawtone.pojo;

import java.io.Serializable;

public class LawPaymentInfo implements Serializable{
	
	private String paymentInfoId;
	//费用名称
	private String paymentCostType;
	//发生金额
	private Integer paymentMoney;
	//发生日期
	private String paymentDate;
	//发票号码
	private String paymentInvoiceNo;
	//报销单位
	private String paymentReimUnit;
	//报销状态
	private String paymentReimStatus;
	//报销日期
	private String paymentReimDate;
	//记录人
	private String paymentRecordPerson;
	//所属缴费
	private LawPayment payment;
	public String getPaymentInfoId() {
		return paymentInfoId;
	}
	public void setPaymentInfoId(String paymentInfoId) {
		this.paymentInfoId = paymentInfoId;
	}
	public String getPaymentCostType() {
		return paymentCostType;
	}
	public void setPaymentCostType(String paymentCostType) {
		this.paymentCostType = paymentCostType;
	}
	/**
	 * The amount is a boxed Integer, so it holds whole units only and is null when unset.
	 */
	public Integer getPaymentMoney() {
		return paymentMoney;
	}
	public void setPaymentMoney(Integer paymentMoney) {
		this.paymentMoney = paymentMoney;
	}
	public String getPaymentDate() {
		return paymentDate;
	}
	public void setPaymentDate(String paymentDate) {
		this.paymentDate = paymentDate;
	}
	public String getPaymentInvoiceNo() {
		return paymentInvoiceNo;
	}
	public void setPaymentInvoiceNo(String paymentInvoiceNo) {
		this.paymentInvoiceNo = paymentInvoiceNo;
	}
	public String getPaymentReimUnit() {
		return paymentReimUnit;
	}
	public void setPaymentReimUnit(String paymentReimUnit) {
		this.paymentReimUnit = paymentReimUnit;
	}
	/**
	 * Reimbursement status is free text, and nothing ties it to paymentReimDate, so either can be
	 * set without the other.
	 */
	public String getPaymentReimStatus() {
		return paymentReimStatus;
	}
	public void setPaymentReimStatus(String paymentReimStatus) {
		this.paymentReimStatus = paymentReimStatus;
	}
	public String getPaymentReimDate() {
		return paymentReimDate;
	}
	public void setPaymentReimDate(String paymentReimDate) {
		this.paymentReimDate = paymentReimDate;
	}
	public String getPaymentRecordPerson() {
		return paymentRecordPerson;
	}
	public void setPaymentRecordPerson(String paymentRecordPerson) {
		this.paymentRecordPerson = paymentRecordPerson;
	}
	public LawPayment getPayment() {
		return payment;
	}
	/**
	 * Sets only this side of the link, and the item is not added to the payment's paymentInfos
	 * set. A caller that wants both sides to agree updates that set as well.
	 */
	public void setPayment(LawPayment payment) {
		this.payment = payment;
	}
	
}
