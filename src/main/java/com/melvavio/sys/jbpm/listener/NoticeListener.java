/*
 * Gathers notice recipients when its event fires. It takes user ids from the comma-separated user
 * list and adds the members of each listed role and department. The sponsor and the historic task
 * assignees are then added or removed according to the include and except rules, and the final set
 * is passed to SysUserService.getUserPhoneMap.
 */
package com.melvavio.sys.jbpm.listener;

import com.melvavio.sys.context.AppContext;
import com.melvavio.sys.context.AppContextImpl;
import com.melvavio.sys.pojo.SysUser;
import com.melvavio.sys.service.SysOrgService;
import com.melvavio.sys.service.SysRoleService;
import com.melvavio.sys.service.SysUserService;

import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.hibernate.Session;
import org.jbpm.api.listener.EventListener;
import org.jbpm.api.listener.EventListenerExecution;
import org.jbpm.pvm.internal.env.EnvironmentImpl;
import org.jbpm.pvm.internal.model.ExecutionImpl;

public class NoticeListener implements EventListener {
	String notice_content;// 短信内容
	String notice_user;// 用户
	String notice_role;// 角色
	String notice_dept;// 部门
	String process_sponsor;
	String process_executor;
	String process_executor_area;// 执行步骤范围

	@Override
	public void notify(EventListenerExecution execution) throws Exception {
		AppContext appContext = AppContextImpl.getInstance();
		SysUserService userSvc = appContext.getBean(SysUserService.class);
		SysRoleService roleSvc = appContext.getBean(SysRoleService.class);
		SysOrgService orgSvc = appContext.getBean(SysOrgService.class);

		Set<String> userIds = new HashSet<String>();
		if (notice_user != null && !"".equals(notice_user)) {
			// A list like "u1,,u2" contributes an empty id, because split keeps inner empty
			// strings; repeated ids merge in the set.
			Collections.addAll(userIds, notice_user.split(","));
		}
		if (notice_role != null && !"".equals(notice_role)) {
			String[] roleIds = notice_role.split(",");
			for (int i = 0; i < roleIds.length; i++) {
				// Each listed role id is expected to resolve to a role; its members are added by
				// getId.
				Set<SysUser> users = roleSvc.getRole(roleIds[i]).getSysUsers();
				Iterator<SysUser> ite = users.iterator();
				while (ite.hasNext()) {
					SysUser user = ite.next();
					userIds.add(user.getId());
				}
			}
		}
		if (notice_dept != null && !"".equals(notice_dept)) {
			String[] deptIds = notice_dept.split(",");
			for (int i = 0; i < deptIds.length; i++) {
				// Department ids are resolved the same way through the organization service.
				Set<SysUser> users = orgSvc.getOrg(deptIds[i]).getSysUsers();
				Iterator<SysUser> ite = users.iterator();
				while (ite.hasNext()) {
					SysUser user = ite.next();
					userIds.add(user.getId());
				}
			}
		}

		// 过程2：查询发起人和经办人
		ExecutionImpl pi = (ExecutionImpl) execution.getProcessInstance();
		Session session = EnvironmentImpl.getFromCurrent(Session.class);
		// Requires the process variable sponsor to be set on the execution.
		String sponsor = execution.getVariable("sponsor").toString();
		List executors = null;
		// A non-empty area limits executors to assignees of history tasks in that activity;
		// otherwise all history tasks of the process instance count.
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

		// Removals follow additions, so except removes the sponsor or an executor even when a role
		// or department brought them in.
		if ("except".equals(process_sponsor)) {
			userIds.remove(sponsor);
		}
		if ("except".equals(process_executor)) {
			for (int i = 0; i < executors.size(); i++) {
				userIds.remove(executors.get(i).toString());
			}
		}

		// Unlike the mail listener, there is no check for an empty set here, so getUserPhoneMap is
		// called even with no ids.
		Map<String, String> all_users = userSvc.getUserPhoneMap(userIds);
		for (Map.Entry entry : all_users.entrySet()) {
		}

	}

}
