/*
 * Provides shared fixtures and an upload call for the department, user, position and role tests.
 * Before each test it makes sure the department, user, lawyer, position and role rows exist. It
 * also resets the user's fields so that changes one test makes do not carry over. upload() builds
 * a proxy by hand to give the action a temp file, because a plain call takes only parameters.
 */
package com.melvavio.sys.action;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.orm.hibernate3.SessionFactoryUtils;

import com.melvavio.ActionTestBase;
import com.melvavio.base.BaseAction;
import com.opensymphony.xwork2.ActionProxy;

/**
 * The department, user (tester4 / 123456, not an administrator), position and role that the tests
 * of departments, users, roles and groups share; each call starts on an empty Hibernate session, as
 * each request of the running program does.
 */
public abstract class PeopleTestBase<T> extends ActionTestBase<T> {

    /**
     * An existing top department used as the parent; it is not inserted here.
     */
    static final String ROOT = "402881852b9e2de1012b9e2e217b0001";
    static final String ORG = "04000000000000000000000000001021";
    static final String USER = "04000000000000000000000000001011";
    static final String OFFICE = "04000000000000000000000000001041";
    static final String ROLE = "04000000000000000000000000001051";
    static final String PWD = "e10adc3949ba59abbe56e057f20f883e"; // 123456

    @Before
    public void people() {
        // INSERT IGNORE adds each row only when its id is missing. The UPDATE after it then
        // returns the user to the same state every time: a non-administrator with this password
        // and no photo.
        jdbc.update("INSERT IGNORE INTO SYS_ORG (ORG_ID, PID, NAME, LEADER, SEQ_NO) VALUES (?, ?, '测试部四', ?, 9)", ORG, ROOT, USER);
        jdbc.update("INSERT IGNORE INTO SYS_USER (USER_ID, LOGIN_NAME, NAME) VALUES (?, 'tester4', '测试员')", USER);
        jdbc.update("UPDATE SYS_USER SET ORG_ID=?, USER_PWD=?, NAME='测试员', IS_ACTIVE='Y', IS_ADMIN='N', IS_DELETE='0', PHOTO=NULL WHERE USER_ID=?", ORG, PWD, USER);
        // The lawyer row tied to the user gets its name reset the same way.
        jdbc.update("INSERT IGNORE INTO LAW_LAWYER (LAWYER_ID, USER_ID, NAME) VALUES ('04000000000000000000000000001031', ?, '测试员')", USER);
        jdbc.update("UPDATE LAW_LAWYER SET NAME='测试员' WHERE USER_ID=?", USER);
        jdbc.update("INSERT IGNORE INTO SYS_OFFICE (OFFICE_ID, NAME, SEQ_NO) VALUES (?, '测试职务', 9)", OFFICE);
        jdbc.update("INSERT IGNORE INTO SYS_ROLE (ROLE_ID, NAME, IS_ATCIVE, IS_DELETE) VALUES (?, '测试角色四', 'Y', '0')", ROLE);
    }



    /** Runs an action with one uploaded file (four bytes, under the given name) and the parameters. */
    String upload(String uri, String fileName, String... params) throws Exception {
        newRequest();
        // The given file name becomes the temp file's suffix, so the file's name ends with it.
        File f = File.createTempFile("upload", fileName);
        Files.write(f.toPath(), new byte[] { (byte) 0x89, 'P', 'N', 'G' });
        request.removeAllParameters();
        for (int i = 0; i < params.length; i += 2) {
            request.addParameter(params[i], params[i + 1]);
        }
        // A fresh response holds only this call's output for the return value.
        response = new MockHttpServletResponse();
        ActionProxy proxy = getActionProxy(uri);
        // UserAction takes a single File and no name. Other actions are cast to BaseAction and get
        // a one-element array with a parallel array of file names.
        if (proxy.getAction() instanceof UserAction) {
            ((UserAction) proxy.getAction()).setFile(f);
        } else {
            ((BaseAction) proxy.getAction()).setFile(new File[] { f });
            ((BaseAction) proxy.getAction()).setFileFileName(new String[] { fileName });
        }
        proxy.execute();
        return response.getContentAsString();
    }
}
