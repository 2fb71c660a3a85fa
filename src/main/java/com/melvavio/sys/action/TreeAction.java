/*
 * Answers tree and select-list requests from the client. Each tree method reads a node id from the
 * request and asks the org, user, role or office services for the children of that node. It then
 * builds an array of object literals by hand, with unquoted keys and single-quoted values, writes
 * it straight to the response and returns null so that no view is rendered. The two select methods
 * instead store an id-to-name map in the request attribute selMap and return the "select" result.
 * All four service fields must be injected through their setters first, since every method
 * dereferences them without a null check.
 */
package com.melvavio.sys.action;

import com.melvavio.base.BaseAction;
import com.melvavio.lawtone.pojo.LawLawyer;
import com.melvavio.sys.pojo.SysOffice;
import com.melvavio.sys.pojo.SysOrg;
import com.melvavio.sys.pojo.SysRole;
import com.melvavio.sys.pojo.SysUser;
import com.melvavio.sys.service.SysOfficeService;
import com.melvavio.sys.service.SysOrgService;
import com.melvavio.sys.service.SysRoleService;
import com.melvavio.sys.service.SysUserService;
import com.melvavio.util.JSONSerializer;
import com.melvavio.util.ObjectUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts2.ServletActionContext;

/**
 * 响应资源树的请求
 */
public class TreeAction extends BaseAction {

	/**
	 * Supplies child organisations by parent id and single organisations by id to every org-based
	 * tree.
	 */
	private SysOrgService orgSvc = null;

	private SysUserService userSvc = null;

	private SysOfficeService officeSvc = null;

	private SysRoleService roleSvc = null;

	/**
	 * @param roleSvc
	 *            the roleSvc to set
	 */
	public void setRoleSvc(SysRoleService roleSvc) {
		this.roleSvc = roleSvc;
	}

	/**
	 * @param officeSvc
	 *            the officeSvc to set
	 */
	public void setOfficeSvc(SysOfficeService officeSvc) {
		this.officeSvc = officeSvc;
	}

	public void setOrgSvc(SysOrgService orgSvc) {
		this.orgSvc = orgSvc;
	}

	/**
	 * @param userSvc
	 *            the userSvc to set
	 */
	public void setUserSvc(SysUserService userSvc) {
		this.userSvc = userSvc;
	}

	/**
	 * Reads "node" and falls back to "id" when it is absent, so both parameter names work. Users
	 * come first as leaves, then child organisations as expandable nodes, so 2 users and 1 org
	 * give "[{user1},{user2},{org1}]".
	 */
	public String getOrgUserTree() throws Exception {
		HttpServletResponse response = getResponse();
		HttpServletRequest request = getRequest();
		String nid = request.getParameter("node");
		if (nid == null) {
			nid = request.getParameter("id");
		}
		List<SysOrg> orgList = orgSvc.getOrgsByPid(nid);// 得到下级机构信息
		// 查找部分机构用户
		List<SysUser> userList = userSvc.getUserListByOrgId(nid);// 得到下级用户信息
		StringBuilder json = new StringBuilder();
		json.append("[");
		// json串的组织，注意每个信息行之间用","隔开，以及最后一行末尾不能有","
		for (int i = 0; i < userList.size(); i++) {
			SysUser user = userList.get(i);
			json.append("{id:'");
			json.append(user.getUserId());
			json.append("',text:'");
			json.append(JSONSerializer.escapeJs(user.getName()));
			json.append("',iconSkin: 'icon25");
			json.append("',leaf: true}");
			if (i < userList.size() - 1) {
				json.append(",");
			}
		}
		// The comma between the two groups is added only when both are non-empty, so 0 users and 3
		// orgs start directly with the first org.
		if (userList.size() > 0 && orgList.size() > 0) {
			json.append(",");
		}
		for (int i = 0; i < orgList.size(); i++) {
			SysOrg org = orgList.get(i);
			json.append("{id:'");
			json.append(org.getOrgId());
			json.append("',text:'");
			json.append(JSONSerializer.escapeJs(org.getName()));
			json.append("',leaf: false");
			json.append(",iconCls: 'icon43");
			json.append("',isParent: true}");
			if (i < orgList.size() - 1) {
				json.append(",");
			}
		}
		json.append("]");
		// The encoding is set before getWriter is called so that the writer encodes the Chinese
		// names as UTF-8; returning null tells Struts to execute no result.
		response.setCharacterEncoding("UTF-8");
		response.getWriter().print(json.toString());
		return null;
	}

	/**
	 * 获取律师所属机构树
	 */
	public String getOrgLawyerTree() throws Exception {
		HttpServletResponse response = getResponse();
		HttpServletRequest request = getRequest();
		String nid = request.getParameter("node");
		if (nid == null) {
			nid = request.getParameter("id");
		}
		List<SysOrg> orgList = orgSvc.getOrgsByPid(nid);// 得到下级机构信息
		// 查找部分机构用户
		List<LawLawyer> lawyerList = userSvc.getLawLawyerByOrgId(nid);// 得到下级用户信息
		StringBuilder json = new StringBuilder();
		json.append("[");
		// json串的组织，注意每个信息行之间用","隔开，以及最后一行末尾不能有","
		for (int i = 0; i < lawyerList.size(); i++) {
			LawLawyer lawyer = lawyerList.get(i);
			json.append("{id:'");
			json.append(lawyer.getLawyerId());
			json.append("',text:'");
			json.append(JSONSerializer.escapeJs(lawyer.getName()));
			json.append("',iconSkin: 'icon25");
			json.append("',leaf: true}");
			if (i < lawyerList.size() - 1) {
				json.append(",");
			}
		}
		if (lawyerList.size() > 0 && orgList.size() > 0) {
			json.append(",");
		}
		for (int i = 0; i < orgList.size(); i++) {
			SysOrg org = orgList.get(i);
			json.append("{id:'");
			json.append(org.getOrgId());
			json.append("',text:'");
			json.append(JSONSerializer.escapeJs(org.getName()));
			json.append("',leaf: false");
			json.append(",iconCls: 'icon43");
			json.append("',isParent: true}");
			if (i < orgList.size() - 1) {
				json.append(",");
			}
		}
		json.append("]");
		response.setCharacterEncoding("UTF-8");
		response.getWriter().print(json.toString());
		return null;
	}

	/**
	 * 获取搜索到的用户
	 */
	public void getSearchUserTree() throws Exception {
		String kw = getRequest().getParameter("kw");
		if (kw != null) {
			kw = kw.trim();
		}
		if (ObjectUtils.notNullAndEmpty(kw)) {
			List<SysUser> userList = userSvc.findUser(kw);
			StringBuilder json = new StringBuilder();
			json.append('[');
			for (SysUser user : userList) {
				json.append("{id:'");
				json.append(user.getUserId());
				json.append("',text:'");
				json.append(JSONSerializer.escapeJs(user.getName()));
				json.append("',iconCls: 'icon25");
				// Each entry ends with a comma, and deleteLastComma strips the final one after the
				// loop, so an empty result still yields "[]".
				json.append("',leaf: true},");
			}
			JSONSerializer.deleteLastComma(json);
			json.append(']');
			writeJSON(json);
		} else {
			writeJSON("[]");
		}
	}

	/**
	 * Lists only child organisations, each flagged isParent so the client offers to expand it even
	 * before its children are loaded.
	 */
	public String getOrgTree() throws Exception {
		HttpServletResponse response = ServletActionContext.getResponse();
		String pid = getRequest().getParameter("node");
		if (pid == null) {
			pid = getRequest().getParameter("id");
		}
		List<SysOrg> orgList = orgSvc.getOrgsByPid(pid);
		StringBuilder json = new StringBuilder();
		json.append("[");
		for (int i = 0; i < orgList.size(); i++) {
			SysOrg org = orgList.get(i);
			json.append("{id:'");
			json.append(org.getOrgId());
			json.append("',text:'");
			json.append(JSONSerializer.escapeJs(org.getName()));
			json.append("',isParent:true");
			json.append(",leaf: false}");
			if (i < orgList.size() - 1) {
				json.append(",");
			}
		}
		json.append("]");
		response.setCharacterEncoding("UTF-8");
		response.getWriter().print(json.toString());
		return null;
	}

	/**
	 * 获取机构用户树
	 */
	public String getUserTree() throws Exception {
		StringBuilder json = new StringBuilder();
		HttpServletResponse response = getResponse();
		List<SysOrg> orgList = new ArrayList<SysOrg>();
		List<SysUser> userList = new ArrayList<SysUser>();
		SysUser sysUser = (SysUser) getRequest().getSession().getAttribute("user");
		json.append("[");
		if (sysUser != null
				&& sysUser.getUserId().equals(sysUser.getSysOrg().getLeader())) {
			// A node id starting with "xnode" is the client's synthetic root, which is mapped to
			// the leader's own organisation; any other value is used directly as an org id.
			if (getRequest().getParameter("node").startsWith("xnode")) {
				orgList = orgSvc.getOrgsByPid(sysUser.getSysOrg().getOrgId());// 得到下级机构信息
				userList = userSvc.getUserListByOrgId(sysUser.getSysOrg()
						.getOrgId());// 得到下级用户信息
			} else {
				orgList = orgSvc.getOrgsByPid(getRequest().getParameter("node"));
				userList = userSvc.getUserListByOrgId(getRequest().getParameter(
						"node"));
			}
			for (int i = 0; i < userList.size(); i++) {
				SysUser user = userList.get(i);
				// The span is appended after the escaping step, so its markup reaches the client
				// unescaped; user "u7" gets an empty red span with id "u7_reportId" for the page
				// to fill later.
				json.append("{id:'")
						.append(user.getUserId())
						.append("',text:'")
						.append(JSONSerializer.escapeJs(user.getName()))
						.append("<span style=color:red id=").append(
								user.getUserId() + "_reportId")
						.append("></span>").append("',leaf: true}");
				if (i < userList.size() - 1) {
					json.append(",");
				}
			}
			if (userList.size() > 0 && orgList.size() > 0) {
				json.append(",");
			}
			for (int i = 0; i < orgList.size(); i++) {
				SysOrg org = orgList.get(i);
				json.append("{id:'");
				json.append(org.getOrgId());
				json.append("',text:'");
				json.append(JSONSerializer.escapeJs(org.getName()));
				json.append("',leaf: false}");
				if (i < orgList.size() - 1) {
					json.append(",");
				}
			}
		}
		json.append("]");
		response.setCharacterEncoding("UTF-8");
		response.getWriter().print(json.toString());
		return null;
	}

	/**
	 * "#" marks the root request and is replaced by a fixed root organisation id; any other node
	 * value is used as the org id.
	 */
	public String getOrgLeaderTree() throws Exception {
		HttpServletResponse response = ServletActionContext.getResponse();
		SysOrg sysOrg = null;
		List<SysOrg> orgList = null;
		if ("#".equals(getRequest().getParameter("node"))) {
			sysOrg = orgSvc.getOrg("402881852b9e2de1012b9e2e217b0001");// 根节点的ID
			orgList = orgSvc.getOrgsByPid("402881852b9e2de1012b9e2e217b0001");// 根节点子节点
		} else {
			sysOrg = orgSvc.getOrg(getRequest().getParameter("node"));
			orgList = orgSvc.getOrgsByPid(getRequest().getParameter("node"));
		}
		StringBuilder json = new StringBuilder();
		json.append("[");
		// The leader is shown as a leaf ahead of the sub-organisations only when the leader field
		// is non-empty; the name comes from a separate user lookup.
		if (sysOrg.getLeader() != null && !"".equals(sysOrg.getLeader())) {
			json.append("{id:'");
			json.append(sysOrg.getLeader());
			json.append("',text:'");
			json.append(JSONSerializer.escapeJs(userSvc.getUser(sysOrg.getLeader()).getName()));
			json.append("',leaf:true}");
		}
		if (orgList.size() > 0) {
			// 只有已输出领导节点时才需要分隔符
			if (json.length() > 1) {
				json.append(",");
			}
			for (int i = 0; i < orgList.size(); i++) {
				SysOrg org = orgList.get(i);
				json.append("{id:'");
				json.append(org.getOrgId());
				json.append("',text:'");
				json.append(JSONSerializer.escapeJs(org.getName()));
				json.append("',leaf: false}");
				if (i < orgList.size() - 1) {
					json.append(",");
				}
			}
		}
		json.append("]");
		response.setCharacterEncoding("UTF-8");
		response.getWriter().print(json.toString());
		return null;
	}

	/**
	 * Because a HashMap is used, the option order is not kept, and two offices sharing an id leave
	 * only the last name.
	 */
	public String getOfficeSelect() throws Exception {
		List<SysOffice> officeList = officeSvc.list();
		SysOffice off = null;
		Map<String, String> selMap = new HashMap<String, String>();
		for (int i = 0; i < officeList.size(); i++) {
			off = officeList.get(i);
			selMap.put(off.getOfficeId(), off.getName());
		}
		getRequest().setAttribute("selMap", selMap);
		return "select";
	}

	/**
	 * Builds the same id-to-name map as getOfficeSelect, but from all roles.
	 */
	public String getRoleSelect() throws Exception {
		List<SysRole> roleList = roleSvc.getRoles();
		Map<String, String> selMap = new HashMap<String, String>();
		for (SysRole sysRole : roleList) {
			selMap.put(sysRole.getRoleId(), sysRole.getName());
		}
		getRequest().setAttribute("selMap", selMap);
		return "select";
	}

	/**
	 * Labels each role under "name" rather than "text", unlike the other trees, so its client must
	 * read that key.
	 */
	public String getRoleTree() throws Exception {
		HttpServletResponse response = ServletActionContext.getResponse();
		List<SysRole> roleList = roleSvc.getRoles();
		StringBuilder json = new StringBuilder();
		json.append("[");
		for (int i = 0; i < roleList.size(); i++) {
			SysRole role = roleList.get(i);
			json.append("{id:'");
			json.append(role.getRoleId());
			json.append("',name:'");
			json.append(JSONSerializer.escapeJs(role.getName()));
			json.append("'}");
			if (i < roleList.size() - 1) {
				json.append(",");
			}
		}
		json.append("]");
		response.setCharacterEncoding("UTF-8");
		response.getWriter().print(json.toString());
		return null;
	}

	/**
	 * An empty "id" returns every role as an expandable parent; any other value is taken as a role
	 * id and returns that role's users as leaves, so the tree is two levels deep.
	 */
	public void getRoleUserTree() throws Exception {
		String nid = getRequest().getParameter("id");
		StringBuilder json = new StringBuilder();
		json.append("[");
		if (ObjectUtils.isNullOrEmpty(nid)) {
			List<SysRole> roleList = roleSvc.getRoles();
			for (int i = 0; i < roleList.size(); i++) {
				SysRole role = roleList.get(i);
				json.append("{id:'");
				json.append(role.getRoleId());
				json.append("',text:'");
				json.append(JSONSerializer.escapeJs(role.getName()));
				json.append("',iconCls:'icon121'");
				json.append(",isParent:true");
				json.append(",leaf:false");
				json.append("},");
			}
		} else {
			List<SysUser> userList = userSvc.getUserListByRole(nid);
			for (int i = 0; i < userList.size(); i++) {
				SysUser user = userList.get(i);
				json.append("{id:'");
				json.append(user.getUserId());
				json.append("',text:'");
				json.append(JSONSerializer.escapeJs(user.getName()));
				json.append("',iconCls: 'icon25");
				json.append("',leaf: true},");
			}
		}
		// Both branches leave a trailing comma after the last entry, which is removed here before
		// the closing bracket.
		JSONSerializer.deleteLastComma(json);
		json.append(']');
		writeJSON(json);
	}

	/**
	 * Returns only the result name; the matching view is chosen by the action mapping.
	 */
	public String toTreeSelect() {
		return "treeSelect";
	}

	public String toUserSelect() {
		return "userSelect";
	}
}
