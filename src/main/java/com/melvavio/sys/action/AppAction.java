/*
 * Struts action that serves application records to the browser. The framework binds request
 * parameters onto the shared SysApp model, and each handler calls SysAppService and writes the
 * result through writeJSON. getAppsJson cuts each application's modules down to the active ones
 * the current user's roles may see. The other handlers read appId from the request or the model to
 * load, save, update, delete or list applications.
 */
package com.melvavio.sys.action;

import com.melvavio.base.BaseAction;
import com.melvavio.sys.authorized.GlobalAuthority;
import com.melvavio.sys.pojo.SysApp;
import com.melvavio.sys.pojo.SysModule;
import com.melvavio.sys.pojo.SysRole;
import com.melvavio.sys.service.SysAppService;
import com.melvavio.util.JSONSerializer;
import com.opensymphony.xwork2.ModelDriven;

import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;

/**
 * 应用
 */
public class AppAction extends BaseAction implements ModelDriven<SysApp> {

	private SysAppService appSvc = null;

	private SysApp model = new SysApp();

	/**
	 * @param appSvc
	 *            the appSvc to set
	 */
	public void setAppSvc(SysAppService appSvc) {
		this.appSvc = appSvc;
	}

	@Override
	public SysApp getModel() {
		return model;
	}

	/**
	 * ajax 获取所有应用和模块
	 */
	public void getAppsJson() throws Exception {
		List<SysApp> list = this.appSvc.getAllSysAppsAndModules();

		// 全局权限
		GlobalAuthority ga = GlobalAuthority.getInstance();
		Set<SysRole> roles = this.getCurrentUser().getSysRoles();

		for (SysApp app : list) {
			// Modules are removed through the iterator, so the collection can change while it is
			// walked without a ConcurrentModificationException.
			Iterator<SysModule> itr = app.getModules().iterator();
			while (itr.hasNext()) {
				SysModule module = itr.next();
				// A module is kept only if isActive equals Y in any case and GlobalAuthority
				// accepts it for the user's roles. A null or N flag drops it before the role check
				// runs.
				if (!"Y".equalsIgnoreCase(module.getIsActive())
						|| !ga.validateModule(roles, module)) {
					itr.remove();
				}
			}
		}

		this.writeJSON(JSONSerializer.serialize(list));
	}

	/**
	 * ajax 获取某个应用和模块
	 */
	public void getAppJson() throws Exception {
		HttpServletRequest request = this.getRequest();
		String appId = request.getParameter("appId");

		SysApp app = this.appSvc.getSysAppAndModules(appId);

		this.writeJSON(JSONSerializer.serialize(app));
	}

	/**
	 * ajax 获取某个应用
	 */
	public void getApp() throws Exception {
		HttpServletRequest request = this.getRequest();
		String appId = request.getParameter("appId");

		SysApp app = this.appSvc.getSysApp(appId);

		this.writeJSON(JSONSerializer.serialize(app));
	}

	public void test() {
	}

	public String list() {
		return "list";
	}

	public String getAppTree() throws Exception {

		List<SysApp> list = this.appSvc.list(this.model, 0, 100);
		StringBuilder json = new StringBuilder();
		json.append("[");
		for (int i = 0; i < list.size(); i++) {
			SysApp app = list.get(i);
			json.append("{id:'");
			json.append(escapeJs(app.getAppId()));
			json.append("',iconCls:'").append(escapeJs(app.getIcon()));
			json.append("',text:'");
			json.append(escapeJs(app.getName()));
			json.append("',isParent:false");
			json.append(",leaf: true}");
			// A comma goes only between entries, so an empty list yields [] with no trailing
			// comma.
			if (i < list.size() - 1)
				json.append(",");
		}
		json.append("]");
		this.writeJSON(json.toString());
		return null;
	}

	private static String escapeJs(Object value) {
		String s = String.valueOf(value);
		StringBuilder sb = new StringBuilder(s.length());
		for (char c : s.toCharArray()) {
			if (c == '\'' || c == '"' || c == '\\' || c == '<' || c == '>'
					|| c == '&' || c < 0x20 || c == 0x2028 || c == 0x2029) {
				sb.append(String.format("\\u%04x", (int) c));
			} else {
				sb.append(c);
			}
		}
		return sb.toString();
	}

	public String save() throws Exception {
		String moduleId = this.getRequest().getParameter("moduleId");

		// A null or empty appId means a new record and goes to saveApp; any other id goes to
		// updateApp, with moduleId passed either way.
		if ("".equals(model.getAppId()) || model.getAppId() == null) {
			this.appSvc.saveApp(model, moduleId);
		} else {
			this.appSvc.updateApp(model, moduleId);
		}

		this.writeJSON(JSONSerializer.serialize(model));

		return null;
	}

	public String delete() throws Exception {
		this.appSvc.deleteApp(model);
		return null;
	}

	public String edit() throws Exception {
		// Without an appId nothing is written and the response body stays empty.
		if (model.getAppId() != null && !"".equals(model.getAppId())) {
			SysApp app = this.appSvc.getSysApp(model.getAppId());
			this.writeJSON(JSONSerializer.serialize(app));
		}

		return null;
	}

}
