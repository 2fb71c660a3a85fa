/*
 * Stand-in for jBPM 4's org.jbpm.pvm.internal.history.model.HistoryTaskImpl (jBPM 4 is served by no registry):
 * our own, written from the project's callers.
 * The lasting record of a task (table WF_HIST_TASK), with the same dbid as the task; states open,
 * completed, obsolete. A countersign subtask's record points at its parent's with superTaskDbid.
 */
package org.jbpm.pvm.internal.history.model;

import java.io.Serializable;
import java.util.Date;

import org.jbpm.api.history.HistoryTask;
import org.jbpm.pvm.internal.task.TaskImpl;

public class HistoryTaskImpl implements HistoryTask, Serializable {

    private static final long serialVersionUID = 1L;

    private long dbid;
    private long historyProcessInstanceDbid;
    private String executionId;
    private String name;
    private String assignee;
    private String state;
    private String outcome;
    private Date createTime;
    private Date endTime;
    private Long superTaskDbid;

    public HistoryTaskImpl() {
    }

    public HistoryTaskImpl(TaskImpl task) {
        this.dbid = task.getDbid();
        this.historyProcessInstanceDbid = task.getProcessInstance().getDbid();
        this.executionId = task.getExecutionId();
        this.name = task.getName();
        this.assignee = task.getAssignee();
        this.createTime = task.getCreateTime();
        this.state = "open";
    }

    public void addSubTask(HistoryTaskImpl subTask) {
        subTask.superTaskDbid = dbid;
    }

    /** The dbid as text. */
    public String getId() {
        return String.valueOf(dbid);
    }

    public String getName() {
        return name;
    }

    @Override
    public String getAssignee() {
        return assignee;
    }

    public void setAssignee(String assignee) {
        this.assignee = assignee;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getOutcome() {
        return outcome;
    }

    public void setOutcome(String outcome) {
        this.outcome = outcome;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public Date getEndTime() {
        return endTime;
    }

    public void setEndTime(Date endTime) {
        this.endTime = endTime;
    }
}
