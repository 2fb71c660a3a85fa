/*
 * Writes login log entries and queries them for paged display. searchQBC builds one filter that
 * countLog and getLogList both use, so a page and its total agree. updateLog behaves as an upsert
 * limited to the exit date, and deleteLog accepts comma-separated ids.
 */
package com.melvavio.sys.service;

import com.melvavio.base.BaseService;
import com.melvavio.sys.pojo.SysLog;
import com.melvavio.sys.pojo.SysUser;

import java.util.List;

import org.hibernate.criterion.DetachedCriteria;
import org.hibernate.criterion.MatchMode;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Property;
import org.hibernate.criterion.Restrictions;
import org.hibernate.criterion.Subqueries;

public class SysLogService extends BaseService {

	/**
	 * 添加日志
	 * 
	 * @param log
	 * @return
	 */
	public SysLog addLog(SysLog log) {
		// Returns the same instance that was saved, so the caller sees the identifier assigned on
		// save.
		dbAccessor.save(log);
		return log;
	}

	/**
	 * 更新日志
	 * 
	 * @param log
	 */
	public void updateLog(SysLog log) {
		// When the row exists, only exitDate is copied onto it and the other stored fields stay as
		// they are. When it is missing, the whole argument is saved as a new entry.
		SysLog syslog = (SysLog) dbAccessor.get(SysLog.class, log.getLogId());
		if(syslog!=null){
			syslog.setExitDate(log.getExitDate());
			dbAccessor.update(syslog);
		}else{
			dbAccessor.save(log);
		}
			
	}

	/**
	 * 设置查询条件
	 * 
	 * @param dcri
	 * @param log
	 * @param startTime
	 * @param endTime
	 * @return
	 */
	private DetachedCriteria searchQBC(DetachedCriteria dcri, SysLog log, String startTime, String endTime) {
		// Each non-empty field adds an AND condition. logType must match exactly, while loginId
		// and loginIp match as substrings.
		if (log.getLogType() != null && !"".equals(log.getLogType())) {
			dcri.add(Restrictions.eq("logType", log.getLogType()));
		}
		if (log.getLoginId() != null && !"".equals(log.getLoginId())) {
			dcri.add(Restrictions.like("loginId", log.getLoginId(), MatchMode.ANYWHERE));
		}
		if (log.getLoginIp() != null && !"".equals(log.getLoginIp())) {
			dcri.add(Restrictions.like("loginIp", log.getLoginIp(), MatchMode.ANYWHERE));
		}
		// 设置用户姓名的查询条件
		if (log.getUserId() != null && !"".equals(log.getUserId())) {
			// Here userId carries a user-name fragment, not an id. The subquery selects ids of
			// SysUser rows whose name contains it, so "li" keeps logs of every user whose name
			// contains "li".
			DetachedCriteria user = DetachedCriteria.forClass(SysUser.class);
			user.setProjection(Property.forName("userId"));
			user.add(Restrictions.like("name", log.getUserId(), MatchMode.ANYWHERE));
			dcri.add(Subqueries.propertyIn("userId", user));
		}
		if (startTime != null && !"".equals(startTime)) {
			// Dates are compared as strings. The start bound gets " 00:00:00" and the end bound
			// gets " 23:59:59", so giving the same day for both covers that whole day.
			dcri.add(Restrictions.ge("loginDate", startTime + " 00:00:00"));
		}
		if (endTime != null && !"".equals(endTime)) {
			dcri.add(Restrictions.le("loginDate", endTime + " 23:59:59"));
		}
		return dcri;
	}

	/**
	 * 查询条数
	 * 
	 * @param log
	 * @param startTime
	 * @param endTime
	 * @return
	 */
	public int countLog(SysLog log, String startTime, String endTime) {
		DetachedCriteria dcri = DetachedCriteria.forClass(SysLog.class);
		dcri = searchQBC(dcri, log, startTime, endTime);
		return dbAccessor.getRowCount(dcri);
	}

	/**
	 * 查询指定条件的日志
	 * 
	 * @param log
	 * @param startTime
	 * @param endTime
	 * @param start
	 * @param limit
	 * @return
	 */
	public List<SysLog> getLogList(SysLog log, String startTime, String endTime, Integer start, Integer limit) {
		DetachedCriteria dcri = DetachedCriteria.forClass(SysLog.class);
		dcri = searchQBC(dcri, log, startTime, endTime);
		// Newest login first.
		dcri.addOrder(Order.desc("loginDate"));
		return dbAccessor.findByCriteria(dcri, start, limit);
	}

	/**
	 * 删除指定日志
	 * 
	 * @param log
	 */
	public void deleteLog(SysLog log) {
		// logId may hold several ids separated by commas. Each one is loaded and deleted
		// separately.
		String[] logIds = log.getLogId().split(",");
		for (String logId : logIds) {
			SysLog syslog = (SysLog) dbAccessor.get(SysLog.class, logId);
			dbAccessor.delete(syslog);
		}
	}

	/**
	 * 获取指定记录
	 * 
	 * @param log
	 * @return
	 */
	public SysLog getLog(SysLog log) {
		return (SysLog) dbAccessor.get(SysLog.class, log.getLogId());
	}

}
