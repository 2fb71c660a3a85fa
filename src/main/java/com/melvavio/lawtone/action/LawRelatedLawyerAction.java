/*
 * Removes one lawyer from a case by passing the `relatedLawyerId` bound onto the model from the
 * request to `relatedSvc.delete`. The method is void, so no result view follows and nothing is
 * written to the response.
 */
package com.melvavio.lawtone.action;

import com.melvavio.base.BaseAction;
import com.melvavio.lawtone.pojo.LawRelatedLawyer;
import com.melvavio.lawtone.service.LawRelatedLawyerService;
import com.opensymphony.xwork2.ModelDriven;

/**
 * 相关律师关联Action
 */
@SuppressWarnings("serial")
public class LawRelatedLawyerAction extends BaseAction implements ModelDriven<LawRelatedLawyer>{
	
	private LawRelatedLawyerService relatedSvc = null;
	private LawRelatedLawyer model = new LawRelatedLawyer();
	
	public LawRelatedLawyer getModel() {
		return model;
	}
	public void setRelatedSvc(LawRelatedLawyerService relatedSvc) {
		this.relatedSvc = relatedSvc;
	}
	/**
	 * 功能：删除一个案件相关律师
	 * @throws Exception
	 */
	public void delete() throws Exception {
		relatedSvc.delete(model.getRelatedLawyerId());
	}
}
