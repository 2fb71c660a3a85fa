/*
 * Part of the jBPM 4 stand-in (jBPM 4 is served by no registry): the HistoryService.
 */
package org.jbpm.pvm.internal.svc;

import org.jbpm.api.HistoryService;
import org.jbpm.api.history.HistoryActivityInstanceQuery;
import org.jbpm.api.history.HistoryProcessInstanceQuery;
import org.jbpm.pvm.internal.processengine.ProcessEngineImpl;
import org.jbpm.pvm.internal.query.HistoryActivityInstanceQueryImpl;
import org.jbpm.pvm.internal.query.HistoryProcessInstanceQueryImpl;

public class HistoryServiceImpl implements HistoryService {

    private ProcessEngineImpl processEngine;

    /** For a subclass made by a proxy. */
    protected HistoryServiceImpl() {
    }

    public HistoryServiceImpl(ProcessEngineImpl processEngine) {
        this.processEngine = processEngine;
    }

    @Override
    public HistoryProcessInstanceQuery createHistoryProcessInstanceQuery() {
        return new HistoryProcessInstanceQueryImpl(processEngine);
    }

    @Override
    public HistoryActivityInstanceQuery createHistoryActivityInstanceQuery() {
        return new HistoryActivityInstanceQueryImpl(processEngine);
    }
}
