/*
 * Part of the jBPM 4 stand-in (jBPM 4 is served by no registry): the deployment (table
 * WF_DEPLOYMENT), which is both the NewDeployment being made and the stored Deployment a SysFlow
 * points to. It holds one process definition: its XML, key, version and id (key-version).
 */
package org.jbpm.pvm.internal.repository;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.hibernate.Session;
import org.jbpm.api.JbpmException;
import org.jbpm.api.NewDeployment;
import org.jbpm.api.cmd.Command;
import org.jbpm.api.cmd.Environment;
import org.jbpm.pvm.internal.id.DbidGenerator;
import org.jbpm.pvm.internal.jpdl.JpdlParser;
import org.jbpm.pvm.internal.model.ProcessDefinitionImpl;
import org.jbpm.pvm.internal.processengine.ProcessEngineImpl;

public class DeploymentImpl implements NewDeployment, Serializable {

    private static final long serialVersionUID = 1L;

    private long dbid;
    private String name;
    private long timestamp;
    private String state;
    private String resourceName;
    private String xml;
    private String processDefinitionKey;
    private int processDefinitionVersion;
    private String processDefinitionId;
    private String processDefinitionName;
    private transient ProcessEngineImpl processEngine;

    public DeploymentImpl() {
    }

    public DeploymentImpl(ProcessEngineImpl processEngine) {
        this.processEngine = processEngine;
    }

    public long getDbid() {
        return dbid;
    }

    @Override
    public NewDeployment setName(String name) {
        this.name = name;
        return this;
    }

    @Override
    public NewDeployment setTimestamp(long timestamp) {
        this.timestamp = timestamp;
        return this;
    }

    /**
     * Each call replaces the XML held, so only the last file added is deployed, whereas a jBPM 4
     * deployment keeps every resource added and deploys each process definition among them.
     */
    @Override
    public NewDeployment addResourceFromFile(File file) {
        try {
            xml = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new JbpmException("无法读取流程定义文件 " + file + ": " + e.getMessage(), e);
        }
        resourceName = file.getName();
        return this;
    }

    @Override
    public String deploy() {
        return processEngine.execute(new Command<String>() {
            private static final long serialVersionUID = 1L;

            @Override
            public String execute(Environment environment) {
                if (xml == null) {
                    throw new JbpmException("部署中没有流程定义");
                }
                ProcessDefinitionImpl pd = JpdlParser.parse(xml);
                Session session = environment.get(Session.class);
                Number max = (Number) session
                        .createQuery("select max(d.processDefinitionVersion) from DeploymentImpl d where d.processDefinitionKey = ?")
                        .setString(0, pd.getKey()).uniqueResult();
                dbid = DbidGenerator.getDbidGenerator().getNextId();
                state = "active";
                processDefinitionKey = pd.getKey();
                processDefinitionName = pd.getName();
                processDefinitionVersion = max == null ? 1 : max.intValue() + 1;
                processDefinitionId = processDefinitionKey + "-" + processDefinitionVersion;
                session.save(DeploymentImpl.this);
                return String.valueOf(dbid);
            }
        });
    }

    /** The definition held, with its key, version and deployment id. */
    public ProcessDefinitionImpl parse() {
        ProcessDefinitionImpl pd = JpdlParser.parse(xml);
        pd.setKey(processDefinitionKey);
        pd.setVersion(processDefinitionVersion);
        pd.setDeploymentId(String.valueOf(dbid));
        return pd;
    }

    public String getProcessDefinitionId() {
        return processDefinitionId;
    }
}
