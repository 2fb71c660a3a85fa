/*
 * Fluent criteria for looking up BizAssoc records: each setter returns the query for chaining, and
 * list, uniqueResult or count runs it.
 */
package com.melvavio.sys.jbpm.ex.query;

import com.melvavio.sys.jbpm.ex.pojo.BizAssoc;

import java.util.List;

public abstract interface BizAssocQuery {
	public abstract List<BizAssoc> list();

	public abstract BizAssoc uniqueResult();

	public abstract BizAssocQuery dbId(long paramLong);

	public abstract BizAssocQuery processInstanceId(String paramString);

	public abstract BizAssocQuery processDefinitionId(String paramString);

	/**
	 * Asks that each result's business object be loaded along with it.
	 */
	public abstract BizAssocQuery initBiz();

	public abstract BizAssocQuery className(String paramString);

	public abstract BizAssocQuery bizId(String paramString);

	public abstract long count();

	public abstract BizAssocQuery processDefinitionKey(String paramString);
}
