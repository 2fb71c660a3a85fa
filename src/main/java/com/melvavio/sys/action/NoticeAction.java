/*
 * Handles notice requests as a Struts2 model-driven action: request parameters fill the shared
 * SysNotice model and the recipient, date-range and file-name fields, and each endpoint passes
 * these to the injected notice, file and user services. The list and detail endpoints build
 * JavaScript-style object text by hand with unquoted keys, replace each creator id with that
 * user's name, write it as UTF-8 to the response and return null so no result view runs. The
 * workflow endpoints submitNotice, passNotice and backNotice all reuse save, either setting the
 * model status first or following it with a submit call.
 */
package com.melvavio.sys.action;

import com.melvavio.base.BaseAction;
import com.melvavio.sys.pojo.SysFile;
import com.melvavio.sys.pojo.SysNotice;
import com.melvavio.sys.pojo.SysUser;
import com.melvavio.sys.service.SysFileService;
import com.melvavio.sys.service.SysNoticeService;
import com.melvavio.sys.service.SysUserService;
import com.melvavio.util.JSONSerializer;
import com.opensymphony.xwork2.ModelDriven;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts2.ServletActionContext;

/**
 * 通知通告Action
 */
public class NoticeAction extends BaseAction implements ModelDriven<SysNotice>{

	/**
	 * Filled from request parameters by ModelDriven before an endpoint runs; every endpoint reads
	 * its id, filters or edited fields from here.
	 */
	private SysNotice model = new SysNotice();
	
	private SysNoticeService noticeSvc = null;
	
	private SysFileService fileSvc = null;
	
	private SysUserService userSvc = null;
	
	/**
	 * Comma-separated recipient user ids on save; the list endpoints pass it through to the
	 * service as a filter.
	 */
	private String userId;
	private String startTime = null;
	private String endTime = null;
	/**
	 * Comma-separated names of files to attach on save, while delFileName holds names to detach;
	 * both are split before being handed to the notice service.
	 */
	private String fileName = null;
	private String delFileName = null;
	
	

	/**
	 * @param fileSvc the fileSvc to set
	 */
	public void setFileSvc(SysFileService fileSvc) {
		this.fileSvc = fileSvc;
	}

	/**
	 * @param userSvc the userSvc to set
	 */
	public void setUserSvc(SysUserService userSvc) {
		this.userSvc = userSvc;
	}

	@Override
	public SysNotice getModel() {
		return model;
	}

	/**
	 * @param noticeSvc the noticeSvc to set
	 */
	public void setNoticeSvc(SysNoticeService noticeSvc) {
		this.noticeSvc = noticeSvc;
	}

	/**
	 * @return the userId
	 */
	public String getUserId() {
		return userId;
	}

	/**
	 * @param userId the userId to set
	 */
	public void setUserId(String userId) {
		this.userId = userId;
	}

	/**
	 * @return the startTime
	 */
	public String getStartTime() {
		return startTime;
	}

	/**
	 * @param startTime
	 *            the startTime to set
	 */
	@Override
	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	/**
	 * @return the endTime
	 */
	public String getEndTime() {
		return endTime;
	}

	/**
	 * @param endTime
	 *            the endTime to set
	 */
	@Override
	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}
	
	/**
	 * @return the delFileName
	 */
	public String getDelFileName() {
		return delFileName;
	}

	/**
	 * @param delFileName
	 *            the delFileName to set
	 */
	public void setDelFileName(String delFileName) {
		this.delFileName = delFileName;
	}

	/**
	 * Pages notices for the session user, filtered by model, date range, userId and the "type"
	 * parameter. "start" and "limit" are required numeric parameters, and a missing one makes
	 * Integer.parseInt throw before any query. The total comes from a separate count with the same
	 * filters, so totalProperty can exceed the rows returned: 45 matches with limit 20 gives
	 * totalProperty:45 and 20 items.
	 */
	public String list() throws Exception{
		HttpServletResponse response = ServletActionContext.getResponse();
		HttpServletRequest request = ServletActionContext.getRequest();
		SysUser user = (SysUser) request.getSession().getAttribute("user");
		String type = request.getParameter("type");
		List<SysNotice> list = noticeSvc.getNoticeList(model, startTime, endTime,userId, type, user,
				Integer.parseInt(getRequest().getParameter("start")), Integer
						.parseInt(getRequest().getParameter("limit")));
		int totalProperty = noticeSvc.countNotice(model, startTime, endTime,userId, type, user);

		// 把数据封装，返回客户端
		StringBuilder json = new StringBuilder();

		json.append("{totalProperty:").append(totalProperty);
		json.append(",root:[");
		// Commas go only between items: with 3 notices, indexes 0 and 1 get a trailing comma and
		// index 2 does not, giving root:[{..},{..},{..}].
		for (int i = 0; i < list.size(); i++) {
			SysNotice notice = list.get(i);
			// Falls back to an empty name when the notice has no creator id or the id does not
			// resolve to a user.
			String noticeCreateUser="";
			if(notice.getNoticeCreateUser()!=null)
			{
				SysUser user1 =userSvc.getUser(notice.getNoticeCreateUser());
				if(user1!=null){
					noticeCreateUser=user1.getName();
				}
			}
			
			json.append("{");
			json.append("noticeId:").append(JSONSerializer.serialize(notice.getNoticeId()));
			json.append(",noticeTitle:").append(JSONSerializer.serialize(notice.getNoticeTitle()));
			json.append(",noticeTime:").append(JSONSerializer.serialize(notice.getNoticeTime()));
			json.append(",noticeCreateUser:").append(JSONSerializer.serialize(noticeCreateUser));
			json.append(",status:").append(JSONSerializer.serialize(notice.getStatus()));
			json.append("}");
			if (i < list.size() - 1) {
				json.append(",");
			}
		}
		json.append("]}");

		response.setCharacterEncoding("UTF-8");
		response.getWriter().print(json.toString());
		return null;
	}
	
	/**
	 * Creates or updates the notice from the model; an empty or null noticeId means a new record,
	 * any other value an update.
	 */
	public String save() throws Exception{
		HttpServletRequest request = ServletActionContext.getRequest();
		Set<SysUser> users = new HashSet<SysUser>();
		// Each id becomes a SysUser carrying only its id, which is what the service receives as a
		// recipient; an empty or absent userId leaves the set empty, and that empty set is still
		// assigned to the model.
		if(getUserId()!=null&&!"".equals(getUserId())){
			String[] userId=getUserId().split(",");
			for(int i =0; i<userId.length;i++)
			{
				SysUser user = new SysUser();
				user.setUserId(userId[i]);
				users.add(user);
			}
		}
		
		SysUser user=(SysUser) request.getSession().getAttribute("user");
		model.setUsers(users);
		String[] fileNames = null;
		String[] delFileNames = null;
		// Both arrays stay null when their parameter is missing or empty, so the services receive
		// null rather than an empty array.
		if(getFileName()!=null && !"".equals(getFileName()))
		{
			fileNames = getFileName().split(",");
		}
		if(getDelFileName()!=null && !"".equals(getDelFileName()))
		{
			delFileNames = getDelFileName().split(",");
		}
		model.setIsAffix("Y");
		if(!"".equals(model.getNoticeId()) && null!=model.getNoticeId()){
			noticeSvc.updateNotice(model, fileNames, delFileNames);
		}
		else{
			if(user!=null){
				model.setNoticeCreateUser(user.getUserId());
			}
			model.setStatus("1");
			noticeSvc.saveNotice(model, fileNames);
		}
		// The uploaded file is stored under /upload/file/notice/ with the notice id as owner, so
		// this runs after the save or update and uses the id the model holds at that point; the
		// uploader name comes from the session user.
		if(file!=null) fileSvc.addFile(file, fileFileName, "/upload/file/notice/", model.getNoticeId(), user.getName());
		return null;
	}
	
	/**
	 * 提交通知通告
	 */
	public String submitNotice() throws Exception{
		// Runs save first so a new notice has been stored before the service submits it.
		save();
		noticeSvc.submitNotice(model);
		return null;
	}
	
	/**
	 * 领导审批通过	"3"
	 */
	public String passNotice() throws Exception{
		// The status is set before save so an update carries it; when the model has no id, save
		// takes the new-record path and replaces it with "1".
		model.setStatus("3");
		save();
		return null;
	}
	
	/**
	 * 领导审批不通过	"4"
	 */
	public String backNotice() throws Exception{
		// Same ordering as passNotice, with status "4".
		model.setStatus("4");
		save();
		return null;
	}
	
	/**
	 * Loads one notice through the model and writes its fields, content, recipient list and
	 * attached files as one object; a creator id that resolves to no user yields an empty name.
	 */
	public String edit() throws Exception{
		HttpServletResponse response = ServletActionContext.getResponse();
		ServletActionContext.getRequest();
		SysNotice notice = noticeSvc.getNotice(model);
		StringBuilder json = new StringBuilder();
		String noticeCreateUser="";
		if(notice.getNoticeCreateUser()!=null)
		{
			SysUser user =userSvc.getUser(notice.getNoticeCreateUser());
			if(user!=null){
				noticeCreateUser=user.getName();
			}
		}
		
		json.append("{");
		json.append("noticeId:").append(JSONSerializer.serialize(notice.getNoticeId()));
		json.append(",noticeTitle:").append(JSONSerializer.serialize(notice.getNoticeTitle()));
		json.append(",noticeTime:").append(JSONSerializer.serialize(notice.getNoticeTime()));
		json.append(",noticeCreateUser:").append(JSONSerializer.serialize(noticeCreateUser));
		json.append(",noticeContent:").append(JSONSerializer.serialize(notice.getNoticeContent()));
		json.append(",user:[");
		
		// hasNext decides the separator, so the last recipient closes with "}" and every earlier
		// one with "},".
		for (Iterator i = notice.getUsers().iterator(); i.hasNext();) {
			SysUser user = (SysUser) i.next();
			json.append("{");
			json.append("id:").append(JSONSerializer.serialize(user.getUserId()));
			json.append(",name:").append(JSONSerializer.serialize(user.getName()));
			if (i.hasNext()) {
				json.append("},");
			} else {
				json.append("}");
			}
		}
		json.append("],");
		// Files are found with a SysFile probe whose owner id is the notice id, the same owner id
		// save uses for uploads; the list is serialized whole.
		SysFile file = new SysFile();
		file.setOwnerId(notice.getNoticeId());
		List<SysFile> files = fileSvc.getFiles(file);
		String fs = JSONSerializer.serialize(files);
		json.append("files:").append(fs);
		json.append("}");
		response.setCharacterEncoding("UTF-8");
		response.getWriter().print(json.toString());
		return null;
	}
	
	/**
	 * Deletes by the model's noticeId and writes no response body.
	 */
	public String delete() throws Exception{
		noticeSvc.deleteNotice(model.getNoticeId());
		return null;
	}
	
	/**
	 * 个人通告
	 */
	public String getPersonNoticeList() throws Exception {
		HttpServletResponse response = ServletActionContext.getResponse();
		HttpServletRequest request = ServletActionContext.getRequest();
		SysUser user = (SysUser) request.getSession().getAttribute("user");
		List<SysNotice> list = noticeSvc.getPersonNoticeList(user.getUserId(),startTime, endTime,
				userId, model, Integer.parseInt(getRequest().getParameter(
						"start")), Integer.parseInt(getRequest().getParameter(
						"limit")));
		int count = noticeSvc.countPersonNotice(user.getUserId(),startTime, endTime, userId,
				model);
		// 把数据封装，返回客户端
		StringBuilder json = new StringBuilder();

		json.append("{totalProperty:").append(count);
		json.append(",root:[");
		for (int i = 0; i < list.size(); i++) {
			SysNotice notice = list.get(i);
			String noticeCreateUser="";
			if(notice.getNoticeCreateUser()!=null)
			{
				SysUser user1 =userSvc.getUser(notice.getNoticeCreateUser());
				if(user1!=null){
					noticeCreateUser=user1.getName();
				}
			}
			
			json.append("{");
			json.append("noticeId:").append(JSONSerializer.serialize(notice.getNoticeId()));
			json.append(",noticeTitle:").append(JSONSerializer.serialize(notice.getNoticeTitle()));
			json.append(",noticeTime:").append(JSONSerializer.serialize(notice.getNoticeTime()));
			json.append(",noticeCreateUser:").append(JSONSerializer.serialize(noticeCreateUser));

			json.append("}");
			if (i < list.size() - 1) {
				json.append(",");
			}
		}
		json.append("]}");

		response.setCharacterEncoding("UTF-8");
		response.getWriter().print(json.toString());
		return null;
	}

}
