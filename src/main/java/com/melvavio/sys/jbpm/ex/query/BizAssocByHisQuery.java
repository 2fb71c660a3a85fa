/*
 * Fluent query contract for business rows joined to their process history. Each filter method
 * narrows the result and returns the query for chaining, and list, uniqueResult or count runs it.
 * Rows pair the business object with its history process instance. The constants give the aliases
 * and ordering properties those rows use.
 */
package com.melvavio.sys.jbpm.ex.query;

import java.util.Date;
import java.util.List;

public interface BizAssocByHisQuery {

	/**
	 * Alias of the business entity in the generated HQL; prefix properties with it in
	 * bizWhereClause fragments and ordering.
	 */
	public static final String BIZOBECT_ALIAS = "biz";

	public static final String HISPROCINS_NAME = "hpi";

	public static final String PROPERTY_START_TIME = HISPROCINS_NAME
			+ ".startTime";

	public static final String PROPERTY_End_TIME = HISPROCINS_NAME + ".endTime";

	/**
	 * Lowercase "state" here matches the hpi.state the generated filter uses.
	 */
	public static final String PROPERTY_STATE = HISPROCINS_NAME + ".state";

	BizAssocByHisQuery processDefinitionId(String processDefinitionId);

	BizAssocByHisQuery processInstanceId(String processInstance);

	BizAssocByHisQuery state(String state);

	BizAssocByHisQuery bussnessId(String bussnessId);

	BizAssocByHisQuery ended();

	BizAssocByHisQuery endedBefore(Date endedBefore);

	BizAssocByHisQuery endedAfter(Date endedAfter);

	BizAssocByHisQuery page(int firstResult, int maxResults);

	BizAssocByHisQuery bizWhereClause(String jql, Object... params);

	List<?> list();

	Object uniqueResult();

	long count();

	BizAssocByHisQuery orderAsc(String property);

	BizAssocByHisQuery orderDesc(String property);

	BizAssocByHisQuery processDefinitionKey(String processDefinitionKey);
}
