/*
 * Holds one meeting as a serializable JavaBean: its type, title, place, optional room, host, start
 * date, recorder and participants. The participants are held as one comma-separated string of user
 * ids, not as a collection.
 */
package com.melvavio.lawtone.pojo;

import java.io.Serializable;

/**
 * A meeting. joinPersonId is a comma-separated list of user ids.
 */
public class LawMeeting implements Serializable {

	private String meetingId;
	private String meetingType;
	private String meetingTitle;
	/**
	 * A free-text place, kept separately from lawMeetingRoom, so a meeting can have either one,
	 * both or neither.
	 */
	private String meetingPlace;
	private LawMeetingRoom lawMeetingRoom;
	private String hostPerson;
	private String startDate;
	private String recordPerson;
	/**
	 * The recorder's name and id are set separately, so callers must keep them matched.
	 */
	private String recordPersonId;
	/**
	 * For example, "u1,u2,u3" names three users. Splitting and checking the ids is left to the
	 * code that reads this field.
	 */
	private String joinPersonId;

	/** default constructor */
	public LawMeeting() {
	}

	public String getMeetingId() {
		return this.meetingId;
	}

	public void setMeetingId(String meetingId) {
		this.meetingId = meetingId;
	}

	public String getMeetingType() {
		return this.meetingType;
	}

	public void setMeetingType(String meetingType) {
		this.meetingType = meetingType;
	}

	public String getMeetingTitle() {
		return this.meetingTitle;
	}

	public void setMeetingTitle(String meetingTitle) {
		this.meetingTitle = meetingTitle;
	}

	public String getMeetingPlace() {
		return this.meetingPlace;
	}

	public void setMeetingPlace(String meetingPlace) {
		this.meetingPlace = meetingPlace;
	}

	public LawMeetingRoom getLawMeetingRoom() {
		return this.lawMeetingRoom;
	}

	public void setLawMeetingRoom(LawMeetingRoom lawMeetingRoom) {
		this.lawMeetingRoom = lawMeetingRoom;
	}

	public String getHostPerson() {
		return this.hostPerson;
	}

	public void setHostPerson(String hostPerson) {
		this.hostPerson = hostPerson;
	}

	public String getStartDate() {
		return this.startDate;
	}

	public void setStartDate(String startDate) {
		this.startDate = startDate;
	}

	public String getRecordPerson() {
		return this.recordPerson;
	}

	public void setRecordPerson(String recordPerson) {
		this.recordPerson = recordPerson;
	}

	public String getRecordPersonId() {
		return this.recordPersonId;
	}

	public void setRecordPersonId(String recordPersonId) {
		this.recordPersonId = recordPersonId;
	}

	public String getJoinPersonId() {
		return this.joinPersonId;
	}

	public void setJoinPersonId(String joinPersonId) {
		this.joinPersonId = joinPersonId;
	}

}
