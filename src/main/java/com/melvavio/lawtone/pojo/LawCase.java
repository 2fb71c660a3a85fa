/*
 * Models one case or project record as a mutable JavaBean spanning intake, approval and archiving:
 * client and party details, dates held as strings, fee data, several approval stages each with an
 * approver id, name, opinion and date, and four raw Set collections of related lawyers, related
 * persons, progress steps and responsible lawyers. It can be filled through the no-argument
 * constructor plus setters, or in one call by a long constructor that copies a chosen subset of
 * its arguments. Accessors store and return references directly, so the Sets and the Date are
 * shared with callers rather than copied.
 */
package com.melvavio.lawtone.pojo;

import java.io.Serializable;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

/**
 * Implements Serializable, so a serialized case carries its Sets and payment with it, and every
 * element and the LawPayment must themselves be serializable for writeObject to succeed.
 */
public class LawCase implements Serializable {
	// Fields
	//案件id
	private String caseId;
	//总类型
	private String totalType;
	//审批人名称
	private String approverName;
	//案件名称或项目名称
	private String name;
	//审批人id
	private String approver;
	//审批意见
	private String approverIdea;
	//归档审批意见
	private String guidangIdea;
	//归档审批人id
	private String guidang;
	//归档审批人名称
	private String guidangName;
	//归档日期
	private String guidangDate;
	//归档编号
	private String guidangCode;
	//提交人id
	private String createPersonId;
	//提交人名称
	private String createPersonName;
	//归档管理员审批时间
	private String finallyerDate;
	//管理员审批结论
	private String finallyerType;
	//归档管理员审批人
	private String finallyerApproverName;
	//归档管理员审批人id
	private String finallyerApprover;
	//归档代办申请人id(记录归档代办开始人)
	private String finallyerAppliantId;
	//归档代办申请人
	private String finallyerAppliant;
	//客户重要度
	private String cusLevel;
	//签约日期
	private String signingDate;
	// 联系电话
	private String phone;
	// 委托人角色
	private String consignorRole;
	// 代理项目
	private String delegateItems;
	// 提交案件审批记录
	private String approveRecord;
	// 第三人
	private String three;
	// 受理机构
	private String acceptOrg;
	// 案件标的金额
	private Float caseCost;
	// 是否涉外
	private String isForeign;
	// 立案日期
	private String castDate;
	//开庭日期   
	private String openDate;
	//案件编号
	private String code;
	//合同文件
	private String contractFile;
	//合同编号
	private String contractNum;
	// 相关律师
	private Set lawRelatedLawyers = new HashSet();
	// 当事人
	private Set lawRelatePersons = new HashSet();
	// 流程
	private Set lawProgresses = new HashSet(0);
	// 案件负责人
	private Set lawLawyers = new HashSet(0);
	// 编号序列计数
	private Integer codeNum;
	
	
	//审批人意见
	private String finallyerIdea;
	//登记日期
	private String registerDate;
	//案件类型组分类
	private String typeGroup;
	//案件类型
	private String type;
	//审理程序
	private String prigram;
	//案件状态
	private String status;
	//案由
	private String cause;
	//签约时间
	private String startDate;
	//代理权终结时间
	private String endDate;
	//收费方式
	private String chargeType;
	//标的额价格
	private String biaodiPrice;
	//案情简介
	private String caseIntro;
	//案件述评
	private String caseView;
	//受理编号
	private String acceptCode;
	//客户id
	private String cusId;
	//客户名称
	private String cusName;
	//客户类型
	private String cusType;
	//案件来源
	private String caseSource;
	//原告人
	private String yuangao;
	//被告人
	private String beigao;
	//第二名称
	private String secondName;
		
		//更新时间（用于排序）
		private Date updateDate;
	
	/**
	 * Boxed Float with no initializer, so it is null until setFirstCharge is called.
	 */
	private Float firstCharge;
	
	//收费信息
	private LawPayment payment;

	/**
	 * createPersonName is not assigned by the long constructor, so it stays null unless
	 * setCreatePersonName is called.
	 */
	public String getCreatePersonName() {
		return createPersonName;
	}
	public void setCreatePersonName(String createPersonName) {
		this.createPersonName = createPersonName;
	}
	public String getTotalType() {
		return totalType;
	}
	public void setTotalType(String totalType) {
		this.totalType = totalType;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}

	/** default constructor */
	public LawCase() {
	}

	/**
	 * Builds a case from many positional arguments in one call. The list is long and mostly
	 * String, so swapping two neighbouring arguments compiles yet stores values in the wrong
	 * fields; callers must match the order exactly. Fields with no assignment below, such as
	 * caseId, approverName, the archiving fields, updateDate, firstCharge and payment, stay null,
	 * and lawRelatePersons and lawRelatedLawyers keep the empty sets from their initializers.
	 */
	public LawCase(String totalType,String name,
			LawLawyer lawLawyer, String code, String typeGroup, String type,
			String prigram, String registerDate, String status, String cause,
			String isApprove, String approver, String level,
			String signingDate, String contractFile, String phone,
			String secondN, String consignorRole, String chargeType,
			String biaodiPrice, String delegateItems, String caseIntro,
			String caseView, Integer codeNum, String approveRecord,
			String yuangao, String beigao, String three, String doc,
			Float percent, String acceptCode, String acceptOrg,
			Float caseCost, String isForeign, String lawOrg, String castDate,
			String fax, String orgPhone, String otherJudge, String office,
			String orgRemak, String judge, String writer, String help,
			String cusId,String cusType,String caseSource,String cusView,String startDate,String endDate,
			Set lawProgresses, Set lawLawyers,Set lawRelatedLawyers
			) {
		// secondN is stored as secondName; the parameter name differs from the field.
		this.secondName = secondN;
		this.code = code;
		this.typeGroup = typeGroup;
		this.type = type;
		this.prigram = prigram;
		this.registerDate = registerDate;
		this.status = status;
		this.cause = cause;
		this.approver = approver;
		// The level argument lands in cusLevel.
		this.cusLevel = level;
		this.signingDate = signingDate;
		this.contractFile = contractFile;
		this.phone = phone;
		this.consignorRole = consignorRole;
		this.chargeType = chargeType;
		this.biaodiPrice = biaodiPrice;
		this.delegateItems = delegateItems;
		this.caseIntro = caseIntro;
		this.caseView = caseView;
		this.approveRecord = approveRecord;
		this.yuangao = yuangao;
		this.beigao = beigao;
		this.three = three;
		this.acceptCode = acceptCode;
		this.acceptOrg = acceptOrg;
		this.caseCost = caseCost;
		this.isForeign = isForeign;
		this.castDate = castDate;
		this.lawHelp = help;
		this.totalType = totalType;
		this.name= name;
		this.cusId = cusId;
		this.cusType = cusType;
		this.caseSource = caseSource;
		this.startDate = startDate;
		this.endDate = endDate;
		// The passed Set objects are kept as they are, replacing the initial empty HashSets, so a
		// null argument leaves the field null and its getter then returns null; the caller's set
		// and this case share one instance.
		this.lawProgresses = lawProgresses;
		this.lawLawyers = lawLawyers;
	}

	// Property accessors
	public String getCaseId() {
		// caseId is assigned by neither constructor, so it is null until setCaseId is called.
		return this.caseId;
	}
	/**
	 * Returns the mutable Date itself; calling setTime on the result changes this case's value and
	 * so any ordering that reads it.
	 */
	public Date getUpdateDate() {
		return updateDate;
	}

	public void setUpdateDate(Date updateDate) {
		this.updateDate = updateDate;
	}
	/**
	 * Boxed Integer, null until set; comparing two Integer counts with == checks identity, so
	 * equals is needed to compare their values.
	 */
	public Integer getCodeNum() {
		return codeNum;
	}
	public void setCodeNum(Integer codeNum) {
		this.codeNum = codeNum;
	}

	public void setCaseId(String caseId) {
		this.caseId = caseId;
	}

	public String getSecondName() {
		return this.secondName;
	}

	public void setSecondName(String secondName) {
		this.secondName = secondName;
	}

	public String getCode() {
		return this.code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getTypeGroup() {
		return this.typeGroup;
	}

	public void setTypeGroup(String typeGroup) {
		this.typeGroup = typeGroup;
	}

	public String getType() {
		return this.type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getPrigram() {
		return this.prigram;
	}

	public void setPrigram(String prigram) {
		this.prigram = prigram;
	}

	public String getRegisterDate() {
		return this.registerDate;
	}

	public void setRegisterDate(String registerDate) {
		this.registerDate = registerDate;
	}

	public String getStatus() {
		return this.status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getCause() {
		return this.cause;
	}

	public void setCause(String cause) {
		this.cause = cause;
	}

	/**
	 * approverName and approver are separate fields, so the approver's name and id only agree if
	 * callers set both.
	 */
	public String getApproverName() {
		return this.approverName;
	}

	public void setApproverName(String approverName) {
		this.approverName = approverName;
	}



	public String getApprover() {
		return this.approver;
	}

	public void setApprover(String approver) {
		this.approver = approver;
	}

	public String getCusLevel() {
		return this.cusLevel;
	}

	public void setCusLevel(String cusLevel) {
		this.cusLevel = cusLevel;
	}

	public String getSigningDate() {
		return this.signingDate;
	}

	public void setSigningDate(String signingDate) {
		this.signingDate = signingDate;
	}

	public String getContractFile() {
		return this.contractFile;
	}

	public void setContractFile(String contractFile) {
		this.contractFile = contractFile;
	}

	public String getPhone() {
		return this.phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getConsignorRole() {
		return this.consignorRole;
	}

	public void setConsignorRole(String consignorRole) {
		this.consignorRole = consignorRole;
	}

	public String getChargeType() {
		return this.chargeType;
	}

	public void setChargeType(String chargeType) {
		this.chargeType = chargeType;
	}

	/**
	 * The price is kept as text, unlike caseCost, so any arithmetic needs the caller to parse it
	 * first.
	 */
	public String getBiaodiPrice() {
		return this.biaodiPrice;
	}

	public void setBiaodiPrice(String biaodiPrice) {
		this.biaodiPrice = biaodiPrice;
	}

	public String getDelegateItems() {
		return this.delegateItems;
	}

	public void setDelegateItems(String delegateItems) {
		this.delegateItems = delegateItems;
	}

	public String getCaseIntro() {
		return this.caseIntro;
	}

	public void setCaseIntro(String caseIntro) {
		this.caseIntro = caseIntro;
	}

	public String getCaseView() {
		return this.caseView;
	}

	public void setCaseView(String caseView) {
		this.caseView = caseView;
	}

	public String getApproveRecord() {
		return this.approveRecord;
	}

	public void setApproveRecord(String approveRecord) {
		this.approveRecord = approveRecord;
	}

	public String getYuangao() {
		return yuangao;
	}

	public void setYuangao(String yuangao) {
		this.yuangao = yuangao;
	}

	public String getBeigao() {
		return beigao;
	}

	public void setBeigao(String beigao) {
		this.beigao = beigao;
	}

	public String getThree() {
		return three;
	}

	public void setThree(String three) {
		this.three = three;
	}

	public String getAcceptCode() {
		return acceptCode;
	}

	public void setAcceptCode(String acceptCode) {
		this.acceptCode = acceptCode;
	}

	public String getAcceptOrg() {
		return acceptOrg;
	}

	public void setAcceptOrg(String acceptOrg) {
		this.acceptOrg = acceptOrg;
	}

	/**
	 * A float holds about seven significant decimal digits, so an amount such as 12345678.9 is
	 * stored as 12345679.0; the value is null until set.
	 */
	public Float getCaseCost() {
		return caseCost;
	}

	public void setCaseCost(Float caseCost) {
		this.caseCost = caseCost;
	}

	public String getIsForeign() {
		return isForeign;
	}

	public void setIsForeign(String isForeign) {
		this.isForeign = isForeign;
	}

	public String getCastDate() {
		return castDate;
	}

	public void setCastDate(String castDate) {
		this.castDate = castDate;
	}

	public String getLawHelp() {
		return lawHelp;
	}

	public void setLawHelp(String lawHelp) {
		this.lawHelp = lawHelp;
	}

	/**
	 * Declared after its accessors, which Java allows; the long constructor fills it from its help
	 * argument.
	 */
	private String lawHelp;

	public String getCusId() {
		return cusId;
	}
	public void setCusId(String cusId) {
		this.cusId = cusId;
	}
	public String getCusType() {
		return cusType;
	}
	public void setCusType(String cusType) {
		this.cusType = cusType;
	}
	public String getCaseSource() {
		return caseSource;
	}
	public void setCaseSource(String caseSource) {
		this.caseSource = caseSource;
	}
	/**
	 * Returns the live set, so adding or removing elements changes this case directly; the
	 * elements are untyped, so each must be cast on read and a wrong type fails only at that cast.
	 */
	public Set getLawProgresses() {
		return lawProgresses;
	}
	public void setLawProgresses(Set lawProgresses) {
		this.lawProgresses = lawProgresses;
	}

	/**
	 * Starts as an empty HashSet of initial capacity 0 rather than the default, which only affects
	 * when its table first grows; setLawLawyers replaces the whole set.
	 */
	public Set getLawLawyers() {
		return lawLawyers;
	}

	public void setLawLawyers(Set lawLawyers) {
		this.lawLawyers = lawLawyers;
	}
	public Float getFirstCharge() {
		return firstCharge;
	}
	public void setFirstCharge(Float firstCharge) {
		this.firstCharge = firstCharge;
	}
	public String getCusName() {
		return cusName;
	}
	public void setCusName(String cusName) {
		this.cusName = cusName;
	}
	
	public String getStartDate() {
		return startDate;
	}
	public void setStartDate(String startDate) {
		this.startDate = startDate;
	}
	public String getEndDate() {
		return endDate;
	}
	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}
	public String getOpenDate() {
		return openDate;
	}
	public void setOpenDate(String openDate) {
		this.openDate = openDate;
	}
	public String getContractNum() {
		return contractNum;
	}
	public void setContractNum(String contractNum) {
		this.contractNum = contractNum;
	}
	/**
	 * Starts empty from its initializer and the long constructor does not assign it, so it changes
	 * only through the set this getter returns or through the setter.
	 */
	public Set getLawRelatedLawyers() {
		return lawRelatedLawyers;
	}
	public void setLawRelatedLawyers(Set lawRelatedLawyers) {
		this.lawRelatedLawyers = lawRelatedLawyers;
	}
	/**
	 * Likewise starts empty and changes only through these two accessors.
	 */
	public Set getLawRelatePersons() {
		return lawRelatePersons;
	}
	public void setLawRelatePersons(Set lawRelatePersons) {
		this.lawRelatePersons = lawRelatePersons;
	}
	public String getApproverIdea() {
		return approverIdea;
	}
	public void setApproverIdea(String approverIdea) {
		this.approverIdea = approverIdea;
	}
	public String getFinallyerIdea() {
		return finallyerIdea;
	}
	public void setFinallyerIdea(String finallyerIdea) {
		this.finallyerIdea = finallyerIdea;
	}
	/**
	 * The archiving fields guidang, guidangName, guidangIdea, guidangDate and guidangCode are set
	 * one by one and stay null until then; nothing here requires them to be filled together.
	 */
	public String getGuidang() {
		return guidang;
	}
	public void setGuidang(String guidang) {
		this.guidang = guidang;
	}
	public String getGuidangName() {
		return guidangName;
	}
	public void setGuidangName(String guidangName) {
		this.guidangName = guidangName;
	}
	public String getGuidangIdea() {
		return guidangIdea;
	}
	public void setGuidangIdea(String guidangIdea) {
		this.guidangIdea = guidangIdea;
	}
	public String getCreatePersonId() {
		return createPersonId;
	}
	public void setCreatePersonId(String createPersonId) {
		this.createPersonId = createPersonId;
	}
	/**
	 * The finallyer fields are likewise independent; finallyerDate is a String, so its format and
	 * sort order depend on what callers write.
	 */
	public String getFinallyerDate() {
		return finallyerDate;
	}
	public void setFinallyerDate(String finallyerDate) {
		this.finallyerDate = finallyerDate;
	}
	public String getFinallyerType() {
		return finallyerType;
	}
	public void setFinallyerType(String finallyerType) {
		this.finallyerType = finallyerType;
	}
	public String getGuidangDate() {
		return guidangDate;
	}
	public void setGuidangDate(String guidangDate) {
		this.guidangDate = guidangDate;
	}
	public String getGuidangCode() {
		return guidangCode;
	}
	public void setGuidangCode(String guidangCode) {
		this.guidangCode = guidangCode;
	}
	public String getFinallyerApproverName() {
		return finallyerApproverName;
	}
	public void setFinallyerApproverName(String finallyerApproverName) {
		this.finallyerApproverName = finallyerApproverName;
	}
	public String getFinallyerApprover() {
		return finallyerApprover;
	}
	public void setFinallyerApprover(String finallyerApprover) {
		this.finallyerApprover = finallyerApprover;
	}
	/**
	 * Returns the LawPayment reference itself, so edits made through it are seen by every object
	 * holding the same instance.
	 */
	public LawPayment getPayment() {
		return payment;
	}
	public void setPayment(LawPayment payment) {
		this.payment = payment;
	}
	public String getFinallyerAppliant() {
		return finallyerAppliant;
	}
	public void setFinallyerAppliant(String finallyerAppliant) {
		this.finallyerAppliant = finallyerAppliant;
	}
	/**
	 * finallyerAppliantId and finallyerAppliant hold id and name separately, so changing one does
	 * not update the other.
	 */
	public String getFinallyerAppliantId() {
		return finallyerAppliantId;
	}
	public void setFinallyerAppliantId(String finallyerAppliantId) {
		this.finallyerAppliantId = finallyerAppliantId;
	}
}
