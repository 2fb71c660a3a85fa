/*
 * Stand-in for jBPM 4's org.jbpm.api.ProcessDefinitionQuery (jBPM 4 is served by no registry):
 * our own, written from the project's callers; only the members the project calls.
 */
package org.jbpm.api;

public interface ProcessDefinitionQuery {

    ProcessDefinitionQuery processDefinitionId(String processDefinitionId);

    ProcessDefinitionQuery deploymentId(String deploymentId);

    ProcessDefinitionQuery processDefinitionKey(String key);

    /** Orders by version, newest first (the stand-in knows no other order). */
    ProcessDefinitionQuery orderDesc(String property);

    ProcessDefinitionQuery page(int firstResult, int maxResults);

    ProcessDefinition uniqueResult();
}
