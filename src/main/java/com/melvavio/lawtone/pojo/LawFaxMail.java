/*
 * Holds one fax or mail record as a serializable JavaBean with plain getters and setters.
 */
package com.melvavio.lawtone.pojo;

import java.io.Serializable;

/**
 * A fax or mail sent or received.
 */
public class LawFaxMail implements Serializable {

	private String faxMailId;
	/**
	 * faxMailType and srType are free strings; this class assigns no values and no checks to them.
	 */
	private String faxMailType;
	private String srType;
	/**
	 * Date kept as a String; it is not parsed here.
	 */
	private String faxMailDate;
	private String managerPerson;

	/** default constructor */
	public LawFaxMail() {
	}

	public String getFaxMailId() {
		return this.faxMailId;
	}

	public void setFaxMailId(String faxMailId) {
		this.faxMailId = faxMailId;
	}

	public String getFaxMailType() {
		return this.faxMailType;
	}

	public void setFaxMailType(String faxMailType) {
		this.faxMailType = faxMailType;
	}

	public String getSrType() {
		return this.srType;
	}

	public void setSrType(String srType) {
		this.srType = srType;
	}

	public String getFaxMailDate() {
		return this.faxMailDate;
	}

	public void setFaxMailDate(String faxMailDate) {
		this.faxMailDate = faxMailDate;
	}

	public String getManagerPerson() {
		return this.managerPerson;
	}

	public void setManagerPerson(String managerPerson) {
		this.managerPerson = managerPerson;
	}

}
