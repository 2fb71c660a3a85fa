/*
 * Lists, saves, deletes and loads news items as Struts actions on a SysNew model filled from
 * request parameters; list and edit hand data to their views through request attributes.
 */
package com.melvavio.sys.action;

import com.melvavio.base.BaseAction;
import com.melvavio.sys.pojo.SysNew;
import com.melvavio.sys.service.SysNewService;
import com.melvavio.util.Button;
import com.melvavio.util.DateUtils;
import com.melvavio.util.Page;
import com.melvavio.util.Search;
import com.opensymphony.xwork2.ModelDriven;

import java.util.List;

/**
 * 新闻信息处理
 *
 */
public class NewAction extends BaseAction implements ModelDriven<SysNew> {

	// ModelDriven模式，必须的字段和方法
	// 新闻信息bean
	private SysNew model = new SysNew();
	//新闻信息接口成员变量
	private SysNewService newSvc = null;
	
	public SysNewService getNewSvc() {
		return newSvc;
	}

	public void setNewSvc(SysNewService newSvc) {
		this.newSvc = newSvc;
	}
	
	public void setModel(SysNew model) {
		this.model = model;
	}

	@Override
	public SysNew getModel() {
		return this.model;
	}

	/**
	 * 获取所有新闻
	 * 
	 */
	public String list() throws Exception {
		// 模糊查询编码问题转换
		Search.searchEncoding(model);
		// 调用Service接口获取总行数
		int rowCount = newSvc.rowCount(model);
		// 创建分页对象
		Page page = new Page(getRequest(), rowCount, pageSize);
		// 调用Service接口并获取分页数据
		List<SysNew> list = newSvc.getNewList(model, (page.getPageNo() - 1) * page.getPageSize(), page.getPageSize());

		// The query above starts at (pageNo - 1) * pageSize, so page 3 with 10 rows per page reads
		// rows 20 to 29.
		this.getRequest().setAttribute("list", list);
		return "list";
	}
	
	/**
	 * 保存新闻
	 */
	public String save() throws Exception {
		// The date is set to now on both insert and update, so editing a news item also resets its
		// date.
		model.setNewdate(DateUtils.getNow());
		// 如果NewId没有值就保存，有值更新
		if ("".equals(model.getNewId()) || model.getNewId() == null) {
			newSvc.saveNew(model);
		} else {
			newSvc.updateNew(model);
		}
		return null;
	}

	/**
	 * 删除新闻
	 */
	public String delete() throws Exception {
		newSvc.deleteNews(model.getNewId());
		return null;
	}
	
	public String edit() throws Exception {
		// Without an id nothing is loaded and the form opens blank; with an id the stored item is
		// placed in the request as model. Either way the save and cancel buttons are added.
		if (model.getNewId() == null || "".equals(model.getNewId())) {
		} else {
			SysNew sysnew = newSvc.getNew(this.model.getNewId());
			this.getRequest().setAttribute("model", sysnew);
		}
		Button.saveCancle(this.getRequest());
		return "edit";
	}
}
