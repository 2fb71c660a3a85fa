/*
 * Stand-in for jBPM 4's org.jbpm.api.task.Assignable (jBPM 4 is served by no registry):
 * our own, written from the project's callers; only the members the project calls.
 */
package org.jbpm.api.task;

public interface Assignable {

    void setAssignee(String userId);

    void addCandidateUser(String userId);

    void addCandidateGroup(String groupId);
}
