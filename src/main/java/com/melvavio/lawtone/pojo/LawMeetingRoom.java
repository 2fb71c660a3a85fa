/*
 * Holds one meeting room, with its name and num, as a serializable JavaBean.
 */
package com.melvavio.lawtone.pojo;

import java.io.Serializable;

/**
 * A meeting room.
 */
public class LawMeetingRoom implements Serializable {

	private String meetingRoomId;
	private String name;
	/**
	 * Kept as a String, so nothing here treats it as a number.
	 */
	private String num;

	/** default constructor */
	public LawMeetingRoom() {
	}

	public String getMeetingRoomId() {
		return this.meetingRoomId;
	}

	public void setMeetingRoomId(String meetingRoomId) {
		this.meetingRoomId = meetingRoomId;
	}

	public String getName() {
		return this.name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getNum() {
		return this.num;
	}

	public void setNum(String num) {
		this.num = num;
	}

}
