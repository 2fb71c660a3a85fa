/*
 * Stand-in for jBPM 4's org.jbpm.pvm.internal.identity.spi.IdentitySession (jBPM 4 is served by no registry):
 * our own, written from the project's callers.
 * The engine's view of users and groups; the project's HTIdentitySessionImpl implements it.
 */
package org.jbpm.pvm.internal.identity.spi;

import java.util.List;

import org.jbpm.api.identity.Group;
import org.jbpm.api.identity.User;

public interface IdentitySession {

    User findUserById(String userId);

    List<User> findUsersByGroup(String groupId);

    List<Group> findGroupsByUser(String userId);
}
