/*
 * Serializable record of a numbering sequence's settings and running state, stored in wrapper
 * types so each value can be null. It only stores values; no method here computes, advances or
 * resets a number.
 */
package com.melvavio.sys.pojo;

import java.io.Serializable;
import java.util.Date;

/**
 * @comments 生成流水号
 * 
 */
public class SysNumbering implements Serializable {
	/**
	 * Fixed at 1L, so serialized instances keep the same stream class identifier when fields are
	 * added.
	 */
	private static final long serialVersionUID = 1L;
	private String numId;
	private String name;// 流水号名称
	private Integer numType; // 流水号类型
	private Date relateDate; // 关联日期
	private Integer countMode; // 流水重置方式

	private String pattern; // 模式
	/**
	 * The Long, Integer and Boolean fields default to null, so unboxing getNextValue, getPrefetch
	 * or getIsCycle into a primitive throws NullPointerException until the matching setter has
	 * run.
	 */
	private Long nextValue;// 下个流水号的值
	private Integer prefetch; // 预提取缓存大小
	private Boolean isCycle; // 是否循环
	private Integer dbVersion;// 数据库版本

	public String getNumId() {
		return numId;
	}

	public void setNumId(String numId) {
		this.numId = numId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Integer getNumType() {
		return numType;
	}

	public void setNumType(Integer numType) {
		this.numType = numType;
	}

	public Date getRelateDate() {
		return relateDate;
	}

	public void setRelateDate(Date relateDate) {
		this.relateDate = relateDate;
	}

	public Integer getCountMode() {
		return countMode;
	}

	/**
	 * The parameter is named resetMode, but the value is stored in countMode, which getCountMode
	 * returns.
	 */
	public void setCountMode(Integer resetMode) {
		this.countMode = resetMode;
	}

	public String getPattern() {
		return pattern;
	}

	public void setPattern(String pattern) {
		this.pattern = pattern;
	}

	public Long getNextValue() {
		return nextValue;
	}

	public void setNextValue(Long nextValue) {
		this.nextValue = nextValue;
	}

	public Integer getPrefetch() {
		return prefetch;
	}

	public void setPrefetch(Integer prefetch) {
		this.prefetch = prefetch;
	}

	public Boolean getIsCycle() {
		return isCycle;
	}

	public void setIsCycle(Boolean isCycle) {
		this.isCycle = isCycle;
	}

	public Integer getDbVersion() {
		return dbVersion;
	}

	public void setDbVersion(Integer dbVersion) {
		this.dbVersion = dbVersion;
	}


}
