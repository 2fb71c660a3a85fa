/*
 * Stand-in for jBPM 4's org.jbpm.pvm.internal.history.HistoryEvent (jBPM 4 is served by no registry):
 * our own, written from the project's callers.
 */
package org.jbpm.pvm.internal.history;

import java.io.Serializable;

import org.jbpm.pvm.internal.model.ExecutionImpl;

public abstract class HistoryEvent implements Serializable {

    private static final long serialVersionUID = 1L;

    public static void fire(HistoryEvent event, ExecutionImpl execution) {
        event.process(execution);
    }

    protected abstract void process(ExecutionImpl execution);
}
