/*
 * Groups the costs of one case: the requested and executed amounts, the manager's name and id, and
 * three sets of billing, payment and refund records. It also holds a back reference to the
 * LawCase.
 */
package com.melvavio.lawtone.pojo;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

//费用管理实体类
public class LawPayment implements Serializable{

	private String paymentId;
	//计划请求金额
	private Integer requireMoney;
	//实际执行金额
	private Integer alreadyMoney;
	//负责人
	private String managerPerson;
	//开单资料集合
	private Set billingInfos = new HashSet(0);
	//付款资料集合
	private Set paymentInfos = new HashSet(0);
	//退款资料集合
	private Set refundInfos = new HashSet(0);
	//所属案件
	private LawCase lawcase;
	//负责人id
	private String managerPersonId;

	public String getPaymentId() {
		return paymentId;
	}

	public void setPaymentId(String paymentId) {
		this.paymentId = paymentId;
	}

	public Integer getRequireMoney() {
		return requireMoney;
	}

	public void setRequireMoney(Integer requireMoney) {
		this.requireMoney = requireMoney;
	}

	public Integer getAlreadyMoney() {
		return alreadyMoney;
	}

	public void setAlreadyMoney(Integer alreadyMoney) {
		this.alreadyMoney = alreadyMoney;
	}

	public String getManagerPerson() {
		return managerPerson;
	}

	public void setManagerPerson(String managerPerson) {
		this.managerPerson = managerPerson;
	}

	public String getManagerPersonId() {
		return managerPersonId;
	}

	public void setManagerPersonId(String managerPersonId) {
		this.managerPersonId = managerPersonId;
	}

	/**
	 * The sets start as empty HashSets, so a new object can be added to without a null check. The
	 * getter returns that same set, so adding to the result changes this object.
	 */
	public Set getBillingInfos() {
		return billingInfos;
	}

	/**
	 * Replaces the set by reference, and passing null removes the empty default. The Set is raw,
	 * so elements of any type are accepted without a compile-time check.
	 */
	public void setBillingInfos(Set billingInfos) {
		this.billingInfos = billingInfos;
	}

	public Set getPaymentInfos() {
		return paymentInfos;
	}

	public void setPaymentInfos(Set paymentInfos) {
		this.paymentInfos = paymentInfos;
	}

	public Set getRefundInfos() {
		return refundInfos;
	}

	public void setRefundInfos(Set refundInfos) {
		this.refundInfos = refundInfos;
	}
	
	public LawCase getLawcase() {
		return lawcase;
	}

	public void setLawcase(LawCase lawcase) {
		this.lawcase = lawcase;
	}
	
}
