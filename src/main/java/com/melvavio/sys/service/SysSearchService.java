/*
 * Adds, edits, deletes and lists SysSearch records, each of which belongs to a SysForm reached
 * through the sysForm association. Listing and counting by form join on sysForm.formId, so a paged
 * list can be paired with its total. Add and edit do nothing when the search is null.
 */
package com.melvavio.sys.service;

import com.melvavio.base.BaseService;
import com.melvavio.sys.pojo.SysSearch;

import java.util.List;

import org.hibernate.criterion.DetachedCriteria;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Restrictions;

public class SysSearchService extends BaseService {

	/**
	 * 新增查询
	 */
	public void addSearch(SysSearch search) {
		if (search != null) {
			this.dbAccessor.save(search);
		}
	}

	/**
	 * 删除查询
	 */
	public void deleteSearch(String searchId) {
		if (searchId != null) {
			// Accepts one id or a comma-separated list. Blank entries, such as the middle one in
			// "a,,b", are skipped, but non-blank entries are looked up untrimmed.
			String[] searchIds = searchId.split(",");
			for (int i = 0; i < searchIds.length; i++) {
				if (!"".equals(searchIds[i].trim())) {
					SysSearch search = (SysSearch) this.dbAccessor.get(SysSearch.class, searchIds[i]);
					this.dbAccessor.delete(search);
				}
			}
		}
	}

	/**
	 * 编辑查询
	 */
	public void editSeach(SysSearch search) {
		if (search != null) {
			this.dbAccessor.update(search);
		}
	}

	public List<SysSearch> listByFormId(String formId, Integer start, Integer limit) {
		DetachedCriteria dcri = DetachedCriteria.forClass(SysSearch.class);
		// Joins to sysForm and keeps the searches whose form has this formId, ordered by seqNo
		// ascending, then fetches the page given by start and limit.
		dcri.createCriteria("sysForm").add(Restrictions.eq("formId", formId));
		dcri.addOrder(Order.asc("seqNo"));
		List<SysSearch> searchList = this.dbAccessor.findByCriteria(dcri, start, limit);
		return searchList;
	}
	
	/**
	 * 获得当前查询
	 */
	public SysSearch getAction(String searchId) {
		// Returns a new empty SysSearch when searchId is null or empty; otherwise it returns
		// whatever get returns for that id.
		SysSearch search = new SysSearch();
		if (searchId != null && !"".equals(searchId)) {
			search = (SysSearch) this.dbAccessor.get(SysSearch.class, searchId);
		}
		return search;
	}

	public int rowCountByFormId(String formId) {
		DetachedCriteria dcri = DetachedCriteria.forClass(SysSearch.class);
		// With no formId, the count covers all searches.
		if (formId != null && !"".equals(formId)) {
			dcri.createCriteria("sysForm").add(Restrictions.eq("formId", formId));
		}
		return this.dbAccessor.getRowCount(dcri);
	}
}
