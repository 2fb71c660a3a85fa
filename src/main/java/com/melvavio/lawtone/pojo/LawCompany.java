/*
 * Carries a client's company profile: name, legal representative, registration and capital
 * details, contact channels, a rating and a note, plus a reference to the owning LawClient. Every
 * property except lawClient is a String, and each getter and setter only reads or writes its own
 * field. No format of dates, capital, phone numbers or email is checked here.
 */
package com.melvavio.lawtone.pojo;

/**
 * Short field names such as fddbr, yyzz or zzjgdmz are tied to their meaning only by the comment
 * above each field. Bean property names come from the getter and setter names, so renaming a
 * method changes the property name that callers see.
 */
public class LawCompany {
	//公司基本信息id
	private String companyId;
	
	//公司名称
	private String companyName;
	
	//公司英文名称
	private String englishName;
	
	//法定代表人
	private String fddbr;
	
	//成立时间
	private String finshDate;
	
	//营业执照注册号
	private String yyzz;
	
	//注册资本
	private String zczb;
	
	//行业
	private String hy;
	
	//企业性质
	private String qyxz;
	
	//厂址地址
	private String czdz;
	
	//经营范围
	private String jyfw;
	
	//电话号码
	private String companyTel;
	
	//公司传真
	private String companyFax;
	
	//公司邮箱
	private String companyEmail;
	
	//公司网址
	private String companyNet;
	
	//公司归属地
	private String companyPlace;
	
	//知识产权评级
	private String kwxypj;
	
	//备注
	private String note;
	
	//组织机构代码证
	private String zzjgdmz;
	
	//所属客户
	private LawClient lawClient;

	public String getCompanyId() {
		return companyId;
	}

	public void setCompanyId(String companyId) {
		this.companyId = companyId;
	}

	public String getCompanyName() {
		return companyName;
	}

	public void setCompanyName(String companyName) {
		this.companyName = companyName;
	}

	public String getEnglishName() {
		return englishName;
	}

	public String getKwxypj() {
		return kwxypj;
	}

	public void setKwxypj(String kwxypj) {
		this.kwxypj = kwxypj;
	}

	public String getNote() {
		return note;
	}

	public void setNote(String note) {
		this.note = note;
	}

	public void setEnglishName(String englishName) {
		this.englishName = englishName;
	}

	public String getFddbr() {
		return fddbr;
	}

	public void setFddbr(String fddbr) {
		this.fddbr = fddbr;
	}

	/**
	 * finshDate is stored as text, so no date validation or ordering happens here.
	 */
	public String getFinshDate() {
		return finshDate;
	}

	public void setFinshDate(String finshDate) {
		this.finshDate = finshDate;
	}

	public String getYyzz() {
		return yyzz;
	}

	public void setYyzz(String yyzz) {
		this.yyzz = yyzz;
	}

	public String getZczb() {
		return zczb;
	}

	public void setZczb(String zczb) {
		this.zczb = zczb;
	}

	public String getCzdz() {
		return czdz;
	}

	public void setCzdz(String czdz) {
		this.czdz = czdz;
	}

	public String getJyfw() {
		return jyfw;
	}

	public void setJyfw(String jyfw) {
		this.jyfw = jyfw;
	}

	public String getCompanyTel() {
		return companyTel;
	}

	public void setCompanyTel(String companyTel) {
		this.companyTel = companyTel;
	}

	public String getCompanyFax() {
		return companyFax;
	}

	public void setCompanyFax(String companyFax) {
		this.companyFax = companyFax;
	}

	public String getCompanyEmail() {
		return companyEmail;
	}

	public void setCompanyEmail(String companyEmail) {
		this.companyEmail = companyEmail;
	}

	public String getCompanyNet() {
		return companyNet;
	}

	public void setCompanyNet(String companyNet) {
		this.companyNet = companyNet;
	}

	public String getCompanyPlace() {
		return companyPlace;
	}

	public void setCompanyPlace(String companyPlace) {
		this.companyPlace = companyPlace;
	}

	public String getZzjgdmz() {
		return zzjgdmz;
	}

	public void setZzjgdmz(String zzjgdmz) {
		this.zzjgdmz = zzjgdmz;
	}

	/**
	 * Returns the owning client object held by reference. The setter stores the passed object
	 * without copying it, so changes made through either reference show on the same LawClient.
	 */
	public LawClient getLawClient() {
		return lawClient;
	}

	public void setLawClient(LawClient lawClient) {
		this.lawClient = lawClient;
	}

	public String getHy() {
		return hy;
	}

	public void setHy(String hy) {
		this.hy = hy;
	}

	public String getQyxz() {
		return qyxz;
	}

	public void setQyxz(String qyxz) {
		this.qyxz = qyxz;
	}
}
