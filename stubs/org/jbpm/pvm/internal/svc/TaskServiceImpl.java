/*
 * Stand-in for jBPM 4's org.jbpm.pvm.internal.svc.TaskServiceImpl (jBPM 4 is served by no registry):
 * our own, written from the project's callers. Each call runs as a command of the engine.
 */
package org.jbpm.pvm.internal.svc;

import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import org.hibernate.Session;
import org.jbpm.api.JbpmException;
import org.jbpm.api.TaskQuery;
import org.jbpm.api.TaskService;
import org.jbpm.api.cmd.Command;
import org.jbpm.api.cmd.Environment;
import org.jbpm.api.task.Task;
import org.jbpm.pvm.internal.history.model.HistoryCommentImpl;
import org.jbpm.pvm.internal.history.model.HistoryTaskImpl;
import org.jbpm.pvm.internal.model.TransitionImpl;
import org.jbpm.pvm.internal.processengine.ProcessEngineImpl;
import org.jbpm.pvm.internal.query.TaskQueryImpl;
import org.jbpm.pvm.internal.task.TaskImpl;

public class TaskServiceImpl implements TaskService {

    private ProcessEngineImpl processEngine;

    /** For a subclass made by a proxy. */
    protected TaskServiceImpl() {
    }

    public TaskServiceImpl(ProcessEngineImpl processEngine) {
        this.processEngine = processEngine;
    }

    private abstract static class TaskCommand<T> implements Command<T> {
        private static final long serialVersionUID = 1L;
        final String taskId;

        TaskCommand(String taskId) {
            this.taskId = taskId;
        }

        @Override
        public T execute(Environment environment) {
            Session session = environment.get(Session.class);
            TaskImpl task = taskId == null ? null : (TaskImpl) session.get(TaskImpl.class, Long.valueOf(taskId));
            if (task == null && mustExist()) {
                throw new JbpmException("任务 " + taskId + " 不存在");
            }
            return run(session, task);
        }

        boolean mustExist() {
            return true;
        }

        abstract T run(Session session, TaskImpl task);
    }

    /** The task, or null when there is none with that id. */
    @Override
    public Task getTask(String taskId) {
        return processEngine.execute(new TaskCommand<Task>(taskId) {
            private static final long serialVersionUID = 1L;

            @Override
            boolean mustExist() {
                return false;
            }

            @Override
            Task run(Session session, TaskImpl task) {
                return task;
            }
        });
    }

    @Override
    public Set<String> getOutcomes(String taskId) {
        return processEngine.execute(new TaskCommand<Set<String>>(taskId) {
            private static final long serialVersionUID = 1L;

            @Override
            Set<String> run(Session session, TaskImpl task) {
                Set<String> outcomes = new LinkedHashSet<String>();
                for (TransitionImpl t : task.getExecution().getActivity().getOutgoingTransitions()) {
                    if (t.getName() != null) {
                        outcomes.add(t.getName());
                    }
                }
                return outcomes;
            }
        });
    }

    @Override
    public Object getVariable(String taskId, final String variableName) {
        return processEngine.execute(new TaskCommand<Object>(taskId) {
            private static final long serialVersionUID = 1L;

            @Override
            Object run(Session session, TaskImpl task) {
                return task.getExecution().getVariable(variableName);
            }
        });
    }

    /** Claims the task; refused when somebody else has it. */
    @Override
    public void takeTask(String taskId, final String userId) {
        processEngine.execute(new TaskCommand<Void>(taskId) {
            private static final long serialVersionUID = 1L;

            @Override
            Void run(Session session, TaskImpl task) {
                if (task.getAssignee() != null && !task.getAssignee().equals(userId)) {
                    throw new JbpmException("任务 " + taskId + " 已由 " + task.getAssignee() + " 办理");
                }
                assign(session, task, userId);
                return null;
            }
        });
    }

    @Override
    public void completeTask(String taskId, final String outcome, final Map<String, ?> variables) {
        processEngine.execute(new TaskCommand<Void>(taskId) {
            private static final long serialVersionUID = 1L;

            @Override
            Void run(Session session, TaskImpl task) {
                if (task.getExecution() != null) {
                    task.getExecution().setVariables(variables);
                }
                task.complete(outcome);
                return null;
            }
        });
    }

    @Override
    public void completeTask(String taskId, String outcome) {
        completeTask(taskId, outcome, null);
    }

    /** Comments the task's history, so it works after the task is completed too. */
    @Override
    public void addTaskComment(final String taskId, final String message) {
        processEngine.execute(new Command<Void>() {
            private static final long serialVersionUID = 1L;

            @Override
            public Void execute(Environment environment) {
                Session session = environment.get(Session.class);
                HistoryTaskImpl historyTask = (HistoryTaskImpl) session.get(HistoryTaskImpl.class, Long.valueOf(taskId));
                if (historyTask == null) {
                    throw new JbpmException("任务 " + taskId + " 不存在");
                }
                session.save(new HistoryCommentImpl(historyTask, message));
                return null;
            }
        });
    }

    @Override
    public TaskQuery createTaskQuery() {
        return new TaskQueryImpl(processEngine);
    }

    @Override
    public void addTaskParticipatingUser(String taskId, final String userId, final String participationType) {
        processEngine.execute(new TaskCommand<Void>(taskId) {
            private static final long serialVersionUID = 1L;

            @Override
            Void run(Session session, TaskImpl task) {
                task.addParticipation(userId, null, participationType);
                return null;
            }
        });
    }

    /** Stores the task's assignee (the one field a caller changes on a task it got). */
    @Override
    public String saveTask(final Task task) {
        // Unlike jBPM 4, where saveTask also inserts a task made by newTask and stores its other
        // changed fields, this stub only copies the assignee onto a task already stored under that
        // id; a task with no stored row is refused with a JbpmException.
        return processEngine.execute(new TaskCommand<String>(task.getId()) {
            private static final long serialVersionUID = 1L;

            @Override
            String run(Session session, TaskImpl stored) {
                assign(session, stored, task.getAssignee());
                return stored.getId();
            }
        });
    }

    private static void assign(Session session, TaskImpl task, String userId) {
        task.setAssignee(userId);
        HistoryTaskImpl historyTask = (HistoryTaskImpl) session.get(HistoryTaskImpl.class, task.getDbid());
        if (historyTask != null) {
            historyTask.setAssignee(userId);
        }
    }
}
