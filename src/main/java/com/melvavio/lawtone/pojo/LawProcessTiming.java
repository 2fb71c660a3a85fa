/*
 * A Serializable holder for one timing entry's id, title and type, each stored as a String and
 * read back unchanged through plain accessors.
 */
package com.melvavio.lawtone.pojo;

import java.io.Serializable;

public class LawProcessTiming implements Serializable {
	/**
	 * 开庭时间
	 */

	private String timingId;

	private String timeTitle;

	// 审理情况
	private String type;

	public String getTimingId() {
		return timingId;
	}

	public void setTimingId(String timingId) {
		this.timingId = timingId;
	}

	public String getTimeTitle() {
		return timeTitle;
	}

	public void setTimeTitle(String timeTitle) {
		this.timeTitle = timeTitle;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

}
