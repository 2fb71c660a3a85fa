/*
 * Stand-in for jBPM 4's org.jbpm.pvm.internal.cmd.AbstractCommand (jBPM 4 is served by no registry):
 * our own, written from the project's callers.
 */
package org.jbpm.pvm.internal.cmd;

import org.jbpm.api.cmd.Command;

public abstract class AbstractCommand<T> implements Command<T> {

    private static final long serialVersionUID = 1L;
}
