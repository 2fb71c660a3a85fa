/*
 * Stand-in for jBPM 4's org.jbpm.api.Deployment (jBPM 4 is served by no registry):
 * a stored deployment, what a SysFlow points to (NewDeployment is the one being made).
 */
package org.jbpm.api;

public interface Deployment {
}
