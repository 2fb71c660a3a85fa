/*
 * Serves desktop items as Struts2 actions. Request parameters bind onto the shared model, each
 * method calls SysDesktopItemService, and the result is written as JSON straight to the response.
 * Those methods return null so no view renders, while toDesk and deskShow return a named result
 * instead. getMyDesk keeps only the items GlobalAuthority accepts for the current user's roles.
 */
package com.melvavio.sys.action;

import com.melvavio.base.BaseAction;
import com.melvavio.sys.authorized.GlobalAuthority;
import com.melvavio.sys.pojo.SysDeskTopItem;
import com.melvavio.sys.pojo.SysRole;
import com.melvavio.sys.pojo.SysUser;
import com.melvavio.sys.service.SysDesktopItemService;
import com.melvavio.util.JSONSerializer;
import com.opensymphony.xwork2.ModelDriven;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class DesktopItemAction extends BaseAction implements
		ModelDriven<SysDeskTopItem> {
	/**
	 * Returned by getModel, so Struts2 binds request parameters onto this instance before an
	 * action method runs; getDesk then replaces it with the loaded item.
	 */
	private SysDeskTopItem model = new SysDeskTopItem();
	private SysDesktopItemService desktopItemSvc = null;

	public void setDesktopItemSvc(SysDesktopItemService desktopItemSvc) {
		this.desktopItemSvc = desktopItemSvc;
	}

	@Override
	public SysDeskTopItem getModel() {
		return this.model;
	}

	public String toDesk() throws Exception {

		return "toDesk";
	}

	public String getDesktopItemList() throws Exception {
		List<SysDeskTopItem> deskList = desktopItemSvc.list();
		StringBuilder json = new StringBuilder();

		json.append("[");
		// Builds an array of tree nodes: for two items the output is
		// [{...,id:..,text:..,leaf:true},{...}], with a comma only between entries.
		for (int i = 0; i < deskList.size(); i++) {
			String leaf = "true";
			SysDeskTopItem desk = deskList.get(i);
			json.append(JSONSerializer.serialize(desk));
			// Removes the last character of the serialized item so that the id, text and leaf
			// fields land inside the same object; the brace is appended again below.
			json.deleteCharAt(json.length() - 1);
			json.append(",id:");
			json.append(JSONSerializer.serialize(desk.getDeskTopItemId()));
			json.append(",text:");
			json.append(JSONSerializer.serialize(desk.getTitle()));
			json.append(",leaf:");
			json.append(leaf);
			json.append("}");
			if (i < deskList.size() - 1) {
				json.append(",");
			}
		}
		json.append("]");
		this.getResponse().setCharacterEncoding("UTF-8");
		this.getResponse().getWriter().write(json.toString());
		return null;
	}

	public void getMyDesk() throws Exception {
		SysUser user = this.getCurrentUser();
		// Stays null when no user is logged in and is passed to the check as null.
		Set<SysRole> roles = null;
		if (user != null) {
			roles = user.getSysRoles();
		}
		List<SysDeskTopItem> deskList = desktopItemSvc.getDeskList();
		List<SysDeskTopItem> list = new ArrayList<SysDeskTopItem>();
		StringBuilder json = new StringBuilder();
		for (int i = 0; i < deskList.size(); i++) {

			SysDeskTopItem desk = deskList.get(i);
			if (GlobalAuthority.getInstance().validateDesktopItem(roles, desk)) {
				list.add(desk);
			}
		}
		json.append(JSONSerializer.serialize(list));
		this.getResponse().setCharacterEncoding("UTF-8");
		this.getResponse().getWriter().write(json.toString());
	}

	public String getDesk() throws Exception {
		model = desktopItemSvc.getDesk(model);
		StringBuilder json = new StringBuilder();
		json.append(JSONSerializer.serialize(model));
		this.getResponse().setCharacterEncoding("UTF-8");
		this.getResponse().getWriter().write(json.toString());
		return null;
	}

	public String addOrUpdata() throws Exception {
		// A null or empty id means a new item, and only that branch writes the saved model back;
		// an edit sends an empty response.
		if (model.getDeskTopItemId() == null
				|| "".equals(model.getDeskTopItemId())) {
			desktopItemSvc.addDesk(model);
			this.getResponse().setCharacterEncoding("UTF-8");
			this.getResponse().getWriter()
					.write(JSONSerializer.serialize(model));
		} else {
			desktopItemSvc.editDesk(model);
		}
		return null;
	}

	public String delDesk() throws Exception {
		desktopItemSvc.deleteDesk(model);
		return null;
	}

	public String deskShow() throws Exception {
		// The role-based desktop content for the current user goes into the request attribute
		// "data" for the deskShow result.
		List[] data = desktopItemSvc.getDeskContentByRole(this.getCurrentUser());
		this.getRequest().setAttribute("data", data);
		return "deskShow";
	}
}
