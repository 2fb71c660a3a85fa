/*
 * Creates, edits, deletes and looks up SysAction entities through the inherited dbAccessor.
 * Queries by form join the sysForm association, match its formId and sort by seqNo ascending.
 */
package com.melvavio.sys.service;

import com.melvavio.base.BaseService;
import com.melvavio.sys.pojo.SysAction;

import java.util.List;

import org.hibernate.criterion.DetachedCriteria;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Restrictions;

/**
 * @function 功能操作管理模块服务层
 */
public class SysActionService extends BaseService {

	/**
	 * 根据Action实体添加操作
	 * 
	 * @param action Action
	 */
	public void addAction(SysAction action) {
		if (action != null) {
			dbAccessor.save(action);
		}
	}

	/**
	 * actionId is a comma-separated list. Entries that are blank after trimming are skipped, and
	 * every other entry is loaded and deleted one at a time. The id passed to get is the untrimmed
	 * entry, so in "a1, a2" the second lookup uses " a2".
	 */
	public void deleteAction(String actionId) {
		if (actionId != null) {
			String[] actionIds = actionId.split(",");
			for (int i = 0; i < actionIds.length; i++) {
				if (!"".equals(actionIds[i].trim())) {
					SysAction action = (SysAction) dbAccessor.get(SysAction.class, actionIds[i]);
					dbAccessor.delete(action);
				}
			}
		} else {
			return;
		}

	}

	/**
	 * 根据Action实体修改操作
	 * 
	 * @param action Action
	 */
	public void editAction(SysAction action) {
		if (action != null) {
			dbAccessor.update(action);
		}
	}

	/**
	 * 根据formId获取功能操作列表
	 * 
	 * @return List<Action>
	 */
	public List<SysAction> listByFormId(String formId, Integer start, Integer limit) {
		DetachedCriteria dcri = DetachedCriteria.forClass(SysAction.class);
		// createCriteria joins the form association, so formId is matched on the form and not on
		// the action.
		dcri.createCriteria("sysForm").add(Restrictions.eq("formId", formId));
		dcri.addOrder(Order.asc("seqNo"));
		// start and limit are handed to findByCriteria unchanged for paging.
		List<SysAction> actionList = (List<SysAction>) dbAccessor.findByCriteria(dcri, start, limit);
		return actionList;
	}

	/**
	 * 根据actionId获取操作
	 * 
	 * @param actionId actionId
	 * @return Action
	 */
	public SysAction getAction(String actionId) {
		SysAction action = null;
		// A null or empty id returns null without running a query.
		if (!(actionId == null) && !"".equals(actionId)) {
			action = (SysAction) dbAccessor.get(SysAction.class, actionId);
		}
		return action;
	}

	/**
	 * 根据formId统计操作个数
	 * 
	 * @return 操作个数
	 */
	public int rowCountByFormId(String formId) {
		DetachedCriteria dcri = DetachedCriteria.forClass(SysAction.class);
		// With a null or empty formId no join is added, so the result counts every action.
		if (!(formId == null) && !"".equals(formId)) {
			dcri.createCriteria("sysForm").add(Restrictions.eq("formId", formId));
		}
		return (int) dbAccessor.getRowCount(dcri);
	}

	/**
	 * 根据formId获取当前操作
	 * 
	 * @return List<SysAction>
	 */
	public List<SysAction> getActionsByFormId(String formId) {
		DetachedCriteria dcri = DetachedCriteria.forClass(SysAction.class);
		// Only actions whose type is "2" are kept; the result is not paged.
		dcri.add(Restrictions.eq("type", "2"));
		dcri.createCriteria("sysForm").add(Restrictions.eq("formId", formId));
		dcri.addOrder(Order.asc("seqNo"));
		List<SysAction> actionList = (List<SysAction>) dbAccessor.findByCriteria(dcri);
		return actionList;
	}

}
