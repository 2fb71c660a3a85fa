/*
 * Part of the jBPM 4 stand-in (jBPM 4 is served by no registry): the RepositoryService.
 * Deleting a deployment deletes every instance of its definition, running or ended, with history
 * (every instance has a history row from its start).
 */
package org.jbpm.pvm.internal.svc;

import org.hibernate.Session;
import org.jbpm.api.JbpmException;
import org.jbpm.api.NewDeployment;
import org.jbpm.api.ProcessDefinitionQuery;
import org.jbpm.api.RepositoryService;
import org.jbpm.api.cmd.Command;
import org.jbpm.api.cmd.Environment;
import org.jbpm.pvm.internal.processengine.ProcessEngineImpl;
import org.jbpm.pvm.internal.query.ProcessDefinitionQueryImpl;
import org.jbpm.pvm.internal.repository.DeploymentImpl;
import org.jbpm.pvm.internal.session.DbSession;

public class RepositoryServiceImpl implements RepositoryService {

    private ProcessEngineImpl processEngine;

    /** For a subclass made by a proxy. */
    protected RepositoryServiceImpl() {
    }

    public RepositoryServiceImpl(ProcessEngineImpl processEngine) {
        this.processEngine = processEngine;
    }

    @Override
    public NewDeployment createDeployment() {
        return new DeploymentImpl(processEngine);
    }

    @Override
    public ProcessDefinitionQuery createProcessDefinitionQuery() {
        return new ProcessDefinitionQueryImpl(processEngine);
    }

    @Override
    public void deleteDeploymentCascade(final String deploymentId) {
        processEngine.execute(new Command<Void>() {
            private static final long serialVersionUID = 1L;

            @Override
            public Void execute(Environment environment) {
                Session session = environment.get(Session.class);
                DeploymentImpl deployment = (DeploymentImpl) session.get(DeploymentImpl.class, Long.valueOf(deploymentId));
                if (deployment == null) {
                    throw new JbpmException("部署 " + deploymentId + " 不存在");
                }
                DbSession dbSession = environment.get(DbSession.class);
                for (Object id : session.createQuery("select h.processInstanceId from HistoryProcessInstanceImpl h where h.processDefinitionId = ?")
                        .setString(0, deployment.getProcessDefinitionId()).list()) {
                    dbSession.deleteProcessInstance((String) id);
                }
                session.delete(deployment);
                processEngine.evict(deployment.getDbid());
                return null;
            }
        });
    }
}
