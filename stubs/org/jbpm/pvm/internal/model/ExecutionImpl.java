/*
 * Stand-in for jBPM 4's org.jbpm.pvm.internal.model.ExecutionImpl (jBPM 4 is served by no registry):
 * our own, written from the project's callers.
 * A process instance (table WF_EXECUTION, variables in WF_VARIABLE). The stand-in has no concurrent
 * paths, so each instance is one execution and is its own process instance. id = key.dbid.
 * enter(activity) fires the start listeners and runs the behaviour; take(transition) fires the end
 * listeners, closes the open history activity instance, fires the transition's listeners and
 * enters the destination; signal(outcome) hands a finished wait to the current behaviour.
 */
package org.jbpm.pvm.internal.model;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jbpm.api.JbpmException;
import org.jbpm.api.ProcessInstance;
import org.jbpm.api.activity.ActivityExecution;
import org.jbpm.api.listener.EventListener;
import org.jbpm.api.listener.EventListenerExecution;
import org.jbpm.api.model.Transition;
import org.jbpm.pvm.internal.env.EnvironmentImpl;
import org.jbpm.pvm.internal.history.model.HistoryActivityInstanceImpl;
import org.jbpm.pvm.internal.processengine.ProcessEngineImpl;
import org.jbpm.pvm.internal.session.DbSession;

public class ExecutionImpl implements ProcessInstance, ActivityExecution, EventListenerExecution, Serializable {

    private static final long serialVersionUID = 1L;

    private long dbid;
    private String id;
    private String processDefinitionId;
    private String activityName;
    private String state;
    private Long historyActivityInstanceDbid;
    private Map<String, Object> variables = new HashMap<String, Object>();
    private transient ProcessDefinitionImpl processDefinition;

    public ExecutionImpl() {
    }

    public ExecutionImpl(long dbid, ProcessDefinitionImpl processDefinition) {
        this.dbid = dbid;
        this.id = processDefinition.getKey() + "." + dbid;
        this.processDefinition = processDefinition;
        this.processDefinitionId = processDefinition.getId();
        this.state = "active";
    }

    public long getDbid() {
        return dbid;
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public ExecutionImpl getProcessInstance() {
        return this;
    }

    public String getProcessDefinitionId() {
        return processDefinitionId;
    }

    public ProcessDefinitionImpl getProcessDefinition() {
        if (processDefinition == null) {
            processDefinition = EnvironmentImpl.getFromCurrent(ProcessEngineImpl.class)
                    .findProcessDefinition(processDefinitionId);
        }
        return processDefinition;
    }

    public String getActivityName() {
        return activityName;
    }

    public ActivityImpl getActivity() {
        return activityName == null ? null : getProcessDefinition().getActivity(activityName);
    }

    public String getState() {
        return state;
    }

    public void setHistoryActivityInstanceDbid(Long historyActivityInstanceDbid) {
        this.historyActivityInstanceDbid = historyActivityInstanceDbid;
    }

    @Override
    public Object getVariable(String name) {
        return variables.get(name);
    }

    @Override
    public void setVariable(String name, Object value) {
        variables.put(name, value);
    }

    public void setVariables(Map<String, ?> values) {
        if (values != null) {
            variables.putAll(values);
        }
    }

    /** The behaviour waits: nothing to do, the call simply returns to the engine. */
    public void waitForSignal() {
    }

    public void start() {
        enter(getProcessDefinition().getInitial());
    }

    public void enter(ActivityImpl activity) {
        activityName = activity.getName();
        fire(activity.getListeners("start"));
        try {
            // When a behaviour neither takes a transition nor ends, this stub leaves the instance
            // in the activity, unlike jBPM, which then takes the default transition.
            activity.getBehaviour().execute(this);
        } catch (RuntimeException e) {
            throw e;
        } catch (Exception e) {
            throw new JbpmException(activity.getName() + ": " + e.getMessage(), e);
        }
    }

    /** Takes the named transition of the current activity, or its default one when the name is null. */
    public void take(String transitionName) {
        ActivityImpl activity = getActivity();
        TransitionImpl transition = transitionName == null ? activity.getDefaultOutgoingTransition()
                : activity.findOutgoingTransition(transitionName);
        if (transition == null) {
            throw new JbpmException("活动'" + activityName + "'没有转移'" + transitionName + "'");
        }
        take(transition);
    }

    public void take(Transition transition) {
        TransitionImpl t = (TransitionImpl) transition;
        fire(getActivity().getListeners("end"));
        if (historyActivityInstanceDbid != null) {
            DbSession dbSession = EnvironmentImpl.getFromCurrent(DbSession.class);
            HistoryActivityInstanceImpl hai = (HistoryActivityInstanceImpl) dbSession.get(HistoryActivityInstanceImpl.class,
                    historyActivityInstanceDbid);
            if (hai != null) {
                hai.end(t.getName());
            }
            historyActivityInstanceDbid = null;
        }
        fire(t.getListeners());
        enter(t.getDestination());
    }

    /** Ends the wait of the current activity: sets the variables, then the behaviour decides. */
    public void signal(String signalName, Map<String, ?> parameters) {
        setVariables(parameters);
        try {
            getActivity().getBehaviour().signal(this, signalName, parameters);
        } catch (RuntimeException e) {
            throw e;
        } catch (Exception e) {
            throw new JbpmException(activityName + ": " + e.getMessage(), e);
        }
    }

    public void end() {
        // This stub only sets the state, unlike jBPM, whose end also records the end of the
        // process instance in history.
        state = "ended";
    }

    private void fire(List<EventListener> listeners) {
        for (EventListener listener : listeners) {
            try {
                listener.notify(this);
            } catch (RuntimeException e) {
                throw e;
            } catch (Exception e) {
                throw new JbpmException(listener.getClass().getName() + ": " + e.getMessage(), e);
            }
        }
    }
}
