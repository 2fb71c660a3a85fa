/*
 * A Serializable log entry for work done on a case: payer, lawyer, service type and stage, hours,
 * amounts due and received, date, collection and refund fields, and a content note. It can be
 * built empty and filled through setters. It can also be built in one call with the
 * twelve-argument constructor, which sets every field except serviceId.
 */
package com.melvavio.lawtone.pojo;

import java.io.Serializable;

public class LawServiceLog implements Serializable{
	
	private String serviceId;
	
	private String caseId;
	
	private String payer;
	
	private String lawyer;
	
	private String serviceType;
	
	private String stage;
	
	/**
	 * Boxed Float, like money and emoney, so each may be null; binary floats approximate decimal
	 * amounts rather than holding them exactly.
	 */
	private Float serviceHour;
	//应收金额
	private Float money;
	//实收金额
	private Float emoney;
	
	private String serviceDate;
	
	private String collection;
	
	private String refund;
	
	private String serviceContent;
	
	/**
	 * Leaves every field null; it has to be written out because declaring the other constructor
	 * removes Java's implicit no-argument one.
	 */
	public LawServiceLog(){}
	

	/**
	 * Arguments bind strictly by position, and serviceHour, money and emoney are three adjacent
	 * Floats, so swapping two of them still compiles. serviceId stays null here and must be set
	 * afterwards with setServiceId.
	 */
	public LawServiceLog(String caseId, String payer, String lawyer,
			String serviceType, String stage, Float serviceHour,
			Float money, Float emoney, String serviceDate, String collection,
			String refund, String serviceContent) {
		this.caseId = caseId;
		this.payer = payer;
		this.lawyer = lawyer;
		this.serviceType = serviceType;
		this.stage = stage;
		this.serviceHour = serviceHour;
		this.money = money;
		this.emoney = emoney;
		this.serviceDate = serviceDate;
		this.collection = collection;
		this.refund = refund;
		this.serviceContent = serviceContent;
	}


	public String getServiceId() {
		return serviceId;
	}

	/**
	 * The parameter is named service but is stored in serviceId.
	 */
	public void setServiceId(String service) {
		this.serviceId = service;
	}

	public String getCaseId() {
		return caseId;
	}

	public void setCaseId(String caseId) {
		this.caseId = caseId;
	}

	public String getPayer() {
		return payer;
	}

	public void setPayer(String payer) {
		this.payer = payer;
	}

	public String getLawyer() {
		return lawyer;
	}

	public void setLawyer(String lawyer) {
		this.lawyer = lawyer;
	}

	public String getServiceType() {
		return serviceType;
	}

	public void setServiceType(String serviceType) {
		this.serviceType = serviceType;
	}

	public String getStage() {
		return stage;
	}

	public void setStage(String stage) {
		this.stage = stage;
	}

	public Float getServiceHour() {
		return serviceHour;
	}

	public void setServiceHour(Float serviceHour) {
		this.serviceHour = serviceHour;
	}

	public Float getMoney() {
		return money;
	}

	public void setMoney(Float money) {
		this.money = money;
	}

	public Float getEmoney() {
		return emoney;
	}

	public void setEmoney(Float emoney) {
		this.emoney = emoney;
	}

	public String getServiceDate() {
		return serviceDate;
	}

	public void setServiceDate(String serviceDate) {
		this.serviceDate = serviceDate;
	}

	public String getCollection() {
		return collection;
	}

	public void setCollection(String collection) {
		this.collection = collection;
	}

	public String getRefund() {
		return refund;
	}

	public void setRefund(String refund) {
		this.refund = refund;
	}

	public String getServiceContent() {
		return serviceContent;
	}

	public void setServiceContent(String serviceContent) {
		this.serviceContent = serviceContent;
	}
	

	}
