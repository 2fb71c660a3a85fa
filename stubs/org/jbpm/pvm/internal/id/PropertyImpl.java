/*
 * Part of the jBPM 4 stand-in (jBPM 4 is served by no registry): not a jBPM type the project sees.
 * One named number in table WF_PROPERTY; DbidGenerator keeps the next free dbid in it.
 */
package org.jbpm.pvm.internal.id;

public class PropertyImpl {

    private String name;
    private long value;

    public PropertyImpl() {
    }

    PropertyImpl(String name, long value) {
        this.name = name;
        this.value = value;
    }

    long getValue() {
        return value;
    }

    void setValue(long value) {
        this.value = value;
    }
}
