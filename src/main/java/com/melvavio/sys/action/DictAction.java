/*
 * Handles dictionary-entry requests as Struts2 actions. Request parameters bind onto the SysDict
 * model, and SysDictService performs the lookups and changes. Results go straight to the response
 * as JSON or plain text, with null returned so no view renders. getDictList and getChildDicts both
 * list children by a parent id, and getDictList builds them as hand-made tree nodes. dictTree
 * returns a view after a role check.
 */
package com.melvavio.sys.action;

import com.melvavio.base.BaseAction;
import com.melvavio.sys.authorized.GlobalAuthority;
import com.melvavio.sys.pojo.SysDict;
import com.melvavio.sys.pojo.SysUser;
import com.melvavio.sys.service.SysDictService;
import com.melvavio.util.JSONSerializer;
import com.opensymphony.xwork2.ModelDriven;

import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentMap;

import javax.servlet.http.HttpServletResponse;

import org.apache.struts2.ServletActionContext;

public class DictAction extends BaseAction implements ModelDriven<SysDict> {

	private SysDict model = new SysDict();
	private SysDictService dictSvc = null;

	public void setDictSvc(SysDictService dictSvc) {
		this.dictSvc = dictSvc;
	}

	public SysDict getModel() {
		return model;
	}

	public String getDictList() throws Exception {

		HttpServletResponse response = ServletActionContext.getResponse();
		// The tree's "node" parameter is the parent id whose children are listed.
		List<SysDict> dictList = dictSvc.getDictsByfunId(getRequest()
				.getParameter("node"));

		StringBuilder json = new StringBuilder();
		json.append("[");
		for (int i = 0; i < dictList.size(); i++) {
			String leaf = "false";
			SysDict dict = dictList.get(i);
			// One count query per child decides the leaf flag: a child with 0 children of its own
			// becomes leaf:true, and any other count leaves it expandable.
			int count = dictSvc.selectCount(dict);
			if (count == 0) {
				leaf = "true";
			}

			// Only the name goes through escapeJs; id and funId are inserted as they are between
			// single quotes, and seqNo is written without quotes.
			json.append("{id:'");
			json.append(dict.getDictId());
			json.append("',text:'");
			json.append(JSONSerializer.escapeJs(dict.getName()));
			json.append("',funId:'");
			json.append(dict.getFunId());
			json.append("',seqNo:");
			json.append(dict.getSeqNo());
			json.append(",leaf:");
			json.append(leaf);
			json.append("}");
			if (i < dictList.size() - 1)
				json.append(",");
		}
		json.append("]");
		response.setCharacterEncoding("UTF-8");
		response.getWriter().print(json.toString());
		return null;
	}

	public String getChildDicts() throws Exception {
		List<SysDict> dictList = dictSvc.getDictsByfunId(model.getDictId());
		javax.servlet.http.HttpServletResponse response = ServletActionContext
				.getResponse();
		response.setCharacterEncoding("UTF-8");
		JSONSerializer.serialize(response.getWriter(), dictList);
		return null;
	}

	public String dictTree() throws Exception {
		SysUser user = this.getCurrentUser();
		// The role check on the "dict" form runs only when a current user is present; failing it
		// aborts the request with an exception.
		if (null != user
				&& !GlobalAuthority.getInstance().validateForm(
						user.getSysRoles(), "dict")) {
			throw new Exception("权限不足");
		}
		return "dictTree";
	}

	public String getDict() throws Exception {
		model = this.dictSvc.getDict(model.getDictId());
		this.getResponse().setCharacterEncoding("UTF-8");
		this.getResponse().getWriter()
				.print(JSONSerializer.serialize(this.model));

		return null;
	}

	public String updateOrSaveDict() throws Exception {
		if ("".equals(model.getDictId()) || model.getDictId() == null) {
			dictSvc.saveDict(model);
			this.getResponse().setCharacterEncoding("UTF-8");
			this.getResponse().getWriter()
					.print(JSONSerializer.serialize(this.model));
		} else {
			dictSvc.updateDict(model);
		}
		return null;
	}

	public String renameDict() throws Exception {
		dictSvc.renameDict(model);
		return null;
	}

	public String deleteDict() throws Exception {
		dictSvc.deleteDict(model);
		return null;
	}

	public String getSessions() throws Exception {
		HttpServletResponse response = ServletActionContext.getResponse();

		// Reads a servlet-context map whose values are themselves maps. Each outer key is printed
		// with the inner map's key set, and entries are separated by "<br />".
		ConcurrentMap<String, Object> smap = (ConcurrentMap<String, Object>) ServletActionContext
				.getServletContext().getAttribute("HT_ONLINES");
		Set<String> set = smap.keySet();
		String out = "";
		for (String s : set) {
			Object hs = ((java.util.Map<?, ?>) smap.get(s)).keySet();
			out += s + "-" + hs + "<br />";
		}
		response.getWriter().print(out);
		return null;
	}

	/**
	 * 验证参数值是否重复
	 */
	public String verifyvalue() throws Exception {
		HttpServletResponse response = ServletActionContext.getResponse();
		response.setCharacterEncoding("UTF-8");
		String isNewDict = this.getRequest().getParameter("isNewDict");
		// When the form is for a new entry, the id is cleared before the repeat check.
		if (isNewDict != null && "true".equals(isNewDict)) {
			model.setDictId(null);
		}

		// Prints "false" if checkRepeat finds any matching entry and "true" if it finds none; with
		// a null or empty value nothing is written.
		if (model.getValue() != null && !"".equals(model.getValue())) {
			List<SysDict> sysDict = dictSvc.checkRepeat(model);
			if (sysDict.size() > 0) {
				response.getWriter().print("false");
			} else {
				response.getWriter().print("true");
			}
		}

		return null;
	}

	public String updateDictOrder() {
		// Without an id no reorder is attempted and nothing is written.
		if (model.getDictId() != null) {
			dictSvc.updateDictOrder(model);
		}
		return null;
	}
}
