/*
 * Stand-in for jBPM 4's org.jbpm.api.Deployment (jBPM 4 is served by no registry):
 * used only as a type by SysFlow.
 */
package org.jbpm.api;

public interface Deployment {
}
