/*
 * Gives the services two routes into Hibernate: Spring's HibernateTemplate, and direct calls on
 * the session bound to the current context. The direct calls (creaeteCriteria, the paged finds,
 * the SQL methods, uniqueResult*, executeSQL) need a transaction or a session binding around them.
 * Positional parameters are bound in array order from index 0 by bind. executeWithNewSession is
 * the only method that opens and closes a session of its own.
 */
package com.melvavio.base;

import java.io.Serializable;
import java.sql.SQLException;
import java.util.Collection;
import java.util.List;

import org.hibernate.Criteria;
import org.hibernate.Hibernate;
import org.hibernate.LockMode;
import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.criterion.CriteriaSpecification;
import org.hibernate.criterion.DetachedCriteria;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Projections;
import org.springframework.orm.hibernate3.HibernateCallback;
import org.springframework.orm.hibernate3.support.HibernateDaoSupport;

/**
 * The data access object every service receives: Hibernate work on the session of the current
 * transaction.
 */
public class DbAccessor extends HibernateDaoSupport {

	/**
	 * getCurrentSession throws when no session is bound to the current context, so callers of the
	 * direct methods must run inside a transaction.
	 */
	private Session currentSession() {
		return getSessionFactory().getCurrentSession();
	}

	public <T> T get(Class<T> entityClass, Serializable id) {
		return getHibernateTemplate().get(entityClass, id);
	}

	public <T> T get(Class<T> entityClass, Serializable id, LockMode lockMode) {
		return getHibernateTemplate().get(entityClass, id, lockMode);
	}

	public List loadAll(Class entityClass) {
		return getHibernateTemplate().loadAll(entityClass);
	}

	public void save(Object entity) {
		getHibernateTemplate().save(entity);
	}

	public void update(Object entity) {
		getHibernateTemplate().update(entity);
	}

	/** Saves or updates one entity, or each entity of a collection. */
	public void saveOrUpdate(Object entity) {
		// A Collection is routed to saveOrUpdateAll, so a List of entities is stored element by
		// element instead of as one object.
		if (entity instanceof Collection) {
			getHibernateTemplate().saveOrUpdateAll((Collection) entity);
		} else {
			getHibernateTemplate().saveOrUpdate(entity);
		}
	}

	/** Deletes one entity, or each entity of a collection. */
	public void delete(Object entity) {
		if (entity instanceof Collection) {
			deleteAll((Collection) entity);
		} else {
			getHibernateTemplate().delete(entity);
		}
	}

	public void deleteAll(Collection entities) {
		getHibernateTemplate().deleteAll(entities);
	}

	public void flush() {
		getHibernateTemplate().flush();
	}

	public void initialize(Object proxy) {
		// Loads a lazy proxy or collection now, so it can still be read after the session closes.
		Hibernate.initialize(proxy);
	}

	/**
	 * The Criteria belongs to the current session and must be listed before that session closes.
	 */
	public Criteria creaeteCriteria(Class entityClass) {
		return currentSession().createCriteria(entityClass);
	}

	public List findByCriteria(DetachedCriteria criteria) {
		return getHibernateTemplate().findByCriteria(criteria);
	}

	public List findByCriteria(DetachedCriteria criteria, int firstResult, int maxResults) {
		return getHibernateTemplate().findByCriteria(criteria, firstResult, maxResults);
	}

	public List findByCriteriaUseCache(DetachedCriteria criteria) {
		// The results go into the query cache only when that cache is enabled in the Hibernate
		// settings.
		return criteria.getExecutableCriteria(currentSession()).setCacheable(true).list();
	}

	/** Counts the rows of the criteria, then leaves it ready to list them again. */
	public int getRowCount(DetachedCriteria criteria) {
		// The rowCount projection replaces the selected columns, so a criteria that matches 37
		// entities returns 37.
		criteria.setProjection(Projections.rowCount());
		Number count = (Number) criteria.getExecutableCriteria(currentSession()).uniqueResult();
		// setProjection also switches the result transformer to projection mode. Clearing the
		// projection and restoring ROOT_ENTITY lets a later findByCriteria on the same criteria
		// return entities again instead of counts.
		criteria.setProjection(null);
		criteria.setResultTransformer(CriteriaSpecification.ROOT_ENTITY);
		// A null result counts as 0.
		return count == null ? 0 : count.intValue();
	}

	public void addOrder(DetachedCriteria criteria, String property, String direction) {
		// Only "desc", in any case, gives a descending order. For example, "DESC" is descending,
		// while null, "down" or any other value is ascending.
		criteria.addOrder("desc".equalsIgnoreCase(direction) ? Order.desc(property) : Order.asc(property));
	}

	public List find(String hql) {
		return getHibernateTemplate().find(hql);
	}

	public List find(String hql, Object value) {
		return getHibernateTemplate().find(hql, value);
	}

	public List find(String hql, Object[] values) {
		return getHibernateTemplate().find(hql, values);
	}

	public List find(String hql, int firstResult, int maxResults, Object... values) {
		// firstResult is a zero-based row offset. For example, page 3 at 20 rows gives firstResult
		// 40 and maxResults 20.
		Query query = bind(currentSession().createQuery(hql), values);
		return query.setFirstResult(firstResult).setMaxResults(maxResults).list();
	}

	public List findByNamedParam(String hql, String paramName, Object value) {
		return getHibernateTemplate().findByNamedParam(hql, paramName, value);
	}

	public List filterCollection(Collection collection, String filter) {
		// Runs the filter query over the elements of a persistent collection loaded in the current
		// session.
		return currentSession().createFilter(collection, filter).list();
	}

	public Object uniqueResultByHQL(String hql, Object... values) {
		return bind(currentSession().createQuery(hql), values).uniqueResult();
	}

	public int bulkUpdate(String hql, Object... values) {
		// Returns the number of rows the update or delete changed.
		return getHibernateTemplate().bulkUpdate(hql, values);
	}

	public List findBySQL(String sql) {
		return currentSession().createSQLQuery(sql).list();
	}

	public List findBySQL(String sql, Object value) {
		// The one value is bound to the first positional parameter, at index 0.
		return currentSession().createSQLQuery(sql).setParameter(0, value).list();
	}

	public List findBySQL(String sql, Object[] values) {
		return bind(currentSession().createSQLQuery(sql), values).list();
	}

	public List findBySQL(String sql, int firstResult, int maxResults, Object... values) {
		Query query = bind(currentSession().createSQLQuery(sql), values);
		return query.setFirstResult(firstResult).setMaxResults(maxResults).list();
	}

	public Object uniqueResultBySQL(String sql, Object... values) {
		return bind(currentSession().createSQLQuery(sql), values).uniqueResult();
	}

	public int executeSQL(String sql, Object... values) {
		return bind(currentSession().createSQLQuery(sql), values).executeUpdate();
	}

	/** Runs the callback in a session of its own, closed afterwards. */
	public <T> T executeWithNewSession(HibernateCallback<T> action) {
		// openSession starts no transaction, so the callback handles any transaction its work
		// needs.
		Session session = getSessionFactory().openSession();
		try {
			// A SQLException from the callback becomes a ServiceException, and runtime exceptions
			// pass straight through. In either case, finally closes the session.
			return action.doInHibernate(session);
		} catch (SQLException e) {
			throw new ServiceException(e.getMessage());
		} finally {
			session.close();
		}
	}

	/**
	 * Binds values[i] to positional parameter i, so the array follows the left-to-right order of
	 * the placeholders. A null array binds nothing.
	 */
	private static Query bind(Query query, Object[] values) {
		if (values != null) {
			for (int i = 0; i < values.length; i++) {
				query.setParameter(i, values[i]);
			}
		}
		return query;
	}
}
