/*
 * Manages news items that carry an isDelete flag. saveNew sets the flag to "0", and both the list
 * and count queries keep only rows with "0". deleteNew and deleteNews remove rows outright.
 * searchQBC supplies substring filters that getNewList and rowCount share, so a page and its total
 * agree.
 */
package com.melvavio.sys.service;

import com.melvavio.base.BaseService;
import com.melvavio.sys.pojo.SysNew;
import com.melvavio.util.PropertiesUtils;

import java.util.List;

import org.hibernate.criterion.DetachedCriteria;
import org.hibernate.criterion.MatchMode;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Restrictions;

public class SysNewService extends BaseService{

	public void deleteNew(SysNew sysnew) {
		// Loads the stored row by id first, so the persistent instance is the one deleted.
		dbAccessor.delete(dbAccessor.get(SysNew.class, sysnew.getNewId()));
	}
	
	public void deleteNews(String newrId) {
		// The argument may hold several ids separated by commas. Each is loaded and deleted on its
		// own.
		String newIds[]=newrId.split(",");
		for(int i=0;i<newIds.length;i++){
			SysNew sysnew=(SysNew) dbAccessor.get(SysNew.class, newIds[i]);
			dbAccessor.delete(sysnew);
		}
	}
	
	public List<SysNew> getNewList(SysNew sysnew, Integer start, Integer limit) {
		DetachedCriteria dcri = DetachedCriteria.forClass(SysNew.class);
		// Newest date first. Adding the order before the filters does not change which rows match.
		dcri.addOrder(Order.desc("newdate"));
		dcri = searchQBC(dcri, sysnew);
		dcri.add(Restrictions.eq("isDelete", "0"));
		@SuppressWarnings("unchecked")
		List<SysNew> list=dbAccessor.findByCriteria( dcri, start, limit);
		return list;
	}
	private DetachedCriteria searchQBC(@SuppressWarnings("rawtypes") DetachedCriteria dcri, SysNew sysnew) {
		// Every filter, newdate included, matches as a substring. A partial date string therefore
		// matches any date that contains it.
		if(sysnew.getNewname()!=null&&!"".equals(sysnew.getNewname())){
			dcri.add(Restrictions.like("newname", sysnew.getNewname(), MatchMode.ANYWHERE));
		}
		if(sysnew.getNewwriter()!=null&&!"".equals(sysnew.getNewwriter())){
			dcri.add(Restrictions.like("newwriter", sysnew.getNewwriter(), MatchMode.ANYWHERE));
		}
		if(sysnew.getNewdate()!=null&&!"".equals(sysnew.getNewdate())){
			dcri.add(Restrictions.like("newdate", sysnew.getNewdate(), MatchMode.ANYWHERE));
		}
		if(sysnew.getNewtype()!=null&&!"".equals(sysnew.getNewtype())){
			dcri.add(Restrictions.like("newtype", sysnew.getNewtype(), MatchMode.ANYWHERE));
		}
		
		
		return dcri;
	}
	public int rowCount(SysNew sysnew) {
	DetachedCriteria decria =DetachedCriteria.forClass(SysNew.class);
	decria=searchQBC(decria, sysnew);
	// Adds the same filters and isDelete condition as getNewList, so the count matches the listed
	// rows.
	decria.add(Restrictions.eq("isDelete", "0"));
	return dbAccessor.getRowCount(decria);
	}
	
	public String saveNew(SysNew sysnew) {
		// New items get isDelete "0" so that getNewList and rowCount include them.
		sysnew.setIsDelete("0");
		dbAccessor.save(sysnew);
		return sysnew.getNewId();
	}

	public String updateNew(SysNew sysnew) throws Exception {
		SysNew sysnew2=(SysNew) dbAccessor.get(SysNew.class, sysnew.getNewId());	
		// Merges the submitted object into the stored row and updates that row. The returned id is
		// the one the caller passed in.
		PropertiesUtils.copyProperties(sysnew2, sysnew);	
		dbAccessor.update(sysnew2);
		return sysnew.getNewId();
	}
	public SysNew getNew(String newId){
		SysNew sysnew=(SysNew) dbAccessor.get(SysNew.class, newId);	
		return sysnew;
	}
	
	
}
