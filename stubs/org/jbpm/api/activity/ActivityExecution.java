/*
 * Stand-in for jBPM 4's org.jbpm.api.activity.ActivityExecution (jBPM 4 is served by no registry):
 * our own, written from the project's callers; only the members the project calls.
 */
package org.jbpm.api.activity;

import org.jbpm.api.model.OpenExecution;

public interface ActivityExecution extends OpenExecution {
}
