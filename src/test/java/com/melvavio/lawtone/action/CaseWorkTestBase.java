package com.melvavio.lawtone.action;

import java.io.File;
import java.nio.file.Files;

import org.hibernate.Session;
import org.junit.Before;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.orm.hibernate3.SessionFactoryUtils;
import org.springframework.orm.hibernate3.SessionHolder;
import org.springframework.transaction.support.TransactionSynchronizationManager;

import com.melvavio.ActionTestBase;
import com.melvavio.base.BaseAction;
import com.opensymphony.xwork2.ActionProxy;

/**
 * The case the case work is done on, typed in with SQL: a lawyer who logs in and created the
 * case, a second lawyer on it, and a client. Each call runs in its own Hibernate session, as each
 * request does in the running program.
 */
public abstract class CaseWorkTestBase<T> extends ActionTestBase<T> {

    /**
     * Fixed ids, so every test of the case work refers to the same rows. RELATED1 and RELATED2 are
     * the two LAW_RELATED_LAWYER rows of CASE.
     */
    protected static final String USER = "09000000000000000000000000000001";
    protected static final String LAWYER = "09000000000000000000000000000002";
    protected static final String CASE = "09000000000000000000000000000010";
    protected static final String RELATED1 = "09000000000000000000000000000011";
    protected static final String RELATED2 = "09000000000000000000000000000012";
    protected static final String CLIENT = "09000000000000000000000000000020";

    @Before
    public void caseTypedIn() throws Exception {
        // INSERT IGNORE leaves rows that already exist as they are, so this setup can run before
        // every test without duplicate-key errors. It also means a changed value here only takes
        // effect where the row is not there yet.
        jdbc.update("INSERT IGNORE INTO SYS_USER (USER_ID, ORG_ID, LOGIN_NAME, USER_PWD, NAME, IS_ACTIVE, IS_DELETE) VALUES"
                + " (?, '402881852b9e2de1012b9e2e217b0001', 'lawyer09', 'e10adc3949ba59abbe56e057f20f883e', '律师九', 'Y', '0')", USER);
        // The second lawyer has a NULL user, so it has no login of its own.
        jdbc.update("INSERT IGNORE INTO LAW_LAWYER (LAWYER_ID, USER_ID, NAME) VALUES (?, ?, '律师九'),"
                + " ('09000000000000000000000000000003', NULL, '律师十')", LAWYER, USER);
        jdbc.update("INSERT IGNORE INTO LAW_CASE (CASE_ID, CODE, CASE_VIEW, CUS_ID, CUS_NAME, TOTAL_TYPE, TYPE_GROUP, TYPE,"
                + " REGISTER_DATE, STATUS, CREATE_PERSON_ID, CREATE_PERSON_NAME) VALUES (?, '09-001', '张三诉李四合同纠纷', ?, '张三',"
                + " '诉讼', '民事诉讼', '合同纠纷09', '2026-01-10', '4', ?, '律师九')", CASE, CLIENT, USER);
        jdbc.update("INSERT IGNORE INTO LAW_RELATED_LAWYER (RELATED_LAWYER_ID, LAWYER_ID, LAWYER_NAME, LAWYER_POST, CASE_ID)"
                + " VALUES (?, ?, '律师九', '主办律师', ?), (?, '09000000000000000000000000000003', '律师十', '协办律师', ?)",
                RELATED1, LAWYER, CASE, RELATED2, CASE);
        // Put in the session before the login call.
        request.getSession().setAttribute("code", "1234");
        login("lawyer09", "123456");
    }




    /** Removes the stored files that match the SYS_FILE condition, from the webapp and SYS_FILE. */
    protected void removeUploads(String condition, Object... args) {
        // Paths are read before the rows are deleted, because the rows are where the paths come
        // from. The result of delete is not checked, so a file already gone is passed over. The
        // condition is pasted into both statements with the same arguments.
        for (String url : jdbc.queryForList("SELECT FILE_URL FROM SYS_FILE WHERE " + condition, String.class, args)) {
            new File("src/main/webapp/" + url).delete();
        }
        jdbc.update("DELETE FROM SYS_FILE WHERE " + condition, args);
    }
}
