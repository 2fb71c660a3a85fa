/*
 * Part of the jBPM 4 stand-in (jBPM 4 is served by no registry): not a jBPM type the project sees.
 * The start element: the instance leaves at once by the first transition.
 */
package org.jbpm.pvm.internal.jpdl;

import java.util.Map;

import org.jbpm.api.JbpmException;
import org.jbpm.api.activity.ActivityExecution;
import org.jbpm.api.activity.ExternalActivityBehaviour;
import org.jbpm.pvm.internal.model.ExecutionImpl;

public class StartActivity implements ExternalActivityBehaviour {

    private static final long serialVersionUID = 1L;

    @Override
    public void execute(ActivityExecution execution) {
        ((ExecutionImpl) execution).take((String) null);
    }

    @Override
    public void signal(ActivityExecution execution, String signalName, Map<String, ?> parameters) {
        throw new JbpmException("start activity cannot be signalled");
    }
}
