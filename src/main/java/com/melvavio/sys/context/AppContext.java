package com.melvavio.sys.context;

import javax.servlet.ServletContext;

import org.springframework.context.ApplicationContext;

/**
 * 定义应用程序的上下文
 * 
 */
public interface AppContext {
	/**
	 * Both the servlet context and the Spring context are exposed so callers can reach container
	 * resources and beans through one interface.
	 */
	ServletContext getServletContext();
    ApplicationContext getSpringContext();
    String getContextPath();
    /**
     * 获取指定绝对路径的实际路径
     * 
     * @param path 应用程序的绝对路径 
     * @return String 实际路径
     */
    String getRealPath(String path);
    
    /**
     * 获取指定类型的Bean
     * 
     * @param type 类型
     * @return Bean
     */
    public <T> T getBean(Class<T> type);
    /**
     * Lookup by bean name returns Object, so the caller must cast; the typed overload below checks
     * the type instead.
     */
    public Object getBean(String name);
    public <T> T getBean(String name, Class<T> type);
    
}
