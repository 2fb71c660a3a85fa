/*
 * Handles module requests as Struts actions, with request parameters filling the SysModule model.
 * The list and tree handlers take modules from moduleSvc, build JavaScript object literals by hand
 * with escapeJs guarding each quoted value, and write the array to the response. getModuleList
 * filters by the current user's roles, while getAdmModuleList and getModuleTree do not. Save,
 * delete and rename pass the model to moduleSvc, and moduleSelect fills a request attribute for a
 * view instead of writing JSON.
 */
package com.melvavio.sys.action;

import com.melvavio.base.BaseAction;
import com.melvavio.sys.authorized.GlobalAuthority;
import com.melvavio.sys.pojo.SysApp;
import com.melvavio.sys.pojo.SysModule;
import com.melvavio.sys.pojo.SysRole;
import com.melvavio.sys.pojo.SysUser;
import com.melvavio.sys.service.SysModuleService;
import com.melvavio.util.JSONSerializer;
import com.melvavio.util.ObjectUtils;
import com.opensymphony.xwork2.ModelDriven;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts2.ServletActionContext;

/**
 * 系统功能模块控制类
 * 
 */
public class ModuleAction extends BaseAction implements ModelDriven<SysModule> {

	private SysModule module = new SysModule();
	private SysModuleService moduleSvc = null;
	
	public void setModuleSvc(SysModuleService moduleSvc) {
		this.moduleSvc = moduleSvc;
	}
	
	@Override
	public SysModule getModel() {
		return module;
	}

	private static String escapeJs(Object value) {
		String s = String.valueOf(value);
		StringBuilder sb = new StringBuilder(s.length());
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			switch (c) {
			case '\\': sb.append("\\\\"); break;
			case '\'': sb.append("\\'"); break;
			case '"': sb.append("\\\""); break;
			case '\n': sb.append("\\n"); break;
			case '\r': sb.append("\\r"); break;
			default:
				if (c < 0x20 || c == '<' || c == '>' || c == '&' || c == 0x2028 || c == 0x2029) {
					sb.append(String.format("\\u%04x", (int) c));
				} else {
					sb.append(c);
				}
			}
		}
		return sb.toString();
	}
	
	/**
	 * 查询指定模块
	 * 
	 */
	public String getModule() throws Exception {
		// The module id comes from the request parameter copied onto the model.
		SysModule sysModuel = moduleSvc.getModuel(this.getModel().getModuleId());
		HttpServletResponse response = ServletActionContext.getResponse();
		response.setCharacterEncoding("UTF-8");
		response.getWriter().write(JSONSerializer.serialize(sysModuel));
		return null;
	}

	/**
	 * 更新或保存模块
	 * 
	 */
	public String updateOrSaveModule() throws Exception {	
		// appId is read from the raw request, not the model. A SysApp carrying just that id is
		// attached only when ObjectUtils.notNullAndEmpty accepts appId.
		String appId = this.getRequest().getParameter("appId");
		if(ObjectUtils.notNullAndEmpty(appId)){
			SysApp app = new SysApp();
			app.setAppId(appId);
			module.setSysApp(app);
		}
		
		// A non-empty moduleId updates the existing module; otherwise a new one is saved. Either
		// way the model is echoed back as JSON.
		if (module.getModuleId() != null && !module.getModuleId().isEmpty()) {
			moduleSvc.updateModule(this.module);
		} else {
			moduleSvc.saveModule(this.module);
		}
		HttpServletResponse response = ServletActionContext.getResponse();
		response.setCharacterEncoding("UTF-8");
		response.getWriter().write(JSONSerializer.serialize(this.module));
		return null;
	}

	/**
	 * 删除指定模块
	 * 
	 */
	public String deleteModule() throws Exception {
		moduleSvc.deleteModule(this.module);
		return null;
	}
	
	/**
	 * 重命名指定模块
	 * 
	 */
	public String renameModule() throws Exception{
		moduleSvc.updateModuleName(this.module);
		return null;
	}
	
	/**
	 * 获取图标名称
	 * 
	 */
	public String getIcons() throws Exception {
		// Produces 309 names, icon01 to icon309. Only indices 0 to 8 get a leading zero, so the
		// first nine are icon01 to icon09, and index 9 gives icon10.
		String[] icons = new String[309];
		for (int i = 0; i < icons.length; i++) {
			if (i < 9)
				icons[i] = new StringBuilder("icon0").append(i + 1).toString();
			else
				icons[i] = new StringBuilder("icon").append(i + 1).toString();
		}
		JSONSerializer.serialize(this.getResponse().getWriter(), icons);
		return null;
	}
	
	/**
	 * 获取模块列表
	 * 
	 */
	public String getModuleList() throws Exception {
		HttpServletResponse response = ServletActionContext.getResponse();
		HttpServletRequest request = ServletActionContext.getRequest();
		this.getSession();
		// With no logged-in user, roles stays null and every active module is listed.
		SysUser user = this.getCurrentUser();
		Set<SysRole> roles = null;
		if(user != null) roles = user.getSysRoles();
		GlobalAuthority ga = GlobalAuthority.getInstance();
		Locale locale = (Locale)request.getSession().getAttribute("WW_TRANS_I18N_LOCALE");
		List moduleList = null;
			moduleList = moduleSvc.getAllActiveModules();
		StringBuilder json = new StringBuilder();
		json.append("[");
		for (int i = 0; i < moduleList.size(); i++) {
			// This local shadows the module field, which still holds the request model.
			SysModule module = (SysModule) moduleList.get(i);
			// A module the roles do not pass is skipped, but its predecessor has already written a
			// separator, so the output can end with a trailing comma.
			if(roles != null && !ga.validateModule(roles, module.getModuleId())) continue;
				json.append("{id: '");
				json.append(escapeJs(module.getModuleId()));
				json.append("',text: '");
				json.append(escapeJs(module.getName()));
				json.append("',icon: '");
				json.append(escapeJs(module.getIcon()));
				json.append("'}");
				if (i < moduleList.size() - 1)
					json.append(",");
		}
		// Drops that trailing comma. Example: modules A, B, C with C refused give [{A},{B}, and
		// the trim yields [{A},{B}]. An empty list leaves just '[' untouched before ']' is added.
		if(json.charAt(json.length() - 1) == ','){
			json.deleteCharAt(json.length() - 1);
		}
		json.append("]");
		response.setCharacterEncoding("UTF-8");
		response.getWriter().write(json.toString());
		return null;
	}
	
	/**
	 * 获取管理员的模块列表
	 * 
	 */
	public String getAdmModuleList() throws Exception {
		HttpServletResponse response = getResponse();
		HttpServletRequest request = getRequest();
		Locale locale = (Locale)request.getSession().getAttribute("WW_TRANS_I18N_LOCALE");
		List moduleList = null;
			// No role check is made here: every module the service returns for the locale is
			// listed.
			moduleList = moduleSvc.getAllModules(locale);
		StringBuilder json = new StringBuilder();
		json.append("[");
		for (int i = 0; i < moduleList.size(); i++) {
			// When locale is the Locale.ENGLISH constant, each row is read as an Object[] with
			// column 0 as id and column 3 as icon. Column 4 supplies the text, falling back to
			// column 2 when column 4 is null.
			if(locale == Locale.ENGLISH ){
				Object[] object = (Object[])moduleList.get(i);
				json.append("{id: '");
				json.append(escapeJs(object[0].toString()));
				json.append("',text: '");
				if(object[4] != null){
					json.append(escapeJs(object[4].toString()));
				}else{
					json.append(escapeJs(object[2].toString()));}
				json.append("',icon: '");
				json.append(escapeJs(object[3].toString()));
				json.append("'}");
			}
			else {
			SysModule module = (SysModule)moduleList.get(i);
			json.append("{id: '");
			json.append(escapeJs(module.getModuleId()));
			json.append("',text: '");
			json.append(escapeJs(module.getName()));
			json.append("',icon: '");
			json.append(escapeJs(module.getIcon()));
			json.append("'}");
			}
			if (i < moduleList.size() - 1)
				json.append(",");
		}
		if(json.charAt(json.length() - 1) == ','){
			json.deleteCharAt(json.length() - 1);
		}
		json.append("]");
		response.setCharacterEncoding("UTF-8");
		response.getWriter().write(json.toString());
		return null;
	}
	
	//角色管理、菜单管理导航使用
	public String moduleSelect() throws Exception {
		// Builds an id-to-name map; a repeated id keeps the last name, and HashMap keeps no fixed
		// order. The map goes to the request as selMap for the "select" result.
		List<SysModule> mlist = moduleSvc.getAllModules();
		Map<String,String> smap = new HashMap<String,String>();
		for(SysModule module : mlist){
			smap.put(module.getModuleId(), module.getName());
		}
		this.getRequest().setAttribute("selMap", smap);
		return "select";
	}
	
	/**
	 * 获取模块菜单树
	 * 
	 */
	public String getModuleTree() throws Exception {
		HttpServletResponse response = ServletActionContext.getResponse();
		List<SysModule> moduleList = moduleSvc.getAllModules();
		StringBuilder json = new StringBuilder();
		json.append("[");
		for (int i = 0; i < moduleList.size(); i++) {
			SysModule module = moduleList.get(i);
			// Every module is sent as a leaf node under the key iconCls, not the icon key used by
			// the list handlers. No role filter applies and nothing is skipped, so no trailing
			// comma can arise.
			json.append(new StringBuilder("{id: '").append(escapeJs(module.getModuleId())).append("',text: '").append(escapeJs(module.getName())).append("',leaf: true,iconCls: '").append(escapeJs(module.getIcon())).append("'}").toString());
			if (i < moduleList.size() - 1)
				json.append(",");
		}
		json.append("]");
		response.setCharacterEncoding("UTF-8");
		response.getWriter().write(json.toString());
		return null;
	}

}
