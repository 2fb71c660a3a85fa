/*
 * Reads and writes SysForm rows belonging to a module, loading lazy associations before returning
 * forms that callers will walk.
 */
package com.melvavio.sys.service;

import com.melvavio.base.BaseService;
import com.melvavio.sys.pojo.SysForm;

import java.util.List;

import org.hibernate.Hibernate;
import org.hibernate.criterion.DetachedCriteria;
import org.hibernate.criterion.Restrictions;

/**
 * 表单功能服务类
 *
 */
public class SysFormService extends BaseService {

	/**
	 * 根据菜单获取所有表单
	 * @param moduleId
	 * @return List<SysForm>
	 */
	public List<SysForm> getFormList(String moduleId) {
		DetachedCriteria dcri=DetachedCriteria.forClass(SysForm.class);
		// Joins to the form's module and keeps only forms whose module id matches.
		dcri.createCriteria("sysModule").add(Restrictions.eq( "moduleId", moduleId));
		List<SysForm> formList=dbAccessor.findByCriteria(dcri);
		return formList;
	}

	/**
	 * 获取表单
	 * @param formId
	 * @return SysForm
	 */
	public SysForm getForm(String formId) {
		SysForm form=(SysForm) dbAccessor.get(SysForm.class, formId);
		// The id must exist; getFormAndActions instead returns null for a missing form.
		dbAccessor.initialize(form.getSysModule());
		return form;
	}
	
	/**
	 * 保存表单
	 * @param form
	 */
	public void addForm(SysForm form){
		dbAccessor.save(form);
	}
	
	/**
	 * 删除表单
	 * @param formId
	 */
	public void delForm(String formId){
		// A null id does nothing.
		if (formId != null){
			SysForm form=(SysForm) dbAccessor.get(SysForm.class, formId);
			dbAccessor.delete(form);
		}
	}
	
	/**
	 * 修改表单
	 * @param form
	 */
	public void editForm(SysForm form){
		dbAccessor.update(form);
	}
	
	/**
	 * 获取表单及其操作和查询项
	 * @param formId
	 * @return SysForm
	 */
	public SysForm getFormAndActions(String formId) {
		SysForm form=(SysForm) dbAccessor.get(SysForm.class, formId);
		if(form!=null){
			// Loads actions and search items directly through Hibernate.initialize, only when the
			// form exists.
			Hibernate.initialize(form.getSysActions());
			Hibernate.initialize(form.getSysSearchs());
		}
		return form;
	}
}
