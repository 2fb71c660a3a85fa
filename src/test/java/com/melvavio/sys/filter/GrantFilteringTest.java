/*
 * Seeds a user, one role and one module with two forms, five actions, two search fields and three
 * menus. It grants the role only part of these and checks that FormFilter and MenuAction show just
 * the granted part. The seeding uses INSERT IGNORE so it can run before every test over rows left
 * from earlier runs. It ends by refreshing the role in GlobalAuthority. The filter helper calls
 * FormFilter directly with mock objects, so its output is read from request attributes and the
 * forwarded URL.
 */
package com.melvavio.sys.filter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.mock.web.MockFilterChain;
import org.springframework.mock.web.MockHttpServletResponse;

import com.melvavio.ActionTestBase;
import com.melvavio.sys.action.MenuAction;
import com.melvavio.sys.authorized.GlobalAuthority;

/**
 * What a user sees follows the grants of the user's roles: the toolbar, right-click menu and search
 * fields FormFilter builds for a list page, and the menus of a module.
 */
public class GrantFilteringTest extends ActionTestBase<MenuAction> {

    /**
     * HIDDEN_FORM belongs to the module but is never granted to ROLE.
     */
    private static final String ROLE = "05ee0000000000000000000000000101";
    private static final String MODULE = "05ee0000000000000000000000000301";
    private static final String FORM = "05ee0000000000000000000000000401";
    private static final String HIDDEN_FORM = "05ee0000000000000000000000000402";

    @Autowired
    private FormFilter formFilter;

    @Before
    public void grants() {
        jdbc.update("INSERT IGNORE INTO SYS_USER (USER_ID, LOGIN_NAME, USER_PWD, NAME, IS_ACTIVE, IS_DELETE) VALUES"
                + " ('05ee0000000000000000000000000011', 'grant5', 'e10adc3949ba59abbe56e057f20f883e', '授权试验', 'Y', '0')");
        jdbc.update("INSERT IGNORE INTO SYS_ROLE (ROLE_ID, NAME, IS_ATCIVE, IS_DELETE) VALUES (?, '试验角色五', 'Y', '0')", ROLE);
        jdbc.update("INSERT IGNORE INTO SYS_ROLE_SYS_USER (ROLE_ID, USER_ID) VALUES (?, '05ee0000000000000000000000000011')", ROLE);
        jdbc.update("INSERT IGNORE INTO SYS_MODULE (MODULE_ID, NAME, IS_ACTIVE, SEQ_NO) VALUES (?, '试验授权模块', 'Y', 98)", MODULE);
        jdbc.update("INSERT IGNORE INTO SYS_FORM (FORM_ID, MODULE_ID, NAME, TARGET) VALUES (?, ?, '试验授权表单', 'I18NAction!list.action'),"
                + " (?, ?, '试验未授权表单', 'LogAction!list.action')", FORM, MODULE, HIDDEN_FORM, MODULE);
        // Of the five actions, four have IS_AUTHORIZED Y and need a grant. The view action has N
        // and type all, and the test expects it shown without one.
        jdbc.update("INSERT IGNORE INTO SYS_ACTION (ACTION_ID, FORM_ID, NAME, KEY_, ICON, TYPE, IS_AUTHORIZED, SEQ_NO) VALUES"
                + " ('05ee0000000000000000000000000501', ?, '新增', 'add', 'icon01', 'toolbar', 'Y', 1),"
                + " ('05ee0000000000000000000000000502', ?, '删除', 'del', 'icon03', 'toolbar', 'Y', 2),"
                + " ('05ee0000000000000000000000000503', ?, '查看', 'view', 'icon04', 'all', 'N', 3),"
                + " ('05ee0000000000000000000000000504', ?, '重命名', 'rename', 'icon02', 'rightMenu', 'Y', 4),"
                + " ('05ee0000000000000000000000000505', ?, '移除', 'remove', 'icon05', 'rightMenu', 'Y', 5)", FORM, FORM, FORM, FORM, FORM);
        // The second field is a dictionary select whose PARAMS holds a dictionary id; the
        // assertion expects one of that dictionary's options to render.
        jdbc.update("INSERT IGNORE INTO SYS_SEARCH (SEARCH_ID, FORM_ID, NAME, LABEL, TYPE, PARAMS, LEVEL_, SEQ_NO) VALUES"
                + " ('05ee0000000000000000000000000601', ?, 'localeChina', '中文', 'text', NULL, '1', 1),"
                + " ('05ee0000000000000000000000000602', ?, 'numType', '编号类型', 'select-dict', '05000000000000000000000000001001', '2', 2)",
                FORM, FORM);
        // Three menus: one to the granted form, one to the hidden form, and a folder with no form.
        jdbc.update("INSERT IGNORE INTO SYS_MENU (MENU_ID, MODULE_ID, FORM_ID, PID, NAME, SEQ_NO) VALUES"
                + " ('05ee0000000000000000000000000701', ?, ?, ?, '试验授权菜单', 1), ('05ee0000000000000000000000000702', ?, ?, ?, '试验未授权菜单', 2),"
                + " ('05ee0000000000000000000000000703', ?, NULL, ?, '试验目录', 3)", MODULE, FORM, MODULE, MODULE, HIDDEN_FORM, MODULE, MODULE, MODULE);
        jdbc.update("INSERT IGNORE INTO SYS_MODULE_SYS_ROLE (MODULE_ID, ROLE_ID) VALUES (?, ?)", MODULE, ROLE);
        jdbc.update("INSERT IGNORE INTO SYS_FORM_SYS_ROLE (FORM_ID, ROLE_ID) VALUES (?, ?)", FORM, ROLE);
        // Only add (toolbar) and rename (right-click) are granted; del and remove are left out.
        jdbc.update("INSERT IGNORE INTO SYS_ACTION_SYS_ROLE (ACTION_ID, ROLE_ID) VALUES ('05ee0000000000000000000000000501', ?),"
                + " ('05ee0000000000000000000000000504', ?)", ROLE, ROLE);
        // Refreshes the cached role so it reflects the grants inserted above.
        GlobalAuthority.getInstance().updateRole(ROLE);
    }

    @Test
    public void listPageShowsOnlyTheGrantedOperationsAndTheFormsSearchFields() throws Exception {
        login("grant5", "123456");
        // For a granted form the filter forwards to the form's TARGET.
        MockHttpServletResponse answer = filter("/list.to", FORM);
        assertEquals("I18NAction!list.action", answer.getForwardedUrl());
        // The toolbar holds granted add and the unauthorised view, but not ungranted del.
        String buttons = request.getAttribute("buttons").toString();
        assertTrue(buttons.contains("onclick='add()'"));
        assertTrue(buttons.contains("onclick='view()'"));
        assertFalse(buttons.contains("del()"));
        String treemenu = request.getAttribute("treemenu").toString();
        assertTrue(treemenu.contains("tree_rename()"));
        assertFalse(treemenu.contains("tree_remove()"));
        // The search form posts back to the form's TARGET with GET and renders both seeded fields.
        String search = request.getAttribute("searchHtml").toString();
        assertTrue(search.contains("<form id='sform' action='I18NAction!list.action' method='GET'>"));
        assertTrue(search.contains("name='localeChina'"));
        assertTrue(search.contains("<option value='2' >数据关联编号</option>"));

        // A form the roles do not grant: nothing is answered and nothing forwarded.
        request.removeAttribute("buttons");
        answer = filter("/list.to", HIDDEN_FORM);
        assertNull(answer.getForwardedUrl());
        assertNull(request.getAttribute("buttons"));
    }

    @Test
    public void moduleMenuShowsTheGrantedFormsAndFolders() throws Exception {
        login("grant5", "123456");
        String menus = call("/MenuAction!getMenuList.action", "node", MODULE);
        assertTrue(menus.contains("text: '试验授权菜单'"));
        assertTrue(menus.contains("text: '试验目录'"));
        assertFalse(menus.contains("试验未授权菜单"));
        // The administrator's roles do not grant the module's forms either.
        login("admin", "admin");
        assertFalse(call("/MenuAction!getMenuList.action", "node", MODULE).contains("试验授权菜单"));
    }

    /**
     * Runs FormFilter once for the given URI and form id with a fresh response and an empty filter
     * chain. The request and its attributes stay shared with the caller.
     */
    private MockHttpServletResponse filter(String uri, String formId) throws Exception {
        // Old parameters are cleared so only formId is sent.
        request.removeAllParameters();
        request.addParameter("formId", formId);
        request.setRequestURI(uri);
        MockHttpServletResponse answer = new MockHttpServletResponse();
        formFilter.doFilter(request, answer, new MockFilterChain());
        return answer;
    }
}
