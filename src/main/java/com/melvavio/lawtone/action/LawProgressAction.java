/*
 * Manages the progress entries of one case. `getProcessList` binds the `caseId` parameter into the
 * filter model, publishes whether the current user may use the page's buttons, and pages the
 * matching entries. `save` ties a posted entry to its case the same way. `getBaseProgress` writes
 * one entry as JSON. `delete` removes an entry by id, and `leadTo` hands three raw parameters to
 * the service.
 */
package com.melvavio.lawtone.action;

import com.melvavio.base.BaseAction;
import com.melvavio.lawtone.pojo.LawCase;
import com.melvavio.lawtone.pojo.LawProgress;
import com.melvavio.lawtone.service.LawCaseService;
import com.melvavio.lawtone.service.LawProgressService;
import com.melvavio.sys.service.SysDictService;
import com.melvavio.util.JSONSerializer;
import com.melvavio.util.Page;
import com.melvavio.util.Search;
import com.opensymphony.xwork2.ModelDriven;

import java.util.List;

import javax.servlet.http.HttpServletRequest;

/**
 * 进度表Action
 */
@SuppressWarnings("serial")
public class LawProgressAction extends BaseAction implements ModelDriven<LawProgress>{
	
	private LawProgress model = new LawProgress();
	private LawProgressService progressSvc = null;
	private SysDictService dictSvc = null;
	private LawCaseService caseSvc =null;


	public LawProgress getModel() {
		return model;
	}
	public void setProgressSvc(LawProgressService progressSvc) {
		this.progressSvc = progressSvc;
	}
	public void setDictSvc(SysDictService dictSvc) {
		this.dictSvc = dictSvc;
	}
	public void setCaseSvc(LawCaseService caseSvc) {
		this.caseSvc = caseSvc;
	}
	/**
	 * 功能：获得案件进度列表
	 * @return
	 * @throws Exception
	 */
	public String getProcessList() throws Exception{
		HttpServletRequest request = getRequest();
		String caseId=request.getParameter("caseId");
		// `buttonFlag` comes from `caseSvc.isTagRole` for this case and the current user's id; the
		// list page receives it as a request attribute.
		boolean buttonFlag=caseSvc.isTagRole(caseId, getCurrentUser().getUserId());
		request.setAttribute("buttonFlag", buttonFlag);
		// A `LawCase` holding only the id is attached to the model so the case id reaches
		// `getCount` and `getList` inside the filter.
		LawCase cases=new LawCase();
		cases.setCaseId(caseId);
		model.setLawCase(cases);
		Search.searchEncoding(model);
		int rowCount=progressSvc.getCount(model);
		Page page=new Page(getRequest(), rowCount,pageSize);
		// The offset is `(pageNo-1)*pageSize`; for example, page 2 with a page size of 10 starts
		// at row 10.
		List<LawProgress> list=progressSvc.getList(model,(page.getPageNo()-1)*page.getPageSize(),page.getPageSize());
		getRequest().setAttribute("list", list);
		return "list";
	}
	/**
	 * 功能： 保存/修改基本信息
	 * @throws Exception
	 */
	public void save() throws Exception {
		HttpServletRequest request = getRequest();
		String caseId=request.getParameter("caseId");
		// The new or edited entry is linked to its case by id alone; the stub carries no other
		// case fields.
		LawCase cases=new LawCase();
		cases.setCaseId(caseId);
		model.setLawCase(cases);
		progressSvc.save(model);
	}
	/**
	 * 功能：获取基础进度表信息
	 * @throws Exception
	 */
	public void getBaseProgress() throws Exception {
		LawProgress basePro = progressSvc.getProgress(model.getProgressId());
		// The serialized entry is written straight to the response, which is why the method
		// returns no result name.
		writeJSON(JSONSerializer.serialize(basePro));
	}
	/**
	 * 功能： 删除案件进度
	 * @throws Exception
	 */
	public void delete() throws Exception {
		progressSvc.delete(model.getProgressId());
	}
	/**
	 * 功能： 引进案件基本信息
	 * @throws Exception
	 */
	public void leadTo() throws Exception {
		HttpServletRequest request = getRequest();
		String leadType = request.getParameter("leadType");
		String caseId = request.getParameter("caseId");
		String extendsTypeId = request.getParameter("extendsTypeId");
		// All three parameters are passed unchanged, and any of them is null when absent from the
		// request.
		progressSvc.leadTo(leadType,caseId,extendsTypeId);
	}
}
