package com.melvavio.base;

/**
 * 系统常量类，用于定义系统的一些常量
 */
public class SystemConstants {

	/**
	 * 当前登录用户在会话中的属性名
	 */
	public static final String SESSION_USER_ATTR = "HT_USER";
	/**
	 * 当前在线用户列表在全局上下文中的属性名
	 */
	public static final String CONTEXT_ONLINES_ATTR = "HT_ONLINES";
	/**
	 * 当前在线HttpSession在全局上下文中的属性名
	 */
	public static final String CONTEXT_SESSIONS_ATTR = "HT_SESSIONS";
	/**
	 * 当前会话临时文件在全局上下文中的属性名
	 */
	public static final String SESSION_TEMPFILES_ATTR = "HT_TEMPFILES";
	/**
	 * 列表分页数量
	 */
	public static final int DEFAULT_PAGE_SIZE = 20;
	/**
	 * JPDL定义服务的默认扩展名
	 */
	public static final String JPDL_EXT = ".jpdl.xml";
	/**
	 * 默认模板文件的存储位置
	 */
	public static final String TEMPLATE_FILE_PATH = "/upload/template/";
}
