/*
 * Struts2 model-driven action for the documents of a law case. The two list actions copy the
 * caseId, progressId and docTypeId request parameters into the shared model, which then serves as
 * the filter for the document count and the paged document query. Other actions return one
 * document as a script object with its attachment links, stream a document's first attached file
 * as a download, save uploaded documents, and delete a document by id. Services are injected
 * through the setters.
 */
package com.melvavio.lawtone.action;

import com.melvavio.base.BaseAction;
import com.melvavio.lawtone.pojo.LawCase;
import com.melvavio.lawtone.pojo.LawCaseDoc;
import com.melvavio.lawtone.pojo.LawCaseDocType;
import com.melvavio.lawtone.pojo.LawProgress;
import com.melvavio.lawtone.service.LawCaseDocService;
import com.melvavio.lawtone.service.LawCaseDocTypeService;
import com.melvavio.lawtone.service.LawCaseService;
import com.melvavio.sys.pojo.SysFile;
import com.melvavio.sys.service.SysFileService;
import com.melvavio.util.JSONSerializer;
import com.melvavio.util.Page;
import com.melvavio.util.Search;
import com.melvavio.util.Upload;
import com.opensymphony.xwork2.ModelDriven;

import java.io.File;
import java.io.FileInputStream;
import java.io.OutputStream;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class LawCaseDocAction extends BaseAction implements ModelDriven<LawCaseDoc>{

	/**
	 * Populated from request parameters before each action runs. The list actions then overwrite
	 * its case, progress and folder so it can be passed as query criteria.
	 */
	private LawCaseDoc model=new LawCaseDoc();
	
	private SysFileService fileSvc = null;
	private LawCaseDocService docSvc;//文档相关service
	private LawCaseDocTypeService docTypeSvc;//文档分类相关service
	private LawCaseService caseSvc = null;
	
	@Override
	public LawCaseDoc getModel() {
		return model;
	}

	public void setFileSvc(SysFileService fileSvc) {
		this.fileSvc = fileSvc;
	}


	public void setDocSvc(LawCaseDocService docSvc) {
		this.docSvc = docSvc;
	}


	public void setDocTypeSvc(LawCaseDocTypeService docTypeSvc) {
		this.docTypeSvc = docTypeSvc;
	}


	public void setCaseSvc(LawCaseService caseSvc) {
		this.caseSvc = caseSvc;
	}


	/**
	 * 跳转到激励案件文档页面
	 * @throws Exception
	 */
	public String toProgressCaseDoc() throws Exception{
		// Echoes caseId and progressId back as request attributes so the progress document page
		// can pass them on. toCaseDoc does the same for its own result.
		HttpServletRequest request = getRequest();
		request.setAttribute("caseId", getRequest().getParameter("caseId"));
		request.setAttribute("progressId",getRequest().getParameter("progressId"));
		return "toProgressCaseDoc";
	}
	
	
	
	public String toCaseDoc() throws Exception{
		HttpServletRequest request = getRequest();
		request.setAttribute("caseId", getRequest().getParameter("caseId"));
		request.setAttribute("progressId",getRequest().getParameter("progressId"));
		return "toCaseDoc";
	}
	
	public String getCaseDocByTypeId()throws Exception
	{	
		return null;
	}
	
	/**
	 * 根据案件ID获取案件的所有图片
	 * @return
	 * @throws Exception
	 */
	public String list() throws Exception {
		//处理查询条件中文乱码问题
		Search.searchEncoding(model);
		HttpServletRequest request = getRequest();
		//文件夹ID
		String docTypeId = request.getParameter("docTypeId");
		String progressId = request.getParameter("progressId");
		String caseId = request.getParameter("caseId");
		//是否存在插入图片按钮权限
		boolean buttonFlag = caseSvc.isTagRole(caseId,getCurrentUser().getUserId());
		request.setAttribute("buttonFlag",buttonFlag);
		
		// Case and progress are bare objects holding only their ids. This is enough for them to
		// act as filter criteria in countDoc and getCaseDocList. A missing parameter still yields
		// an object with a null id.
		LawCase cases = new LawCase();
		cases.setCaseId(caseId);
		model.setLawCase(cases);
		
		LawProgress progress = new LawProgress();
		progress.setProgressId(progressId);
		model.setProgress(progress);
		
		
		request.setAttribute("caseId", caseId);
		request.setAttribute("progressId",progressId);
		List<SysFile> fileList= new ArrayList<SysFile>();
		// With no folder id, fileList stays empty and the model's folder is left as bound from the
		// request. createFileHtml then gets an empty list.
		if(docTypeId!=null && !"".equals(docTypeId)){
			fileList=fileSvc.getFilesByOwner(docTypeId);//根据文件类型取得文件的list列表
			LawCaseDocType docType = docTypeSvc.getCaseDocType(docTypeId);
			model.setCaseDocType(docType);
			
		}
		Upload.createFileHtml(fileList, request);//设置此文件夹中图片链接的文件
		request.setAttribute("docTypeId", docTypeId);
		// The total is counted first so Page can clamp the requested page. The offset is
		// (pageNo-1)*pageSize; for example, page 3 with a size of 10 reads rows from offset 20,
		// limit 10.
		int totalProperty = docSvc.countDoc(model);
		Page page = new Page(request,totalProperty,pageSize);
		List<LawCaseDoc>list = docSvc.getCaseDocList(model,(page.getPageNo()-1)*page.getPageSize(),page.getPageSize());//向前台返回当前页面的文档列表
		request.setAttribute("list", list);
		return "list";
	}
	
	public void getFileIdBydocId() throws Exception{
		
		HttpServletRequest request = getRequest();
		HttpServletResponse response = getResponse();
		List<SysFile> fileList= new ArrayList<SysFile>();

		// The model's docId is used as the owner key, the same key save uses when attaching
		// uploaded files. If nothing is found, the method writes no response at all.
		fileList=fileSvc.getFilesByOwner(model.getDocId());//根据文件ID取得文件的list列表

		if(fileList != null && fileList.size() >0){	
			
			// Only the first attached file is sent, even when a document owns several.
			String fileId = fileList.get(0) != null ? fileList.get(0).getFileId():null;
			if(fileId != null){
				SysFile file = fileSvc.getFile(fileId);
				response.setCharacterEncoding("UTF-8");

				
				// fileUrl is resolved relative to the web application's root directory on disk.
				File target = new File(request.getSession().getServletContext().getRealPath("/"), file.getFileUrl());
				if(!target.exists() || !target.isFile()){
					response.setStatus(HttpServletResponse.SC_NOT_FOUND);
					response.getWriter().print("文件不存在！");
					return;
				}
				// 设置文件下载
				response.setContentType("application/x-msdownload;charset=utf-8");
				String agent = request.getHeader("User-Agent");
				String attachment = "attachment;fileName=";
				String outputFilename = null;
				// The filename is encoded per browser. Firefox gets the RFC 5987 filename* form,
				// where URLEncoder's "+" is turned into %20 for spaces. MSIE gets the GBK bytes
				// passed through as ISO-8859-1 characters, and every other agent gets the UTF-8
				// bytes the same way.
				if (agent.indexOf("Firefox") > 0) {
					attachment = "attachment;fileName*=UTF-8''";
					outputFilename = URLEncoder.encode(file.getFileName(), "UTF-8").replace("+", "%20");
				}
				else if(agent.indexOf("MSIE") != -1){					
					outputFilename = new String(file.getFileName().getBytes("gbk"), "iso8859-1");
				}
				else
				{
					outputFilename = new String(file.getFileName().getBytes("UTF-8"), "iso8859-1");
				}
				response.setHeader("Content-Disposition", attachment + outputFilename);
				// Commits the status and headers before the body bytes are copied.
				response.flushBuffer();
				
				FileInputStream fin = null;
				try
				{
					fin = new FileInputStream(target);
		
					// Copies in 8096-byte chunks until read reports end of stream. Only the input
					// stream is closed in finally; the response stream is left open.
					byte[] buffer = new byte[8096];
					int len = 0;
					OutputStream out = response.getOutputStream();
					while((len=fin.read(buffer))>0){
						out.write(buffer,0,len);
					}
				}
				finally
				{
					//关闭文件输入流
					if(fin != null){
						fin.close();
					}
				}
			}
		}
		
	}
	
	
	
	/**
	 * 激励案件推进，查询
	 * @return
	 * @throws Exception
	 */
	public String progressList() throws Exception {
		//处理查询条件中文乱码问题
		Search.searchEncoding(model);
		// Same steps as list, but it renders the progressList result for the progress document
		// page.
		HttpServletRequest request = getRequest();
		//文件夹ID
		String docTypeId = request.getParameter("docTypeId");
		String progressId = request.getParameter("progressId");
		String caseId = request.getParameter("caseId");
		//是否存在插入图片按钮权限
		boolean buttonFlag = caseSvc.isTagRole(caseId,getCurrentUser().getUserId());
		request.setAttribute("buttonFlag",buttonFlag);
		/**
		 * 根据流程Id取得流程对象并带入文档对象中
		 */
		LawCase cases = new LawCase();
		cases.setCaseId(caseId);
		model.setLawCase(cases);
		
		LawProgress progress = new LawProgress();
		progress.setProgressId(progressId);
		model.setProgress(progress);
		
		
		request.setAttribute("caseId", caseId);
		request.setAttribute("progressId",progressId);
		List<SysFile> fileList= new ArrayList<SysFile>();
		if(docTypeId!=null && !"".equals(docTypeId)){
			fileList=fileSvc.getFilesByOwner(docTypeId);//根据文件类型取得文件的list列表
			LawCaseDocType docType = docTypeSvc.getCaseDocType(docTypeId);
			model.setCaseDocType(docType);
			
		}
		Upload.createFileHtml(fileList, request);//设置此文件夹中图片链接的文件
		request.setAttribute("docTypeId", docTypeId);
		int totalProperty = docSvc.countDoc(model);
		Page page = new Page(request,totalProperty,pageSize);
		List<LawCaseDoc>list = docSvc.getCaseDocList(model,(page.getPageNo()-1)*page.getPageSize(),page.getPageSize());//向前台返回当前页面的文档列表
		request.setAttribute("list", list);
		return "progressList";
	}
	
	/**
	 * 文档信息保存并关联
	 * @return
	 * @throws Exception
	 */
	public String save() throws Exception {
		HttpServletRequest request = getRequest();
		String docTypeId = request.getParameter("docTypeId");
		String caseId = request.getParameter("caseId");
		String progressId = request.getParameter("progressId");
		
		LawCaseDocType docType = new LawCaseDocType();
		docType.setDocTypeId(docTypeId);
		// The folder and case are always set from parameters, even when they are empty. The
		// progress is replaced only when progressId is non-empty; otherwise it stays as bound from
		// the request.
		model.setCaseDocType(docType);
		LawCase cases =new LawCase();
		cases.setCaseId(caseId);
		model.setLawCase(cases);
		if (progressId!=null && !"".equals(progressId)) {
			LawProgress lawProgress = new LawProgress();
			lawProgress.setProgressId(progressId);
			model.setProgress(lawProgress);
		}
		
		// Multi-valued parameters, passed to the service together with the uploaded files.
		// getParameterValues gives null when a parameter is absent.
		String[] name = request.getParameterValues("name");
		String[] type = request.getParameterValues("caseType");

		// Uploads go under upload/caseDoc, recorded with the current user's name. Returning null
		// renders no result page.
		docSvc.save(model, file, fileFileName, "upload/caseDoc", getCurrentUser().getName(),name,type);
		return null;
	}
	
	/**
	 * 取得单条案件文档信息
	 * @throws Exception
	 */
	public void getCaseDoc() throws Exception{
		HttpServletRequest request = getRequest();
		LawCaseDoc doc = docSvc.getCaseDoc(model.getDocId());
		List<SysFile> fileList = new ArrayList<SysFile>();
		if(doc!=null){
			fileList= fileSvc.getFilesByOwner(doc.getDocId());
		}
		// An unknown docId gives a null doc and an empty file list, so the response still carries
		// both keys.
		String fileHtml = Upload.createAjaxFileHtml(fileList, request);
		HttpServletResponse response = getResponse();
		StringBuilder json = new StringBuilder();
		// Keys are unquoted and fileHtml goes between double quotes without further escaping, so
		// the output is a script object literal. It relies on createAjaxFileHtml producing text
		// that is valid inside a quoted string.
		json.append("{caseDoc:").append(JSONSerializer.serialize(doc));
		json.append(",fileHtml:\"").append(fileHtml).append("\"}");
		response.setCharacterEncoding("UTF-8");
		response.getWriter().write(json.toString());
	}
	
	/**
	 * 查看单条案件文档信息
	 * @throws Exception
	 */
	public void view() throws Exception{
		HttpServletRequest request = getRequest();
		// Builds exactly the same response as getCaseDoc.
		LawCaseDoc doc = docSvc.getCaseDoc(model.getDocId());
		List<SysFile> fileList= new ArrayList<SysFile>();
		if(doc!=null){
			fileList=fileSvc.getFilesByOwner(doc.getDocId());//根据文件类型取得文件的list列表
		}
		String fileHtml = Upload.createAjaxFileHtml(fileList, request);
		HttpServletResponse response = getResponse();
		StringBuilder json = new StringBuilder();
		json.append("{caseDoc:").append(JSONSerializer.serialize(doc));
		json.append(",fileHtml:\"").append(fileHtml).append("\"}");
	    response.setCharacterEncoding("UTF-8");
		response.getWriter().write(json.toString());
	}
	
	/**
	 * 删除文档信息
	 * @throws Exception
	 */
	public void delete() throws Exception{
		
		// A missing or empty docId does nothing, and no response body is written either way.
		if(model.getDocId()!=null && !"".equals(model.getDocId())){
			docSvc.delete(model.getDocId());
		}
		
	}
	
	/**
	 * 根据客户ID（对方当事人）取得其对应案件的所有文档信息
	 * @return
	 * @throws Exception
	 */
	public String getDocListByCustomerId() throws Exception{
		// The customer id arrives as the supId parameter, and the result reuses the same list page
		// as list().
		String cusId = getRequest().getParameter("supId");
		List<LawCaseDoc> list = docSvc.getDocListByCustomerId(cusId);
		getRequest().setAttribute("list", list);
		return "list";
	}
	

}
