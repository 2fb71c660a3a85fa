/*
 * Stand-in for jBPM 4's org.jbpm.pvm.internal.task.ParticipationImpl (jBPM 4 is served by no registry):
 * our own, written from the project's callers.
 * A user or group taking part in a task (table WF_PARTICIPATION), e.g. type candidate.
 */
package org.jbpm.pvm.internal.task;

import java.io.Serializable;

import org.jbpm.pvm.internal.id.DbidGenerator;

public class ParticipationImpl implements Serializable {

    private static final long serialVersionUID = 1L;

    private long dbid;
    private TaskImpl task;
    private String userId;
    private String groupId;
    private String type;

    public ParticipationImpl() {
    }

    ParticipationImpl(TaskImpl task, String userId, String groupId, String type) {
        this.dbid = DbidGenerator.getDbidGenerator().getNextId();
        this.task = task;
        this.userId = userId;
        this.groupId = groupId;
        this.type = type;
    }

    public String getUserId() {
        return userId;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getType() {
        return type;
    }
}
