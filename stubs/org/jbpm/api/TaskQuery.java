/*
 * Stand-in for jBPM 4's org.jbpm.api.TaskQuery (jBPM 4 is served by no registry):
 * our own, written from the project's callers; only the members the project calls.
 */
package org.jbpm.api;

import org.jbpm.api.task.Task;

public interface TaskQuery {

    TaskQuery executionId(String executionId);

    Task uniqueResult();
}
