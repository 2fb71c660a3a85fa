/*
 * Builds and runs the HQL for BizAssocByHisQuery. It joins the business class named at
 * construction to BizAssoc and its history process instance, adding one positional condition for
 * each filter that was set. hql() and applyParameters() must add the same optional conditions in
 * the same order, since parameters are bound by position, and the caller's bizWhereClause
 * parameters are bound last. Results are [biz, hpi] pairs, or a count when the inherited count
 * flag is set.
 */
package com.melvavio.sys.jbpm.ex.query;

import com.melvavio.sys.jbpm.ex.pojo.BizAssoc;

import java.util.Date;
import java.util.List;

import org.hibernate.Query;
import org.jbpm.pvm.internal.query.Page;

public class BizAssocByHisQueryImpl extends AbstractCustomBizQuery implements
		BizAssocByHisQuery {
	protected String processDefinitionId;

	protected String processDefinitionKey;

	protected String state;

	protected String processInstanceId;

	protected String bussnessId;

	protected String owner;

	protected boolean ended;

	protected Date endedBefore;

	protected Date endedAfter;

	protected String bizWhereClause;
	private Object[] bizParams;

	public BizAssocByHisQueryImpl(String className) {
		super(className);
	}

	public BizAssocByHisQuery processDefinitionId(String processDefinitionId) {
		this.processDefinitionId = processDefinitionId;
		return this;
	}

	public BizAssocByHisQuery processInstanceId(String processInstanceId) {
		this.processInstanceId = processInstanceId;
		return this;
	}

	public BizAssocByHisQuery processDefinitionKey(String processDefinitionKey) {
		this.processDefinitionKey = processDefinitionKey;
		return this;
	}

	public BizAssocByHisQuery state(String state) {
		this.state = state;
		return this;
	}

	public BizAssocByHisQuery bussnessId(String bussnessId) {
		this.bussnessId = bussnessId;
		return this;
	}

	/**
	 * Clears both date bounds.
	 */
	public BizAssocByHisQuery ended() {
		this.ended = true;
		this.endedAfter = null;
		this.endedBefore = null;
		return this;
	}

	/**
	 * Calling ended() afterwards discards this bound, while calling ended() first and then this
	 * keeps both.
	 */
	public BizAssocByHisQuery endedBefore(Date endedBefore) {
		this.endedBefore = endedBefore;
		return this;
	}

	public BizAssocByHisQuery endedAfter(Date endedAfter) {
		this.endedAfter = endedAfter;
		return this;
	}

	public BizAssocByHisQuery bizWhereClause(String jql, Object... params) {
		this.bizWhereClause = jql;
		this.bizParams = params;
		return this;
	}

	/**
	 * Not declared on BizAssocByHisQuery, so callers need the implementation type to filter by
	 * owner.
	 */
	public BizAssocByHisQuery owner(String owner) {
		this.owner = owner;
		return this;
	}

	public BizAssocByHisQuery orderAsc(String property) {
		addOrderByClause(property + " asc");
		return this;
	}

	public BizAssocByHisQuery orderDesc(String property) {
		addOrderByClause(property + " desc");
		return this;
	}

	protected void applyParameters(Query query) {
		// Example: with processDefinitionId and owner set and one biz param, they bind at
		// positions 0, 1 and 2, matching the order of the placeholders in hql().
		int paramPos = 0; // Position of the parameter

		if (processDefinitionId != null) {
			query.setString(paramPos++, processDefinitionId);
		}
		if (bussnessId != null) {
			query.setString(paramPos++, bussnessId);
		}
		if (processInstanceId != null) {
			query.setString(paramPos++, processInstanceId);
		}
		if (processDefinitionKey != null) {
			query.setString(paramPos++, processDefinitionKey);
		}
		if (state != null) {
			query.setString(paramPos++, state);
		}
		if (owner != null) {
			query.setString(paramPos++, owner);
		}
		if (endedBefore != null) {
			query.setTimestamp(paramPos++, endedBefore);
		}
		if (endedAfter != null) {
			query.setTimestamp(paramPos++, endedAfter);
		}
		if (bizWhereClause != null) {
			if (bizParams != null && bizParams.length > 0) {
				for (int i = 0; i < bizParams.length; i++) {
					query.setParameter(paramPos++, bizParams[i]);
				}
			}
		}
	}

	public String hql() {
		StringBuilder hql = new StringBuilder(100);
		hql.append("select ");
		if (count)
			hql.append("count(*) ");
		else
			hql.append("biz,hpi ");

		hql.append("from ").append(className).append(" as biz,")
				.append(BizAssoc.class.getName()).append(" as ba ").append(
						"join ba.historyProcessInstance as hpi ");

		// The business entity's identifier name comes from Hibernate metadata, for example biz.id,
		// and is matched against the id of ba.bizObject.
		String idName = BIZOBECT_ALIAS + '.'
				+ getIdentifierName(this.className);

		appendWhereClause(idName + "=ba.bizObject.id", hql);

		// This class never sets useClassCondition, so the class filter applies only if a subclass
		// enables it.
		if (useClassCondition) {
			appendWhereClause("ba.bizObject.class='" + this.className + "'",
					hql);
		}
		if (processDefinitionId != null) {
			appendWhereClause("ba.processDefinitionId=?", hql);
		}
		if (bussnessId != null) {
			appendWhereClause("ba.boId=?", hql);
		}

		if (processInstanceId != null) {
			appendWhereClause("ba.processInstanceId=?", hql);
		}
		if (processDefinitionKey != null) {
			appendWhereClause("ba.processDefinitionKey=?", hql);
		}
		if (state != null) {
			appendWhereClause("hpi.state=?", hql);
		}

		if (owner != null) {
			appendWhereClause("ba.owner=?", hql);
		}
		// 只查询已经完结的
		if (ended) {
			// This condition has no placeholder, so it needs no matching step in applyParameters.
			appendWhereClause(" hpi.endTime is not null", hql);
		}
		if (endedBefore != null) {
			appendWhereClause("hpi.endTime<?", hql);
		}
		if (endedAfter != null) {
			appendWhereClause("hpi.endTime>?", hql);
		}

		// The caller's fragment goes after all built-in conditions, so its ? placeholders take the
		// positions after theirs.
		if (bizWhereClause != null) {
			appendWhereClause(bizWhereClause, hql);
		}

		// Ordering is appended even for count queries, unlike in the participant query.
		appendOrderByClause(hql);
		return hql.toString();
	}

	public List<?> list() {

		return untypedList();
	}

	public Object uniqueResult() {
		return untypedUniqueResult();

	}

	public BizAssocByHisQuery page(int firstResult, int maxResults) {
		// Replaces any earlier paging.
		this.page = new Page(firstResult, maxResults);

		return this;
	}

}
