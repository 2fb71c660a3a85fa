/*
 * Stores, deletes and queries SysScheduler entries through dbAccessor. findAllScheduler builds a
 * date window around a reference date for one user and returns the entries whose start or end date
 * falls inside it. Deletion first loads the entry by id and then deletes the loaded object.
 */
package com.melvavio.sys.service;

import com.melvavio.base.BaseService;
import com.melvavio.sys.pojo.SysScheduler;
import com.melvavio.sys.pojo.SysUser;

import java.util.Date;
import java.util.List;

import org.hibernate.criterion.DetachedCriteria;
import org.hibernate.criterion.Restrictions;

public class SysSchedulerService extends BaseService{

	public void saveOrUpdateScheduler(SysScheduler scheduler){
		this.dbAccessor.saveOrUpdate(scheduler);
	}
	
	//按主键schedulerId删除
	public void deleteScheduler(String schedulerId){
		this.dbAccessor.delete(findSchedulerById(schedulerId));
	}
	
	//按userId及时间范围查询
	public List<SysScheduler> findAllScheduler(SysUser user,Date time){
		DetachedCriteria dcri=DetachedCriteria.forClass(SysScheduler.class);
		dcri.add(Restrictions.eq("userId", user.getUserId()));
		// The window starts at 00:00:00 on the 25th of the month before time's month, in time's
		// year; a January time gives month -1, which Date rolls back to December of the previous
		// year. The day is set to 25 before the month so that a current day such as 31 cannot
		// spill into the next month.
		Date startTime = new Date();
		startTime.setYear(time.getYear());
		startTime.setDate(25);
		startTime.setMonth(time.getMonth()-1);
		startTime.setHours(0);
		startTime.setMinutes(0);
		startTime.setSeconds(0);
		// The window ends on the 7th of the month after time's month, keeping time's time of day.
		// Example: time 15 March 10:00 gives 25 February 00:00:00 to 7 April 10:00. This changes
		// the caller's Date in place.
		time.setMonth(time.getMonth()+1);
		time.setDate(7);
		// Matches entries whose startDate or endDate lies in the window, with both ends inclusive.
		dcri.add(Restrictions.or(
				Restrictions.and(Restrictions.ge("startDate", startTime), Restrictions.le("startDate", time)), 
				Restrictions.and(Restrictions.ge("endDate", startTime), Restrictions.le("endDate", time))
				)
				);
		return this.dbAccessor.findByCriteria(dcri);
	}
	
	public SysScheduler findSchedulerById(String schedulerId){
		return (SysScheduler)this.dbAccessor.get(SysScheduler.class, schedulerId);
	}
}
