/*
 * Stand-in for jBPM 4's org.jbpm.pvm.internal.query.Page (jBPM 4 is served by no registry):
 * our own, written from the project's callers.
 */
package org.jbpm.pvm.internal.query;

import java.io.Serializable;

public class Page implements Serializable {

    private static final long serialVersionUID = 1L;

    final int firstResult;
    final int maxResults;

    /** firstResult is a 0-based row offset. */
    public Page(int firstResult, int maxResults) {
        this.firstResult = firstResult;
        this.maxResults = maxResults;
    }
}
