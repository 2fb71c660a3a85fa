/*
 * Names one type of deadline extension as an id and name pair, serializable so instances can be
 * written into an object stream.
 */
package com.melvavio.lawtone.pojo;

import java.io.Serializable;

/**
 * 延期类型
 */
public class LawExtendsProgressType implements Serializable{
	private String extendsTypeId;
	private String name;
	
	
	public String getExtendsTypeId() {
		return extendsTypeId;
	}
	public void setExtendsTypeId(String extendsTypeId) {
		this.extendsTypeId = extendsTypeId;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
}
