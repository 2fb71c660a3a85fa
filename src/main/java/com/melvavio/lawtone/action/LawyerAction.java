/*
 * Supplies a lawyer picker: getLawyerSelect maps each lawyer id to its name for the select view.
 */
package com.melvavio.lawtone.action;

import com.melvavio.base.BaseAction;
import com.melvavio.lawtone.pojo.LawLawyer;
import com.melvavio.lawtone.service.LawyerService;
import com.opensymphony.xwork2.ModelDriven;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 律师管理
 */
public class LawyerAction extends BaseAction implements ModelDriven<LawLawyer> {
	/**
	 * Bound from request parameters through getModel; getLawyerSelect does not read it.
	 */
	private LawLawyer model = new LawLawyer();
	private LawyerService lawyerSvc = null;

	@Override
	public LawLawyer getModel() {
		return model;
	}

	public void setLawyerSvc(LawyerService lawyerSvc) {
		this.lawyerSvc = lawyerSvc;
	}
	
	/**
	 * The HashMap keeps no order, and a repeated lawyer id keeps the last name seen.
	 */
	public String getLawyerSelect() throws Exception {
		List<LawLawyer> lawyerList = (List<LawLawyer>)lawyerSvc.getAllLawyer();
		Map<String, String> selMap = new HashMap<String, String>();
		for (LawLawyer lawyer : lawyerList) {
			selMap.put(lawyer.getLawyerId(), lawyer.getName());
		}
		getRequest().setAttribute("selMap", selMap);
		return "select";
	}
}
