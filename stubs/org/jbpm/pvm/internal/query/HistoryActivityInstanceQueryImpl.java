/*
 * Part of the jBPM 4 stand-in (jBPM 4 is served by no registry): the HistoryActivityInstanceQuery
 * the engine hands out; lists in the order the activities were entered.
 */
package org.jbpm.pvm.internal.query;

import java.util.List;

import org.hibernate.Query;
import org.jbpm.api.ProcessEngine;
import org.jbpm.api.history.HistoryActivityInstance;
import org.jbpm.api.history.HistoryActivityInstanceQuery;

public class HistoryActivityInstanceQueryImpl extends AbstractQuery implements HistoryActivityInstanceQuery {

    private static final long serialVersionUID = 1L;

    private String processInstanceId;

    public HistoryActivityInstanceQueryImpl(ProcessEngine commandService) {
        super(commandService);
    }

    @Override
    public HistoryActivityInstanceQuery processInstanceId(String processInstanceId) {
        this.processInstanceId = processInstanceId;
        return this;
    }

    @Override
    public String hql() {
        StringBuilder hql = new StringBuilder(count ? "select count(a) from HistoryActivityInstanceImpl a"
                : "select a from HistoryActivityInstanceImpl a");
        if (processInstanceId != null) {
            appendWhereClause("a.historyProcessInstance.processInstanceId = ?", hql);
        }
        if (!count) {
            hql.append(" order by a.startTime, a.dbid");
        }
        return hql.toString();
    }

    @Override
    protected void applyParameters(Query query) {
        if (processInstanceId != null) {
            query.setString(0, processInstanceId);
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public List<HistoryActivityInstance> list() {
        return (List<HistoryActivityInstance>) untypedList();
    }
}
