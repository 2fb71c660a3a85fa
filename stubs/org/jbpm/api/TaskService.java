/*
 * Stand-in for jBPM 4's org.jbpm.api.TaskService (jBPM 4 is served by no registry):
 * our own, written from the project's callers; only the members the project calls.
 */
package org.jbpm.api;

import java.util.Map;
import java.util.Set;

import org.jbpm.api.task.Task;

public interface TaskService {

    Task getTask(String taskId);

    /** The names of the transitions leaving the task's activity, in the order the definition lists them. */
    Set<String> getOutcomes(String taskId);

    Object getVariable(String taskId, String variableName);

    void takeTask(String taskId, String userId);

    void completeTask(String taskId, String outcome, Map<String, ?> variables);

    void completeTask(String taskId, String outcome);

    void addTaskComment(String taskId, String message);

    TaskQuery createTaskQuery();

    void addTaskParticipatingUser(String taskId, String userId, String participationType);

    String saveTask(Task task);
}
