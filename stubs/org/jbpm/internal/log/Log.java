/*
 * Stand-in for jBPM 4's org.jbpm.internal.log.Log (jBPM 4 is served by no registry):
 * our own, written from the project's callers.
 * A thin wrapper over java.util.logging.
 */
package org.jbpm.internal.log;

import java.util.logging.Logger;

public class Log {

    private final Logger logger;

    private Log(Logger logger) {
        this.logger = logger;
    }

    public static Log getLog(String name) {
        return new Log(Logger.getLogger(name));
    }

    public void debug(String message) {
        logger.fine(message);
    }
}
