/*
 * Stand-in for jBPM 4's org.jbpm.pvm.internal.util.Clock (jBPM 4 is served by no registry):
 * our own, written from the project's callers.
 */
package org.jbpm.pvm.internal.util;

import java.util.Date;

public class Clock {

    public static Date getTime() {
        return new Date();
    }
}
