/*
 * Stand-in for jBPM 4's org.jbpm.api.listener.EventListenerExecution (jBPM 4 is served by no registry):
 * our own, written from the project's callers; only the members the project calls.
 */
package org.jbpm.api.listener;

import org.jbpm.api.model.OpenExecution;

public interface EventListenerExecution extends OpenExecution {

    void setVariable(String name, Object value);
}
