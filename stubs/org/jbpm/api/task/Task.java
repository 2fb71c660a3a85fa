/*
 * Stand-in for jBPM 4's org.jbpm.api.task.Task (jBPM 4 is served by no registry):
 * our own, written from the project's callers; only the members the project calls.
 */
package org.jbpm.api.task;

public interface Task {

    String getId();

    String getAssignee();

    void setAssignee(String assignee);

    String getExecutionId();

    /** The task's form attribute in the process definition. */
    String getFormResourceName();
}
