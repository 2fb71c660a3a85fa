/*
 * Builds the HQL for BizAssocByParticipantQuery. It joins BizAssoc and its history process
 * instance to the business class through boId, keeping only process instances that have a matching
 * history task. The optional assignee, set only through the constructors, restricts that task
 * check to tasks assigned to one user. As in the history query, hql() and applyParameters() must
 * emit the same conditions in the same order, because parameters bind by position.
 */
package com.melvavio.sys.jbpm.ex.query;

import com.melvavio.sys.jbpm.ex.pojo.BizAssoc;

import java.util.List;

import org.hibernate.Query;
import org.jbpm.pvm.internal.history.model.HistoryTaskImpl;
import org.jbpm.pvm.internal.history.model.HistoryTaskInstanceImpl;
import org.jbpm.pvm.internal.query.Page;

public class BizAssocByParticipantQueryImpl extends AbstractCustomBizQuery
		implements BizAssocByParticipantQuery {
	/**
	 * Set only by the two-argument constructors; null means any history task of the instance
	 * qualifies.
	 */
	private String assignee;

	private String processDefinitionId;

	private String processDefinitionKey;

	private String processInstanceId;

	private String bussnessId;

	private String owner;

	protected String bizWhereClause;
	private Object[] bizParams;

	public BizAssocByParticipantQueryImpl(String className) {
		super(className);
	}

	public BizAssocByParticipantQueryImpl(Class<?> clazz) {
		super(clazz);
	}

	public BizAssocByParticipantQueryImpl(String className, String participator) {
		super(className);
		this.assignee = participator;
	}

	public BizAssocByParticipantQueryImpl(Class<?> clazz, String participator) {
		super(clazz);
		this.assignee = participator;
	}

	public BizAssocByParticipantQuery processDefinitionId(
			String processDefinitionId) {
		this.processDefinitionId = processDefinitionId;
		return this;
	}

	public BizAssocByParticipantQuery processDefinitionKey(
			String processDefinitionKey) {
		this.processDefinitionKey = processDefinitionKey;
		return this;
	}

	public BizAssocByParticipantQuery processInstanceId(String processInstanceId) {
		this.processInstanceId = processInstanceId;
		return this;
	}

	public BizAssocByParticipantQuery bussnessId(String bussnessId) {
		this.bussnessId = bussnessId;
		return this;
	}

	public BizAssocByParticipantQuery owner(String owner) {
		this.owner = owner;
		return this;
	}

	public BizAssocByParticipantQuery useClassCondition(boolean useClassCondition) {
		this.useClassCondition = useClassCondition;
		return this;
	}

	public BizAssocByParticipantQuery orderAsc(String property) {
		addOrderByClause(property + " asc");
		return this;
	}

	public BizAssocByParticipantQuery orderDesc(String property) {
		addOrderByClause(property + " desc");
		return this;
	}

	public BizAssocByParticipantQuery bizWhereClause(String jql,
			Object... params) {
		this.bizWhereClause = jql;
		this.bizParams = params;
		return this;
	}

	protected void applyParameters(Query query) {
		// The assignee binds first because its placeholder sits inside the exists subquery, which
		// comes before every other placeholder. Example: with assignee, bussnessId and one biz
		// param set, they bind at positions 0, 1 and 2.
		int pn = 0;

		if (assignee != null) {
			query.setString(pn++, assignee);
		}

		if (processDefinitionId != null) {
			query.setString(pn++, processDefinitionId);
		}
		if (processInstanceId != null) {
			query.setString(pn++, processInstanceId);
		}

		if (processDefinitionKey != null) {
			query.setString(pn++, processDefinitionKey);
		}

		if (bussnessId != null) {
			query.setString(pn++, bussnessId);
		}
		if (owner != null) {
			query.setString(pn++, owner);
		}

		if (bizWhereClause != null) {
			if (bizParams != null && bizParams.length > 0) {
				for (int i = 0; i < bizParams.length; i++) {
					query.setParameter(pn++, bizParams[i]);
				}
			}
		}
	}

	public String hql() {
		StringBuilder hql = new StringBuilder();
		if (count) {
			hql.append("select count(*)");
		} else
			hql.append("select biz,hpi ");

		hql.append("from ").append(BizAssoc.class.getName()).append(" as ba ")
				.append("join ba.historyProcessInstance as hpi ").append(",")
				.append(className).append(" as biz ");

		// This must be the first where condition, because the exists clause below is appended with
		// a literal "and" and relies on the where clause already being open.
		appendWhereClause("ba.boId=biz.id", hql);

		if (this.useClassCondition) {
			appendWhereClause("ba.bizObject.class=" + this.className, hql);
		}

		// A history task instance of the same process instance matches a task htask that is either
		// its own task or a subtask of it whose superTaskDbid points at that task, so an assignee
		// of a subtask also qualifies.
		hql
				.append(" and exists(select htask.dbid from ")
				.append(HistoryTaskInstanceImpl.class.getName()).append(
						" as htins,").append(HistoryTaskImpl.class.getName())
				.append(" as htask").append(
						" where  htins.historyProcessInstance=ba.historyProcessInstance").append(
						" and (htins.historyTask.id=htask.id or htins.historyTask.id=htask.superTaskDbid)");

		if (assignee != null) {
			// Both branches write the closing parenthesis of the exists subquery.
			hql.append(" and htask.assignee=?)");
		} else {
			hql.append(")");
		}

		if (processDefinitionId != null) {
			appendWhereClause("ba.processDefinitionId=?", hql);
		}
		if (processInstanceId != null) {
			appendWhereClause("ba.processInstanceId=?", hql);
		}

		if (processDefinitionKey != null) {
			appendWhereClause("ba.processDefinitionKey=?", hql);
		}
		if (bussnessId != null) {
			// Together with the join on boId, this also pins biz.id to the given business id.
			appendWhereClause("ba.boId=?", hql);
		}
		if (owner != null) {
			appendWhereClause("ba.owner=?", hql);
		}

		if (bizWhereClause != null) {
			appendWhereClause(bizWhereClause, hql);
		}

		if (!count && !uniqueResult) {
			appendOrderByClause(hql);
		}

		return hql.toString();
	}

	public List<Object[]> list() {

		// Unchecked cast: each row is [biz, hpi] unless the query is counting.
		return (List<Object[]>) untypedList();
	}

	public Object uniqueResult() {
		return untypedUniqueResult();

	}

	public BizAssocByParticipantQuery page(int firstResult, int maxResults) {
		this.page = new Page(firstResult, maxResults);

		return this;
	}

}
