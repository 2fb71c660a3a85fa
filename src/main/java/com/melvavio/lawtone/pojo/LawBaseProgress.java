package com.melvavio.lawtone.pojo;

import java.io.Serializable;

/**
 * A step of a base progress template, grouped by baseTypeGroup. startTime and endTime hold day
 * offsets as numeric strings; seq is a timestamp string used as the sort key.
 */
public class LawBaseProgress implements Serializable {

	private String baseProgressId;
	private String title;
	private String required;
	/**
	 * Day offsets are numeric strings. Compare them as numbers: as text "10" sorts before "9".
	 */
	private String startTime;
	private String endTime;
	/**
	 * As a string sort key it orders correctly only while every seq has the same format and
	 * length.
	 */
	private String seq;
	private String baseTypeGroup;
	private String timing;

	/** default constructor */
	public LawBaseProgress() {
	}

	public String getBaseProgressId() {
		return this.baseProgressId;
	}

	public void setBaseProgressId(String baseProgressId) {
		this.baseProgressId = baseProgressId;
	}

	public String getTitle() {
		return this.title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getRequired() {
		return this.required;
	}

	public void setRequired(String required) {
		this.required = required;
	}

	public String getStartTime() {
		return this.startTime;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public String getEndTime() {
		return this.endTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public String getSeq() {
		return this.seq;
	}

	public void setSeq(String seq) {
		this.seq = seq;
	}

	public String getBaseTypeGroup() {
		return this.baseTypeGroup;
	}

	public void setBaseTypeGroup(String baseTypeGroup) {
		this.baseTypeGroup = baseTypeGroup;
	}

	public String getTiming() {
		return this.timing;
	}

	public void setTiming(String timing) {
		this.timing = timing;
	}

}
