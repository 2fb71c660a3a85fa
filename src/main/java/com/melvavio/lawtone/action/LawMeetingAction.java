/*
 * Handles meeting records in several ways: paged lists for the main page and for a selection page,
 * and an edit form prefilled with today's date and the current user for new meetings. It also
 * provides a read-only view with attachments, a save that creates or updates depending on whether
 * meetingId is present, and delete. Every list call passes the current user and the inherited date
 * range and sort fields to meetingSvc, for both the count and the page.
 */
package com.melvavio.lawtone.action;

import com.melvavio.base.BaseAction;
import com.melvavio.lawtone.pojo.LawMeeting;
import com.melvavio.lawtone.pojo.LawMeetingRoom;
import com.melvavio.lawtone.service.LawMeetingRoomService;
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

public class LawMeetingAction extends BaseAction implements
		ModelDriven<LawMeeting> {

    private LawMeeting model=new LawMeeting();
	private LawMeetingService  meetingSvc;
	private LawMeetingRoomService roomSvc;
	private SysFileService fileSvc;
	
	public String  list()throws Exception{
		HttpServletRequest request=getRequest();
		SysUser user=getCurrentUser();
		Search.searchEncoding(model);
		int count=meetingSvc.count(model,user,startTime,endTime);
		Page  page=new Page(request,count,pageSize,true,"LawMeeting");
		List<LawMeeting> list=meetingSvc.list(model,user,page.getStartNo(),page.getPageSize(),startTime,endTime,orderBy,orderDir);
		request.setAttribute("list", list);
		return  "list";
	}
	
	/**
	 * Same query as list, but rendered through the meetingSelect view with a plain Page.
	 */
	public String meetingSelect()throws Exception{
		HttpServletRequest request=getRequest();
		SysUser user=getCurrentUser();
		Search.searchEncoding(model);
		int count=meetingSvc.count(model,user,startTime,endTime);
		Page  page=new Page(request,count,pageSize);
		List<LawMeeting> list=meetingSvc.list(model,user,page.getStartNo(),page.getPageSize(),startTime,endTime,orderBy,orderDir);
		request.setAttribute("list", list);
		return "meetingSelect";
	}
	
	public String  edit()throws Exception{
		HttpServletRequest request=getRequest();
		// Defaults for a new meeting; when meetingId is present the loaded record replaces the
		// model and these are dropped.
		model.setStartDate(DateUtils.getToday());
		model.setRecordPerson(getCurrentUser().getName());
		List<SysFile> fileList=null;
		if(ObjectUtils.notNullAndEmpty(model.getMeetingId())){
			model=meetingSvc.get(model.getMeetingId());
			fileList=fileSvc.getFilesByOwner(model.getMeetingId());
		}
		// Loads up to 1000 rooms with an empty filter for the room choice list.
		List<LawMeetingRoom> rooms=roomSvc.getMeetingList(new LawMeetingRoom(),0,1000);
		request.setAttribute("rooms", rooms);
		// fileList is still null here for a new meeting.
		Upload.createFileHtml(fileList,request);
		Button.saveCancle(request);
		return "edit";
	}
	
	public  String view()throws  Exception{
		HttpServletRequest request=getRequest();
		if(ObjectUtils.notNullAndEmpty(model.getMeetingId())){
			model=meetingSvc.get(model.getMeetingId());
			List<SysFile> fileList=fileSvc.getFilesByOwner(model.getMeetingId());
			request.setAttribute("fileList", fileList);
		}
		Button.cancle(request);
		return "view";
	}
	
	public  void  save()throws Exception{
		HttpServletRequest request=getRequest();
		String  meetingRoomId=request.getParameter("meetingRoomId");
		String mr=request.getParameter("mr");
		// The room is looked up and attached only when both mr and meetingRoomId are non-empty;
		// otherwise the model keeps whatever room binding produced.
		if(ObjectUtils.notNullAndEmpty(mr)&&ObjectUtils.notNullAndEmpty(meetingRoomId)){
			LawMeetingRoom  room=roomSvc.getMeeting(meetingRoomId);
			model.setLawMeetingRoom(room);
		}
		if(ObjectUtils.notNullAndEmpty(model.getMeetingId())){
			meetingSvc.update(model);
		}else{
			// The recorder id is set only on creation, so updates keep whatever id the bound model
			// carries.
			model.setRecordPersonId(getCurrentUser().getUserId());
			meetingSvc.save(model);
		}
		// Runs after the save or update call, keyed by the meeting id read from the model at that
		// point.
		if(file!=null&&file.length>0){	
			fileSvc.addFile(file,fileFileName,"/upload/file/meeting/",model.getMeetingId(),getCurrentUser().getName());
		}	
	}
	
	public void  delete()throws Exception{
		meetingSvc.delete(model.getMeetingId());
	}
	
	@Override
	public LawMeeting getModel() {
		return model;
	}

	public void setMeetingSvc(LawMeetingService meetingSvc) {
		this.meetingSvc = meetingSvc;
	}

	public void setFileSvc(SysFileService fileSvc) {
		this.fileSvc = fileSvc;
	}

	public void setRoomSvc(LawMeetingRoomService roomSvc) {
		this.roomSvc = roomSvc;
	}
}
