/*
 * Manages SysTemplate records, which are split by type: templates of type "red" are served by the
 * red-head methods, and the others by getTplList(). The paged list and its count apply the same
 * optional type and name filters. Deleting a template also deletes the file at its tplUrl through
 * Upload.
 */
package com.melvavio.sys.service;

import com.melvavio.base.BaseService;
import com.melvavio.sys.pojo.SysTemplate;
import com.melvavio.util.ConditionUtil;
import com.melvavio.util.Upload;

import java.util.List;

import org.hibernate.criterion.DetachedCriteria;
import org.hibernate.criterion.MatchMode;
import org.hibernate.criterion.Restrictions;

public class SysTemplateService extends BaseService {
	public List<SysTemplate> getTplList(){
		DetachedCriteria dc = DetachedCriteria.forClass(SysTemplate.class);
		// Excludes type "red", which getRedHeadList returns instead.
		dc.add(Restrictions.ne("type", "red"));
		List<SysTemplate> tplList = this.dbAccessor.findByCriteria(dc);
		return tplList;
	}
	
	/**
	 * Pages templates filtered by exact type and by a case-insensitive contains match on name,
	 * each applied only when ConditionUtil.notNullAndEmpty accepts the field. A null sysTpl or
	 * empty fields leave all types, red included, in the result. getTplCount applies the same
	 * filters for the total.
	 */
	public List<SysTemplate> getTplList(SysTemplate sysTpl, int start, int limit){
		DetachedCriteria dc = DetachedCriteria.forClass(SysTemplate.class);
		if(sysTpl!=null){
			if(ConditionUtil.notNullAndEmpty(sysTpl.getType())){
				dc.add(Restrictions.eq("type", sysTpl.getType()));
			}
			if(ConditionUtil.notNullAndEmpty(sysTpl.getName())){
				dc.add(Restrictions.ilike("name", sysTpl.getName(),MatchMode.ANYWHERE));
			}
		}
		List<SysTemplate> tplList = this.dbAccessor.findByCriteria(dc, start, limit);
		return tplList;
	}
	
	public int getTplCount(SysTemplate sysTpl){
		DetachedCriteria dc = DetachedCriteria.forClass(SysTemplate.class);
		if(sysTpl!=null){
			if(ConditionUtil.notNullAndEmpty(sysTpl.getType())){
				dc.add(Restrictions.eq("type", sysTpl.getType()));
			}
			if(ConditionUtil.notNullAndEmpty(sysTpl.getName())){
				dc.add(Restrictions.ilike("name", sysTpl.getName(),MatchMode.ANYWHERE));
			}
		}
		return this.dbAccessor.getRowCount(dc);
	}
	
	public SysTemplate getTpl(String id){
		return (SysTemplate)this.dbAccessor.get(SysTemplate.class, id);
	}
	
	/**
	 * Returns the argument itself after saving it.
	 */
	public SysTemplate save(SysTemplate tpl){
		this.dbAccessor.save(tpl);
		return tpl;
	}
	
	public SysTemplate update(SysTemplate tpl){
		this.dbAccessor.update(tpl);
		return tpl;
	}
	
	public void delete(String id){
		// Loads the template first so tplUrl can still be read after the row is deleted; the file
		// is removed only after the database delete call returns.
		SysTemplate tpl = (SysTemplate)this.dbAccessor.get(SysTemplate.class, id);
		this.dbAccessor.delete(tpl);
		Upload.deleteFile(tpl.getTplUrl());
	}
	
	public void saveOrUpdate(SysTemplate tpl){
		this.dbAccessor.saveOrUpdate(tpl);
	}
	/**
	 * Counts every template of type "red".
	 */
	public int getRedHeadCount(SysTemplate sysTpl) {
		DetachedCriteria dc = DetachedCriteria.forClass(SysTemplate.class);
		dc.add(Restrictions.eq("type", "red"));
		return this.dbAccessor.getRowCount(dc);
	}

	public List<SysTemplate> getRedHeadList() {
		DetachedCriteria dc = DetachedCriteria.forClass(SysTemplate.class);
		dc.add(Restrictions.eq("type", "red"));
		List<SysTemplate> tplList = this.dbAccessor.findByCriteria(dc);
		return tplList;
	}

	/**
	 * Pages the red templates by start and limit; only the type filter applies.
	 */
	public List<SysTemplate> getRedHeadList(SysTemplate sysTpl, int start,
			int limit) {
		DetachedCriteria dc = DetachedCriteria.forClass(SysTemplate.class);
		dc.add(Restrictions.eq("type", "red"));
		List<SysTemplate> tplList = this.dbAccessor.findByCriteria(dc, start, limit);
		return tplList;
	}
	public List<SysTemplate> getAllList() {
		// Returns templates of every type, red included.
		return this.dbAccessor.loadAll(SysTemplate.class);
	}
}
