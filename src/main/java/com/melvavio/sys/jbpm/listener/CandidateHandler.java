/*
 * Chooses candidate users for a task during jBPM assignment. When either the sponsor rule or the
 * executor rule is "except", the task's existing participants are first expanded into individual
 * user ids and removed from the task, with group ids resolved as an organization or else a role.
 * Then the sponsor variable and the assignees recorded in the instance's task history, optionally
 * limited to one activity, are added or removed according to the "include" and "except" rules.
 * Each id that remains becomes a candidate user.
 */
package com.melvavio.sys.jbpm.listener;

import com.melvavio.sys.context.AppContext;
import com.melvavio.sys.context.AppContextImpl;
import com.melvavio.sys.pojo.SysUser;
import com.melvavio.sys.service.SysOrgService;
import com.melvavio.sys.service.SysRoleService;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.hibernate.Session;
import org.jbpm.api.model.OpenExecution;
import org.jbpm.api.task.Assignable;
import org.jbpm.api.task.AssignmentHandler;
import org.jbpm.pvm.internal.env.EnvironmentImpl;
import org.jbpm.pvm.internal.model.ExecutionImpl;
import org.jbpm.pvm.internal.task.ParticipationImpl;
import org.jbpm.pvm.internal.task.TaskImpl;

public class CandidateHandler implements AssignmentHandler {

	String process_sponsor;
	String process_executor;
	String process_executor_area;// 执行步骤范围
	
	@Override
	public void assign(Assignable assignable, OpenExecution execution)
			throws Exception {
		AppContext appContext = AppContextImpl.getInstance();
		SysRoleService roleSvc = appContext.getBean(SysRoleService.class);
		SysOrgService orgSvc = appContext.getBean(SysOrgService.class);
		TaskImpl task = (TaskImpl)assignable;
		
		Set<String> userIds = new HashSet<String>();
		
		//过程1：把经办环节的人员进行数据库关联查询
		if("except".equals(process_sponsor) || "except".equals(process_executor)){
			Set<ParticipationImpl> parts = task.getAllParticipants();
			Iterator<ParticipationImpl> ite = parts.iterator();
			while(ite.hasNext()){
				ParticipationImpl p = ite.next();
				if(p.getGroupId()!=null){
					Set<SysUser> users = null;
					// A group id is resolved as an organization first and falls back to a role.
					if(orgSvc.getOrg(p.getGroupId())!=null){
						users = orgSvc.getOrg(p.getGroupId()).getSysUsers();
					}else{
						users = roleSvc.getRole(p.getGroupId()).getSysUsers();
					}
					if(users!=null){
						Iterator<SysUser> uite = users.iterator();
						while(uite.hasNext()){
							SysUser user = uite.next();
							userIds.add(user.getUserId());
						}
					}
				}else{
					userIds.add(p.getUserId());
				}
				
				// Removing the participant leaves the task with only the recomputed candidates
				// added at the end.
				task.removeParticipant(p);
			}
		}
		
		//过程2：查询发起人和经办人
		ExecutionImpl pi = (ExecutionImpl) execution.getProcessInstance();
		Session session = EnvironmentImpl.getFromCurrent(Session.class);
		// Requires the process variable sponsor to be set on the execution.
		String sponsor = execution.getVariable("sponsor").toString();
	    List executors = null;
		// A non-empty area restricts executors to assignees of history tasks in that activity;
		// otherwise all history tasks of the process instance count.
		if(process_executor_area!=null && !"".equals(process_executor_area)){
			String hql = "select hti.historyTask.assignee from HistoryTaskInstanceImpl hti where hti.historyProcessInstance.id="+pi.getDbid()+" and hti.activityName=:activityName";
			executors = session.createQuery(hql).setString("activityName", process_executor_area).list();
		}else{
			String hql = "select hti.historyTask.assignee from HistoryTaskInstanceImpl hti where hti.historyProcessInstance.id="+pi.getDbid();
			executors = session.createQuery(hql).list();
		}
		if("include".equals(process_sponsor)){
			userIds.add(sponsor);
		}
		if("include".equals(process_executor)){
			for(int i=0; i<executors.size();i++){
				userIds.add(executors.get(i).toString());
			}
		}
		
		// Removals run after additions, so a user who came in through a group, e.g. the sponsor
		// inside an expanded role, is still dropped.
		if("except".equals(process_sponsor)){
			userIds.remove(sponsor);
		}
		if("except".equals(process_executor)){
			for(int i=0; i<executors.size();i++){
				userIds.remove(executors.get(i).toString());
			}
		}
		
		Iterator<String> uids = userIds.iterator();
		while(uids.hasNext()){
			String userId = uids.next();
			assignable.addCandidateUser(userId);
		}
		
	}
}
