/*
 * Gives Struts actions that run inside a jBPM workflow shared handlers for four things: a task's
 * outcome buttons, a process's flow chart and status, its task history, and the delegation choices
 * for an outcome. Request parameters such as taskId, processId and outcome arrive through the
 * setters. The jBPM and system services are set the same way and must be in place before any
 * handler runs. Handlers either put data into request attributes and return a result name, or
 * write straight to the response and return null. Subclasses supply save(), which the delegation
 * handler calls when an outcome needs no delegation.
 */
package com.melvavio.base;

import com.melvavio.sys.jbpm.ex.sercvice.JbpmExtendService;
import com.melvavio.sys.pojo.SysFlow;
import com.melvavio.sys.service.SysFlowManageService;
import com.melvavio.sys.service.SysOrgService;
import com.melvavio.sys.service.SysRoleService;
import com.melvavio.sys.service.SysUserService;
import com.melvavio.util.Button;
import com.melvavio.util.JSONSerializer;
import com.melvavio.util.ObjectUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.struts2.ServletActionContext;
import org.jbpm.api.ExecutionService;
import org.jbpm.api.HistoryService;
import org.jbpm.api.RepositoryService;
import org.jbpm.api.TaskService;
import org.jbpm.api.history.HistoryActivityInstance;
import org.jbpm.api.history.HistoryProcessInstance;
import org.jbpm.api.history.HistoryTask;
import org.jbpm.api.task.Task;
import org.jbpm.pvm.internal.history.model.HistoryActivityInstanceImpl;
import org.jbpm.pvm.internal.history.model.HistoryTaskInstanceImpl;

/**
 * 提供流程操作的通用方法
 * 
 */
public abstract class JbpmBaseAction extends BaseAction {

	protected String taskId = null;
	protected String processId = null;
	protected String outcome = null;
	protected String sign = null;
	protected String businessAction = null;
	protected String complete = null;
	/**
	 * Filled from the 'users' checkboxes that getAutoDelegateArea renders, one entry per ticked
	 * id.
	 */
	protected String[] users = null;
	/**
	 * Filled from the 'groups' checkboxes, so role ids and department ids arrive mixed in one
	 * array.
	 */
	protected String[] groups = null;

	protected ExecutionService exeSvc = null;
	protected TaskService taskSvc = null;
	protected JbpmExtendService jbpmExtendSvc = null;
	protected RepositoryService repSvc = null;
	protected HistoryService hisSvc = null;
	protected SysFlowManageService flowSvc = null;
	protected SysUserService userSvc = null;
	protected SysRoleService roleSvc = null;
	protected SysOrgService orgSvc = null;

	/**
	 * Turns each outcome of the current task into a button. The save/cancel variant is chosen when
	 * the task's form name appears in saveForm. A blank taskId sets nothing at all.
	 */
	protected void getCurrentOutcomes(String[] saveForm) {
		if (ObjectUtils.notNullAndEmpty(taskId)) {
			Task task = taskSvc.getTask(taskId);
			String taskForm = task.getFormResourceName();
			getRequest().setAttribute("taskForm", taskForm);
			Set<String> outcomes = taskSvc.getOutcomes(taskId);
			Iterator<String> ite = outcomes.iterator();
			List<String[]> btns = new ArrayList<String[]>();
			// Icons cycle from 203 to 206. After the fourth button the index reaches 207 and is
			// reset, so a fifth outcome gets icon203 again.
			int iconIndex = 203;

			while (ite.hasNext()) {
				String outcome = ite.next();
				String[] btn = { outcome, "jbpmOutcome", "icon" + iconIndex++ };
				btns.add(btn);
				if (iconIndex > 206)
					iconIndex = 203;
			}

			// With no outcomes, neither the sponsor flag nor any buttons are put on the request.
			if (btns.size() != 0) {
				// 判断当前用户是否是发起人
				String sponsor = taskSvc.getVariable(taskId, "sponsor").toString();
				if (getCurrentUser().getUserId().equals(sponsor))
					getRequest().setAttribute("sponsor", true);

				String[][] bs = btns.toArray(new String[0][]);
				// A null saveForm counts as no match. The first matching entry returns at once, so
				// elseCancle runs only when no entry equals the task's form name.
				for (int i = 0; saveForm != null && i < saveForm.length; i++) {
					if (saveForm[i].equals(taskForm)) {
						Button.elseSaveCancle(getRequest(), bs);
						return;
					}
				}
				Button.elseCancle(getRequest(), bs);
			}
		}
	}

	/**
	 * 获取流程的状态
	 */
	@SuppressWarnings("unchecked")
	public String getFlowChart() throws Exception {
		// Chains the process instance to its definition, then to its deployment, then to the
		// SysFlow record whose XML file path is read below.
		HistoryProcessInstance hisProcessInstance = hisSvc.createHistoryProcessInstanceQuery().processInstanceId(processId).uniqueResult();
		String pdid = hisProcessInstance.getProcessDefinitionId();
		String did = repSvc.createProcessDefinitionQuery().processDefinitionId(pdid).uniqueResult().getDeploymentId();
		SysFlow flow = flowSvc.getFlowByDeployId(did);
		String path = ServletActionContext.getServletContext().getRealPath("/");
		File file = new File(path + "/" + flow.getXmlFilePath());
		// The whole XML is read as UTF-8 and joined line by line without separators, then
		// serialized as one string value.
		BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), "UTF-8"));
		String tempString = null;

		getResponse().setCharacterEncoding("UTF-8");
		StringBuilder json = new StringBuilder();
		// The reply is a JavaScript object literal with unquoted keys and single-quoted strings,
		// shaped as {flowChart:<serialized xml>,flowStatus:{ended:[...],active:[...],over:'...'}}.
		json.append("{flowChart:");
		StringBuilder chart = new StringBuilder();

		while ((tempString = reader.readLine()) != null)
			chart.append(tempString);
		reader.close();
		json.append(JSONSerializer.serialize(chart.toString()));
		json.append(",flowStatus:{");

		List<HistoryActivityInstance> list = hisSvc.createHistoryActivityInstanceQuery().processInstanceId(processId).list();
		// With no activity history, flowStatus stays an empty object and no over key is written.
		if (list == null || list.size() == 0)
			;
		else {
			StringBuilder ended = new StringBuilder();
			StringBuilder active = new StringBuilder();
			HistoryActivityInstance hisActivity;
			HistoryActivityInstanceImpl hisActivityImpl;

			ended.append("ended:[");
			active.append("active:[");
			for (int i = 0; i < list.size(); i++) {
				hisActivity = list.get(i);
				hisActivityImpl = (HistoryActivityInstanceImpl) hisActivity;
				// An activity with an end time counts as ended and any other as active; both carry
				// type, activity name and transition name.
				if (hisActivityImpl.getEndTime() != null)
					ended.append("{type:'").append(hisActivityImpl.getType()).append("',").append("name:'")
							.append(hisActivityImpl.getActivityName()).append("',").append("outcome:'")
							.append(hisActivityImpl.getTransitionName()).append("'},");
				else
					active.append("{type:'").append(hisActivityImpl.getType()).append("',").append("name:'")
							.append(hisActivityImpl.getActivityName()).append("',").append("outcome:'")
							.append(hisActivityImpl.getTransitionName()).append("'},");
			}
			// Each entry ends with a comma, and the last comma is cut when at least one entry was
			// appended. So two ended activities give ended:[{...},{...}] and none gives ended:[].
			json.append(ended.length() > 8 ? ended.substring(0, ended.length() - 1) : ended).append("],")
					.append(active.length() > 9 ? active.substring(0, active.length() - 1) : active).append("]");
			// over is added only once the history instance records an end activity name.
			if (hisProcessInstance.getEndActivityName() != null)
				json.append(",over:'").append(hisProcessInstance.getEndActivityName()).append("'");
		}
		json.append("}}");
		getResponse().getWriter().print(json);
		// Returning null tells Struts there is no result to render, since the body was already
		// written.
		return null;
	}

	/**
	 * 显示流转历史
	 */
	@SuppressWarnings("unchecked")
	public String getProcessInstanceInfo() {
		// Each row is an Object[] whose first element is the history task instance; the list is
		// exposed unchanged as 'list'.
		List list = jbpmExtendSvc.findHistoryTaskInstanceByPid(processId);
		getRequest().setAttribute("list", list);

		// A set, so an assignee of several tasks is looked up only once when building userMap.
		Set<String> userIds = new HashSet<String>();
		Object[] obj;
		HistoryTaskInstanceImpl hi;
		Map<Long, List> sub = new HashMap<Long, List>();
		for (int i = 0; i < list.size(); i++) {
			obj = (Object[]) list.get(i);
			hi = (HistoryTaskInstanceImpl) obj[0];
			userIds.add(hi.getHistoryTask().getAssignee());

			// Subtasks of a 'custom' task are fetched by its history task id and stored in subMap
			// under the instance's dbid. Their assignees join the name lookup.
			if ("custom".equals(hi.getType())) {
				List<Object[]> subTask = jbpmExtendSvc.findSubTasksBySuperTask(Long.valueOf(hi.getHistoryTask().getId()));
				sub.put(hi.getDbid(), subTask);
				for (int j = 0; j < subTask.size(); j++) {
					HistoryTask ht = (HistoryTask) subTask.get(j)[0];
					userIds.add(ht.getAssignee());
				}
			}
		}
		getRequest().setAttribute("subMap", sub);
		getRequest().setAttribute("userMap", userSvc.getUserNameMap(userIds));
		Button.cancle(getRequest());
		// Names the Struts result that shows the history page.
		return "flowInfo";
	}

	/**
	 * 获取委派区域
	 */
	public String getAutoDelegateArea() throws Exception {
		StringBuilder json = new StringBuilder();
		getResponse().setCharacterEncoding("UTF-8");

		// With an empty outcome, the response body is empty.
		if (ObjectUtils.notNullAndEmpty(outcome)) {
			// The task variable named after the outcome must be a Boolean. When it is missing or
			// false, the form is saved at once and the client gets the literal noDelegate instead
			// of HTML.
			if (taskSvc.getVariable(taskId, outcome) == null || !(Boolean) taskSvc.getVariable(taskId, outcome)) {
				save();
				getResponse().getWriter().print("noDelegate");
				return null;
			}

			// The body is an HTML form fragment with one section per candidate type that has ids.
			json.append("<form id='delegateForm'>")
					.append("<table class='delegate' border='0' cellspacing='0' cellpadding='0'>");
			// Candidates come from the variables <outcome>_user, <outcome>_role and
			// <outcome>_dept, each a comma-separated id list. For example, outcome approve with
			// approve_user set to "u1,u2" yields two user checkboxes labelled with names from
			// userSvc.
			Object params = taskSvc.getVariable(taskId, outcome + "_user");
			String[] ids = null;
			if (params != null && ObjectUtils.notNullAndEmpty(params.toString())) {
				json.append("<tr><th>用户</th></tr><tr><td>");
				ids = params.toString().split(",");
				Map<String, String> users = userSvc.getUserNameMap(ids);
				// An id missing from the name map still gets a checkbox, labelled with the text
				// null.
				for (int i = 0; i < ids.length; i++) {
					json.append("<input type='checkbox' name='users' id='").append(ids[i]).append("' value='")
							.append(ids[i]).append("' />").append("<label for='").append(ids[i]).append("'>")
							.append(users.get(ids[i])).append("</label>&nbsp;&nbsp;");
				}
				json.append("</td></tr>");
			}

			params = taskSvc.getVariable(taskId, outcome + "_role");
			if (params != null && ObjectUtils.notNullAndEmpty(params.toString())) {
				json.append("<tr><th>角色</th></tr><tr><td>");
				ids = params.toString().split(",");
				Map<String, String> roles = roleSvc.getRoleNameMap(ids);
				for (int i = 0; i < ids.length; i++) {
					// Roles and departments both post as 'groups', so the receiving action cannot
					// tell them apart by parameter name.
					json.append("<input type='checkbox' name='groups' id='").append(ids[i]).append("' value='")
							.append(ids[i]).append("' />").append("<label for='").append(ids[i]).append("'>")
							.append(roles.get(ids[i])).append("</label>&nbsp;&nbsp;");
				}
				json.append("</td></tr>");
			}

			params = taskSvc.getVariable(taskId, outcome + "_dept");
			if (params != null && ObjectUtils.notNullAndEmpty(params.toString())) {
				json.append("<tr><th>部门</th></tr><tr><td>");
				ids = params.toString().split(",");
				Map<String, String> depts = orgSvc.getOrgNameMap(ids);
				for (int i = 0; i < ids.length; i++) {
					json.append("<input type='checkbox' name='groups' id='").append(ids[i]).append("' value='")
							.append(ids[i]).append("' />").append("<label for='").append(ids[i]).append("'>")
							.append(depts.get(ids[i])).append("</label>&nbsp;&nbsp;");
				}
				json.append("</td></tr>");
			}
			json.append("</table></form>");
		}
		getResponse().getWriter().print(json.toString());
		return null;
	}

	/**
	 * 保存action必须重写的方法
	 */
	public abstract String save() throws Exception;

	public String getTaskId() {
		return taskId;
	}

	public void setTaskId(String taskId) {
		this.taskId = taskId;
	}

	public String getProcessId() {
		return processId;
	}

	public void setProcessId(String processId) {
		this.processId = processId;
	}

	public String getOutcome() {
		return outcome;
	}

	public void setOutcome(String outcome) {
		this.outcome = outcome;
	}

	public String getSign() {
		return sign;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}

	public String getBusinessAction() {
		return businessAction;
	}

	public void setBusinessAction(String businessAction) {
		this.businessAction = businessAction;
	}

	public void setComplete(String complete) {
		this.complete = complete;
	}

	public void setUsers(String[] users) {
		this.users = users;
	}

	public void setGroups(String[] groups) {
		this.groups = groups;
	}

	/**
	 * Each service field stays null until its setter is called, and the handlers above use them
	 * without null checks.
	 */
	public void setExeSvc(ExecutionService exeSvc) {
		this.exeSvc = exeSvc;
	}

	public void setTaskSvc(TaskService taskSvc) {
		this.taskSvc = taskSvc;
	}

	public void setJbpmExtendSvc(JbpmExtendService jbpmExtendSvc) {
		this.jbpmExtendSvc = jbpmExtendSvc;
	}

	public void setRepSvc(RepositoryService repSvc) {
		this.repSvc = repSvc;
	}

	public void setFlowSvc(SysFlowManageService flowSvc) {
		this.flowSvc = flowSvc;
	}

	public void setUserSvc(SysUserService userSvc) {
		this.userSvc = userSvc;
	}

	public void setHisSvc(HistoryService hisSvc) {
		this.hisSvc = hisSvc;
	}

	public void setRoleSvc(SysRoleService roleSvc) {
		this.roleSvc = roleSvc;
	}

	public void setOrgSvc(SysOrgService orgSvc) {
		this.orgSvc = orgSvc;
	}
}
