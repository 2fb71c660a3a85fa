/*
 * Stand-in for jBPM 4's org.jbpm.pvm.internal.history.events.TaskActivityStart (jBPM 4 is served by no registry):
 * our own, written from the project's callers.
 * Writes the history of a task that starts: its HistoryTaskImpl (same dbid as the task) and the
 * activity instance (type = the activity's element name), which the execution closes when it leaves.
 */
package org.jbpm.pvm.internal.history.events;

import org.jbpm.pvm.internal.env.EnvironmentImpl;
import org.jbpm.pvm.internal.history.HistoryEvent;
import org.jbpm.pvm.internal.history.model.HistoryProcessInstanceImpl;
import org.jbpm.pvm.internal.history.model.HistoryTaskImpl;
import org.jbpm.pvm.internal.history.model.HistoryTaskInstanceImpl;
import org.jbpm.pvm.internal.model.ExecutionImpl;
import org.jbpm.pvm.internal.session.DbSession;
import org.jbpm.pvm.internal.task.TaskImpl;

public class TaskActivityStart extends HistoryEvent {

    private static final long serialVersionUID = 1L;

    private final TaskImpl task;

    public TaskActivityStart(TaskImpl task) {
        this.task = task;
    }

    @Override
    protected void process(ExecutionImpl execution) {
        DbSession dbSession = EnvironmentImpl.getFromCurrent(DbSession.class);
        HistoryTaskImpl historyTask = new HistoryTaskImpl(task);
        dbSession.save(historyTask);
        HistoryProcessInstanceImpl hpi = (HistoryProcessInstanceImpl) dbSession.get(HistoryProcessInstanceImpl.class,
                execution.getProcessInstance().getDbid());
        HistoryTaskInstanceImpl instance = new HistoryTaskInstanceImpl(hpi, execution, historyTask);
        dbSession.save(instance);
        execution.setHistoryActivityInstanceDbid(instance.getDbid());
    }
}
