/*
 * Holds one progress step of a case as a plain bean: a title and content, start and end times kept
 * as strings, and a link to the owning LawCase object.
 */
package com.melvavio.lawtone.pojo;

import java.io.Serializable;

/**
 * A progress step of one case.
 */
public class LawProgress implements Serializable {

	private String progressId;
	/**
	 * Holds the case object itself rather than a case id string.
	 */
	private LawCase lawCase;
	private String title;
	private String content;
	/**
	 * Start and end times are untyped strings, and nothing here parses them or checks that the
	 * start comes before the end.
	 */
	private String startTime;
	private String endTime;

	/** default constructor */
	public LawProgress() {
	}

	public String getProgressId() {
		return this.progressId;
	}

	public void setProgressId(String progressId) {
		this.progressId = progressId;
	}

	public LawCase getLawCase() {
		return this.lawCase;
	}

	public void setLawCase(LawCase lawCase) {
		this.lawCase = lawCase;
	}

	public String getTitle() {
		return this.title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return this.content;
	}

	public void setContent(String content) {
		this.content = content;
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

}
