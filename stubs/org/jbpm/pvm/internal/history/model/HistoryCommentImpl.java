/*
 * Stand-in for jBPM 4's org.jbpm.pvm.internal.history.model.HistoryCommentImpl (jBPM 4 is served by no registry):
 * our own, written from the project's callers.
 * A comment on a history task (table WF_HIST_COMMENT).
 */
package org.jbpm.pvm.internal.history.model;

import java.io.Serializable;
import java.util.Date;

import org.jbpm.pvm.internal.id.DbidGenerator;
import org.jbpm.pvm.internal.util.Clock;

public class HistoryCommentImpl implements Serializable {

    private static final long serialVersionUID = 1L;

    private long dbid;
    private HistoryTaskImpl historyTask;
    private Date time;
    private String message;

    public HistoryCommentImpl() {
    }

    public HistoryCommentImpl(HistoryTaskImpl historyTask, String message) {
        this.dbid = DbidGenerator.getDbidGenerator().getNextId();
        this.historyTask = historyTask;
        this.time = Clock.getTime();
        this.message = message;
    }

    public Date getTime() {
        return time;
    }

    public String getMessage() {
        return message;
    }
}
