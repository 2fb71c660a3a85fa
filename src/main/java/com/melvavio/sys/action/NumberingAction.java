/*
 * Maintains numbering records through a model-driven action: list pages them into a request
 * attribute for the "list" view, and edit loads a record or prepares defaults for the "edit" view.
 * save and delete write through the numbering service and produce no view.
 */
package com.melvavio.sys.action;

import com.melvavio.base.BaseAction;
import com.melvavio.sys.pojo.SysNumbering;
import com.melvavio.sys.service.SysNumberingService;
import com.melvavio.util.Button;
import com.melvavio.util.ObjectUtils;
import com.melvavio.util.Page;
import com.melvavio.util.Search;
import com.opensymphony.xwork2.ModelDriven;

import java.util.Date;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

public class NumberingAction extends BaseAction implements
		ModelDriven<SysNumbering> {

	private SysNumbering model = new SysNumbering();

	private SysNumberingService numberSvc = null;

	@Override
	public SysNumbering getModel() {
		return model;
	}

	public void setNumberSvc(SysNumberingService numberSvc) {
		this.numberSvc = numberSvc;
	}

	
	public String list() throws Exception{
		HttpServletRequest request = getRequest();
		Search.searchEncoding(model);
		Page page = new Page(request, numberSvc.count(model), pageSize);
		List<SysNumbering> list = numberSvc.list(model, page
				.getStartNo(), page.getPageSize(), orderBy, orderDir);
		request.setAttribute("list", list);
		return "list";
	}

	public String edit() {
		if (ObjectUtils.notNullAndEmpty(model.getNumId())) {
			model = numberSvc.getSysNumber(model.getNumId());
		}
		else{
			// A new record starts with a prefetch of 50 on the edit form.
			model.setPrefetch(50);
		}
		Button.saveCancle(getRequest());
		return "edit";
	}

	public void save() {
		if (ObjectUtils.isNullOrEmpty(model.getNumId())) {
			// Only a record without a nextValue gets these defaults: counting starts at 1 and
			// relateDate is set to now.
			if (model.getNextValue() == null) {
				model.setNextValue(1L);
				model.setRelateDate(new Date());
			}
			numberSvc.save(model);
		} else {
			numberSvc.update(model);
		}
		
	}

	public void delete() {
		String idstr = model.getNumId();
		if (idstr != null) {
			// String.split drops trailing empty strings, so "a,b" deletes two records while ","
			// yields no ids and nothing is deleted.
			String[] ids = idstr.split(",");
			if (ids.length > 0) {
				numberSvc.delete(ids);
			}
		}
	}
}
