/*
 * Records a single refund made against a LawPayment, with its date, amount, method, cause, invoice
 * fields and the person who recorded it. The class is Serializable. Every accessor stores or
 * returns the value exactly as given.
 */
package com.melvavio.lawtone.pojo;

import java.io.Serializable;

public class LawRefundInfo implements Serializable{
	
	private String refundInfoId;
	
	/**
	 * A String, so no date parsing or ordering is done here.
	 */
	private String refundDate;
	
	/**
	 * An Integer, so it holds whole units only and is null rather than zero when unset; unboxing
	 * it in arithmetic without a null check throws NullPointerException.
	 */
	private Integer refundMoney;
	
	private String refundPaymentMethod;
	
	private String refundCause;
	
	private String refundInvoice;
	
	private String refundOpenInvoice;
	
	private String refundRecordPerson;
	
	/**
	 * The payment this refund belongs to, held by reference; serializing this object also writes
	 * the payment, which fails with NotSerializableException if a non-null LawPayment is not
	 * serializable.
	 */
	private LawPayment payment;

	public String getRefundInfoId() {
		return refundInfoId;
	}

	public void setRefundInfoId(String refundInfoId) {
		this.refundInfoId = refundInfoId;
	}

	public String getRefundDate() {
		return refundDate;
	}

	public void setRefundDate(String refundDate) {
		this.refundDate = refundDate;
	}

	public Integer getRefundMoney() {
		return refundMoney;
	}

	public void setRefundMoney(Integer refundMoney) {
		this.refundMoney = refundMoney;
	}

	public String getRefundPaymentMethod() {
		return refundPaymentMethod;
	}

	public void setRefundPaymentMethod(String refundPaymentMethod) {
		this.refundPaymentMethod = refundPaymentMethod;
	}

	public String getRefundCause() {
		return refundCause;
	}

	public void setRefundCause(String refundCause) {
		this.refundCause = refundCause;
	}

	public String getRefundInvoice() {
		return refundInvoice;
	}

	public void setRefundInvoice(String refundInvoice) {
		this.refundInvoice = refundInvoice;
	}

	public String getRefundOpenInvoice() {
		return refundOpenInvoice;
	}

	public void setRefundOpenInvoice(String refundOpenInvoice) {
		this.refundOpenInvoice = refundOpenInvoice;
	}

	public String getRefundRecordPerson() {
		return refundRecordPerson;
	}

	public void setRefundRecordPerson(String refundRecordPerson) {
		this.refundRecordPerson = refundRecordPerson;
	}

	public LawPayment getPayment() {
		return payment;
	}

	public void setPayment(LawPayment payment) {
		this.payment = payment;
	}
	
	

	}
