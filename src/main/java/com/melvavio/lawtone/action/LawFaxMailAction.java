/*
 * Handles lawyer-letter records and their attachments, as a ModelDriven action. list pages records
 * by filter and date range, edit prepares the form with upload HTML, and view shows a record with
 * its files. save stores the record and then any uploaded files under the record's id. The file
 * and fileFileName fields it reads are inherited from BaseAction.
 */
package com.melvavio.lawtone.action;

import com.melvavio.base.BaseAction;
import com.melvavio.lawtone.pojo.LawFaxMail;
import com.melvavio.lawtone.service.LawFaxMailService;
import com.melvavio.sys.pojo.SysFile;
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

/**
 * 律师函action
 */
public class LawFaxMailAction extends BaseAction implements ModelDriven<LawFaxMail> {
	private LawFaxMail model = new LawFaxMail();
	private LawFaxMailService faxMailSvc;
	private SysFileService fileSvc;
	
	/**
	 * 列表
	 * @return
	 * @throws Exception
	 */
	public String list() throws Exception {
		HttpServletRequest request =  this.getRequest();
		
		Search.searchEncoding(this.model);
		// The count shares the filter and date range with the list query so that paging matches.
		int count = this.faxMailSvc.count(this.model, this.startTime, this.endTime);
		Page page = new Page(request,count,this.pageSize, true,"LawFaxMail");
		List<LawFaxMail> list = this.faxMailSvc.list(this.model,  page.getStartNo(),
				page.getPageSize(), this.startTime,this.endTime,this.orderBy,this.orderDir);
		request.setAttribute("list", list);
		return "list";
	}
	
	/**
	 * 创建更新页面
	 * @return
	 * @throws Exception
	 */
	public String edit() throws Exception{
		HttpServletRequest request =  this.getRequest();
		
		// These defaults are set before the lookup. For an existing record the model is replaced,
		// so they only survive on a new one.
		this.model.setFaxMailDate(DateUtils.getNow());
		this.model.setManagerPerson(this.getCurrentUser().getName());
		List<SysFile> fileList = null;
		if(ObjectUtils.notNullAndEmpty(this.model.getFaxMailId())){
			this.model = this.faxMailSvc.get(this.model.getFaxMailId());
			// Attachments are found by owner id, which is the letter's id.
			fileList = this.fileSvc.getFilesByOwner(this.model.getFaxMailId());
		}
		
		//生成上传附件HTML
		Upload.createFileHtml(fileList, request);
		Button.saveCancle(request);
		
		return "edit";
	}
	
	/**
	 * 查看模拟更新页面
	 * @return
	 * @throws Exception
	 */
	public String view() throws Exception{
		HttpServletRequest request =  this.getRequest();
		// Without an id the view renders the bound model and sets no fileList attribute.
		if(ObjectUtils.notNullAndEmpty(this.model.getFaxMailId())){
			this.model = this.faxMailSvc.get(this.model.getFaxMailId());
			
			//获取附件列表
			List<SysFile> fileList = this.fileSvc.getFilesByOwner(this.model.getFaxMailId());
			request.setAttribute("fileList", fileList);
		}
		
		Button.cancle(request);
		return "view";
	}
	
	/**
	 * 保存
	 * @throws Exception
	 */
	public void save() throws Exception{
		
		// A non-empty id means update; otherwise the record is inserted.
		if(ObjectUtils.notNullAndEmpty(this.model.getFaxMailId())){
			this.faxMailSvc.update(this.model);
		}else{
			this.faxMailSvc.save(this.model);
		}
		
		//保存附件 
		if(file!=null && file.length > 0){
			this.fileSvc.addFile(file,fileFileName, "/upload/file/faxMail/", 
					this.model.getFaxMailId(),	this.getCurrentUser().getName());
		}
	}
	
	public void delete() throws Exception{
		// The id is taken from the bound model.
		this.faxMailSvc.delete(this.model.getFaxMailId());
	}
	
	@Override
	public LawFaxMail getModel() {
		return this.model;
	}

	public void setFaxMailSvc(LawFaxMailService faxMailSvc) {
		this.faxMailSvc = faxMailSvc;
	}

	public void setFileSvc(SysFileService fileSvc) {
		this.fileSvc = fileSvc;
	}

}
