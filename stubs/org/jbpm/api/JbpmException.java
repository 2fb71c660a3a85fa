/*
 * Stand-in for jBPM 4's org.jbpm.api.JbpmException (jBPM 4 is served by no registry):
 * our own, written from the project's callers; only the members the project calls.
 */
package org.jbpm.api;

public class JbpmException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    public JbpmException(String message) {
        super(message);
    }

    public JbpmException(String message, Throwable cause) {
        super(message, cause);
    }
}
