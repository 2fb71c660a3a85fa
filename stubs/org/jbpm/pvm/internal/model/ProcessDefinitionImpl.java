/*
 * Stand-in for jBPM 4's org.jbpm.pvm.internal.model.ProcessDefinitionImpl (jBPM 4 is served by no registry):
 * our own, written from the project's callers.
 * A parsed process definition (see JpdlParser); id = key-version. Not persisted: the deployment
 * keeps the XML and the engine parses it again when it needs it.
 */
package org.jbpm.pvm.internal.model;

import java.util.LinkedHashMap;
import java.util.Map;

import org.jbpm.api.JbpmException;
import org.jbpm.api.ProcessDefinition;

public class ProcessDefinitionImpl implements ProcessDefinition {

    private String name;
    private String key;
    private int version;
    private String deploymentId;
    private ActivityImpl initial;
    private final Map<String, ActivityImpl> activities = new LinkedHashMap<String, ActivityImpl>();

    @Override
    public String getId() {
        return key + "-" + version;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    @Override
    public String getDeploymentId() {
        return deploymentId;
    }

    public void setDeploymentId(String deploymentId) {
        this.deploymentId = deploymentId;
    }

    public ActivityImpl getInitial() {
        return initial;
    }

    public void setInitial(ActivityImpl initial) {
        this.initial = initial;
    }

    public void addActivity(ActivityImpl activity) {
        if (activities.put(activity.getName(), activity) != null) {
            throw new JbpmException("活动名称重复: " + activity.getName());
        }
    }

    public ActivityImpl getActivity(String activityName) {
        return activities.get(activityName);
    }
}
