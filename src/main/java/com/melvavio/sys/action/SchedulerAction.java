/*
 * Backs a calendar page: it saves, deletes and lists the logged-in user's schedule entries,
 * answering the client with plain text or XML instead of rendering a view. Saving parses the
 * startTime and endTime fields and stamps the entry with the current user as owner. The
 * placeholder id "temp_id" marks a new entry whose generated id is sent back. Handlers that write
 * to the response return null, so no result page is rendered.
 */
package com.melvavio.sys.action;

import com.melvavio.base.BaseAction;
import com.melvavio.sys.pojo.SysScheduler;
import com.melvavio.sys.pojo.SysUser;
import com.melvavio.sys.service.SysSchedulerService;
import com.melvavio.util.Button;
import com.opensymphony.xwork2.ModelDriven;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public class SchedulerAction extends BaseAction implements ModelDriven<SysScheduler>
{
	private SysScheduler model = new SysScheduler();

	private SysSchedulerService schedulerSvc = null;
	public void setSchedulerSvc(SysSchedulerService schedulerSvc)
	{
		this.schedulerSvc = schedulerSvc;
	}

	public SysScheduler getModel()
	{
		return model;
	}
	public String toScheduler()throws Exception{
		return "scheduler";
	}

	public String addOrUpdateScheduler()throws Exception{
		SysUser user = this.getCurrentUser();	
		SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		// Both times must match yyyy-MM-dd HH:mm:ss, or parse throws a ParseException and nothing
		// is saved.
		model.setStartDate(sdf.parse(this.startTime));
		model.setEndDate(sdf.parse(this.endTime));
		model.setUserId(user.getUserId());
		// A null text is replaced with an empty string before saving.
		if(model.getText()==null)
			model.setText("");
		//新建日程：保存后把生成的id写回客户端
		if("temp_id".equals(model.getSchedulerId())){
			// Clearing the placeholder id makes the service treat the entry as new; after the save
			// the model holds the generated id, which becomes the whole response body.
			model.setSchedulerId(null);
			schedulerSvc.saveOrUpdateScheduler(model);
			this.getResponse().getWriter().print(model.getSchedulerId());
		}else
			schedulerSvc.saveOrUpdateScheduler(model);
		return null;
	}

	public String delScheduler()throws Exception{
		SysUser user = this.getCurrentUser();
		SysScheduler scheduler = schedulerSvc.findSchedulerById(model.getSchedulerId());
		// Deletes only if the entry exists and belongs to the current user; otherwise it returns
		// without deleting.
		if(scheduler==null || !user.getUserId().equals(scheduler.getUserId()))
			return null;
		schedulerSvc.deleteScheduler(model.getSchedulerId());
		return null;
	}

	public String findSchedulerById()throws Exception{
		schedulerSvc.findSchedulerById(model.getSchedulerId());
		return null;
	}

	public String view() throws Exception
	{
		model = schedulerSvc.findSchedulerById(model.getSchedulerId());
		Button.cancle(getRequest());
		return "view";
	}

	public String findAllScheduler()throws Exception{
		this.getResponse().setContentType("text/xml;charset=UTF-8");
		SysUser user = this.getCurrentUser();	
		// The "time" parameter is milliseconds since the epoch; a missing or non-numeric value
		// throws NumberFormatException.
		List schedulerList = schedulerSvc.findAllScheduler(user,new Date(Long.parseLong(this.getRequest().getParameter("time"))));
		StringBuffer strb = new StringBuffer();
		SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		strb.append("<data>");
		for(Iterator iter = schedulerList.iterator();iter.hasNext(); )
		{
			SysScheduler scheduler = (SysScheduler)iter.next();
			strb.append("<event id=\"").append(scheduler.getSchedulerId()).append("\">");
			// Dates are written with the same pattern used for parsing, so the client gets back
			// the format it sends.
			strb.append("<start_date><![CDATA[").append(sdf.format(scheduler.getStartDate()))
			.append("]]></start_date>");
			strb.append("<end_date><![CDATA[").append(sdf.format(scheduler.getEndDate()))
			.append("]]></end_date>");
			// A null text is written as empty; the values sit in CDATA sections inside each event
			// element.
			strb.append("<text><![CDATA[").append(scheduler.getText()==null?"":scheduler.getText())
			.append("]]></text>");
			strb.append("<details><![CDATA[").append(scheduler.getDetails())
			.append("]]></details>");
			strb.append("</event>");
		}
		strb.append("</data>");
		this.getResponse().getWriter().print(strb.toString());
		return null;
	}
}
