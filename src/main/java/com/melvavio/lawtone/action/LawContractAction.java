/*
 * Struts2 model-driven action for contract and letter records linked to law cases. list pages
 * records filtered by the current user and the startTime and endTime range. edit and view load a
 * record and its attached files, keyed by the contract id. save stores the record with an optional
 * case link, then adds any uploaded files under that same id.
 */
package com.melvavio.lawtone.action;

import com.melvavio.base.BaseAction;
import com.melvavio.lawtone.pojo.LawCase;
import com.melvavio.lawtone.pojo.LawContract;
import com.melvavio.lawtone.service.LawCaseService;
import com.melvavio.lawtone.service.LawContractService;
import com.melvavio.sys.pojo.SysFile;
import com.melvavio.sys.pojo.SysUser;
import com.melvavio.sys.service.SysFileService;
import com.melvavio.util.Button;
import com.melvavio.util.DateUtils;
import com.melvavio.util.ObjectUtils;
import com.melvavio.util.Page;
import com.melvavio.util.Search;
import com.melvavio.util.Upload;
import com.opensymphony.xwork2.ModelDriven;

import java.util.List;

import javax.servlet.http.HttpServletRequest;

public class LawContractAction  extends BaseAction implements ModelDriven<LawContract>{

	private LawContract model = new LawContract();
	
	private LawContractService contractSvc;
	private LawCaseService caseSvc;
	
	private SysFileService fileSvc;
	
	/**
	 * 查询联系函记录
	 */
	public String list() throws Exception {
		SysUser user = getCurrentUser();
		HttpServletRequest request = getRequest();
		Search.searchEncoding(model);
		int count = contractSvc.count(model, user,startTime,endTime);
		// The extra Page arguments true and "LawContract" are passed on as given. The start row
		// comes from page.getStartNo().
		Page page = new Page(request, count,pageSize,true,"LawContract");
		List<LawContract> list = contractSvc.list(model,user,page.getStartNo(),page.getPageSize(),startTime,endTime, orderBy, orderDir);
		request.setAttribute("list", list);
		return "list";
	}
	
	/**
	 * 编辑书信函件信息 或 新增
	 */
	public String edit() throws Exception {
		
		HttpServletRequest request = getRequest();
		//默认时间：当前日期
		model.setSignDate(DateUtils.getToday());
		//默认经办人：当前登录人
		model.setManagerPerson(getCurrentUser().getName());
		// Stays null for new records, so createFileHtml receives null rather than an empty list.
		List<SysFile> fileList = null;
		if(ObjectUtils.notNullAndEmpty(model.getContractId())){
			model = contractSvc.get(model.getContractId());
			fileList = fileSvc.getFilesByOwner(model.getContractId());
		}
		
		//编辑附件html
		Upload.createFileHtml(fileList,request);
		Button.saveCancle(request);
		return "edit";
	}
	
	public String view() throws Exception {
		HttpServletRequest request = getRequest();
		if(ObjectUtils.notNullAndEmpty(model.getContractId())){
			model = contractSvc.get(model.getContractId());
			List<SysFile> fileList = fileSvc.getFilesByOwner(model.getContractId());
			// fileList is set only when a contractId was given; otherwise the view gets no
			// attachment list.
			request.setAttribute("fileList", fileList);
		}
		Button.cancle(request);
		return "view";
	}
	
	/**
	 * 保存书信函件信息记录
	 */
	public void save() throws Exception {
		
		String  caseId= getRequest().getParameter("caseId");
		// With a caseId, the full case is loaded and attached; without one, the case link stays as
		// bound from the request.
		if(ObjectUtils.notNullAndEmpty(caseId)){
			LawCase lawCase = caseSvc.getCases(caseId);
			model.setLawCase(lawCase);
		}
		if(ObjectUtils.notNullAndEmpty(model.getContractId())){
			contractSvc.update(model);
		}else{
			// The handler id is set from the current user only when a contract is created, not on
			// update.
			model.setManagerPersonId(getCurrentUser().getUserId());
			contractSvc.save(model);
		}
		//保存上传的附件
		if(file != null && file.length > 0){
			// Files are stored under /upload/file/contract/ with the contract id as owner, the key
			// that edit and view use with getFilesByOwner.
			fileSvc.addFile(file, fileFileName,"/upload/file/contract/",model.getContractId(),getCurrentUser().getName());
		}
	}
	
	public void delete() throws Exception {
		
		contractSvc.delete(model.getContractId());
	}
	
	
	@Override
	public LawContract getModel() {
		return model;
	}

	public void setContractSvc(LawContractService contractSvc) {
		this.contractSvc = contractSvc;
	}

	public void setFileSvc(SysFileService fileSvc) {
		this.fileSvc = fileSvc;
	}

	public void setCaseSvc(LawCaseService caseSvc) {
		this.caseSvc = caseSvc;
	}

}
