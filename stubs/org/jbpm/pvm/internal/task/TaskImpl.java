/*
 * Stand-in for jBPM 4's org.jbpm.pvm.internal.task.TaskImpl (jBPM 4 is served by no registry):
 * our own, written from the project's callers.
 * A runtime task (table WF_TASK, polymorphic: the project's CountersignTaskImpl is a subclass).
 * complete(outcome) writes the history (historyTaskComplete, which a subclass may override), leaves
 * its parent task, deletes itself and, when signalling, signals its execution with the outcome.
 */
package org.jbpm.pvm.internal.task;

import java.io.Serializable;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

import org.jbpm.api.task.Assignable;
import org.jbpm.api.task.Task;
import org.jbpm.pvm.internal.env.EnvironmentImpl;
import org.jbpm.pvm.internal.history.model.HistoryTaskImpl;
import org.jbpm.pvm.internal.model.ExecutionImpl;
import org.jbpm.pvm.internal.session.DbSession;
import org.jbpm.pvm.internal.util.Clock;

public class TaskImpl implements Task, Assignable, Serializable {

    private static final long serialVersionUID = 1L;

    protected long dbid;
    private String name;
    private String description;
    private String assignee;
    private String form;
    private String state = "open";
    private boolean signalling = true;
    private Date createTime;
    private String activityName;
    private String executionId;
    private ExecutionImpl execution;
    private ExecutionImpl processInstance;
    private TaskImpl superTask;
    private Set<Task> subTasks = new HashSet<Task>();
    private Set<ParticipationImpl> participations = new HashSet<ParticipationImpl>();
    private transient boolean isNew;

    @Override
    public String getId() {
        return String.valueOf(dbid);
    }

    public long getDbid() {
        return dbid;
    }

    public void setDbid(long dbid) {
        this.dbid = dbid;
    }

    public void setNew(boolean isNew) {
        this.isNew = isNew;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    @Override
    public String getAssignee() {
        return assignee;
    }

    @Override
    public void setAssignee(String assignee) {
        this.assignee = assignee;
    }

    @Override
    public String getFormResourceName() {
        return form;
    }

    public void setFormResourceName(String form) {
        this.form = form;
    }

    public String getState() {
        return state;
    }

    public void setSignalling(boolean signalling) {
        this.signalling = signalling;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }

    public String getActivityName() {
        return activityName;
    }

    @Override
    public String getExecutionId() {
        return executionId;
    }

    public ExecutionImpl getExecution() {
        return execution;
    }

    public void setExecution(ExecutionImpl execution) {
        this.execution = execution;
        this.executionId = execution.getId();
        this.activityName = execution.getActivityName();
    }

    public ExecutionImpl getProcessInstance() {
        return processInstance;
    }

    public void setProcessInstance(ExecutionImpl processInstance) {
        this.processInstance = processInstance;
    }

    public void addSubTask(TaskImpl subTask) {
        subTask.superTask = this;
        subTasks.add(subTask);
    }

    public Set<Task> getSubTasks() {
        return subTasks;
    }

    @Override
    public void addCandidateUser(String userId) {
        addParticipation(userId, null, "candidate");
    }

    @Override
    public void addCandidateGroup(String groupId) {
        addParticipation(null, groupId, "candidate");
    }

    /** Adds and saves a participation; the task must be saved already. */
    public void addParticipation(String userId, String groupId, String type) {
        ParticipationImpl participation = new ParticipationImpl(this, userId, groupId, type);
        participations.add(participation);
        EnvironmentImpl.getFromCurrent(DbSession.class).save(participation);
    }

    /** A copy, so a caller may remove participants while it walks them. */
    public Set<ParticipationImpl> getAllParticipants() {
        return new HashSet<ParticipationImpl>(participations);
    }

    public void removeParticipant(ParticipationImpl participation) {
        participations.remove(participation);
        EnvironmentImpl.getFromCurrent(DbSession.class).delete(participation);
    }

    public void complete(String outcome) {
        historyTaskComplete(outcome);
        if (superTask != null) {
            superTask.subTasks.remove(this);
        }
        EnvironmentImpl.getFromCurrent(DbSession.class).delete(this);
        if (signalling && execution != null) {
            execution.signal(outcome, null);
        }
    }

    /** Marks the history task completed with the outcome. */
    public void historyTaskComplete(String outcome) {
        HistoryTaskImpl historyTask = (HistoryTaskImpl) EnvironmentImpl.getFromCurrent(DbSession.class)
                .get(HistoryTaskImpl.class, dbid);
        if (historyTask != null) {
            historyTask.setState("completed");
            historyTask.setOutcome(outcome);
            historyTask.setEndTime(Clock.getTime());
            historyTask.setAssignee(assignee);
        }
    }
}
