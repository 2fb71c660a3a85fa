/*
 * A Struts2 model-driven action for law cases. It covers conflict checks against existing cases,
 * edit and view pages, saving a case with its related lawyers and persons, moving a case through
 * its approval, closing and archiving workflow, paged lists, JSON lookups and an Excel export.
 * Request parameters fill the shared model field, and most handlers either replace it with the
 * stored case loaded by caseId or pass it to LawCaseService as search criteria. Case status is a
 * string code from "1" to "10": caseView picks buttons by it, save and changeStatus check and
 * change it, and saveToExcel turns it into a label. Handlers that return null write their own
 * response body, while the others return a result name for the framework to render.
 */
package com.melvavio.lawtone.action;

import com.melvavio.base.BaseAction;
import com.melvavio.lawtone.pojo.LawCase;
import com.melvavio.lawtone.pojo.LawRelatePerson;
import com.melvavio.lawtone.pojo.LawRelatedLawyer;
import com.melvavio.lawtone.service.LawCaseService;
import com.melvavio.lawtone.service.LawRelatePersonService;
import com.melvavio.lawtone.service.LawRelatedLawyerService;
import com.melvavio.sys.pojo.SysDict;
import com.melvavio.sys.pojo.SysFile;
import com.melvavio.sys.pojo.SysUser;
import com.melvavio.sys.service.SysDictService;
import com.melvavio.sys.service.SysFileService;
import com.melvavio.sys.service.SysUserService;
import com.melvavio.util.Button;
import com.melvavio.util.DateUtils;
import com.melvavio.util.JSONSerializer;
import com.melvavio.util.Page;
import com.melvavio.util.Search;
import com.melvavio.util.Upload;
import com.opensymphony.xwork2.ModelDriven;

import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFCellStyle;
import org.apache.poi.hssf.usermodel.HSSFFont;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;

/**
 * Request parameters are bound onto model before a handler runs, as Struts2 does for ModelDriven
 * actions. The service fields stay null until set through the public setters, so every handler
 * that uses them depends on that injection having happened.
 */
@SuppressWarnings("serial")
public class CaseAction extends BaseAction implements ModelDriven<LawCase> {
	/**
	 * Holds the bound form values. caseEdit, caseView, look and view replace it with the case
	 * loaded from caseSvc, and from then on getModel returns the loaded case.
	 */
	private LawCase model = new LawCase();
	private LawCaseService caseSvc = null;
	private LawRelatedLawyerService relatedSvc = null;
	private LawRelatePersonService relatePersonSvc = null;
	private SysUserService userSvc;
	private SysDictService dictSvc = null;
	private SysFileService fileSvc = null;

	public void setUserSvc(SysUserService userSvc) {
		this.userSvc = userSvc;
	}


	public void setFileSvc(SysFileService fileSvc) {
		this.fileSvc = fileSvc;
	}


	public void setCaseSvc(LawCaseService caseSvc) {
		this.caseSvc = caseSvc;
	}

	public void setRelatedSvc(LawRelatedLawyerService relatedSvc) {
		this.relatedSvc = relatedSvc;
	}

	
	public void setRelatePersonSvc(LawRelatePersonService relatePersonSvc) {
		this.relatePersonSvc = relatePersonSvc;
	}

	public void setDictSvc(SysDictService dictSvc) {
		this.dictSvc = dictSvc;
	}

	public LawCase getModel() {
		return model;
	}
	
	/**
	 * 跳转到冲突检测页面
	 * 
	 * @return
	 * @throws Exception
	 */
	public String toClashCheck() throws Exception {
		return "clashCheck";
	}

	/**
	 * 冲突检测查询
	 * 
	 * @return
	 * @throws Exception
	 */
	public String clashCheck() throws Exception {
		Search.searchEncoding(model);
		//按客户名称查询冲突案件
		HttpServletRequest request = this.getRequest();
		String flag = request.getParameter("flag");
		List<LawCase> list = new ArrayList<LawCase>();
		// Runs only when flag is "1" and a customer name was bound; otherwise an empty list goes
		// to the page. The count query sizes the Page, whose start and size then select one page
		// of matching cases, both queries using the fixed argument "1".
		if (model.getCusName() != null && "1".equals(flag)) {
			int rowCount = caseSvc.getCaseByCusNameCount(model.getCusName(), "1");
			Page page = new Page(request, rowCount, pageSize);
			list = caseSvc.getCaseByCusName(model.getCusName(), "1", page.getStartNo(), page.getPageSize());
		}
		request.setAttribute("list", list);
		return "toClashCheckList";
	}
	
	/**
	 * 冲突检测查询
	 * 
	 * @return
	 * @throws Exception
	 */
	public String clashCheck2() throws Exception {
		//按客户名称及原告、被告、第三人查询冲突案件，输出案件数量
		HttpServletRequest request = this.getRequest();
		String flag = request.getParameter("flag");
		List<LawCase> list = new ArrayList<LawCase>();
		// Matches on the customer name together with yuangao, beigao and three, and runs even when
		// the customer name is null. Without flag "1" the text written is 0.
		if ("1".equals(flag)) {
			int rowCount = caseSvc.getCaseByCusNameCount(model.getCusName(),model.getYuangao(), model.getBeigao(), model.getThree(), "1");
			Page page = new Page(request, rowCount, pageSize);
			list = caseSvc.getCaseByCusName(model.getCusName(),model.getYuangao(), model.getBeigao(), model.getThree(), "1", page.getStartNo(),page.getPageSize());
		}
		this.getResponse().setCharacterEncoding("utf-8"); 
		// Writes list.size(), the number of rows on the current page, not rowCount. If a page
		// holds 10 rows and 25 cases match, the text written is at most 10.
		this.getResponse().getWriter().write(list.size()+"");
		// Returning null makes Struts2 render no result, since the body was already written
		// directly.
		return null;
	}
	
	/**
	 * 冲突检测查询-列表
	 * 
	 * @return
	 * @throws Exception
	 */
	public String clashCheck3() throws Exception {
		Search.searchEncoding(model);
		// 按客户名称及原告、被告、第三人查询冲突案件
		HttpServletRequest request = this.getRequest();
		String flag = request.getParameter("flag");
		List<LawCase> list = new ArrayList<LawCase>();
		// Uses the same criteria and paging as clashCheck2, but renders the list on the
		// clash-check list page instead of writing a count.
		if ("1".equals(flag)) {
			int rowCount = caseSvc.getCaseByCusNameCount(model.getCusName(),
					model.getYuangao(), model.getBeigao(), model.getThree(),
					"1");
			Page page = new Page(request, rowCount, pageSize);
			list = caseSvc.getCaseByCusName(model.getCusName(),model.getYuangao(), 
					model.getBeigao(), model.getThree(),
					"1", page.getStartNo(), page.getPageSize());
		}
		request.setAttribute("list", list);
		return "toClashCheckList";
	}

	/**
	 * 冲突检测查询
	 * 
	 * @throws Exception
	 */
	public void clashCheck1() throws Exception {
		//按客户名称查询冲突案件，输出案件数量
		HttpServletRequest request = this.getRequest();
		String flag = request.getParameter("flag");
		List<LawCase> list = new ArrayList<LawCase>();
		if (model.getCusName() != null && "1".equals(flag)) {
			// Fetches one window at offset 0 with size 1000 instead of running a count query, so
			// the number written is the size of the window returned.
			list = caseSvc.getCaseByCusName(model.getCusName(), "1", 0, 1000);
		}
		this.getResponse().setCharacterEncoding("utf-8"); 
		this.getResponse().getWriter().write(list.size()+"");
	}

	/**
	 * 新增案件
	 * 
	 * @return
	 * @throws Exception
	 */
	public String toAddCase() throws Exception {
		return "toAddCase";
	}

	
	/**
	 * 编辑案子
	 * 
	 * @return
	 * @throws Exception
	 */
	public String caseEdit() throws Exception {
		HttpServletRequest request = this.getRequest();
		String tGroupDictId = request.getParameter("tGroupDictId");
		Search.searchEncoding(model);
		request.setAttribute("tGroupDictId", tGroupDictId);
		// With a caseId, the stored case replaces the model, and the dictionary entry for its
		// totalType overrides the tGroupDictId taken from the request; getDictByChildValue must
		// return an entry, or getDictId throws. Without a caseId, the form starts as a new case
		// dated today.
		if (model.getCaseId() != null && !"".equals(model.getCaseId())) {
			
			model = caseSvc.getCases(model.getCaseId());
					SysDict dict = dictSvc.getDictByChildValue(model.getTotalType());
					request.setAttribute("tGroupDictId",dict.getDictId());
					request.setAttribute("caseId", model.getCaseId());
			}else{
				model.setRegisterDate(DateUtils.getToday());
			}
			// Related lawyers and persons are rendered editable (true) for both new and existing
			// cases.
			List<LawRelatedLawyer> lawyerList = relatedSvc.getLawyerList(model);
			Upload.createLawyerHtml(lawyerList, request, true);
			
			List<LawRelatePerson> personList = relatePersonSvc.getRelatedPersonList(model);
			Upload.createRelatePersonHtml(personList, request, true);
			
		
		// Each row is a button label, an action name and an icon name, handed to
		// Button.elseCancle; the labels are save, save and submit, and conflict check.
		String[][] btns={{"保存","save","icon153"},{"保存并提交","saveAndComplete","icon251"},{"冲突检测","checkConflict","icon67"}};
		Button.elseCancle(request, btns);
		return "caseEdit";
	}
	/**
	 *  查看，如果状态是已经提交，则只能查看
	 * @return
	 * @throws Exception
	 */
	public String caseView() throws Exception {
		List<SysFile> fileList=null;
		HttpServletRequest request = this.getRequest();
		String tGroupDictId = request.getParameter("tGroupDictId");
		
		request.setAttribute("tGroupDictId", tGroupDictId);
		String formFlag = request.getParameter("formFlag");
		// f decides whether the lawyer and person HTML is editable. It stays true when no caseId
		// is given, and for a stored case it is true only in status "1" or "3", which saveToExcel
		// labels not submitted and intake rejected.
		boolean f=true;
		String editflat=request.getParameter("editflat");
		if (model.getCaseId() != null && !"".equals(model.getCaseId())) {
			model = caseSvc.getCases(model.getCaseId());
			SysDict dict = dictSvc.getDictByChildValue(model.getTotalType());
			request.setAttribute("tGroupDictId",dict.getDictId());
			request.setAttribute("caseId", model.getCaseId());
			// buttonFlag comes from caseSvc.isTagRole for this case and the current user's id.
			request.setAttribute("buttonFlag", caseSvc.isTagRole(model.getCaseId(), getCurrentUser().getUserId()));
			if("1".equals(model.getStatus())|| "3".equals(model.getStatus())){
				f=true;
			}else{
				f=false;
			}
			
			fileList = fileSvc.getFilesByOwner(model.getCaseId());
		}
		List<LawRelatedLawyer> lawyerList = relatedSvc.getLawyerList(model);
		Upload.createLawyerHtml(lawyerList, request, f);
		
		List<LawRelatePerson> personList = relatePersonSvc.getRelatedPersonList(model);
		Upload.createRelatePersonHtml(personList, request, f);
		
		//判断状态
		if(model.getStatus()!=null){
			SysUser user = this.getCurrentUser();
			// Cases that are still editable go to the edit page with save buttons only, without
			// the conflict-check button that caseEdit adds.
			if("1".equals(model.getStatus())|| "3".equals(model.getStatus())){
				String[][] btns={{"保存","save","icon153"},{"保存并提交","saveAndComplete","icon251"}};
				Button.elseCancle(request, btns);
				return "caseEdit";
			}else if("2".equals(model.getStatus())){
				boolean flag = caseSvc.isHasApproverRole(model.getCaseId(), user,"approver");
				request.setAttribute("approverRole", flag);
				// Status "2" offers approve and reject only to a user holding the approver role
				// for this case, and not when the page was opened with formFlag "myForm"; everyone
				// else gets only the cancel button.
				if(true==flag && !("myForm".equals(formFlag))){
					String[][] btns={{"审核通过","changeStatus","icon169"},{"审核不通过","changeStatus","icon190"}};
					Button.elseCancle(request, btns);
				}
				else{
					Button.cancle(request);
				}
			}else if("4".equals(model.getStatus())||"6".equals(model.getStatus())){
				// In status "4", a current user whose userId equals a related lawyer's lawyerId is
				// sent straight to the edit page, skipping the closing-application button and the
				// file list. Other users in status "4", and every viewer in status "6", get the
				// closing-application button.
				if("4".equals(model.getStatus())){
					Set<LawRelatedLawyer> relatedSet = model.getLawRelatedLawyers();
					Iterator<LawRelatedLawyer> iter = relatedSet.iterator();
					while(iter.hasNext()){
						String lw = iter.next().getLawyerId();
						if(lw!=null&&!"".equals(lw)){
							if(user.getUserId().equals(lw)){
								return "caseEdit";
							}
						}
					}
				}
				String[][] btns={{"结案申请","changeStatus","icon136"}};
				Button.elseCancle(request, btns);
				// Lists the case files into the fileHtml attribute with null as the last argument,
				// whereas the status "5", "7"/"9" and fallback branches pass "addDel".
				Upload.createFilesHtmltoTag(fileList, this.getRequest(), "fileHtml", "file", null);
			}else if("5".equals(model.getStatus())){
				// Status "5" checks the "finally" role instead of "approver" before offering the
				// agree-to-close and refuse-to-close buttons.
				boolean flag = caseSvc.isHasApproverRole(model.getCaseId(), user,"finally");
				if(true == flag && !("myForm".equals(formFlag))){
					String[][] btns={{"同意结案","changeStatus","icon169"},{"不同意结案","changeStatus","icon190"}};
					Button.elseCancle(request, btns);
				}
				else{
					Button.cancle(request);
				}
				Upload.createFilesHtmltoTag(fileList, this.getRequest(), "fileHtml", "file", "addDel");
			}else if("7".equals(model.getStatus())||"9".equals(model.getStatus())){
				// Archiving is offered in status "7" or "9" to anyone not coming from "myForm". No
				// role is checked, matching changeStatus, which allows archiving from these two
				// statuses alone.
				if(!("myForm".equals(formFlag))){
					String[][] btns={{"归档","changeStatus","icon136"}};
					Button.elseCancle(request, btns);
				}
				else{
					Button.cancle(request);
				}
				Upload.createFilesHtmltoTag(fileList, this.getRequest(), "fileHtml", "file", "addDel");
			}else{
				Button.cancle(request);
				Upload.createFilesHtmltoTag(fileList, this.getRequest(), "fileHtml", "file", "addDel");
			}
		}
		return "caseView";	
	}
	/**
	 * Loads the case and sets the same lawyer, person and editability state as caseView, but sets
	 * no buttons, no buttonFlag and no file HTML before rendering caseView.
	 */
	public String look() throws Exception{
		List<SysFile> fileList=null;
		HttpServletRequest request = this.getRequest();
		String tGroupDictId = request.getParameter("tGroupDictId");
		
		request.setAttribute("tGroupDictId", tGroupDictId);
		String formFlag = request.getParameter("formFlag");
		boolean f=true;
		String editflat=request.getParameter("editflat");
		if (model.getCaseId() != null && !"".equals(model.getCaseId())) {
			model = caseSvc.getCases(model.getCaseId());
			SysDict dict = dictSvc.getDictByChildValue(model.getTotalType());
			request.setAttribute("tGroupDictId",dict.getDictId());
			request.setAttribute("caseId", model.getCaseId());
			if("1".equals(model.getStatus())|| "3".equals(model.getStatus())){
				f=true;
			}else{
				f=false;
			}
			
			fileList = fileSvc.getFilesByOwner(model.getCaseId());
		}
		List<LawRelatedLawyer> lawyerList = relatedSvc.getLawyerList(model);
		Upload.createLawyerHtml(lawyerList, request, f);
		
		List<LawRelatePerson> personList = relatePersonSvc.getRelatedPersonList(model);
		Upload.createRelatePersonHtml(personList, request, f);
		return "caseView";
	}

	/**
	 * 查看
	 * @return
	 * @throws Exception
	 */
	public String view() throws Exception {
		// Always renders lawyers and persons read-only and offers only the cancel button, whatever
		// the case status.
		HttpServletRequest request = this.getRequest();
		String tGroupDictId = request.getParameter("tGroupDictId");
		request.setAttribute("tGroupDictId", tGroupDictId);
		
		if (model.getCaseId() != null && !"".equals(model.getCaseId())) {
			model = caseSvc.getCases(model.getCaseId());
			SysDict dict = dictSvc.getDictByChildValue(model.getTotalType());
			request.setAttribute("tGroupDictId",dict.getDictId());
			request.setAttribute("caseId", model.getCaseId());
			
			}
		List<LawRelatedLawyer> lawyerList = relatedSvc.getLawyerList(model);
		Upload.createLawyerHtml(lawyerList, request, false);
		List<LawRelatePerson> personList = relatePersonSvc.getRelatedPersonList(model);
		Upload.createRelatePersonHtml(personList, request, false);
		Button.cancle(request);
		return "view";
	}
	
	/**
	 * 案子基本信息
	 * 
	 * @return
	 * @throws Exception
	 */
	public String baseInfo() throws Exception {
		Search.searchEncoding(model);
		return "baseInfo";
	}

	/**
	 * 保存案件，并保存关联律师和相关人员
	 * 
	 * @return
	 * @throws Exception
	 */
	public String save() throws Exception {
		HttpServletRequest request = this.getRequest();
		HttpServletResponse response = this.getResponse();
		StringBuilder json=new StringBuilder();
		response.setContentType("text/html;charset=UTF-8");
		String view = "";
		// Trims each comma-separated charge type and rejoins them, so " a, b ,c" becomes "a,b,c";
		// a null chargeType is stored as an empty string.
		if(model.getChargeType()!=null){
		
			String[] arr = model.getChargeType().split(",");
			for (int i = 0; i < arr.length; i++) {
				view += arr[i].trim();
				if (i < arr.length - 1)
					view += ",";
			}
		}
		model.setChargeType(view);
		// An existing case may be saved only while its stored status is "1", "3" or null;
		// otherwise a message object is written and nothing is saved. New cases record the current
		// user as creator.
		if(model.getCaseId()!=null&&!"".equals(model.getCaseId())){
			LawCase c = caseSvc.getCases(model.getCaseId());
			if(c.getStatus()!=null&&!"1".equals(c.getStatus())&&!"3".equals(c.getStatus())){
				json.append("{").append("status:'").append("该案件已经提交，不能再次修改！").append("'}");
				response.getWriter().write(json.toString());
				return null;
			}
		}else{
			SysUser user = this.getCurrentUser();
			model.setCreatePersonId(user.getUserId());
			model.setCreatePersonName(user.getName());
		}
		
		// The update time is today's date-time, formatted and then parsed back with the same
		// pattern.
		model.setUpdateDate(DateUtils.convertStringToDate(DateUtils.getToday("yyyy-MM-dd HH:mm:ss"),"yyyy-MM-dd HH:mm:ss"));
		// The case is saved first so that each lawyer and person below can refer to the returned
		// case or its caseId.
		LawCase cases = caseSvc.save(model);
		String[] lawyerIds=request.getParameterValues("lawyerId");//律师ID
		String[] lawyerPosts=request.getParameterValues("lawyerPost");//律师职责
		String[] lawyerNames=request.getParameterValues("lawyerName");//律师名
		String[] r_names=request.getParameterValues("r_name");//相关人员姓名
		String[] relatedLawyerId=request.getParameterValues("relatedLawyerId");//关联律师记录ID
		String[] r_phones=request.getParameterValues("r_phone");//相关人员电话
		
		String law_id="";
		String userId="";
		String userName="";
		// The lawyer arrays are parallel by index: lawyerNames and lawyerPosts need at least as
		// many entries as lawyerIds. relatedLawyerId may be shorter, which leaves the later
		// lawyers without a relatedLawyerId.
		for(int i=0;lawyerIds!=null&&i<lawyerIds.length;i++){
			LawRelatedLawyer lawyer = new LawRelatedLawyer();
			lawyer.setLawCase(cases);
			lawyer.setLawyerId(lawyerIds[i]);
			lawyer.setLawyerName(lawyerNames[i]);
			lawyer.setLawyerPost(lawyerPosts[i]);
			if(relatedLawyerId!=null){
				if(i<relatedLawyerId.length){
					lawyer.setRelatedLawyerId(relatedLawyerId[i]);
				}
			}
			 relatedSvc.save(lawyer);
			 law_id+=lawyer.getRelatedLawyerId();
			 // userId and userName collect the users behind the lawyers as comma-joined lists; for
			 // example, lawyers mapped to users u1 and u2 give "u1,u2". getUserByLawyerId must
			 // find a user for each lawyerId.
			 SysUser user = userSvc.getUserByLawyerId(lawyerIds[i]);
			 userId+=user.getId();
			 userName+=user.getName();
			 if(i<lawyerIds.length-1){
				 law_id+=",";
				 userId+=",";
				 userName+=",";
			 }	
		}
		// The saved status decides the task: "2" assigns it to the case's approver and "4" to the
		// lawyers' users, while other statuses create none. The status must not be null here.
		if(cases.getStatus().equals("2")){
			caseSvc.saveTasklist(cases,cases.getApprover(),cases.getApproverName());
		}else if(cases.getStatus().equals("4")){
			caseSvc.saveTasklist(cases,userId,userName);
		}
		String per_id="";
		// r_phones must have an entry for each r_name. Each person is linked by caseId rather than
		// by the case object.
		for(int i=0;r_names!=null&&i<r_names.length;i++){
			LawRelatePerson person = new LawRelatePerson();
			person.setR_caseId(cases.getCaseId());
			person.setR_name(r_names[i]);
			person.setR_phone(r_phones[i]);
			relatePersonSvc.save(person);
			per_id+=person.getRelateId();
			if(i<r_names.length-1){
				per_id+=",";
			}
		}
		
		// Writes a JavaScript-style object with unquoted keys and a single-quoted status, such as
		// {caseId:<serialized id>,status:'success'}.
		json.append("{").append("caseId").append(":").append(JSONSerializer.serialize(cases.getCaseId())).append(",")
		.append("status:'").append("success").append("'}");
		response.getWriter().write(json.toString());
		return null;
	}

	/**
	 * 改变案件的状态，包括审核通过，审核不通过，结案申请，同意结案，不同意结案，归档
	 * @return
	 * @throws Exception
	 */
	public String changeStatus() throws Exception{
		LawCase cases = caseSvc.getCases(model.getCaseId());
		String operation=this.getRequest().getParameter("operation");
		SysUser currentUser = this.getCurrentUser();
		String curStatus = cases.getStatus();
		// Each known operation is allowed only from its source status. Approving, rejecting and
		// agreeing or refusing to close also need the approver or finally role for this case. An
		// operation matching none of the labels leaves allowed true: no branch below changes the
		// case, but it is still updated and any uploaded file is still stored.
		boolean allowed = true;
		if("审核通过".equals(operation)||"审核不通过".equals(operation)){
			allowed = "2".equals(curStatus) && caseSvc.isHasApproverRole(cases.getCaseId(), currentUser, "approver");
		}else if("结案申请".equals(operation)){
			allowed = "4".equals(curStatus) || "6".equals(curStatus);
		}else if("同意结案".equals(operation)||"不同意结案".equals(operation)){
			allowed = "5".equals(curStatus) && caseSvc.isHasApproverRole(cases.getCaseId(), currentUser, "finally");
		}else if("归档".equals(operation)){
			allowed = "7".equals(curStatus) || "9".equals(curStatus);
		}
		if(!allowed){
			// A refused operation returns without writing a response or changing anything.
			return null;
		}
		// Transitions by operation: 审核通过 from 2 to 4, 审核不通过 from 2 to 3, 结案申请 from 4 or 6 to 5,
		// 同意结案 from 5 to 7, 不同意结案 from 5 to 6, and 归档 from 7 or 9 to 10.
		if("审核通过".equals(operation)){
			SysUser user = this.getCurrentUser();
			cases.setApprover(user.getUserId());
			cases.setApproverName(user.getName());
			cases.setApproverIdea(model.getApproverIdea());
			cases.setStatus("4");//状态改变
			Set<LawRelatedLawyer> sets = cases.getLawRelatedLawyers();
			String username="";
			String userId="";
			int i=0;
			// Joins the users behind every related lawyer into parallel comma lists, using i to
			// count iterations so that no comma follows the last entry; three lawyers give
			// "a,b,c". The order follows the set's iteration order, and each lawyerId must map to
			// a user.
			Iterator<LawRelatedLawyer> lawyer = sets.iterator();
			while(lawyer.hasNext()){
				LawRelatedLawyer lawRelatedLawyer = lawyer.next();
				SysUser user1 = userSvc.getUserByLawyerId(lawRelatedLawyer.getLawyerId());
				username=username+user1.getName();
				userId=userId+user1.getId();
				if(i<sets.size()-1){
					 username+=",";
					 userId+=",";
				}
				i++;
			}
			// The task is saved with the case already in its new status but before caseSvc.update
			// persists it.
			caseSvc.saveTasklist(cases, userId, username);
		}else if("审核不通过".equals(operation)){
			SysUser user = this.getCurrentUser();
			cases.setApprover(user.getUserId());
			cases.setApproverName(user.getName());
			cases.setApproverIdea(model.getApproverIdea());
			cases.setStatus("3");//状态改变
			Set<LawRelatedLawyer> sets = cases.getLawRelatedLawyers();
			String username="";
			String userId="";
			int i=0;
			Iterator<LawRelatedLawyer> lawyer = sets.iterator();
			while(lawyer.hasNext()){
				LawRelatedLawyer lawRelatedLawyer = lawyer.next();
				SysUser user1 = userSvc.getUserByLawyerId(lawRelatedLawyer.getLawyerId());
				username=username+user1.getName();
				userId=userId+user1.getId();
				if(i<sets.size()-1){
					 username+=",";
					 userId+=",";
				}
				i++;
			}
			caseSvc.saveTasklist(cases, userId, username);
		}else if("结案申请".equals(operation)){
			// The closing details come from the submitted form, and the task goes to the final
			// approver chosen there rather than to the lawyers.
			SysUser user = this.getCurrentUser();
			cases.setFinallyerIdea(model.getFinallyerIdea());
			cases.setFinallyerApprover(model.getFinallyerApprover());
			cases.setFinallyerApproverName(model.getFinallyerApproverName());
			cases.setFinallyerType(model.getFinallyerType());
			cases.setFinallyerDate(model.getFinallyerDate());
			cases.setFinallyerIdea(model.getFinallyerIdea());
			cases.setFinallyerAppliant(user.getName());
			cases.setFinallyerAppliantId(user.getId());
			cases.setStatus("5");//状态改变
			caseSvc.saveTasklist(cases, model.getFinallyerApprover(), model.getFinallyerApproverName());
		}else if("同意结案".equals(operation)){
			// Agreeing to close keeps the closing details from the application and only replaces
			// the final approver with the current user.
			SysUser user = this.getCurrentUser();
			cases.setFinallyerApprover(user.getUserId());
			cases.setFinallyerApproverName(user.getName());
			cases.setStatus("7");//状态改变
			Set<LawRelatedLawyer> sets = cases.getLawRelatedLawyers();
			String username="";
			String userId="";
			int i=0;
			Iterator<LawRelatedLawyer> lawyer = sets.iterator();
			while(lawyer.hasNext()){
				LawRelatedLawyer lawRelatedLawyer = lawyer.next();
				SysUser user1 = userSvc.getUserByLawyerId(lawRelatedLawyer.getLawyerId());
				username=username+user1.getName();
				userId=userId+user1.getId();
				if(i<sets.size()-1){
					 username+=",";
					 userId+=",";
				}
				i++;
			}
			caseSvc.saveTasklist(cases, userId, username);
		}else if("不同意结案".equals(operation)){
			// Refusing to close also overwrites the closing type, date and idea with the submitted
			// values before the task returns to the lawyers.
			SysUser user = this.getCurrentUser();
			cases.setFinallyerApprover(user.getUserId());
			cases.setFinallyerApproverName(user.getName());
			cases.setFinallyerType(model.getFinallyerType());
			cases.setFinallyerDate(model.getFinallyerDate());
			cases.setFinallyerIdea(model.getFinallyerIdea());
			cases.setStatus("6");//状态改变
			Set<LawRelatedLawyer> sets = cases.getLawRelatedLawyers();
			String username="";
			String userId="";
			int i=0;
			Iterator<LawRelatedLawyer> lawyer = sets.iterator();
			while(lawyer.hasNext()){
				LawRelatedLawyer lawRelatedLawyer = lawyer.next();
				SysUser user1 = userSvc.getUserByLawyerId(lawRelatedLawyer.getLawyerId());
				username=username+user1.getName();
				userId=userId+user1.getId();
				if(i<sets.size()-1){
					 username+=",";
					 userId+=",";
				}
				i++;
			}
			caseSvc.saveTasklist(cases, userId, username);
		}else if("归档".equals(operation)){
			// Archiving needs no role; the archive idea, date and code come from the form.
			cases.setGuidangIdea(model.getGuidangIdea());
			cases.setGuidangDate(model.getGuidangDate());
			cases.setGuidangCode(model.getGuidangCode());
			cases.setStatus("10");//状态改变
			Set<LawRelatedLawyer> sets = cases.getLawRelatedLawyers();
			String username="";
			String userId="";
			int i=0;
			Iterator<LawRelatedLawyer> lawyer = sets.iterator();
			while(lawyer.hasNext()){
				LawRelatedLawyer lawRelatedLawyer = lawyer.next();
				SysUser user1 = userSvc.getUserByLawyerId(lawRelatedLawyer.getLawyerId());
				username=username+user1.getName();
				userId=userId+user1.getId();
				if(i<sets.size()-1){
					 username+=",";
					 userId+=",";
				}
				i++;
			}
			caseSvc.saveTasklist(cases, userId, username);
		}
		
		// A single update persists every change made by the chosen branch.
		caseSvc.update(cases);
		
		SysUser user = this.getCurrentUser();
		// Any uploaded file is stored under /upload/file/lawcase, owned by the caseId and recorded
		// with the current user's name.
		if (file != null && file.length > 0) {
			fileSvc.addFile(file, fileFileName, "/upload/file/lawcase",
					model.getCaseId(), user.getName());
		}
		return null;
	}
	/**
	 * @description 跳转进所有案件表
	 * @return
	 * @throws Exception
	 */
	public String getAllList() throws Exception {
		Search.searchEncoding(model);
		HttpServletRequest request=this.getRequest();
		String edit=request.getParameter("edit");
		String formFlag = request.getParameter("formFlag");
		request.setAttribute("formFlag", formFlag);
		request.setAttribute("edit", edit);
		// Only prepares the list page, passing formFlag, edit and the status parameter (as
		// listPid) through as request attributes.
		getRequest().setAttribute("listPid", getRequest().getParameter("status"));
		return "allList";
	}

	/**
	 * 按状态分页查询案件列表
	 * 
	 */
	public String list() throws Exception {
		
		HttpServletRequest request=this.getRequest();
		Search.searchEncoding(model);
		SysUser user = this.getCurrentUser();
		String edit=request.getParameter("edit");
		String searchStatus=request.getParameter("searchStatus");
		String formFlag = request.getParameter("formFlag");
		request.setAttribute("formFlag", formFlag);
		request.setAttribute("edit", edit);

		// The count and the page query take the same model, user, searchStatus and time range, so
		// the Page offsets line up with the filtered total; orderBy and orderDir affect only the
		// page query.
		int rowCount = caseSvc.getCountByStatus(model, user, startTime, endTime, searchStatus);
		Page page = new Page(request, rowCount, pageSize);
		List<LawCase> list=caseSvc.getListByStatus(model, user,searchStatus, page.getStartNo(), page.getPageSize(),startTime, endTime,orderBy,orderDir);
		request.setAttribute("list", list);
		return "list";
	}
	
	/**
	 * Runs the same query as list without passing formFlag and edit, and renders the paylist
	 * result.
	 */
	public String payList() throws Exception {
		Search.searchEncoding(model);
		HttpServletRequest request=this.getRequest();
		SysUser user = this.getCurrentUser();
		String searchStatus=request.getParameter("searchStatus");
		int rowCount = caseSvc.getCountByStatus(model, user, startTime, endTime, searchStatus);
		Page page = new Page(request, rowCount, pageSize);
		List<LawCase> list=caseSvc.getListByStatus(model, user,searchStatus, page.getStartNo(), page.getPageSize(),startTime, endTime,orderBy,orderDir);
		request.setAttribute("list", list);
		return "paylist";
	}
	
	/**
	 * Runs the same query again and renders the result used for picking a case.
	 */
	public String caseSelect() throws Exception {
		Search.searchEncoding(model);
		HttpServletRequest request=this.getRequest();
		SysUser user = this.getCurrentUser();
		String searchStatus=request.getParameter("searchStatus");
		int rowCount = caseSvc.getCountByStatus(model, user, startTime, endTime, searchStatus);
		Page page = new Page(request, rowCount, pageSize);
		List<LawCase> list=caseSvc.getListByStatus(model, user,searchStatus, page.getStartNo(), page.getPageSize(),startTime, endTime,orderBy,orderDir);
		request.setAttribute("list", list);
		return "caseSelect";
	}
	public void getCase() throws Exception {
		LawCase cases = caseSvc.getCases(model.getCaseId());
		// Writes the stored case, serialized by JSONSerializer, as the response.
		this.writeJSON(JSONSerializer.serialize(cases));
	}

	/**
	 * 查询客户下面的案件列表
	 * 
	 * @return
	 * @throws Exception
	 */
	public String getCaseByCustomerId() throws Exception {
		// The customer id arrives as the supId parameter.
		String clientId = this.getRequest().getParameter("supId");
		List<LawCase> list = caseSvc.getCaseByCustomerId(clientId);
		this.getRequest().setAttribute("list", list);
		return "viewlist";
	}

	/**
	 * 删除案件
	 * 
	 * @throws Exception
	 */
	public void delete() throws Exception {
		int i = caseSvc.delete(model.getCaseId());
		// Writes the integer returned by caseSvc.delete as JSON.
		this.writeJSON(JSONSerializer.serialize(i));
	}

	/**
	 * 导出案件信息为excel
	 * @return
	 * @throws Exception
	 */
	public String exportExcel() throws Exception {
		HttpServletRequest request=this.getRequest();
		Search.searchEncoding(model);
		SysUser user = this.getCurrentUser();
		String edit=request.getParameter("edit");
		String searchStatus=request.getParameter("searchStatus");
		String formFlag = request.getParameter("formFlag");
		request.setAttribute("formFlag", formFlag);
		request.setAttribute("edit", edit);
		int rowCount = caseSvc.getCountByStatus(model, user, startTime, endTime, searchStatus);
		Page page = new Page(request, rowCount, pageSize);
		// rowCount is used as the size with offset 0, so one query returns every case matching the
		// list filters, not just the current page.
		List<LawCase> list=caseSvc.getListByStatus(model, user,searchStatus, 0, rowCount,startTime, endTime,orderBy,orderDir);
		ArrayList<String> headList = new ArrayList<String>();
		headList.add("编号");
		headList.add("案件名称");
		headList.add("案件类别");
		headList.add("客户");
		headList.add("办理律师");
		headList.add("收案时间");
		headList.add("状态");
		getResponse().setContentType("application/vnd.ms-excel");
		getResponse().setContentType("application/vnd.ms-excel");
		// The download name passes through Upload.encodingFileName because it contains non-ASCII
		// characters.
		getResponse().addHeader("Content-Disposition",
				"attachment; filename=" + Upload.encodingFileName("案件信息.xls"));
		// The seven headers must match the seven cells that saveToExcel writes in each row.
		this.saveToExcel(headList, list, getResponse().getOutputStream());
		return null;
	}
	
	/**
	 * 保存为excel
	 * @param headList
	 * @param list
	 * @param os
	 * @throws IOException
	 */
	public void saveToExcel(ArrayList<String> headList, List<LawCase> list, OutputStream os) throws IOException{
		
		// Builds an .xls workbook in memory and writes it to os only at the end; os is not closed
		// here.
		HSSFWorkbook workbook2003 = new HSSFWorkbook();
		HSSFFont font = workbook2003.createFont();
		font.setFontName("黑体");
		font.setFontHeightInPoints((short) 12);

		HSSFFont font2 = workbook2003.createFont();
		font2.setFontName("宋体");
		font2.setFontHeightInPoints((short) 12);

		HSSFFont font3 = workbook2003.createFont();
		font3.setFontName("黑体");
		font3.setFontHeightInPoints((short) 18);

		HSSFSheet sheet = workbook2003.createSheet("案件信息");
		
		// style1 (12 pt 黑体, centred, thin borders, wrapped text) is used for the header row;
		// style2, with 宋体, becomes the default for the data columns.
		HSSFCellStyle style1 = workbook2003.createCellStyle();
		style1.setFont(font);
		style1.setAlignment(HSSFCellStyle.ALIGN_CENTER);
		style1.setBorderBottom(HSSFCellStyle.BORDER_THIN);
		style1.setBorderLeft(HSSFCellStyle.BORDER_THIN);
		style1.setBorderTop(HSSFCellStyle.BORDER_THIN);
		style1.setBorderRight(HSSFCellStyle.BORDER_THIN);
		style1.setWrapText(true);

		HSSFCellStyle style2 = workbook2003.createCellStyle();
		style2.setFont(font2);
		style2.setAlignment(HSSFCellStyle.ALIGN_CENTER);
		style2.setBorderBottom(HSSFCellStyle.BORDER_THIN);
		style2.setBorderLeft(HSSFCellStyle.BORDER_THIN);
		style2.setBorderTop(HSSFCellStyle.BORDER_THIN);
		style2.setBorderRight(HSSFCellStyle.BORDER_THIN);
		style2.setWrapText(true);

		HSSFCellStyle style3 = workbook2003.createCellStyle();
		style3.setFont(font3);
		style3.setAlignment(HSSFCellStyle.ALIGN_CENTER);
		style3.setWrapText(true);

		// Only as many columns as there are headers get a width and a default style.
		for (int i = 0; i < headList.size(); i++) {
			sheet.setColumnWidth(i, 4766);
			sheet.setDefaultColumnStyle(i, style2);
		}

		int start = 1;
		HSSFRow row = sheet.createRow(0);
		for (int j = 0; j < headList.size(); j++) {
			HSSFCell nameCell = row.createCell(j);
			nameCell.setCellValue(headList.get(j));
			nameCell.setCellStyle(style1);
		}

		// Data row i holds list element i - 1 because row 0 is the header; an empty list gives a
		// sheet with only the header row.
		for (int i = 1, j = 1; i < list.size() + 1; i++, j++) {

			LawCase lawCase = list.get(i - 1);

			row = sheet.createRow(i);
			HSSFCell nameCell = row.createCell(0);
			nameCell.setCellValue(lawCase.getCode());

			nameCell = row.createCell(1);
			nameCell.setCellValue(lawCase.getCaseView());

			nameCell = row.createCell(2);
			nameCell.setCellValue(lawCase.getTotalType());
			
			nameCell = row.createCell(3);
			nameCell.setCellValue(lawCase.getCusName());

			nameCell = row.createCell(4);
			nameCell.setCellValue(lawCase.getName());

			nameCell = row.createCell(5);
			nameCell.setCellValue(lawCase.getRegisterDate());

			// The status cell is created only for a non-null status, and a code outside "1" to
			// "10" leaves the cell empty.
			if (lawCase.getStatus() != null) {
				nameCell = row.createCell(6);
				if (lawCase.getStatus().equals("1")) {
					nameCell.setCellValue("未提交");
				} else if (lawCase.getStatus().equals("2")) {
					nameCell.setCellValue("接案申请中");
				} else if (lawCase.getStatus().equals("3")) {
					nameCell.setCellValue("接案被否决");
				} else if (lawCase.getStatus().equals("4")) {
					nameCell.setCellValue("办理中");
				} else if (lawCase.getStatus().equals("5")) {
					nameCell.setCellValue("结案申请中");
				} else if (lawCase.getStatus().equals("6")) {
					nameCell.setCellValue("结案被否决");
				} else if (lawCase.getStatus().equals("7")) {
					nameCell.setCellValue("已结案");
				} else if (lawCase.getStatus().equals("8")) {
					nameCell.setCellValue("归档申请中");
				} else if (lawCase.getStatus().equals("9")) {
					nameCell.setCellValue("归档申请否决");
				} else if (lawCase.getStatus().equals("10")) {
					nameCell.setCellValue("已归档");
				}
			}
	}
	
	// The whole workbook is written at once, after all rows are built.
	workbook2003.write(os);
	}
}
