/*
 * Manages progress items grouped by baseTypeGroup: counts and pages within a group, lists distinct
 * titles, saves or merges a single item, and deletes by id or by whole group. seq is stamped from
 * DateUtils.getNow() when an item is created, or when an edited item has none, and listings sort
 * ascending by seq. getIsquote finds other items in the same group whose timing equals a given
 * item's title.
 */
package com.melvavio.lawtone.service;

import com.melvavio.base.BaseService;
import com.melvavio.lawtone.pojo.LawBaseProgress;
import com.melvavio.util.DateUtils;
import org.apache.commons.beanutils.PropertyUtils;

import java.util.ArrayList;
import java.util.List;

import org.hibernate.criterion.DetachedCriteria;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Restrictions;

public class LawBaseProgressService extends BaseService {
	
	public Integer getBaseItemCount(String typeGroup) throws Exception{
		// Null or empty typeGroup yields 0 without a query, while getBaseItemList and
		// getTimingList return null in that case, so callers must null-check the lists.
		if(typeGroup != null && !"".equals(typeGroup)) {
			DetachedCriteria dcri = DetachedCriteria.forClass(LawBaseProgress.class);
			dcri.add(Restrictions.eq("baseTypeGroup", typeGroup));
			return dbAccessor.getRowCount(dcri);
		} else {
			return 0;
		}
	}
	
	public List<LawBaseProgress> getBaseItemList(String typeGroup, Integer start, Integer limit) throws Exception {
		if(typeGroup != null && !"".equals(typeGroup)) {
			DetachedCriteria dcri = DetachedCriteria.forClass(LawBaseProgress.class);
			dcri.add(Restrictions.eq("baseTypeGroup", typeGroup));
			dcri.addOrder(Order.asc("seq"));
			return dbAccessor.findByCriteria(dcri, start, limit);
		} else {
			return null;
		}
	}
	
	public List<LawBaseProgress> getTimingList(String typeGroup) throws Exception {
		if(typeGroup != null && !"".equals(typeGroup)) {
			DetachedCriteria dcri = DetachedCriteria.forClass(LawBaseProgress.class);
			dcri.add(Restrictions.eq("baseTypeGroup", typeGroup));
			dcri.addOrder(Order.asc("seq"));
			// With this projection the query returns distinct title values of the group rather
			// than whole LawBaseProgress entities.
			dcri.setProjection(Projections.distinct(Projections.property("title")));
			return dbAccessor.findByCriteria(dcri);
		} else {
			return null;
		}
	}
	
	public LawBaseProgress save(LawBaseProgress basePro) {
		// A null or empty id means a new item: seq is stamped, the item is saved, and the same
		// instance is returned.
		if(basePro.getBaseProgressId() == null || "".equals(basePro.getBaseProgressId())) {
			basePro.setSeq(DateUtils.getNow());
			dbAccessor.save(basePro);
			return basePro;
		} else {
			LawBaseProgress old = (LawBaseProgress)dbAccessor.get(LawBaseProgress.class, basePro.getBaseProgressId());
			try {
				// Copies the incoming values onto the stored entity. Any exception from the copy
				// or the update is printed and swallowed, so the caller still gets old back
				// without learning of the failure.
				PropertyUtils.copyProperties(old, basePro);
				// Keeps an existing seq. A seq is filled only when the merged entity has none, so
				// editing an item does not move it in the ordering.
				if(old.getSeq() == null || "".equals(old.getSeq())){
					old.setSeq(DateUtils.getNow());
				}
				dbAccessor.update(old);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return old;
		}
	}
	
	public LawBaseProgress getBaseProgress(String baseId) {
		return (LawBaseProgress)dbAccessor.get(LawBaseProgress.class, baseId);
	}
	
	public void delete(String baseProgressId) {
		if(baseProgressId != null) {
			// Comma-separated ids; ids with no row are skipped, and a null argument does nothing.
			String[] array = baseProgressId.split(",");
			for(int i=0; i<array.length; i++) {
				LawBaseProgress progress = (LawBaseProgress)dbAccessor.get(LawBaseProgress.class, array[i]);
				if(progress != null) {
					dbAccessor.delete(progress);
				}
			}
		}
	}
	
	public void deleteAll(String groupType) {
		DetachedCriteria dcri = DetachedCriteria.forClass(LawBaseProgress.class);
		dcri.add(Restrictions.eq("baseTypeGroup", groupType));
		// Loads every item of the group, then deletes that list.
		List<LawBaseProgress> list = dbAccessor.findByCriteria(dcri);
		dbAccessor.deleteAll(list);
	}
	
	public List<LawBaseProgress> getIsquote(LawBaseProgress progress) throws Exception{
		List<LawBaseProgress> list = new ArrayList<LawBaseProgress>();
		DetachedCriteria dcri = DetachedCriteria.forClass(LawBaseProgress.class);
		dcri.add(Restrictions.eq("baseTypeGroup", progress.getBaseTypeGroup()));
		dcri.add(Restrictions.eq("timing", progress.getTitle()));
		// Excludes the item itself, so an empty result means no other item in the group uses this
		// title as its timing.
		dcri.add(Restrictions.ne("baseProgressId", progress.getBaseProgressId()));
		list = dbAccessor.findByCriteria(dcri);
		return list;
	}
}
