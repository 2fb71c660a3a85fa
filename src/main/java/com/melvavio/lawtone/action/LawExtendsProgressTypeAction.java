/*
 * Manages the extension progress types used inside cases, as a ModelDriven action.
 * getExtendsTypeSelect builds an id-to-name map for a dropdown, and list renders a paged table.
 * save, delete and edit return null and so render no result: edit writes the record as JSON, and
 * save and delete leave the response to the caller.
 */
package com.melvavio.lawtone.action;

import com.melvavio.base.BaseAction;
import com.melvavio.lawtone.pojo.LawExtendsProgressType;
import com.melvavio.lawtone.service.LawExtendsProgressTypeService;
import com.melvavio.util.JSONSerializer;
import com.melvavio.util.Page;
import com.melvavio.util.Search;
import com.opensymphony.xwork2.ModelDriven;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 主要程序用于代入“诉讼类”补充项目“查询” 用于案件里，返回list内容
 */
public class LawExtendsProgressTypeAction extends BaseAction implements
		ModelDriven<LawExtendsProgressType> {

	private LawExtendsProgressTypeService extendsTypeSvc = null;
	private LawExtendsProgressType model = new LawExtendsProgressType();

	@Override
	public LawExtendsProgressType getModel() {
		return model;
	}

	public void setExtendsTypeSvc(LawExtendsProgressTypeService extendsTypeSvc) {
		this.extendsTypeSvc = extendsTypeSvc;
	}

	/**
	 * 取得补充项目类型select
	 * 
	 * @return String (select)
	 * @throws Exception
	 */
	public String getExtendsTypeSelect() throws Exception {
		// A blank criteria object applies no filter. Offset 0 with size 1000 caps the dropdown at
		// the first 1000 types.
		LawExtendsProgressType extendsType = new LawExtendsProgressType();
		List<LawExtendsProgressType> extendsTypeList = this.extendsTypeSvc
				.getList(extendsType, 0, 1000);

		// A HashMap keeps no option order, and a repeated id keeps the last name seen.
		Map<String, String> selMap = new HashMap<String, String>();
		for (LawExtendsProgressType sysRole : extendsTypeList) {
			selMap.put(sysRole.getExtendsTypeId(), sysRole.getName());
		}
		this.getRequest().setAttribute("selMap", selMap);

		return "select";
	}

	public String list() throws Exception {
		Search.searchEncoding(this.model);
		int rowCount = this.extendsTypeSvc.getCount(this.model);
		Page page = new Page(this.getRequest(), rowCount, this.pageSize);
		// The offset is derived from the page number, for example page 3 with size 20 starts at
		// row 40.
		List<LawExtendsProgressType> list = this.extendsTypeSvc.getList(
				this.model, (page.getPageNo() - 1) * page.getPageSize(), page
						.getPageSize());
		this.getRequest().setAttribute("list", list);
		return "list";
	}

	public String save() throws Exception {
		// A non-empty id means update; a null or empty id means insert.
		if (!"".equals(model.getExtendsTypeId()) && model.getExtendsTypeId() != null) {
			this.extendsTypeSvc.update(model);
		} else {
			this.extendsTypeSvc.save(this.model);
		}

		return null;
	}

	public String delete() throws Exception {
		this.extendsTypeSvc.delete(this.model.getExtendsTypeId());
		return null;
	}

	public String edit() throws Exception {
		this.getRequest();
		if (this.model.getExtendsTypeId() != null
				&& !"".equals(this.model.getExtendsTypeId())) {
			// The record is loaded through getJobContent on this service, replacing the bound
			// model.
			this.model = this.extendsTypeSvc.getJobContent(this.model
					.getExtendsTypeId());
		}
		// Without an id this serialises the model exactly as bound from the request.
		this.writeJSON(JSONSerializer.serialize(model));
		return null;
	}

}
