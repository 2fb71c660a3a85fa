/*
 * Stand-in for jBPM 4's org.jbpm.api.identity.Group (jBPM 4 is served by no registry):
 * only the member the project calls.
 */
package org.jbpm.api.identity;

public interface Group {

    String getId();
}
