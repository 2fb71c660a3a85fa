/*
 * Stand-in for jBPM 4's org.jbpm.pvm.internal.env.EnvironmentImpl (jBPM 4 is served by no registry):
 * our own, written from the project's callers.
 * The objects a running command reaches by type (Hibernate Session, DbSession, IdentitySession,
 * DbidGenerator, TaskServiceImpl, the engine), kept per thread while ProcessEngine.execute runs.
 */
package org.jbpm.pvm.internal.env;

import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.Deque;
import java.util.List;

import org.jbpm.api.JbpmException;
import org.jbpm.api.cmd.Environment;

public class EnvironmentImpl implements Environment {

    private static final ThreadLocal<Deque<EnvironmentImpl>> CURRENT = new ThreadLocal<Deque<EnvironmentImpl>>() {
        @Override
        protected Deque<EnvironmentImpl> initialValue() {
            return new ArrayDeque<EnvironmentImpl>();
        }
    };

    private final List<Object> objects;

    public EnvironmentImpl(Object... objects) {
        this.objects = Arrays.asList(objects);
    }

    @Override
    public <T> T get(Class<T> type) {
        for (Object o : objects) {
            if (type.isInstance(o)) {
                return type.cast(o);
            }
        }
        return null;
    }

    /** The object of that type in the current command's environment; throws outside a command. */
    public static <T> T getFromCurrent(Class<T> type) {
        EnvironmentImpl current = getCurrent();
        if (current == null) {
            throw new JbpmException("no environment: " + type.getName() + " is only reachable inside ProcessEngine.execute");
        }
        // A type not in the environment gives null in this stub, while jBPM's getFromCurrent
        // throws for it.
        return current.get(type);
    }

    public static EnvironmentImpl getCurrent() {
        return CURRENT.get().peek();
    }

    public void push() {
        CURRENT.get().push(this);
    }

    public void pop() {
        CURRENT.get().pop();
    }
}
