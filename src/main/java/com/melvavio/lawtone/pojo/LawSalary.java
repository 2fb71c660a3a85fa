package com.melvavio.lawtone.pojo;

import com.melvavio.util.ObjectUtils;

import java.io.Serializable;

/**
 * Serializable salary record. Base pay and allowance items are kept as encoded strings, and their
 * totals come from the getters below.
 */
public class LawSalary implements Serializable {
	// 工资ID
	private String salaryId;
	// 律师
	private LawLawyer lawyer;

	private String lawyerName;

	// 发放日期
	private String payDay;
	
	private String updateDate;
	

	// 基本工资分项

	private String bsalary;

	// 津贴分项

	private String subsidy;
	
	 /**
	  * Stored as given. It is not computed from btotal or stotal.
	  */
	 private Float total; 
	 
	/**
	 * Starts at 0; the getters replace it with the parsed sum when items are present.
	 */
	private Float btotal = 0F; //基本工资总额

	private Float stotal = 0F; // 津贴总额

	public String getSalaryId() {
		return salaryId;
	}

	public void setSalaryId(String salaryId) {
		this.salaryId = salaryId;
	}

	public LawLawyer getLawyer() {
		return lawyer;
	}

	public void setLawyer(LawLawyer lawyer) {
		this.lawyer = lawyer;
	}

	public String getLawyerName() {
		return lawyerName;
	}

	public void setLawyerName(String lawyerName) {
		this.lawyerName = lawyerName;
	}

	public String getBsalary() {
		return bsalary;
	}

	public void setBsalary(String bsalary) {
		this.bsalary = bsalary;
	}


	public String getSubsidy() {
		return subsidy;
	}

	public void setSubsidy(String subsidy) {
		this.subsidy = subsidy;
	}

	public Float getTotal() {
		return total;
	}

	public void setTotal(Float total) {
		this.total = total;
	}

	public String getPayDay() {
		return payDay;
	}

	public void setPayDay(String payDay) {
		this.payDay = payDay;
	}

	public String getUpdateDate() {
		return updateDate;
	}

	public void setUpdateDate(String updateDate) {
		this.updateDate = updateDate;
	}

	/**
	 * Sums every amount in bsalary into btotal and returns the result. From 0,
	 * "base:3000,meal:200" gives 3200.0. When bsalary is empty, the stored btotal is returned.
	 */
	public Float getBtotal() {
		if(!ObjectUtils.isNullOrEmpty(bsalary)){
			Float sum = 0F;
			String[] b1 = bsalary.split(",");
			for(String b11 : b1){
				if(!ObjectUtils.isNullOrEmpty(b11)){
					// Each non-empty item must contain a colon, because index 1 is read with no
					// length check. A non-numeric amount throws NumberFormatException.
					String[] b2 = b11.split(":", -1);
					// Items with an empty amount, such as "base:", are skipped.
					if(!ObjectUtils.isNullOrEmpty(b2[1])){
						sum = sum + Float.parseFloat(b2[1]);
					}
				}
			}
			btotal = sum;
		}

		return btotal;
	}

	public void setBtotal(Float btotal) {
		this.btotal = btotal;
	}
	

	/**
	 * Same parsing as getBtotal, applied to subsidy and stored in stotal. From 0,
	 * "car:500,phone:100" gives 600.0.
	 */
	public Float getStotal() {
		if(!ObjectUtils.isNullOrEmpty(subsidy)){
			Float sum = 0F;
			String[] b1 = subsidy.split(",");
			for(String b11 : b1){
				if(!ObjectUtils.isNullOrEmpty(b11)){
					String[] b2 = b11.split(":", -1);
					if(!ObjectUtils.isNullOrEmpty(b2[1])){
						sum = sum + Float.parseFloat(b2[1]);
					}
				}
			}
			stotal = sum;
		}
		
		return stotal;
	}

	public void setStotal(Float stotal) {
		this.stotal = stotal;
	}

	

	
}
