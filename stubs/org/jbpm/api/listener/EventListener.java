/*
 * Stand-in for jBPM 4's org.jbpm.api.listener.EventListener (jBPM 4 is served by no registry):
 * our own, written from the project's callers; only the members the project calls.
 */
package org.jbpm.api.listener;

import java.io.Serializable;

/** Named in an event-listener element: an activity's start/end event or a transition's take. */
public interface EventListener extends Serializable {

    void notify(EventListenerExecution execution) throws Exception;
}
