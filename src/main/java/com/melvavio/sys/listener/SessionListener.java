/*
 * Session listener that gives each new session an empty map under HT_TEMPFILES. When a session
 * ends, it removes the session from the online-session manager, stamps a logout time on any SysLog
 * kept in the session, persists that log, and deletes the session's temporary upload files.
 */
package com.melvavio.sys.listener;

import com.melvavio.sys.common.Managers;
import com.melvavio.sys.context.AppContextImpl;
import com.melvavio.sys.pojo.SysLog;
import com.melvavio.sys.service.SysLogService;
import com.melvavio.util.DateUtils;
import com.melvavio.util.Upload;

import java.util.Date;
import java.util.HashMap;

import javax.servlet.http.HttpSession;
import javax.servlet.http.HttpSessionEvent;
import javax.servlet.http.HttpSessionListener;

/**
 * 
 * 会话监听器。
 * 
 * 应用程序启动时注册该监听器
 *
 */
public class SessionListener implements HttpSessionListener {

	public void sessionCreated(HttpSessionEvent event) {
		HttpSession session = event.getSession();
		session.setAttribute("HT_TEMPFILES", new HashMap());
		System.out.println("sessionCreated " + session.getId());
	}

	public void sessionDestroyed(HttpSessionEvent event) {
		HttpSession session = event.getSession();
		Managers.getOnlinesManager().removeSession(session);
		// 更新登出时间
		if(session.getAttribute("sysLog")!=null){
			SysLog syslog = (SysLog) session.getAttribute("sysLog"); 
			try {
				// The logout time is the session's last access, not the moment of destruction, so
				// a timed-out session records when the user was last active. A formatting failure
				// is only printed, and the log is still saved.
				syslog.setExitDate(DateUtils.convertDateToString(new Date(session.getLastAccessedTime())));
			} catch (Exception e) {
				e.printStackTrace();
			}
			AppContextImpl.getInstance().getBean(SysLogService.class).updateLog(syslog);
		}
		Upload.deleteTempFiles(session);
		System.out.println("sessionDestroyed " + session.getId());
	}
}
