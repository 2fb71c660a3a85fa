/*
 * Holds one invoice entry as a mutable JavaBean, pairing text fields for type, payment method,
 * certificate number, date, recorder, remarks and invoice number with an Integer amount and a link
 * to a payment. Accessors only read or write fields, so the payment link is set by callers and no
 * field is validated or derived here.
 */
package com.melvavio.lawtone.pojo;

import java.io.Serializable;

public class LawBillingInfo implements Serializable {

	// Fields
	// 开票信息id
	private String billingInfoId;
	// 开票类型
	private String billingCostType;
	// 开票金额
	private Integer billingMoney;
	// 支付方式
	private String billingPaymentMethod;
	// 证件号码
	private String billingCertNo;
	// 开票日期
	private String billingDate;
	// 记录人
	private String billingRecordPerson;
	// 备注
	private String billingRemarks;
	// 发票号
	private String billingInvoice;
	// 缴费实体
	private LawPayment payment;
	
	/**
	 * Returns the payment object that was set, not a copy, so changes made through it are seen by
	 * every holder of that same reference.
	 */
	public LawPayment getPayment() {
		return payment;
	}

	public void setPayment(LawPayment payment) {
		this.payment = payment;
	}

	public String getBillingInfoId() {
		return billingInfoId;
	}

	public void setBillingInfoId(String billingInfoId) {
		this.billingInfoId = billingInfoId;
	}

	public String getBillingCostType() {
		return billingCostType;
	}

	public void setBillingCostType(String billingCostType) {
		this.billingCostType = billingCostType;
	}

	/**
	 * The amount is an Integer, so it carries no fractional part, and it is null until set.
	 */
	public Integer getBillingMoney() {
		return billingMoney;
	}

	public void setBillingMoney(Integer billingMoney) {
		this.billingMoney = billingMoney;
	}

	public String getBillingPaymentMethod() {
		return billingPaymentMethod;
	}

	public void setBillingPaymentMethod(String billingPaymentMethod) {
		this.billingPaymentMethod = billingPaymentMethod;
	}

	public String getBillingCertNo() {
		return billingCertNo;
	}

	public void setBillingCertNo(String billingCertNo) {
		this.billingCertNo = billingCertNo;
	}

	public String getBillingDate() {
		return billingDate;
	}

	public void setBillingDate(String billingDate) {
		this.billingDate = billingDate;
	}

	public String getBillingRecordPerson() {
		return billingRecordPerson;
	}

	public void setBillingRecordPerson(String billingRecordPerson) {
		this.billingRecordPerson = billingRecordPerson;
	}

	public String getBillingRemarks() {
		return billingRemarks;
	}

	public void setBillingRemarks(String billingRemarks) {
		this.billingRemarks = billingRemarks;
	}

	public String getBillingInvoice() {
		return billingInvoice;
	}

	public void setBillingInvoice(String billingInvoice) {
		this.billingInvoice = billingInvoice;
	}
}
