/*
 * Part of the jBPM 4 stand-in (jBPM 4 is served by no registry): the HistoryProcessInstanceQuery
 * the engine hands out.
 */
package org.jbpm.pvm.internal.query;

import org.hibernate.Query;
import org.jbpm.api.ProcessEngine;
import org.jbpm.api.history.HistoryProcessInstance;
import org.jbpm.api.history.HistoryProcessInstanceQuery;

public class HistoryProcessInstanceQueryImpl extends AbstractQuery implements HistoryProcessInstanceQuery {

    private static final long serialVersionUID = 1L;

    private String processInstanceId;

    public HistoryProcessInstanceQueryImpl(ProcessEngine commandService) {
        super(commandService);
    }

    @Override
    public HistoryProcessInstanceQuery processInstanceId(String processInstanceId) {
        this.processInstanceId = processInstanceId;
        return this;
    }

    @Override
    public String hql() {
        StringBuilder hql = new StringBuilder(count ? "select count(h) from HistoryProcessInstanceImpl h"
                : "select h from HistoryProcessInstanceImpl h");
        if (processInstanceId != null) {
            appendWhereClause("h.processInstanceId = ?", hql);
        }
        return hql.toString();
    }

    @Override
    protected void applyParameters(Query query) {
        if (processInstanceId != null) {
            query.setString(0, processInstanceId);
        }
    }

    @Override
    public HistoryProcessInstance uniqueResult() {
        return (HistoryProcessInstance) untypedUniqueResult();
    }
}
