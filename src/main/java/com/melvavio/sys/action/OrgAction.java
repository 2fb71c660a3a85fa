/*
 * Serves the department tree and its edits as a model-driven action. getOrgList returns the
 * children of the requested node, getOrgList2 returns the children of one fixed parent id, and
 * edit, save, rename, reorder and delete act on the bound SysOrg model. Tree and save responses
 * are hand-built JavaScript object text with single-quoted values, written as UTF-8. These
 * endpoints return null so no view runs; only list forwards to the "list" view.
 */
package com.melvavio.sys.action;

import com.melvavio.base.BaseAction;
import com.melvavio.sys.pojo.SysOrg;
import com.melvavio.sys.service.SysOrgService;
import com.melvavio.util.JSONSerializer;
import com.opensymphony.xwork2.ModelDriven;

import java.util.List;

import javax.servlet.http.HttpServletResponse;

import org.apache.struts2.ServletActionContext;

/**
 * 部门信息管理
 */
public class OrgAction extends BaseAction implements ModelDriven<SysOrg> {

	private SysOrg model = new SysOrg();

	private SysOrgService orgSvc = null;

	public void setOrgSvc(SysOrgService orgSvc) {
		this.orgSvc = orgSvc;
	}

	@Override
	public SysOrg getModel() {
		return model;
	}

	public String list() throws Exception {
		// Reads a "treemenu" attribute already on the request and copies it to "buttons" only when
		// a non-empty "tree" parameter is sent.
		StringBuilder treemenu = (StringBuilder) getRequest().getAttribute(
				"treemenu");
		if (getRequest().getParameter("tree") != null
				&& !"".equals(getRequest().getParameter("tree"))) {
			getRequest().setAttribute("buttons", treemenu);
		}
		return "list";
	}

	public String getOrgList2() throws Exception {
		HttpServletResponse response = ServletActionContext.getResponse();
		List<SysOrg> list = orgSvc.getOrgsByPid("402881852b9e2de1012b9e2e217b0001");
		StringBuilder json = new StringBuilder();
		json.append("[");
		for (int i = 0; i < list.size(); i++) {
			// A node is a leaf when selectCount returns 0 for it, which costs one service call per
			// org in the list.
			String leaf = "false";
			SysOrg org = list.get(i);
			int count = orgSvc.selectCount(org);
			if (count == 0) {
				leaf = "true";
			}
			// Name, alias, leader and description pass through escapeJs, while id, pId and seqNo
			// are appended as they are; seqNo is written twice, once quoted as sort and once as a
			// bare number.
			json.append("{id:'").append(org.getOrgId()).append("',");
			json.append("text:'").append(JSONSerializer.escapeJs(org.getName())).append("',");
			json.append("pId:'").append(org.getPid()).append("',");
			json.append("sort:'").append(org.getSeqNo()).append("',");
			json.append("leaf:").append(leaf).append(",");
			json.append("alias:'").append(JSONSerializer.escapeJs(org.getAlias())).append("',");
			json.append("leader:'").append(JSONSerializer.escapeJs(org.getLeader())).append("',");
			json.append("description:'").append(JSONSerializer.escapeJs(org.getDescription())).append("',");
			json.append("seqNo:").append(org.getSeqNo());
			json.append("}");
			if (i < list.size() - 1) {
				json.append(",");
			}
		}
		json.append("]");
		response.setCharacterEncoding("UTF-8");
		response.getWriter().print(json.toString());
		return null;
	}
	public String getOrgList() throws Exception {
		HttpServletResponse response = ServletActionContext.getResponse();
		// The "node" parameter names the parent whose direct children are returned, so each call
		// loads one level of the tree.
		List<SysOrg> orgList = orgSvc.getOrgsByPid(getRequest().getParameter(
				"node"));
		StringBuilder json = new StringBuilder();
		json.append("[");
		for (int i = 0; i < orgList.size(); i++) {
			String leaf = "false";
			SysOrg org = orgList.get(i);
			int count = orgSvc.selectCount(org);
			if (count == 0) {
				leaf = "true";
			}
			json.append("{id:'").append(org.getOrgId()).append("',");
			json.append("text:'").append(JSONSerializer.escapeJs(org.getName())).append("',");
			json.append("pId:'").append(org.getPid()).append("',");
			json.append("sort:'").append(org.getSeqNo()).append("',");
			json.append("leaf:").append(leaf).append(",");
			json.append("alias:'").append(JSONSerializer.escapeJs(org.getAlias())).append("',");
			json.append("leader:'").append(JSONSerializer.escapeJs(org.getLeader())).append("',");
			json.append("description:'").append(JSONSerializer.escapeJs(org.getDescription())).append("',");
			json.append("seqNo:").append(org.getSeqNo());
			json.append("}");
			if (i < orgList.size() - 1) {
				json.append(",");
			}
		}
		json.append("]");
		response.setCharacterEncoding("UTF-8");
		response.getWriter().print(json.toString());
		return null;
	}

	public String edit() throws Exception {
		// Replaces the bound model with the stored org and serializes the whole object as the
		// response.
		model = orgSvc.getOrg(model.getOrgId());
		getResponse().setCharacterEncoding("UTF-8");
		getResponse().getWriter().print(JSONSerializer.serialize(model));
		return null;
	}

	public String save() throws Exception {
		StringBuilder json = new StringBuilder();
		// An empty or null orgId means a new org; the reply states which case ran through method
		// 'add' or 'update'.
		if (!"".equals(model.getOrgId()) && model.getOrgId() != null) {
			orgSvc.updateOrg(model);
			json.append("{method:'update',");
		} else {
			orgSvc.saveOrg(model);
			json.append("{method:'add',");
		}
		// The id is read after the service call, so for an add it is whatever the model holds once
		// saveOrg returns.
		json.append("id:'").append(model.getOrgId()).append("',");
		json.append("text:'").append(JSONSerializer.escapeJs(model.getName())).append("'}");
		getResponse().setCharacterEncoding("UTF-8");
		getResponse().getWriter().print(json.toString());
		return null;
	}

	public void updateOrgOrder() throws Exception {
		// Reordering needs both the org id and its new seqNo; if either is missing, the request
		// does nothing and writes no response.
		if (model.getOrgId() != null && model.getSeqNo() != null) {
			orgSvc.updateOrgOrder(model);
		}
	}

	public String renameOrg() throws Exception {
		orgSvc.renameOrg(model);
		return null;
	}

	public String delete() throws Exception {
		orgSvc.deleteOrg(model);
		return null;
	}

}
