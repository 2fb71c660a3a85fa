/*
 * Stand-in for jBPM 4's org.jbpm.api.activity.ExternalActivityBehaviour (jBPM 4 is served by no registry):
 * our own, written from the project's callers; only the members the project calls.
 */
package org.jbpm.api.activity;

import java.io.Serializable;
import java.util.Map;

/** What an activity does when entered (execute) and when its wait ends (signal). */
public interface ExternalActivityBehaviour extends Serializable {

    void execute(ActivityExecution execution) throws Exception;

    void signal(ActivityExecution execution, String signalName, Map<String, ?> parameters) throws Exception;
}
