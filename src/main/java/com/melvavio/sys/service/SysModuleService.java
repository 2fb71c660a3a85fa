/*
 * Manages application modules and their menu, form and action graph. getDetailModules loads
 * modules and touches menus, forms and actions so the whole graph is populated before it is
 * returned. The Locale overload of getAllModules returns plain rows with an English name for
 * English only. updateModule sets fields on the loaded entity without an explicit update call.
 */
package com.melvavio.sys.service;

import com.melvavio.base.BaseService;
import com.melvavio.sys.pojo.SysForm;
import com.melvavio.sys.pojo.SysMenu;
import com.melvavio.sys.pojo.SysModule;

import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import org.hibernate.Hibernate;
import org.hibernate.criterion.DetachedCriteria;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Restrictions;

public class SysModuleService extends BaseService {

	/**
	 * 取应用模块
	 * 
	 * @param moduleId
	 * @return
	 */
	public SysModule getModuel(String moduleId) {
		// Looks up a module by primary key.
		return (SysModule) dbAccessor.get(SysModule.class, moduleId);
	}

	/**
	 * 保存应用模块
	 * 
	 * @param module
	 */
	public void saveModule(SysModule module) {
		dbAccessor.save(module);
	}

	/**
	 * 更新应用模块
	 * 
	 * @param module
	 */
	public void updateModule(SysModule module) {
		// Copies six editable fields onto the loaded managed entity. No update is issued here, so
		// the changes reach the database when the surrounding Hibernate session flushes. Menus and
		// other fields are untouched.
		SysModule smodule = (SysModule) dbAccessor.get(SysModule.class, module.getModuleId());
		smodule.setDescription(module.getDescription());
		smodule.setName(module.getName());
		smodule.setIcon(module.getIcon());
		smodule.setVersion(module.getVersion());
		smodule.setIsActive(module.getIsActive());
		smodule.setSeqNo(module.getSeqNo());
	}

	/**
	 * 删除应用模块
	 * 
	 * @param module
	 */
	public void deleteModule(SysModule module) {
		dbAccessor.delete(module);
	}

	/**
	 * 更新名称
	 * 
	 * @param module
	 */
	public void updateModuleName(SysModule module) {
		// The bulk HQL update renames the module without loading the entity.
		dbAccessor.bulkUpdate("update SysModule set name=? where moduleId=?",
				new Object[] { module.getName(), module.getModuleId() });
	}

	/**
	 * 取所有的模块
	 * 
	 * @return
	 */
	public List<SysModule> getDetailModules() {
		DetachedCriteria dcri = DetachedCriteria.forClass(SysModule.class);
		dcri.addOrder(Order.asc("seqNo"));
		@SuppressWarnings("unchecked")
		List<SysModule> moduleList = (List<SysModule>) dbAccessor.findByCriteria(dcri);
		// Iterating getSysMenus loads each module's menus. The actions of every menu that has a
		// form are then initialized, and menus without a form are skipped.
		for (int i = 0; i < moduleList.size(); i++) {
			Set<SysMenu> menus = moduleList.get(i).getSysMenus();
			Iterator<SysMenu> mi = menus.iterator();
			while (mi.hasNext()) {
				SysMenu menu = mi.next();
				SysForm form = menu.getSysForm();
				if (form != null) {
					Hibernate.initialize(form.getSysActions());
				}
			}
		}
		return moduleList;
	}

	public List<SysModule> getAllActiveModules() {
		DetachedCriteria dcri = DetachedCriteria.forClass(SysModule.class);
		// Only modules whose isActive is exactly "Y" are returned, ordered by seqNo.
		dcri.add(Restrictions.eq("isActive", "Y"));
		dcri.addOrder(Order.asc("seqNo"));
		@SuppressWarnings("unchecked")
		List<SysModule> moduleList = (List<SysModule>) dbAccessor.findByCriteria(dcri);
		return moduleList;
	}
	
	public List<SysModule> getAllModules() {
		DetachedCriteria dcri = DetachedCriteria.forClass(SysModule.class);
		dcri.addOrder(Order.asc("seqNo"));
		@SuppressWarnings("unchecked")
		List<SysModule> moduleList = (List<SysModule>) dbAccessor.findByCriteria(dcri);
		return moduleList;
	}

	/**
	 * 取所有的模块；英文时为行：0 id, 1 描述, 2 名称, 3 图标, 4 英文名称(SysI18N)
	 */
	public List getAllModules(Locale locale) {
		// Any locale other than Locale.ENGLISH gets entities, the same rule the menu service uses.
		if (!Locale.ENGLISH.equals(locale)) {
			return getAllModules();
		}
		// Each row holds the id, description, name, the icon ("" when null) and the English name
		// from SysI18N, which is null when no row matches.
		return dbAccessor.find("select m.moduleId, m.description, m.name, coalesce(m.icon, ''),"
				+ " (select max(i.localeEnglish) from SysI18N i where i.localeChina = m.name)"
				+ " from SysModule m order by m.seqNo");
	}

}
