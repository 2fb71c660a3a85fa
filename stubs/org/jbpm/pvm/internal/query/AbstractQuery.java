/*
 * Stand-in for jBPM 4's org.jbpm.pvm.internal.query.AbstractQuery (jBPM 4 is served by no registry):
 * our own, written from the project's callers.
 * An HQL query run as a command: through the engine it was made with, or else in the current
 * command's session. A subclass builds hql() (reading the count flag) and binds applyParameters.
 * count() runs the query as a count and then puts the query back as it was, so count() and then
 * page(..).list() may run on one object.
 */
package org.jbpm.pvm.internal.query;

import java.util.List;

import org.hibernate.Query;
import org.hibernate.Session;
import org.jbpm.api.ProcessEngine;
import org.jbpm.api.cmd.Command;
import org.jbpm.api.cmd.Environment;
import org.jbpm.pvm.internal.env.EnvironmentImpl;

public abstract class AbstractQuery implements Command<Object> {

    private static final long serialVersionUID = 1L;

    protected transient ProcessEngine commandService;
    protected boolean count = false;
    protected boolean uniqueResult = false;
    protected Page page;
    protected String orderByClause;

    protected AbstractQuery() {
    }

    protected AbstractQuery(ProcessEngine commandService) {
        this.commandService = commandService;
    }

    public abstract String hql();

    protected abstract void applyParameters(Query query);

    @Override
    public Object execute(Environment environment) throws Exception {
        return execute(environment.get(Session.class));
    }

    public Object execute(Session session) {
        Query query = session.createQuery(hql());
        applyParameters(query);
        applyPage(query);
        return uniqueResult ? query.uniqueResult() : query.list();
    }

    public long count() {
        Page saved = page;
        count = true;
        page = null;
        try {
            return ((Number) untypedUniqueResult()).longValue();
        } finally {
            count = false;
            uniqueResult = false;
            page = saved;
        }
    }

    protected List<?> untypedList() {
        uniqueResult = false;
        return (List<?>) run();
    }

    protected Object untypedUniqueResult() {
        uniqueResult = true;
        return run();
    }

    private Object run() {
        if (commandService != null) {
            return commandService.execute(this);
        }
        return execute(EnvironmentImpl.getFromCurrent(Session.class));
    }

    protected void applyPage(Query query) {
        if (page != null) {
            query.setFirstResult(page.firstResult);
            query.setMaxResults(page.maxResults);
        }
    }

    /** " where clause" the first time, " and clause" after. */
    protected void appendWhereClause(String clause, StringBuilder hql) {
        hql.append(hql.indexOf(" where ") == -1 ? " where " : " and ").append(clause);
    }

    protected void addOrderByClause(String clause) {
        orderByClause = orderByClause == null ? clause : orderByClause + ", " + clause;
    }

    protected void appendOrderByClause(StringBuilder hql) {
        if (orderByClause != null) {
            hql.append(" order by ").append(orderByClause);
        }
    }
}
