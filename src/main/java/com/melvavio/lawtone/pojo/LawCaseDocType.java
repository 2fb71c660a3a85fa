package com.melvavio.lawtone.pojo;

import java.io.Serializable;

/**
 * A node of the case document type tree. pid is the parent id, url the chain of ancestor names.
 */
public class LawCaseDocType implements Serializable {

	private String docTypeId;
	private String name;
	private String pid;
	/**
	 * Held as text beside pid. Renaming the parent does not change it here.
	 */
	private String pname;
	private String url;
	/**
	 * A string, so ordering by it is textual.
	 */
	private String seq;

	/** default constructor */
	public LawCaseDocType() {
	}

	public String getDocTypeId() {
		return this.docTypeId;
	}

	public void setDocTypeId(String docTypeId) {
		this.docTypeId = docTypeId;
	}

	public String getName() {
		return this.name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPid() {
		return this.pid;
	}

	public void setPid(String pid) {
		this.pid = pid;
	}

	public String getPname() {
		return this.pname;
	}

	public void setPname(String pname) {
		this.pname = pname;
	}

	public String getUrl() {
		return this.url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getSeq() {
		return this.seq;
	}

	public void setSeq(String seq) {
		this.seq = seq;
	}

}
