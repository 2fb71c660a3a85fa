/*
 * Records each lawyer's work on a case, as a ModelDriven action. The case-scoped lists load the
 * case from the caseId parameter, set it on the model as the filter, and use isTagRole to decide
 * whether the add button is shown. The personal list filters by the current user instead. save
 * inserts or updates and then attaches uploads under the job id. edit returns the record as JSON,
 * and the personalEdit pages render a form with attachment HTML. Methods ending in 1 repeat their
 * counterpart under a different result name.
 */
package com.melvavio.lawtone.action;

import com.melvavio.base.BaseAction;
import com.melvavio.lawtone.pojo.LawCase;
import com.melvavio.lawtone.pojo.LawJobContent;
import com.melvavio.lawtone.service.LawCaseService;
import com.melvavio.lawtone.service.LawJobContentService;
import com.melvavio.lawtone.service.LawProgressService;
import com.melvavio.sys.pojo.SysFile;
import com.melvavio.sys.pojo.SysUser;
import com.melvavio.sys.service.SysFileService;
import com.melvavio.util.Button;
import com.melvavio.util.DateUtils;
import com.melvavio.util.JSONSerializer;
import com.melvavio.util.ObjectUtils;
import com.melvavio.util.Page;
import com.melvavio.util.Search;
import com.melvavio.util.Upload;
import com.opensymphony.xwork2.ModelDriven;

import java.util.List;

import javax.servlet.http.HttpServletRequest;

/**
 * 各律师工作情况记录<br>
 * FunctionName : LawJobContentAction <br> 
 * PackageName  : com.melvavio.lawtone.action <br>
 */
public class LawJobContentAction extends BaseAction implements ModelDriven<LawJobContent> {
	private LawJobContentService jobContentSvc = null;
	private LawJobContent model = new LawJobContent();
	private LawProgressService progressSvc = null;
	private LawCaseService caseSvc = null;
	private SysFileService fileSvc = null;
	
	public void setFileSvc(SysFileService fileSvc) {
		this.fileSvc = fileSvc;
	}

	@Override
	public LawJobContent getModel() {
		return this.model;
	}
	public void setJobContentSvc(LawJobContentService jobContentSvc) {
		this.jobContentSvc = jobContentSvc;
	}
	
	public void setCaseSvc(LawCaseService caseSvc) {
		this.caseSvc = caseSvc;
	}

	public void setProgressSvc(LawProgressService progressSvc) {
		this.progressSvc = progressSvc;
	}

	
	/**
	 * This only forwards progressId and caseId to the page it opens.
	 */
	public String toJobContent() throws Exception{
		HttpServletRequest request = this.getRequest();
		
		request.setAttribute("progressId",request.getParameter("progressId"));
		request.setAttribute("caseId", request.getParameter("caseId"));
		
		return "toJobContent"; 
	}
	
	/**
	 * 取得工作记录list
	 * @return String (list)
	 * @throws Exception
	 */
	public String list() throws Exception {
		Search.searchEncoding(this.model);
		HttpServletRequest request = this.getRequest();
		
		String caseId = request.getParameter("caseId");
		// The case is loaded from the request parameter and put on the model, so the count and
		// list are limited to it.
		LawCase cases = caseSvc.getCases(caseId);
		this.model.setLawCase(cases);
		
		//判断是否有添加功能
		boolean buttonFlag = caseSvc.isTagRole(caseId, this.getCurrentUser().getUserId());
		request.setAttribute("buttonFlag",buttonFlag);
		
		int rowCount = this.jobContentSvc.getCount(this.model);
		// The offset is derived from the page number, for example page 2 with size 10 starts at
		// row 10.
		Page page = new Page(this.getRequest(),rowCount,this.pageSize);
		List<LawJobContent> list = this.jobContentSvc.getList(
				this.model, (page.getPageNo()-1)*page.getPageSize(), page.getPageSize());
		
		this.getRequest().setAttribute("list", list);
		//为了返回案件，把caseid存入request
		this.getRequest().setAttribute("caseId", caseId);
		return "list";
	}
	/**
	 * This is the same as list except for the result name list1.
	 */
	public String list1() throws Exception {
		Search.searchEncoding(this.model);
		HttpServletRequest request = this.getRequest();
		
		String caseId = request.getParameter("caseId");
		LawCase cases = caseSvc.getCases(caseId);
		this.model.setLawCase(cases);
		
		//判断是否有添加功能
		boolean buttonFlag = caseSvc.isTagRole(caseId, this.getCurrentUser().getUserId());
		request.setAttribute("buttonFlag",buttonFlag);
		
		int rowCount = this.jobContentSvc.getCount(this.model);
		Page page = new Page(this.getRequest(),rowCount,this.pageSize);
		List<LawJobContent> list = this.jobContentSvc.getList(
				this.model, (page.getPageNo()-1)*page.getPageSize(), page.getPageSize());
		
		this.getRequest().setAttribute("list", list);
		//为了返回案件，把caseid存入request
		this.getRequest().setAttribute("caseId", caseId);
		return "list1";
	}
	
	public String save() throws Exception {
		HttpServletRequest request = this.getRequest();
		SysUser user;
		
		String caseId = request.getParameter("caseId");
		// The case is set from the request on both insert and update.
		LawCase cases = caseSvc.getCases(caseId);
		this.model.setLawCase(cases);
		
		// A non-empty jobId means update. Only an insert records the creator and the creation
		// date.
		if(!"".equals(this.model.getJobId())&&this.model.getJobId()!=null) {
			this.jobContentSvc.update(this.model);
		}
		else {
			user = this.getCurrentUser();
			this.model.setCreatePerson(user.getUserId());
			this.model.setCreateTime(DateUtils.getToday());
			this.jobContentSvc.save(this.model);
		}
		// The current user is fetched again here because user is assigned only in the insert
		// branch, and the attachment uploader name needs it in both cases.
		user = this.getCurrentUser();
		
		//保存附件 
		if(file!=null && file.length > 0){
			// Files are owned by the model's jobId as it stands after update or save.
			this.fileSvc.addFile(file,fileFileName, "/upload/file/jobcontent", 
					this.model.getJobId(),user.getName());
		}

		return null;
	}
	
	public String delete() throws Exception{
		this.jobContentSvc.delete(this.model.getJobId());
		return null;
	}
	
	public String edit() throws Exception{
		// Without a jobId this serialises the model exactly as bound.
		if (this.model.getJobId()!=null&&!"".equals(this.model.getJobId()))
			this.model = this.jobContentSvc.getJobContent(
					this.model.getJobId());
		this.writeJSON(JSONSerializer.serialize(model));
		return null;
	}
	
	public String getPersonalList() throws Exception{
		SysUser user = this.getCurrentUser();
		// The count and list take the same model and user so that page numbers match.
		int rowCount = this.jobContentSvc.getPersonalCount(this.model, user);
		Page page = new Page(this.getRequest(),rowCount,this.pageSize);
		
		List<LawJobContent>  list = 
			this.jobContentSvc.getPersonalList(this.model, user, (page.getPageNo()-1)*page.getPageSize(), page.getPageSize());
		
		this.getRequest().setAttribute("list", list);
		return "personal";
	}
	
	/**
	 * 个人工作记录中编辑
	 * @return
	 * @throws Exception
	 */
	public String personalEdit() throws Exception{
		List<SysFile> fileList = null;
		//如果是案件内添加
		String caseId = this.getRequest().getParameter("caseId");
		// The case set here survives only for a new entry, because a given jobId replaces the
		// model below.
		if(ObjectUtils.notNullAndEmpty(caseId)){
			LawCase cases = caseSvc.getCases(caseId);
			this.model.setLawCase(cases);
			
		}
		
		if (this.model.getJobId()!=null&&!"".equals(this.model.getJobId())){
			this.model = this.jobContentSvc.getJobContent(this.model.getJobId());
			fileList = this.fileSvc.getFilesByOwner(this.model.getJobId());
		}
		Button.saveCancle(this.getRequest());
		// fileList stays null unless an existing job was loaded.
		Upload.createFileHtml(fileList, this.getRequest());
		
		return "personalEdit";
	}
	
	/**
	 * This is the same as personalEdit except for the result name personalEdit1.
	 */
	public String personalEdit1() throws Exception{
		List<SysFile> fileList = null;
		//如果是案件内添加
		String caseId = this.getRequest().getParameter("caseId");
		if(ObjectUtils.notNullAndEmpty(caseId)){
			LawCase cases = caseSvc.getCases(caseId);
			this.model.setLawCase(cases);
			
		}
		
		if (this.model.getJobId()!=null&&!"".equals(this.model.getJobId())){
			this.model = this.jobContentSvc.getJobContent(this.model.getJobId());
			fileList = this.fileSvc.getFilesByOwner(this.model.getJobId());
		}
		Button.saveCancle(this.getRequest());
		Upload.createFileHtml(fileList, this.getRequest());
		
		return "personalEdit1";
	}
}
