/*
 * Handles meeting rooms: a paged, filtered list, plus an edit form and a read-only view that load
 * the room when an id is given. save inserts or updates, and delete works by id. save and delete
 * return null, so Struts renders no result page for them.
 */
package com.melvavio.lawtone.action;

import com.melvavio.base.BaseAction;
import com.melvavio.lawtone.pojo.LawMeetingRoom;
import com.melvavio.lawtone.service.LawMeetingRoomService;
import com.melvavio.util.Button;
import com.melvavio.util.ObjectUtils;
import com.melvavio.util.Page;
import com.melvavio.util.Search;
import com.opensymphony.xwork2.ModelDriven;

import java.util.List;

import javax.servlet.http.HttpServletRequest;

/**
 * 
 *会议室Action
 */
public class LawMeetingRoomAction extends BaseAction implements ModelDriven<LawMeetingRoom> {
	private LawMeetingRoom  model=new LawMeetingRoom();
	private LawMeetingRoomService  meetingRoomSvc=null;

	@Override
	public LawMeetingRoom getModel() {
		return model;
	}

	public void setMeetingRoomSvc(LawMeetingRoomService meetingRoomSvc) {
		this.meetingRoomSvc = meetingRoomSvc;
	}
	
	/**
	 * 查询列表
	 */
	public String list() throws Exception{
        Search.searchEncoding(model);
		int rowCount=meetingRoomSvc.countMeeting(model);
		Page page=new Page(getRequest(),rowCount, pageSize);
		List<LawMeetingRoom> list=meetingRoomSvc.getMeetingList(model, 
				(page.getPageNo()-1)*page.getPageSize(), page.getPageSize());
		getRequest().setAttribute("list", list);
		return "list";
	}
	/**
	 *保存信息
	 */
	public String save() throws Exception{
		// A null or empty id means a new room; any other id updates that room.
		if(ObjectUtils.isNullOrEmpty(model.getMeetingRoomId())){
			meetingRoomSvc.saveMeeting(model);
		}else{
			meetingRoomSvc.updateMeeting(model);
		}
		return null;
	}
	
	/**
	 * 删除信息
	 */
	public String delete() throws Exception{
		meetingRoomSvc.deleteMeeting(model.getMeetingRoomId());
		return null;
	}
	
	/**
	 * 修改信息
	 */
	public String edit() throws Exception{
		HttpServletRequest request=getRequest();
		// Without an id the form opens on the empty bound model.
		if(ObjectUtils.notNullAndEmpty(model.getMeetingRoomId())){
			model=meetingRoomSvc.getMeeting(model.getMeetingRoomId());
		}
		Button.saveCancle(request);
		return "edit";
	}

	/**
	 * 查看信息
	 */
	public String view() throws Exception{
		HttpServletRequest request=getRequest();
		if(ObjectUtils.notNullAndEmpty(model.getMeetingRoomId())){
			model=meetingRoomSvc.getMeeting(model.getMeetingRoomId());
		}
		Button.cancle(request);
		return "view";
	}

}
