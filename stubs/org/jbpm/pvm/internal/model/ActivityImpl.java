/*
 * Stand-in for jBPM 4's org.jbpm.pvm.internal.model.ActivityImpl (jBPM 4 is served by no registry):
 * our own, written from the project's callers.
 * An activity of a definition: its type (the jPDL element name), behaviour, event listeners and the
 * transitions leaving it, in document order (the first is the default).
 */
package org.jbpm.pvm.internal.model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jbpm.api.activity.ExternalActivityBehaviour;
import org.jbpm.api.listener.EventListener;

public class ActivityImpl {

    private final String name;
    private final String type;
    private String description;
    private ExternalActivityBehaviour behaviour;
    private final List<TransitionImpl> outgoing = new ArrayList<TransitionImpl>();
    private final Map<String, List<EventListener>> listeners = new HashMap<String, List<EventListener>>();

    public ActivityImpl(String name, String type) {
        this.name = name;
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public ExternalActivityBehaviour getBehaviour() {
        return behaviour;
    }

    public void setBehaviour(ExternalActivityBehaviour behaviour) {
        this.behaviour = behaviour;
    }

    public List<TransitionImpl> getOutgoingTransitions() {
        return outgoing;
    }

    public void addOutgoingTransition(TransitionImpl transition) {
        outgoing.add(transition);
    }

    public TransitionImpl getDefaultOutgoingTransition() {
        return outgoing.isEmpty() ? null : outgoing.get(0);
    }

    public TransitionImpl findOutgoingTransition(String transitionName) {
        for (TransitionImpl t : outgoing) {
            if (transitionName == null ? t.getName() == null : transitionName.equals(t.getName())) {
                return t;
            }
        }
        return null;
    }

    /** Event "start" or "end". */
    public List<EventListener> getListeners(String event) {
        List<EventListener> list = listeners.get(event);
        return list == null ? Collections.<EventListener>emptyList() : list;
    }

    public void addListener(String event, EventListener listener) {
        List<EventListener> list = listeners.get(event);
        if (list == null) {
            list = new ArrayList<EventListener>();
            listeners.put(event, list);
        }
        list.add(listener);
    }
}
