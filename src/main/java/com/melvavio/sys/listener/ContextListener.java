/*
 * Servlet context listener that, at startup, hands the servlet context to Managers.init and then
 * loads a license key file from the web application's classes directory. On shutdown it only
 * prints a message.
 */
package com.melvavio.sys.listener;

import com.melvavio.lc.License;
import com.melvavio.sys.common.Managers;

import java.io.File;

import javax.servlet.ServletContext;
import javax.servlet.ServletContextEvent;
import javax.servlet.ServletContextListener;

/**
 * 应用程序上下文监听器，应用程序启动时注册该监听器
 *
 */
public class ContextListener implements ServletContextListener {

    public void contextDestroyed(ServletContextEvent sce) {
        System.out.println("contextDestroyed");
    }

    public void contextInitialized(ServletContextEvent sce) {
        System.out.println("contextInitialized");

        ServletContext context = sce.getServletContext();
        Managers.init(context);

        initLc(context);
    }

    private void initLc(ServletContext sc) {
        String lcpath = sc.getRealPath("/WEB-INF/classes/license.key");
        File file = new File(lcpath);

        License lc = License.getInstance();
        // The existence check runs first, so a missing key file is skipped without error. The
        // customer name is printed only when update reports success.
        if (file.exists() && lc.update(file)) {
            System.out.println("授权给" + lc.getCustomerName());
        }
    }
}
