/*
 * Backs a leave-request workflow in Struts2. `list` shows the pending tasks the current user may
 * act on, and `hisList` shows the processes the user has taken part in. Both build a
 * `biz.`/`task.`/`hpi.` where clause from the form fields and `status`, count the matches, fetch
 * one page through `Page`, and put the rows in the request attribute "list". `save` either pushes
 * an existing leave along its task, using the workflow fields inherited from `JbpmBaseAction`, or
 * starts a new process for the current user. `delete` and `edit` delegate to `SysLeaveService`.
 */
package com.melvavio.sys.action;

import com.melvavio.base.JbpmBaseAction;
import com.melvavio.sys.jbpm.ex.query.BizAssocByParticipantQuery;
import com.melvavio.sys.jbpm.ex.query.BizAssocByTaskQuery;
import com.melvavio.sys.pojo.SysUser;
import com.melvavio.sys.pojo.TestLeave;
import com.melvavio.sys.service.SysLeaveService;
import com.melvavio.util.Button;
import com.melvavio.util.ObjectUtils;
import com.melvavio.util.Page;
import com.melvavio.util.Search;
import com.opensymphony.xwork2.ModelDriven;

import java.util.List;

public class LeaveAction extends JbpmBaseAction implements ModelDriven<TestLeave>{
	/**
	 * Struts fills this instance from request parameters through `getModel`, so every action
	 * method reads the search or form values from it.
	 */
	private TestLeave model = new TestLeave();
	private SysLeaveService leaveSvc = null;
	/**
	 * In `list` this is matched as a substring of the task name; in `hisList` "1" selects running
	 * processes and any other non-empty value selects finished ones.
	 */
	private String status = null;
	
	public void setStatus(String status) {
		this.status = status;
	}


	public void setLeaveSvc(SysLeaveService leaveSvc) {
		this.leaveSvc = leaveSvc;
	}


	@Override
	public TestLeave getModel() {
		return model;
	}

	//转义单引号，防止拼接查询语句时被注入
	private String escapeSql(Object value){
		// Doubles every single quote, so O'Brien becomes O''Brien and stays inside the quoted
		// literal; callers only pass values already checked as non-empty.
		return String.valueOf(value).replace("'", "''");
	}

	public String list() throws Exception{
		Search.searchEncoding(model);
		// Starting with "1=1" lets each filter append " and ..." without tracking whether it is
		// the first; with no filters the clause matches every row.
		String bizWhereClause = "1=1";
		if(ObjectUtils.notNullAndEmpty(model.getCause())){
			bizWhereClause = bizWhereClause + " and biz.cause like '%"+escapeSql(model.getCause())+"%'";
		}
		if(ObjectUtils.notNullAndEmpty(model.getStartTime())){
			bizWhereClause = bizWhereClause + " and biz.startTime >='"+escapeSql(model.getStartTime())+"'";
		}
		if(ObjectUtils.notNullAndEmpty(model.getEndTime())){
			// The end date is also compared against `biz.startTime`, so the two dates bound the
			// leave's start between them.
			bizWhereClause = bizWhereClause + " and biz.startTime <='"+escapeSql(model.getEndTime())+"'";
		}
		if(ObjectUtils.notNullAndEmpty(this.status)){
			// The status is decoded with `paramEncoding` before its quotes are doubled.
			bizWhereClause = bizWhereClause + " and task.name like '%" + escapeSql(Search.paramEncoding(status)) + "%'";
		}
		//待办任务列表
		BizAssocByTaskQuery query = jbpmExtendSvc.createBizAssocByTaskQuery(TestLeave.class.getName());
		query.processDefinitionKey("请假流程");
		//查询当前用户（自己或是组）有权限的待办任务
		query.candidate(getCurrentUser().getUserId()).assignee(getCurrentUser().getUserId());
		// 设置业务查询语句
		query.bizWhereClause(bizWhereClause);
		query.orderDesc("createTime");
		// The total is counted before paging so `Page` can work out the window from the request's
		// page number and the total.
		Page page = new Page(getRequest(),(int)query.count(),pageSize);
		List tlist = query.page(page.getStartNo(), page.getPageSize()).list();
		getRequest().setAttribute("list", tlist);
		return "list";
	}

	public String hisList() throws Exception{
		Search.searchEncoding(model);
		String bizWhereClause = "1=1";
		if(ObjectUtils.notNullAndEmpty(model.getCause())){
			bizWhereClause = bizWhereClause + " and biz.cause like '%"+escapeSql(model.getCause())+"%'";
		}
		if(ObjectUtils.notNullAndEmpty(model.getStartTime())){
			bizWhereClause = bizWhereClause + " and biz.startTime >='"+escapeSql(model.getStartTime())+"'";
		}
		if(ObjectUtils.notNullAndEmpty(model.getEndTime())){
			bizWhereClause = bizWhereClause + " and biz.startTime <='"+escapeSql(model.getEndTime())+"'";
		}
		if(ObjectUtils.notNullAndEmpty(this.status)){
			if("1".equals(this.status)){
				// "1" keeps process instances with no end time, that is, those still running.
				bizWhereClause = bizWhereClause + " and hpi.endTime is null ";
			}else{
				bizWhereClause = bizWhereClause + " and hpi.endTime is not null ";
			}
		}
		//当前用户参与过的流程列表
		BizAssocByParticipantQuery query = jbpmExtendSvc.createBizAssocByParticipantQuery(TestLeave.class.getName(), getCurrentUser().getUserId());
		query.processDefinitionKey("请假流程");
		// 设置业务查询语句
		query.bizWhereClause(bizWhereClause);
		query.orderDesc("hpi.startTime");
		Page page = new Page(getRequest(),(int)query.count(),pageSize);
		List tlist = query.page(page.getStartNo(), page.getPageSize()).list();
		getRequest().setAttribute("list", tlist);
		return "hisList";
	}

	@Override
	public String save() throws Exception {
		SysUser user = getCurrentUser();
		// A non-empty `leaveId` means an existing record; only new leaves get the applicant's id
		// and name stamped from the session user before the process starts.
		if(model.getLeaveId()!=null&&!"".equals(model.getLeaveId())){
			leaveSvc.updateLeave(model,taskId, outcome,user,sign,users,groups);
		}else{
			model.setUserId(user.getUserId());
			model.setUserName(user.getName());
			leaveSvc.saveLeave(model,"请假流程",user,complete);
		}
		// Returning null tells Struts to render no result view.
		return null;
	}
	
	public String delete() throws Exception {
		leaveSvc.deleteLeave(model,taskId);
		return null;
	}
	
	public String edit() throws Exception {
		if(ObjectUtils.notNullAndEmpty(model.getLeaveId())){
			TestLeave leave = leaveSvc.getLeave(model.getLeaveId());
			getRequest().setAttribute("model", leave);
			this.getCurrentOutcomes((new  String[]{"first"}));
		}else{
			// A blank form with no id gets only the save and cancel buttons.
			Button.saveCancle(getRequest());
		}
		return "edit";
	}
}
