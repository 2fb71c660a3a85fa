/*
 * A Serializable record of a person connected to a case. It points to the case through the string
 * r_caseId rather than a LawCase object. Fields carry an r_ prefix, and their setters take
 * camel-case parameters such as rCaseId, so they can assign without this.
 */
package com.melvavio.lawtone.pojo;

import java.io.Serializable;

public class LawRelatePerson implements Serializable {
	
	private String relateId; // 编号

	private String r_caseId; // 案件编号

	private String r_relateShip;// 关系
	
	private String r_type;//事类别

	private String r_name;// 姓名

	private String r_sex;// 性别

	/**
	 * A Long, so the age is numeric but may be null when unknown; check it before unboxing.
	 */
	private Long r_age;// 年龄

	private String r_tel;// 电话

	private String r_phone;// 手机号码

	private String r_workPlace;// 工作单位
	

	public String getRelateId() {
		return relateId;
	}

	public void setRelateId(String relateId) {
		this.relateId = relateId;
	}

	public String getR_caseId() {
		return r_caseId;
	}

	/**
	 * The parameter name differs from the field, which is why a plain assignment reaches the field
	 * here.
	 */
	public void setR_caseId(String rCaseId) {
		r_caseId = rCaseId;
	}

	public String getR_relateShip() {
		return r_relateShip;
	}

	public void setR_relateShip(String rRelateShip) {
		r_relateShip = rRelateShip;
	}

	public String getR_type() {
		return r_type;
	}

	public void setR_type(String rType) {
		r_type = rType;
	}

	public String getR_name() {
		return r_name;
	}

	public void setR_name(String rName) {
		r_name = rName;
	}

	public String getR_sex() {
		return r_sex;
	}

	public void setR_sex(String rSex) {
		r_sex = rSex;
	}

	public Long getR_age() {
		return r_age;
	}

	public void setR_age(Long rAge) {
		r_age = rAge;
	}

	public String getR_tel() {
		return r_tel;
	}

	public void setR_tel(String rTel) {
		r_tel = rTel;
	}

	public String getR_phone() {
		return r_phone;
	}

	public void setR_phone(String rPhone) {
		r_phone = rPhone;
	}

	public String getR_workPlace() {
		return r_workPlace;
	}

	public void setR_workPlace(String rWorkPlace) {
		r_workPlace = rWorkPlace;
	}

	

}
