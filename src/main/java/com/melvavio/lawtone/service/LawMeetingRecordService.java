/*
 * Manages meeting records that belong to one user, and every query is limited to records whose
 * meetingRecordPersonId equals that user's id. count and list share searchQBC, so totals match
 * pages. list and get initialize each record's lawMeeting so the meeting can be read from the
 * results. update copies the incoming fields onto the stored record and then sets the meeting link
 * explicitly. delete splits comma-separated ids and removes each record's files through fileSvc
 * before deleting the record.
 */
package com.melvavio.lawtone.service;

import com.melvavio.base.BaseService;
import com.melvavio.lawtone.pojo.LawMeetingRecord;
import com.melvavio.sys.pojo.SysUser;
import com.melvavio.sys.service.SysFileService;
import com.melvavio.util.ObjectUtils;
import com.melvavio.util.PropertiesUtils;

import java.util.List;

import org.hibernate.criterion.DetachedCriteria;
import org.hibernate.criterion.MatchMode;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Restrictions;

public class LawMeetingRecordService extends BaseService{

	
	/**
	 * Injected through setFileSvc; delete relies on it.
	 */
	private SysFileService fileSvc = null;
	
	public void setFileSvc(SysFileService fileSvc) {
		this.fileSvc = fileSvc;
	}

	/**
	 * The person filter is a substring match, and both date bounds are inclusive and used as
	 * passed.
	 */
	private DetachedCriteria searchQBC(DetachedCriteria dcri,LawMeetingRecord record,SysUser user,String startTime,String endTime){
		
		if(ObjectUtils.notNullAndEmpty(record.getMeetingRecordPerson())){
			dcri.add(Restrictions.like("meetingRecrodPerson",record.getMeetingRecordPerson(),MatchMode.ANYWHERE));
		}
		if(ObjectUtils.notNullAndEmpty(startTime)){
			dcri.add(Restrictions.ge("meetingRecordDate", startTime));
		}
		if(ObjectUtils.notNullAndEmpty(endTime)){
			dcri.add(Restrictions.le("meetingRecordDate", endTime));
		}
		// Always added, so user must be non-null and only that user's records are ever counted or
		// listed.
		dcri.add(Restrictions.eq("meetingRecordPersonId", user.getUserId()));
		return dcri;
	}
	
	public int count(LawMeetingRecord record,SysUser user,String startTime,String endTime) throws Exception{
		DetachedCriteria dcri = DetachedCriteria.forClass(LawMeetingRecord.class);
		dcri=searchQBC(dcri, record,user,startTime,endTime);
		return dbAccessor.getRowCount(dcri);
	}
	
	public List<LawMeetingRecord> list(LawMeetingRecord record,SysUser user,Integer start, Integer limit,String startTime,String endTime,String orderBy,String orderDir) throws Exception{
		DetachedCriteria dcri = DetachedCriteria.forClass(LawMeetingRecord.class);
		dcri=searchQBC(dcri, record,user,startTime,endTime);
		if (ObjectUtils.notNullAndEmpty(orderBy)) {
			// Uses the caller's order column if one is given, otherwise the newest
			// meetingRecordDate first.
			dbAccessor.addOrder(dcri, orderBy, orderDir);
		}else{
			dcri.addOrder(Order.desc("meetingRecordDate"));
		}
		List<LawMeetingRecord> list = dbAccessor.findByCriteria(dcri, start, limit);
		// Loads each record's meeting so it can be read from the returned list.
		for(int i = 0;i<list.size();i++){
			dbAccessor.initialize(list.get(i).getLawMeeting());
		}
		return list;
	}
	
	public LawMeetingRecord get(String recordId) throws Exception{
		LawMeetingRecord record = (LawMeetingRecord)dbAccessor.get(LawMeetingRecord.class, recordId);
		dbAccessor.initialize(record.getLawMeeting());
		return record;
	}
	
	public void save(LawMeetingRecord record) throws Exception{
		dbAccessor.save(record);
	}
	
	public void update(LawMeetingRecord record) throws Exception{
		LawMeetingRecord hisRecord = (LawMeetingRecord)dbAccessor.get(LawMeetingRecord.class, record.getMeetingRecordId());
	    PropertiesUtils.copyProperties(hisRecord, record);
	    // Set after the copy so the stored link always ends up equal to the incoming one, and a
	    // null clears it.
	    if(record.getLawMeeting() == null){
	    	hisRecord.setLawMeeting(null);
	    }else{
	    	hisRecord.setLawMeeting(record.getLawMeeting());
	    }
		dbAccessor.update(hisRecord);
	}
	
	public void delete(String recordId)throws Exception{
		if (ObjectUtils.notNullAndEmpty(recordId)) {
			// "a,b" deletes two records; a null or empty argument does nothing.
			String[] ids=recordId.split(",");
			for(int i=0;i<ids.length;i++){
				LawMeetingRecord record=(LawMeetingRecord)dbAccessor.get(LawMeetingRecord.class, ids[i]);
				fileSvc.delFile(record.getMeetingRecordId());
				dbAccessor.delete(record);
			}
		}
	}
}
