/*
 * Part of the jBPM 4 stand-in (jBPM 4 is served by no registry): the ProcessEngine, a Spring bean.
 * execute(command) runs the command with an environment (Session, DbSession, IdentitySession,
 * DbidGenerator, TaskServiceImpl, this engine): inside a running command it just runs it; in a
 * Spring transaction it uses that transaction's session; otherwise it opens a transaction of its
 * own. Everything is stored through the application's session factory.
 */
package org.jbpm.pvm.internal.processengine;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.jbpm.api.ExecutionService;
import org.jbpm.api.HistoryService;
import org.jbpm.api.JbpmException;
import org.jbpm.api.ProcessEngine;
import org.jbpm.api.RepositoryService;
import org.jbpm.api.TaskService;
import org.jbpm.api.cmd.Command;
import org.jbpm.pvm.internal.env.EnvironmentImpl;
import org.jbpm.pvm.internal.id.DbidGenerator;
import org.jbpm.pvm.internal.identity.spi.IdentitySession;
import org.jbpm.pvm.internal.model.ProcessDefinitionImpl;
import org.jbpm.pvm.internal.repository.DeploymentImpl;
import org.jbpm.pvm.internal.session.DbSession;
import org.jbpm.pvm.internal.svc.ExecutionServiceImpl;
import org.jbpm.pvm.internal.svc.HistoryServiceImpl;
import org.jbpm.pvm.internal.svc.RepositoryServiceImpl;
import org.jbpm.pvm.internal.svc.TaskServiceImpl;
import org.springframework.transaction.PlatformTransactionManager;
import org.springframework.transaction.TransactionStatus;
import org.springframework.transaction.support.TransactionCallback;
import org.springframework.transaction.support.TransactionSynchronizationManager;
import org.springframework.transaction.support.TransactionTemplate;

public class ProcessEngineImpl implements ProcessEngine {

    private SessionFactory sessionFactory;
    private PlatformTransactionManager transactionManager;
    private IdentitySession identitySession;

    private final RepositoryServiceImpl repositoryService = new RepositoryServiceImpl(this);
    private final ExecutionServiceImpl executionService = new ExecutionServiceImpl(this);
    private final TaskServiceImpl taskService = new TaskServiceImpl(this);
    private final HistoryServiceImpl historyService = new HistoryServiceImpl(this);

    /** Parsed definitions by deployment dbid (never reused, so never stale). */
    private final Map<Long, ProcessDefinitionImpl> definitions = new ConcurrentHashMap<Long, ProcessDefinitionImpl>();

    public void setSessionFactory(SessionFactory sessionFactory) {
        this.sessionFactory = sessionFactory;
        DbidGenerator.getDbidGenerator().setSessionFactory(sessionFactory);
    }

    public void setTransactionManager(PlatformTransactionManager transactionManager) {
        this.transactionManager = transactionManager;
    }

    public void setIdentitySession(IdentitySession identitySession) {
        this.identitySession = identitySession;
    }

    @Override
    public <T> T execute(final Command<T> command) {
        EnvironmentImpl current = EnvironmentImpl.getCurrent();
        if (current != null) {
            return run(command, current);
        }
        if (!TransactionSynchronizationManager.isActualTransactionActive()) {
            return new TransactionTemplate(transactionManager).execute(new TransactionCallback<T>() {
                @Override
                public T doInTransaction(TransactionStatus status) {
                    return execute(command);
                }
            });
        }
        Session session = sessionFactory.getCurrentSession();
        EnvironmentImpl environment = new EnvironmentImpl(session, new DbSession(session), identitySession,
                DbidGenerator.getDbidGenerator(), taskService, this);
        environment.push();
        try {
            return run(command, environment);
        } finally {
            environment.pop();
        }
    }

    private static <T> T run(Command<T> command, EnvironmentImpl environment) {
        try {
            return command.execute(environment);
        } catch (RuntimeException e) {
            throw e;
        } catch (Exception e) {
            throw new JbpmException(e.getMessage(), e);
        }
    }

    @Override
    public RepositoryService getRepositoryService() {
        return repositoryService;
    }

    @Override
    public ExecutionService getExecutionService() {
        return executionService;
    }

    @Override
    public TaskService getTaskService() {
        return taskService;
    }

    @Override
    public HistoryService getHistoryService() {
        return historyService;
    }

    /** The deployment's definition, parsed once. */
    public ProcessDefinitionImpl getProcessDefinition(DeploymentImpl deployment) {
        ProcessDefinitionImpl pd = definitions.get(deployment.getDbid());
        if (pd == null) {
            pd = deployment.parse();
            definitions.put(deployment.getDbid(), pd);
        }
        return pd;
    }

    public void evict(long deploymentDbid) {
        definitions.remove(deploymentDbid);
    }

    /** Inside a command: the deployed definition with that id, or null. */
    public ProcessDefinitionImpl findProcessDefinition(String processDefinitionId) {
        DeploymentImpl deployment = (DeploymentImpl) EnvironmentImpl.getFromCurrent(Session.class)
                .createQuery("from DeploymentImpl d where d.processDefinitionId = ?")
                .setString(0, processDefinitionId).uniqueResult();
        return deployment == null ? null : getProcessDefinition(deployment);
    }

    /** Inside a command: the newest deployed version of the key, or null. */
    public ProcessDefinitionImpl findLatestProcessDefinition(String key) {
        DeploymentImpl deployment = (DeploymentImpl) EnvironmentImpl.getFromCurrent(Session.class)
                .createQuery("from DeploymentImpl d where d.processDefinitionKey = ? order by d.processDefinitionVersion desc")
                .setString(0, key).setMaxResults(1).uniqueResult();
        return deployment == null ? null : getProcessDefinition(deployment);
    }
}
