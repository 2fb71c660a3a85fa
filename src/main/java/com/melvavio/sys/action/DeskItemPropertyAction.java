/*
 * Struts action that manages the properties attached to a desktop item. deskTopItemId comes from a
 * request parameter and serves as the foreign key, while the SysDeskItemProperty model carries the
 * property itself. Handlers call SysDeskitemPropertyService and either write JSON straight to the
 * response or only save or delete.
 */
package com.melvavio.sys.action;

import com.melvavio.base.BaseAction;
import com.melvavio.sys.pojo.SysDeskItemProperty;
import com.melvavio.sys.pojo.SysDeskTopItem;
import com.melvavio.sys.service.SysDeskitemPropertyService;
import com.melvavio.util.JSONSerializer;
import com.opensymphony.xwork2.ModelDriven;

import java.util.List;

public class DeskItemPropertyAction extends BaseAction implements
		ModelDriven<SysDeskItemProperty> {

	private SysDeskItemProperty model = new SysDeskItemProperty();
	private SysDeskitemPropertyService deskitemPropertySvc = null;
	/**
	 * Id of the owning desktop item, set by the framework from the request.
	 */
	private String deskTopItemId;

	public void setDeskitemPropertySvc(
			SysDeskitemPropertyService deskitemPropertySvc) {
		this.deskitemPropertySvc = deskitemPropertySvc;
	}

	public String getDeskTopItemId() {
		return deskTopItemId;
	}

	public void setDeskTopItemId(String deskTopItemId) {
		this.deskTopItemId = deskTopItemId;
	}

	public void setModel(SysDeskItemProperty model) {
		this.model = model;
	}

	public SysDeskItemProperty getModel() {
		return model;
	}

	public String getPropertyList() throws Exception {
        // 因为这里获取属性时 需要根据外键去获取属性列表 
		int totalProperty = this.deskitemPropertySvc.rowCountByDeskId(getDeskTopItemId());
		// Count and page are two service calls on the same item id. start and limit must be
		// present and numeric, or parseInt throws NumberFormatException. The reply looks like
		// {totalProperty:12,root:[...]}.
		List<SysDeskItemProperty> list = this.deskitemPropertySvc.listByDeskId(
				getDeskTopItemId(), Integer.parseInt(this.getRequest().getParameter("start")),
				Integer.parseInt(this.getRequest().getParameter("limit")));

		StringBuilder json = new StringBuilder();

		json.append("{totalProperty:");
		json.append(totalProperty);
		json.append(",root:");

		json.append(JSONSerializer.serialize(list));
		json.append("}");

		this.getResponse().setCharacterEncoding("UTF-8");
		this.getResponse().getWriter().write(json.toString());

		return null;
	}
    
	public String getProperty() throws Exception {
		SysDeskItemProperty property = this.deskitemPropertySvc.getProperty(this.model);
		this.getResponse().setCharacterEncoding("UTF-8");
		this.getResponse().getWriter().write(JSONSerializer.serialize(property));
		return null;
	}

	public void addOrUpdata() throws Exception {
		// 先处理外键的问题
     SysDeskTopItem desktop = new SysDeskTopItem();
     // The stub item gets only its id, which is enough to link the property to its item.
     desktop.setDeskTopItemId(getDeskTopItemId());
     model.setDesktopItem(desktop);
        // A null or empty property id means insert; otherwise the existing property is edited.
        if (this.model.getDeskItemPropertyId() == null || "".equals(this.model.getDeskItemPropertyId())) {
        	this.deskitemPropertySvc.addProperty(this.model);        	
        } else {
        	this.deskitemPropertySvc.editProperty(this.model);
        }

	}
	
	public void delProperty() throws Exception {
		this.deskitemPropertySvc.deleteProperty(this.model);
	}

}
