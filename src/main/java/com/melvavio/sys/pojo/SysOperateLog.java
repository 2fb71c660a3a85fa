/*
 * Serializable record of one logged operation, holding who performed it, when, which entry and key
 * it touched, a message and a visibility value. The nine-argument constructor fills every field
 * except logId, which stays null until setLogId. The no-argument constructor leaves all object
 * fields null and visibility at zero.
 */
package com.melvavio.sys.pojo;

import java.io.Serializable;
import java.util.Date;

/**
 * @comments 操作日志
 * 
 */
public class SysOperateLog implements Serializable {
	private String logId;
	private String type;// 操作类型
	private Date operateDate; // 操作时间
	/**
	 * Holds the whole SysUser object rather than an id, so serializing a log also writes the
	 * referenced user, which must itself be serializable unless it is null.
	 */
	private com.melvavio.sys.pojo.SysUser operator; // 操作人
	private String srcName;// 标题

	private String srcEntry; // 入口名称(点击进入操作的链接名)
	private String srcKey;	// 关键字
	private String srcValue; // 关键字值
	private String message; // 操作信息
	/**
	 * Primitive long, so unlike the other fields it cannot be null, and it is 0 in an instance
	 * built with the no-argument constructor.
	 */
	private long visibility; // 可视范围

	public SysOperateLog() {
	}

	/**
	 * 全参构造函数
	 * 
	 * @param type
	 * @param operateDate
	 * @param operator
	 * @param srcName
	 * @param srcEntry
	 * @param srcKey
	 * @param srcValue
	 * @param message
	 * @param visibility
	 */
	public SysOperateLog(String type, Date operateDate,
			com.melvavio.sys.pojo.SysUser operator, String srcName,
			String srcEntry, String srcKey, String srcValue, String message,
			long visibility) {
		// Calls Object's constructor, which Java would insert anyway; the assignments below follow
		// the parameter order.
		super();
		this.type = type;
		this.operateDate = operateDate;
		this.operator = operator;
		this.srcName = srcName;
		this.srcEntry = srcEntry;
		this.srcKey = srcKey;
		this.srcValue = srcValue;
		this.message = message;
		this.visibility = visibility;
	}

	public String getLogId() {
		return logId;
	}

	public void setLogId(String logId) {
		this.logId = logId;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public Date getOperateDate() {
		return operateDate;
	}

	public void setOperateDate(Date operateDate) {
		this.operateDate = operateDate;
	}

	public com.melvavio.sys.pojo.SysUser getOperator() {
		return operator;
	}

	public void setOperator(com.melvavio.sys.pojo.SysUser operator) {
		this.operator = operator;
	}

	public String getSrcName() {
		return srcName;
	}

	public void setSrcName(String srcName) {
		this.srcName = srcName;
	}

	public String getSrcEntry() {
		return srcEntry;
	}

	public void setSrcEntry(String srcEntry) {
		this.srcEntry = srcEntry;
	}

	public String getSrcKey() {
		return srcKey;
	}

	public void setSrcKey(String srcKey) {
		this.srcKey = srcKey;
	}

	public String getSrcValue() {
		return srcValue;
	}

	public void setSrcValue(String srcValue) {
		this.srcValue = srcValue;
	}

	public String getMessage() {
		return message;
	}

	/**
	 * Whatever the parameter name deleteValue suggests, the value is stored in message, which
	 * getMessage returns.
	 */
	public void setMessage(String deleteValue) {
		this.message = deleteValue;
	}

	public long getVisibility() {
		return visibility;
	}

	public void setVisibility(long visibility) {
		this.visibility = visibility;
	}

}
