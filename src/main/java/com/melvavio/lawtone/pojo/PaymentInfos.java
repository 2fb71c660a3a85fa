/*
 * Holds several groups of string arrays that travel together as one serializable value: billing
 * entries, refund entries and payment entries. Each group is a set of parallel arrays that share a
 * prefix, one array per attribute. The class only stores and hands back array references. It does
 * no parsing, no validation and no copying, so any meaning of position, length or format belongs
 * to whoever fills and reads it. Nothing here ties the lengths of the arrays together. Code that
 * walks one index across several arrays must check each array's length and handle null itself.
 */
package com.melvavio.lawtone.pojo;

import java.io.Serializable;

public class PaymentInfos implements Serializable {
  /**
   * Billing group: from this field down to billingInvoice, each array holds one attribute of the
   * billing entries. Every field starts as null until its setter is called.
   */
  private String[] billingCostType;
  private String[] billingMoney;
  private String[] billingPaymentMethod;
  private String[] billingCertNo;
  private String[] billingDate;
  private String[] billingRecordPerson;
  private String[] billingRemarks;
  private String[] billingInvoice;
  
  /**
   * Refund group, from refundDate to refundRecordPerson. As with the other groups, unset arrays
   * stay null, and a setter may store an array of any length.
   */
  private String[] refundDate;
  private String[] refundMoney;
  private String[] refundPaymentMethod;
  private String[] refundCause;
  private String[] refundInvoice;
  private String[] refundOpenInvoice;
  private String[] refundRecordPerson;
  /**
   * Payment group, from paymentCostType to paymentRecordPerson, laid out the same way as the
   * billing and refund groups.
   */
  private String[] paymentCostType;
  private String[] paymentMoney;
  private String[] paymentDate;
  private String[] paymentInvoiceNo;
  private String[] paymentReimUnit;
  private String[] paymentReimStatus;
  private String[] paymentReimDate;
  private String[] paymentRecordPerson;
/**
 * Each getter returns the stored array itself and each setter keeps the caller's array. Changing
 * an element through either side is therefore seen by every holder of that reference.
 */
public String[] getBillingCostType() {
	return billingCostType;
}
public void setBillingCostType(String[] billingCostType) {
	this.billingCostType = billingCostType;
}
public String[] getBillingMoney() {
	return billingMoney;
}
public void setBillingMoney(String[] billingMoney) {
	this.billingMoney = billingMoney;
}
public String[] getBillingPaymentMethod() {
	return billingPaymentMethod;
}
public void setBillingPaymentMethod(String[] billingPaymentMethod) {
	this.billingPaymentMethod = billingPaymentMethod;
}
public String[] getBillingCertNo() {
	return billingCertNo;
}
public void setBillingCertNo(String[] billingCertNo) {
	this.billingCertNo = billingCertNo;
}
public String[] getBillingDate() {
	return billingDate;
}
public void setBillingDate(String[] billingDate) {
	this.billingDate = billingDate;
}
public String[] getBillingRecordPerson() {
	return billingRecordPerson;
}
public void setBillingRecordPerson(String[] billingRecordPerson) {
	this.billingRecordPerson = billingRecordPerson;
}
public String[] getBillingRemarks() {
	return billingRemarks;
}
public void setBillingRemarks(String[] billingRemarks) {
	this.billingRemarks = billingRemarks;
}
public String[] getBillingInvoice() {
	return billingInvoice;
}
public void setBillingInvoice(String[] billingInvoice) {
	this.billingInvoice = billingInvoice;
}
public String[] getRefundDate() {
	return refundDate;
}
public void setRefundDate(String[] refundDate) {
	this.refundDate = refundDate;
}
public String[] getRefundMoney() {
	return refundMoney;
}
public void setRefundMoney(String[] refundMoney) {
	this.refundMoney = refundMoney;
}
public String[] getRefundPaymentMethod() {
	return refundPaymentMethod;
}
public void setRefundPaymentMethod(String[] refundPaymentMethod) {
	this.refundPaymentMethod = refundPaymentMethod;
}
public String[] getRefundCause() {
	return refundCause;
}
public void setRefundCause(String[] refundCause) {
	this.refundCause = refundCause;
}
public String[] getRefundInvoice() {
	return refundInvoice;
}
public void setRefundInvoice(String[] refundInvoice) {
	this.refundInvoice = refundInvoice;
}
public String[] getRefundOpenInvoice() {
	return refundOpenInvoice;
}
public void setRefundOpenInvoice(String[] refundOpenInvoice) {
	this.refundOpenInvoice = refundOpenInvoice;
}
public String[] getRefundRecordPerson() {
	return refundRecordPerson;
}
public void setRefundRecordPerson(String[] refundRecordPerson) {
	this.refundRecordPerson = refundRecordPerson;
}
public String[] getPaymentCostType() {
	return paymentCostType;
}
public void setPaymentCostType(String[] paymentCostType) {
	this.paymentCostType = paymentCostType;
}
public String[] getPaymentMoney() {
	return paymentMoney;
}
public void setPaymentMoney(String[] paymentMoney) {
	this.paymentMoney = paymentMoney;
}
public String[] getPaymentDate() {
	return paymentDate;
}
public void setPaymentDate(String[] paymentDate) {
	this.paymentDate = paymentDate;
}
public String[] getPaymentInvoiceNo() {
	return paymentInvoiceNo;
}
public void setPaymentInvoiceNo(String[] paymentInvoiceNo) {
	this.paymentInvoiceNo = paymentInvoiceNo;
}
public String[] getPaymentReimUnit() {
	return paymentReimUnit;
}
public void setPaymentReimUnit(String[] paymentReimUnit) {
	this.paymentReimUnit = paymentReimUnit;
}
public String[] getPaymentReimStatus() {
	return paymentReimStatus;
}
public void setPaymentReimStatus(String[] paymentReimStatus) {
	this.paymentReimStatus = paymentReimStatus;
}
public String[] getPaymentReimDate() {
	return paymentReimDate;
}
public void setPaymentReimDate(String[] paymentReimDate) {
	this.paymentReimDate = paymentReimDate;
}
public String[] getPaymentRecordPerson() {
	return paymentRecordPerson;
}
public void setPaymentRecordPerson(String[] paymentRecordPerson) {
	this.paymentRecordPerson = paymentRecordPerson;
}
  
  
}
