/*
 * Carries one salary record as a mutable JavaBean: an id, a lawyer reference with a separately
 * stored lawyer name, four boxed Float pay amounts and an update time kept as text. Each accessor
 * reads or writes its field directly, so nothing here keeps lawyerName in step with lawyer or
 * checks the amounts.
 */
package com.melvavio.lawtone.pojo;

import java.io.Serializable;

/**
 * 薪资管理
 */
public class LawBaseSalary implements Serializable {
	//薪资id
	private String baseSalaryId;
	//律师
	private LawLawyer lawyer;
	//律师名称
	private String lawyerName;
	//基本工资
	private Float baseSalary;
	//定补
	private Float defineSubsidy;
	//保险
	private Float insurance;
	// 工龄工资
	private Float seniorityPay;
	//修改时间
	private String updateTime;

	public LawLawyer getLawyer() {
		return lawyer;
	}
	public void setLawyer(LawLawyer lawyer) {
		this.lawyer = lawyer;
	}
	/**
	 * Returns the boxed value as stored, which is null until set; unboxing it into a float for
	 * arithmetic then throws NullPointerException, and the same holds for the other Float getters.
	 */
	public Float getBaseSalary() {
		return baseSalary;
	}
	public void setBaseSalary(Float baseSalary) {
		this.baseSalary = baseSalary;
	}
	public String getBaseSalaryId() {
		return baseSalaryId;
	}
	public void setBaseSalaryId(String baseSalaryId) {
		this.baseSalaryId = baseSalaryId;
	}
	public Float getDefineSubsidy() {
		return defineSubsidy;
	}
	public void setDefineSubsidy(Float defineSubsidy) {
		this.defineSubsidy = defineSubsidy;
	}
	public Float getInsurance() {
		return insurance;
	}
	public void setInsurance(Float insurance) {
		this.insurance = insurance;
	}
	public String getUpdateTime() {
		return updateTime;
	}
	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}
	public Float getSeniorityPay() {
		return seniorityPay;
	}
	public void setSeniorityPay(Float seniorityPay) {
		this.seniorityPay = seniorityPay;
	}
	public String getLawyerName() {
		return lawyerName;
	}
	public void setLawyerName(String lawyerName) {
		this.lawyerName = lawyerName;
	}
}
