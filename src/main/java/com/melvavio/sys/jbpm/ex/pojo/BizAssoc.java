/*
 * Persistent link between one business object and one jBPM process instance, carrying the
 * definition id and key, the instance id, a state and an owner. The query classes in this package
 * join it to the business entity, through boId or bizObject's id, and to its
 * historyProcessInstance. They filter on its columns to return business rows paired with history
 * records. Every property is a plain bean field with no validation or derived value.
 */
package com.melvavio.sys.jbpm.ex.pojo;

import java.io.Serializable;

import org.jbpm.api.history.HistoryProcessInstance;
import org.jbpm.pvm.internal.history.model.HistoryProcessInstanceImpl;
import org.jbpm.pvm.internal.model.ExecutionImpl;

/**
 * 
 * 业务数据类和流程关联
 *
 */
public class BizAssoc implements Serializable {
	private static final long serialVersionUID = 1L;

	private long dbid;

	private String processInstanceId;

	/**
	 * Business object id as a string; the participant query joins biz.id on it, and both queries
	 * filter on it through bussnessId.
	 */
	private String boId;
	
	private String processDefinitionId;

	private String processDefinitionKey;

	private HistoryProcessInstanceImpl historyProcessInstance;

	private ExecutionImpl processInstance;

	/**
	 * Mapped business entity; the history query matches its id against the business class
	 * identifier and can also filter on its class.
	 */
	private Object bizObject;

	private String state;

	private String owner;

	public BizAssoc() {
	}

	/**
	 * Leaves boId, processDefinitionKey and processInstance null; callers set them through the
	 * setters.
	 */
	public BizAssoc(long dbid, String processInstanceId,
			String processDefinitionId, HistoryProcessInstanceImpl his,
			Object bizObject, String state, String owner) {
		this.dbid = dbid;
		this.processInstanceId = processInstanceId;
		this.processDefinitionId = processDefinitionId;
		this.historyProcessInstance = his;
		this.bizObject = bizObject;
		this.state = state;
		this.owner = owner;
	}

	public long getDbid() {
		return dbid;
	}

	public void setDbid(long dbid) {
		this.dbid = dbid;
	}

	public String getProcessInstanceId() {
		return processInstanceId;
	}

	public void setProcessInstanceId(String processInstanceId) {
		this.processInstanceId = processInstanceId;
	}

	public String getBoId() {
		return boId;
	}

	public void setBoId(String boId) {
		this.boId = boId;
	}

	public String getProcessDefinitionId() {
		return processDefinitionId;
	}

	public void setProcessDefinitionId(String processDefinitionId) {
		this.processDefinitionId = processDefinitionId;
	}

	public String getProcessDefinitionKey() {
		return processDefinitionKey;
	}

	public void setProcessDefinitionKey(String processKey) {
		this.processDefinitionKey = processKey;
	}

	/**
	 * Exposed as the API interface, while the setter takes the implementation type.
	 */
	public HistoryProcessInstance getHistoryProcessInstance() {
		return this.historyProcessInstance;
	}

	public void setHistoryProcessInstance(
			HistoryProcessInstanceImpl historyProcessInstance) {
		this.historyProcessInstance = historyProcessInstance;
	}

	public Object getBizObject() {
		return bizObject;
	}

	public void setBizObject(Object businessObject) {
		this.bizObject = businessObject;
	}

	public ExecutionImpl getProcessInstance() {
		return processInstance;
	}

	public void setProcessInstance(ExecutionImpl processInstance) {
		this.processInstance = processInstance;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getOwner() {
		return owner;
	}

	public void setOwner(String owner) {
		this.owner = owner;
	}

}
