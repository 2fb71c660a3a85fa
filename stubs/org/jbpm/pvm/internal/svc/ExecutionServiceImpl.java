/*
 * Part of the jBPM 4 stand-in (jBPM 4 is served by no registry): the ExecutionService.
 * Starting an instance stores it and its history with the variables first, then enters the start.
 */
package org.jbpm.pvm.internal.svc;

import java.util.Map;

import org.jbpm.api.Execution;
import org.jbpm.api.ExecutionService;
import org.jbpm.api.JbpmException;
import org.jbpm.api.ProcessInstance;
import org.jbpm.api.cmd.Command;
import org.jbpm.api.cmd.Environment;
import org.jbpm.pvm.internal.history.model.HistoryProcessInstanceImpl;
import org.jbpm.pvm.internal.id.DbidGenerator;
import org.jbpm.pvm.internal.model.ExecutionImpl;
import org.jbpm.pvm.internal.model.ProcessDefinitionImpl;
import org.jbpm.pvm.internal.processengine.ProcessEngineImpl;
import org.jbpm.pvm.internal.session.DbSession;

public class ExecutionServiceImpl implements ExecutionService {

    private ProcessEngineImpl processEngine;

    /** For a subclass made by a proxy. */
    protected ExecutionServiceImpl() {
    }

    public ExecutionServiceImpl(ProcessEngineImpl processEngine) {
        this.processEngine = processEngine;
    }

    @Override
    public ProcessInstance startProcessInstanceByKey(final String key, final Map<String, ?> variables) {
        return processEngine.execute(new Command<ProcessInstance>() {
            private static final long serialVersionUID = 1L;

            @Override
            public ProcessInstance execute(Environment environment) {
                ProcessDefinitionImpl pd = processEngine.findLatestProcessDefinition(key);
                if (pd == null) {
                    throw new JbpmException("没有已部署的流程 " + key);
                }
                return start(pd, variables, environment);
            }
        });
    }

    @Override
    public ProcessInstance startProcessInstanceById(final String processDefinitionId, final Map<String, ?> variables) {
        return processEngine.execute(new Command<ProcessInstance>() {
            private static final long serialVersionUID = 1L;

            @Override
            public ProcessInstance execute(Environment environment) {
                ProcessDefinitionImpl pd = processEngine.findProcessDefinition(processDefinitionId);
                if (pd == null) {
                    throw new JbpmException("没有已部署的流程定义 " + processDefinitionId);
                }
                return start(pd, variables, environment);
            }
        });
    }

    private static ProcessInstance start(ProcessDefinitionImpl pd, Map<String, ?> variables, Environment environment) {
        DbSession dbSession = environment.get(DbSession.class);
        ExecutionImpl execution = new ExecutionImpl(DbidGenerator.getDbidGenerator().getNextId(), pd);
        execution.setVariables(variables);
        dbSession.save(execution);
        dbSession.save(new HistoryProcessInstanceImpl(execution.getDbid(), execution.getId(), pd.getId()));
        execution.start();
        return execution;
    }

    /**
     * The historyEnabled argument is ignored here, so no history of these variables is kept,
     * whereas jBPM 4 also records the variables in the history when it is true.
     */
    @Override
    public void createVariables(final String executionId, final Map<String, ?> variables, boolean historyEnabled) {
        processEngine.execute(new Command<Void>() {
            private static final long serialVersionUID = 1L;

            @Override
            public Void execute(Environment environment) {
                find(environment, executionId).setVariables(variables);
                return null;
            }
        });
    }

    @Override
    public Execution findExecutionById(final String executionId) {
        return processEngine.execute(new Command<Execution>() {
            private static final long serialVersionUID = 1L;

            @Override
            public Execution execute(Environment environment) {
                return environment.get(DbSession.class).findExecutionById(executionId);
            }
        });
    }

    @Override
    public void deleteProcessInstanceCascade(final String processInstanceId) {
        processEngine.execute(new Command<Void>() {
            private static final long serialVersionUID = 1L;

            @Override
            public Void execute(Environment environment) {
                if (!environment.get(DbSession.class).deleteProcessInstance(processInstanceId)) {
                    throw new JbpmException("流程实例 " + processInstanceId + " 不存在");
                }
                return null;
            }
        });
    }

    private static ExecutionImpl find(Environment environment, String executionId) {
        ExecutionImpl execution = environment.get(DbSession.class).findExecutionById(executionId);
        if (execution == null) {
            throw new JbpmException("执行 " + executionId + " 不存在");
        }
        return execution;
    }
}
