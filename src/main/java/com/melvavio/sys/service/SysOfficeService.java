/*
 * Handles department records: filtered paged listing and counting, saving and updating with a
 * linked user set, deletion by comma-separated ids, and a child count. list and count share
 * searchQBC, so a page and its total use the same filter. Listing always adds seqNo ascending
 * first, and any caller-chosen order is added after it.
 */
package com.melvavio.sys.service;

import com.melvavio.base.BaseService;
import com.melvavio.sys.pojo.SysOffice;
import com.melvavio.sys.pojo.SysUser;
import com.melvavio.util.ObjectUtils;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.hibernate.criterion.DetachedCriteria;
import org.hibernate.criterion.MatchMode;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Restrictions;

/**
 * Title: 部门信息表operate数据访问处理接口实现
 * Description: 该实现封装了所有操作部门表的数据访问处理方法
 *
 */
public class SysOfficeService extends BaseService {

	/**定义查询条件QBC*/
	private DetachedCriteria searchQBC(DetachedCriteria dcri,SysOffice office) {
		
		// Each of name, description and nameSpell adds an anywhere-match only when it is non-null
		// and non-empty. Criteria restrictions combine with AND, so an empty filter object matches
		// every department.
		if(office.getName() != null && !"".equals(office.getName())) {
			dcri.add(Restrictions.like("name", office.getName(),MatchMode.ANYWHERE));
		}
		if(office.getDescription() != null && !"".equals(office.getDescription())) {
			dcri.add(Restrictions.like("description", office.getDescription(),MatchMode.ANYWHERE));
		}
		if(office.getNameSpell() != null && !"".equals(office.getNameSpell())) {
			dcri.add(Restrictions.like("nameSpell", office.getNameSpell(),MatchMode.ANYWHERE));
		}
		
		return dcri;
	}

	

	/**根据查询条件QBC获取部门信息列表*/
	public List<SysOffice> list(SysOffice office,Integer start, Integer limit, String orderBy,
			String orderDir) {
		
		DetachedCriteria dcri = DetachedCriteria.forClass(SysOffice.class);
		dcri = searchQBC(dcri,office);
		// seqNo is added before the optional caller order, so it stays the primary sort key.
		dcri.addOrder(Order.asc("seqNo"));
		
		if(ObjectUtils.notNullAndEmpty(orderBy)) {
			dbAccessor.addOrder(dcri, orderBy, orderDir);
		}
		
		List<SysOffice> list = (List<SysOffice>) dbAccessor.findByCriteria(dcri,start,limit);
		
		return list;
	}
	
	/**根据查询条件QBC获取部门信息列表*/
	public List<SysOffice> list() {
		
		DetachedCriteria dcri = DetachedCriteria.forClass(SysOffice.class);
		dcri.addOrder(Order.asc("seqNo"));
		
		// Loads every department unpaged, ordered by seqNo.
		List<SysOffice> list = (List<SysOffice>) dbAccessor.findByCriteria(dcri);
		
		return list;	
	}
	
	/**保存部门信息*/
	public void saveOffice(SysOffice office,String userIds) {
		
		// userIds is comma-separated. For example, "u1,u2" becomes two SysUser objects carrying
		// only their ids, and these become the department's user set. A null or empty string
		// leaves whatever set the office already carries.
		if(userIds != null && !"".equals(userIds)) {
			Set<SysUser> users = new HashSet<SysUser>();
			String userId[] = userIds.split(",");
			for(int i=0;i<userId.length;i++) {
				SysUser user = new SysUser();
				user.setUserId(userId[i]);
				users.add(user);
			}
			office.setSysUsers(users);
		}
		
		dbAccessor.save(office);
	}
	
	/**删除部门信息*/
	public void deleteOffice(SysOffice office) {
		
		// officeId may hold several ids joined by commas. For example, "a,b" loads and deletes a,
		// then b.
		String[] officeIds = office.getOfficeId().split(",");
		for(int i=0;i<officeIds.length;i++) {
			SysOffice officeitem = (SysOffice)dbAccessor.get(SysOffice.class, officeIds[i]);
			dbAccessor.delete(officeitem);
		}
		
	}
	
	/**更新部门信息*/
	public void updateOffice(SysOffice office,String userIds) {
		// Builds the user set from comma-separated ids exactly as saveOffice does, and runs before
		// the update.
		if(userIds != null && !"".equals(userIds)) {
			Set<SysUser> users = new HashSet<SysUser>();
			String userId[] = userIds.split(",");
			for(int i=0;i<userId.length;i++) {
				SysUser user = new SysUser();
				user.setUserId(userId[i]);
				users.add(user);
			}
			office.setSysUsers(users);
		}
		
		dbAccessor.update(office);
	}
	
	/**根据查询条件QBC获取部门信息总数量*/
	@SuppressWarnings("unchecked")
	public int count(SysOffice office) {
		DetachedCriteria decria = DetachedCriteria.forClass(SysOffice.class);
		
		decria = searchQBC(decria,office);
		
		return dbAccessor.getRowCount(decria);
	}
	
	/**根据部门id获取数据*/
	public SysOffice getOffice(String officeId) {
		// The user set is initialized before returning, so callers can read it after the session
		// ends.
		SysOffice office = (SysOffice) dbAccessor.get(SysOffice.class, officeId);
		//解决 org.hibernate.LazyInitializationException
		dbAccessor.initialize(office.getSysUsers());
		return office;
	}
	
	/**判断该部门是否有子部门*/
	public int selectCount(SysOffice office) {
		int count = 0;
		// Counts departments whose pId equals this id. A null or empty id returns 0 without
		// querying.
		if(office.getOfficeId() != null && !"".equals(office.getOfficeId())) {
			count = ((Long)dbAccessor.uniqueResultByHQL("select count(*) from SysOffice where pId=?",office.getOfficeId())).intValue(); 
		}		
		return count;
	}
	
}
