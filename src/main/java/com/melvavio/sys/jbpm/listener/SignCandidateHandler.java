/*
 * Candidate assignment for a signing task runs in order over one id set. It parses the
 * comma-separated user, role and department lists and expands roles and departments into member
 * user ids when an except rule is present. It then applies the sponsor and historic-assignee
 * include and except rules and adds each remaining id as a candidate user. Finally, it adds the
 * role and department ids as candidate groups.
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

/**
 * Assigns a signing task: listed users become candidates, and the listed roles and departments are
 * added as candidate groups unless an except rule expands them into individual users.
 */
public class SignCandidateHandler implements AssignmentHandler {

	String process_sponsor;
	String process_executor;
	String process_executor_area;// 执行步骤范围
	String sign_users;
	String sign_roles;
	String sign_depts;

	@Override
	public void assign(Assignable assignable, OpenExecution execution)
			throws Exception {
		AppContext appContext = AppContextImpl.getInstance();
		SysRoleService roleSvc = appContext.getBean(SysRoleService.class);
		SysOrgService orgSvc = appContext.getBean(SysOrgService.class);

		Set<String> userIds = new HashSet<String>();
		// 过程1，查询人员
		if (sign_users != null) {
			String[] us = sign_users.split(",");
			for (int i = 0; i < us.length; i++) {
				userIds.add(us[i]);
			}
		}

		String[] roles = null;
		String[] depts = null;
		if (sign_roles != null) {
			roles = sign_roles.split(",");
		}
		if (sign_depts != null) {
			depts = sign_depts.split(",");
		}

		// 过程2，如果角色或部门有排除情况存在的话，进行排除。
		if ("except".equals(process_sponsor)
				|| "except".equals(process_executor)) {
			Set<SysUser> users = null;
			// 角色中的排除
			if (roles != null) {
				for (int i = 0; i < roles.length; i++) {
					// Role members contribute getUserId values, and each listed role id must
					// resolve to a role.
					users = roleSvc.getRole(roles[i]).getSysUsers();
					if (users != null) {
						Iterator<SysUser> uite = users.iterator();
						while (uite.hasNext()) {
							SysUser user = uite.next();
							userIds.add(user.getUserId());
						}
					}
				}
			}

			// 部门中的排除
			if (depts != null) {
				for (int i = 0; i < depts.length; i++) {
					users = orgSvc.getOrg(depts[i]).getSysUsers();
					if (users != null) {
						Iterator<SysUser> uite = users.iterator();
						while (uite.hasNext()) {
							SysUser user = uite.next();
							userIds.add(user.getUserId());
						}
					}
				}

			}
		}

		// 过程3，查询发起人和经办人
		ExecutionImpl pi = (ExecutionImpl) execution.getProcessInstance();
		Session session = EnvironmentImpl.getFromCurrent(Session.class);
		// Requires the process variable sponsor to be set on the execution.
		String sponsor = execution.getVariable("sponsor").toString();
		List executors = null;
		// A non-empty area limits executors to assignees of history tasks in that activity;
		// otherwise all history tasks of the instance count.
		if (process_executor_area != null && !"".equals(process_executor_area)) {
			String hql = "select hti.historyTask.assignee from HistoryTaskInstanceImpl hti where hti.historyProcessInstance.id="
					+ pi.getDbid()
					+ " and hti.activityName=:activityName";
			executors = session.createQuery(hql)
					.setString("activityName", process_executor_area).list();
		} else {
			String hql = "select hti.historyTask.assignee from HistoryTaskInstanceImpl hti where hti.historyProcessInstance.id="
					+ pi.getDbid();
			executors = session.createQuery(hql).list();
		}
		if ("include".equals(process_sponsor)) {
			userIds.add(sponsor);
		}
		if ("include".equals(process_executor)) {
			for (int i = 0; i < executors.size(); i++) {
				userIds.add(executors.get(i).toString());
			}
		}

		// Removals follow additions; e.g. with executor set to except, an executor found among the
		// expanded role members is removed.
		if ("except".equals(process_sponsor)) {
			userIds.remove(sponsor);
		}
		if ("except".equals(process_executor)) {
			for (int i = 0; i < executors.size(); i++) {
				userIds.remove(executors.get(i).toString());
			}
		}

		Iterator<String> uids = userIds.iterator();
		while (uids.hasNext()) {
			String userId = uids.next();
			assignable.addCandidateUser(userId);
		}

		// 过程4，为任务指定角色、部门
		if (roles != null && !"except".equals(process_sponsor)
				&& !"except".equals(process_executor)) {
			for (int i = 0; i < roles.length; i++) {
				assignable.addCandidateGroup(roles[i]);
			}
		}

		if (depts != null && !"except".equals(process_sponsor)
				&& !"except".equals(process_executor)) {
			for (int i = 0; i < depts.length; i++) {
				assignable.addCandidateGroup(depts[i]);
			}
		}

	}

}
