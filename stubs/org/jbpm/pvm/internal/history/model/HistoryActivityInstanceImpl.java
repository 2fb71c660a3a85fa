/*
 * Stand-in for jBPM 4's org.jbpm.pvm.internal.history.model.HistoryActivityInstanceImpl (jBPM 4 is served by no registry):
 * our own, written from the project's callers.
 * A visit of an activity (table WF_HIST_ACTINST), closed with the transition it left by.
 */
package org.jbpm.pvm.internal.history.model;

import java.io.Serializable;
import java.util.Date;

import org.jbpm.api.history.HistoryActivityInstance;
import org.jbpm.pvm.internal.id.DbidGenerator;
import org.jbpm.pvm.internal.model.ExecutionImpl;
import org.jbpm.pvm.internal.util.Clock;

public class HistoryActivityInstanceImpl implements HistoryActivityInstance, Serializable {

    private static final long serialVersionUID = 1L;

    private long dbid;
    private HistoryProcessInstanceImpl historyProcessInstance;
    private String executionId;
    private String type;
    private String activityName;
    private Date startTime;
    private Date endTime;
    private String transitionName;

    public HistoryActivityInstanceImpl() {
    }

    public HistoryActivityInstanceImpl(HistoryProcessInstanceImpl historyProcessInstance, ExecutionImpl execution) {
        this.dbid = DbidGenerator.getDbidGenerator().getNextId();
        this.historyProcessInstance = historyProcessInstance;
        this.executionId = execution.getId();
        this.type = execution.getActivity().getType();
        this.activityName = execution.getActivityName();
        this.startTime = Clock.getTime();
    }

    /**
     * Records only the end time and the transition; no duration is computed, whereas jBPM 4's
     * history activity instance also reports one.
     */
    public void end(String transitionName) {
        this.endTime = Clock.getTime();
        this.transitionName = transitionName;
    }

    public long getDbid() {
        return dbid;
    }

    public String getType() {
        return type;
    }

    public String getActivityName() {
        return activityName;
    }

    public Date getStartTime() {
        return startTime;
    }

    public Date getEndTime() {
        return endTime;
    }

    public String getTransitionName() {
        return transitionName;
    }
}
