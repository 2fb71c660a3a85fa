package com.melvavio.sys.jbpm.ex.query;

import java.util.List;

public interface BizAssocByTaskQuery {

	public static final String BIZOBECT_ALIAS = "biz";

	/** selects only the active tasks that are assigned to the given user */
	public BizAssocByTaskQuery assignee(String user);

	/**
	 * selects only the enabledtasks that the given user as candidate = in the
	 * assigned groups of this user.
	 */
	public BizAssocByTaskQuery candidate(String user);

	/**
	 * Takes an execution id, despite the parameter name.
	 */
	public BizAssocByTaskQuery executionId(String processInstanceId);

	public BizAssocByTaskQuery processInstanceId(String processInstanceId);

	/**
	 * Takes a process definition id, despite the parameter name.
	 */
	public BizAssocByTaskQuery processDefinitionId(String processInstanceId);

	public BizAssocByTaskQuery activityName(String activityName);

	public BizAssocByTaskQuery unassigned();

	public BizAssocByTaskQuery suspended();

	public BizAssocByTaskQuery notSuspended();

	/** applies a natural order on the given ascending property */

	public BizAssocByTaskQuery orderAsc(String propertyName);

	/** applies a natural order on the given descending property */
	public BizAssocByTaskQuery orderDesc(String propertyName);

	/**
	 * firstResult is a zero-based offset, and maxResults caps the number of rows.
	 */
	public BizAssocByTaskQuery page(int firstResult, int maxResults);

	/** number of tasks in the query result. */
	public long count();

	/** execute the query and return the resulting tasks */

	public List<?> list();

	/** execute the query and return the result */

	public Object uniqueResult();

	/**
	 * The jql is appended verbatim, and its params are bound in order after the built-in filters.
	 */
	public BizAssocByTaskQuery bizWhereClause(String jql,Object ...params);

	public BizAssocByTaskQuery processDefinitionKey(String processDefinitionKey);
	
	/**
	 * Matches any of the given activity names.
	 */
	public BizAssocByTaskQuery activityNames(String[] activityNames);
}
