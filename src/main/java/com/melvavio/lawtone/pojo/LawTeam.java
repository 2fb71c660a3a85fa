package com.melvavio.lawtone.pojo;

import java.io.Serializable;

/**
 * A node of the client group tree. pid is the parent id ('*' at the top), url the chain of
 * ancestor names.
 */
public class LawTeam implements Serializable {

	private String teamId;
	private String name;
	private String pid;
	/**
	 * pname is set apart from pid, so nothing here keeps it matching the parent's current name.
	 */
	private String pname;
	private String url;
	/**
	 * seq is a string, so any comparison of it is textual: "10" sorts before "9".
	 */
	private String seq;

	/** default constructor */
	public LawTeam() {
	}

	public String getTeamId() {
		return this.teamId;
	}

	public void setTeamId(String teamId) {
		this.teamId = teamId;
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
