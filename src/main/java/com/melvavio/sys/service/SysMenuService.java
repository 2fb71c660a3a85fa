/*
 * Reads and maintains menu nodes arranged as a tree through the parent id pid. getMenuList returns
 * entities with their form fetched, and its Locale overload returns plain rows carrying an English
 * name for English only. Updates either copy values onto a loaded entity or run bulk HQL.
 * updateMenuOrder shifts sibling sequence numbers to free a slot for the moved menu.
 */
package com.melvavio.sys.service;

import com.melvavio.base.BaseService;
import com.melvavio.sys.pojo.SysMenu;

import java.util.List;
import java.util.Locale;

import org.hibernate.FetchMode;
import org.hibernate.criterion.DetachedCriteria;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Restrictions;
import org.springframework.beans.BeanUtils;

/**
 * 功能菜单服务类
 */
public class SysMenuService extends BaseService {

	/**
	 * 根据父节点取功能菜单
	 * 
	 * @param node
	 * @return
	 */
	public List<SysMenu> getMenuList(String node) {
		DetachedCriteria dcri = DetachedCriteria.forClass(SysMenu.class);
		// Join-fetches sysForm in the same query, so each menu's form is loaded with it.
		dcri.setFetchMode("sysForm", FetchMode.JOIN);
		dcri.add(Restrictions.eq("pid", node));
		dcri.addOrder(Order.asc("seqNo"));
		@SuppressWarnings("unchecked")
    List<SysMenu> menuList = dbAccessor.findByCriteria(dcri);
		return menuList;
	}

	/**
	 * 根据父节点取功能菜单；英文时为行：0 id, 1 名称, 2 图标, 3 序号, 4 表单id, 5 英文名称(SysI18N)
	 */
	public List getMenuList(String node, Locale locale) {
		// Only a locale equal to Locale.ENGLISH takes the row query. Locale.US is not equal to it
		// and gets entities instead.
		if (!Locale.ENGLISH.equals(locale)) {
			return getMenuList(node);
		}
		// coalesce turns a null icon into "" and a null seqNo into 0. max picks one translation
		// when several SysI18N rows share the Chinese name, and yields null when none exists. The
		// left join keeps menus without a form, with a null formId.
		return dbAccessor.find("select m.menuId, m.name, coalesce(m.icon, ''), coalesce(m.seqNo, 0), f.formId,"
				+ " (select max(i.localeEnglish) from SysI18N i where i.localeChina = m.name)"
				+ " from SysMenu m left join m.sysForm f where m.pid = ? order by m.seqNo", node);
	}

	/**
	 * 获得菜单记录数
	 * 
	 * @param menu
	 * @return
	 */
	public int selectCount(SysMenu menu) {
		int count = 0;
		// A null or empty menuId returns 0 without a query. Otherwise the method counts the child
		// menus whose pid is this menu's id.
		if (menu.getMenuId() != null && !"".equals(menu.getMenuId())) {
			String countSQL = "select count(*) from SysMenu where pid=?";
			count = ((Long) dbAccessor.uniqueResultByHQL(countSQL, menu.getMenuId()))
					.intValue();
		}
		return count;
	}

	/**
	 * 根据菜单主键获取菜单数据
	 * 
	 * @param menuId
	 * @return
	 */
	public SysMenu getMenu(String menuId) {
		SysMenu sysMenu = (SysMenu) dbAccessor.get(SysMenu.class,
				menuId);
		// Forces the form association to load, so it can be read after this call.
		dbAccessor.initialize(sysMenu.getSysForm());
		return sysMenu;
	}

	/**
	 * 删除指定菜单
	 * 
	 * @param menu
	 */
	public void deleteMenu(SysMenu menu) {
		dbAccessor.delete(menu);
	}

	/**
	 * 保存菜单
	 * 
	 * @param menu
	 */
	public void saveMenu(SysMenu menu) {
		dbAccessor.save(menu);
	}

	/**
	 * 更新菜单数据
	 * 
	 * @param menu
	 */
	public void updateMenu(SysMenu menu) throws Exception {
		SysMenu sysMenu = (SysMenu) dbAccessor.get(SysMenu.class, menu.getMenuId());
		// Spring BeanUtils copies every other property from the submitted menu onto the stored
		// one, null values included. menuId, seqNo and nameSpell keep their stored values.
		BeanUtils.copyProperties(menu, sysMenu, new String[] { "menuId", "seqNo", "nameSpell" });
		dbAccessor.update(sysMenu);
	}

	/**
	 * 更新菜单名称
	 * 
	 * @param menu
	 */
	public void updateMenuName(SysMenu menu) {
		// The bulk HQL update writes straight to the table and skips loading the entity.
		dbAccessor.bulkUpdate("update SysMenu set name=? where menuId=?",
				new Object[] { menu.getName(), menu.getMenuId() });
	}

	/**
	 * 更新菜单排序
	 * 
	 * @param menu
	 */
	public void updateMenuOrder(SysMenu menu) {
		// 更新上一级节点
		SysMenu sysMenu = (SysMenu) dbAccessor.get(SysMenu.class, menu.getMenuId());
		// The parent changes only when a non-empty pid is supplied. Otherwise the menu is
		// reordered within its current parent.
		if (menu.getPid() != null && !menu.getPid().isEmpty()) {
			sysMenu.setPid(menu.getPid());
		}
		// Example: moving a menu to seqNo 3 under parent P turns siblings numbered 3 and 4 into 4
		// and 5, then gives the moved menu 3. Siblings after its old position keep their numbers.
		dbAccessor.bulkUpdate("UPDATE SysMenu Set seqNo=seqNo+1 WHERE  menuId<>? AND seqNo>=? AND pid=?",
				new Object[] { sysMenu.getMenuId(), menu.getSeqNo(), sysMenu.getPid() });
		sysMenu.setSeqNo(menu.getSeqNo());
		dbAccessor.update(sysMenu);
	}
}
