/*
 * Finds BizAssoc records by building HQL from whichever criteria are non-null, binding their
 * values positionally in the same order, and running it in a Hibernate session. With initBiz set,
 * execute forces each returned association's business object to load.
 */
package com.melvavio.sys.jbpm.ex.query;

import com.melvavio.sys.jbpm.ex.pojo.BizAssoc;

import java.util.List;

import org.hibernate.Hibernate;
import org.hibernate.Query;
import org.hibernate.Session;

public class BizAssocQueryImpl extends AbstractCustomQuery implements
		BizAssocQuery {
	/**
	 * Boxed so that null means no id filter.
	 */
	private Long dbId;
	private String processInstanceId;
	private String processDefinitionId;
	private String processDefinitionKey;
	private String bizId;
	private String className;
	private String owner;
	private String state;
	private boolean initBiz = false;

	public BizAssocQuery dbId(long dbId) {
		this.dbId = dbId;
		return this;
	}

	public BizAssocQuery processInstanceId(String processInstanceId) {
		this.processInstanceId = processInstanceId;
		return this;
	}

	public BizAssocQuery processDefinitionId(String processDefinitionId) {
		this.processDefinitionId = processDefinitionId;
		return this;
	}

	public BizAssocQuery processDefinitionKey(String processDefinitionKey) {
		this.processDefinitionKey = processDefinitionKey;
		return this;
	}

	public BizAssocQuery bizId(String bizId) {
		this.bizId = bizId;
		return this;
	}

	public BizAssocQuery className(String className) {
		this.className = className;
		return this;
	}

	/**
	 * owner and state are not part of BizAssocQuery, so callers need this class's type to use
	 * them.
	 */
	public BizAssocQuery owner(String owner) {
		this.owner = owner;
		return this;
	}

	public BizAssocQuery state(String state) {
		this.state = state;
		return this;
	}

	public BizAssocQuery initBiz() {
		this.initBiz = true;
		return this;
	}

	/**
	 * Binding order must match the clause order in hql(); dbId goes in as a long, the rest as
	 * strings.
	 */
	protected void applyParameters(Query query) {
		int pn = 0;
		if (this.dbId != null) {
			query.setLong(pn++, this.dbId.longValue());
		}
		if (this.processInstanceId != null) {
			query.setString(pn++, this.processInstanceId);
		}
		if (this.processDefinitionId != null) {
			query.setString(pn++, this.processDefinitionId);
		}

		if (this.processDefinitionKey != null) {
			query.setString(pn++, this.processDefinitionKey);
		}
		if (this.bizId != null) {
			query.setString(pn++, this.bizId);
		}
		if (this.className != null) {
			query.setString(pn++, this.className);
		}
		if (this.owner != null) {
			query.setString(pn++, this.owner);
		}
		if (this.state != null)
			query.setString(pn++, this.state);
	}

	public String hql() {
		StringBuilder hql = new StringBuilder();
		if (this.count) {
			hql.append("select count(*) ");
		} else {
			hql.append("select assoc ");
		}
		hql.append("from ").append(BizAssoc.class.getName()).append(" as assoc ");
		if (this.dbId != null) {
			appendWhereClause("assoc.dbid=?", hql);
		}
		if (this.processInstanceId != null) {
			appendWhereClause("assoc.processInstanceId=?", hql);
		}
		if (this.processDefinitionId != null) {
			appendWhereClause("assoc.processDefinitionId=?", hql);
		}

		if (this.processDefinitionKey != null) {
			appendWhereClause("assoc.processDefinitionKey=?", hql);
		}

		if (this.bizId != null) {
			appendWhereClause("assoc.boId=?", hql);
		}
		if (this.className != null) {
			// Compares against the business object's class, with the class name supplied as a
			// parameter.
			appendWhereClause("assoc.bizObject.class=?", hql);
		}
		if (this.owner != null) {
			appendWhereClause("assoc.owner=?", hql);
		}
		if (this.state != null) {
			appendWhereClause("assoc.state=?", hql);
		}

		return hql.toString();
	}

	/**
	 * Counts come back directly from uniqueResult; otherwise initBiz decides whether business
	 * objects are loaded before return.
	 */
	public Object execute(Session session) {
		Query query = session.createQuery(hql());
		applyParameters(query);
		applyPage(query);

		if (this.uniqueResult) {
			if (this.count) {
				return query.uniqueResult();
			}
			BizAssoc assoc = (BizAssoc) query.uniqueResult();
			// uniqueResult yields null when nothing matches, so initialization is skipped then.
			if ((this.initBiz) && (assoc != null)) {
				Hibernate.initialize(assoc.getBizObject());
			}
			return assoc;
		}

		List<BizAssoc> list = query.list();
		if (this.initBiz && null != list) {
			for (BizAssoc ba : list) {
				Hibernate.initialize(ba.getBizObject());
			}
		}
		return list;
	}

	/**
	 * The unchecked cast relies on the non-count query selecting only assoc.
	 */
	public List<BizAssoc> list() {
		return (List<BizAssoc>) untypedList();
	}

	public BizAssoc uniqueResult() {
		return (BizAssoc) untypedUniqueResult();
	}
}
