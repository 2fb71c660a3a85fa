/*
 * Manages desktop items and builds each user's desktop content. getDeskContentByRole walks every
 * item in seqNo order and keeps those that GlobalAuthority accepts for the user's roles. For each
 * kept item it builds an HQL query from the item's own settings: table key, shown property
 * columns, data entity, condition and sort column. It returns three parallel lists: the items,
 * their shown properties, and the rows each query returned.
 */
package com.melvavio.sys.service;

import com.melvavio.base.BaseService;
import com.melvavio.sys.authorized.GlobalAuthority;
import com.melvavio.sys.pojo.SysDeskItemProperty;
import com.melvavio.sys.pojo.SysDeskTopItem;
import com.melvavio.sys.pojo.SysUser;
import com.melvavio.util.ObjectUtils;
import com.melvavio.util.PropertiesUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.hibernate.FetchMode;
import org.hibernate.criterion.CriteriaSpecification;
import org.hibernate.criterion.DetachedCriteria;
import org.hibernate.criterion.Order;

/**
 * 桌面管理
 * 
 */
public class SysDesktopItemService extends BaseService {

	public List<SysDeskTopItem> list() {
		List<SysDeskTopItem> desk = (List<SysDeskTopItem>) dbAccessor.find("from SysDeskTopItem order by seqNo asc");
		return desk;
	}

	/**
	 * 获取正常的DeskTopItem
	 * 
	 * @return 桌面集合
	 */
	public List<SysDeskTopItem> activeList() {
		List<SysDeskTopItem> desk = (List<SysDeskTopItem>) dbAccessor
				.find("from SysDeskTopItem where isActive='Y' order by seqNo asc");
		return desk;
	}

	/**
	 * 获得桌面集合
	 * 
	 * @return 桌面集合
	 */
	public List<SysDeskTopItem> getDeskList() {
		DetachedCriteria dcri = DetachedCriteria.forClass(SysDeskTopItem.class);
		dcri.setFetchMode("sysDeskItemProperties", FetchMode.JOIN);
		dcri.addOrder(Order.asc("seqNo"));
		// The join fetch returns the same item once per property, so DISTINCT_ROOT_ENTITY keeps
		// each item only once.
		dcri.setResultTransformer(CriteriaSpecification.DISTINCT_ROOT_ENTITY);

		return (List<SysDeskTopItem>) dbAccessor.findByCriteria(dcri);
	}

	public SysDeskTopItem getDesk(SysDeskTopItem desk) {
		desk = (SysDeskTopItem) dbAccessor.get(SysDeskTopItem.class, desk.getDeskTopItemId());
		return desk;
	}

	public void addDesk(SysDeskTopItem desk) {
		dbAccessor.save(desk);
	}

	public void editDesk(SysDeskTopItem desk) throws Exception {
		SysDeskTopItem desktop = (SysDeskTopItem) dbAccessor.get(SysDeskTopItem.class, desk.getDeskTopItemId());
		PropertiesUtils.copyProperties(desktop, desk);
		dbAccessor.update(desktop);
	}

	public void deleteDesk(SysDeskTopItem desk) {
		desk = (SysDeskTopItem) dbAccessor.get(SysDeskTopItem.class, desk.getDeskTopItemId());
		dbAccessor.delete(desk);
	}

	public List[] getDeskContentByRole(SysUser user) throws Exception {
		// data[0] holds the items, data[1] holds each item's list of shown properties, and data[2]
		// holds each item's result rows. Index i in all three refers to the same item.
		List[] data = new List[3];
		data[0] = new ArrayList();
		data[1] = new ArrayList();
		data[2] = new ArrayList();
		List<SysDeskTopItem> deskList = (List<SysDeskTopItem>) dbAccessor
				.find("from SysDeskTopItem order by seqNo asc");
		for (int i = 0; i < deskList.size(); i++) {
			SysDeskTopItem desk = deskList.get(i);
			if (GlobalAuthority.getInstance().validateDesktopItem(user.getSysRoles(), desk)) {
				data[0].add(desk);
				dbAccessor.initialize(desk.getSysDeskItemProperties());
				Set<SysDeskItemProperty> propertys = desk.getSysDeskItemProperties();
				List<SysDeskItemProperty> newPropertys = new ArrayList<SysDeskItemProperty>();
				StringBuilder hql = new StringBuilder();
				hql.append("select ");
				if (ObjectUtils.notNullAndEmpty(desk.getTablekey())) {
					// When a table key is set it becomes column 0 of every row. The shown property
					// columns follow in the set's iteration order, which is also the order of
					// newPropertys.
					hql.append("a.").append(desk.getTablekey()).append(",");
				}
				Iterator<SysDeskItemProperty> ite = propertys.iterator();
				boolean column = false;
				while (ite.hasNext()) {
					SysDeskItemProperty property = ite.next();
					// A property with isShow "N" is left out of both the select list and
					// newPropertys, so the columns and the properties stay aligned.
					if ("N".equals(property.getIsShow())) {
						continue;
					}
					hql.append("a.").append(property.getDataIndex()).append(",");
					newPropertys.add(property);
					column = true;
				}
				// Removes the trailing comma. If there is no key and no shown property, nothing is
				// removed and the select list stays empty.
				if (column || ObjectUtils.notNullAndEmpty(desk.getTablekey())) {
					hql.deleteCharAt(hql.length() - 1);
				}
				// dataUrl is used as the entity name with alias "a", which the condition and the
				// sort column can refer to.
				hql.append(" from ").append(desk.getDataUrl()).append(" a ");
				List<Object> params = new ArrayList<Object>();
				if (ObjectUtils.notNullAndEmpty(desk.getHqlCondition())) {
					// 条件中的 '?' 绑定用户ID，'%' 绑定模糊匹配的用户ID并替换为 '?'
					for (int j = 0; j < desk.getHqlCondition().length(); j++) {
						if ('?' == desk.getHqlCondition().charAt(j)) {
							params.add(user.getUserId());
						} else if ('%' == desk.getHqlCondition().charAt(j)) {
							params.add(new StringBuilder("%").append(user.getUserId()).append("%").toString());
						}
					}
					String where = desk.getHqlCondition().replaceAll("%", "?");
					hql.append(where);
				}
				if (ObjectUtils.notNullAndEmpty(desk.getSortColumn())) {
					hql.append(" order by a.").append(desk.getSortColumn());
				}
				List<Object[]> iList = null;
				// showLength caps the rows, starting at row 0; without it every row is returned.
				if (desk.getShowLength() != null) {
					iList = dbAccessor.find(hql.toString(), 0, desk.getShowLength(), params.toArray());
				} else {
					iList = dbAccessor.find(hql.toString(), params.toArray());
				}
				System.out.println(hql.toString());
				// Both lists are filled for every kept item, even when it has no rows, so the
				// three lists keep the same indexes.
				data[1].add(newPropertys);
				data[2].add(iList);
			}
		}
		return data;
	}
}
