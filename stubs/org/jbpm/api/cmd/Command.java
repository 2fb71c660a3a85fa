/*
 * Stand-in for jBPM 4's org.jbpm.api.cmd.Command (jBPM 4 is served by no registry):
 * our own, written from the project's callers; only the members the project calls.
 */
package org.jbpm.api.cmd;

import java.io.Serializable;

/** Work run by ProcessEngine.execute inside the engine's environment and transaction. */
public interface Command<T> extends Serializable {

    T execute(Environment environment) throws Exception;
}
