package com.melvavio;

import java.io.File;
import java.nio.file.Files;

import javax.servlet.ServletContextEvent;
import javax.servlet.http.HttpSessionEvent;

import org.apache.struts2.ServletActionContext;
import org.apache.struts2.StrutsSpringJUnit4TestCase;
import org.apache.struts2.dispatcher.Dispatcher;
import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.core.io.FileSystemResourceLoader;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockPageContext;
import org.springframework.mock.web.MockServletContext;
import org.springframework.orm.hibernate3.SessionFactoryUtils;
import org.springframework.orm.hibernate3.SessionHolder;
import org.springframework.test.context.ContextConfiguration;
import org.springframework.test.context.junit4.SpringJUnit4ClassRunner;
import org.springframework.test.context.web.WebAppConfiguration;
import org.springframework.transaction.support.TransactionSynchronizationManager;

import com.melvavio.base.BaseAction;
import com.melvavio.sys.listener.ContextListener;
import com.melvavio.sys.listener.SessionListener;
import com.melvavio.sys.pojo.SysUser;
import com.opensymphony.xwork2.ActionContext;
import com.opensymphony.xwork2.ActionProxy;

/**
 * Runs actions through the program's own Spring and Struts configuration against MariaDB, with the
 * webapp folder as the servlet context and one Hibernate session a request, as web.xml joins them.
 */
@RunWith(SpringJUnit4ClassRunner.class)
@WebAppConfiguration("src/main/webapp")
@ContextConfiguration("classpath:applicationContext.xml")
public abstract class ActionTestBase<T> extends StrutsSpringJUnit4TestCase<T> {

    protected static final String ADMIN_ID = "402881a72dc188d4012dc198489b0006";

    @Autowired
    protected SessionFactory sessionFactory;

    protected JdbcTemplate jdbc;

    @Override
    protected void initServletMockObjects() {
        // A file-system loader makes resource paths resolve under src/main/webapp, as in the
        // deployed program.
        servletContext = new MockServletContext("src/main/webapp", new FileSystemResourceLoader());
        response = new MockHttpServletResponse();
        request = new MockHttpServletRequest(servletContext);
        pageContext = new MockPageContext(servletContext, request, response);
        // The mock context does not run web.xml's listeners, so they are started by hand, before
        // any action runs.
        new ContextListener().contextInitialized(new ServletContextEvent(servletContext));
        new SessionListener().sessionCreated(new HttpSessionEvent(request.getSession()));
    }

    @Before
    public void openSessionInView() {
        // Plain JDBC on the same data source, for checking rows directly.
        jdbc = new JdbcTemplate(SessionFactoryUtils.getDataSource(sessionFactory));
        Session session = SessionFactoryUtils.getSession(sessionFactory, true);
        // Binding the session to the thread lets the program's DAO code find it, as the
        // open-session-in-view filter does in web.xml.
        TransactionSynchronizationManager.bindResource(sessionFactory, new SessionHolder(session));
    }

    @After
    public void closeSessionInView() {
        SessionHolder holder = (SessionHolder) TransactionSynchronizationManager.unbindResource(sessionFactory);
        // Only a session bound by openSessionInView can be unbound here; calling this twice in a
        // row fails.
        SessionFactoryUtils.closeSession(holder.getSession());
    }

    /**
     * Starts a request as the program does: a Hibernate session and an action context of its own (an
     * action context left from the call before would let the chain interceptor copy the properties
     * of that action onto the next one).
     */
    protected void newRequest() {
        // A fresh session per request, so nothing cached by the request before is returned and
        // reads come from the database.
        closeSessionInView();
        openSessionInView();
        // Drops the value stack kept from the request before, so this action gets a stack of its
        // own.
        request.removeAttribute(ServletActionContext.STRUTS_VALUESTACK_KEY);
        ActionContext.setContext(null);
    }

    /** Runs the action URI with the given name/value parameters, as a new request. */
    protected String call(String uri, String... params) throws Exception {
        newRequest();
        parameters(params);
        request.setRequestURI(uri);
        Dispatcher.getInstance().serviceAction(request, response, getActionMapping(request));
        // Holds only this call's output, because parameters() gives a fresh response.
        return response.getContentAsString();
    }

    /** Runs the action URI with the named files uploaded as "file" (each holds "content of NAME"). */
    protected String upload(String uri, String[] names, String... params) throws Exception {
        newRequest();
        parameters(params);
        File[] files = new File[names.length];
        for (int i = 0; i < names.length; i++) {
            // The files are put straight on the action, so the multipart upload step is not run.
            files[i] = File.createTempFile("upload", ".tmp");
            Files.write(files[i].toPath(), ("content of " + names[i]).getBytes("UTF-8"));
        }
        // The proxy builds the action first, so the file setters can be called before execute.
        ActionProxy proxy = getActionProxy(uri);
        ((BaseAction) proxy.getAction()).setFile(files);
        ((BaseAction) proxy.getAction()).setFileFileName(names);
        proxy.execute();
        return response.getContentAsString();
    }

    /** Sets the request parameters, on a fresh response. */
    protected void parameters(String... params) {
        request.removeAllParameters();
        for (int i = 0; i < params.length; i += 2) {
            // Parameters come in name/value pairs; an odd count throws. A repeated name adds
            // another value, as a form with repeated rows sends.
            request.addParameter(params[i], params[i + 1]);
        }
        response = new MockHttpServletResponse();
    }

    /** A GET value as the container hands it over (UTF-8 bytes read as ISO-8859-1); the lists decode it again. */
    protected static String query(String word) throws Exception {
        // Each UTF-8 byte becomes one character: "中" (three bytes) becomes three Latin-1
        // characters.
        return new String(word.getBytes("UTF-8"), "ISO-8859-1");
    }

    /** Logs in through LoginAction as the given user, with the captcha answered. */
    protected void login(String loginName, String password) throws Exception {
        // The session code and the submitted code are the same, so the captcha check passes.
        request.getSession().setAttribute("code", "1234");
        String answer = call("/LoginAction!Login.action", "loginName", loginName, "userPwd", password, "code", "1234");
        if (!"success".equals(answer)) {
            // The message carries the forwarded page and any exception on the value stack, to show
            // why login failed.
            throw new AssertionError("login failed: " + answer + " " + response.getForwardedUrl() + " " + findValueAfterExecute("exception"));
        }
    }

    protected SysUser currentUser() {
        // Set by a successful login; null before one.
        return (SysUser) request.getSession().getAttribute("HT_USER");
    }
}
