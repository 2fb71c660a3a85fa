package com.melvavio.lawtone.action;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.apache.struts2.ServletActionContext;
import org.junit.After;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.orm.hibernate3.SessionFactoryUtils;

import com.opensymphony.xwork2.ActionProxy;

import com.melvavio.ActionTestBase;
import com.melvavio.base.BaseAction;

/**
 * The firm administration screens: the seeded clerk, saving a form with an attachment the way the
 * upload interceptor hands it to the action, and search words sent as the container decodes a query.
 */
public abstract class OfficeTestBase<T> extends ActionTestBase<T> {

    protected static final String CLERK_ID = "10000000000000000000000000000004";

    protected void loginClerk() throws Exception {
        login("xingzheng", "123456");
    }

    /** Each request of the program works in a Hibernate session of its own: a call starts with an empty one. */
    @Override
    protected String call(String uri, String... params) throws Exception {
        SessionFactoryUtils.getSession(sessionFactory, false).clear();
        return super.call(uri, params);
    }

    /** Runs the action and answers an expression on its own value stack, e.g. model.name. */
    protected Object valueAfter(String expression, String uri, String... params) throws Exception {
        // A stack left on the request by an earlier call would be put back after this one.
        request.removeAttribute(ServletActionContext.STRUTS_VALUESTACK_KEY);
        call(uri, params);
        return findValueAfterExecute(expression);
    }

    /** Runs a save with the parameters and one attached file named fileName. */
    protected void saveWithFile(String uri, String fileName, String... params) throws Exception {
        request.removeAllParameters();
        for (int i = 0; i < params.length; i += 2) {
            request.addParameter(params[i], params[i + 1]);
        }
        response = new MockHttpServletResponse();
        SessionFactoryUtils.getSession(sessionFactory, false).clear();
        File upload = File.createTempFile("upload", ".tmp");
        Files.write(upload.toPath(), "附件内容".getBytes(StandardCharsets.UTF_8));
        ActionProxy proxy = getActionProxy(uri);
        ((BaseAction) proxy.getAction()).setFile(new File[] { upload });
        ((BaseAction) proxy.getAction()).setFileFileName(new String[] { fileName });
        proxy.execute();
    }

    /** The file an attachment row points to, under the webapp folder. */
    protected File stored(String fileUrl) {
        return new File("src/main/webapp" + fileUrl);
    }

    /** A search word as a query string reaches the actions: UTF-8 bytes read as ISO-8859-1. */
    protected static String query(String word) {
        return new String(word.getBytes(StandardCharsets.UTF_8), StandardCharsets.ISO_8859_1);
    }

    /** Drops the upload folders the tests leave empty. */
    @After
    public void removeEmptyUploadFolders() {
        File[] folders = new File("src/main/webapp/upload/file").listFiles();
        for (File folder : folders == null ? new File[0] : folders) {
            folder.delete();
        }
        new File("src/main/webapp/upload/file").delete();
        new File("src/main/webapp/upload").delete();
    }
}
