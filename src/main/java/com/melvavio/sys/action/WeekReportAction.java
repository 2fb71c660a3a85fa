/*
 * Struts action for weekly reports, bound to a report model. Authors save drafts or submit
 * reports, which get a delay type and a default approver taken from their org's leader. Reviewers
 * list their subordinates' reports and approve them. Most handlers read the session user, call the
 * report service and write hand-built or serialized JSON to the response, returning null. Edits
 * and deletes go ahead only for reports the session user owns.
 */
package com.melvavio.sys.action;

import com.melvavio.base.BaseAction;
import com.melvavio.sys.pojo.SysOrg;
import com.melvavio.sys.pojo.SysUser;
import com.melvavio.sys.pojo.SysWeekReport;
import com.melvavio.sys.service.SysOrgService;
import com.melvavio.sys.service.SysUserService;
import com.melvavio.sys.service.SysWeekReportService;
import com.melvavio.util.DateUtils;
import com.melvavio.util.JSONSerializer;
import com.opensymphony.xwork2.ModelDriven;

import java.util.List;

import javax.servlet.http.HttpServletResponse;

public class WeekReportAction extends BaseAction implements ModelDriven<SysWeekReport> {

	private SysWeekReport model=new SysWeekReport();
	private SysUserService userSvc = null;
	private SysWeekReportService weekReportSvc = null;
	private SysOrgService orgSvc=null;
	/**
	 * Bound from the request through its setter; "1" means submit, and any other value saves a
	 * draft.
	 */
	private String isSub;
	/**
	 * Bound from the request through its setter and used to filter the author's own report list.
	 */
	private String year;
	public void setWeekReportSvc(SysWeekReportService weekReportSvc) {
		this.weekReportSvc = weekReportSvc;
	}
	
	public void setUserSvc(SysUserService userSvc) {
		this.userSvc = userSvc;
	}
	
	
	 
	public SysWeekReport getModel() {
		return model;
	}
	
	public String toWeekReportCheck(){
		return "toWeekReportCheck";
	}
	
	public void setOrgSvc(SysOrgService orgSvc){
		this.orgSvc=orgSvc;
	}
	public String toPerReport()throws Exception{
		return "toPerReport";
	}
	
	public String getIsSub() {
		return isSub;
	}

	public void setIsSub(String isSub) {
		this.isSub = isSub;
	}

	public String getYear() {
		return year;
	}

	public void setYear(String year) {
		this.year = year;
	}

	
	/**
	 * @解释：添加，保存周报
	 * @return null
	 * @throws Exception
	 */
	public String addWeekReport() throws Exception{
		// A logged-in session user is required; the report is tied to that user and to the org
		// that holds their org id.
		SysUser user=(SysUser) getRequest().getSession().getAttribute("user");
		String userId=user.getUserId();
		SysOrg org=orgSvc.getOrg(user.getSysOrg().getOrgId());
		model.setOrgId(org.getOrgId());
		if("1".equals(getIsSub())){
			model.setStatus("1");
			model.setSubTime(DateUtils.getNow());
			// When the end time and the submission time compared by day make this call true, the
			// report is marked as delayed.
			boolean isDelay=DateUtils.compareMinDate(model.getEndTime(), "yyyy-MM-dd",model.getSubTime(), "yyyy-MM-dd");
			if(isDelay){
				model.setType("1");//延期提交
			}else{
				model.setType("0");//正常提交
			}
			// When no approver was chosen, the leader of the author's org is used, with the name
			// looked up from that leader's user record.
			if(model.getApprover()==null){
				String leaderId=org.getLeader();
				String leaderName=userSvc.getUser(leaderId).getName();
				model.setApprover(leaderId);
				model.setApproverName(leaderName);
			} 
		}else{
			model.setStatus("0");
		}
		model.setWriteTime(DateUtils.getNow());
		model.setUserId(userId);
		weekReportSvc.add(model);
		return null;
	}
	
	/**
	 * @解释：返回写周报的人的周报信息
	 * @return null
	 * @throws Exception
	 */
	public String getPerReportList() throws Exception{
		HttpServletResponse response=getResponse();
		SysUser user=(SysUser)getRequest().getSession().getAttribute("user");
		model.setUserId(user.getUserId());
		// Both "start" and "limit" must be numeric request parameters, or the parse throws.
		List<SysWeekReport> list=weekReportSvc.getPerList(model, getYear(),
				Integer.parseInt(getRequest().getParameter("start")),
				Integer.parseInt( getRequest().getParameter("limit"))
				);
		 Integer count=weekReportSvc.getPerListCount(model, getYear());
		StringBuilder json=new StringBuilder();
		json.append("{totalProperty:");
		json.append(count);
		json.append(",root:[");
		// Items are comma-separated with none after the last. The period is shown as start and end
		// joined by "到", and the text fields are escaped for JavaScript strings.
		for(int i=0;i<list.size();i++){
			SysWeekReport rep=list.get(i);
			json.append("{weekReportId:'");
			json.append(rep.getWeekReportId());
			json.append("',approverName:'");
			json.append(JSONSerializer.escapeJs(rep.getApproverName()));
			json.append("',betweenTime:'");
			json.append(JSONSerializer.escapeJs(rep.getStartTime()));
			json.append("到");
			json.append(JSONSerializer.escapeJs(rep.getEndTime()));
			json.append("',weekNum:");
			json.append(rep.getWeekNum());
			json.append(",type:'");
			json.append(rep.getType());
			json.append("'}");
			if(i<list.size()-1){
				json.append(",");
			}
		}
		json.append("]");
		json.append("}");
		response.setCharacterEncoding("UTF-8");
		response.getWriter().print(json.toString());
		System.out.println(json.toString());
		return null;
	}
	/**
	 * @解释：返回任务分配中相关联的下属的周报列表
	 * @return null
	 * @throws Exception 
	 */
	public String getCheckReportList() throws Exception{
		HttpServletResponse response=getResponse();
		SysUser user=(SysUser) getRequest().getSession().getAttribute("user");
		model.setUserId(user.getUserId());
		List<SysWeekReport> list=weekReportSvc.getCheckList(model, user,
				Integer.parseInt(getRequest().getParameter("start")),
				Integer.parseInt(getRequest().getParameter("limit"))
				);
		// The total is counted separately from the page of rows, so totalProperty covers every
		// matching report.
		String fs=JSONSerializer.serialize(list);
		Integer count=weekReportSvc.getCheckListCount(model, user);
		StringBuilder json=new StringBuilder();
		json.append("{totalProperty:");
		json.append(count);
		json.append(",root:");
		json.append(fs);
		json.append("}");
		response.setCharacterEncoding("UTF-8");
		response.getWriter().print(json.toString());
		return null;
	}
	
	/**
	 * @解释：返回任务分配中相关联的已提交周报的下属的userId
	 * @return null
	 * @throws Exception 
	 */
	public String getIsSubUsers() throws Exception{
		HttpServletResponse response=getResponse();
		SysUser user=(SysUser) getRequest().getSession().getAttribute("user");
		model.setUserId(user.getUserId());
		// Null start and limit are passed, and the full list is used to build a map from user id
		// to report id.
		List<SysWeekReport> list=weekReportSvc.getCheckList(model, user,null,null);
		StringBuilder json=new StringBuilder();
		json.append("{");
		for(SysWeekReport sysWeekReport:list){
			json.append(",'").append(sysWeekReport.getUserId()).append("':'")
				.append(sysWeekReport.getWeekReportId()).append("'");
		}
		// Every pair starts with a comma, so the one after "{" is removed; with no reports the
		// text stays "{", and the result is "{}".
		if(json.length()>2){
			json.delete(1,2);
		}
		json.append("}");
		response.setCharacterEncoding("UTF-8");
		response.getWriter().print(json.toString());
		return null;
	}
	
	/**
	 * @解释：返回相关周报信息
	 * @return null
	 * @throws Exception 
	 */
	public String getReportInfo() throws Exception{
		HttpServletResponse response=getResponse();
		SysWeekReport rp=new SysWeekReport();
		// When no report exists, an empty body is written instead of JSON.
		String json="";
		rp=weekReportSvc.getWeekReport(model.getWeekReportId());
		if(rp!=null){
			json=JSONSerializer.serialize(rp);
		}
		response.setCharacterEncoding("UTF-8");
		response.getWriter().print(json.toString());
		return null;
	}
	
	/**
	 * @解释：批复周报内容记录
	 * @return null
	 */
	public String approveInfo(){
		getResponse();
		// Stores the reviewer's suggestion and grade on the report named by the bound id.
		weekReportSvc.approveReport(
				model.getWeekReportId(), 
				model.getSuggess(), 
				model.getGrade());
		return null;
	}
	
	
	/**
	 * @解释：编辑周报内容记录
	 * @return null
	 * @throws Exception 
	 */
	public String updateReport() throws Exception{
		SysUser user=(SysUser)getRequest().getSession().getAttribute("user");
		SysWeekReport old=weekReportSvc.getWeekReport(model.getWeekReportId());
		// A missing report, or one written by another user, is ignored without any response.
		if(old==null || !user.getUserId().equals(old.getUserId())){
			return null;
		}
		if(model.getApprover()==null){
			// The default approver here comes from the session user's cached org, not from a fresh
			// org lookup as in addWeekReport.
			String leaderId=user.getSysOrg().getLeader();
			model.setApprover(leaderId);
			model.setApproverName(userSvc.getUser(leaderId).getName());
		}
		weekReportSvc.update(model,getIsSub());
		return null;
	}
	
	/**
	 * @解释：获取写周报人的相关信息（姓名、机构名、上次周报的计划等）
	 * @return null
	 * @throws Exception 
	 */
	public String getUserBaseInfo() throws Exception{
		HttpServletResponse response=getResponse();
		SysUser user=(SysUser)getRequest().getSession().getAttribute("user");
		// The last report's plan for the next week is sent back as this week's starting text.
		SysWeekReport lastRep=weekReportSvc.getLastReport(user);
		System.out.println("本周计划："+lastRep.getNextReport());
		String orgId=user.getSysOrg().getOrgId();
		SysOrg org=orgSvc.getOrg(orgId);
		StringBuilder json=new StringBuilder();
		json.append("{userName:");
		json.append(JSONSerializer.serialize(user.getName()));
		json.append(",orgName:");
		json.append(JSONSerializer.serialize(org.getName()));
		json.append(",writeTime:");
		json.append(JSONSerializer.serialize(DateUtils.getNow()));
		json.append(",lastReport:");
		json.append(JSONSerializer.serialize(lastRep.getNextReport()));
		json.append("}");
		response.setCharacterEncoding("UTF-8");
		response.getWriter().print(json.toString());
		return null;
	}
	
	/**
	 * @解释：删除周报
	 * @return null
	 * @throws Exception
	 */
	public String delReport() throws Exception{
		SysUser user=(SysUser)getRequest().getSession().getAttribute("user");
		// The bound id may hold several comma-separated ids. If any existing one belongs to
		// another user, nothing is deleted, while ids with no report do not block the delete.
		for(String id : model.getWeekReportId().split(",")){
			SysWeekReport old=weekReportSvc.getWeekReport(id);
			if(old!=null && !user.getUserId().equals(old.getUserId())){
				return null;
			}
		}
		weekReportSvc.delReport(model.getWeekReportId());
		return null;
	}
	 
}
