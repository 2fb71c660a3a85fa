/*
 * Stand-in for jBPM 4's org.jbpm.pvm.internal.history.model.HistoryProcessInstanceImpl (jBPM 4 is served by no registry):
 * our own, written from the project's callers.
 * One row a process instance (table WF_HIST_PROCINST); its dbid is the instance execution's dbid.
 */
package org.jbpm.pvm.internal.history.model;

import java.io.Serializable;
import java.util.Date;

import org.jbpm.api.history.HistoryProcessInstance;
import org.jbpm.pvm.internal.util.Clock;

public class HistoryProcessInstanceImpl implements HistoryProcessInstance, Serializable {

    private static final long serialVersionUID = 1L;

    private long dbid;
    private String processInstanceId;
    private String processDefinitionId;
    private Date startTime;
    private Date endTime;
    private String state;
    private String endActivityName;

    public HistoryProcessInstanceImpl() {
    }

    public HistoryProcessInstanceImpl(long dbid, String processInstanceId, String processDefinitionId) {
        this.dbid = dbid;
        this.processInstanceId = processInstanceId;
        this.processDefinitionId = processDefinitionId;
        this.startTime = Clock.getTime();
        this.state = "active";
    }

    /**
     * Sets only the end time, state and end activity; no duration is computed, whereas jBPM 4's
     * history process instance also reports how long it ran.
     */
    public void end(String activityName) {
        endTime = Clock.getTime();
        state = "ended";
        endActivityName = activityName;
    }

    public long getDbid() {
        return dbid;
    }

    public String getProcessInstanceId() {
        return processInstanceId;
    }

    @Override
    public String getProcessDefinitionId() {
        return processDefinitionId;
    }

    public Date getStartTime() {
        return startTime;
    }

    public Date getEndTime() {
        return endTime;
    }

    public String getState() {
        return state;
    }

    @Override
    public String getEndActivityName() {
        return endActivityName;
    }
}
