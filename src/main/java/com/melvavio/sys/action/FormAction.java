/*
 * Serves tree data of modules and their forms, and create, read, update and delete for SysForm
 * records. Responses are hand-built JavaScript object literals with unquoted keys and
 * single-quoted values. Names and descriptions pass through escapeJs, while ids and icons are
 * written as they are. Each handler writes to the response itself and returns null, so no view is
 * rendered.
 */
package com.melvavio.sys.action;

import com.melvavio.base.BaseAction;
import com.melvavio.sys.pojo.SysForm;
import com.melvavio.sys.pojo.SysModule;
import com.melvavio.sys.service.SysFormService;
import com.melvavio.sys.service.SysModuleService;
import com.melvavio.util.JSONSerializer;
import com.opensymphony.xwork2.ModelDriven;

import java.util.List;

import javax.servlet.http.HttpServletResponse;

import org.apache.struts2.ServletActionContext;

public class FormAction extends BaseAction implements ModelDriven<SysForm> {

	private SysForm model = new SysForm();
	
	private SysFormService formSvc = null;
	
	private SysModuleService moduleSvc = null;
	
	/**
	 * Bound from the request; addOrUpdata uses it to tie the saved form to its module.
	 */
	private String moduleId;

	public void setFormSvc(SysFormService formSvc) {
		this.formSvc = formSvc;
	}
	
	public String getModuleId() {
		return moduleId;
	}

	public void setModuleId(String moduleId) {
		this.moduleId = moduleId;
	}

	public void setModuleSvc(SysModuleService moduleSvc) {
		this.moduleSvc = moduleSvc;
	}

	@Override
	public SysForm getModel() {
		return model;
	}

	public String toForm() throws Exception{
		return "toForm";
	}
	
	/**
	 * A "node" of "#" is the tree root and returns every module as a branch node. Any other value
	 * is treated as a module id and returns that module's forms as leaf nodes.
	 */
	public String getFormList() throws Exception {
		HttpServletResponse response = ServletActionContext.getResponse();

		String node = getRequest().getParameter("node");
		if ("#".equals(node)) {
			List<SysModule> moduleList = moduleSvc.getAllModules();

			StringBuilder json = new StringBuilder();
			json.append("[");

			for (int i = 0; i < moduleList.size(); i++) {
				SysModule module = moduleList.get(i);
				json.append("{id: '").append(module.getModuleId())
						.append("',text: '").append(JSONSerializer.escapeJs(module.getName()))
						.append("',iconCls: '").append(module.getIcon())
						.append("'}");
				// Separators go only between items, e.g. three modules give two commas.
				if (i < moduleList.size() - 1) {
					json.append(",");
				}
			}

			json.append("]");
			response.setCharacterEncoding("UTF-8");
			response.getWriter().write(json.toString());
		} else {
			List<SysForm> formList = formSvc.getFormList(node);
			
			StringBuilder json = new StringBuilder();
			json.append("[");

			for (int i = 0; i < formList.size(); i++) {
				SysForm form = formList.get(i);
				json.append("{id:'")
						.append(form.getFormId())
						.append("',leaf: true")
						.append(",text:'")
						.append(JSONSerializer.escapeJs(form.getName()))
						.append("'}");
				if (i < formList.size() - 1) {
					json.append(",");
				}
			}

			json.append("]");
			response.setCharacterEncoding("UTF-8");
			response.getWriter().write(json.toString());

		}
		return null;
	}

	/**
	 * Nothing is written without a non-empty formId. An id with no stored form writes an empty
	 * body. A found form must have a SysModule, whose name and id are read.
	 */
	public String getForm() throws Exception {
		if (getModel().getFormId() != null
				&& !"".equals(getModel().getFormId())) {
			HttpServletResponse response = this.getResponse();
			SysForm form = formSvc.getForm(getModel().getFormId());
			StringBuilder json = new StringBuilder();
			if(form!=null){	
				json.append("{");
	
				json.append("formId:'");
				json.append(form.getFormId());
	
				json.append("',");
				json.append("name:'");
				json.append(JSONSerializer.escapeJs(form.getName()));
	
				json.append("',");
				json.append("target:'");
				json.append(JSONSerializer.escapeJs(form.getTarget()));
	
				json.append("',");
				json.append("moduleName:'");
				json.append(JSONSerializer.escapeJs(form.getSysModule().getName()));
	
				json.append("',");
				json.append("moduleId:'");
				json.append(form.getSysModule().getModuleId());
	
				json.append("',");
				json.append("description:'");
				json.append(JSONSerializer.escapeJs(form.getDescription()));
	
				json.append("'}");

			}
			response.setCharacterEncoding("UTF-8");
			response.getWriter().write(json.toString());

		}
		return null;
	}

	/**
	 * A SysModule holding only moduleId links the form to its module. A non-empty formId means
	 * edit. Otherwise the form is added and the model is echoed back as serialized by
	 * JSONSerializer after addForm.
	 */
	public String addOrUpdata() throws Exception {
		SysModule sysModule = new SysModule();
		sysModule.setModuleId(this.getModuleId());
		model.setSysModule(sysModule);
		
		if (model.getFormId() != null && !"".equals(model.getFormId())) {

			formSvc.editForm(model);
		
		} else {

			formSvc.addForm(model);
			getResponse().setCharacterEncoding("UTF-8");
			getResponse().getWriter().write(JSONSerializer.serialize(model));
		}
		return null;
	}

	public String delForm() throws Exception {
		
		formSvc.delForm(model.getFormId());

		return null;
	}
}
