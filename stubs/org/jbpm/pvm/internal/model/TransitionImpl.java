/*
 * Stand-in for jBPM 4's org.jbpm.pvm.internal.model.TransitionImpl (jBPM 4 is served by no registry):
 * our own, written from the project's callers.
 */
package org.jbpm.pvm.internal.model;

import java.util.ArrayList;
import java.util.List;

import org.jbpm.api.listener.EventListener;
import org.jbpm.api.model.Transition;

public class TransitionImpl implements Transition {

    private final String name;
    private final ActivityImpl destination;
    private final List<EventListener> listeners = new ArrayList<EventListener>();

    public TransitionImpl(String name, ActivityImpl destination) {
        this.name = name;
        this.destination = destination;
    }

    @Override
    public String getName() {
        return name;
    }

    public ActivityImpl getDestination() {
        return destination;
    }

    /** The listeners of the take event. */
    public List<EventListener> getListeners() {
        return listeners;
    }
}
