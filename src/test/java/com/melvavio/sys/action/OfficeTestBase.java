package com.melvavio.sys.action;

import java.io.File;
import java.nio.file.Files;

import org.apache.struts2.ServletActionContext;
import org.springframework.mock.web.MockHttpServletResponse;

import com.melvavio.ActionTestBase;
import com.melvavio.base.BaseAction;
import com.opensymphony.xwork2.ActionContext;
import com.opensymphony.xwork2.ActionProxy;

/** The office screens' tests: the seeded parties and a call that uploads one file. */
public abstract class OfficeTestBase<T> extends ActionTestBase<T> {

    /** 律师乙, leader of the office (the org that reviews notices), login lawyer6 / 123456. */
    protected static final String LAWYER = "06000000000000000000000000000011";
    /** 文员丙 of the office, login clerk6 / 123456. */
    protected static final String CLERK = "06000000000000000000000000000012";



    /** Runs the action URI with the parameters and one uploaded file of the given name and text. */
    protected String upload(String uri, String fileName, String text, String... params) throws Exception {
        request.removeAllParameters();
        // The params are name/value pairs. An odd count throws ArrayIndexOutOfBoundsException.
        for (int i = 0; i < params.length; i += 2) {
            request.addParameter(params[i], params[i + 1]);
        }
        newRequest();
        response = new MockHttpServletResponse();
        File f = File.createTempFile("upload", ".tmp");
        // The text is written as UTF-8 so that non-ASCII content arrives byte for byte.
        Files.write(f.toPath(), text.getBytes("UTF-8"));
        ActionProxy proxy = getActionProxy(uri);
        ((BaseAction) proxy.getAction()).setFile(new File[] { f });
        ((BaseAction) proxy.getAction()).setFileFileName(new String[] { fileName });
        // The file and its name are set on the action, as one-element arrays, before it runs.
        // Setting them after execute would have no effect.
        proxy.execute();
        return response.getContentAsString();
    }

    /**
     * queryForObject throws unless exactly one row comes back. A NULL column gives null.
     */
    protected String one(String sql, Object... args) {
        return jdbc.queryForObject(sql, String.class, args);
    }
}
