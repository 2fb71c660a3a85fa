/*
 * Exposes the Spring application context and the servlet context through one object, with a static
 * handle so code outside the bean graph can look up beans and paths. Spring injects both contexts
 * through the Aware callbacks, and the getters delegate to them.
 */
package com.melvavio.sys.context;

import javax.servlet.ServletContext;

import org.springframework.beans.BeansException;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.web.context.ServletContextAware;

/**
 * The application context, made by Spring as a bean at start and reached from everywhere through
 * {@link #getInstance()}.
 */
public class AppContextImpl implements AppContext, ApplicationContextAware, ServletContextAware {

	/**
	 * Set by each constructor call, so the last instance built wins, and getInstance returns null
	 * until Spring creates the bean.
	 */
	private static AppContextImpl instance;

	private ApplicationContext springContext;
	private ServletContext servletContext;

	public AppContextImpl() {
		instance = this;
	}

	public static AppContextImpl getInstance() {
		return instance;
	}

	@Override
	public void setApplicationContext(ApplicationContext applicationContext) throws BeansException {
		this.springContext = applicationContext;
	}

	@Override
	public void setServletContext(ServletContext servletContext) {
		this.servletContext = servletContext;
	}

	@Override
	public ServletContext getServletContext() {
		return servletContext;
	}

	@Override
	public ApplicationContext getSpringContext() {
		return springContext;
	}

	@Override
	public String getContextPath() {
		// Both path methods need setServletContext to have run. Outside a web application context
		// the field stays null, and these calls throw NullPointerException.
		return servletContext.getContextPath();
	}

	@Override
	public String getRealPath(String path) {
		return servletContext.getRealPath(path);
	}

	@Override
	public <T> T getBean(Class<T> type) {
		return springContext.getBean(type);
	}

	@Override
	public Object getBean(String name) {
		return springContext.getBean(name);
	}

	@Override
	public <T> T getBean(String name, Class<T> type) {
		return springContext.getBean(name, type);
	}
}
