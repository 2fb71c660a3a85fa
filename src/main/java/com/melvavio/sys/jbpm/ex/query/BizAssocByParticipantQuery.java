/*
 * Fluent query contract for business rows whose process instance has history tasks, optionally
 * restricted to the assignee passed to the implementation's constructor. Filters return the query
 * for chaining, and list returns rows of business object and history process instance.
 */
package com.melvavio.sys.jbpm.ex.query;

import java.util.List;

/**
 * 查询当前可作为参与者的任务
 * 
 */

public interface BizAssocByParticipantQuery {
	/**
	 * Alias-prefixed history property names for ordering.
	 */
	public static final String PROPERTY_START_TIME = "hpi.startTime";

	public static final String PROPERTY_End_TIME = "hpi.endTime";

	public static final String PROPERTY_STATE = "hpi.state";

	/**
	 * Alias of the business entity, for use in bizWhereClause fragments and ordering.
	 */
	public static final String BIZOBECT_ALIAS = "biz";

	public BizAssocByParticipantQuery processDefinitionId(
			String processDefinitionId);

	/**
	 * Adds a condition on the class of the linked business object.
	 */
	public BizAssocByParticipantQuery useClassCondition(
			boolean useClassCondition);

	public List<Object[]> list();

	Object uniqueResult();

	public long count();

	BizAssocByParticipantQuery page(int firstResult, int maxResults);

	public BizAssocByParticipantQuery processInstanceId(String processInstanceId);

	public BizAssocByParticipantQuery bussnessId(String bussnessId);

	public BizAssocByParticipantQuery owner(String owner);

	public BizAssocByParticipantQuery orderDesc(String property);

	public BizAssocByParticipantQuery orderAsc(String property);

	public BizAssocByParticipantQuery processDefinitionKey(
			String processDefinitionKey);

	public BizAssocByParticipantQuery bizWhereClause(String jql,
			Object... params);

}
