/*
 * Stand-in for jBPM 4's org.jbpm.api.ExecutionService (jBPM 4 is served by no registry):
 * our own, written from the project's callers; only the members the project calls.
 */
package org.jbpm.api;

import java.util.Map;

public interface ExecutionService {

    ProcessInstance startProcessInstanceByKey(String processDefinitionKey, Map<String, ?> variables);

    ProcessInstance startProcessInstanceById(String processDefinitionId, Map<String, ?> variables);

    void createVariables(String executionId, Map<String, ?> variables, boolean historyEnabled);

    Execution findExecutionById(String executionId);

    void deleteProcessInstanceCascade(String processInstanceId);
}
