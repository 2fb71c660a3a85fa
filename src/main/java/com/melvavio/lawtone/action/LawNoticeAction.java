/*
 * Handles notices sent by one user to a set of users. The list is scoped to the current user, and
 * only the notice's creator may edit or save it; other users are sent to the read-only view, which
 * passes the notice and user to noticeSvc.viewed. Recipients arrive as the userIds request
 * parameter on save and come back as joined userId and name strings for the form.
 */
package com.melvavio.lawtone.action;

import com.melvavio.base.BaseAction;
import com.melvavio.lawtone.pojo.LawNotice;
import com.melvavio.lawtone.service.LawNoticeService;
import com.melvavio.sys.pojo.SysFile;
import com.melvavio.sys.pojo.SysUser;
import com.melvavio.sys.service.SysFileService;
import com.melvavio.util.Button;
import com.melvavio.util.ObjectUtils;
import com.melvavio.util.Page;
import com.melvavio.util.PropertiesUtils;
import com.melvavio.util.Search;
import com.melvavio.util.Upload;
import com.opensymphony.xwork2.ModelDriven;

import java.util.List;

import javax.servlet.http.HttpServletRequest;

public class LawNoticeAction  extends BaseAction implements ModelDriven<LawNotice>{

	private LawNotice model = new LawNotice();
	private LawNoticeService  noticeSvc=null;
	private SysFileService fileSvc=null;
	
	/**
	 * 分页查询消息列表
	 * @return list
	 * @throws Exception
	 */
	public String list() throws Exception{
		HttpServletRequest request=getRequest();
		Search.searchEncoding(model);
		int  count=noticeSvc.count(getCurrentUser(),model,startTime,endTime);
		Page page=new Page(request,count, pageSize);
		List<LawNotice> list=noticeSvc.list(getCurrentUser(),model,page.getStartNo(),page.getPageSize(),orderBy,orderDir,startTime,endTime);
		request.setAttribute("list", list);
		return "list";
	}
	
	public String edit() throws Exception{
		HttpServletRequest request=getRequest();
		List<SysFile> fileList=null;
		if(ObjectUtils.notNullAndEmpty(model.getNoticeId())){
			LawNotice notice=noticeSvc.get(model.getNoticeId());
			// A user who is not the notice's owner gets the view page instead, which also calls
			// noticeSvc.viewed.
			if(!getCurrentUser().getUserId().equals(notice.getNoticeUserId()))
				return view();
			// Both strings come from the notice's sysUsers, so the form can show and resubmit the
			// current recipients.
			String userIds=PropertiesUtils.getPropertyValuesString(notice.getSysUsers(),"userId");
			String userNames=PropertiesUtils.getPropertyValuesString(notice.getSysUsers(),"name");
			fileList=fileSvc.getFilesByOwner(notice.getNoticeId());
			request.setAttribute("userIds",userIds);
			request.setAttribute("userNames", userNames);
			request.setAttribute("model",notice);
		}
		Upload.createFileHtml(fileList, getRequest());
		Button.saveCancle(request);
		return "edit";
	}
	
	public String  view()throws Exception{
		HttpServletRequest  request=getRequest();
		if(ObjectUtils.notNullAndEmpty(model.getNoticeId())){
			LawNotice  notice=noticeSvc.get(model.getNoticeId());
			noticeSvc.viewed(notice,getCurrentUser());
			String userNames=PropertiesUtils.getPropertyValuesString(notice.getSysUsers(),"name");
			List<SysFile> fileList=fileSvc.getFilesByOwner(notice.getNoticeId());
			request.setAttribute("userNames", userNames);
			request.setAttribute("model",notice);
			request.setAttribute("fileList", fileList);
		}
		Button.cancle(request);
		return "view";
	}
	
	public void save() throws Exception{
		SysUser  user=getCurrentUser();
		if(ObjectUtils.notNullAndEmpty(model.getNoticeId())){
			LawNotice notice=noticeSvc.get(model.getNoticeId());
			// A non-owner's save is silently ignored: no update and no file upload.
			if(!user.getUserId().equals(notice.getNoticeUserId()))
				return;
			// isAffix is true when the notice already has files or one is uploaded now, e.g. 2
			// stored files and no upload gives true, while neither gives false.
			int len =fileSvc.getCountByOwnerId(model.getNoticeId());
			// 已有附件或本次上传了附件
			if(len!=0||(file!=null&&file.length>0)){
				model.setIsAffix("true");
			}else{
				model.setIsAffix("false");
			}
			noticeSvc.update(model,getRequest().getParameter("userIds"));
		}else{
			model.setNoticeCreateUser(user.getName());
			model.setNoticeUserId(user.getUserId());
			// On creation isAffix is set only when a file arrives; otherwise it keeps the bound
			// value.
			if(file!=null&&file.length>0){
				model.setIsAffix("true");
			}
			noticeSvc.save(model,getRequest().getParameter("userIds"));
		}
		// Files are added after the save or update, under the notice id read from the model.
		if(file!=null&&file.length>0){
			fileSvc.addFile(file, fileFileName, "/upload/file/notice/",model.getNoticeId(),user.getName());
	    }
	}
	
	
	public  void delete()throws Exception{
	  // Passes the current user id along with the notice id to the service.
	  noticeSvc.delete(model.getNoticeId(),getCurrentUser().getUserId());	
	}
	
	@Override
	public LawNotice getModel() {
		return model;
	}

	public void setNoticeSvc(LawNoticeService noticeSvc) {
		this.noticeSvc = noticeSvc;
	}
	
	public void  setFileSvc(SysFileService fileSvc){
		this.fileSvc=fileSvc;
	}

}
