/*
 * Builds the HTML for a list page's search area and binds request parameters onto objects by
 * reflection. searchHtml joins a quick-search form and an advanced-search form, each rendered
 * field by field through searchModel, and stores the markup as the request attribute searchHtml.
 * searchModel prefills each field from paramEncoding, so a submitted filter reappears in its
 * field. It takes dictionary options from getDictList, which caches them on the request. The
 * remaining public methods re-decode String fields as UTF-8, or fill given or new objects from
 * request parameters with the same names.
 */
package com.melvavio.util;

import com.melvavio.sys.context.AppContextImpl;
import com.melvavio.sys.pojo.SysDict;
import com.melvavio.sys.pojo.SysSearch;
import com.melvavio.sys.service.SysDictService;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

/**
 * 类Search.java的实现描述：列表查询的查询条件设置
 */
public class Search {
	/**
	 * 查询默认和查询高级
	 * @param request
	 * @param searchs
	 */
	public static void searchHtml(HttpServletRequest request, List<SysSearch> searchs){
		
		// A null action makes both forms build their target from the action request parameter.
		searchHtml(request, searchs, null);
	}
	/**
	 * 查询默认和查询高级
	 * @param request
	 * @param searchs
	 */
	public static void searchHtml(HttpServletRequest request, List<SysSearch> searchs, String action){
		
		StringBuilder searchHtml = new StringBuilder();
		searchHtml.append("<div id='search'>");
		searchHtml.append(searchDefault(request, searchs, action));
		searchHtml.append(searchAdvance(request, searchs, action));
		searchHtml.append("</div>");
		
		// The StringBuilder itself is stored, so a page reading the searchHtml attribute prints it
		// through its toString.
		request.setAttribute("searchHtml", searchHtml);
		
	}
	/**
	 * 默认查询
	 * @param request
	 * @param searchs
	 * @return
	 */
	private static String searchDefault(HttpServletRequest request, List<SysSearch> searchs, String action){
		
		StringBuilder sdefault = new StringBuilder();
		
		String[] params = null;
		// With no explicit action, the target is the action parameter plus !list.action, e.g.
		// action=user gives user!list.action. An explicit action is cut at '?', e.g.
		// list.to?type=2&x=1 gives target list.to and hidden inputs type=2 and x=1.
		if(action == null){
			action = request.getParameter("action") + "!list.action";
		}else{
			String[] ps = action.split("\\?");
			action = ps[0];
			if(ps.length > 1){
				params = ps[1].split("&");
			}
		}
		//如果不是WEB版 则提交到本身
		String faction = request.getRequestURI();
		// Unless the current request URI ends with .to, the computed target is replaced and the
		// form submits back to the URI that rendered it.
		if(!faction.endsWith(".to"))
		{
			action = faction;
		}
		//form
		sdefault.append("<form id='sform' action='").append(escapeHtml(action)).append("' method='GET'>");
		
		//添加hidden
		if(params != null){
			
			for(String param : params){
				
				String[] kv = param.split("=");
				
				// A pair with no text after '=' splits to one element and is dropped; for a=b=c
				// only name a and value b are kept.
				if(kv.length > 1) {
					sdefault.append("<input type=\"hidden\" name=\"").append(escapeHtml(kv[0])).append("\" value=\"").append(escapeHtml(kv[1])).append("\" />");
				}
				
			}
			
		}
		
		sdefault.append("<table border='0' width='100%' cellspacing='0' cellpadding='0'>");
		//search inputs
		sdefault.append("<tr><td height='30px'><table border='0' width='100%' cellspacing='0' cellpadding='0'><tr>");
		int count = 0;
		// Only searches whose level is "1" enter the quick row, and the loop stops after two of
		// them; all other fields appear only in the advanced form.
		for(int i = 0; i < searchs.size(); i++){
			if(count >= 2) break;
			
			SysSearch search = searchs.get(i);
			
			if("1".equals(search.getLevel())){
				sdefault.append("<td width='15%' height='30px' align='right'>").append(search.getLabel()).append("：</td>");
				sdefault.append("<td width='34%'>");
				
				sdefault.append(searchModel(request, search));
				
				sdefault.append("</td>");
				count++;
			}
			
		}

		//listPid,flag
		sdefault.append("<td style='disply:none'>");
		String listPid = request.getParameter("listPid");
		if(listPid != null){
			sdefault.append("<input type='hidden' name='listPid' value='").append(escapeHtml(listPid)).append("' />");
		}
		
		//formId icon  action,
		sdefault.append("<input type='hidden' name='formId' value='").append(escapeHtml(request.getAttribute("formId"))).append("'/>");
		sdefault.append("<input type='hidden' name='icon' value='").append(escapeHtml(request.getAttribute("icon"))).append("'/>");
		sdefault.append("<input type='hidden' name='action' value='").append(escapeHtml(request.getParameter("action"))).append("'/>");
		sdefault.append("</td>");
		
		sdefault.append("</tr></table></td>");
		
		//buttons
		sdefault.append("<td width='150px' valign='top'>");
		sdefault.append("<table border='0' class='button' onclick='btn_search()' cellspacing='0' cellpadding='0'>");
		sdefault.append("<tr><td></td><td><span class='icon307'>&nbsp;</span>搜索</td><td></td></tr></table><span class='split'></span>");
		sdefault.append("<table border='0' id='b_ms' class='button' onclick='btn_msearch(this)' cellspacing='0' cellpadding='0'>");
		sdefault.append("<tr><td></td><td><span class='icon312'>&nbsp;</span>高级搜索</td><td></td></tr></table>");
		sdefault.append("</td>");
		
		sdefault.append("</tr></table></form>");
		
		return sdefault.toString();
	}
	/**
	 * 高级查询
	 * @param request
	 * @param searchs
	 * @return
	 */
	private static String searchAdvance(HttpServletRequest request, List<SysSearch> searchs, String action){
		
		StringBuilder sadvance = new StringBuilder();
		
		String[] params = null;
		if(action == null){
			action = request.getParameter("action") + "!list.action";
		}else{
			String[] ps = action.split("\\?");
			action = ps[0];
			if(ps.length > 1){
				params = ps[1].split("&");
			}
		}
		//如果不是WEB版 则提交到本身
		String faction = request.getRequestURI();
		if(!faction.endsWith(".to"))
		{
			action = faction;
		}
		//form
		sadvance.append("<div class='msearch'><form id='msform' method='GET' action='").append(escapeHtml(action)).append("'>");
		
		sadvance.append("<table border='0' width='100%' height='100%' cellspacing='0' cellpadding='0'>");
		//title
		sadvance.append("<tr><td class='title'><span class='t'>高级搜索</span></td><td class='title'><span class='close icon36' onclick='btn_msearch_close()'>&nbsp;</span></td></tr>");
		//buttons
		sadvance.append("<tr><td colspan='2' class='tbar' valign='top'><table border='0' class='button' onclick='btn_clear(\"msform\")' cellspacing='0' cellpadding='0'>");
		sadvance.append("<tr><td></td><td><span class='icon240'>&nbsp;</span>清空</td><td></td></tr></table>");
		sadvance.append("<span class='split'></span>");
		sadvance.append("<table border=0 class=button onclick=btn_msearch_submit() cellspacing=0 cellpadding=0><tr><td></td><td><span class=icon307>&nbsp;</span>搜索</td><td></td></tr></table>");
		sadvance.append("</td></tr>");
		
		//search inputs
		for(int i = 0; i < searchs.size(); i++){
			SysSearch search = searchs.get(i);
			sadvance.append("<tr><td class='label'>").append(search.getLabel()).append("</td>");
			sadvance.append("<td class='content'>");
			
			sadvance.append(searchModel(request, search));
			
			sadvance.append("</td>");
		}
		//listPid,flag
		sadvance.append("<tr><td>&nbsp;</td><td class='content' id='hideParams'>");
		String listPid = request.getParameter("listPid");
		if(listPid != null){
			sadvance.append("<input type='hidden' name='listPid' value='").append(escapeHtml(listPid)).append("' />");
		}
		//添加hidden
		if(params != null){
			for(String param : params){
				String[] kv = param.split("=");
				if(kv.length > 1) {
					sadvance.append("<input type=\"hidden\" name=\"").append(escapeHtml(kv[0])).append("\" value=\"").append(escapeHtml(kv[1])).append("\" />");
				}
			}
		}
		//formId icon  action,
		sadvance.append("<input type='hidden' name='formId' value='").append(escapeHtml(request.getAttribute("formId"))).append("'/>");
		sadvance.append("<input type='hidden' name='icon' value='").append(escapeHtml(request.getAttribute("icon"))).append("'/>");
		sadvance.append("<input type='hidden' name='action' value='").append(escapeHtml(request.getParameter("action"))).append("'/>&nbsp;</td></tr>");
		
		sadvance.append("</table></form></div>");
		
		return sadvance.toString();
	}
	/**
	 * Chooses the control from the search type: select-dict and select-defin build drop-downs with
	 * an empty first option, date builds a read-only picker input, tree builds a text box with a
	 * hidden nameId companion and a picker button, and any other type builds a plain text box.
	 * Each control takes its current value from the same-named request parameter through
	 * paramEncoding.
	 */
	private static String searchModel(HttpServletRequest request, SysSearch search){
		
		StringBuilder s = new StringBuilder();
		
		if("select-dict".equals(search.getType())){
			
			// Params holds the dictionary id; an option is marked selected when its value equals
			// the decoded request value.
			List<SysDict> list = getDictList(search.getParams(), request);
			
			s.append("<select style='width:75%;' name='").append(search.getName()).append("' >");
			s.append("<option value=''>--请选择--</option>");
			if(list != null){
				for(int i = 0; i < list.size(); i++){
					
					SysDict dict = list.get(i);
					s.append("<option value='").append(dict.getValue()).append("' ");
					if(dict.getValue().equals(paramEncoding(request, search.getName()))){
						s.append("selected");
					}
					s.append(">").append(dict.getName()).append("</option>");
				}
			}
			s.append("</select>");
			
		}else if("select-defin".equals(search.getType())){
			String[] slist = null;
			// Params is a comma list of label:value items, e.g. Open:1,Closed:0 gives options Open
			// with value 1 and Closed with value 0; empty items, such as one after a trailing
			// comma, are skipped.
			if(search.getParams() != null && !"".equals(search.getParams())){
				slist = search.getParams().split(",");
			}
			
			s.append("<select style='width:75%;' name='").append(search.getName()).append("' >");
			s.append("<option value=''>--请选择--</option>");
			if(slist != null){
				for(int i = 0; i < slist.length; i++){
					if(slist[i] == null || "".equals(slist[i])){
						continue;
					}
					
					String[] sitem = slist[i].split(":");
					
					s.append("<option value='").append(sitem[1]).append("' ");
					if(sitem[1].equals(paramEncoding(request, search.getName()))){
						s.append("selected");
					}
					s.append(">").append(sitem[0]).append("</option>");
					
				}
			}
			s.append("</select>");
			
		}else if("date".equals(search.getType())){
			
			String fmt = "yyyy-MM-dd";
			// The format defaults to yyyy-MM-dd unless params is non-empty and not the literal
			// text null; it is placed into the WdatePicker call.
			if(!"null".equals(search.getParams()) && search.getParams() != null && !"".equals(search.getParams())){
				fmt = search.getParams();
			}
			s.append("<input name='").append(search.getName()).append("' type='text' readonly='readonly' onclick='WdatePicker({dateFmt:\"").append(fmt).append("\"})' value='").append(escapeHtml(paramEncoding(request, search.getName()))).append("' class='Wdate' style='width:80%'/>");
		}else if("tree".equals(search.getType())){
			
			String[] slist = null;
			if(search.getParams() != null && !"".equals(search.getParams())){
				// Params has the form mode:function; mode name leaves the text box editable, any
				// other mode makes it read-only. The function names the HT_SELECT method that the
				// button calls with the nameId field as value and the name field as text.
				slist = search.getParams().split(":");
			}
			
			if(slist != null && "name".equals(slist[0])){
				s.append("<input type='text' value='").append(escapeHtml(paramEncoding(request, search.getName()))).append("' name='").append(search.getName()).append("' class='inputBox' style='width:80%' />");
			}else{
				s.append("<input type='text' value='").append(escapeHtml(paramEncoding(request, search.getName()))).append("' name='").append(search.getName()).append("' class='inputBox readonly hand' readonly='readonly' style='width:80%' />");
			}
			s.append("<input type='hidden' name='").append(search.getName()).append("Id' value='").append(escapeHtml(request.getParameter(search.getName()+"Id"))).append("' />");
			
			if(slist != null && slist.length > 1){
				s.append("&nbsp;<span class='selectButton' onclick='HT_SELECT.").append(slist[1]).append("({valueDom:\"").append(search.getName()).append("Id\",textDom:\"").append(search.getName()).append("\"},true)'></span>");
			}else{
				s.append("&nbsp;<span class='selectButton' onclick='alert(\"参数错误！\")'></span>");
			}
			
		}else{
			
			s.append("<input type='text' value='").append(escapeHtml(paramEncoding(request, search.getName()))).append("' name='").append(search.getName()).append("' class='inputBox' style='width:80%' />");
		}
		
		return s.toString();
	}
	
	/**
	 * Replaces the five characters that can close an attribute or open a tag, e.g. a<b & 'c'
	 * becomes a&lt;b &amp; &#39;c&#39;. String.valueOf turns null into the text null.
	 */
	private static String escapeHtml(Object value){
		String str = String.valueOf(value);
		StringBuilder sb = new StringBuilder(str.length());
		for(int i = 0; i < str.length(); i++){
			char c = str.charAt(i);
			switch(c){
				case '&': sb.append("&amp;"); break;
				case '<': sb.append("&lt;"); break;
				case '>': sb.append("&gt;"); break;
				case '"': sb.append("&quot;"); break;
				case '\'': sb.append("&#39;"); break;
				default: sb.append(c);
			}
		}
		return sb.toString();
	}
	
	/**
	 * Turns the parameter's chars back into ISO-8859-1 bytes and reads those bytes again as UTF-8.
	 * This restores text that the container decoded as Latin-1, e.g. the two chars Ã© from UTF-8
	 * bytes C3 A9 become é. A missing parameter gives an empty string, not null.
	 */
	private static String paramEncoding(HttpServletRequest request,String param ){
		
		param = request.getParameter(param);
		if(param == null){
			return "";
		}
		try {
			return new String(param.getBytes("ISO-8859-1"), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		
		return param;
	}
	
	public static String paramEncoding(String param ){
		
		
		if(param == null){
			return "";
		}
		try {
			return new String(param.getBytes("ISO-8859-1"), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		
		return param;
	}
	
	/**
	 * Re-decodes in place, from Latin-1 to UTF-8, each non-empty String field declared by the
	 * object's own class; inherited fields are not visited. Each field's accessible flag is
	 * restored after use.
	 */
	public static void searchEncoding(Object obj) throws Exception{
		Field[] field = obj.getClass().getDeclaredFields();
		
		for (int i = 0; i < field.length; i++){
			boolean accessible = field[i].isAccessible();
			field[i].setAccessible(true);
			
		    Object value = field[i].get(obj);
		    if(value != null && value instanceof String){
			    if(!"".equals(value)){
			    	field[i].set(obj, new String(((String) value).getBytes("ISO-8859-1"), "UTF-8"));
			    }
		    }
		    field[i].setAccessible(accessible);
		}
	}
	@SuppressWarnings("rawtypes")
	public static Object setClassValueOfPost(Object obj, HttpServletRequest request) throws IllegalArgumentException, IllegalAccessException, UnsupportedEncodingException{
		// Copies each parameter whose name equals a declared field name into that field without
		// re-decoding; a field with no such parameter keeps its value. The value is a String, so
		// Field.set throws IllegalArgumentException for a field of another type.
		Field[] field = obj.getClass().getDeclaredFields();
		for (int i = 0; i < field.length; i++){
			
			boolean accessible = field[i].isAccessible();
			field[i].setAccessible(true);
			
		    String value = field[i].getName();
		    
		    if(value != null && value instanceof String){
		    	
			    if(!"".equals(value) && request.getParameter(value)!=null){
			    	
			    	field[i].set(obj, request.getParameter(value));
			    }
			    
		    }
		    
		    field[i].setAccessible(accessible);
		}
		return obj;
	}
	@SuppressWarnings("rawtypes")
	public static Object setClassValueOfPost(String className,HttpServletRequest request) throws IllegalArgumentException, IllegalAccessException, UnsupportedEncodingException, ClassNotFoundException, InstantiationException{
		// Needs a no-argument constructor. Only String fields are filled, so fields of other types
		// keep their defaults.
		Object obj = Class.forName(className).newInstance();
		Field[] field = obj.getClass().getDeclaredFields();
		for (int i = 0; i < field.length; i++){
			
			boolean accessible = field[i].isAccessible();
			field[i].setAccessible(true);
			
			if(field[i].getType()==String.class)
			{
			    String value = field[i].getName();
			    
			    if(request.getParameter(value)!=null && request.getParameter(value)!=null){
			    	
			    	field[i].set(obj, request.getParameter(value));
			    }
			}
		    
		    field[i].setAccessible(accessible);
		}
		return obj;
	}
	@SuppressWarnings("rawtypes")
	public static Object setClassValueOfPost(String className,HttpServletRequest request,int index) throws IllegalArgumentException, IllegalAccessException, UnsupportedEncodingException, ClassNotFoundException, InstantiationException{
		// Takes the index-th value of a repeated parameter, e.g. with name=a&name=b, index 1 sets
		// b. A field whose parameter has no value at that index keeps its default.
		Object obj = Class.forName(className).newInstance();
		Field[] field = obj.getClass().getDeclaredFields();
		for (int i = 0; i < field.length; i++){
			
			boolean accessible = field[i].isAccessible();
			field[i].setAccessible(true);
			
		    String value = field[i].getName();
		    if(value != null && field[i].getType() == String.class){
			    if(!"".equals(value)){
			    	String[] canshu = request.getParameterValues(value);
			    	if(canshu!=null && canshu.length>index)
			    		field[i].set(obj, canshu[index]);
			    }
		    }
		    
		    field[i].setAccessible(accessible);
		}
		return obj;
	}
	
	/**
	 * Turns parallel repeated parameters into a list of new objects, one per row. It first records
	 * each String field's values and the longest count, then creates that many instances, then
	 * writes value i into object i. For example, name=a,b,c and code=x give three objects whose
	 * codes are x, null and null. Empty values are skipped, and with no matching parameter the
	 * list is empty.
	 */
	public static <T> List<T> setClassValueOfPost1(Class<T> clazz,HttpServletRequest request) throws IllegalArgumentException, IllegalAccessException, UnsupportedEncodingException, ClassNotFoundException, InstantiationException{
		Field[] fields = clazz.getDeclaredFields();
		Map<Field, String[]> fieldMap = new HashMap<Field, String[]>(fields.length);
		int len = 0;
		for(int i = 0; i < fields.length; ++i){
			if(fields[i].getType() == String.class){
				String[] values = request.getParameterValues(fields[i].getName());
				if(values != null){
					fieldMap.put(fields[i], values);
					if(len < values.length){len = values.length;}
				}
			}
		}
		List<T> list = new ArrayList<T>(len);
		for(int i = 0; i < len; ++i){
			list.add(clazz.newInstance());
		}
		for(Map.Entry<Field,String[]> entry : fieldMap.entrySet()){
			Field field = entry.getKey();
			boolean accessible = field.isAccessible();
			try{
			   field.setAccessible(true);
			   String[] values = entry.getValue();
			   for(int i = 0; i < values.length; ++i){
				   String value = values[i];
				   if(value != null && !"".equals(value)){
					   field.set(list.get(i), value);
				   }
			   }
			}finally{
				// Restoring the flag in finally resets it even when Field.set throws.
				field.setAccessible(accessible);
			}
		}
		return list;
	}
	
	@SuppressWarnings("unchecked")
	private static List<SysDict> getDictList(String dictId, HttpServletRequest request){
		
		// Caches each list on the request under dict_ plus its id, so a dictionary used in both
		// forms or by several fields is fetched from SysDictService once per request.
		List<SysDict> dictList = (List<SysDict>)request.getAttribute("dict_"+dictId);
		
		if(dictList == null){
			SysDictService dictSvc = (SysDictService)AppContextImpl.getInstance()
					.getBean(SysDictService.class);
			dictList = dictSvc.getDictsByfunId(dictId);
			request.setAttribute("dict_"+dictId, dictList);
		}
		
		return dictList;
	}
	
}
