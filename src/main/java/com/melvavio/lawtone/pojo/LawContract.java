/*
 * Holds one contract as a serializable JavaBean: its code, title, the two signing sides, the
 * signing date, the managing person, and an optional link to a LawCase.
 */
package com.melvavio.lawtone.pojo;

import java.io.Serializable;

/**
 * A contract, optionally linked to a case.
 */
public class LawContract implements Serializable {

	private String contractId;
	private String contractCode;
	private String contractTitle;
	private String sidePerson;
	private String signPerson;
	/**
	 * Date kept as a String; it is not parsed here.
	 */
	private String signDate;
	/**
	 * The manager's name and id are set separately, so callers must keep the pair matched.
	 */
	private String managerPerson;
	private String managerPersonId;
	/**
	 * Null when the contract is not linked to a case.
	 */
	private LawCase lawCase;

	/** default constructor */
	public LawContract() {
	}

	public String getContractId() {
		return this.contractId;
	}

	public void setContractId(String contractId) {
		this.contractId = contractId;
	}

	public String getContractCode() {
		return this.contractCode;
	}

	public void setContractCode(String contractCode) {
		this.contractCode = contractCode;
	}

	public String getContractTitle() {
		return this.contractTitle;
	}

	public void setContractTitle(String contractTitle) {
		this.contractTitle = contractTitle;
	}

	public String getSidePerson() {
		return this.sidePerson;
	}

	public void setSidePerson(String sidePerson) {
		this.sidePerson = sidePerson;
	}

	public String getSignPerson() {
		return this.signPerson;
	}

	public void setSignPerson(String signPerson) {
		this.signPerson = signPerson;
	}

	public String getSignDate() {
		return this.signDate;
	}

	public void setSignDate(String signDate) {
		this.signDate = signDate;
	}

	public String getManagerPerson() {
		return this.managerPerson;
	}

	public void setManagerPerson(String managerPerson) {
		this.managerPerson = managerPerson;
	}

	public String getManagerPersonId() {
		return this.managerPersonId;
	}

	public void setManagerPersonId(String managerPersonId) {
		this.managerPersonId = managerPersonId;
	}

	public LawCase getLawCase() {
		return this.lawCase;
	}

	public void setLawCase(LawCase lawCase) {
		this.lawCase = lawCase;
	}

}
