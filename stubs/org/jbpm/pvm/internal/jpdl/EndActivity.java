/*
 * Part of the jBPM 4 stand-in (jBPM 4 is served by no registry): not a jBPM type the project sees.
 * The end element: the history instance ends here, and the runtime rows (tasks, variables, the
 * execution) are deleted.
 */
package org.jbpm.pvm.internal.jpdl;

import java.util.Map;

import org.jbpm.api.JbpmException;
import org.jbpm.api.activity.ActivityExecution;
import org.jbpm.api.activity.ExternalActivityBehaviour;
import org.jbpm.pvm.internal.env.EnvironmentImpl;
import org.jbpm.pvm.internal.history.model.HistoryProcessInstanceImpl;
import org.jbpm.pvm.internal.model.ExecutionImpl;
import org.jbpm.pvm.internal.session.DbSession;

public class EndActivity implements ExternalActivityBehaviour {

    private static final long serialVersionUID = 1L;

    @Override
    public void execute(ActivityExecution activityExecution) {
        ExecutionImpl execution = (ExecutionImpl) activityExecution;
        DbSession dbSession = EnvironmentImpl.getFromCurrent(DbSession.class);
        HistoryProcessInstanceImpl hpi = (HistoryProcessInstanceImpl) dbSession.get(HistoryProcessInstanceImpl.class,
                execution.getDbid());
        if (hpi != null) {
            hpi.end(execution.getActivityName());
        }
        execution.end();
        dbSession.deleteRuntime(execution);
    }

    @Override
    public void signal(ActivityExecution execution, String signalName, Map<String, ?> parameters) {
        throw new JbpmException("end activity cannot be signalled");
    }
}
