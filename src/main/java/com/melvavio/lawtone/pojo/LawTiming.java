/*
 * A Serializable timing entry attached to a LawCase by reference. It holds a type, a time point, a
 * before-time with its own type, a minute count, a detail text, and the creator's name and id.
 * Values pass through the accessors unchanged. No field is derived from another, so minuteNum is
 * not computed from beforeTime or beforeType here.
 */
package com.melvavio.lawtone.pojo;

import java.io.Serializable;

public class LawTiming implements Serializable{
	
	private String timingId;
	
	private String type;
	
	/**
	 * A String, so no time format is parsed or checked.
	 */
	private String timPoint;
	
	private String beforeTime;
	
	private String beforeType;
	
	/**
	 * A Float, so it may be null and may hold fractional minutes.
	 */
	private Float minuteNum;
	
	/**
	 * Held by reference; serializing a LawTiming also writes this case when it is non-null.
	 */
	private LawCase lawCase;

	private String detail;

	// 创建人
	private String createPeople;
	//创建人id
	private String createPeopleId;

	public String getTimingId() {
		return timingId;
	}

	public void setTimingId(String timingId) {
		this.timingId = timingId;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getTimPoint() {
		return timPoint;
	}

	public void setTimPoint(String timPoint) {
		this.timPoint = timPoint;
	}

	public String getBeforeTime() {
		return beforeTime;
	}

	public void setBeforeTime(String beforeTime) {
		this.beforeTime = beforeTime;
	}

	public String getBeforeType() {
		return beforeType;
	}

	public void setBeforeType(String beforeType) {
		this.beforeType = beforeType;
	}

	public LawCase getLawCase() {
		return lawCase;
	}

	public void setLawCase(LawCase lawCase) {
		this.lawCase = lawCase;
	}

	public Float getMinuteNum() {
		return minuteNum;
	}

	public void setMinuteNum(Float minuteNum) {
		this.minuteNum = minuteNum;
	}

	public String getDetail() {
		return detail;
	}

	public void setDetail(String detail) {
		this.detail = detail;
	}

	public String getCreatePeople() {
		return createPeople;
	}

	public void setCreatePeople(String createPeople) {
		this.createPeople = createPeople;
	}

	public String getCreatePeopleId() {
		return createPeopleId;
	}

	public void setCreatePeopleId(String createPeopleId) {
		this.createPeopleId = createPeopleId;
	}
}
