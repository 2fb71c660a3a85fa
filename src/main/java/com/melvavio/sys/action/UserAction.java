/*
 * Struts action that serves the user-management screens, either by returning a view name or by
 * writing text or JSON straight to the response and returning null. Request fields are bound onto
 * the shared model user, which the handlers then validate, enrich and pass to the user, org and
 * lawyer services. Saving checks the login name, builds office, role, org and lawyer links from
 * request parameters, and enforces license limits before it creates a user. Photo handlers first
 * check that a submitted file name resolves inside the user photo folder, and only then delete or
 * replace the file.
 */
package com.melvavio.sys.action;

import com.melvavio.base.BaseAction;
import com.melvavio.lawtone.pojo.LawLawyer;
import com.melvavio.lawtone.service.LawyerService;
import com.melvavio.lc.License;
import com.melvavio.sys.common.Managers;
import com.melvavio.sys.common.OnlinesManager;
import com.melvavio.sys.pojo.SysOffice;
import com.melvavio.sys.pojo.SysOrg;
import com.melvavio.sys.pojo.SysRole;
import com.melvavio.sys.pojo.SysUser;
import com.melvavio.sys.service.SysOrgService;
import com.melvavio.sys.service.SysUserService;
import com.melvavio.util.Button;
import com.melvavio.util.DateUtils;
import com.melvavio.util.Page;
import com.melvavio.util.Search;
import com.melvavio.util.Upload;
import com.opensymphony.xwork2.ModelDriven;

import java.io.File;
import java.io.IOException;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts2.ServletActionContext;

/**
 * 功能描述：用户管理的action类
 */
public class UserAction extends BaseAction implements ModelDriven<SysUser>{

	//模型驱动
	private SysUser model = new SysUser();
	/**
	 * Injected through the setters below; every handler that touches users calls through this
	 * service.
	 */
	private SysUserService userSvc = null;
	private SysOrgService orgSvc = null;
	private LawyerService lawyerSvc = null;
	/**
	 * Uploaded photo file, bound by the framework through setFile before uploadPhoto runs.
	 */
	private File file; 
	public void setUserSvc(SysUserService userSvc) {
		this.userSvc = userSvc;
	}
	
	public void setLawyerSvc(LawyerService lawyerSvc) {
		this.lawyerSvc = lawyerSvc;
	}

	public void setOrgSvc(SysOrgService orgSvc) {
		this.orgSvc = orgSvc;
	}

	public SysUser getModel() {
		return model;
	}
	
	//属性驱动
	public void setFile(File file) {
		this.file = file;
	}
	
	/**
	 * 获得所有用户的JSON方法
	 * @return
	 * @throws Exception
	 */
	public String getAllUsers() throws Exception{
		// The "node" parameter is the org id of the tree node being expanded; its users and all
		// nested sub-org users come back as one flat array.
		HttpServletResponse response = ServletActionContext.getResponse();
		SysOrg org = new SysOrg();
		org.setOrgId(getRequest().getParameter("node"));
		StringBuilder json = new StringBuilder();
		json.append("[");
		json.append(addJson(org));
		json.append("]");
		//去掉第一个元素前的逗号
		if(json.charAt(1) == ','){
			json.deleteCharAt(1);
		}
		response.setCharacterEncoding("UTF-8");
		response.getWriter().print(json.toString());
		return null;
	}
	
	/**
	 * 递归获得用户列表
	 * @param sysOrg
	 * @return
	 */
	private StringBuilder addJson(SysOrg sysOrg){
		// Users of this org come first, then each child org's users are appended by a recursive
		// call, depth first, and every entry is marked as a leaf.
		StringBuilder json = new StringBuilder();
		List<SysUser> userList = userSvc.getUserListByOrgId(sysOrg.getOrgId());
		for(int i = 0; i<userList.size();i++){
			model = userList.get(i);
			json.append(",{id: '");
			json.append(model.getUserId());
			json.append("',text: '");
			json.append(model.getName());
			json.append("',iconCls: 'icon09");
			json.append("',leaf: ");
			json.append("true");
			json.append(",isOnline:false");
			json.append("}");
		}
		// Child orgs are fetched only when the count for this org is positive; both branches
		// return the same builder.
		if(orgSvc.selectCount(sysOrg)>0){
			List<SysOrg> orgList = orgSvc.getOrgsByPid(sysOrg.getOrgId());//获得子机构列表
			for(int i = 0; i<orgList.size();i++){
				SysOrg org = orgList.get(i);
				json.append(addJson(org));
			}
			return json;
		}else{
			return json;
		}
	}

	public String list() throws Exception {
		Search.searchEncoding(model);
		String orgId = getRequest().getParameter("orgId");
		getRequest().setAttribute("orgId", orgId);
		// The value "All" skips the org filter, so users of every org are counted and listed.
		if(!"All".equals(orgId)){
			SysOrg org = new SysOrg();
			org.setOrgId(orgId);
			model.setSysOrg(org);
		}
		int totalProperty = userSvc.rowCount(model);
		Page page = new Page(getRequest(), totalProperty, pageSize);
		// The offset comes from the page number: page 3 with page size 10 starts at row 20.
		List<SysUser> list = userSvc.getUserList(model, (page.getPageNo()-1)*page.getPageSize(), page.getPageSize());
		getRequest().setAttribute("list", list);
		return "list";
	}

	/**
	 *保存用户方法
	 */
	public String save() throws Exception {
		
		HttpServletRequest request = getRequest();
		HttpServletResponse response = getResponse();
		response.setCharacterEncoding("UTF-8");
		//对登录名的唯一性做一个简单的验证(后台)
		if(model.getLoginName() != null) {
			if("".equals(model.getLoginName())){
				getResponse().getWriter().print("请填登陆名！");
				return null;
			}else if(2>model.getLoginName().length()|| model.getLoginName().length()>30){
				getResponse().getWriter().print("2-30个字符！");
				return null;
			}
			// The list is queried with the model itself as the filter, and any match is treated as
			// a duplicate login name.
			List<SysUser> list = userSvc.getUserList(model);
			if(list.size()>0){
				getResponse().getWriter().print("登陆名重复！");
				return null;
			}
		}
		SysUser user = getCurrentUser();
		if(null!=user){
			model.setLastUpdateby(user.getUserId());
			model.setLastUpdateDate(DateUtils.getToday());
		}
		//职务、角色
		String officeIds=request.getParameter("officeIds");
		String roleIds=request.getParameter("roleIds");
		// Each comma-separated id becomes an office holding only its id; "o1,o2" gives two
		// offices. When the parameter is missing, the model's offices are left as bound.
		if(officeIds != null && !"".equals(officeIds)){
			String[] officeId = officeIds.split(",");
			Set<SysOffice> setOffice= new HashSet<SysOffice>(); 
			for(int i = 0; i<officeId.length;i++){
				SysOffice office = new SysOffice();
				office.setOfficeId(officeId[i]);
				setOffice.add(office);
			}
			model.setSysOffices(setOffice);
		}
		if(roleIds != null && !"".equals(roleIds)){
			String[] roleId = roleIds.split(",");
			Set<SysRole> setRole= new HashSet<SysRole>(); 
			for(int i = 0; i<roleId.length;i++){
				SysRole role = new SysRole();
				role.setRoleId(roleId[i]);
				setRole.add(role);
			}
			model.setSysRoles(setRole);
		}
		//机构
		SysOrg org = new SysOrg();
		org.setOrgId(getRequest().getParameter("orgId"));
		model.setSysOrg(org);
		String userId = null;
		//律师
		LawLawyer lawyer = new LawLawyer();
		String idNumber = request.getParameter("idNumber");
		lawyer.setIdNumber(idNumber);
		String quaNumber = request.getParameter("quaNumber");
		lawyer.setQuaNumber(quaNumber);
		String lawyerNumber = request.getParameter("lawyerNumber");
		lawyer.setLawyerNumber(lawyerNumber);
		String tel = request.getParameter("tel");
		lawyer.setTel(tel);
		String birthday = request.getParameter("birthday");
		lawyer.setBirthday(birthday);
		String native_ = request.getParameter("native_");
		lawyer.setNative_(native_);
		String foreignLanguage = request.getParameter("foreignLanguage");
		lawyer.setForeignLanguage(foreignLanguage);
		String jiaoyu = request.getParameter("education");
		lawyer.setEducation(jiaoyu);
		String workField = request.getParameter("workField");
		lawyer.setWorkField(workField);
		String employDate = request.getParameter("employDate");
		lawyer.setEmployDate(employDate);
		String startWork = request.getParameter("startWork");
		lawyer.setStartWork(startWork);
		String contractDeadline = request.getParameter("contractDeadline");
		lawyer.setContractDeadline(contractDeadline);
		String remark = request.getParameter("remark");
		lawyer.setRemark(remark);
		lawyer.setName(model.getName());
		// An empty or null user id means a new user, and only that path checks the license.
		if("".equals(model.getUserId())|| model.getUserId() == null){
			if(!License.getInstance().getIsValid()){
				response.getWriter().print("未授权不能添加用户！");
				return null;
			}
			int userCount = userSvc.rowCount(new SysUser());
			// Counts all users with an empty filter; with a limit of 50, a 50th existing user
			// already blocks the next one.
			if(userCount>=License.getInstance().getUserCount()){
				response.getWriter().print("无法添加用户,已达最大用户数"+License.getInstance().getUserCount()+"人!");
				return null;
			}
			userId = userSvc.saveUser(model, lawyer);
		}else{
			if ("".equals(model.getPhoto())) userSvc.getUser(model.getUserId()).setPhoto(null); // photo deleted on the page: updateUser keeps the stored one unless it is cleared first
			userId = userSvc.updateUser(model, lawyer);
		}
		return null;
	}


	public String delete() throws Exception {
		// The bound userId string is passed to the service as is.
		userSvc.deleteUsers(model.getUserId());
		return null;
	}

	/**
	 *编辑用户方法
	 */
	public String edit() throws Exception {
		HttpServletRequest request = getRequest();
		// With a user id the form is filled for editing; otherwise an "orgId" parameter only
		// preselects the org for a new user.
		if (model.getUserId() != null && !"".equals(model.getUserId())){
			model = userSvc.getDetailUser(model.getUserId());
			//查询律师
			if(null!=model&&!"".equals(model.getUserId())){
				LawLawyer lawyer = lawyerSvc.getLawyerByUserId(model.getUserId());
				request.setAttribute("lawyer", lawyer);
			}
			request.setAttribute("model", model);
			//职务
			Set<SysOffice> officeList = model.getSysOffices();
			String officeIds = "";
			String officeNames = "";
			// Joins the ids and names in the set's iteration order, with a comma between items
			// only, so two offices give "a,b" and an empty set gives "".
			for(Iterator it = officeList.iterator();it.hasNext();){
				SysOffice office = (SysOffice)it.next();
				officeIds += office.getOfficeId();
				officeNames += office.getName();
				if(it.hasNext()){
					officeIds += ",";
					officeNames += ",";
				}
			}
			request.setAttribute("officeNames", officeNames);
			request.setAttribute("officeIds", officeIds);
			//角色
			Set<SysRole> roleList = model.getSysRoles();
			String roleIds = "";
			String roleNames = "";
			for(Iterator it = roleList.iterator();it.hasNext();){
				SysRole sysRole = (SysRole)it.next();
				roleIds += sysRole.getRoleId();
				roleNames += sysRole.getName();
				if(it.hasNext()){
					roleIds += ",";
					roleNames += ",";
				}
			}
			request.setAttribute("roleNames", roleNames);
			request.setAttribute("roleIds", roleIds);
			
		}else if (request.getParameter("orgId") != null &&  !"".equals(request.getParameter("orgId"))) {
			SysOrg org = orgSvc.getOrg(request.getParameter("orgId"));
			model.setSysOrg(org);
		}
		Button.saveCancle(request);
		return "edit";
	}

	/**
	 *用户管理，修改用户信息方法
	 */
	public String userManage() throws Exception {
		// Always loads the logged-in user, whatever id was submitted, and shows the personal page.
		SysUser user = getCurrentUser();
		if (user.getUserId() != null && !"".equals(user.getUserId())) {
			model = userSvc.getDetailUser(user.getUserId());								// user信息
			getRequest().setAttribute("model", model);
			if(null!=model){
				LawLawyer lawyer = lawyerSvc.getLawyerByUserId(model.getUserId());
				getRequest().setAttribute("lawyer", lawyer);
			}
		}
		Button.saveCancle(getRequest());
		return "person";
	}


	/**
	 *用户管理,获取在线人员列表的方法
	 */
	public String getOnlines() throws Exception {
		HttpServletResponse response = getResponse();
		OnlinesManager om = Managers.getOnlinesManager();
		Set<String> onlineUuserIds = om.getOnlineUsers();
		// Writes a JavaScript array of quoted ids; the trailing comma is removed only when at
		// least one id was added, so an empty set gives "[]".
		StringBuilder sb = new StringBuilder("[");
		for (String userId : onlineUuserIds) {
			sb.append("'").append(userId).append("',");
		}
		if (sb.length() > 1) {
			sb.deleteCharAt(sb.length() - 1);
		}
		sb.append(']');
		response.getWriter().print(sb.toString());
		return null;
	}

	public String getPrivileges() throws Exception {
		return null;
	}
	
	/**
	 * 验证登录名是否重复
	 */
	public String verifyLoginName() throws Exception {
		getResponse().setCharacterEncoding("UTF-8");
		// Applies the same empty and 2 to 30 character rules as save, but it answers with a
		// message and never stops a later save.
		if(model.getLoginName() != null && !"".equals(model.getLoginName())) {
			if(2<=model.getLoginName().length() && model.getLoginName().length()<=30){
				List<SysUser> list = userSvc.getUserList(model);
				if(list.size()>0){
					getResponse().getWriter().print("登录名重复！");
				}else{
					getResponse().getWriter().print("<font color='green'>登录名可用！</font>");
				}
			}else{
				getResponse().getWriter().print("2-30个字符！");
			}
		}else{
			getResponse().getWriter().print("请填登录名！");
		}
		return null;
	}
	
	/**
	 * 验证原密码是否正确
	 */
	public String verifyPassword() throws Exception {
		HttpServletResponse response = ServletActionContext.getResponse();
		HttpServletRequest request = ServletActionContext.getRequest();
		response.setCharacterEncoding("UTF-8");
		// When a session user exists, their id replaces any submitted userId, so only the
		// logged-in user's password is checked.
		SysUser user = (SysUser)request.getSession().getAttribute("user");
		if (user!=null) {
			model.setUserId(user.getUserId());
		}
		// The codes are "1" for an empty password, "2" when the service count is positive and "3"
		// otherwise.
		if(model.getUserPwd() != null && !"".equals(model.getUserPwd())) {
			int count = userSvc.getUserPassword(model);
			if(count>0){
				response.getWriter().print("2");
			}else{
				response.getWriter().print("3");
			}
		}else{
			response.getWriter().print("1");
		}
		return null;
	}
	
	/**
	 * 修改用户密码
	 * @return
	 * @throws Exception
	 */
	public String editPassword()throws Exception{
		HttpServletRequest request = ServletActionContext.getRequest();
		// The session user's id, when present, overrides the submitted one, as in verifyPassword.
		SysUser user = (SysUser)request.getSession().getAttribute("user");
		if (user!=null) {
			model.setUserId(user.getUserId());
		}
		userSvc.editPassword(model);
		return null;
	}
	
	/**
	 * 根据用户状态切换(启用/禁用)
	 * @return
	 * @throws Exception
	 */
	public String ableUsers() throws Exception {
		// The submitted state is the current one: "Y" disables the users, and anything else,
		// including null, enables them.
		if("Y".equals(model.getIsActive())){
			userSvc.disableUsers(model.getUserId());
		}else{
			userSvc.enableUsers(model.getUserId());
		}
		return null;
	}
	
	/**
	 * 删除用户头像方法
	 * @return
	 * @throws Exception
	 */
	public String deletePhoto() throws Exception {
		String fileName = getRequest().getParameter("fileName");
		// The name must resolve under the photo folder before any delete; an empty or missing name
		// does nothing.
		if (fileName != null && !"".equals(fileName) && isInsideDir("upload/user/userPhoto", fileName)) {
			Upload.deleteFile("upload/user/userPhoto/" + fileName);
		}
		return null;
	}

	private static boolean isInsideDir(String dir, String name) throws IOException {
		// Both paths are canonicalized, so ".." and links are resolved. Adding the separator
		// requires the target to be strictly under the folder: "../x" fails, and so does an empty
		// name, which is the folder itself.
		File base = new File(dir).getCanonicalFile();
		File target = new File(base, name).getCanonicalFile();
		return target.getPath().startsWith(base.getPath() + File.separator);
	}
	/**
	 * 上传用户头像方法
	 * @return
	 * @throws Exception
	 */
	public String uploadPhoto() throws Exception {
		HttpServletResponse response = ServletActionContext.getResponse();
		String photoName = getRequest().getParameter("photoName");
		String fileName = getRequest().getParameter("fileName");
		// The previous photo, named by "photoName", is removed first under the same folder check;
		// then the uploaded file is stored and its saved name is returned for the page to keep.
		if (photoName != null && !"".equals(photoName) && isInsideDir("upload/user/userPhoto", photoName)) {
			Upload.deleteFile("upload/user/userPhoto/" + photoName);
		}
		String saveUrl = "upload/user/userPhoto";
		File uploadFile = Upload.saveTo(this.file, fileName, saveUrl);
		response.setCharacterEncoding("UTF-8");
		response.getWriter().print(uploadFile.getName());
		return null;
	}
	
}
