/*
 * Links one stored document to its case, its document type and a progress step, with a name, url,
 * creation time and creator kept as strings. Accessors read and write fields directly, so the
 * linked objects are shared references and nothing checks that the progress belongs to the same
 * case.
 */
package com.melvavio.lawtone.pojo;

import java.io.Serializable;

public class LawCaseDoc implements Serializable {

	private String docId;
	private String name;
	private LawCase lawCase;
	private String url;
	private String createTime;
	private LawCaseDocType caseDocType;
	private LawProgress progress;
	private String createPeople;

	public String getDocId() {
		return this.docId;
	}

	public void setDocId(String docId) {
		this.docId = docId;
	}

	public String getName() {
		return this.name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public LawCase getLawCase() {
		return this.lawCase;
	}

	public void setLawCase(LawCase lawCase) {
		this.lawCase = lawCase;
	}

	public String getUrl() {
		return this.url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public LawCaseDocType getCaseDocType() {
		return this.caseDocType;
	}

	public void setCaseDocType(LawCaseDocType caseDocType) {
		this.caseDocType = caseDocType;
	}

	/**
	 * createTime is text, so sorting by it is only chronological if every writer uses one
	 * fixed-width format.
	 */
	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public LawProgress getProgress() {
		return progress;
	}

	public void setProgress(LawProgress progress) {
		this.progress = progress;
	}

	public String getCreatePeople() {
		return createPeople;
	}

	public void setCreatePeople(String createPeople) {
		this.createPeople = createPeople;
	}

}
