/*
 * Maintains the organization tree, where each SysOrg names its parent through pid and is ordered
 * among siblings by seqNo. Deletion walks the tree depth-first, so descendants go before their
 * ancestors. The user and role linking methods resolve ids to loaded entities and replace the
 * org's sets. updateOrgOrder shifts siblings to open a slot. getOrgNameMap turns ids into an
 * id-to-name map with one HQL query.
 */
package com.melvavio.sys.service;

import com.melvavio.base.BaseService;
import com.melvavio.sys.pojo.SysOrg;
import com.melvavio.sys.pojo.SysRole;
import com.melvavio.sys.pojo.SysUser;
import com.melvavio.util.PropertiesUtils;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.hibernate.criterion.DetachedCriteria;
import org.hibernate.criterion.Restrictions;

/**
 * Title: 组织信息表operate数据访问处理接口实现 Description: 该类封装了所有操作应用系统组织表的数据访问处理方法
 *
 */
public class SysOrgService extends BaseService {

	/** 保存组织信息 */
	public void saveOrg(SysOrg org) {
		dbAccessor.save(org);

	}

	/** 保存组织信息和添加组织用户关系 */
	@SuppressWarnings("rawtypes")
	public void saveOrgAndUserRole(String orgId, String[] userIds,
			String[] roleIds) {

		// Each id is loaded with get, and the collected sets replace the org's users and roles
		// entirely. Empty id arrays therefore leave the org with empty sets.
		SysOrg org = (SysOrg) dbAccessor.get(SysOrg.class, orgId);
		// 用户
		Set<SysUser> sysUsers = new HashSet<SysUser>();
		SysUser user = new SysUser();
		for (int i = 0; i < userIds.length; i++) {
			user = (SysUser) dbAccessor.get(SysUser.class, userIds[i]);

			sysUsers.add(user);
		}
		// 用户角色
		Set<SysRole> sysRoles = new HashSet<SysRole>();
		SysRole role = new SysRole();
		for (int i = 0; i < roleIds.length; i++) {
			role = (SysRole) dbAccessor.get(SysRole.class, roleIds[i]);
			sysRoles.add(role);
		}
		org.setSysUsers(sysUsers);
		org.setSysRoles(sysRoles);
		dbAccessor.save(org);

	}
	
	/**获取子部门*/
	@SuppressWarnings("unchecked")
	public List<SysOrg> getOrgsByPid(String pId) {
		// A null or empty parent id becomes "#", so the query then selects organizations whose pid
		// is "#".
		if("".equals(pId) || pId == null) {
			pId = "#";
		}
		
		List<SysOrg> org = (List<SysOrg>)dbAccessor.find("from SysOrg where pid=? order by seqNo", pId);
		return org;
	}

	/** 递归删除下级组织 */
	private void delete(String orgId) {
		// Recurses into each child before deleting the children themselves. For a tree A→B→C,
		// delete(A) removes C, then B. The org passed in is not deleted here; that is left to the
		// caller.
		DetachedCriteria dcri = DetachedCriteria.forClass(SysOrg.class);
		dcri.add(Restrictions.eq("pid", orgId));
		// 获取子组织
		@SuppressWarnings("unchecked")
		List<SysOrg> orgList = dbAccessor.findByCriteria(dcri);

		// 获取子组织数量，若不为0则先删除其下级组织
		int count = dbAccessor.getRowCount(dcri);

		if (count != 0) {
			for (SysOrg sysOrg : orgList) {
				delete(sysOrg.getOrgId());
			}
		}
		
			for (SysOrg sysOrg : orgList) {
		
				dbAccessor.delete(sysOrg);
			}
	}

	/** 删除组织信息 */
	public void deleteOrg(SysOrg org) {
		if (org.getOrgId() != null && !"".equals(org.getOrgId())) {
			delete(org.getOrgId());
		}
		// The org itself is deleted after its descendants. With an empty id, the descendant pass
		// is skipped.
		dbAccessor.delete(org);
	}

	/** 更新组织信息 */
	public void updateOrg(SysOrg org) throws Exception {
		// Loads the persisted org and copies the incoming properties onto it via PropertiesUtils
		// before updating. Exceptions from the copy propagate to the caller.
		SysOrg sysOrg = getOrg(org.getOrgId());
		PropertiesUtils.copyProperties(sysOrg, org);
		dbAccessor.update(sysOrg);
	}
	
	/** 重命名组织信息 */
	public void renameOrg(SysOrg org) {
		// A bulk HQL update that changes only the name, without loading the entity.
		dbAccessor.bulkUpdate("update SysOrg set name=? where orgId=?", new Object[]{org.getName(), org.getOrgId()});
	}

	/** 更新组织信息和组织用户 */
	@SuppressWarnings("rawtypes")
	public void updateOrgAndUserRole(String orgId, String[] userIds,
			String[] roleIds) {

		SysOrg org = (SysOrg) dbAccessor.get(SysOrg.class, orgId);
		// 用户
		Set<SysUser> sysUsers = new HashSet<SysUser>();
		SysUser user = new SysUser();
		for (int i = 0; i < userIds.length; i++) {
			user = (SysUser) dbAccessor.get(SysUser.class, userIds[i]);

			sysUsers.add(user);
		}
		// 用户角色
		Set<SysRole> sysRoles = new HashSet<SysRole>();
		SysRole role = new SysRole();
		for (int i = 0; i < roleIds.length; i++) {
			role = (SysRole) dbAccessor.get(SysRole.class, roleIds[i]);
			sysRoles.add(role);
		}
		org.setSysUsers(sysUsers);
		org.setSysRoles(sysRoles);

		dbAccessor.update(org);

	}

	/** 根据查询条件QBC获取组织数量 */
	public int rowCount(SysOrg org1) {
		DetachedCriteria decri = DetachedCriteria.forClass(SysOrg.class);
		if (org1.getOrgId() != null && !"".equals(org1.getOrgId())) {
			// Filters by the "id" property when an org id is given. Otherwise every organization
			// is counted.
			decri.add(Restrictions.eq("id", org1.getOrgId()));
		}
		return dbAccessor.getRowCount(decri);
	}

	/* 判断是否有子节点 */
	public int selectCount(SysOrg org) {
		int count = 0;
		if (org.getOrgId() != null && !"".equals(org.getOrgId())) {
			// Counts direct children by pid. A null or empty id returns 0 without querying.
			count = ((Long) dbAccessor.uniqueResultByHQL(
					"select count(*) from SysOrg where pid=?", org.getOrgId()))
					.intValue();
		}
		return count;
	}

	/** 根据组织id获取组织 */
	public SysOrg getOrg(String orgId) {

		SysOrg org = (SysOrg) dbAccessor.get(SysOrg.class, orgId);

		return org;
	}


	/**
	 * Moves an org within its siblings. Every other sibling under the same parent with seqNo at or
	 * above the target is incremented, then the moved org takes the target. For example, with X=1,
	 * Y=2, Z=3 and Z moved to 2, Y becomes 3 and Z becomes 2.
	 */
	public void updateOrgOrder(SysOrg org) {
		
		//1.查看之前节点的序号
		SysOrg sysOrg=(SysOrg) dbAccessor.get(SysOrg.class,org.getOrgId());
		//2.更新受影响节点的序号（将拖动节点之后的节点序号加1）
		dbAccessor.bulkUpdate("UPDATE SysOrg Set seqNo=seqNo+1 WHERE  orgId<> ? AND seqNo>=? AND pid=?", new Object[]{sysOrg.getOrgId(),org.getSeqNo(),sysOrg.getPid()});
		sysOrg.setSeqNo(org.getSeqNo());
		dbAccessor.update(sysOrg);
		
	}
	
	/**
	 * 获取组织id和名称的映射关系
	 * @param ids 组织id列表
	 * @return
	 */
	public Map<String,String> getOrgNameMap(String[] ids){
		// Rows come back as [orgId, name] arrays. Ids with no matching org are simply absent from
		// the map.
		String hql="select orgId,name from SysOrg where orgId in (:orgIds)";
		List<Object[]> list=dbAccessor.findByNamedParam(hql, "orgIds", ids);
		Map<String,String> map=new HashMap<String, String>();
		for(Object[] row:list){
			map.put((String)row[0],(String)row[1]);
		}
		return map;
	}
	
	/**
	 * 获取组织id和名称的映射关系
	 * @param ids 组织id列表
	 * @return
	 */
	public Map<String,String> getOrgNameMap(Collection ids){
		// Same query and mapping as the array overload, with the ids bound from a collection.
		String hql="select orgId,name from SysOrg where orgId in (:orgIds)";
		List<Object[]> list=dbAccessor.findByNamedParam(hql, "orgIds", ids);
		Map<String,String> map=new HashMap<String, String>();
		for(Object[] row:list){
			map.put((String)row[0],(String)row[1]);
		}
		return map;
	}
}
