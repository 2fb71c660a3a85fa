/*
 * Maintains saved search definitions that belong to a form: a paged JSON list per form, add or
 * update, delete, and fetching one entry. formId is bound as its own request property and is set
 * on a SysForm holding only that id, which links each saved search to its form. getSearchList
 * builds JSON by hand for a grid that expects totalProperty and root, escaping string fields with
 * JSONSerializer.escapeJs inside single quotes.
 */
package com.melvavio.sys.action;

import com.melvavio.base.BaseAction;
import com.melvavio.sys.pojo.SysForm;
import com.melvavio.sys.pojo.SysSearch;
import com.melvavio.sys.service.SysSearchService;
import com.melvavio.util.JSONSerializer;
import com.opensymphony.xwork2.ModelDriven;

import java.util.List;

import javax.servlet.http.HttpServletResponse;

import org.apache.struts2.ServletActionContext;

@SuppressWarnings("serial")
public class SearchAction extends BaseAction
		implements
			ModelDriven<SysSearch>
{
	private SysSearchService searchSvc = null;
	private SysSearch model = new SysSearch();
	private String formId;
	public String getFormId()
	{
		return formId;
	}
	public void setFormId(String formId)
	{
		this.formId = formId;
	}
	public void setModel(SysSearch model)
	{
		this.model = model;
	}
	public SysSearch getModel()
	{
		return model;
	}
	public void setSearchSvc(SysSearchService searchSvc)
	{
		this.searchSvc = searchSvc;
	}

	public String getSearchList() throws Exception
	{
		HttpServletResponse response = ServletActionContext.getResponse();
		// The total counts all searches of the form, not only the page; start and limit are parsed
		// directly, so a missing value throws NumberFormatException.
		int totalProperty = searchSvc.rowCountByFormId(getFormId());
		List<SysSearch> list = searchSvc.listByFormId(getFormId(),
				Integer.parseInt(getRequest().getParameter("start")),
				Integer.parseInt(getRequest().getParameter("limit")));
		StringBuilder json = new StringBuilder();
		json.append("{totalProperty:");
		json.append(totalProperty);
		json.append(",root:[");
		for (int i = 0; i < list.size(); i++)
		{
			SysSearch search=(SysSearch)list.get(i);
			json.append("{searchId:'");
			json.append(search.getSearchId());
			json.append("',name:'");
			json.append(JSONSerializer.escapeJs(search.getName()));
			json.append("',formName:'");
			// Each search needs a linked form here, because the form name is read through it.
			json.append(JSONSerializer.escapeJs(search.getSysForm().getName()));
			json.append("',params:");
			// params, level and seqNo go through serialize, so they are written as JSON values
			// rather than quoted strings.
			json.append(JSONSerializer.serialize(search.getParams()));
			json.append(",level:");
			json.append(JSONSerializer.serialize(search.getLevel()));
			json.append(",label:'");
			json.append(JSONSerializer.escapeJs(search.getLabel()));
			json.append("',type:'");
			json.append(search.getType());
			json.append("',seqNo:");
			json.append(JSONSerializer.serialize(search.getSeqNo()));
			json.append("}");
			// A comma goes between entries but not after the last, so three entries get two
			// commas.
			if (i < list.size() - 1)
			{
				json.append(",");
			}
		}
		json.append("]}");
		response.setCharacterEncoding("UTF-8");
		response.getWriter().write(json.toString());
		return null;
	}

	public void addOrUpdata() throws Exception
	{
		// Only the id is set on this SysForm; it serves purely as the foreign-key reference.
		SysForm sysForm = new SysForm();
		sysForm.setFormId(getFormId());//外键
		model.setSysForm(sysForm);
		// A non-empty searchId means an edit; a null or empty one means a new search.
		if (model.getSearchId() != null && !"".equals(model.getSearchId()))
		{// 修改
			searchSvc.editSeach(model);
		}
		else
		{
			searchSvc.addSearch(model);
		}
	}
	public void delSearch() throws Exception
	{
		searchSvc.deleteSearch(model.getSearchId());
	}
	public SysSearch getSearch() throws Exception
	{
		// Replaces the bound model with the stored entity, so later reads of model see the saved
		// values.
		model = searchSvc.getAction(model.getSearchId());
		return model;
	}
}
