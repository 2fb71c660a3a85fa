/*
 * Runs filtered, paged queries over fax and mail records and handles their create, read, update
 * and delete. count and list build their Hibernate criteria through the same searchQBC, so a page
 * and its total always use the same filters. update loads the stored row and copies the incoming
 * fields onto it before saving. delete takes a comma-separated id list and, for each id, removes
 * the files the file service keeps under that id before deleting the record, so fileSvc must be
 * injected first.
 */
package com.melvavio.lawtone.service;

import com.melvavio.base.BaseService;
import com.melvavio.lawtone.pojo.LawFaxMail;
import com.melvavio.sys.service.SysFileService;
import com.melvavio.util.ObjectUtils;
import com.melvavio.util.PropertiesUtils;

import java.util.List;

import org.hibernate.criterion.DetachedCriteria;
import org.hibernate.criterion.MatchMode;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Restrictions;

public class LawFaxMailService extends BaseService{

	
	/**
	 * Stays null until setFileSvc is called; delete is the only method that uses it.
	 */
	private SysFileService fileSvc = null;
	
	public void setFileSvc(SysFileService fileSvc) {
		this.fileSvc = fileSvc;
	}

	/**
	 * Each filter is added only when its value is non-empty, and all added filters combine with
	 * AND; an empty sample plus empty times matches every record.
	 */
	private DetachedCriteria searchQBC(DetachedCriteria dcri,LawFaxMail faxMail,String startTime,String endTime){
		
		if (ObjectUtils.notNullAndEmpty(faxMail.getFaxMailType())) {
			dcri.add(Restrictions.eq("faxMailType", faxMail.getFaxMailType()));
		}
		if (ObjectUtils.notNullAndEmpty(faxMail.getSrType())) {
			dcri.add(Restrictions.eq("srType", faxMail.getSrType()));
		}
		if (ObjectUtils.notNullAndEmpty(faxMail.getManagerPerson())) {
			// Substring match: "abc" matches "xabcy".
			dcri.add(Restrictions.like("managerPerson", faxMail.getManagerPerson(),MatchMode.ANYWHERE));
		}
		if(ObjectUtils.notNullAndEmpty(startTime)){
			// Both date bounds are inclusive and are compared exactly as passed, with no
			// reformatting.
			dcri.add(Restrictions.ge("faxMailDate", startTime));
		}
		if(ObjectUtils.notNullAndEmpty(endTime)){
			dcri.add(Restrictions.le("faxMailDate", endTime));
		}
		return dcri;
	}
	
	public int count(LawFaxMail faxMail,String startTime,String endTime) throws Exception{
	    DetachedCriteria dcri = DetachedCriteria.forClass(LawFaxMail.class);
		dcri=searchQBC(dcri, faxMail,startTime,endTime);
		return dbAccessor.getRowCount(dcri);
	}
	
	public List<LawFaxMail> list(LawFaxMail faxMail,Integer start, Integer limit,String startTime,String endTime,String orderBy,String orderDir) throws Exception{
		DetachedCriteria dcri = DetachedCriteria.forClass(LawFaxMail.class);
		dcri=searchQBC(dcri, faxMail,startTime,endTime);
		if (ObjectUtils.notNullAndEmpty(orderBy)) {
			// A caller-supplied column goes through dbAccessor.addOrder; otherwise the newest
			// faxMailDate comes first.
			dbAccessor.addOrder(dcri, orderBy, orderDir);
		}else{
			dcri.addOrder(Order.desc("faxMailDate"));
		}
		return dbAccessor.findByCriteria(dcri, start, limit);
	}
	
	public LawFaxMail get(String faxMailId) throws Exception{
		return (LawFaxMail)dbAccessor.get(LawFaxMail.class, faxMailId);
	}
	
	public void save(LawFaxMail faxMail) throws Exception{
		dbAccessor.save(faxMail);
	}
	
	public void update(LawFaxMail faxMail) throws Exception{
		// Copies onto the loaded entity so the update is applied to the stored record rather than
		// to the detached one passed in.
		LawFaxMail hisSeal = (LawFaxMail)dbAccessor.get(LawFaxMail.class, faxMail.getFaxMailId());
	    PropertiesUtils.copyProperties(hisSeal, faxMail);
		dbAccessor.update(hisSeal);
	}
	
	public void delete(String faxMailId)throws Exception{
		if (ObjectUtils.notNullAndEmpty(faxMailId)) {
			// "a,b" gives two ids, each handled in turn; a null or empty argument deletes nothing.
			String[] ids=faxMailId.split(",");
			for(int i=0;i<ids.length;i++){
				LawFaxMail faxMail=(LawFaxMail)dbAccessor.get(LawFaxMail.class, ids[i]);
				fileSvc.delFile(faxMail.getFaxMailId());
				dbAccessor.delete(faxMail);
			}
		}
	}
	
}
