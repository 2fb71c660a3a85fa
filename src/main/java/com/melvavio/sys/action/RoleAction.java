/*
 * Struts action for role administration: listing, editing, saving and deleting roles, and granting
 * modules, forms, actions and desktop items to a role. Because getModel returns the shared
 * SysRole, request parameters are bound onto it, so every handler reads the role id and fields
 * from model. The services are injected through the setters before any handler runs. List, edit
 * and grant pages get their data as request attributes and return result names, while delete, save
 * and grant write nothing and return void.
 */
package com.melvavio.sys.action;

import com.melvavio.base.BaseAction;
import com.melvavio.sys.authorized.GlobalAuthority;
import com.melvavio.sys.authorized.Role;
import com.melvavio.sys.pojo.SysDeskTopItem;
import com.melvavio.sys.pojo.SysModule;
import com.melvavio.sys.pojo.SysRole;
import com.melvavio.sys.pojo.SysUser;
import com.melvavio.sys.service.SysDesktopItemService;
import com.melvavio.sys.service.SysModuleService;
import com.melvavio.sys.service.SysRoleService;
import com.melvavio.util.Button;
import com.melvavio.util.GrantHtmlUtil;
import com.melvavio.util.Page;
import com.melvavio.util.Search;
import com.opensymphony.xwork2.ModelDriven;

import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;

/**
 * 角色控制器
 */
@SuppressWarnings("serial")
public class RoleAction extends BaseAction implements ModelDriven<SysRole>
{
	/**
	 * Filled from request parameters by the framework, because getModel hands out this instance.
	 */
	private SysRole model = new SysRole();
	private SysRoleService roleSvc = null;
	private SysModuleService moduleSvc =null;
	private SysDesktopItemService desktopItemSvc =null;
	public void setRoleSvc(SysRoleService roleSvc)
	{
		this.roleSvc = roleSvc;
	}
	
	public void setModuleSvc(SysModuleService moduleSvc)
	{
		this.moduleSvc = moduleSvc;
	}
	
	public void setDesktopItemSvc(SysDesktopItemService desktopItemSvc)
	{
		this.desktopItemSvc = desktopItemSvc;
	}
	
	public SysRole getModel()
	{
		return model;
	}
	
	/* 
	 * 获取角色列表并存入request
	 */
	public String list() throws Exception {
		// The model is passed through Search.searchEncoding before counting, so the count and the
		// page query use the same criteria.
		Search.searchEncoding(model);
		int totalProperty = roleSvc.rowCount(model);
		Page page = new Page(getRequest(), totalProperty, pageSize);
		// The row offset is zero-based: page 3 with a page size of 20 starts at row (3-1)*20 = 40.
		List<SysRole> list = roleSvc.getRole(model,(page.getPageNo() - 1) * page.getPageSize(),page.getPageSize());
		this.getRequest().setAttribute("list", list);
		return "list";
	}

	/* 
	 * 编辑角色
	 */
	@SuppressWarnings("unchecked")
	public String edit() throws Exception {
		// With no role id (a new role), the lookup is skipped and only the buttons are added.
		if(model.getRoleId() != null && !"".equals(model.getRoleId()))
		{
			SysRole role = roleSvc.getRole(model.getRoleId());
			
			//获取对应的用户名
			Set<SysUser> users=role.getSysUsers();
			Iterator useriter=users.iterator();
			
			String userName="";
			String userIds="";
			// Names and ids are joined with a trailing comma, so users A and B give "A,B,", which
			// is trimmed below.
			while(useriter.hasNext())
			{
				SysUser user=(SysUser)useriter.next();
				userName+=user.getName()+",";
				userIds+=user.getUserId()+",";
			}
			
			getRequest().setAttribute("model", role);
			// The trailing comma is cut only when at least one user was added; a role with no
			// users yields an empty string.
			getRequest().setAttribute("userName", userName.length()==0?userName:userName.substring(0, userName.length()-1));
			getRequest().setAttribute("userIds", userIds.length()==0?userIds:userIds.substring(0, userIds.length()-1));
		}
		Button.saveCancle(getRequest());
		return "edit";
	}

	/* 
	 * 删除一个角色
	 */
	public void delete() throws Exception {
		roleSvc.deleteRoles(model.getRoleId());
	}

	/* 
	 * 保存角色
	 */
	public void save() throws Exception {
		
		String userIds=getRequest().getParameter("userIds");//对应的用户id
		
		
		// A null or empty id means insert, otherwise update; userIds is passed on as received and
		// is null if the parameter is absent.
		if("".equals(model.getRoleId()) ||model.getRoleId() == null){
			roleSvc.saveRole(model,userIds);
		}else{
			roleSvc.updateRole(model,userIds);
		}
	}

	public String getPrivileges() throws Exception {
		return null;
	}
	
	public void grant() throws Exception {
		HttpServletRequest request =  getRequest();
		String[] moduleIds = request.getParameterValues("moduleIds");
		String[] formIds = request.getParameterValues("formIds");
		String[] actionIds= request.getParameterValues("actionIds");
		String[] desktopItemIds =request.getParameterValues("desktopItemIds");
		// getParameterValues returns null when no box of a group was checked; each null becomes an
		// empty array, so the service always gets four non-null arrays.
		if(moduleIds==null)
		{
			moduleIds=new String[0];
		}
		if(formIds==null)
		{
			formIds=new String[0];
		}
		if(actionIds==null)
		{
			actionIds=new String[0];
		}
		if(desktopItemIds ==null)
		{
			desktopItemIds = new String[0];
		}
		roleSvc.grant(model.getRoleId(), moduleIds, formIds,actionIds,desktopItemIds);
	}
	
	public String getGrantInfo(){
		HttpServletRequest request = getRequest(); 
		GlobalAuthority ga = GlobalAuthority.getInstance(); 
		// Reads the role's current rights from the in-memory GlobalAuthority registry rather than
		// from the role service.
		Role role = ga.getRole(model.getRoleId()); 
		List<SysModule> modules = moduleSvc.getDetailModules(); 
		List<SysDeskTopItem> desktopItems = desktopItemSvc.getDeskList();
		// The grant HTML combines every detailed module and desktop item with the role, so the
		// page can show each right and whether it is held.
		request.setAttribute("grantHtml", GrantHtmlUtil.bulidGrantHtml(modules, desktopItems, role)); 
		Button.saveCancle(request); 
		return "grant";
	}
}
