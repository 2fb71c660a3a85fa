/*
 * Serves the menu tree and menu maintenance requests as Struts actions. Request parameters fill
 * the SysMenu model and the formId, moduleId and node fields. The two tree methods ask menuSvc for
 * the children of node in the session locale. They turn each row into a JavaScript object literal
 * by hand, with escapeJs guarding every quoted value, and write the array straight to the
 * response. The other handlers pass the model to menuSvc. Handlers that write their own body, or
 * none, return null so Struts renders no result for them, and toMenu alone names a view.
 */
package com.melvavio.sys.action;

import com.melvavio.base.BaseAction;
import com.melvavio.sys.authorized.GlobalAuthority;
import com.melvavio.sys.pojo.SysForm;
import com.melvavio.sys.pojo.SysMenu;
import com.melvavio.sys.pojo.SysModule;
import com.melvavio.sys.pojo.SysRole;
import com.melvavio.sys.pojo.SysUser;
import com.melvavio.sys.service.SysMenuService;
import com.melvavio.util.JSONSerializer;
import com.opensymphony.xwork2.ModelDriven;

import java.util.List;
import java.util.Locale;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts2.ServletActionContext;

/**
 * 系统功能菜单控制类
 *
 */
public class MenuAction extends BaseAction implements ModelDriven<SysMenu>{
	


	/**
	 * getModel returns this instance, so Struts copies request parameters such as menuId, name and
	 * seqNo onto it before the handler runs, and each handler reads or saves this same object.
	 */
	private SysMenu model = new SysMenu();
	private SysMenuService menuSvc = null;
	private String formId = null;
	private String moduleId = null;
	/**
	 * Id of the parent whose children getMenuList and getAdmMenuList fetch.
	 */
	private String node ;
	public void setFormId(String formId) {
		this.formId = formId;
	}
	
	public void setModuleId(String moduleId) {
		this.moduleId = moduleId;
	}
	
	public void setNode(String node) {
		this.node = node;
	} 
	


	public void setMenuSvc(SysMenuService menuSvc) {
		this.menuSvc = menuSvc;
	}
	
	@Override
	public SysMenu getModel() {
		return model;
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
	 * 获取菜单树
	 */
	public String getMenuList() throws Exception {
		// Without a logged-in user, roles stays null and the role checks below are skipped, so
		// every menu is listed.
		SysUser user = this.getCurrentUser();
		Set<SysRole> roles = null;
		if(user != null) roles = user.getSysRoles();
		GlobalAuthority ga = GlobalAuthority.getInstance();
		HttpServletResponse response = ServletActionContext.getResponse();
		HttpServletRequest request = ServletActionContext.getRequest();
		// This is the locale the Struts i18n interceptor keeps in the session. It may be null, and
		// then Locale.ENGLISH.equals fails and the loop takes the SysMenu branch.
		Locale locale = (Locale)request.getSession().getAttribute("WW_TRANS_I18N_LOCALE");
		List menuList = null;
		menuList = menuSvc.getMenuList(node, locale);
		StringBuilder json = new StringBuilder();
		json.append("[");
		for (int i = 0; i < menuList.size(); i++) {
			String leaf = "false";
			// Value comparison against Locale.ENGLISH, so an equal but separate "en" instance
			// also takes this branch. The service returns Object[] rows for English and SysMenu
			// objects otherwise.
			if(Locale.ENGLISH.equals(locale)){
				Object[] object = (Object[])menuList.get(i) ;
				// Column 4 holds the form id. A row whose form the user's roles do not pass is
				// skipped, and a row without a form is always shown.
				if(object[4] !=null){
					if (roles != null && !ga.validateForm(roles, object[4].toString())) continue;
				}	
				String formId=null;
				if(object[4] !=null){
					formId = object[4].toString();
				}
				SysMenu menu = new SysMenu();
				menu.setMenuId(object[0].toString());
				// A probe carrying only this id goes to selectCount; a count of 0 marks the node
				// as a leaf, and any other count leaves it expandable.
				int count = menuSvc.selectCount(menu);
				if(count == 0){
					leaf = "true";
				}
				json.append("{id: '");
				json.append(escapeJs(object[0].toString()));
				json.append("',text: '");
				// Column 5 holds the English text and is used when present; otherwise column 1 is
				// shown.
				if(object[5] != null && Locale.ENGLISH.equals(locale)){
					json.append(escapeJs(object[5].toString()));
				}else{
					json.append(escapeJs(object[1].toString()));
				}
	
				json.append("',iconCls: '");
				json.append(escapeJs(object[2].toString()));
				json.append("',formId: '");
				// formId stays null for a row without a form, which escapeJs writes as 'null'.
				json.append(escapeJs(formId));
				json.append("',leaf: ");
				json.append(leaf);
				// seqNo is written unquoted and unescaped, as the row value prints.
				json.append(",seqNo:").append(object[3].toString());
				json.append("}");
			}
			
			else {
				SysMenu menu = (SysMenu)menuList.get(i);
				SysForm form = menu.getSysForm();
				if(form != null){//form不为空
					if (roles != null && !ga.validateForm(roles, form)) continue;
				}
					
				String formId=null;
				if(form != null){
					formId = form.getFormId();
				}	
				int count = menuSvc.selectCount(menu);
				if(count == 0){
					leaf = "true";
				}
				json.append("{id: '");
				json.append(escapeJs(menu.getMenuId()));
				json.append("',text: '");
				json.append(escapeJs(menu.getName()));
				json.append("',iconCls: '");
				json.append(escapeJs(menu.getIcon()));
				json.append("',action: '");
				// Only the part of the form target before the first '!' is sent, so a target of
				// userAction!list gives action 'userAction'. Without a form or target the action
				// is an empty string.
				if(form != null && form.getTarget() != null) json.append(escapeJs(form.getTarget().split("!")[0]));
				json.append("',formId: '");
				json.append(escapeJs(formId));
				json.append("',leaf: ");
				json.append(leaf);
				json.append(",seqNo:").append(menu.getSeqNo());
				json.append("}");
			}
			// Separators are placed by position, not by emitted item, so when the final rows are
			// skipped by the role check a comma is left dangling.
			if (i < menuList.size() - 1)
				json.append(",");
		}
		// Removes that dangling comma. Example: rows A, B, C with C refused produce [{A},{B},
		// which becomes [{A},{B}]. With an empty list the builder holds only '[' and nothing is
		// removed.
		if(json.charAt(json.length() - 1) == ','){
			json.deleteCharAt(json.length() - 1);
		}
		json.append("]");
		// The encoding is set before getWriter is called, because the servlet writer takes its
		// encoding at that point.
		response.setCharacterEncoding("UTF-8");
		response.getWriter().write(json.toString());
		return null;
	}
	
	/**
	 * 获取管理员菜单树
	 */
	public String getAdmMenuList() throws Exception {
		// Builds the same tree as getMenuList but with no role filtering, so every menu under node
		// is listed.
		HttpServletResponse response = getResponse();
		HttpServletRequest request = ServletActionContext.getRequest();
		Locale locale = (Locale)request.getSession().getAttribute("WW_TRANS_I18N_LOCALE");
		List menuList = null;
			menuList = menuSvc.getMenuList(node, locale);
		StringBuilder json = new StringBuilder();
		json.append("[");
		for (int i = 0; i < menuList.size(); i++) {
			String leaf = "false";
			if(Locale.ENGLISH.equals(locale)){
				Object[] object = (Object[])menuList.get(i) ;
				
				String formId = null;
				if(object[4] != null){
					formId = object[4].toString();
				}
				SysMenu menu = new SysMenu();
				menu.setMenuId(object[0].toString());
				int count = menuSvc.selectCount(menu);
				if(count == 0){
					leaf = "true";
				}
				json.append("{id: '");
				json.append(escapeJs(object[0].toString()));
				json.append("',text: '");
				if(object[5] != null && Locale.ENGLISH.equals(locale)){
					json.append(escapeJs(object[5].toString()));
				}else{
					json.append(escapeJs(object[1].toString()));
				}
				json.append("',iconCls: '");
				json.append(escapeJs(object[2].toString()));
				json.append("',formId: '");
				json.append(escapeJs(formId));
				json.append("',leaf: ");
				json.append(leaf);
				json.append(",seqNo:").append(object[3].toString());
				json.append("}");
			}
			else {
				SysMenu menu = (SysMenu)menuList.get(i);
				SysForm form = menu.getSysForm();
				
				// formId starts as an empty string, so a menu without a form sends formId '' here,
				// where getMenuList sends 'null'.
				String formId = "";
				if(form != null){
					formId = form.getFormId();
				}
				int count = menuSvc.selectCount(menu);
				if(count == 0){
					leaf = "true";
				}
				json.append("{id: '");
				json.append(escapeJs(menu.getMenuId()));
				json.append("',text: '");
				json.append(escapeJs(menu.getName()));
				json.append("',iconCls: '");
				json.append(escapeJs(menu.getIcon()));
				json.append("',action: '");
				if(form != null && form.getTarget() != null) json.append(escapeJs(form.getTarget().split("!")[0]));
				json.append("',formId: '");
				json.append(escapeJs(formId));
				json.append("',leaf: ");
				json.append(leaf);
				json.append(",seqNo:").append(menu.getSeqNo());
				json.append("}");
			}
			if (i < menuList.size() - 1)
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
	
	/**
	 * 获取指定菜单
	 * 
	 */
	public String getMenu() throws Exception {
		HttpServletResponse response = ServletActionContext.getResponse();
		// menuId comes from the request parameter copied onto the model.
		SysMenu sysMenu = menuSvc.getMenu(this.getModel().getMenuId());
		response.setCharacterEncoding("UTF-8");
		response.getWriter().write(JSONSerializer.serialize(sysMenu));
		return null;
	}
	
	/**
	 * 更新或保存菜单
	 * 
	 */
	public String updateOrSaveMenu() throws Exception {
		// Only the id is set on the new SysForm and SysModule. With an empty or missing parameter,
		// the model keeps whatever form or module the request already put on it.
		if(formId != null && !formId.isEmpty()){//form不为空表示保存叶菜单
			SysForm form = new SysForm();
			form.setFormId(formId);
			this.model.setSysForm(form);
		}
		if(moduleId != null && !moduleId.isEmpty()){
			SysModule module = new SysModule();
			module.setModuleId(moduleId);
			this.model.setSysModule(module);
		}
		// A non-empty menuId updates the existing menu; otherwise the menu is saved as new. Either
		// way the model is then echoed back as serialized JSON.
		if (this.model.getMenuId() != null && !this.model.getMenuId().isEmpty()) {
			menuSvc.updateMenu(model);
		} else {
			menuSvc.saveMenu(model);
		}
		HttpServletResponse response = ServletActionContext.getResponse();
		response.setCharacterEncoding("UTF-8");
		response.getWriter().write(JSONSerializer.serialize(model));
		return null;
	}

	/**
	 * 删除菜单
	 * 
	 */
	public String deleteMenu() throws Exception {
		// Writes nothing to the response once menuSvc returns.
		menuSvc.deleteMenu(model);
		return null;
	}
	
	/**
	 * 重命名菜单
	 * 
	 */
	public String renameMenu() throws Exception{
		menuSvc.updateMenuName(this.model);
		return null;
	}
	
	/**
	 * 跳转到菜单管理页面
	 * 
	 */
	public String toMenu() throws Exception {
		return "menuJsp";
	}
	
	/**
	 * 保存菜单顺序
	 * 
	 */
	public String updateMenuOrder() throws Exception {
		// The order is saved only when both the id and the new seqNo were sent; otherwise the call
		// does nothing.
		if((model.getMenuId() != null) && (model.getSeqNo() != null)){
			menuSvc.updateMenuOrder(model);
		}
		return null;
	}

}
