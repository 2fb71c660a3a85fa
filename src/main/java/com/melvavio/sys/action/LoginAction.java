/*
 * Handles sign-in and the session around it. `Login` checks in order the name, the password, the
 * one-time captcha held in the session, that the account exists, the MD5 password token and the
 * active flag, printing a plain-text message at the first failure. On success it starts a new
 * session, stores the user under "HT_USER" and "user", registers the session with the online
 * manager, sets the locale and writes a login log. Both `Login` and `changeLoginRoles` can narrow
 * the user's role set to the comma-separated `roles` parameter, and `toIndex` then shows only the
 * apps those roles can reach. The class also has logout, an admin list of online sessions and
 * license upload.
 */
package com.melvavio.sys.action;

import com.handsome.ip.IPSeeker;
import com.melvavio.base.BaseAction;
import com.melvavio.lc.License;
import com.melvavio.lc.LicenseInfo;
import com.melvavio.sys.authorized.GlobalAuthority;
import com.melvavio.sys.common.Managers;
import com.melvavio.sys.pojo.SysApp;
import com.melvavio.sys.pojo.SysLog;
import com.melvavio.sys.pojo.SysModule;
import com.melvavio.sys.pojo.SysRole;
import com.melvavio.sys.pojo.SysUser;
import com.melvavio.sys.service.SysAppService;
import com.melvavio.sys.service.SysDesktopItemService;
import com.melvavio.sys.service.SysLogService;
import com.melvavio.sys.service.SysUserService;
import com.melvavio.util.DateUtils;
import com.melvavio.util.LoginIpUtil;
import com.melvavio.util.Md5Token;
import com.melvavio.util.Upload;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

public class LoginAction extends BaseAction{
	
	private SysUserService userSvc = null;
	private SysLogService logSvc = null;
	private SysAppService appSvc = null;
	private SysDesktopItemService deskSvc = null;
	
	private String loginName;
	private String userPwd;
	private String code;
	/**
	 * A comma-separated list of role ids to keep; null, empty or "full" keeps every role.
	 */
	private String roles;
	
	public String toIndex() throws Exception{
		HttpServletRequest request = getRequest();
    	
    	List<SysApp> apps = appSvc.getAllSysAppsAndModules();
		Iterator<SysApp> appsItor = apps.iterator();
		GlobalAuthority ga = GlobalAuthority.getInstance();
		SysUser cuser = getCurrentUser();
		// The iterator's remove is used so apps can be dropped while looping; an app with no
		// modules never sets the flag and is dropped too.
		while(appsItor.hasNext()){
			SysApp app = appsItor.next();
			boolean hasAuthModule = false;
			for(SysModule module : app.getModules()){
				if(ga.validateModule(cuser.getSysRoles(), module)){
					hasAuthModule = true;
					break;
				}
			}
			if(!hasAuthModule){
				appsItor.remove();
				continue;
			}
		}
		
    	request.setAttribute("apps", apps);
		return "toIndex";
	}
	
	public String Login() throws Exception {
		HttpServletResponse response = getResponse();
		HttpServletRequest request = getRequest();
		response.setCharacterEncoding("UTF-8");
		HttpSession session = getSession();
		
		if(!"".equals(loginName) && loginName!=null){
			if(!"".equals(userPwd) && userPwd!=null){
				String scode = (String) session.getAttribute("code");
				// The code is removed before the comparison, so each captcha can be tried once and
				// a wrong guess needs a new one.
				session.removeAttribute("code");
				
				// A missing session code, because none was issued or it was already used, fails
				// like a wrong one.
				if(scode!=null&&scode.equals(code)){
					
					SysUser user = new SysUser();
					user.setLoginName(loginName);
					user = userSvc.getUser2(user);
					
					if(user==null){
						response.getWriter().print("用户账号不存在！");
						return null ;
					}else{
						if(!Md5Token.getInstance().getLongToken(userPwd).equals(user.getUserPwd())){
							response.getWriter().print("登录密码错误！");
							return null;
						}else{							
							// Only "N" blocks sign-in; any other value, including null, passes.
							if("N".equals(user.getIsActive())){
								response.getWriter().print("该用户已被禁用！");
								return null;
							}else{
								//使session失效
								session.invalidate();
								// Replacing the session after authentication gives the signed-in
								// user a fresh session id.
								session = request.getSession(true);
								// A super user's roles are replaced by one role with id "super",
								// and the roles loaded from the store are dropped.
								if("Y".equalsIgnoreCase(user.getIsSuper())){
									SysRole saRole = new SysRole();
									saRole.setRoleId("super");
									Set<SysRole> roleSet =new HashSet<SysRole>(1); 
									roleSet.add(saRole);
									user.setSysRoles(roleSet);
								}
								// Both keys hold the same object; `changeLoginRoles` reads
								// "HT_USER".
								session.setAttribute("HT_USER",user);
								session.setAttribute("user",user);
								Managers.getOnlinesManager().addSession(session);
				                /** -----------------------------------国际化生成session---------------------------------------------*/  
								session.setAttribute("userLanguage", request.getParameter("language"));
								Locale locale = null;
								// Only "en" selects English; any other or missing value gives
								// `Locale.CHINA`.
								if("en".equals(request.getParameter("language"))){
									locale = Locale.ENGLISH;
								}else{
									locale = Locale.CHINA;
								}
								// `WW_TRANS_I18N_LOCALE` is the session key the Struts2 i18n
								// interceptor reads the locale from.
								request.getSession().setAttribute("WW_TRANS_I18N_LOCALE", locale);  
								/** -----------------------------------国际化生成session---------------------------------------------*/
								if(session.getAttribute("sysLog")!=null){
									SysLog syslog = (SysLog) session.getAttribute("sysLog");
									syslog.setExitDate(DateUtils.getNow());
									logSvc.updateLog(syslog);
								}
								SysLog log = new SysLog();
								log.setLoginId(user.getLoginName());
								log.setUserId(user.getUserId());
								log.setLoginDate(DateUtils.getNow());
								log.setLogType("1");
								log.setLoginIp(LoginIpUtil.getIpAddr(request));
								
								String address = null;
	                            // A failed location lookup is only printed, so `address` stays
	                            // null and the login still succeeds; the data file is read from
	                            // the web app root.
	                            try {
									IPSeeker ip = new IPSeeker("Address.Dat",this.getServletContext().getRealPath("/"));
									address = ip.getIPLocation(LoginIpUtil.getIpAddr(request)).getCountry();
								} catch (Exception e) {
									e.printStackTrace();
								}  
	                            String referer = request.getHeader("referer");  
	                            String userAgent = request.getHeader("user-agent");  
								log.setLogArea(address);//区域
								log.setLogUrl(referer);
								log.setLoginInfo(userAgent);
								log.setUserName(user.getName());
								log = logSvc.addLog(log);
								session.setAttribute("sysLog", log);
								
								
								// Example: with roles "r1,r2" and user roles r1 and r3, r3 is
								// removed and r1 kept; the set is changed on the user already
								// stored in the session.
								if(roles!=null&&!roles.isEmpty()&&!"full".equals(roles)){
									String[] rs = roles.split(",");
									Iterator<SysRole> roleItr = user.getSysRoles().iterator();
									while(roleItr.hasNext()){
										SysRole role = roleItr.next();
										int i=0;
										for(;i<rs.length;i++){
											if(role.getRoleId().equals(rs[i])){
												break;
											}
										}
										// If the scan ran to the end, no listed id matched this
										// role.
										if(i==rs.length){
											roleItr.remove();
										}
									}
								}
								response.getWriter().print("success");
								return null;
							}
						}
					}

				}else{
					response.getWriter().print("验证码输入错误！");
					return null;
				}
			}else{
				response.getWriter().print("请输入登录密码！");
				return null;
			}
		}else{
			response.getWriter().print("请输入用户账号！");
			return null;
		}
	}
	
	public String changeLoginRoles() throws Exception{
		HttpSession session = getSession();
		SysUser suser = (SysUser) session.getAttribute("HT_USER");
		if(suser==null){
			// Passes `roles` on to the login page so it can be sent again after signing in.
			if(roles!=null){
				getRequest().setAttribute("roles", roles);
			}
			return "login";
		}else if(roles==null||roles.isEmpty()){
			return "index";
		}else{
			// Filtering starts from the user returned by `getDetailUser`, not from the session
			// copy that an earlier call may have trimmed.
			SysUser user = userSvc.getDetailUser(suser.getUserId());
			Set<SysRole> sysRoles = user.getSysRoles();
			if(!"full".equals(roles)){
				String[] rs = roles.split(",");
				Iterator<SysRole> roleItr = sysRoles.iterator();
				while(roleItr.hasNext()){
					SysRole role = roleItr.next();
					int i=0;
					for(;i<rs.length;i++){
						if(role.getRoleId().equals(rs[i])){
							break;
						}
					}
					if(i==rs.length){
						roleItr.remove();
					}
				}
			}
			session.setAttribute("HT_USER",user);
			session.setAttribute("user",user);
			
			// The response is a redirect to the index page, so no Struts result is returned.
			getResponse().sendRedirect(getRequest().getContextPath()+"/sys/index.jsp");
			return null;
		}
	}
	
	public void  Logout() throws Exception {
		HttpSession session = getSession();
		if(session.getAttribute("userLanguage")!=null){
			session.removeAttribute("userLanguage");
		}
		session.invalidate();
	}
	
	public void test() throws Exception{
		SysUser cuser = getCurrentUser();
		// Only admin or super users get output; anyone else gets an empty response.
		if(cuser==null||!("Y".equals(cuser.getIsAdmin())||"Y".equals(cuser.getIsSuper()))){
			return;
		}
		Map<String, Map<String,WeakReference<HttpSession>>> map = Managers.getOnlinesManager().getOnlines();
		StringBuilder sb = new StringBuilder("<html><body><ul>");
		for(Map.Entry<String, Map<String,WeakReference<HttpSession>>> entry : map.entrySet()){
			Map<String,WeakReference<HttpSession>> ss = entry.getValue();
			sb.append("<li>user:").append(entry.getKey()).append("<ol>");
			for(Map.Entry<String,WeakReference<HttpSession>> en : ss.entrySet()){
				// The weak reference is cleared once the session object is collected; such entries
				// go to standard output instead of the list.
				HttpSession session = en.getValue().get();
				if(session != null){
					// `toLocaleString` formats the time with the JVM's default locale.
					sb.append("<li>SessionId:").append(session.getId()).append("   CreateTime:").append(new Date(session.getCreationTime()).toLocaleString())
					  .append("   LastAccessedTime:").append(new Date(session.getLastAccessedTime()).toLocaleString()).append("</li>");
				}else{
					System.out.println("session "+entry.getKey()+" null");
				}
			}
			sb.append("</ol></li>");
		}
		sb.append("</ul></body></html>");
		getResponse().getWriter().append(sb);
	}
	
	public String toRegister(){
		HttpServletRequest request = getRequest();
		SysUser cuser = getCurrentUser();
		License lc = License.getInstance();
		boolean isValid = lc.getIsValid();
		LicenseInfo info = lc.getlLicenseInfo();
		boolean isAdmin = false;
		if(cuser!=null){
			// Here only the admin flag counts, while `register` also accepts super users.
			isAdmin = "Y".equals(cuser.getIsAdmin());
		}
		request.setAttribute("isLogin", cuser!=null);
		request.setAttribute("isAdmin", isAdmin);
		request.setAttribute("isValid", isValid);
		request.setAttribute("licenseInfo", info);
		return "toRegister";
	}
	
	public String register() throws IOException{
		License lc = License.getInstance();
		SysUser cuser = getCurrentUser();
		boolean isAdmin = false;
		if(cuser!=null){
			isAdmin = "Y".equals(cuser.getIsAdmin())||"Y".equals(cuser.getIsSuper());
		}
		boolean isValid = lc.getIsValid();
		String msg = "";
		// An upload is checked only when the license is invalid or the user is an admin or super
		// user; if verification fails, the reply is "faild" with an empty message.
		if(!isValid||isAdmin){
			if(lc.verify(file[0])){
				lc.update(file[0]);
				// The in-memory license is updated first, then the uploaded file is written under
				// /WEB-INF/classes/ as license.key.
				Upload.saveTo(file[0],"license.key", "/WEB-INF/classes/","license.key");
				writeJSON("{\"result\":\"success\"}");
				return null;
			}
		}else{
			msg = "请用管理员账号登陆再进行授权！";
		}
		writeJSON("{\"result\":\"faild\",\"msg\":\"",(msg),"\"}");
		return null;
	}

	public void setUserSvc(SysUserService userSvc) {
		this.userSvc = userSvc;
	}

	public void setLogSvc(SysLogService logSvc) {
		this.logSvc = logSvc;
	}

	public void setAppSvc(SysAppService appSvc) {
		this.appSvc = appSvc;
	}


	public void setLoginName(String loginName) {
		this.loginName = loginName;
	}

	public void setUserPwd(String userPwd) {
		this.userPwd = userPwd;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public void setRoles(String roles) {
		this.roles = roles;
	}

	public void setDeskSvc(SysDesktopItemService deskSvc) {
		this.deskSvc = deskSvc;
	}
}
