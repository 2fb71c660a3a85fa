/*
 * Stand-in for jBPM 4's org.jbpm.api.ProcessEngine (jBPM 4 is served by no registry):
 * our own, written from the project's callers; only the members the project calls.
 */
package org.jbpm.api;

import org.jbpm.api.cmd.Command;

public interface ProcessEngine {

    <T> T execute(Command<T> command);

    RepositoryService getRepositoryService();

    ExecutionService getExecutionService();

    TaskService getTaskService();

    HistoryService getHistoryService();
}
