/*
 * Part of the jBPM 4 stand-in (jBPM 4 is served by no registry): the TaskQuery the engine hands out.
 */
package org.jbpm.pvm.internal.query;

import org.hibernate.Query;
import org.jbpm.api.ProcessEngine;
import org.jbpm.api.TaskQuery;
import org.jbpm.api.task.Task;

public class TaskQueryImpl extends AbstractQuery implements TaskQuery {

    private static final long serialVersionUID = 1L;

    private String executionId;

    public TaskQueryImpl(ProcessEngine commandService) {
        super(commandService);
    }

    @Override
    public TaskQuery executionId(String executionId) {
        this.executionId = executionId;
        return this;
    }

    @Override
    public String hql() {
        StringBuilder hql = new StringBuilder(count ? "select count(t) from TaskImpl t" : "select t from TaskImpl t");
        if (executionId != null) {
            appendWhereClause("t.executionId = ?", hql);
        }
        return hql.toString();
    }

    @Override
    protected void applyParameters(Query query) {
        if (executionId != null) {
            query.setString(0, executionId);
        }
    }

    @Override
    public Task uniqueResult() {
        return (Task) untypedUniqueResult();
    }
}
