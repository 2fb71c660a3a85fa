/*
 * Holds one work record of a LawCase, with its creator and creation time, as a serializable
 * JavaBean.
 */
package com.melvavio.lawtone.pojo;

import java.io.Serializable;

/**
 * A work record of a case.
 */
public class LawJobContent implements Serializable {

	private String jobId;
	/**
	 * The case this record belongs to.
	 */
	private LawCase lawCase;
	private String createPerson;
	/**
	 * Time kept as a String; it is not parsed here.
	 */
	private String createTime;

	/** default constructor */
	public LawJobContent() {
	}

	public String getJobId() {
		return this.jobId;
	}

	public void setJobId(String jobId) {
		this.jobId = jobId;
	}

	public LawCase getLawCase() {
		return this.lawCase;
	}

	public void setLawCase(LawCase lawCase) {
		this.lawCase = lawCase;
	}

	public String getCreatePerson() {
		return this.createPerson;
	}

	public void setCreatePerson(String createPerson) {
		this.createPerson = createPerson;
	}

	public String getCreateTime() {
		return this.createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

}
