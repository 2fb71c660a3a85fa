/*
 * Records one loan of a book as a mutable JavaBean: who borrowed and returned it, on which dates,
 * which staff handled each side, a remark and a status. Each accessor reads or writes a field
 * directly, and the dates and status are plain strings with no format checked here.
 */
package com.melvavio.lawtone.pojo;

public class LawBorrow {

	//借阅Id
	private String borrowId;
	//编号
	private String code;
	//借阅人
	private String borrowPerson;
	//借阅人Id
	private String borrowPersonId;
	//借出日期
	private String borrowDate;
	//归还人
	private String returnPerson;
	//归还日期
	private String returnDate;
	//借出管理员
	private String borrowManager;
	//归还管理员
	private String returnManager;
	//借出备注
	private String remarks;
	//书籍
	private LawBook book;
	//借阅状态
	private String borrowStatus;
	
	public String getBorrowId() {
		return borrowId;
	}
	public void setBorrowId(String borrowId) {
		this.borrowId = borrowId;
	}
	public String getCode() {
		return code;
	}
	public void setCode(String code) {
		this.code = code;
	}
	public String getBorrowPerson() {
		return borrowPerson;
	}
	public void setBorrowPerson(String borrowPerson) {
		this.borrowPerson = borrowPerson;
	}
	/**
	 * borrowPersonId and borrowPerson are set separately, so the id and the display name disagree
	 * if only one of them is updated.
	 */
	public String getBorrowPersonId() {
		return borrowPersonId;
	}
	public void setBorrowPersonId(String borrowPersonId) {
		this.borrowPersonId = borrowPersonId;
	}
	public String getBorrowDate() {
		return borrowDate;
	}
	public void setBorrowDate(String borrowDate) {
		this.borrowDate = borrowDate;
	}
	/**
	 * The return fields stay null until a caller sets them, and nothing here ties them to
	 * borrowStatus.
	 */
	public String getReturnPerson() {
		return returnPerson;
	}
	public void setReturnPerson(String returnPerson) {
		this.returnPerson = returnPerson;
	}
	public String getReturnDate() {
		return returnDate;
	}
	public void setReturnDate(String returnDate) {
		this.returnDate = returnDate;
	}
	public String getBorrowManager() {
		return borrowManager;
	}
	public void setBorrowManager(String borrowManager) {
		this.borrowManager = borrowManager;
	}
	public String getReturnManager() {
		return returnManager;
	}
	public void setReturnManager(String returnManager) {
		this.returnManager = returnManager;
	}
	public String getRemarks() {
		return remarks;
	}
	public void setRemarks(String remarks) {
		this.remarks = remarks;
	}
	/**
	 * Returns the book reference held, not a copy.
	 */
	public LawBook getBook() {
		return book;
	}
	public void setBook(LawBook book) {
		this.book = book;
	}
	public String getBorrowStatus() {
		return borrowStatus;
	}
	public void setBorrowStatus(String borrowStatus) {
		this.borrowStatus = borrowStatus;
	}
}
