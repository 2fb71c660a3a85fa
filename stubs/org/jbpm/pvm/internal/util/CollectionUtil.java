/*
 * Stand-in for jBPM 4's org.jbpm.pvm.internal.util.CollectionUtil (jBPM 4 is served by no registry):
 * our own, written from the project's callers.
 */
package org.jbpm.pvm.internal.util;

import java.util.List;

public class CollectionUtil {

    /** The same list, typed, after checking that each element is of that type. */
    @SuppressWarnings("unchecked")
    public static <T> List<T> checkList(List<?> list, Class<T> type) {
        for (Object o : list) {
            if (o != null && !type.isInstance(o)) {
                throw new ClassCastException(o.getClass().getName() + " is not a " + type.getName());
            }
        }
        return (List<T>) list;
    }
}
