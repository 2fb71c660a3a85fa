/*
 * Saves, searches, updates and deletes backup log records. The native-SQL search left-joins
 * Sys_User so each row also carries the user's name. searchSQL appends the shared filter clauses,
 * so count and list always apply the same conditions. The criteria-based count and list see only
 * logs whose userId is null. Deleting a log first removes its backup path on disk.
 */
package com.melvavio.sys.service;

import com.melvavio.base.BaseService;
import com.melvavio.sys.pojo.SysBackupLog;
import com.melvavio.sys.pojo.SysUser;
import com.melvavio.util.Folder;

import java.io.File;
import java.util.List;

import org.hibernate.criterion.DetachedCriteria;
import org.hibernate.criterion.MatchMode;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Property;
import org.hibernate.criterion.Restrictions;
import org.hibernate.criterion.Subqueries;

public class SysBackupLogService extends BaseService {

	/**
	 * 保存备份日志
	 */
	public void saveBackup(SysBackupLog log) {
		dbAccessor.save(log);
	}

	/**
	 * A criteria form of the same filters as searchSQL: a date range, a user-name fragment and an
	 * exact description.
	 */
	private DetachedCriteria searchQBC(DetachedCriteria dcri, SysBackupLog log, String startTime, String endTime) {
		if (startTime != null && !"".equals(startTime)) {
			// A day value d becomes the range from "d 00:00:00" to "d 23:59:59", compared with
			// backupDate.
			dcri.add(Restrictions.ge("backupDate", startTime + " 00:00:00"));
		}
		if (endTime != null && !"".equals(endTime)) {
			dcri.add(Restrictions.le("backupDate", endTime + " 23:59:59"));
		}
		if (log.getUserId() != null && !"".equals(log.getUserId())) {
			DetachedCriteria user = DetachedCriteria.forClass(SysUser.class);
			user.setProjection(Property.forName("userId"));
			// The filter's userId field holds a name fragment. A subquery finds the ids of users
			// whose name contains it, and logs are kept when their userId is among those ids.
			user.add(Restrictions.like("name", log.getUserId(), MatchMode.ANYWHERE));
			dcri.add(Subqueries.propertyIn("userId", user));
		}
		if (log.getDescription() != null && !"".equals(log.getDescription())) {
			dcri.add(Restrictions.eq("description", log.getDescription()));
		}

		return dcri;
	}
	
	/**
	 * Doubles single quotes so values stay inside quoted SQL literals; each caller checks for null
	 * before calling it.
	 */
	private String escapeSql(String value) {
		return value.replace("'", "''");
	}

	/**
	 * Each filter appends its own "and" clause after the caller's "where 1=1", so any mix of
	 * filters, including none, gives valid SQL.
	 */
	private String searchSQL(String sql, SysBackupLog log, String startTime, String endTime) {
		if (startTime != null && !"".equals(startTime)) {
			sql += "and backup.backup_Date >='" + escapeSql(startTime) + " 00:00:00' ";
		}
		if (endTime != null && !"".equals(endTime)) {
			sql += "and backup.backup_Date <='" + escapeSql(endTime) + " 23:59:59' ";
		}
		if (log.getUserId() != null && !"".equals(log.getUserId())) {
			// As in searchQBC, userId is matched as a fragment of the joined user's name.
			sql += "and sysuser.name like '%" + escapeSql(log.getUserId()) + "%' ";
		}
		if (log.getDescription() != null && !"".equals(log.getDescription())) {
			sql += "and backup.description = '" + escapeSql(log.getDescription()) + "' ";
		}
		return sql;
	}

	public int count(SysBackupLog log, String startTime, String endTime) {
		String sql = "select count(*) from Sys_Backup_Log backup left join Sys_User sysuser on backup.user_Id = sysuser.user_Id where 1=1 ";
		sql = searchSQL(sql, log, startTime, endTime);

		// count(*) is read through Number, because the concrete numeric type comes from the
		// database driver.
		return ((Number) dbAccessor.uniqueResultBySQL(sql)).intValue();
	}

	public List list(SysBackupLog log, String startTime, String endTime, Integer start, Integer limit) {
		String sql = "select backup.*,sysuser.name as userName from Sys_Backup_Log backup left join Sys_User sysuser on backup.user_Id = sysuser.user_Id where 1=1 ";
		sql = searchSQL(sql, log, startTime, endTime);
		// Newest backups come first; the order clause is added after searchSQL so it follows the
		// where clause.
		sql += " order by backup.backup_Date desc";
		System.out.println(sql);
		List list = dbAccessor.findBySQL(sql, start, limit);

		return list;
	}

	public void delete(SysBackupLog log) {
		// backupId may list several ids separated by commas. A log with no backupUrl is left in
		// place, and an unknown id throws NullPointerException.
		String[] backupIds = log.getBackupId().split(",");
		for (String backupId : backupIds) {
			SysBackupLog backupLog = (SysBackupLog)dbAccessor.get(SysBackupLog.class, backupId);

			if (backupLog.getBackupUrl() != null && !"".equals(backupLog.getBackupUrl())) {
				File file = new File(backupLog.getBackupUrl());
			    // The file or folder at backupUrl is removed before its log record is deleted.
			    Folder.deletedir(file);
			    dbAccessor.delete(backupLog);
			}
		}

	}

	public void update(SysBackupLog log) {
		dbAccessor.update(log);
	}

	public int count(SysBackupLog log) {
		DetachedCriteria dcri = DetachedCriteria.forClass(SysBackupLog.class);
		// Only logs with no userId are counted, optionally matching the description exactly; list
		// applies the same filters.
		dcri.add(Restrictions.isNull("userId"));
		if (log.getDescription() != null && !"".equals(log.getDescription())) {
			dcri.add(Restrictions.eq("description", log.getDescription()));	
		}
		return (int) dbAccessor.getRowCount(dcri);
	}

	public List list(SysBackupLog log, Integer start, Integer limit) {
		DetachedCriteria dcri = DetachedCriteria.forClass(SysBackupLog.class);
		dcri.add(Restrictions.isNull("userId"));
		if (log.getDescription() != null && !"".equals(log.getDescription())) {
			dcri.add(Restrictions.eq("description", log.getDescription()));
		}
		// Newest first, paged by start and limit.
		dcri.addOrder(Order.desc("backupDate"));
		return (List) dbAccessor.findByCriteria(dcri, start, limit);
	}

	public SysBackupLog getBackupLog(SysBackupLog log) {
		return (SysBackupLog) dbAccessor.get(SysBackupLog.class, log.getBackupId());
	}

}
