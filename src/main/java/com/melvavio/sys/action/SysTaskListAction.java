/*
 * Struts2 action that lists, saves, deletes and opens task list entries for the current user.
 * Through ModelDriven, request parameters fill the model, which serves as search criteria in list
 * and as the record in the other methods.
 */
package com.melvavio.sys.action;

import com.melvavio.base.BaseAction;
import com.melvavio.sys.pojo.SysTaskList;
import com.melvavio.sys.pojo.SysUser;
import com.melvavio.sys.service.SysTaskListService;
import com.melvavio.util.ObjectUtils;
import com.melvavio.util.Page;
import com.melvavio.util.Search;
import com.opensymphony.xwork2.ModelDriven;

import java.io.IOException;
import java.util.List;

import javax.servlet.ServletException;

public class SysTaskListAction extends BaseAction
        implements
            ModelDriven<SysTaskList>
{
    private SysTaskList model = new SysTaskList();
    private SysTaskListService tasklistSvc;
    
    public void setTasklistSvc(SysTaskListService tasklistSvc) {
		this.tasklistSvc = tasklistSvc;
	}
    
	public SysTaskList getModel()
    {
        return model;
    }
	public String list() throws Exception{
		Search.searchEncoding(model);
		SysUser user = this.getCurrentUser();
		int count = tasklistSvc.count(model, user); 
		// The total count is taken first so Page can work out the start row and size of the slice
		// to fetch.
		Page page = new Page(getRequest(), count, pageSize);
		List<SysTaskList> list=tasklistSvc.getList(model, page.getStartNo(), page.getPageSize() ,user,orderBy,orderDir);
		getRequest().setAttribute("list", list);
		return "list";
	}
	/**
	 * 点击编辑按钮跳转到对应的url
	 */
	public String edit() throws ServletException, IOException{
		String url=tasklistSvc.getSysTaskListById(model.getTaskId()).getUrl();
		// Returning null after the forward stops Struts from rendering another result.
		getRequest().getRequestDispatcher(url).forward(getRequest(), getResponse());
		return null;
	}
	
	public String save() throws IllegalArgumentException, IllegalAccessException {	
		// A non-empty taskId means an existing record to update; otherwise a new one is saved.
		if(ObjectUtils.notNullAndEmpty(model.getTaskId())){
			tasklistSvc.update(model);
		}else{
			tasklistSvc.save(model);
		}
		return null;
	}
	public String delete(){
		// Without a taskId the delete is skipped.
		if(ObjectUtils.notNullAndEmpty(model.getTaskId())){
			tasklistSvc.delete(model);
		}
		return null;
	}
	
}
