/*
 * Create, read, update and delete, plus paged JSON listing, for SysAction records that belong to a
 * form. The formId is bound from the request beside the ModelDriven model. Each action is linked
 * to its form through a SysForm carrying only that id.
 */
package com.melvavio.sys.action;

import com.melvavio.base.BaseAction;
import com.melvavio.sys.pojo.SysAction;
import com.melvavio.sys.pojo.SysForm;
import com.melvavio.sys.service.SysActionService;
import com.melvavio.util.JSONSerializer;
import com.opensymphony.xwork2.ModelDriven;

import java.util.List;

import javax.servlet.http.HttpServletResponse;

import org.apache.struts2.ServletActionContext;

public class FunAction extends BaseAction implements ModelDriven<SysAction> {

	private SysActionService actionSvc = null;

	public void setActionSvc(SysActionService actionSvc) {
		this.actionSvc = actionSvc;
	}

	private SysAction model = new SysAction();

	private String formId;

	public String getFormId() {
		return formId;
	}

	public void setFormId(String formId) {
		this.formId = formId;
	}

	/**
	 * Lets the bound SysAction be replaced; getAction also swaps it for the stored record.
	 */
	public void setModel(SysAction model) {
		this.model = model;
	}

	public SysAction getModel() {

		return model;
	}

	/**
	 * Writes {totalProperty:n,root:[...]}, where the count covers every action of the form and the
	 * list is one page chosen by "start" and "limit". callback, description and seqNo go through
	 * serialize, so they appear as JSON values. Names, icon and key are escaped and single-quoted,
	 * while actionId, isAuthorized and type are written as they are. Each action must have a
	 * SysForm, whose name is read.
	 */
	public String getActionList() throws Exception {
		HttpServletResponse response = ServletActionContext.getResponse();

		int totalProperty = actionSvc.rowCountByFormId(this.getFormId());

		List<SysAction> list = actionSvc.listByFormId(this.getFormId(), Integer
				.parseInt(this.getRequest().getParameter("start")), Integer
				.parseInt(this.getRequest().getParameter("limit")));

		StringBuilder json = new StringBuilder();
		json.append("{totalProperty:");
		json.append(totalProperty);
		json.append(",root:[");

		for (int i = 0; i < list.size(); i++) {
			SysAction action = list.get(i);
			json.append("{actionId:'").append(action.getActionId()).append(
					"',name:'").append(JSONSerializer.escapeJs(action.getName())).append("',formName:'")
					.append(JSONSerializer.escapeJs(action.getSysForm().getName())).append(
							"',callback:").append(
							JSONSerializer.serialize(action.getCallback())).append(
							",description:").append(
									JSONSerializer.serialize(action.getDescription()))
					.append(",icon:'").append(JSONSerializer.escapeJs(action.getIcon())).append("',key:'").append(
							JSONSerializer.escapeJs(action.getKey())).append("',isAuthorized:'").append(
							action.getIsAuthorized()).append("',type:'").append(
							action.getType()).append("',seqNo:").append(
							JSONSerializer.serialize(action.getSeqNo())).append("}");
			if (i < list.size() - 1)
				json.append(",");
		}

		json.append("]}");
		response.setCharacterEncoding("UTF-8");
		response.getWriter().write(json.toString());

		return null;
	}

	/**
	 * A non-empty actionId means edit; otherwise the action is added under the form given by
	 * formId.
	 */
	public void addOrUpdata() throws Exception {
		SysForm sysForm = new SysForm();
		sysForm.setFormId(this.getFormId());
		model.setSysForm(sysForm);
		if (model.getActionId() != null && !"".equals(model.getActionId())) {
			actionSvc.editAction(model);
		} else {
			actionSvc.addAction(model);
		}
	}

	public void delAction() throws Exception {
		actionSvc.deleteAction(model.getActionId());
	}

	/**
	 * Loads the stored action by the bound actionId and makes it the model, so later getModel
	 * calls return the loaded record.
	 */
	public SysAction getAction() throws Exception {
		model = actionSvc.getAction(model.getActionId());

		return model;
	}

}
