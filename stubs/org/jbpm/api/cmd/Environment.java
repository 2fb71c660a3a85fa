/*
 * Stand-in for jBPM 4's org.jbpm.api.cmd.Environment (jBPM 4 is served by no registry):
 * our own, written from the project's callers; only the members the project calls.
 */
package org.jbpm.api.cmd;

/** What a command can look up by type: the Hibernate Session, DbSession, IdentitySession, TaskServiceImpl. */
public interface Environment {

    <T> T get(Class<T> type);
}
