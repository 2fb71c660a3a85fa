/*
 * Struts2 action for the login log. It pins the log type to "1", which `LoginAction` writes on
 * each sign-in. `list` counts the matching entries in the inherited `startTime`/`endTime` range
 * and then fetches one page. `edit` loads a single entry into "model" for a read-only view with a
 * cancel button.
 */
package com.melvavio.sys.action;

import com.melvavio.base.BaseAction;
import com.melvavio.sys.pojo.SysLog;
import com.melvavio.sys.service.SysLogService;
import com.melvavio.sys.service.SysUserService;
import com.melvavio.util.Button;
import com.melvavio.util.Page;
import com.melvavio.util.Search;
import com.opensymphony.xwork2.ModelDriven;

import java.util.List;

public class LogAction extends BaseAction implements ModelDriven<SysLog>{
	private SysLog model = new SysLog();
	private SysLogService logSvc = null;
	private SysUserService userSvc = null;
	
	public void setModel(SysLog model) {
		this.model = model;
	}
	
	@Override
	public SysLog getModel() {
		return model;
	}
	
	
	public void setUserSvc(SysUserService userSvc) {
		this.userSvc = userSvc;
	}

	public void setLogSvc(SysLogService logSvc) {
		this.logSvc = logSvc;
	}


	public  String list() throws Exception{
		Search.searchEncoding(model);
		// Overrides any type sent by the request, so only login records are counted and listed.
		model.setLogType("1");
		int totalProperty = logSvc.countLog(model,startTime,endTime);
		Page page = new Page(getRequest(), totalProperty,pageSize);
		// The offset comes from the page number, for example page 3 with size 20 gives (3-1)*20 =
		// 40.
		List<SysLog> list = logSvc.getLogList(model,startTime,endTime,(page.getPageNo()-1)*page.getPageSize(),page.getPageSize());
		getRequest().setAttribute("list", list);
		return "list";
	}
	
	public void delete() throws Exception {
		logSvc.deleteLog(model);
	}
	
	public String edit() throws Exception {
		// With a null or empty id, no lookup is made and the page opens without a "model"
		// attribute.
		if(model.getLogId()!=null&&!"".equals(model.getLogId())){
			SysLog log = logSvc.getLog(model);
			getRequest().setAttribute("model", log);
		}
		Button.cancle(getRequest());
		return "edit";
	}
}
