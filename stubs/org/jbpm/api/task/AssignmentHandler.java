/*
 * Stand-in for jBPM 4's org.jbpm.api.task.AssignmentHandler (jBPM 4 is served by no registry):
 * our own, written from the project's callers; only the members the project calls.
 */
package org.jbpm.api.task;

import java.io.Serializable;

import org.jbpm.api.model.OpenExecution;

/** Named in a task's assignment-handler element; called once the task is made. */
public interface AssignmentHandler extends Serializable {

    void assign(Assignable assignable, OpenExecution execution) throws Exception;
}
