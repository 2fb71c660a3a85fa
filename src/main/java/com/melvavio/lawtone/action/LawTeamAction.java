/*
 * Manages a tree of client groups. getTeamTree streams one level of children as a JavaScript array
 * for a lazily loaded tree, getTeam prepares the add or edit form, and save and delete answer with
 * JSON status text. The pseudo id "*" stands for the root throughout, and LawTeamService does
 * every lookup and write by team or parent id.
 */
package com.melvavio.lawtone.action;

import com.melvavio.base.BaseAction;
import com.melvavio.lawtone.pojo.LawTeam;
import com.melvavio.lawtone.service.LawTeamService;
import com.melvavio.util.Button;
import com.melvavio.util.JSONSerializer;
import com.melvavio.util.Search;
import com.opensymphony.xwork2.ModelDriven;

import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts2.ServletActionContext;

/**
 * 客户组管理
 */
public class LawTeamAction extends BaseAction implements ModelDriven<LawTeam> {
	private LawTeam model = new LawTeam();
	private LawTeamService teamSvc = null;

	@Override
	public LawTeam getModel() {
		return model;
	}

	public void setTeamSvc(LawTeamService teamSvc) {
		this.teamSvc = teamSvc;
	}

	/**
	 * Copies the "treemenu" request attribute to "buttons" only when the tree parameter is
	 * non-empty; otherwise buttons is left unset.
	 */
	@SuppressWarnings("unchecked")
	public String tree() throws Exception {
		StringBuilder treemenu = (StringBuilder) getRequest().getAttribute(
				"treemenu");

		if (getRequest().getParameter("tree") != null
				&& !"".equals(getRequest().getParameter("tree")))
			getRequest().setAttribute("buttons", treemenu);

		return "tree";
	}

	// 准备客户组新增或编辑表单
	@SuppressWarnings("unchecked")
	public String getTeam() throws Exception {
		HttpServletRequest request = getRequest();
		Search.searchEncoding(model);

		String operate = getRequest().getParameter("operate");
		LawTeam type = new LawTeam();
		// For add, the parent is the requested pid and seq is the sibling count plus one as a
		// string, so a parent with two children gives "3"; pid "*" yields a root-level team under
		// the fixed root label.
		if (operate != null && "add".equals(operate)) {
			List<LawTeam> list = teamSvc.getTeamByPid(model.getPid());

			if ("*".equals(model.getPid())) {
				type.setPid("*");
				type.setPname("客户组");
			} else {
				// Any pid other than "*" must name an existing team, since pteam is dereferenced
				// directly.
				LawTeam pteam = teamSvc.getTeam(model.getPid());
				type.setPid(pteam.getTeamId());
				type.setPname(pteam.getName());
			}
			type.setSeq(list.size() + 1 + "");
		} else if ("edit".equals(operate)) {
			if ("*".equals(model.getTeamId())) {
				type = new LawTeam();
				type.setTeamId("*");
				type.setName("客户组");
			} else {
				type = teamSvc.getTeam(model.getTeamId());
			}
		}
		request.setAttribute("model", type);
		Button.saveCancle(request);
		return "edit";
	}

	public void getTeamTree() throws Exception {
		HttpServletResponse response = ServletActionContext.getResponse();
		// The parent arrives as node or, failing that, id; with neither, the reply is the single
		// root node "*".
		String pid = getRequest().getParameter("node");
		StringBuilder json = new StringBuilder();
		json.append("[");
		if (pid == null)
			pid = getRequest().getParameter("id");
		if (pid != null) {
			List<LawTeam> typeList = teamSvc.getTeamByPid(pid);
			for (int i = 0; i < typeList.size(); i++) {
				LawTeam team = typeList.get(i);
				json.append("{");
				// Output is a JavaScript literal with unquoted keys rather than strict JSON, and
				// the name goes through escapeJs.
				json.append("id:'").append(team.getTeamId()).append("'");
				json.append(",text:'").append(JSONSerializer.escapeJs(team.getName())).append("'");
				json.append(",iconCls:'icon131'");
				json.append(",isParent:true");
				json.append(",leaf: false");
				json.append("}");
				// Commas go between items, none after the last.
				if (i < typeList.size() - 1)
					json.append(",");
			}
		} else {
			json.append("{id:'*',text:'客户组',iconCls:'icon131',isParent:true}");
		}
		json.append("]");
		response.setCharacterEncoding("UTF-8");
		response.getWriter().print(json.toString());
	}

	public void save() throws Exception {
		// valid returns the teams that clash with the model; any clash sends back a status message
		// naming the folder instead of saving.
		List<LawTeam> list = teamSvc.valid(model);
		if (list != null && list.size() > 0) {
			writeJSON(new StringBuilder("{status:\"该文件夹下已存在名为”")
					.append(JSONSerializer.escapeJs(model.getName())).append("“的文件夹\"}").toString());
		} else {
			// On success the team returned by the service is serialized back.
			LawTeam team = teamSvc.save(model);
			writeJSON(JSONSerializer.serialize(team));
		}
	}

	public void delete() throws Exception {
		// Deletion is refused while the team has child groups, so a subtree must be removed leaves
		// first.
		List<LawTeam> teamList = teamSvc.getTeamByPid(model.getTeamId());
		if (teamList != null && teamList.size() > 0) {
			writeJSON("{status:'fail',text:\"该客户组下面还有其他客户组，不能删除！\"}");
		} else {
			teamSvc.del(model.getTeamId());
			writeJSON("{status:'success',text:'删除成功！'}");
		}
	}
}
