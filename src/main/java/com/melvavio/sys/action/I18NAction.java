/*
 * Serves list, edit, save and delete requests for localized text records. Form fields are bound to
 * the shared model, and all storage goes through the injected service.
 */
package com.melvavio.sys.action;

import com.melvavio.base.BaseAction;
import com.melvavio.sys.pojo.SysI18N;
import com.melvavio.sys.service.SysI18NService;
import com.melvavio.util.Button;
import com.melvavio.util.Page;
import com.melvavio.util.Search;
import com.opensymphony.xwork2.ModelDriven;

import java.util.List;

public class I18NAction extends BaseAction  implements ModelDriven<SysI18N>{
	private SysI18N model = new SysI18N();
	
	public SysI18N getModel() {
		return model;
	}
	
	private SysI18NService i18NSvc = null;

	public void setI18NSvc(SysI18NService i18nSvc) {
		i18NSvc = i18nSvc;
	}
	/**
	 * 列表
	 */
	public String list() throws Exception {
		Search.searchEncoding(model);
		int totalProperty = i18NSvc.rowCount(model);
		// The page is built from the request and the total row count. The offset is (pageNo - 1) *
		// pageSize, so page 3 with 20 rows per page starts at row 40.
		Page page = new Page(getRequest(), totalProperty, pageSize);
		List<SysI18N> list = i18NSvc.rowList(model,
				(page.getPageNo() - 1) * page.getPageSize(),
				page.getPageSize());
		getRequest().setAttribute("list", list);
		return "list";
	}
	/**
	 * 编辑修改
	 * @return
	 * @throws Exception
	 */
	public String edit() throws Exception {
		// A non-empty dbId loads the stored record into the "model" attribute for the form.
		// Without one, no record is set.
		if(model.getDbId()!=null && !"".equals(model.getDbId())){
			SysI18N i18N=i18NSvc.getI18N(model);
			getRequest().setAttribute("model", i18N);
		}		
		Button.saveCancle(getRequest());
		return "edit";
	}
	/**
	 * 删除
	 * @throws Exception
	 */
	public void delete() throws Exception{
		i18NSvc.deleteI18N(model.getDbId());		
	}
	/**
	 * 保存
	 * @throws Exception
	 */
	public void save() throws Exception{
		// A non-null, non-empty dbId updates the existing record; anything else inserts a new one.
		if(!"".equals(model.getDbId()) && model.getDbId()!=null){
			//更新
			i18NSvc.editI18N(model);
		}else{
			//插入
			i18NSvc.addI18N(model);
		}
	}	
}
