/*
 * Gives every action the Struts2 servlet objects of the request being handled and holds the
 * list-page parameters that its setters receive. The getters read ServletActionContext, which is
 * bound to the current request thread, so they work only while a request is in progress.
 * getCurrentUser reads the session that getSession returns, and writeJSON writes through the same
 * response that getResponse returns. Paging starts at page 1 with 20 rows when no setter changes
 * it.
 */
package com.melvavio.base;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.struts2.ServletActionContext;

import com.melvavio.sys.pojo.SysUser;

/**
 * Base of all actions: the servlet objects of the current request, the logged-in user, and the
 * request parameters that every list page shares (paging, ordering, time range, uploaded files).
 */
public abstract class BaseAction {

	protected File[] file;
	protected String[] fileFileName;
	/**
	 * Defaults that stay in force when the request sends no pageSize or pageNo.
	 */
	protected int pageSize = 20;
	protected int pageNo = 1;
	protected String startTime;
	protected String endTime;
	protected String orderBy;
	protected String orderDir;
	protected String type;

	public HttpServletRequest getRequest() {
		return ServletActionContext.getRequest();
	}

	public HttpServletResponse getResponse() {
		return ServletActionContext.getResponse();
	}

	public HttpSession getSession() {
		// getSession() without an argument creates a session if there is none, so getCurrentUser
		// always has a session to read, although the user in it may be absent.
		return getRequest().getSession();
	}

	public ServletContext getServletContext() {
		return ServletActionContext.getServletContext();
	}

	public SysUser getCurrentUser() {
		// Returns null when nothing is stored under "HT_USER". A value of another type stored
		// there fails this cast.
		return (SysUser) getSession().getAttribute("HT_USER");
	}

	/** Writes the parts, one after the other, as the UTF-8 answer of the request. */
	public void writeJSON(CharSequence... parts) {
		HttpServletResponse response = getResponse();
		// The encoding is set before getWriter is called, because the writer takes its charset
		// when it is first obtained. The content type sent is text/html.
		response.setCharacterEncoding("UTF-8");
		response.setContentType("text/html;charset=UTF-8");
		try {
			PrintWriter out = response.getWriter();
			for (CharSequence part : parts) {
				out.append(part);
			}
			out.flush();
		} catch (IOException e) {
			// The unchecked ServiceException keeps only the message of the IOException.
			throw new ServiceException(e.getMessage());
		}
	}

	public void setFile(File[] file) {
		this.file = file;
	}

	public void setFileFileName(String[] fileFileName) {
		this.fileFileName = fileFileName;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	public void setPageNo(int pageNo) {
		this.pageNo = pageNo;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public void setOrderBy(String orderBy) {
		this.orderBy = orderBy;
	}

	public void setOrderDir(String orderDir) {
		this.orderDir = orderDir;
	}

	public void setType(String type) {
		this.type = type;
	}
}
