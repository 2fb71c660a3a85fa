/*
 * Stores and queries the documents attached to law cases. searchHQL builds the shared filter on
 * document type, case and progress record, so countDoc and getCaseDocList apply the same
 * conditions and a page agrees with its total. Uploads go through save, which writes one document
 * row per file, stores each file through the file service under that row's id, and then writes the
 * returned file URL back onto the row. Listing by customer first collects the customer's case ids
 * and then loads the documents of those cases.
 */
package com.melvavio.lawtone.service;

import com.melvavio.base.BaseService;
import com.melvavio.lawtone.pojo.LawCase;
import com.melvavio.lawtone.pojo.LawCaseDoc;
import com.melvavio.sys.pojo.SysFile;
import com.melvavio.sys.service.SysFileService;
import com.melvavio.util.DateUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.hibernate.criterion.DetachedCriteria;
import org.hibernate.criterion.MatchMode;
import org.hibernate.criterion.Restrictions;

/**
 * 案件相关资料Service
 */
public class LawCaseDocService extends BaseService {
	/**
	 * File service that save calls for every non-null uploaded file, so it must be injected
	 * through setFileSvc before save is given any file.
	 */
	private SysFileService fileSvc=null;
	
	public void setFileSvc(SysFileService fileSvc) {
		this.fileSvc = fileSvc;
	}
	
	/**
	 * 查询条件
	 * @param decria
	 * @param doc
	 * @return
	 */
	public DetachedCriteria searchHQL(DetachedCriteria decria,LawCaseDoc doc)
	{
		if(doc.getCaseDocType()!=null && doc.getCaseDocType().getDocTypeId()!=null)
		{
			// The type id is matched as a prefix, so filtering by type "01" also returns documents
			// whose type id is "0101".
			decria.createAlias("caseDocType","caseDocType").add(Restrictions.like("caseDocType.docTypeId", doc.getCaseDocType().getDocTypeId(),MatchMode.START));
		}
		if(doc.getLawCase()!=null)
		{
			decria.createAlias("lawCase","lawCase").add(Restrictions.eq("lawCase.caseId", doc.getLawCase().getCaseId()));
		}
		//跟进记录id
		if(doc.getProgress()!=null && doc.getProgress().getProgressId()!=null && !"".equals(doc.getProgress().getProgressId()))
		{
			// An empty progress id is treated the same as no progress filter.
			decria.createAlias("progress","progress").add(Restrictions.eq("progress.progressId", doc.getProgress().getProgressId()));
		}
		return decria;
	}
	
	/**
	 * 分页
	 * @param doc
	 * @return
	 * @throws Exception
	 */
	public List<LawCaseDoc> getCaseDocList(LawCaseDoc doc,Integer start,Integer limit) throws Exception{
		List<LawCaseDoc> list = null;
		DetachedCriteria dcri = DetachedCriteria.forClass(LawCaseDoc.class);
		dcri = searchHQL(dcri, doc);
		list = this.dbAccessor.findByCriteria(dcri, start, limit);
		// Each row's caseDocType is initialized after the query so the type is loaded along with
		// the list; the other list methods here do the same.
		for (int i = 0; i < list.size(); i++) {
			this.dbAccessor.initialize(list.get(i).getCaseDocType());
		}
		return list;
	}
	
	/**
	 * 根据doctypeid 检索子节点
	 * @param docTypeId
	 * @return
	 * @throws Exception
	 */
	public List<LawCaseDoc> getCaseDocListByDocType(String docTypeId)throws Exception{
		List<LawCaseDoc> list = null;
		DetachedCriteria dcri = DetachedCriteria.forClass(LawCaseDoc.class);
		// Unlike searchHQL, this matches the type id exactly and returns every match without
		// paging.
		dcri.createAlias("caseDocType", "caseDocType")
		.add(Restrictions.eq("caseDocType.docTypeId", docTypeId));
		list = this.dbAccessor.findByCriteria(dcri);
		for (int i = 0; i < list.size(); i++) {
			this.dbAccessor.initialize(list.get(i).getCaseDocType());
		}
		return list;
	}
	
	/**
	 * 查询符合条件的个数
	 * @param doc
	 * @return
	 * @throws Exception
	 */
	public int countDoc(LawCaseDoc doc) throws Exception{
		DetachedCriteria decria = DetachedCriteria.forClass(LawCaseDoc.class);
		decria = searchHQL(decria, doc);
		return this.dbAccessor.getRowCount(decria);
	}
	
	//附件
	public LawCaseDoc save(LawCaseDoc doc,File[] file,String[] fileName,String path,String uploadPerson,String[] name,String[] type) throws Exception{
		// The file array drives the loop, so a null or empty array creates no rows; fileName must
		// have at least as many entries as file because both are read at the same index.
		for (int i = 0;file!=null && file.length>0 && i  < file.length; i++) {
				LawCaseDoc caseDoc=new LawCaseDoc();
				caseDoc.setCaseDocType(doc.getCaseDocType());
				caseDoc.setLawCase(doc.getLawCase());
				caseDoc.setProgress(doc.getProgress());//跟进记录id
				caseDoc.setCreateTime(DateUtils.getNow());
				caseDoc.setName(fileName[i]);
				caseDoc.setCreatePeople(uploadPerson);
				// The row is saved before its file is stored so that its docId exists to pass to
				// addFile; the URL returned by the file service is then written with a second
				// update.
				this.dbAccessor.save(caseDoc);
				// A null entry in file still leaves a saved row, only without a URL.
				if(caseDoc!=null && file!=null  && file[i]!=null){
					SysFile f=fileSvc.addFile(file[i], fileName[i], path, caseDoc.getDocId(), uploadPerson);
					caseDoc.setUrl(f.getFileUrl());
					this.dbAccessor.update(caseDoc);
				}
		
		}
		// The caller gets back the doc it passed in, not the rows created in the loop.
		return doc;
	}
	
	/**
	 * 查询一条
	 * @param caseDocId
	 * @return
	 * @throws Exception
	 */
	public LawCaseDoc getCaseDoc(String caseDocId) throws Exception{
		return (LawCaseDoc)this.dbAccessor.get(LawCaseDoc.class, caseDocId);
	}
	
	/**
	 * 删除相关资料
	 * @param docId
	 * @throws Exception
	 */
	public void delete(String docId) throws Exception{
		LawCaseDoc doc = (LawCaseDoc)this.dbAccessor.get(LawCaseDoc.class, docId);
		this.dbAccessor.delete(doc);
	}
	
	/**
	 * 根据客户id查询用户相关资料列表
	 * @param cusId
	 * @return
	 * @throws Exception
	 */
	public List<LawCaseDoc> getDocListByCustomerId(String cusId) throws Exception{
		List<LawCase> caseList = new ArrayList<LawCase>();
		DetachedCriteria dcri = DetachedCriteria.forClass(LawCase.class);
		dcri.add(Restrictions.eq("cusId", cusId));
		caseList = this.dbAccessor.findByCriteria(dcri);
		List<String> arr = new ArrayList<String>();
		for (int i = 0; i < caseList.size(); i++) {
			arr.add(caseList.get(i).getCaseId());
		}
		List<LawCaseDoc> docList = new ArrayList<LawCaseDoc>();
		// When the customer has no cases the document query is skipped and an empty list is
		// returned, so the IN restriction is never built from an empty list.
		if(arr.size()>0){
			DetachedCriteria docdcri = DetachedCriteria.forClass(LawCaseDoc.class);
			docdcri.createAlias("lawCase","lawCase").add(Restrictions.in("lawCase.caseId", arr));
			docList = this.dbAccessor.findByCriteria(docdcri);
			for (int i = 0; i < docList.size(); i++) {
				this.dbAccessor.initialize(docList.get(i).getCaseDocType());
			}
			return docList;
		}
		return docList;
	}

}
