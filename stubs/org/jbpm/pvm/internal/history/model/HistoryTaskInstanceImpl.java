/*
 * Stand-in for jBPM 4's org.jbpm.pvm.internal.history.model.HistoryTaskInstanceImpl (jBPM 4 is served by no registry):
 * our own, written from the project's callers.
 * The visit of a task activity (or of a custom one that makes tasks), with its history task.
 */
package org.jbpm.pvm.internal.history.model;

import org.jbpm.pvm.internal.model.ExecutionImpl;

public class HistoryTaskInstanceImpl extends HistoryActivityInstanceImpl {

    private static final long serialVersionUID = 1L;

    private HistoryTaskImpl historyTask;

    public HistoryTaskInstanceImpl() {
    }

    public HistoryTaskInstanceImpl(HistoryProcessInstanceImpl historyProcessInstance, ExecutionImpl execution,
            HistoryTaskImpl historyTask) {
        super(historyProcessInstance, execution);
        this.historyTask = historyTask;
    }

    public HistoryTaskImpl getHistoryTask() {
        return historyTask;
    }
}
