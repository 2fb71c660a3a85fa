/*
 * Backs a form designer. It lists and edits SysFormDesign records, saves and deletes them and
 * their generated tables, exposes database tablespaces, tables and fields as JSON, and renders a
 * paged selection grid over a chosen table. pageSize, orderBy, orderDir and writeJSON are used
 * from BaseAction. The "result" parameter steers edit between an HTML view, a table-design view
 * and a raw JSON reply.
 */
package com.melvavio.sys.action;

import com.melvavio.base.BaseAction;
import com.melvavio.sys.pojo.SysFormDesign;
import com.melvavio.sys.pojo.SysFormTable;
import com.melvavio.sys.pojo.SysSearch;
import com.melvavio.sys.service.SysFormDesignService;
import com.melvavio.util.Button;
import com.melvavio.util.DesignUtils;
import com.melvavio.util.ObjectUtils;
import com.melvavio.util.Page;
import com.melvavio.util.Search;
import com.opensymphony.xwork2.ModelDriven;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

public class FormDesignAction extends BaseAction implements ModelDriven<SysFormDesign>{
	
	private SysFormDesign model = new SysFormDesign();
	
	private SysFormDesignService formDesignSvc = null;

	public void setFormDesignSvc(SysFormDesignService formDesignSvc) {
		this.formDesignSvc = formDesignSvc;
	}

	public SysFormDesign getModel() {
		return model;
	}
	
	/**
	 * Search criteria are encoded on the model before counting, so the count and the page query
	 * use the same filters. Page derives the start row from the request and the row count.
	 */
	public String list() throws Exception{
		Search.searchEncoding(model);
		int rowCount = formDesignSvc.count(model);
		Page page = new Page(getRequest(),rowCount,pageSize);
		List<SysFormDesign> list = formDesignSvc.list(model, page.getStartNo(), page.getPageSize());
		getRequest().setAttribute("list", list);
		return "list";
	}
	
	/**
	 * An empty "result" shows the editor with the source HTML-escaped. "createTable" shows the
	 * table view with field types. Any other value writes the raw source as JSON.
	 */
	public String edit() throws Exception{
		HttpServletRequest request = this.getRequest();
		SysFormDesign formDesign = null;
		if(ObjectUtils.notNullAndEmpty(model.getFormDesignId())){
			formDesign = formDesignSvc.getFormDesign(model.getFormDesignId());
		}
		String result = request.getParameter("result");
		if(ObjectUtils.isNullOrEmpty(result)){
			// Escaping < and > makes the page display the stored markup as text instead of
			// rendering it.
			if(formDesign!=null)formDesign.setFormDesignSource(formDesign.getFormDesignSource().replaceAll("<", "&lt;").replaceAll(">", "&gt;"));
			request.setAttribute("model", formDesign);
			return "edit";
		}else if("createTable".equals(result)){
			Button.saveCancle(request);
			request.setAttribute("model", formDesign);
			// The table list is shown only for status "1".
			if(formDesign!=null&&"1".equals(formDesign.getStatus())){
				Iterator<SysFormTable> ite = formDesign.getSysFormTables().iterator();
				List<SysFormTable> desclist = new ArrayList<SysFormTable>();
				List<SysFormTable> asclist = new ArrayList<SysFormTable>();
				while(ite.hasNext()){
					desclist.add(ite.next());
				}
				// Reverses the iteration order, e.g. tables A, B, C become C, B, A.
				for(int i = desclist.size()-1;i>=0;i--){
					asclist.add(desclist.get(i));
				}
				request.setAttribute("list",asclist);
			}
			request.setAttribute("fieldType",DesignUtils.getFieldType());
			return "createTable";
		}
		writeJSON(formDesign.getFormDesignSource());
		return null;
	}
	
	/**
	 * The model is replaced by the service's returned object, so the id written back is the stored
	 * one, including a newly assigned id on insert.
	 */
	public void save() throws Exception{
		if(ObjectUtils.notNullAndEmpty(model.getFormDesignId())){
			model = formDesignSvc.updateFormDesign(model); 
		}else{
			model = formDesignSvc.saveFormDesign(model);
		}
		writeJSON(model.getFormDesignId());
	}
	
	public void delete() throws Exception{
		formDesignSvc.deleteFormDesign(model.getFormDesignId());
	}
	
	public void delTable() throws Exception{
		formDesignSvc.deleteTable(model.getFormDesignId());
	}
	
	public String getTableSpace() throws Exception{
		String spaces = formDesignSvc.getTableSpace();
		writeJSON(spaces);
		return null;
	}
	
	public String getTableSpaceTable() throws Exception{
		String tablespace = this.getRequest().getParameter("tablespace");
		String tabs = formDesignSvc.getTableSpaceTable(tablespace);
		writeJSON(tabs);
		return null;
	}
	
	public String getTableField() throws Exception{
		HttpServletRequest request = this.getRequest();
		String tablespace = request.getParameter("tablespace");
		String table = request.getParameter("table");
		String fields = formDesignSvc.getTableField(tablespace, table);
		writeJSON(fields);
		return null;
	}
	
	@SuppressWarnings("unchecked")
	public String dataSelect() throws Exception{
		HttpServletRequest request = this.getRequest();
		String tablespace = request.getParameter("tp");
		String table = request.getParameter("ta");
		String header = request.getParameter("header");
		String header_zh = request.getParameter("header_zh");
		String search = request.getParameter("search");
		// Identifiers cannot be bound as SQL parameters, so all names are checked with isNames
		// before they are concatenated into the query below.
		if(!isNames(tablespace,false)||!isNames(table,false)||!isNames(header,true)
				||(ObjectUtils.notNullAndEmpty(search)&&!isNames(search,true))){
			throw new IllegalArgumentException("Invalid select parameters");
		}
		String sql = "select "+header+" from "+tablespace+"."+table;
		String [] headZhList = null;
		String [] headList = null;
		if(ObjectUtils.notNullAndEmpty(header_zh)){ 
			headZhList = header_zh.split(",");
		}
		if(ObjectUtils.notNullAndEmpty(header)){
			headList = header.split(",");
		}
		String [] searchList = null;
		Map<String,String> s = new HashMap<String,String>();
		List<SysSearch> searchs = new ArrayList<SysSearch>();
		if(ObjectUtils.notNullAndEmpty(search)){
			searchList = search.split(",");
			// A search column gets its label from header_zh at the index where it appears in
			// header. A column absent from header keeps no label.
			for(int i=0;i<searchList.length;i++){
				String svalue = Search.paramEncoding(request.getParameter(searchList[i]));
				s.put(searchList[i], svalue);
				SysSearch sysSearch = new SysSearch();
				for(int j=0;j<headList.length;j++){
					if(searchList[i].equals(headList[j])){
						sysSearch.setLabel(headZhList[j]);
						break;
					}
				}
				sysSearch.setName(searchList[i]);
				sysSearch.setLevel("1");
				sysSearch.setSeqNo(i);
				searchs.add(sysSearch);
			}
		}
		// Rebuilds the current URI with every parameter except pageNo and the search fields, e.g.
		// "/x.action&tp=a&ta=b&" becomes "/x.action?tp=a&ta=b&" once the first "&" turns into "?".
		// With no parameters, "?" is appended and replaceFirst finds no "&". i counts all
		// parameters, including skipped ones.
		int i = 0;
		String uri = "";
		uri = request.getRequestURI();
		Enumeration enumer = request.getParameterNames();
		while(enumer.hasMoreElements()){
			i++;
			String parameterName = (String)enumer.nextElement();
			if("pageNo".equals(parameterName)){
				continue;
			}
			if(s.containsKey(parameterName))continue;
			uri = uri+"&"+parameterName+"="+request.getParameter(parameterName);
		}
		if(i==0){
			uri = uri + "?";
		}else{
			uri = uri + "&";
		}
		uri = uri.replaceFirst("&", "?");
		Search.searchHtml(request,searchs,uri);
		int rowCount = formDesignSvc.dataSelectCount(sql,s);
		Page page = new Page(this.getRequest(),rowCount,pageSize);
		List<Object> list = formDesignSvc.dataSelect(sql, s, page.getStartNo(), page.getPageSize(),orderBy,orderDir);
		String[][] btns = {{"选择","select","icon257"}};
		Button.allElse(request, btns);
		request.setAttribute("header", headZhList);
		request.setAttribute("list", list);
		return "dataSelect";
	}
	
	/**
	 * Accepts an identifier that starts with a letter or underscore, followed by letters, digits,
	 * _, $ or #. In list mode it also accepts several separated by commas with optional spaces,
	 * e.g. "ID, NAME" passes but "a.b" does not.
	 */
	private static boolean isNames(String value, boolean list){
		String ident = "[A-Za-z_][A-Za-z0-9_$#]*";
		return value != null && value.matches(list ? ident+"(\\s*,\\s*"+ident+")*" : ident);
	}
}
