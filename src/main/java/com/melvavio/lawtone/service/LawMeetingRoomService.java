/*
 * Handles create, read, update, delete and filtered listing for meeting rooms. searchHQL builds
 * the filter shared by countMeeting and getMeetingList: an exact id, a name substring and an exact
 * num. updateMeeting loads the stored room through getMeeting and copies fields onto it, skipping
 * unknown ids. deleteMeeting never loads rooms; for each comma-separated id it deletes a new
 * instance that carries only that id.
 */
package com.melvavio.lawtone.service;

import com.melvavio.base.BaseService;
import com.melvavio.lawtone.pojo.LawMeetingRoom;
import com.melvavio.util.PropertiesUtils;

import java.util.List;

import org.hibernate.criterion.DetachedCriteria;
import org.hibernate.criterion.MatchMode;
import org.hibernate.criterion.Restrictions;

public class LawMeetingRoomService extends BaseService{
	
	public DetachedCriteria searchHQL(DetachedCriteria decria, LawMeetingRoom meeting) {

		// Any non-null id, even the empty string, adds an exact-match restriction.
		if (meeting.getMeetingRoomId() != null) {
			decria.add(Restrictions.eq("meetingRoomId", meeting.getMeetingRoomId()));
		}		
		if (meeting.getName() != null && !"".equals(meeting.getName())){
			// Substring match: "10" matches "Room 101".
			decria.add(Restrictions.like("name", meeting.getName(), MatchMode.ANYWHERE));
		}
        if(meeting.getNum()!=null&&!"".equals(meeting.getNum())){
			decria.add(Restrictions.eq("num", meeting.getNum()));
		}
		return decria;
	}
	
	
	/**
	 * 获取信息总数
	 * 
	 * @param meeting
	 *            所要查询的对象
	 * */
	public int countMeeting(LawMeetingRoom meeting) {
		DetachedCriteria decria = DetachedCriteria.forClass(LawMeetingRoom.class);
		decria = searchHQL(decria, meeting);
		return dbAccessor.getRowCount(decria);
	}

	/**
	 * 多条件查询
	 * 
	 * @param meeting
	 *            会议室基本信息
	 * @param start
	 *            起始索引
	 * @param limit
	 *            结束索引
	 */
	public List<LawMeetingRoom> getMeetingList(LawMeetingRoom meeting, Integer start, Integer limit) {
		List<LawMeetingRoom> list = null;
		DetachedCriteria dcri = DetachedCriteria.forClass(LawMeetingRoom.class);
		dcri = searchHQL(dcri, meeting);
		// No ordering is added; start and limit set the page.
		list = dbAccessor.findByCriteria(dcri, start, limit);
		return list;
	}

	/**
	 * 增加会议室
	 * 
	 * @param meeting
	 *            所要增加的会议室信息
	 * */
	public void saveMeeting(LawMeetingRoom meeting) {
		dbAccessor.save(meeting);
	}

	/**
	 * 更新记录
	 * 
	 * @param meeting
	 *            会议室的信息
	 */
	public void updateMeeting(LawMeetingRoom meeting) throws Exception {

		LawMeetingRoom his = getMeeting(meeting.getMeetingRoomId());
		// An unknown id leaves his null, and nothing is written.
		if (his != null) {
			PropertiesUtils.copyProperties(his, meeting);
			dbAccessor.update(his);
		}
	}

	/**
	 * 获取记录
	 * 
	 * @param meetingId
	 *            记录的编号
	 * */
	public LawMeetingRoom getMeeting(String meetingId) {
		
		return (LawMeetingRoom) dbAccessor.get(LawMeetingRoom.class, meetingId);
		
	}

	/**
	 * 删除会议室
	 * 
	 * @param meetingId
	 *            记录的编号
	 * */
	public void deleteMeeting(String meetingId) {
		
		String[] meetingIds = meetingId.split(",");
		for (int i = 0; i < meetingIds.length; i++) {
			// The delete uses an instance holding only the id, so the room is removed without
			// being loaded first.
			LawMeetingRoom meeting = new LawMeetingRoom();
			meeting.setMeetingRoomId(meetingIds[i]);
			dbAccessor.delete(meeting);
		}
	}
}
