/*
 * Stand-in for jBPM 4's org.jbpm.api.model.OpenExecution (jBPM 4 is served by no registry):
 * our own, written from the project's callers; only the members the project calls.
 */
package org.jbpm.api.model;

import org.jbpm.api.Execution;

public interface OpenExecution extends Execution {

    Object getVariable(String name);
}
