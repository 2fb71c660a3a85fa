/*
 * Reassigns a task to another user through the jBPM TaskService and keeps the previous assignee as
 * a participant.
 */
package com.melvavio.sys.jbpm.ex.cmd;

import org.jbpm.api.JbpmException;
import org.jbpm.api.TaskService;
import org.jbpm.api.cmd.Command;
import org.jbpm.api.cmd.Environment;
import org.jbpm.api.identity.User;
import org.jbpm.api.task.Task;
import org.jbpm.pvm.internal.identity.spi.IdentitySession;
import org.jbpm.pvm.internal.svc.TaskServiceImpl;

/**
 * 任务转发
 */
public class TaskDelegateCmd implements Command<Void> {

	private static final long serialVersionUID = 1L;
    private String taskId;
	private String delegateUserId;


	public TaskDelegateCmd(String taskId, String delegateUserId) {
		this.taskId = taskId;
		this.delegateUserId = delegateUserId;
	}

	@Override
	public Void execute(Environment environment) throws Exception {
		TaskService taskSvc = environment.get(TaskServiceImpl.class);
		IdentitySession idSession = environment.get(IdentitySession.class);
		// The delegate must exist in the identity store; otherwise a JbpmException stops the
		// command before the task is read.
		User user = idSession.findUserById(delegateUserId);
		if(user == null){
			throw new JbpmException("受理用户'" + delegateUserId +"'不存在");
		}
		Task task=taskSvc.getTask(taskId);
		// Only an assigned task whose assignee differs from the delegate is moved; an unassigned
		// task or the same user raises JbpmException. The old assignee is added as a
		// replaced-assignee participant before the new assignee is set and the task saved.
		if(task.getAssignee()!=null&&!task.getAssignee().equals(delegateUserId)){
			taskSvc.addTaskParticipatingUser(taskId,task.getAssignee(), "replaced-assignee");
			task.setAssignee(delegateUserId);
			taskSvc.saveTask(task);
			
		}else{
		  throw new JbpmException("任务'" +task.getId()+"'无受理人或委托用户和受理用户相同");
		}
		return null;
	}

}
