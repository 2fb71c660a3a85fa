/*
 * Part of the jBPM 4 stand-in (jBPM 4 is served by no registry): the ProcessDefinitionQuery the
 * engine hands out. A deployment holds one definition, so this queries the deployments and answers
 * their parsed definitions.
 */
package org.jbpm.pvm.internal.query;

import java.util.ArrayList;
import java.util.List;

import org.hibernate.Query;
import org.hibernate.Session;
import org.jbpm.api.ProcessDefinition;
import org.jbpm.api.ProcessDefinitionQuery;
import org.jbpm.pvm.internal.env.EnvironmentImpl;
import org.jbpm.pvm.internal.processengine.ProcessEngineImpl;
import org.jbpm.pvm.internal.repository.DeploymentImpl;

public class ProcessDefinitionQueryImpl extends AbstractQuery implements ProcessDefinitionQuery {

    private static final long serialVersionUID = 1L;

    private String processDefinitionId;
    private Long deploymentId;
    private String key;

    public ProcessDefinitionQueryImpl(ProcessEngineImpl commandService) {
        super(commandService);
    }

    @Override
    public ProcessDefinitionQuery processDefinitionId(String processDefinitionId) {
        this.processDefinitionId = processDefinitionId;
        return this;
    }

    @Override
    public ProcessDefinitionQuery deploymentId(String deploymentId) {
        this.deploymentId = Long.valueOf(deploymentId);
        return this;
    }

    @Override
    public ProcessDefinitionQuery processDefinitionKey(String key) {
        this.key = key;
        return this;
    }

    /**
     * The property argument is ignored and any order set before is replaced: the list is always
     * ordered by version, newest first, whereas jBPM 4 orders by the property it is given, such as
     * the key or the name.
     */
    @Override
    public ProcessDefinitionQuery orderDesc(String property) {
        orderByClause = "d.processDefinitionVersion desc";
        return this;
    }

    @Override
    public ProcessDefinitionQuery page(int firstResult, int maxResults) {
        page = new Page(firstResult, maxResults);
        return this;
    }

    @Override
    public String hql() {
        StringBuilder hql = new StringBuilder(count ? "select count(d) from DeploymentImpl d" : "select d from DeploymentImpl d");
        if (processDefinitionId != null) {
            appendWhereClause("d.processDefinitionId = ?", hql);
        }
        if (deploymentId != null) {
            appendWhereClause("d.dbid = ?", hql);
        }
        if (key != null) {
            appendWhereClause("d.processDefinitionKey = ?", hql);
        }
        if (!count) {
            appendOrderByClause(hql);
        }
        return hql.toString();
    }

    @Override
    protected void applyParameters(Query query) {
        int i = 0;
        if (processDefinitionId != null) {
            query.setString(i++, processDefinitionId);
        }
        if (deploymentId != null) {
            query.setLong(i++, deploymentId);
        }
        if (key != null) {
            query.setString(i++, key);
        }
    }

    @Override
    public Object execute(Session session) {
        Object result = super.execute(session);
        if (count) {
            return result;
        }
        ProcessEngineImpl engine = EnvironmentImpl.getFromCurrent(ProcessEngineImpl.class);
        if (uniqueResult) {
            return result == null ? null : engine.getProcessDefinition((DeploymentImpl) result);
        }
        List<ProcessDefinition> list = new ArrayList<ProcessDefinition>();
        for (Object d : (List<?>) result) {
            list.add(engine.getProcessDefinition((DeploymentImpl) d));
        }
        return list;
    }

    @Override
    public ProcessDefinition uniqueResult() {
        return (ProcessDefinition) untypedUniqueResult();
    }
}
