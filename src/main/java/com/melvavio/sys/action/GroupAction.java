/*
 * Handles web requests for user groups: creating, updating and deleting groups, changing their
 * members, and writing group and member lists as object-literal text for tree and list views. Form
 * fields fill the shared model through ModelDriven, and each handler takes the group id from it.
 * All storage goes through the injected group service. Each change to an existing group first
 * reloads it and applies the same rule: an administrator may change a public group, and the user
 * whose id matches the owner id may change that group.
 */
package com.melvavio.sys.action;

import com.melvavio.base.BaseAction;
import com.melvavio.sys.pojo.SysGroup;
import com.melvavio.sys.pojo.SysUser;
import com.melvavio.sys.service.SysGroupService;
import com.melvavio.util.Button;
import com.melvavio.util.JSONSerializer;
import com.melvavio.util.ObjectUtils;
import com.opensymphony.xwork2.ModelDriven;

import java.util.List;

import javax.servlet.http.HttpServletRequest;

public class GroupAction extends BaseAction  implements ModelDriven<SysGroup>{	
	
	/**
	 * Holds the request's fields before a handler runs; the handlers read the group id and other
	 * submitted values from it.
	 */
	private SysGroup model = new SysGroup();
	
	public SysGroup getModel() {
		return model;
	}
	
	//域设置
	private SysGroupService groupSvc = null;

	public void setGroupSvc(SysGroupService groupSvc) {
		this.groupSvc = groupSvc;
	}
	
	/**
	 * 保存数据
	 * @throws Exception
	 */
	public void save() throws Exception {
		//获取当前用户
		SysUser cuser = this.getCurrentUser();
		// An empty group id means a new group. Only a user whose isAdmin flag is "Y" (in any case)
		// keeps the submitted public flag; for anyone else it is forced to false. A public group
		// then gets no owner, and a private one is owned by the caller.
		if (ObjectUtils.isNullOrEmpty(model.getGroupId())) {
			if(!"Y".equalsIgnoreCase(cuser.getIsAdmin())){
				model.setIsPublic(false);
			}
			if(model.getIsPublic()){
				model.setOwner(null);
			}else{
				model.setOwner(cuser);		
			}
			groupSvc.save(model);
			// Replies with the generated id and the name so the client can add a node. The name
			// passes through the serializer, while the id is placed between plain quotes.
			writeJSON("{method:'add',iconCls:'icon85',id:'",model.getGroupId(),"',text:",JSONSerializer.serialize(model.getName()),"}");
		} else {
			SysGroup group = groupSvc.getGroup(model.getGroupId());
			// Administrators may edit public groups and owners may edit their own groups; anyone
			// else gets an exception. The loaded group is used only for this check, and the
			// submitted model is what gets saved.
			if((group.getIsPublic() && "Y".equalsIgnoreCase(cuser.getIsAdmin())) || cuser.getUserId().equals(group.getOwnerId())){
				groupSvc.update(model);
				writeJSON("{method:'edit',text:",JSONSerializer.serialize(model.getName()),"}");
			}else{
				throw new Exception("权限不足");
			}
		}
	}
	/**
	 * 返回成员列表界面
	 * @return
	 */
	public String toMembersList(){
		HttpServletRequest request=this.getRequest();
		// Loads the group together with its members for the page, then registers two toolbar
		// buttons whose second entries match the member handler names in this class.
		SysGroup group = groupSvc.getGroupAndMembers(model.getGroupId());
		request.setAttribute("group", group);
		Button.leftButtons(request, new String[][] {
		        {"删除成员", "removeMembers", "icon13"},
		    	{"添加成员", "appendMembers", "icon10"}
				});
		return "members_list";
	}
	/**
	 * 添加成员
	 * @throws Exception 
	 */
	public void appendMembers() throws Exception{
		HttpServletRequest request=this.getRequest();
		// userId holds a comma-separated list, so "a,b" splits into two ids. Without the parameter
		// nothing is changed and nothing is written.
		String uIds = request.getParameter("userId");
		if(uIds != null){
			SysUser cuser = this.getCurrentUser();
			SysGroup group = groupSvc.getGroup(model.getGroupId());
			if((group.getIsPublic() && "Y".equalsIgnoreCase(cuser.getIsAdmin())) || cuser.getUserId().equals(group.getOwnerId())){
				// The added ids go in the second argument and the removal list is null.
				groupSvc.changeMembers(model.getGroupId(), uIds.split(","), null);
			}else{
				throw new Exception("权限不足");
			}
		}
	}
	/**
	 * 删除成员
	 * @throws Exception 
	 */
	public void removeMembers() throws Exception {
		HttpServletRequest request=this.getRequest();
		String uIds = request.getParameter("userId");
		if(uIds != null){
			SysUser cuser = this.getCurrentUser();
			SysGroup group = groupSvc.getGroup(model.getGroupId());
			if((group.getIsPublic() && "Y".equalsIgnoreCase(cuser.getIsAdmin())) || cuser.getUserId().equals(group.getOwnerId())){
				// Works like appending, but the ids go in the third argument as removals.
				groupSvc.changeMembers(model.getGroupId(), null, uIds.split(","));
			}else{
				throw new Exception("权限不足");
			}
		}
	}

	/**
	 * 删除组
	 * @throws Exception 
	 */
	public void delete() throws Exception {
		SysGroup group = groupSvc.getGroup(model.getGroupId());
		SysUser cuser = this.getCurrentUser();
		if((group.getIsPublic() && "Y".equalsIgnoreCase(cuser.getIsAdmin())) || cuser.getUserId().equals(group.getOwnerId())){
			groupSvc.delete(group.getGroupId());
		}else{
			throw new Exception("权限不足");
		}
	}
	
	/**
	 * 进入组管理界面
	 * @return
	 */
	public String groupManage(){
		return "group_manage";
	}
	
	/**
	 * 编辑
	 * @throws Exception
	 */
	public void edit() throws Exception {
		// Writes the stored id, name and description of the group for the edit form.
		SysGroup group = groupSvc.getGroup(model.getGroupId());
		writeJSON("{iconCls:'icon85',groupId:'",group.getGroupId(),
				  "',name:",JSONSerializer.serialize(group.getName()),
				  ",description:",JSONSerializer.serialize(group.getDescription()),
				  "}");
	}
	
	/**
	 * 获取私人组
	 * @throws Exception
	 */
	public void getPersonalGroups() throws Exception {
		// Lists the groups for the current user's id as leaf nodes.
		List<SysGroup> groups = groupSvc.getPersonalGroups(getCurrentUser().getId());
		StringBuilder sb = new StringBuilder(100);
		sb.append('[');
		for (SysGroup group : groups) {
			sb.append('{')
			  .append("id:'").append(group.getGroupId()).append("',text:")
			  .append(JSONSerializer.serialize(group.getName()))
			  .append(",iconCls:'icon85'")
			  .append(",isParent:false")
			  .append(",leaf:true},");			
		}		
		// Each entry ends with a comma, so the last one is dropped. With no groups the last
		// character is '[', nothing is removed and the result is "[]".
		if (sb.charAt(sb.length() - 1) == ',') {
			sb.deleteCharAt(sb.length() - 1);
		}
		sb.append(']');
		writeJSON(sb);
	}
	/**
	 * 获取可用的组列表
	 * @throws Exception
	 */
	public void getAvailableGroups() throws Exception {
		// Unlike the other list builders, this one sends the whole list through the serializer.
		List<SysGroup> groups = groupSvc.getAvailableGroups(getCurrentUser().getId());	
		writeJSON(JSONSerializer.serialize(groups));
	}
	/**
	 * 获取树节点
	 * @throws Exception
	 */
	public void getAvailableGroupsTree() throws Exception {
		HttpServletRequest request=this.getRequest();
		String id = request.getParameter("id");
		StringBuilder json=new StringBuilder(100);
		json.append("[");
		// Without an id, the first tree level is built: each available group becomes a non-leaf
		// node, and public groups get a marker added to their names. With an id, that group's
		// members become leaf nodes, and an unknown id gives an empty list.
		if (id==null) {
			List<SysGroup> groups = groupSvc.getAvailableGroups(getCurrentUser().getId());	
			for(SysGroup group:groups){
				json.append("{id:'");
				json.append(group.getGroupId());
				json.append("',text:");
				if(group.getIsPublic()){
					json.append(JSONSerializer.serialize(group.getName() + "(公共)"));
				}else{
					json.append(JSONSerializer.serialize(group.getName()));
				}
				// The icon value's quote opened here is closed at the start of the next append.
				json.append(",iconCls: 'icon85");
				json.append("',leaf: false");
				json.append(",isParent: true},");
			}
		}else{
			SysGroup group=groupSvc.getGroupAndMembers(id);
			if(group!=null){
				for(SysUser user:group.getMembers()){
					json.append("{id:'");
					json.append(user.getUserId());
					json.append("',text:");
					json.append(JSONSerializer.serialize(user.getName()));
					json.append(",iconCls: 'icon25");
					json.append("',leaf: true},");
				}
			}
		}
		// Uses the same trailing-comma trim as the flat lists, so an empty level is written as
		// "[]".
		if (json.charAt(json.length() - 1) == ',') {
			json.deleteCharAt(json.length() - 1);
		}
		json.append("]");
		writeJSON(json);
	}
	/**
	 * 获取系统组列表
	 * @throws Exception
	 */
	public void getSystemGroups() throws Exception {
		// Writes system groups in the same leaf-node format as personal groups.
		List<SysGroup> groups = groupSvc.getSysGroups();
		StringBuilder sb = new StringBuilder(100);
		sb.append('[');
		for (SysGroup group : groups) {
			sb.append('{')
			  .append("id:'").append(group.getGroupId()).append("',text:")
			  .append(JSONSerializer.serialize(group.getName()))
			  .append(",iconCls:'icon85'")
			  .append(",isParent:false")
			  .append(",leaf:true},");			
		}		
		if (sb.charAt(sb.length() - 1) == ',') {
			sb.deleteCharAt(sb.length() - 1);
		}
		sb.append(']');
		writeJSON(sb);
	}
	
}
