/*
 * Manages minutes of meetings: a paged list scoped to the current user, and an edit form prefilled
 * with the current time and user name for new minutes. There is also a view that lists
 * attachments, a save that links the minutes to a meeting and then creates or updates them, and
 * delete.
 */
package com.melvavio.lawtone.action;

import com.melvavio.base.BaseAction;
import com.melvavio.lawtone.pojo.LawMeeting;
import com.melvavio.lawtone.pojo.LawMeetingRecord;
import com.melvavio.lawtone.service.LawMeetingRecordService;
import com.melvavio.lawtone.service.LawMeetingService;
import com.melvavio.sys.pojo.SysFile;
import com.melvavio.sys.pojo.SysUser;
import com.melvavio.sys.service.SysFileService;
import com.melvavio.util.Button;
import com.melvavio.util.DateUtils;
import com.melvavio.util.ObjectUtils;
import com.melvavio.util.Page;
import com.melvavio.util.Search;
import com.melvavio.util.Upload;
import com.opensymphony.xwork2.ModelDriven;

import java.util.List;

import javax.servlet.http.HttpServletRequest;

public class LawMeetingRecordAction extends BaseAction implements
		ModelDriven<LawMeetingRecord>{

	private LawMeetingRecord model =new  LawMeetingRecord();
	private LawMeetingRecordService recordSvc;
	private LawMeetingService meetingSvc;
	private SysFileService fileSvc;

	
	public String  list() throws Exception{
		HttpServletRequest request=getRequest();
		SysUser  user=getCurrentUser();
		Search.searchEncoding(model);
		int count=recordSvc.count(model,user,startTime,endTime);
		Page  page=new Page(request,count,pageSize);
		// Count and page use the same filters, user and date range, so page numbers match the
		// rows.
		List<LawMeetingRecord> list=recordSvc.list(model, user,page.getStartNo(), page.getPageSize(),startTime,endTime,orderBy,orderDir);
		request.setAttribute("list", list);
		return "list";
	}
	
	public String  edit() throws Exception{
		HttpServletRequest request=getRequest();
		// Defaults apply only to new minutes; loading by meetingRecordId replaces them.
		model.setMeetingRecordDate(DateUtils.getNow());
		model.setMeetingRecordPerson(getCurrentUser().getName());
		List<SysFile> fileList=null;
		if(ObjectUtils.notNullAndEmpty(model.getMeetingRecordId())){
			model=recordSvc.get(model.getMeetingRecordId());
			fileList=fileSvc.getFilesByOwner(model.getMeetingRecordId());
		}
		// Receives null for new minutes, since no files are looked up then.
		Upload.createFileHtml(fileList, request);
		Button.saveCancle(request);
		return "edit";
	}
	
	public String view()throws Exception{
		HttpServletRequest  request=getRequest();
		if(ObjectUtils.notNullAndEmpty(model.getMeetingRecordId())){
			model=recordSvc.get(model.getMeetingRecordId());
			List<SysFile> fileList=fileSvc.getFilesByOwner(model.getMeetingRecordId());
			request.setAttribute("fileList", fileList);
		}
		Button.cancle(request);
		return "view";
	}
	
	public void  save() throws Exception{
		String meetingId=getRequest().getParameter("meetingId");
		// The link to a meeting is changed only when meetingId is sent; otherwise the model keeps
		// what binding gave it.
		if(ObjectUtils.notNullAndEmpty(meetingId)){
			LawMeeting meeting=meetingSvc.get(meetingId);
			model.setLawMeeting(meeting);
		}
		// An empty meetingRecordId means create; the recorder id is set only then.
		if(ObjectUtils.notNullAndEmpty(model.getMeetingRecordId())){
			recordSvc.update(model);
		}else{
			model.setMeetingRecordPersonId(getCurrentUser().getUserId());
			recordSvc.save(model);
		}
		// Attachments go under /upload/file/meetingRecord/ with the record id read after saving,
		// plus the uploader's name.
		if(file!=null&&file.length>0){	
			fileSvc.addFile(file,fileFileName,"/upload/file/meetingRecord/",model.getMeetingRecordId(),getCurrentUser().getName());
		}	
	}
	
	public void delete()  throws Exception{
		// Deletes by id only; no file service call is made here.
		recordSvc.delete(model.getMeetingRecordId());
	}
	@Override
	public LawMeetingRecord getModel() {
		return model;
	}
	public void setRecordSvc(LawMeetingRecordService recordSvc) {
		this.recordSvc = recordSvc;
	}

	public void  setMeetingSvc(LawMeetingService meetingSvc){
		this.meetingSvc=meetingSvc;
	}

	public void setFileSvc(SysFileService fileSvc) {
		this.fileSvc = fileSvc;
	}	
}
