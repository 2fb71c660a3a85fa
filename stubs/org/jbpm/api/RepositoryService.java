/*
 * Stand-in for jBPM 4's org.jbpm.api.RepositoryService (jBPM 4 is served by no registry):
 * our own, written from the project's callers; only the members the project calls.
 */
package org.jbpm.api;

public interface RepositoryService {

    NewDeployment createDeployment();

    ProcessDefinitionQuery createProcessDefinitionQuery();

    void deleteDeploymentCascade(String deploymentId);
}
