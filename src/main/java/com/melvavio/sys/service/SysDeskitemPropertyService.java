/*
 * Lists, counts, adds, edits, deletes and fetches desktop item properties, which link to their
 * item through the desktopItem association. The paged list and the count both join that
 * association on deskTopItemId. Edits load the stored entity, copy values between it and the
 * submitted one with PropertiesUtils, and update the loaded one.
 */
package com.melvavio.sys.service;

import com.melvavio.base.BaseService;
import com.melvavio.sys.pojo.SysDeskItemProperty;
import com.melvavio.util.PropertiesUtils;

import java.util.List;

import org.hibernate.criterion.DetachedCriteria;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Restrictions;

/**
 * @function 桌面属性管理模块服务层
 *
 */
public class SysDeskitemPropertyService extends BaseService {

	/**
	 * 根据deskId获取功能属性分页列表
	 * @param start 开始行数	
	 * @param limit 分页数
	 * @return List<SysDeskitemProperty>
	 */
	public List<SysDeskItemProperty> listByDeskId(String deskTopItemId, Integer start, Integer limit) {
		DetachedCriteria dcri = DetachedCriteria.forClass(SysDeskItemProperty.class);
		// Joins the owning desktop item so the id is matched on the item; results are sorted by
		// seqNo and paged by start and limit.
		dcri.createCriteria("desktopItem").add(Restrictions.eq("deskTopItemId", deskTopItemId));
		dcri.addOrder(Order.asc("seqNo"));
		List<SysDeskItemProperty> propertyList = (List<SysDeskItemProperty>) dbAccessor.findByCriteria(dcri, start, limit);
		return propertyList;
	}

	/**
	 * 根据deskId统计功能个数
	 * @param deskTopItemId deskTopItemId
	 * @return 属性个数
	 */
	public int rowCountByDeskId(String deskTopItemId) {
		DetachedCriteria dcri = DetachedCriteria.forClass(SysDeskItemProperty.class);	
		// A null or empty id adds no join, so every property is counted.
		if (!(deskTopItemId == null) && !"".equals(deskTopItemId)) {
			dcri.createCriteria("desktopItem").add(Restrictions.eq("deskTopItemId", deskTopItemId));
		}
		return (int) dbAccessor.getRowCount(dcri);
	}

	/**
	 * 根据deskProperty删除功能属性
	 * @param deskProperty deskProperty
	 */
	public void deleteProperty(SysDeskItemProperty deskProperty) {
		// The id field may hold several ids separated by commas; each is loaded and deleted one at
		// a time.
		String[] deskItemPropertyIds = deskProperty.getDeskItemPropertyId().split(",");
		for (String deskPropertyId : deskItemPropertyIds) {
			SysDeskItemProperty deskItemProperty = (SysDeskItemProperty) dbAccessor.get(SysDeskItemProperty.class, deskPropertyId);
			dbAccessor.delete(deskItemProperty);
		}
		
	}

	/**
	 * 根据deskProperty添加功能属性
	 * @param deskProperty deskProperty
	 */
	public void addProperty(SysDeskItemProperty deskProperty) {
		dbAccessor.save(deskProperty);
	}

	/**
	 * 根据deskProperty编辑功能属性
	 * @param deskProperty deskProperty
	 */
	public void editProperty(SysDeskItemProperty deskProperty) throws Exception {
		// The update goes through the loaded entity, not the object passed in.
		SysDeskItemProperty deskItemProperty = (SysDeskItemProperty) dbAccessor.get(SysDeskItemProperty.class, deskProperty.getDeskItemPropertyId());
		PropertiesUtils.copyProperties(deskItemProperty, deskProperty);
		dbAccessor.update(deskItemProperty);
	}

	/**
	 * 根据deskProperty获取功能属性
	 * @param deskProperty deskProperty
	 */
	public SysDeskItemProperty getProperty(SysDeskItemProperty deskProperty) {
		   // Replaces the parameter with the stored entity, which is null for an unknown id.
		   deskProperty = (SysDeskItemProperty) dbAccessor.get(SysDeskItemProperty.class, deskProperty.getDeskItemPropertyId());
		   return deskProperty;
	}
}
