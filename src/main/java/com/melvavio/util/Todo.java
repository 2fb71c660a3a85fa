/*
 * Builds Hibernate criteria for task-list queries and stores tasks through a DbAccessor. searchHQL
 * adds one restriction for each filled filter. The count and page methods each build fresh
 * criteria through it, so a count matches the rows being paged. Other methods save, merge-update,
 * bulk-mark or bulk-delete by idKey and idValue, and delete by comma-separated ids.
 */
package com.melvavio.util;

import com.melvavio.base.DbAccessor;
import com.melvavio.sys.pojo.SysTaskList;
import com.melvavio.sys.pojo.SysUser;

import java.util.List;

import org.hibernate.criterion.DetachedCriteria;
import org.hibernate.criterion.MatchMode;
import org.hibernate.criterion.Restrictions;

/**
 * 添加任务列表操作
 */
public class Todo {
	/**
	 * 创建查询字符串
	 * @param decria
	 * @param tasklist
	 * @param user
	 * @param startTime 开始时间
	 * @param endTime	结束时间
	 * @return
	 */
	public static DetachedCriteria searchHQL(DetachedCriteria decria, SysTaskList tasklist, SysUser user, String startTime, String endTime) {
		
		// A filter applies only when ObjectUtils.notNullAndEmpty accepts its value; criteria added
		// to one DetachedCriteria are ANDed.
		if(user != null){
			if(ObjectUtils.notNullAndEmpty(user.getUserId())){
				// userId matches as a substring through MatchMode.ANYWHERE. text below goes to
				// like unchanged, so the caller supplies any % wildcards.
				decria.add(Restrictions.like("userId", user.getUserId(), MatchMode.ANYWHERE));
			}
		}
		if(tasklist!=null){
			//ID
			if(ObjectUtils.notNullAndEmpty(tasklist.getTaskId())){
				decria.add(Restrictions.eq("taskId", tasklist.getTaskId()));
			}
			// 状态
			if(ObjectUtils.notNullAndEmpty(tasklist.getStatus())){
				decria.add(Restrictions.eq("status", tasklist.getStatus()));
			}
			// 内容
			if(ObjectUtils.notNullAndEmpty(tasklist.getText())){
				decria.add(Restrictions.like("text", tasklist.getText()));
			}
		}
		// 开始时间
		if(ObjectUtils.notNullAndEmpty(startTime)){
			// Times are compared as the given values, and both bounds are inclusive.
			decria.add(Restrictions.ge("time", startTime));
		}
		// 结束时间
		if(ObjectUtils.notNullAndEmpty(endTime)){
			decria.add(Restrictions.le("time", endTime));
		}
		
		return decria;
	}

	/**
	 * 获取任务条数
	 * @param tasklist
	 * @param user
	 * @param dbAccessor
	 * @return
	 */
	public static int getCountOfTask(SysTaskList tasklist,SysUser user,DbAccessor dbAccessor, String startTime, String endTime){
		DetachedCriteria decria = DetachedCriteria.forClass(SysTaskList.class);
		decria = searchHQL(decria, tasklist, user, startTime, endTime);
		return dbAccessor.getRowCount(decria);
	}
	
	/**
	 * 获取User下的待办任务列表
	 * @param tasklist
	 * @param user
	 * @param dbAccessor
	 * @param start
	 * @param limit
	 * @return
	 */
	public static List<SysTaskList> getTasklist(SysTaskList tasklist,SysUser user,DbAccessor dbAccessor,Integer start,Integer limit, String startTime, String endTime){
		DetachedCriteria decria = DetachedCriteria.forClass(SysTaskList.class);
		decria = searchHQL(decria, tasklist, user, startTime, endTime);
		return dbAccessor.findByCriteria(decria,start,limit);
	}
	
	/**
	 * 保存一个任务
	 * @param tasklist
	 * @param dbAccessor
	 */
	public static void saveTask(SysTaskList tasklist,DbAccessor dbAccessor){
		if(tasklist != null)
			dbAccessor.save(tasklist);
	}
	
	/**
	 * 更新一个任务
	 * @param tasklist
	 * @param dbAccessor
	 */
	public static void updateTask(SysTaskList tasklist, DbAccessor dbAccessor) throws IllegalArgumentException, IllegalAccessException{
		if(tasklist != null && ObjectUtils.notNullAndEmpty(tasklist.getTaskId())){
			// Loads the stored task, copies the incoming values onto it with PropertiesUtils, then
			// updates that loaded copy rather than the argument.
			SysTaskList item = (SysTaskList) dbAccessor.get(SysTaskList.class, tasklist.getTaskId());
			PropertiesUtils.copyProperties(item,tasklist);
			dbAccessor.update(item);
		}
	}
	
	public static void updateTaskListByIdKeyAndIdValue(String idKey, String idValue, DbAccessor dbAccessor){
		// Sets status 1 on every task with this idKey and idValue in one HQL statement.
		dbAccessor.bulkUpdate("update  SysTaskList set status='1' where idKey=? and idValue=?", new Object[]{idKey,idValue});
	}
	
	public static void deleteTaskListByIdKeyAndIdValue(String idKey, String idValue, DbAccessor dbAccessor){
		dbAccessor.bulkUpdate("delete  SysTaskList  where idKey=? and idValue=?", new Object[]{idKey,idValue});
	}
	
	/**
	 * 删除多个id的任务
	 * @param taskId
	 * @param dbAccessor
	 */
	public static void delteTask(String taskId, DbAccessor dbAccessor){
		if(ObjectUtils.notNullAndEmpty(taskId)){
			// Each comma-separated id is loaded and deleted in turn, e.g. a,b deletes two tasks.
			String[] ids = taskId.split(",");
			for(int i=0; i< ids.length; i++){
				SysTaskList item = (SysTaskList) dbAccessor.get(SysTaskList.class, ids[i]);
				dbAccessor.delete(item);
			}
			
		}
	}
}
