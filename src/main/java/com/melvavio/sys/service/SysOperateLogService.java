/*
 * Stores, reads, deletes and searches operation log entries. getOperateLogCount and
 * getOperateLogList both build their criteria through createDetachedCriteria, so a count and a
 * page agree on operator, type and date range. The list adds newest-first ordering and fetches
 * each entry's operator in the same query.
 */
package com.melvavio.sys.service;

import com.melvavio.base.BaseService;
import com.melvavio.sys.pojo.SysOperateLog;
import com.melvavio.util.ConditionUtil;

import java.util.Date;
import java.util.List;

import org.hibernate.FetchMode;
import org.hibernate.criterion.DetachedCriteria;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Restrictions;

/**
 * Title: 系统操作日志service
 * Description: 系统操作日志service
 *   
 */
public class SysOperateLogService extends BaseService {

		/**根据主键删除数据*/
		public void delete(String logId) {				
			
			// logId is comma-separated. Each id becomes a new SysOperateLog carrying only its key,
			// which is passed to delete without loading the row first.
			String[] logIds = logId.split(",");
			
			for (String oplogId : logIds) {
				SysOperateLog log=new SysOperateLog();
				log.setLogId(oplogId);
				dbAccessor.delete(log);
			}
		}
		
		/**
		 * 获取日志信息
		 * @param logId
		 * @return 查询到的日志信息
		 */
		public SysOperateLog getOperateLog(String logId) {
			SysOperateLog operateLog = (SysOperateLog) dbAccessor.get(SysOperateLog.class, logId);
			//解决 org.hibernate.LazyInitializationException
			dbAccessor.initialize(operateLog.getOperator());
			return operateLog;
		}
		
		/**
		 * 根据操作人、操作类型查询该时间范围内查询条数
		 * @param log
		 * @param startTime
		 * @param endTime
		 * @return
		 */
		public int getOperateLogCount(SysOperateLog log,Date startTime,Date endTime) {
			return dbAccessor.getRowCount(createDetachedCriteria(log,startTime,endTime));
		}
		
		/**
		 * 根据操作人，操作类型，时间查询操作日志列表
		 * @param log
		 * @param startTime
		 * @param endTime
		 * @return
		 */
		public List<SysOperateLog> getOperateLogList(SysOperateLog log,Date startTime,Date endTime,int start,int limit){
			DetachedCriteria  dc = createDetachedCriteria(log,startTime,endTime);
			dc.addOrder(Order.desc("operateDate"));
			// FetchMode.JOIN loads each entry's operator together with the page rather than in
			// separate lookups.
			dc.setFetchMode("operator", FetchMode.JOIN);
			return dbAccessor.findByCriteria(dc,start,limit);
		}
		
		/**
		 * 创建DetachedCriteria
		 * @param log
		 * @return
		 */
		private DetachedCriteria createDetachedCriteria(SysOperateLog log,Date startTime,Date endTime){
			DetachedCriteria cri = DetachedCriteria.forClass(SysOperateLog.class);
			//判断是否根据日志操作人查询
			if(log.getOperator()!=null&&ConditionUtil.notNullAndEmpty(log.getOperator().getUserId())){
				cri.add(Restrictions.eq("operator", log.getOperator()));
			}
			//判断是否根据类型查询
				if(ConditionUtil.notNullAndEmpty(log.getType()))
					cri.add(Restrictions.eq("type",  log.getType()));
				
				//判断是否根据时间范围查询
				if(startTime!=null)
					cri.add(Restrictions.ge("operateDate",  startTime));
				// Both bounds are inclusive (ge/le). A start of 09:00 and an end of 17:00 keep
				// entries stamped exactly 09:00 and 17:00. A null bound leaves that side open.
				if(endTime!=null)
					cri.add(Restrictions.le("operateDate",  endTime));	
			return  cri;
		}
		
		public void save(SysOperateLog log){
			dbAccessor.save(log);
		}


}
