/*
 * A Serializable link between a LawCase and one lawyer. It keeps the lawyer's id, name and post as
 * Strings next to the case reference, together with an amount distributed to that lawyer.
 */
package com.melvavio.lawtone.pojo;

import java.io.Serializable;

public class LawRelatedLawyer implements Serializable {
	
	private String relatedLawyerId;
	
	private String lawyerId;
	
	private String lawyerName;
	
	private String lawyerPost;
	
	/**
	 * An Integer, so it holds whole amounts only and stays null until set.
	 */
	private Integer distributeMoney;

	private LawCase lawCase;

	public String getRelatedLawyerId() {
		return relatedLawyerId;
	}

	public void setRelatedLawyerId(String relatedLawyerId) {
		this.relatedLawyerId = relatedLawyerId;
	}

	public String getLawyerId() {
		return lawyerId;
	}

	public void setLawyerId(String lawyerId) {
		this.lawyerId = lawyerId;
	}

	public String getLawyerName() {
		return lawyerName;
	}

	public void setLawyerName(String lawyerName) {
		this.lawyerName = lawyerName;
	}

	public String getLawyerPost() {
		return lawyerPost;
	}

	public void setLawyerPost(String lawyerPost) {
		this.lawyerPost = lawyerPost;
	}

	public LawCase getLawCase() {
		return lawCase;
	}

	public void setLawCase(LawCase lawCase) {
		this.lawCase = lawCase;
	}

	public Integer getDistributeMoney() {
		return distributeMoney;
	}

	public void setDistributeMoney(Integer distributeMoney) {
		this.distributeMoney = distributeMoney;
	}
	

	

}
