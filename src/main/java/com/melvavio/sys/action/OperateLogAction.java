/*
 * Lists, shows and deletes user operation log entries, filtering by model fields, an operator id
 * and a date range bound from the request. list wraps the operator id in a SysUser on the model,
 * counts the matches and fetches one page for the "list" view. getInfo writes a plain HTML report
 * on the Hibernate second-level cache regions of the session factory bean.
 */
package com.melvavio.sys.action;

import com.melvavio.base.BaseAction;
import com.melvavio.sys.context.AppContextImpl;
import com.melvavio.sys.pojo.SysOperateLog;
import com.melvavio.sys.pojo.SysUser;
import com.melvavio.sys.service.SysOperateLogService;
import com.melvavio.util.Button;
import com.melvavio.util.Page;
import com.melvavio.util.Search;
import com.opensymphony.xwork2.ModelDriven;

import java.io.PrintWriter;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.hibernate.cache.Region;
import org.hibernate.impl.SessionFactoryImpl;

/**
 * 用户操作日志维护
 */
public class OperateLogAction extends BaseAction implements
		ModelDriven<SysOperateLog> {

	private SysOperateLog model = new SysOperateLog();

	private SysOperateLogService opLogSvc;

	private Date startTime;

	public void setStartTime(Date startTime) {
		this.startTime = startTime;
	}

	private Date endTime;

	public void setEndTime(Date endTime) {
		// Adds 86,399,000 ms, one day less one second, so a date at 00:00:00 becomes 23:59:59 of
		// the same day and the whole day falls inside the range.
		if (endTime != null) {
			// 结束日期延至当天23:59:59
			endTime = new Date(endTime.getTime() + 24 * 3600 * 1000 - 1000);
		}
		this.endTime = endTime;
	}

	private String userId;

	public void setUserId(String userId) {
		this.userId = userId;
	}

	@Override
	public SysOperateLog getModel() {
		return model;
	}

	public void setOpLogSvc(SysOperateLogService opLogSvc) {
		this.opLogSvc = opLogSvc;
	}

	public String list() throws Exception {
		Search.searchEncoding(model);
		// The operator is set even when userId is null, so the service always finds a SysUser on
		// the model.
		SysUser oper = new SysUser();
		oper.setUserId(userId);
		model.setOperator(oper);
		int tcount = opLogSvc.getOperateLogCount(model, startTime, endTime);
		Page page = new Page(getRequest(), tcount, pageSize);
		List<SysOperateLog> logs = opLogSvc.getOperateLogList(model, startTime,
				endTime, (page.getPageNo() - 1) * page.getPageSize(), page
						.getPageSize());
		getRequest().setAttribute("list", logs);
		return "list";
	}

	public String edit() throws Exception {
		SysOperateLog logs = opLogSvc.getOperateLog(model.getLogId());
		getRequest().setAttribute("model", logs);
		Button.cancle(getRequest());
		return "edit";
	}

	public void delete() {
		opLogSvc.delete(model.getLogId());
	}

	
	public void getInfo() throws Exception {
		PrintWriter out = getResponse().getWriter();
		// The bean is cast to Hibernate's SessionFactoryImpl to reach its map of cache regions
		// keyed by region name.
		SessionFactoryImpl sf = (SessionFactoryImpl) AppContextImpl
				.getInstance().getBean("htSessionFactory");
		Map map = sf.getAllSecondLevelCacheRegions();
		for (Object eo : map.entrySet()) {
			Map.Entry entry = (Map.Entry) eo;
			out.print(entry.getKey());
			out.append("&nbsp;:&nbsp;");

			Region rg = (Region) entry.getValue();
			out.print(rg.getElementCountInMemory());
			out.print("个&nbsp;&nbsp;");
			// Divides the in-memory size by 1024.0 to print kilobytes with a fraction, so 2048
			// prints 2.0.
			out.print(rg.getSizeInMemory() / 1024.0);
			out.print("KB<br/>");
		}

	}

}
