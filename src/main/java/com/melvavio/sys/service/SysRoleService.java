/*
 * Manages SysRole records through the inherited dbAccessor: creating and editing roles with their
 * users, replacing a role's orgs, forms, actions and child roles, paged name and description
 * search, deletion, loading roles with their lazy collections filled, granting modules, forms,
 * actions and desktop items, and mapping role ids to names. Every write method except
 * update(SysRole) passes the role id to the GlobalAuthority singleton after the database call, so
 * that call comes last and sees the stored state. Users, modules, forms, actions and desktop items
 * added to a role are often built as new objects holding only an id instead of being loaded from
 * the database.
 */
package com.melvavio.sys.service;

import com.melvavio.base.BaseService;
import com.melvavio.sys.authorized.GlobalAuthority;
import com.melvavio.sys.pojo.SysAction;
import com.melvavio.sys.pojo.SysDeskTopItem;
import com.melvavio.sys.pojo.SysForm;
import com.melvavio.sys.pojo.SysModule;
import com.melvavio.sys.pojo.SysOrg;
import com.melvavio.sys.pojo.SysRole;
import com.melvavio.sys.pojo.SysUser;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.hibernate.Hibernate;
import org.hibernate.criterion.DetachedCriteria;
import org.hibernate.criterion.MatchMode;
import org.hibernate.criterion.Restrictions;

public class SysRoleService extends BaseService{
				
	/**
	 * Splits userIds on commas and attaches one new SysUser per entry that carries only its id, so
	 * "u1,u2" gives two users. When userIds is null or empty, the role's user set is left as the
	 * caller set it.
	 */
	public void saveRole(SysRole role, String userIds) {
		if (userIds != null && !"".equals(userIds)) {
			Set<SysUser> users = new HashSet<SysUser>();
			String[] userId = userIds.split(",");
			for (int i = 0; i < userId.length; i++) {
				SysUser user = new SysUser();
				user.setUserId(userId[i]);
				users.add(user);
			}
			role.setSysUsers(users);
		}
		this.dbAccessor.save(role);
		// Comes after save so GlobalAuthority hears about the role only once it has been stored.
		GlobalAuthority.getInstance().updateRole(role.getId());
	}

	/**
	 * Loads the role by roleId and replaces its orgs, forms, actions and child roles
	 * (sysRolesForSysRoleId) with sets of entities loaded one by one from the id arrays. An empty
	 * array clears that association, and every array iterated here must be non-null because its
	 * length is read.
	 */
	public void saveRoleAndOthers(String roleId, String[] userIds,
			String[] orgIds, String[] formIds, String[] actionIds,
			String[] roleForIds, String[] roleForSysIds) {
		// The role must exist, since its setters are called below.
		SysRole role = (SysRole) this.dbAccessor.get(SysRole.class, roleId);
			
		Set<SysOrg> sysOrgs=new HashSet<SysOrg>();
		SysOrg org = new SysOrg();
		for(int i=0;i<orgIds.length;i++){
			
			org = (SysOrg) this.dbAccessor.get(SysOrg.class, orgIds[i]);
			sysOrgs.add(org);
		}
		
		Set<SysForm> sysForms=new HashSet<SysForm>();
		SysForm form = new SysForm();
		for(int i=0;i<formIds.length;i++){
			form = (SysForm) this.dbAccessor.get(SysForm.class, formIds[i]);
			sysForms.add(form);
		}
		
		Set<SysAction> sysActions=new HashSet<SysAction>();
		SysAction action = new SysAction();
		for(int i=0;i<actionIds.length;i++){
			action = (SysAction) this.dbAccessor.get(SysAction.class, actionIds[i]);
			sysActions.add(action);
		}
		
		SysRole chileRole = new SysRole();
		Set<SysRole> sysChildRoles =new HashSet<SysRole>();
		for(int i=0;i<roleForSysIds.length;i++){
			chileRole = (SysRole) this.dbAccessor.get(SysRole.class, roleForSysIds[i]);
			sysChildRoles.add(chileRole);
		}	
		
		role.setSysOrgs(sysOrgs);
		role.setSysForms(sysForms);
		role.setSysActions(sysActions);
		role.setSysRolesForSysRoleId(sysChildRoles);
	
		// Saves the loaded role and then refreshes it in GlobalAuthority; updateRoleAndOthers does
		// the same work but ends with update instead of save.
		this.dbAccessor.save(role);
  		GlobalAuthority.getInstance().updateRole(role.getId());
	}
	
	
	/**
	 * Returns every SysRole through an HQL query with no filter and no ordering.
	 */
	public List<SysRole> getRoles() {
		List<SysRole> role = this.dbAccessor.find("from SysRole");
		return role;
	}

	public void deleteRole(SysRole role) {
		this.dbAccessor.delete(role);	
		GlobalAuthority.getInstance().deleteRole(role.getId());
	}

	/**
	 * Copies the name, name spelling and description from the incoming role onto the stored role
	 * found by roleId, and replaces its users with id-only SysUser objects from the
	 * comma-separated userIds. Unlike saveRole, a null or empty userIds here clears the users. The
	 * incoming role's other fields are not copied.
	 */
	public void updateRole(SysRole role, String userIds) {
		SysRole sysRole = (SysRole) this.dbAccessor.get(SysRole.class, role.getRoleId());
		Set<SysUser> users = new HashSet<SysUser>();
		if (userIds != null && !"".equals(userIds)) {
			String[] userId = userIds.split(",");
			for (int i = 0; i < userId.length; i++) {
				SysUser user = new SysUser();
				user.setUserId(userId[i]);
				users.add(user);
			}
		}
		sysRole.setSysUsers(users);
		sysRole.setName(role.getName());
		sysRole.setNameSpell(role.getNameSpell());
		sysRole.setDescription(role.getDescription());
		this.dbAccessor.update(sysRole);
		GlobalAuthority.getInstance().updateRole(sysRole.getId());
	}

	/**
	 * Does the same replacement of orgs, forms, actions and child roles as saveRoleAndOthers, but
	 * persists it with update. The four arrays it iterates must be non-null.
	 */
	public void updateRoleAndOthers(String roleId, String[] userIds,
			String[] orgIds, String[] formIds, String[] actionIds,
			String[] roleForIds, String[] roleForSysIds) {
		SysRole role = (SysRole) this.dbAccessor.get(SysRole.class, roleId);
		
		Set<SysOrg> sysOrgs=new HashSet<SysOrg>();
		SysOrg org = new SysOrg();
		for(int i=0;i<orgIds.length;i++){
			
			org = (SysOrg) this.dbAccessor.get(SysOrg.class, orgIds[i]);
			sysOrgs.add(org);
		}
		
		Set<SysForm> sysForms=new HashSet<SysForm>();
		SysForm form = new SysForm();
		for(int i=0;i<formIds.length;i++){
			form = (SysForm) this.dbAccessor.get(SysForm.class, formIds[i]);
			sysForms.add(form);
		}
		
		Set<SysAction> sysActions=new HashSet<SysAction>();
		SysAction action = new SysAction();
		for(int i=0;i<actionIds.length;i++){
			action = (SysAction) this.dbAccessor.get(SysAction.class, actionIds[i]);
			sysActions.add(action);
		}
		
		SysRole chileRole = new SysRole();
		Set<SysRole> sysChildRoles =new HashSet<SysRole>();
		for(int i=0;i<roleForSysIds.length;i++){
			chileRole = (SysRole) this.dbAccessor.get(SysRole.class, roleForSysIds[i]);
			sysChildRoles.add(chileRole);
		}	
		role.setSysOrgs(sysOrgs);
		role.setSysForms(sysForms);
		role.setSysActions(sysActions);
		role.setSysRolesForSysRoleId(sysChildRoles);
		
		this.dbAccessor.update(role);
		GlobalAuthority.getInstance().updateRole(role.getId());
	}
	
	/**
	 * Adds a contains match, with the value wrapped as %value%, on name and on description, each
	 * only when it is non-empty, and returns the same criteria object. For example, name "adm"
	 * matches "Sysadmin". With both fields empty nothing is added, so all roles match.
	 */
	private DetachedCriteria searchQBC(DetachedCriteria dcri,SysRole role) {
		if (role.getName() != null && !"".equals(role.getName())) {
			dcri.add(Restrictions.like("name", role.getName(), MatchMode.ANYWHERE));
		}
		if (role.getDescription() != null && !"".equals(role.getDescription())) {
			dcri.add(Restrictions.like("description", role.getDescription(), MatchMode.ANYWHERE));
		}
		return dcri;
	}
	
	/**
	 * Counts the roles that match searchQBC, further restricted to id equal to roleId when roleId
	 * is non-empty.
	 */
	public int rowCount(SysRole role){
		DetachedCriteria decri = DetachedCriteria.forClass(SysRole.class);
		if(role.getRoleId()!= null && !"".equals(role.getRoleId())){
			decri.add(Restrictions.eq("id", role.getRoleId()));
		}
		decri=searchQBC(decri, role);
		return this.dbAccessor.getRowCount(decri);
	}
	
	/**
	 * Returns one page of roles matching the name and description filters; start and limit are
	 * passed unchanged to findByCriteria.
	 */
	public List<SysRole> getRole(SysRole Role,Integer start, Integer limit) {
		DetachedCriteria dcri = DetachedCriteria.forClass(SysRole.class);
		dcri=searchQBC(dcri, Role);
		List<SysRole> list= this.dbAccessor.findByCriteria(dcri,start, limit);
		 	return list;
	}

	/**
	 * Loads a role and forces its users collection to load so callers can read it outside the
	 * session. roleId must name an existing role, because the result is dereferenced.
	 */
	public SysRole getRole(String roleId) {
		SysRole role = (SysRole)this.dbAccessor.get(SysRole.class, roleId);
		this.dbAccessor.initialize(role.getSysUsers());
		return role;
	}

	/**
	 * Deletes each role in a comma-separated id list, so "r1,r2" gives two deletes; the entries
	 * are not trimmed.
	 */
	public void deleteRoles(String roleIds) {
		String[] roleArray = roleIds.split(",");
		for(int i = 0; i < roleArray.length; i++){
			SysRole role = (SysRole)this.dbAccessor.get(SysRole.class, roleArray[i]);	
			this.dbAccessor.delete(role);	
			// Flushes each delete to the database before GlobalAuthority drops the id, keeping the
			// two in step role by role.
			this.dbAccessor.flush();
			GlobalAuthority.getInstance().deleteRole(role.getId());
		}
	}


	/**
	 * Looks up the org by orgId and returns its role set, loaded while the session is open, copied
	 * into a list whose order follows the set's iteration. Returns null, not an empty list, when
	 * no org matches.
	 */
	@SuppressWarnings("unchecked")
	public List<SysRole> getRoleByOrgId(String orgId) {
		DetachedCriteria dcri = DetachedCriteria.forClass(SysOrg.class);
		dcri.add(Restrictions.eq("orgId", orgId));
		List<SysOrg> orgList = this.dbAccessor.findByCriteria(dcri);
		List<SysRole> role = null;
		if(orgList.size()>0){
			SysOrg org = (SysOrg) orgList.get(0);
			this.dbAccessor.initialize(org.getSysRoles());
			role = new ArrayList(org.getSysRoles());
		}
		return role;
	}
	
	/**
	 *获取所有角色以及以下菜单(包括form,action,desktopItem等)
	 */
	public List<SysRole> getAllDetailRole() {
		// Loads every role and fills its forms, actions, modules and desktop items so the list
		// stays usable after the session ends; this costs extra loads for each role.
		DetachedCriteria dc = DetachedCriteria.forClass(SysRole.class);
		List<SysRole> roleList = this.dbAccessor.findByCriteria(dc);
		
		for (SysRole role : roleList) {
			Hibernate.initialize(role.getSysForms());
			Hibernate.initialize(role.getSysActions());
			Hibernate.initialize(role.getSysModules());
			Hibernate.initialize(role.getSysDeskTopItems());
		}
		return roleList;
	}
	
	
	/**
	 *获取单一角色以及以下菜单(包括form,action等）
	 */
	public SysRole getDetailRole(String roleId) {
		// Returns null when roleId matches nothing; otherwise the same four collections as in
		// getAllDetailRole are loaded.
		SysRole role = (SysRole) this.dbAccessor.get(SysRole.class, roleId);
		if(role!=null){
			Hibernate.initialize(role.getSysForms());
			Hibernate.initialize(role.getSysActions());
			Hibernate.initialize(role.getSysModules());
			Hibernate.initialize(role.getSysDeskTopItems());
		}

		
		return role;
	}

	/**
	 * Saves or updates the role as given, without notifying GlobalAuthority.
	 */
	public void update(SysRole role) {	
		this.dbAccessor.saveOrUpdate(role);
	}

	/**
	 * 给角色授权
	 */
	public void grant(String roleId, String[] moduleIds, String[] formIds,
			String[] actionIds, String[] desktopItemIds) {
		// Makes each of the role's module, form, action and desktop-item sets match the given ids
		// by editing the loaded sets in place. A member whose id is missing from the array is
		// removed, a member whose id is present is kept and its id is crossed off, and each id
		// left over becomes a new id-only object. Example: modules {A,B} with moduleIds [B,C]
		// drops A, keeps B and adds C. All four arrays must be non-null, and null or empty
		// leftover ids are skipped.
		SysRole role = (SysRole) this.dbAccessor.get(SysRole.class, roleId);
		//直接修改Hibernate管理的集合
		Set<SysModule> modules = role.getSysModules();
		Set<SysForm> forms = role.getSysForms();
		Set<SysAction> actions = role.getSysActions();
		Set<SysDeskTopItem> desktopItems = role.getSysDeskTopItems();
		
		//更新module
		Set<String> mIds = new HashSet<String>();
		Collections.addAll(mIds, moduleIds);
		Iterator<SysModule> mitr = modules.iterator();
		while(mitr.hasNext()){
			SysModule module = mitr.next();
			String mid = module.getModuleId();
			if(!mIds.contains(mid))               //如果moduleId中没有，则删掉
				mitr.remove();
			else
				mIds.remove(mid);
		}
		// Ids still in mIds had no existing member, so only these are added.
		for (String mid : mIds) {
			if (mid != null && !mid.isEmpty()) {
				SysModule module = new SysModule();
				module.setModuleId(mid);
				modules.add(module);
			}
		}
		
		//更新form
		Set<String> fIds = new HashSet<String>();
		Collections.addAll(fIds, formIds);
		Iterator<SysForm> fitr = forms.iterator();
		while(fitr.hasNext()){
			SysForm form = fitr.next();
			String fid = form.getFormId();
			if(!fIds.contains(fid))   //如果formIds中没有，则删掉
				fitr.remove();
			else
				fIds.remove(fid);
		}
		for (String fid : fIds) {
			if (fid != null && !fid.isEmpty()) {
				SysForm form = new SysForm();
				form.setFormId(fid);
				forms.add(form);
			}
		}
		
		//更新action
		Set<String> aIds = new HashSet<String>();
		Collections.addAll(aIds, actionIds);
		Iterator<SysAction> aitr = actions.iterator();
		while(aitr.hasNext()){
			SysAction action = aitr.next();
			String aid = action.getActionId();
			if(!aIds.contains(aid)){
				aitr.remove();
			}else{
				aIds.remove(aid);
			}
		}
		for (String aid : aIds) {
			if (aid != null && !aid.isEmpty()) {
				SysAction action = new SysAction();
				action.setActionId(aid);
				actions.add(action);
			}
		}
		
		//更新desktopItem
		Set<String> dIds = new HashSet<String>();
		Collections.addAll(dIds, desktopItemIds);
		Iterator<SysDeskTopItem> ditr = desktopItems.iterator();
		while(ditr.hasNext()){
			SysDeskTopItem item = ditr.next();
			String did = item.getDeskTopItemId();
			if(!dIds.contains(did))
				ditr.remove();
			else
				dIds.remove(did);
		}
		for (String did : dIds) {
			if (did != null && !did.isEmpty()) {
				SysDeskTopItem desktopItem = new SysDeskTopItem();
				desktopItem.setDeskTopItemId(did);
				desktopItems.add(desktopItem);
			}
		}
		// Flushes before GlobalAuthority.updateRole so the new grants are written to the database
		// first.
		this.dbAccessor.update(role);
		
		this.dbAccessor.flush();
		GlobalAuthority.getInstance().updateRole(roleId);
	}

	
	
	/**
	 * 根据角色Id获取角色名称
	 */
	public  Map<String, String>  getRoleNameMap(String[] ids){
		// Maps roleId to name for the roles found among ids; ids with no role are absent from the
		// map, and a duplicate id yields one entry.
		String hql = "select roleId,name from SysRole where roleId in (:roleIds)";
		@SuppressWarnings("unchecked")
		List<Object[]> list = this.dbAccessor.findByNamedParam(hql, "roleIds", ids);
		Map<String, String> map = new HashMap<String, String>();
		for(Object[] row : list)
			map.put((String)row[0], (String)row[1]);
		return map;
	}
	
	/**
	 * 根据角色Id获取角色名称
	 */
	public  Map<String, String> getRoleNameMap(Collection ids){
		// Performs the same lookup as the array form, with the ids passed as a collection.
		String hql = "select roleId,name from SysRole where roleId in (:roleIds)";
		@SuppressWarnings("unchecked")
		List<Object[]> list = this.dbAccessor.findByNamedParam(hql, "roleIds", ids);
		Map<String, String> map = new HashMap<String, String>();
		for(Object[] row : list)
			map.put((String)row[0], (String)row[1]);
		return map;
	}
}
