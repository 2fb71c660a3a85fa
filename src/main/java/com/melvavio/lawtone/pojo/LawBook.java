/*
 * Holds one library book as a serializable JavaBean with getters and setters only. The three
 * counts are primitive ints, so they read 0 until they are set, and nothing in this class keeps
 * them consistent with one another.
 */
package com.melvavio.lawtone.pojo;

import java.io.Serializable;

/**
 * A book of the firm's library. total, nowCount and borrowCount are kept by the book and borrow
 * services.
 */
public class LawBook implements Serializable {

	private String bookId;
	private String code;
	private String name;
	private String bookType;
	private String publishing;
	private String writer;
	/**
	 * Each setter accepts any int, negative ones included. No check here ties nowCount or
	 * borrowCount to total.
	 */
	private int total;
	private int nowCount;
	private int borrowCount;
	/**
	 * Kept as a String; this class neither parses nor validates its format.
	 */
	private String inputDate;
	/**
	 * inputPeople holds the name and inputPeopleId the id of whoever entered the book. The two
	 * setters are independent, so callers must set both together.
	 */
	private String inputPeople;
	private String inputPeopleId;

	/** default constructor */
	public LawBook() {
	}

	public String getBookId() {
		return this.bookId;
	}

	public void setBookId(String bookId) {
		this.bookId = bookId;
	}

	public String getCode() {
		return this.code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getName() {
		return this.name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getBookType() {
		return this.bookType;
	}

	public void setBookType(String bookType) {
		this.bookType = bookType;
	}

	public String getPublishing() {
		return this.publishing;
	}

	public void setPublishing(String publishing) {
		this.publishing = publishing;
	}

	public String getWriter() {
		return this.writer;
	}

	public void setWriter(String writer) {
		this.writer = writer;
	}

	public int getTotal() {
		return this.total;
	}

	public void setTotal(int total) {
		this.total = total;
	}

	public int getNowCount() {
		return this.nowCount;
	}

	public void setNowCount(int nowCount) {
		this.nowCount = nowCount;
	}

	public int getBorrowCount() {
		return this.borrowCount;
	}

	public void setBorrowCount(int borrowCount) {
		this.borrowCount = borrowCount;
	}

	public String getInputDate() {
		return this.inputDate;
	}

	public void setInputDate(String inputDate) {
		this.inputDate = inputDate;
	}

	public String getInputPeople() {
		return this.inputPeople;
	}

	public void setInputPeople(String inputPeople) {
		this.inputPeople = inputPeople;
	}

	public String getInputPeopleId() {
		return this.inputPeopleId;
	}

	public void setInputPeopleId(String inputPeopleId) {
		this.inputPeopleId = inputPeopleId;
	}

}
