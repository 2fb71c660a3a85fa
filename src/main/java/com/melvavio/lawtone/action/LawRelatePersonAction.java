/*
 * Deletes one related-person record using the `relateId` that ModelDriven binding places on the
 * model from the request. The method returns nothing, so no view is rendered and the caller sees
 * only the effect of `relatePersonSvc.delete`.
 */
package com.melvavio.lawtone.action;

import com.melvavio.base.BaseAction;
import com.melvavio.lawtone.pojo.LawRelatePerson;
import com.melvavio.lawtone.service.LawRelatePersonService;
import com.opensymphony.xwork2.ModelDriven;

/**
 * 相关人信息Action
 */
@SuppressWarnings("serial")
public class LawRelatePersonAction extends BaseAction implements ModelDriven<LawRelatePerson>{
	
	private LawRelatePersonService relatePersonSvc = null;
	private LawRelatePerson model = new LawRelatePerson();
	
	public LawRelatePerson getModel() {
		return model;
	}
	
	public void setRelatePersonSvc(LawRelatePersonService relatePersonSvc) {
		this.relatePersonSvc = relatePersonSvc;
	}
	
	/**
	 * 功能：删除一条相关人信息记录
	 * @throws Exception
	 */
	public void delete() throws Exception {
		relatePersonSvc.delete(model.getRelateId());
	}
}
