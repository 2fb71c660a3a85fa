/*
 * Part of the jBPM 4 stand-in (jBPM 4 is served by no registry): not a jBPM type the project sees.
 * The task element: makes a task (name, form, description), gives it its assignee and candidate
 * users and groups (comma lists, #{variable} allowed; blanks skipped), calls the assignment
 * handler, writes its history and waits. Completing the task signals with the outcome, which names
 * the transition to take (none: the first).
 */
package org.jbpm.pvm.internal.jpdl;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.jbpm.api.activity.ActivityExecution;
import org.jbpm.api.activity.ExternalActivityBehaviour;
import org.jbpm.api.task.AssignmentHandler;
import org.jbpm.pvm.internal.el.Expression;
import org.jbpm.pvm.internal.env.EnvironmentImpl;
import org.jbpm.pvm.internal.history.HistoryEvent;
import org.jbpm.pvm.internal.history.events.TaskActivityStart;
import org.jbpm.pvm.internal.model.ExecutionImpl;
import org.jbpm.pvm.internal.session.DbSession;
import org.jbpm.pvm.internal.task.TaskImpl;

public class TaskActivity implements ExternalActivityBehaviour {

    private static final long serialVersionUID = 1L;

    String form;
    String assignee;
    String candidateUsers;
    String candidateGroups;
    AssignmentHandler assignmentHandler;

    @Override
    public void execute(ActivityExecution activityExecution) throws Exception {
        ExecutionImpl execution = (ExecutionImpl) activityExecution;
        DbSession dbSession = EnvironmentImpl.getFromCurrent(DbSession.class);
        TaskImpl task = dbSession.createTask();
        task.setName(execution.getActivityName());
        task.setFormResourceName(form);
        task.setDescription(execution.getActivity().getDescription());
        task.setExecution(execution);
        task.setProcessInstance(execution.getProcessInstance());
        dbSession.save(task);

        // For a comma list, this stub keeps only the last name as assignee, unlike jBPM, which
        // sets the evaluated value whole.
        for (String user : values(assignee, execution)) {
            task.setAssignee(user);
        }
        for (String user : values(candidateUsers, execution)) {
            task.addCandidateUser(user);
        }
        for (String group : values(candidateGroups, execution)) {
            task.addCandidateGroup(group);
        }
        if (assignmentHandler != null) {
            assignmentHandler.assign(task, execution);
        }
        HistoryEvent.fire(new TaskActivityStart(task), execution);
        execution.waitForSignal();
    }

    @Override
    public void signal(ActivityExecution execution, String signalName, Map<String, ?> parameters) {
        ((ExecutionImpl) execution).take(signalName);
    }

    private static String[] values(String expression, ExecutionImpl execution) {
        if (expression == null) {
            return new String[0];
        }
        Object value = Expression.create(expression, "uel-value").evaluate(execution);
        if (value == null) {
            return new String[0];
        }
        List<String> list = new ArrayList<String>();
        for (String s : value.toString().split(",")) {
            if (s.trim().length() > 0) {
                list.add(s.trim());
            }
        }
        return list.toArray(new String[0]);
    }
}
