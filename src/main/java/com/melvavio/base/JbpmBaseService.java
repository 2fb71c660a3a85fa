/*
 * Base service for business services that drive jBPM workflows through the injected
 * ExecutionService and TaskService. Those fields stay null until their setters run, so they must
 * be set before any method is called. A process is started by key with the starter's user ID
 * stored as the sponsor variable, and can optionally have its first task completed at once. A task
 * is completed with an outcome after the current user claims it if it is unassigned, and next-step
 * candidate users and groups are passed as comma-joined variables keyed by a token of that
 * outcome.
 */
package com.melvavio.base;

import com.melvavio.sys.jbpm.ex.sercvice.JbpmExtendService;
import com.melvavio.sys.pojo.SysUser;
import com.melvavio.sys.service.SysUserService;
import com.melvavio.util.Md5Token;
import com.melvavio.util.ObjectUtils;

import java.util.HashMap;
import java.util.Map;

import org.jbpm.api.ExecutionService;
import org.jbpm.api.ProcessInstance;
import org.jbpm.api.TaskService;
import org.jbpm.api.task.Task;

/**
 * JBPM相关操作的基本方法封装基类
 *
 */
public abstract class JbpmBaseService extends BaseService{

	protected ExecutionService exeSvc = null;
	protected TaskService taskSvc = null;
	protected JbpmExtendService jbpmExtendSvc = null;
	protected SysUserService userSvc = null;
	
	/**
	 * 推进当前taskId指定的任务
	 * @param taskId 任务ID
	 * @param outcome 转移条件
	 * @param params 任务参数
	 * @param user 当前用户
	 * @param sign 任务审批意见
	 * @param users 下一步骤转移到指定处理人，为STRING数组
	 * @param groups 下一步骤转移到指定角色，为STRING数组
	 */
	public void completeCurrentTask(String taskId,String outcome,Map<String,Object> params,SysUser user,String sign,String[] users,String[] groups){
		// A null or empty taskId makes the call a no-op, so no task is claimed or completed.
		if(ObjectUtils.notNullAndEmpty(taskId)){
			// Only an unassigned task is claimed for user.getId(); a task already held by someone
			// is completed as it stands.
			if(ObjectUtils.isNullOrEmpty(taskSvc.getTask(taskId).getAssignee())){
				taskSvc.takeTask(taskId,user.getId());
			}
			//如果有设定下一步骤处理人或处理角色，挂接到参数对象中
			String candidate_users = "";
			String candidate_groups = "";			
			// Joins the names with commas and no trailing separator, e.g. {"u1","u2"} gives
			// "u1,u2"; a null array leaves the string empty.
			for(int i = 0;users!=null && i<users.length;i++){
				candidate_users += users[i];		
				if(i<users.length-1){
					candidate_users = candidate_users+",";
				}
			}
			for(int i = 0;groups!=null && i<groups.length;i++){
				candidate_groups += groups[i];		
				if(i<groups.length-1){
					candidate_groups = candidate_groups+",";
				}
			}
			// Both keys are set if either list is non-empty, so the other one gets an empty
			// string. The key suffix is the Md5Token long token of outcome, which ties the
			// variable names to the chosen transition. params must be non-null here.
			if(ObjectUtils.notNullAndEmpty(candidate_users)||ObjectUtils.notNullAndEmpty(candidate_groups)){	
				params.put("users_"+Md5Token.getInstance().getLongToken(outcome),candidate_users);
				params.put("groups_"+Md5Token.getInstance().getLongToken(outcome),candidate_groups);
			}
			taskSvc.completeTask(taskId,outcome,params);
			// The opinion is recorded only when non-empty, and only after completeTask has run.
			if(ObjectUtils.notNullAndEmpty(sign)){
				taskSvc.addTaskComment(taskId,sign);
			}
		}
	}
	
	/**
	 * 推进当前taskId指定的任务
	 * @param taskId 任务ID
	 * @param outcome 转移条件
	 * @param user 当前用户
	 * @param sign 任务审批意见
	 * @param users 下一步骤转移到指定处理人，为STRING数组
	 * @param groups 下一步骤转移到指定角色，为STRING数组
	 */
	public void completeCurrentTask(String taskId,String outcome,SysUser user,String sign,String[] users,String[] groups){
		if(ObjectUtils.notNullAndEmpty(taskId)){
			// Same flow as the overload above, but with a fresh variable map, so only the
			// candidate variables reach completeTask.
			Map<String,Object> params = new HashMap<String,Object>();
			if(ObjectUtils.isNullOrEmpty(taskSvc.getTask(taskId).getAssignee())){
				taskSvc.takeTask(taskId,user.getId());
			}
			//如果有设定下一步骤处理人或处理角色，挂接到参数对象中
			String candidate_users = "";
			String candidate_groups = "";			
			for(int i = 0;users!=null && i<users.length;i++){
				candidate_users += users[i];		
				if(i<users.length-1){
					candidate_users = candidate_users+",";
				}
			}
			for(int i = 0;groups!=null && i<groups.length;i++){
				candidate_groups += groups[i];		
				if(i<groups.length-1){
					candidate_groups = candidate_groups+",";
				}
			}
			if(ObjectUtils.notNullAndEmpty(candidate_users)||ObjectUtils.notNullAndEmpty(candidate_groups)){	
				params.put("users_"+Md5Token.getInstance().getLongToken(outcome),candidate_users);
				params.put("groups_"+Md5Token.getInstance().getLongToken(outcome),candidate_groups);
			}
			taskSvc.completeTask(taskId,outcome,params);
			if(ObjectUtils.notNullAndEmpty(sign)){
				taskSvc.addTaskComment(taskId,sign);
			}
		}
	}
	
	/**
	 * 启动pkey指定的流程定义并返回流程实例ID
	 * @param pkey 流程定义KEY(不是定义ID)
	 * @param user 当前用户
	 * @param params 任务参数
	 * @return 流程实例ID
	 */
	public String startProcess(String pkey,SysUser user,Map<String,Object> params){
		// Writes into the caller's map, so params must be non-null and the caller sees the added
		// sponsor entry.
		params.put("sponsor",user.getUserId());
		ProcessInstance pi = exeSvc.startProcessInstanceByKey(pkey,params);
		return pi.getId();
	}
	
	/**
	 * 启动pkey指定的流程定义并默默推进一个任务，但不做其他操作
	 * @param pkey 流程定义KEY(不是定义ID)
	 * @param user 当前用户
	 * @param params 任务参数
	 * @return 流程实例ID
	 */
	public String stratProcessToNext(String pkey,SysUser user,Map<String,Object> params){
		params.put("sponsor",user.getUserId());
		ProcessInstance pi = exeSvc.startProcessInstanceByKey(pkey,params);
		// Looks up the new task using the process instance ID as the execution ID; uniqueResult
		// expects a single task there.
		Task task = taskSvc.createTaskQuery().executionId(pi.getId()).uniqueResult();
		taskSvc.takeTask(task.getId(),user.getId());
		// Takes whichever outcome the returned set yields first, so this fits a first task that
		// has a single transition.
		String out = taskSvc.getOutcomes(task.getId()).iterator().next();
		taskSvc.completeTask(task.getId(),out);
		return pi.getId();
	}
	
	public void setExeSvc(ExecutionService exeSvc) {
		this.exeSvc = exeSvc;
	}

	public void setTaskSvc(TaskService taskSvc) {
		this.taskSvc = taskSvc;
	}

	public void setJbpmExtendSvc(JbpmExtendService jbpmExtendSvc) {
		this.jbpmExtendSvc = jbpmExtendSvc;
	}

	public void setUserSvc(SysUserService userSvc) {
		this.userSvc = userSvc;
	}
	
	
}
