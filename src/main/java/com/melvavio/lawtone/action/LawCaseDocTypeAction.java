/*
 * Struts2 model-driven action for the folder tree that groups case documents. It renders the tree
 * page and an edit form that shows the parent folder's name. It serves child nodes of a given
 * parent as a script array for lazy tree loading. Saving rejects a name that the service's valid
 * check finds, and deleting is refused while a folder still has subfolders or documents. Results
 * for these calls go back through writeJSON or the response writer.
 */
package com.melvavio.lawtone.action;

import com.melvavio.base.BaseAction;
import com.melvavio.lawtone.pojo.LawCaseDoc;
import com.melvavio.lawtone.pojo.LawCaseDocType;
import com.melvavio.lawtone.service.LawCaseDocService;
import com.melvavio.lawtone.service.LawCaseDocTypeService;
import com.melvavio.util.Button;
import com.melvavio.util.JSONSerializer;
import com.melvavio.util.Search;
import com.opensymphony.xwork2.ModelDriven;

import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts2.ServletActionContext;

public class LawCaseDocTypeAction extends BaseAction implements ModelDriven<LawCaseDocType> {
	
	private LawCaseDocType model = new LawCaseDocType();//文档分类对象
	private LawCaseDocTypeService docTypeSvc = null;//文档分类对象相关的service
	private LawCaseDocService docSvc = null;//文档对象相关的service
	/**
	 * @param docSvc
	 *            the docSvc to set
	 */
	public void setDocSvc(LawCaseDocService docSvc) {
		this.docSvc = docSvc;
	}

	/**
	 * @param docTypeSvc
	 *            the docTypeSvc to set
	 */
	public void setDocTypeSvc(LawCaseDocTypeService docTypeSvc) {
		this.docTypeSvc = docTypeSvc;
	}

	@Override
	public LawCaseDocType getModel() {
		return model;
	}
	
	public String tree() throws Exception{
		// treemenu is read from a request attribute and exposed as buttons only when a non-empty
		// tree parameter is present.
		StringBuilder treemenu = (StringBuilder) getRequest().getAttribute("treemenu");
		if(getRequest().getParameter("tree")!=null&&!"".equals(getRequest().getParameter("tree"))){
			getRequest().setAttribute("buttons", treemenu);
		}
		return "tree";
	}
	
	public String getDocType() throws Exception{
		HttpServletRequest request = getRequest();
		//处理查询条件中文乱码问题
		Search.searchEncoding(model);

		// An existing folder is reloaded, and its parent's name is copied into pname. pname
		// becomes an empty string when there is no pid or the parent's name is null.
		if(model.getDocTypeId()!=null && !"".equals(model.getDocTypeId())){
			
			LawCaseDocType type = docTypeSvc.getCaseDocType(model.getDocTypeId());
			LawCaseDocType pt = null;
			if(type.getPid()!=null){
				pt = docTypeSvc.getCaseDocType(type.getPid());
			}
			if(pt==null){
				pt = new LawCaseDocType();
			}
			type.setPname(pt.getName()==null?"":pt.getName());
			request.setAttribute("model", type);
		}
		else{
			// A new folder uses the model as bound from the request, for example a pid preset by
			// the tree.
			request.setAttribute("model", model);
		}
		Button.saveCancle(request);
		return "edit";
	}
	
	/**
	 * 取得树的节点数据
	 * @throws Exception
	 */
	public void getDocTypeTree() throws Exception{
		HttpServletResponse response = ServletActionContext.getResponse();
		String pid = getRequest().getParameter("node");
		// The parent id comes from "node", falling back to "id" when "node" is absent.
		if(pid == null)pid = getRequest().getParameter("id");
		
		List<LawCaseDocType> typeList = docTypeSvc.getCaseTypeByPid(pid);//根据父结点取得子节点的list数据
		
		StringBuilder json = new StringBuilder();
		json.append("[");
		// Emits one object per child folder, with commas only between entries; for example, two
		// folders give [{...},{...}]. Each node is flagged as a non-leaf parent so the tree always
		// offers to expand it. Only the name goes through escapeJs.
		for(int i = 0; i < typeList.size(); i++ ){	
			LawCaseDocType docType = typeList.get(i);
			json.append("{");
			json.append("id:'").append(docType.getDocTypeId()).append("'");
			json.append(",text:'").append(JSONSerializer.escapeJs(docType.getName())).append("'");
			json.append(",iconCls:'icon131'");
			json.append(",isParent:true");
			json.append(",leaf: false");
			json.append("}");
			if(i<typeList.size()-1){
				json.append(",");
			}
			
		}
		json.append("]");
		
		response.setCharacterEncoding("UTF-8");
		response.getWriter().print(json.toString());
		
	}
	
	/**
	 * 保存文件夹
	 * @throws Exception
	 */
	public void save() throws Exception{
		// Any folder that valid returns counts as a name conflict, and the message embeds the
		// escaped name. Otherwise the saved folder is serialized back to the client.
		List<LawCaseDocType> list = docTypeSvc.valid(model);
		if(list!=null && list.size()>0){
			writeJSON("{status:\"该文件夹下已存在名为”"+JSONSerializer.escapeJs(model.getName())+"“的文件夹\"}");
		}
		else{
			LawCaseDocType docType = docTypeSvc.save(model);
			writeJSON(JSONSerializer.serialize(docType));
		}
		
	}
	
	/**
	 * 删除文件夹
	 * @throws Exception
	 */
	public void  delete() throws Exception {
		HttpServletResponse response = getResponse();
		response.setCharacterEncoding("UTF-8");
		// Subfolders are checked first, then documents. Only when both lists are empty is the
		// folder deleted.
		List<LawCaseDocType> list = docTypeSvc.getCaseTypeListByPid(model.getDocTypeId());
		if(list!=null && list.size()>0){
			writeJSON("{status:'fail',text:\"该文件夹下面还有子文件夹，不能删除！\"}");
		}
		else{
			LawCaseDoc doc = new LawCaseDoc();
			doc.setCaseDocType(model);
			List<LawCaseDoc> docList = docSvc.getCaseDocListByDocType(model.getDocTypeId());
			if(docList!=null && docList.size()>0){
				writeJSON("{status:'fail',text:'该文件夹下存在文件信息，不能被删除！'}");
			}
			else{
				docTypeSvc.del(model.getDocTypeId());
				writeJSON("{status:'success',text:'删除成功！'}");
			}
		}
		
	}

}
