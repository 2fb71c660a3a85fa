/*
 * Reads and writes SysTaskList entries for a user through dbAccessor. count and getList build
 * their queries with the same searchHQL filter, so a page from getList and the total from count
 * describe the same rows. update merges an incoming task onto the stored one, and delete removes
 * several tasks named in one comma-separated taskId.
 */
package com.melvavio.sys.service;

import com.melvavio.base.BaseService;
import com.melvavio.sys.pojo.SysTaskList;
import com.melvavio.sys.pojo.SysUser;
import com.melvavio.util.PropertiesUtils;

import java.util.List;

import org.hibernate.criterion.DetachedCriteria;
import org.hibernate.criterion.MatchMode;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Restrictions;

public class SysTaskListService extends BaseService {
	/**
	 * Keeps tasks with status "0" whose userId contains the user's id as a substring, with the
	 * value wrapped as %id%; user must be non-null.
	 */
	private DetachedCriteria searchHQL(DetachedCriteria dcri,SysTaskList tasklist,SysUser user){
		dcri.add(Restrictions.eq("status", "0"));				
		dcri.add(Restrictions.like("userId", user.getUserId(), MatchMode.ANYWHERE));
		return dcri;
	}


	public int count(SysTaskList tasklist,SysUser user) {
		DetachedCriteria decria=DetachedCriteria.forClass(SysTaskList.class);
		decria=searchHQL(decria,tasklist,user);
		return this.dbAccessor.getRowCount(decria);
	}


	public List<SysTaskList> getList(SysTaskList tasklist, Integer start,Integer limit,SysUser user, String orderBy, String orderDir) 
	{
		DetachedCriteria decria=DetachedCriteria.forClass(SysTaskList.class);
		decria=searchHQL(decria,tasklist,user);
		// Sorts newest first by the time property, then pages by start and limit.
		decria.addOrder(Order.desc("time"));
		return this.dbAccessor.findByCriteria(decria, start, limit);		
	}

	
	public SysTaskList getSysTaskListById(String id)
	{
		return (SysTaskList) this.dbAccessor.get(SysTaskList.class, id);
	}

	
	public void update(SysTaskList tasklist) throws IllegalArgumentException, IllegalAccessException {
		// Loads the stored task by the incoming taskId, copies properties between the two with
		// PropertiesUtils.copyProperties and updates the loaded instance; the reflection
		// exceptions from copying are passed on to the caller.
		SysTaskList item = (SysTaskList) this.dbAccessor.get(SysTaskList.class, tasklist.getTaskId());
		PropertiesUtils.copyProperties(item, tasklist);
		this.dbAccessor.update(item);
	}


	public void save(SysTaskList tasklist) {
		this.dbAccessor.save(tasklist);
	}

	
	public void delete(SysTaskList tasklist) {
		// taskId here holds one id or several separated by commas, such as "t1,t2"; each id is
		// loaded and deleted in turn.
		String[] ids = tasklist.getTaskId().split(",");
		for(int i=0;i<ids.length; i++){
			SysTaskList item = (SysTaskList)this.dbAccessor.get(SysTaskList.class, ids[i]);
			this.dbAccessor.delete(item);
		}
	}

	
}
