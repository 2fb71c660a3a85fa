/*
 * Stores the minutes of a meeting: the result, remarks, the person who filed them with that
 * person's id, and the time recorded. It also points back to the LawMeeting it belongs to.
 * Serializing a record also serializes a non-null lawMeeting, so if that class is not
 * serializable, writing fails with NotSerializableException.
 */
package com.melvavio.lawtone.pojo;

import java.io.Serializable;

public class LawMeetingRecord implements Serializable {
	
	private String meetingRecordId;				//会议纪要id
	private String meetingResult;				//会议结果
	private String meetingRemarks;			//会议备注
	/**
	 * The name and the id of the filing person are independent fields, and changing one does not
	 * change the other.
	 */
	private String meetingRecordPerson;	//会议纪要备案人
	private String meetingRecordPersonId;
	/**
	 * The time is kept as text, with no parsing or validation here.
	 */
	private String meetingRecordDate;   // 会议记录的时间
	private LawMeeting lawMeeting;
	
	
	
	
	public String getMeetingRecordId() {
		return meetingRecordId;
	}
	public void setMeetingRecordId(String meetingRecordId) {
		this.meetingRecordId = meetingRecordId;
	}
	public String getMeetingResult() {
		return meetingResult;
	}
	public void setMeetingResult(String meetingResult) {
		this.meetingResult = meetingResult;
	}
	public String getMeetingRemarks() {
		return meetingRemarks;
	}
	public void setMeetingRemarks(String meetingRemarks) {
		this.meetingRemarks = meetingRemarks;
	}
	public String getMeetingRecordPerson() {
		return meetingRecordPerson;
	}
	public void setMeetingRecordPerson(String meetingRecordPerson) {
		this.meetingRecordPerson = meetingRecordPerson;
	}
	public LawMeeting getLawMeeting() {
		return lawMeeting;
	}
	public void setLawMeeting(LawMeeting lawMeeting) {
		this.lawMeeting = lawMeeting;
	}
	public String getMeetingRecordDate() {
		return meetingRecordDate;
	}
	public void setMeetingRecordDate(String meetingRecordDate) {
		this.meetingRecordDate = meetingRecordDate;
	}
	public String getMeetingRecordPersonId() {
		return meetingRecordPersonId;
	}
	public void setMeetingRecordPersonId(String meetingRecordPersonId) {
		this.meetingRecordPersonId = meetingRecordPersonId;
	}

}
