/*
 * Stand-in for jBPM 4's org.jbpm.api.history.HistoryActivityInstanceQuery (jBPM 4 is served by no registry):
 * our own, written from the project's callers; only the members the project calls.
 */
package org.jbpm.api.history;

import java.util.List;

public interface HistoryActivityInstanceQuery {

    HistoryActivityInstanceQuery processInstanceId(String processInstanceId);

    List<HistoryActivityInstance> list();
}
