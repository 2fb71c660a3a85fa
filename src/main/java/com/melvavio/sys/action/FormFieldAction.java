/*
 * Saves form-field definitions for a form design. It loads the design named by "formDesignId" and
 * passes the whole request to the field service, together with the design and the "tableLen" table
 * count. The field, design and table services are injected by setters.
 */
package com.melvavio.sys.action;

import com.melvavio.base.BaseAction;
import com.melvavio.sys.pojo.SysFormDesign;
import com.melvavio.sys.pojo.SysFormField;
import com.melvavio.sys.service.SysFormDesignService;
import com.melvavio.sys.service.SysFormFieldService;
import com.melvavio.sys.service.SysFormTableService;
import com.opensymphony.xwork2.ModelDriven;

import javax.servlet.http.HttpServletRequest;

public class FormFieldAction extends BaseAction implements ModelDriven<SysFormField>{
	
	private SysFormField model = new SysFormField();
	
	private SysFormDesignService formDesignSvc = null;
	
	private SysFormFieldService formFieldSvc = null;
	
	private SysFormTableService formTableSvc = null;

	/**
	 * The design must exist, since its status is read directly. Status "1" updates the existing
	 * fields. Otherwise a "tableLen" of "0" saves nothing, and any other value creates fields.
	 */
	public void save() throws Exception {
		HttpServletRequest request = getRequest();
		String tableLen = request.getParameter("tableLen");
		String formDesignId = request.getParameter("formDesignId");
		SysFormDesign formDesign = formDesignSvc.getFormDesign(formDesignId);
		if("1".equals(formDesign.getStatus())){
			formFieldSvc.update(request,formDesign);
		}else{
			if("0".equals(tableLen)) return;
			formFieldSvc.save(request,formDesign,tableLen);
		}
	}
	
	public void setFormTableSvc(SysFormTableService formTableSvc) {
		this.formTableSvc = formTableSvc;
	}

	public void setFormFieldSvc(SysFormFieldService formFieldSvc) {
		this.formFieldSvc = formFieldSvc;
	}

	public void setFormDesignSvc(SysFormDesignService formDesignSvc) {
		this.formDesignSvc = formDesignSvc;
	}

	public SysFormField getModel(){
		return model;
	}

}
