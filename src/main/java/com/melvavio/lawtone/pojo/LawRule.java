/*
 * Carries one firm rule as a bean with no logic. Every field is a String, the dates included, and
 * each setter stores its argument as given without checks.
 */
package com.melvavio.lawtone.pojo;

import java.io.Serializable;

/**
 * A rule or regulation of the firm.
 */
public class LawRule implements Serializable {

	private String ruleId;
	/**
	 * Code, name, type and attribute are free strings, and no value set or format is enforced
	 * here.
	 */
	private String ruleCode;
	private String ruleName;
	private String ruleType;
	private String ruleAttr;
	/**
	 * Apply and start dates are kept as text, so ordering or comparing them depends on the format
	 * the callers write.
	 */
	private String applyDate;
	private String startDate;
	/**
	 * The manager is stored twice, as a display name and as an id. The two setters are
	 * independent, so callers must keep them in step.
	 */
	private String managerPerson;
	private String managerPersonId;

	/** default constructor */
	public LawRule() {
	}

	public String getRuleId() {
		return this.ruleId;
	}

	public void setRuleId(String ruleId) {
		this.ruleId = ruleId;
	}

	public String getRuleCode() {
		return this.ruleCode;
	}

	public void setRuleCode(String ruleCode) {
		this.ruleCode = ruleCode;
	}

	public String getRuleName() {
		return this.ruleName;
	}

	public void setRuleName(String ruleName) {
		this.ruleName = ruleName;
	}

	public String getRuleType() {
		return this.ruleType;
	}

	public void setRuleType(String ruleType) {
		this.ruleType = ruleType;
	}

	public String getRuleAttr() {
		return this.ruleAttr;
	}

	public void setRuleAttr(String ruleAttr) {
		this.ruleAttr = ruleAttr;
	}

	public String getApplyDate() {
		return this.applyDate;
	}

	public void setApplyDate(String applyDate) {
		this.applyDate = applyDate;
	}

	public String getStartDate() {
		return this.startDate;
	}

	public void setStartDate(String startDate) {
		this.startDate = startDate;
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

}
