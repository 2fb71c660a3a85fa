/*
 * Stand-in for jBPM 4's org.jbpm.pvm.internal.session.DbSession (jBPM 4 is served by no registry):
 * our own, written from the project's callers.
 * The engine's data access over the command's Hibernate Session.
 */
package org.jbpm.pvm.internal.session;

import java.io.Serializable;
import java.util.List;

import org.hibernate.Session;
import org.jbpm.api.history.HistoryProcessInstanceQuery;
import org.jbpm.pvm.internal.history.model.HistoryActivityInstanceImpl;
import org.jbpm.pvm.internal.history.model.HistoryCommentImpl;
import org.jbpm.pvm.internal.history.model.HistoryProcessInstanceImpl;
import org.jbpm.pvm.internal.history.model.HistoryTaskImpl;
import org.jbpm.pvm.internal.id.DbidGenerator;
import org.jbpm.pvm.internal.model.ExecutionImpl;
import org.jbpm.pvm.internal.query.HistoryProcessInstanceQueryImpl;
import org.jbpm.pvm.internal.task.TaskImpl;
import org.jbpm.pvm.internal.util.Clock;

public class DbSession {

    private final Session session;

    public DbSession(Session session) {
        this.session = session;
    }

    public ExecutionImpl findExecutionById(String executionId) {
        return (ExecutionImpl) session.createQuery("from ExecutionImpl e where e.id = ?")
                .setString(0, executionId).uniqueResult();
    }

    public Object get(Class<?> type, Object id) {
        return session.get(type, (Serializable) id);
    }

    public void save(Object entity) {
        session.save(entity);
    }

    public void delete(Object entity) {
        session.delete(entity);
    }

    /** A new task that already has its dbid; the caller fills it in and saves it. */
    public TaskImpl createTask() {
        TaskImpl task = new TaskImpl();
        task.setDbid(DbidGenerator.getDbidGenerator().getNextId());
        task.setNew(true);
        task.setCreateTime(Clock.getTime());
        return task;
    }

    public HistoryProcessInstanceQuery createHistoryProcessInstanceQuery() {
        return new HistoryProcessInstanceQueryImpl(null);
    }

    /** Deletes the instance's tasks (subtasks and participations with them) and the execution. */
    public void deleteRuntime(ExecutionImpl processInstance) {
        for (Object task : session.createQuery("from TaskImpl t where t.processInstance = ? and t.superTask is null")
                .setEntity(0, processInstance).list()) {
            session.delete(task);
        }
        session.delete(processInstance);
    }

    /** Deletes what is left of a process instance: its runtime rows, then all its history. */
    public boolean deleteProcessInstance(String processInstanceId) {
        ExecutionImpl execution = findExecutionById(processInstanceId);
        if (execution != null) {
            deleteRuntime(execution);
        }
        HistoryProcessInstanceImpl hpi = (HistoryProcessInstanceImpl) session
                .createQuery("from HistoryProcessInstanceImpl h where h.processInstanceId = ?")
                .setString(0, processInstanceId).uniqueResult();
        if (hpi != null) {
            deleteAll(session.createQuery("from HistoryCommentImpl c where c.historyTask.historyProcessInstanceDbid = ?")
                    .setLong(0, hpi.getDbid()).list());
            deleteAll(session.createQuery("from HistoryActivityInstanceImpl a where a.historyProcessInstance = ?")
                    .setEntity(0, hpi).list());
            deleteAll(session.createQuery("from HistoryTaskImpl t where t.historyProcessInstanceDbid = ?")
                    .setLong(0, hpi.getDbid()).list());
            session.delete(hpi);
        }
        return execution != null || hpi != null;
    }

    private void deleteAll(List<?> entities) {
        for (Object o : entities) {
            session.delete(o);
        }
    }
}
