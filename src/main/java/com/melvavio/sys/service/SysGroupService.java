/*
 * Stores and queries SysGroup records through the inherited dbAccessor: it loads groups by id,
 * lists them by public flag or owner, edits their member sets, updates their name and description,
 * and deletes them. The list queries build a Hibernate DetachedCriteria, either directly or
 * through createCriteria, and pass it to findByCriteria. The membership, update and delete methods
 * load the stored group by id first and then hand that loaded entity back to dbAccessor.
 */
package com.melvavio.sys.service;

import com.melvavio.base.BaseService;
import com.melvavio.sys.pojo.SysGroup;
import com.melvavio.sys.pojo.SysUser;
import com.melvavio.util.ObjectUtils;

import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.hibernate.criterion.DetachedCriteria;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Restrictions;

public class SysGroupService extends BaseService {
	/**
	 * 根据组ID获取实体组信息
	 * @param groupId
	 * @return
	 */
	public SysGroup getGroup(String groupId) {
		return (SysGroup) this.dbAccessor.get(SysGroup.class, groupId);
	}
	/**
	 * 获取系统分组列表
	 * 
	 * @return
	 */
	public List<SysGroup> getSysGroups() {
		// Passing TRUE and a null owner filters on isPublic alone, so every public group is
		// returned whoever owns it.
		DetachedCriteria criteria = this.createCriteria(Boolean.TRUE,
				null);
		return this.dbAccessor.findByCriteria(criteria);
	}
	/**
	 * 获取某人拥有的分组列表
	 * 
	 * @param userId
	 * @return
	 */
	public List<SysGroup> getPersonalGroups(String userId) {
		// Passing a null flag filters on owner alone, so both public and non-public groups owned
		// by the user are returned.
		DetachedCriteria criteria = this.createCriteria(null, userId);
		return this.dbAccessor.findByCriteria(criteria);
	}

	/**
	 * 获取可执行操作的用户组列表
	 * 
	 * @param userId
	 * @return
	 */
	public List<SysGroup> getAvailableGroups(String userId) {
		DetachedCriteria criteria = DetachedCriteria.forClass(SysGroup.class);
		// A group qualifies if it is public or owned by the user; ordering descending on isPublic
		// keeps the two kinds of group apart in the result.
		criteria.add(Restrictions.or(
				Restrictions.eq("isPublic", Boolean.TRUE), Restrictions.eq(
						"ownerId", userId)));
		criteria.addOrder(Order.desc("isPublic"));
		return dbAccessor.findByCriteria(criteria);
	}

	/**
	 * 获取组及组的成员列表
	 * @param groupId
	 * @return
	 */
	public SysGroup getGroupAndMembers(String groupId) {
		SysGroup group=(SysGroup) this.dbAccessor.get(SysGroup.class,
				groupId);
		// get yields null when no group has this id; in that case null is returned and no members
		// are loaded.
		if(group!=null){
			//取得成员信息
			this.dbAccessor.initialize(group.getMembers());
		}
		return group;
	}
	/**
	 * 保存用户组
	 * @param group
	 */
	public void save(SysGroup group) {
		this.dbAccessor.save(group);
	}
	/**
	 * 清空用户组中的成员
	 */
	public void clearMembers(String groupId){
		SysGroup group=(SysGroup) this.dbAccessor.get(SysGroup.class,
				groupId);
		group.setMembers(null);
		this.dbAccessor.update(group);
	}
	
	/**
	 * 更新用户组成员信息
	 * @param groupId
	 * @param appendUserIds
	 * @param removeUserIds
	 */
	public void changeMembers(String groupId,String[] appendUserIds,String[] removeUserIds){
		// When both arrays are null or empty the group is never loaded or updated.
		if(((appendUserIds==null || appendUserIds.length==0)) && 
				((removeUserIds==null || removeUserIds.length==0))){
			return;
		}
		Set<String> aIdSet=new HashSet<String>();
		Set<String> rIdSet=new HashSet<String>();
		
		if(appendUserIds!=null){
			Collections.addAll(aIdSet, appendUserIds);
		}
		if(removeUserIds!=null){
			Collections.addAll(rIdSet, removeUserIds);
		}
		//取差集
		aIdSet.removeAll(rIdSet);
		//取得成员信息
		SysGroup group=(SysGroup) this.dbAccessor.get(SysGroup.class,
				groupId);
		Set<SysUser> members=group.getMembers();
		Iterator<SysUser> itr=members.iterator();
		while(itr.hasNext()){
			SysUser user=itr.next();
			// Ids that are already members are dropped from the add set so they are not added
			// twice; e.g. existing members {a,d} with add set {a,b} leave only b to add.
			if(!aIdSet.isEmpty()){
				aIdSet.remove(user.getUserId());
			}
			if(rIdSet.contains(user.getUserId())){
				// Removal goes through the iterator because the set is being iterated at the same
				// time.
				itr.remove();
			}
		}
		for(String uid:aIdSet){
			// Each new member is a SysUser with only its id set.
			SysUser user=new SysUser();
			user.setUserId(uid);
			members.add(user);
		}
		//处理完成保存数据
		this.dbAccessor.update(group);
	}
	
	/**
	 * 更新组信息 (组名与描述信息)
	 * @param group
	 *            待更新的组
	 * @return 
	 */
	public SysGroup update(SysGroup group) {
		SysGroup ogroup = (SysGroup) this.dbAccessor.get(SysGroup.class,
				group.getGroupId());
		// Only a non-empty name or description overwrites the stored value; null or empty fields
		// keep what is already stored.
		if (ObjectUtils.notNullAndEmpty(group.getName())) {
			ogroup.setName(group.getName());
		}
		if (ObjectUtils.notNullAndEmpty(group.getDescription())) {
			ogroup.setDescription(group.getDescription());
		}
		
		
		this.dbAccessor.update(ogroup);
		return group;
	}

	/**
	 * 删除分组信息
	 * 
	 * @param groupId
	 */
	public void delete(String groupId) {
		SysGroup group=(SysGroup) this.dbAccessor.get(SysGroup.class,
				groupId);
		this.dbAccessor.delete(group);
	}

	/**
	 * 删除分组信息
	 * 
	 * @param groupIds
	 */
	public void delete(String[] groupIds) {
		// A null or empty array deletes nothing.
		if (groupIds == null || groupIds.length <= 0) {
			return;
		}
		for (String gid : groupIds) {
			SysGroup group=(SysGroup) this.dbAccessor.get(SysGroup.class,
					gid);
			this.dbAccessor.delete(group);
		}
	}

	/**
	 * 根据属性创建离线查询条件
	 * @param isSystem
	 * @param ownerId
	 * @return
	 */
	private DetachedCriteria createCriteria(Boolean isSystem,
			String ownerId) {
		DetachedCriteria criteria = DetachedCriteria.forClass(SysGroup.class);
		// A null argument adds no restriction, so passing two nulls matches every group.
		if (isSystem != null) {
			criteria.add(Restrictions.eq("isPublic", isSystem));
		}
		if (ownerId != null) {
			criteria.add(Restrictions.eq("ownerId", ownerId));
		}
		return criteria;
	}

}
