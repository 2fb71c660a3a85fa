/*
 * Looks up, lists, counts, creates, edits and deletes meeting records, together with their
 * attachments. count and list both build their filter through searchQBC, so a page and its total
 * always use the same conditions. searchQBC also adds a condition that keeps only meetings where
 * the user is the recorder or is named among the participants. get forces the linked meeting room
 * to load, and save and update copy that room's name into meetingPlace. delete removes each
 * record's attached files through fileSvc before it deletes the record.
 */
package com.melvavio.lawtone.service;

import com.melvavio.base.BaseService;
import com.melvavio.lawtone.pojo.LawMeeting;
import com.melvavio.sys.pojo.SysUser;
import com.melvavio.sys.service.SysFileService;
import com.melvavio.util.ObjectUtils;
import com.melvavio.util.PropertiesUtils;

import java.util.List;

import org.hibernate.criterion.DetachedCriteria;
import org.hibernate.criterion.MatchMode;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Restrictions;

/**
 * 会议纪要业务层
 */
public class LawMeetingService extends BaseService {

	/**
	 * Set through setFileSvc; delete calls it, so it must be set before delete runs.
	 */
	private SysFileService fileSvc = null;

    public void setFileSvc(SysFileService fileSvc) {
		this.fileSvc = fileSvc;
	}

    /**
     * 组装范例的DetachedCriteria
     */
    private DetachedCriteria searchQBC(DetachedCriteria dcri, SysUser user,
    		LawMeeting meeting,
    		String startTime,
    		String endTime) {

    	// 会议类型
    	if(ObjectUtils.notNullAndEmpty(meeting.getMeetingType())){
    		// Meeting type must match exactly, while title, place and host below match as
    		// substrings. For example, a title filter of "budget" matches "Q3 budget review".
    		dcri.add(Restrictions.eq("meetingType", meeting.getMeetingType()));
    	}
    	// 会议主题
    	if(ObjectUtils.notNullAndEmpty(meeting.getMeetingTitle())){
    		dcri.add(Restrictions.like("meetingTitle", meeting.getMeetingTitle(),
    				MatchMode.ANYWHERE));
    	}
    	// 会议地点
    	if(ObjectUtils.notNullAndEmpty(meeting.getMeetingPlace())){
    		dcri.add(Restrictions.like("meetingPlace", meeting.getMeetingPlace(),
    				MatchMode.ANYWHERE));
    	}
    	// 主持人
    	if(ObjectUtils.notNullAndEmpty(meeting.getHostPerson())){
    		dcri.add(Restrictions.like("hostPerson", meeting.getHostPerson(),
    				MatchMode.ANYWHERE));
    	}
    	// 会议时间（从）
    	if(ObjectUtils.notNullAndEmpty(startTime)){
    		// startTime and endTime both bound the same startDate property as strings, so each
    		// must use the same format as the stored value for the comparison to hold.
    		dcri.add(Restrictions.ge("startDate", startTime));
    	}
    	// 会议时间（至）
    	if(ObjectUtils.notNullAndEmpty(endTime)){
    		dcri.add(Restrictions.le("startDate", endTime));
    	}

    	// 设置查询权限，只能查看参会人员+记录人的会议记录
    	dcri.add(Restrictions.or(Restrictions.eq("recordPersonId", user.getUserId()),
    			Restrictions.like("joinPersonId", user.getUserId(), MatchMode.ANYWHERE)));

    	return dcri;
    }

    /**
     * 会议纪要 记录条数
     * @param meeting
     * @return
     */
    public int count(LawMeeting meeting,
					SysUser user,
					String startTime,
					String endTime)
    		throws Exception {

    	DetachedCriteria dcri = DetachedCriteria.forClass(LawMeeting.class);
    	// Uses the same filter as list so that the total matches the rows that list pages through.
    	dcri = searchQBC(dcri, user, meeting, startTime, endTime);

        return dbAccessor.getRowCount(dcri);
    }

    /**
     * 会议纪要 列表
     * @param meeting
     * @param start
     * @param limit
     * @return
     */
    @SuppressWarnings("unchecked")
	public List<LawMeeting> list(LawMeeting meeting,
			SysUser user,
			Integer start, Integer limit,
			String startTime,
			String endTime,
			String orderBy,
			String orderDir) throws Exception {

    	DetachedCriteria dcri = DetachedCriteria.forClass(LawMeeting.class);
    	dcri = searchQBC(dcri, user, meeting, startTime, endTime);
		// Passes a caller-chosen sort column to dbAccessor; without one, the newest meetings by
		// startDate come first.
		if(ObjectUtils.notNullAndEmpty(orderBy)){
			dbAccessor.addOrder(dcri, orderBy, orderDir);
		} else {
			dcri.addOrder(Order.desc("startDate"));
		}

        return dbAccessor.findByCriteria(dcri, start, limit);
    }

    /**
     * 通过Id取得会议记录
     * @param meetingId
     * @return
     */
    public LawMeeting get(String meetingId) throws Exception {
    	LawMeeting meeting = (LawMeeting) dbAccessor.get(LawMeeting.class, meetingId);
    	// Loads the room association before returning, so a caller can read the room name from the
    	// returned object.
    	dbAccessor.initialize(meeting.getLawMeetingRoom()); // 强制load会议室
        return meeting;
    }

    /**
     * 增加会议记录
     * @param meeting
     */
    public void save(LawMeeting meeting) throws Exception {
    	// Keeps meetingPlace in step with the chosen room, so the place substring filter in
    	// searchQBC also finds meetings booked by room.
    	if(meeting.getLawMeetingRoom()!=null) {
    		meeting.setMeetingPlace(meeting.getLawMeetingRoom().getName());
    	}
        dbAccessor.save(meeting);
    }

    public void update(LawMeeting meeting) throws Exception {
    	LawMeeting hisMeeting = (LawMeeting) dbAccessor.get(LawMeeting.class, meeting.getMeetingId());
        // Copies the submitted fields onto the stored record. The room branch below then fixes the
        // place text and the room link.
        PropertiesUtils.copyProperties(hisMeeting, meeting);
        if(meeting.getLawMeetingRoom()!=null) {
    		hisMeeting.setMeetingPlace(meeting.getLawMeetingRoom().getName());
    	}else {
    		// When no room is submitted, the stored record's room link is cleared, so a room can
    		// be removed by editing.
    		hisMeeting.setLawMeetingRoom(null);
    	}
        dbAccessor.update(hisMeeting);
    }

    public void delete(String meetingId) throws Exception {
    	if(ObjectUtils.notNullAndEmpty(meetingId)){
    		// meetingId may hold several ids separated by commas, and each one is loaded and
    		// deleted in turn.
    		String[] ids = meetingId.split(",");
    		for(int i=0; i<ids.length; i++) {
    			LawMeeting meeting = (LawMeeting) dbAccessor.get(LawMeeting.class, ids[i]);
    			//删除会议纪要所对应的文件附件
    			fileSvc.delFile(meeting.getMeetingId());
    			// Attachments are removed first, using the meeting id as their key, and the record
    			// is deleted after them.
    			dbAccessor.delete(meeting);
    		}
    	}
    }
}
