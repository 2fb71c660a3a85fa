/*
 * Sends an internal system mail when its event fires. Recipients are gathered as user ids from the
 * comma-separated user list plus the members of each listed role and department. The sponsor and
 * the historic task assignees are then added or removed according to the include and except rules.
 * The final ids are turned into a map by SysUserService.getUserNameMap, and one mail is sent
 * through JBPMSendMail for each map entry, with the entry key as the receiver and its value as the
 * receiver names.
 */
package com.melvavio.sys.jbpm.listener;

import com.melvavio.sys.context.AppContext;
import com.melvavio.sys.context.AppContextImpl;
import com.melvavio.sys.pojo.SysInnerMail;
import com.melvavio.sys.pojo.SysUser;
import com.melvavio.sys.service.SysInnerMailService;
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

public class MailListener implements EventListener {
	String mail_title;
	String mail_content;
	String mail_user;
	String mail_role;
	String mail_dept;
	String mail_address;
	String process_sponsor;
	String process_executor;
	String process_executor_area;// 执行步骤范围

	@Override
	public void notify(EventListenerExecution execution) throws Exception {

		AppContext appContext = AppContextImpl.getInstance();
		SysInnerMailService mailSvc = appContext
				.getBean(SysInnerMailService.class);
		SysUserService userSvc = appContext.getBean(SysUserService.class);
		SysRoleService roleSvc = appContext.getBean(SysRoleService.class);
		SysOrgService orgSvc = appContext.getBean(SysOrgService.class);

		Set<String> userIds = new HashSet<String>();
		if (mail_user != null && !"".equals(mail_user)) {
			// A list like "u1,,u2" adds an empty id, since split keeps inner empty strings;
			// duplicates merge in the set.
			Collections.addAll(userIds, mail_user.split(","));
		}
		if (mail_role != null && !"".equals(mail_role)) {
			String[] roleIds = mail_role.split(",");
			for (int i = 0; i < roleIds.length; i++) {
				// Each listed role id is expected to resolve to a role, whose members are added by
				// getId.
				Set<SysUser> users = roleSvc.getRole(roleIds[i]).getSysUsers();
				Iterator<SysUser> ite = users.iterator();
				while (ite.hasNext()) {
					SysUser user = ite.next();
					userIds.add(user.getId());
				}
			}
		}
		if (mail_dept != null && !"".equals(mail_dept)) {
			String[] deptIds = mail_dept.split(",");
			for (int i = 0; i < deptIds.length; i++) {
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
		// otherwise all history tasks of the instance are used.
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

		// Removals follow additions, so except drops the sponsor or an executor even when a listed
		// role or department supplied them.
		if ("except".equals(process_sponsor)) {
			userIds.remove(sponsor);
		}
		if ("except".equals(process_executor)) {
			for (int i = 0; i < executors.size(); i++) {
				userIds.remove(executors.get(i).toString());
			}
		}

		// With no recipients left, no user map is fetched and no mail is sent.
		if(userIds.size() != 0){
		Map<String, String> all_users = userSvc.getUserNameMap(userIds);
		// One mail per map entry; how ids are grouped into entries is decided by getUserNameMap.
		for (Map.Entry<String, String> entry : all_users.entrySet()) {
			SysInnerMail innerMail = new SysInnerMail();
			innerMail.setContent(mail_content);
			innerMail.setMailTitle(mail_title);
			innerMail.setSenderName("系统");
			innerMail.setReceiver(entry.getKey());// 接收用户id串
			innerMail.setAllReceiverName(entry.getValue());// 接收用户id串对应的用户姓名串
			mailSvc.JBPMSendMail(innerMail);
		}
		}
	}

}
