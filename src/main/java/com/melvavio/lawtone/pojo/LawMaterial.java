/*
 * Holds one material of a LawCase as a serializable JavaBean: its code, title, type, date, the
 * person, the sending and receiving units, and a file status.
 */
package com.melvavio.lawtone.pojo;

import java.io.Serializable;

/**
 * A material (document) of a case.
 */
public class LawMaterial implements Serializable {

	private String materialId;
	/**
	 * The case this material belongs to.
	 */
	private LawCase lawCase;
	private String code;
	private String title;
	private String type;
	/**
	 * Date kept as a String; it is not parsed here.
	 */
	private String fdate;
	private String person;
	private String sendUnit;
	private String receiveUnit;
	/**
	 * A free string; this class defines no set of allowed values.
	 */
	private String fileStatus;

	/** default constructor */
	public LawMaterial() {
	}

	public String getMaterialId() {
		return this.materialId;
	}

	public void setMaterialId(String materialId) {
		this.materialId = materialId;
	}

	public LawCase getLawCase() {
		return this.lawCase;
	}

	public void setLawCase(LawCase lawCase) {
		this.lawCase = lawCase;
	}

	public String getCode() {
		return this.code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getTitle() {
		return this.title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getType() {
		return this.type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getFdate() {
		return this.fdate;
	}

	public void setFdate(String fdate) {
		this.fdate = fdate;
	}

	public String getPerson() {
		return this.person;
	}

	public void setPerson(String person) {
		this.person = person;
	}

	public String getSendUnit() {
		return this.sendUnit;
	}

	public void setSendUnit(String sendUnit) {
		this.sendUnit = sendUnit;
	}

	public String getReceiveUnit() {
		return this.receiveUnit;
	}

	public void setReceiveUnit(String receiveUnit) {
		this.receiveUnit = receiveUnit;
	}

	public String getFileStatus() {
		return this.fileStatus;
	}

	public void setFileStatus(String fileStatus) {
		this.fileStatus = fileStatus;
	}

}
