/*
 * Stand-in for jBPM 4's org.jbpm.api.HistoryService (jBPM 4 is served by no registry):
 * our own, written from the project's callers; only the members the project calls.
 */
package org.jbpm.api;

import org.jbpm.api.history.HistoryActivityInstanceQuery;
import org.jbpm.api.history.HistoryProcessInstanceQuery;

public interface HistoryService {

    HistoryProcessInstanceQuery createHistoryProcessInstanceQuery();

    HistoryActivityInstanceQuery createHistoryActivityInstanceQuery();
}
