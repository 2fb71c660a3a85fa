/*
 * Builds and runs an HQL query that cross-joins BizAssoc, the business entity class and TaskImpl,
 * returning business object and task pairs (or a task count) for tasks of the associated process
 * instance. Fluent setters record filters; hql() turns the non-null ones into where clauses, and
 * applyParameters binds values by position in the same order. The candidate filter makes hql()
 * look up the candidate's groups and store their ids in groupIds, which applyParameters then
 * reads, so the two must stay in step.
 */
package com.melvavio.sys.jbpm.ex.query;

import com.melvavio.sys.jbpm.ex.pojo.BizAssoc;

import java.util.ArrayList;
import java.util.List;

import org.hibernate.Query;
import org.jbpm.api.identity.Group;
import org.jbpm.internal.log.Log;
import org.jbpm.pvm.internal.env.EnvironmentImpl;
import org.jbpm.pvm.internal.identity.spi.IdentitySession;
import org.jbpm.pvm.internal.query.Page;
import org.jbpm.pvm.internal.task.ParticipationImpl;
import org.jbpm.pvm.internal.task.TaskImpl;

public class BizAssocByTaskQueryImpl extends AbstractCustomBizQuery implements
		BizAssocByTaskQuery {
	private static final Log log = Log.getLog(BizAssocByTaskQueryImpl.class
			.getName());

	/**
	 * Set true by unassigned(), and by assignee() or candidate() whenever no assignee is held;
	 * hql() then adds "task.assignee is null" unless an assignee-only filter applies.
	 */
	protected boolean unassigned;
	protected String assignee;
	protected String candidate;
	protected Boolean suspended;
	protected String executionId;
	protected String processInstanceId;
	protected String processDefinitionId;
	private String processDefinitionKey;
	protected String activityName;
	/**
	 * Mutually exclusive with activityName: each setter clears the other, so at most one activity
	 * filter is emitted.
	 */
	protected String[] activityNames;
	/**
	 * Appended to the where clause as given; its ? placeholders are bound last, from bizParams.
	 */
	protected String bizWhereClause;
	private Object[] bizParams;

	/**
	 * Written by hql() from the candidate's groups and read by applyParameters; null when the
	 * candidate has no groups.
	 */
	protected List<String> groupIds;

	public BizAssocByTaskQueryImpl(String allEntityClassName) {
		super(allEntityClassName);
	}

	public BizAssocByTaskQueryImpl(Class<?> allEntityClass) {
		super(allEntityClass);
	}

	public BizAssocByTaskQuery bizWhereClause(String bizWhereClause,
			Object... bizParams) {
		this.bizWhereClause = bizWhereClause;
		this.bizParams = bizParams;
		return this;
	}

	public BizAssocByTaskQuery assignee(String assignee) {
		this.assignee = assignee;
		this.unassigned = (assignee == null);
		return this;
	}

	public BizAssocByTaskQuery candidate(String userId) {
		this.candidate = userId;
		// Recomputed from the current assignee, so candidate() alone leaves unassigned true and
		// the task must also have no assignee.
		this.unassigned = (this.assignee == null);
		return this;
	}

	public BizAssocByTaskQuery executionId(String executionId) {
		this.executionId = executionId;
		return this;
	}

	public BizAssocByTaskQuery processInstanceId(String processInstanceId) {
		this.processInstanceId = processInstanceId;
		return this;
	}

	public BizAssocByTaskQuery processDefinitionId(String processDefinitionId) {
		this.processDefinitionId = processDefinitionId;
		return this;
	}

	public BizAssocByTaskQuery processDefinitionKey(
			String processDefinitionKey) {
		this.processDefinitionKey = processDefinitionKey;
		return this;
	}

	public BizAssocByTaskQuery activityName(String activityName) {
		this.activityName = activityName;
		this.activityNames = null;
		return this;
	}

	public BizAssocByTaskQuery activityNames(String[] activityNames) {
		this.activityNames = activityNames;
		this.activityName = null;
		return this;
	}

	public BizAssocByTaskQuery unassigned() {
		this.assignee = null;
		this.unassigned = true;
		return this;
	}

	public BizAssocByTaskQuery suspended() {
		this.suspended = Boolean.valueOf(true);
		return this;
	}

	public BizAssocByTaskQuery notSuspended() {
		this.suspended = Boolean.valueOf(false);
		return this;
	}

	/**
	 * The property is validated and prefixed with "task.", so ordering is always on task fields.
	 */
	public BizAssocByTaskQuery orderAsc(String property) {
		this.orderByClause = new StringBuilder("task.").append(checkProperty(property))
				.append(" asc ").toString();
		return this;
	}

	public BizAssocByTaskQuery orderDesc(String property) {
		this.orderByClause = new StringBuilder("task.").append(checkProperty(property))
				.append(" desc ").toString();
		return this;
	}

	/**
	 * The property is concatenated into HQL, so only identifier characters and dots are accepted:
	 * "createTime" or "execution.id" pass, while "name desc" fails on the space and null or ""
	 * fail outright.
	 */
	private static String checkProperty(String property) {
		if (property == null || property.length() == 0) {
			throw new IllegalArgumentException("invalid order property: " + property);
		}
		for (int i = 0; i < property.length(); i++) {
			char c = property.charAt(i);
			if (!(Character.isJavaIdentifierPart(c) || c == '.')) {
				throw new IllegalArgumentException("invalid order property: " + property);
			}
		}
		return property;
	}

	public BizAssocByTaskQuery page(int firstResult, int maxResults) {
		this.page = new Page(firstResult, maxResults);
		return this;
	}

	/**
	 * Positions follow the placeholder order hql() emits. Example: candidate "u1" in groups g1 and
	 * g2 plus executionId "e1" binds 0=u1, 1=g1, 2=g2, 3=e1.
	 */
	protected void applyParameters(Query query) {
		int pn = 0;
		if (candidate != null) {
			// Bound first because, with both set, the candidate clause opens with "task.assignee=?
			// or".
			if (assignee != null) {
				query.setString(pn++, assignee);
			}
			log.debug(new StringBuilder(
					"setting parameter candidateUserId: ").append(candidate)
					.toString());
			query.setString(pn++, candidate);
			if (groupIds != null) {
				for (String groupId : groupIds) {
					query.setString(pn++, groupId);
				}
			}
		}
		if (executionId != null) {
			query.setString(pn++, executionId);
		}
		if (processInstanceId != null) {
			query.setString(pn++, processInstanceId);
		}
		if (activityName != null) {
			query.setString(pn++, activityName);
		} else if ((activityNames != null) && (activityNames.length > 0)) {
			for (int i = 0; i < activityNames.length; i++) {
				query.setString(pn++, activityNames[i]);
			}
		}
		if (processDefinitionId != null) {
			query.setString(pn++, processDefinitionId);
		}
		if (processDefinitionKey != null) {
			query.setString(pn++, processDefinitionKey);
		}
		// The assignee is bound here only without a candidate, matching the separate assignee
		// clause in hql().
		if ((assignee != null) && (candidate == null)) {
			query.setString(pn++, assignee);
		}
		if ((bizParams != null) && (bizParams.length > 0)) {
			for (Object para : bizParams) {
				// setParameter lets Hibernate infer each value's type, as bizParams can hold any
				// objects.
				query.setParameter(pn++, para);
			}
		}
	}

	/**
	 * Each where clause is appended in the same order applyParameters binds values, so adding a
	 * filter means changing both methods at the same position.
	 */
	public String hql() {
		StringBuilder hql = new StringBuilder();
		if (this.count) {
			hql.append("select count(task) from ");
		} else {
			hql.append("select biz,task from ");
		}
		hql.append(BizAssoc.class.getName()).append(" as ba,");
		hql.append(this.className).append(" as biz,");
		hql.append(TaskImpl.class.getName()).append(" as task ");

		if (candidate != null) {
			StringBuilder shql = new StringBuilder();
			if (assignee != null)
				shql.append("(task.assignee=? or ");
			else {
				shql.append('(');
			}
			shql.append("task.assignee is null and exists (select stask.id from ");
			shql.append(ParticipationImpl.class.getName());
			shql.append(
					" as participant join participant.task as stask where stask=task and ");
			// Requires a current jBPM environment providing an IdentitySession; the groups found
			// here decide the placeholders in this clause.
			IdentitySession identitySession = (IdentitySession) EnvironmentImpl
					.getFromCurrent(IdentitySession.class);
			List<Group> groups = identitySession.findGroupsByUser(candidate);
			shql.append(" participant.type = 'candidate' and ");
			if (!groups.isEmpty()) {
				shql.append("(participant.userId = ? or participant.groupId in (");
				this.groupIds = new ArrayList<String>();
				for (Group group : groups) {
					shql.append("?,");
					this.groupIds.add(group.getId());
				}
				// Drops the trailing comma, so two groups give "in (?,?)".
				shql.deleteCharAt(shql.length() - 1);
				shql.append("))");
			} else {
				this.groupIds = null;
				shql.append(" participant.userId = ? ");
			}
			shql.append(")) ");

			appendWhereClause(shql.toString(), hql);
		}
		// Links each association to its business object by id.
		appendWhereClause("ba.boId=biz.id", hql);

		if (useClassCondition) {
			appendWhereClause("ba.bizObject.class='"
					+ this.className + "'", hql);
		}
		// Restricts tasks to the association's process instance, tying the three entities
		// together.
		appendWhereClause("ba.processInstance=task.processInstance", hql);
		if (suspended != null) {
			if (suspended.booleanValue())
				appendWhereClause("task.state = 'suspended' ", hql);
			else {
				appendWhereClause("task.state != 'suspended' ", hql);
			}
		}
		if (executionId != null) {
			appendWhereClause("task.execution.id = ?", hql);
		}
		if (processInstanceId != null) {
			appendWhereClause("task.processInstance.id =?", hql);
		}
		if (activityName != null) {
			appendWhereClause("task.activityName =?", hql);
		} else if ((activityNames != null) && (activityNames.length > 0)) {
			// Emits one placeholder per name: the loop adds n-1 "?," and the final "?)" closes it,
			// so three names give "in (?,?,?)".
			appendWhereClause("task.activityName in (", hql);
			for (int i = 1; i < activityNames.length; i++) {
				hql.append("?,");
			}
			hql.append("?) ");
		}
		if (processDefinitionId != null) {
			appendWhereClause("ba.processDefinitionId = ?", hql);
		}
		if (processDefinitionKey != null) {
			appendWhereClause("ba.processDefinitionKey=?", hql);
		}
		if ((assignee != null) && (candidate == null)) {
			appendWhereClause("task.assignee =?", hql);
		} else if (unassigned) {
			appendWhereClause("task.assignee is null ", hql);
		}
		if (bizWhereClause != null) {
			appendWhereClause(bizWhereClause, hql);
		}

		// Ordering is skipped for counts.
		if (!this.count) {
			appendOrderByClause(hql);
		}
		String hqlQuery = hql.toString();
		log.debug(hqlQuery);
		return hqlQuery;
	}

	/**
	 * Each row comes from the "select biz,task" form, so elements are pairs unless count is set.
	 */
	public List<?> list() {
		return untypedList();
	}

	public Object uniqueResult() {
		return untypedUniqueResult();
	}
}
