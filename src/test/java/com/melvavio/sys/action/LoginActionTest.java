/*
 * Checks the login action and the screens that depend on who is logged in. Before each test, SQL
 * seeds an active user clerk with two roles, only one of which grants a module and a form. It also
 * seeds an inactive user gone and an app whose module no role grants, then passes both roles to
 * GlobalAuthority. The tests log in and call the portal, app, module, menu and desktop actions to
 * check that only granted items come back. They also check that role switching and logout change
 * the session user.
 */
package com.melvavio.sys.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import com.opensymphony.xwork2.ActionProxy;
import org.junit.Test;

import com.melvavio.ActionTestBase;
import com.melvavio.sys.authorized.GlobalAuthority;
import com.melvavio.sys.pojo.SysApp;
import com.melvavio.sys.pojo.SysDeskTopItem;

/**
 * Login, the portal home filtered by the user's roles, role switching, logout and licence
 * registration.
 */
public class LoginActionTest extends ActionTestBase<LoginAction> {

    /**
     * The clerk role carries the module and form grants and the other role carries none, so
     * keeping only the latter must empty the module list.
     */
    private static final String CLERK_ROLE = "7e570000000000000000000000000001";
    private static final String EMPTY_ROLE = "7e570000000000000000000000000002";
    /**
     * This form and module are not inserted here; setup only adds their grant rows for the clerk
     * role.
     */
    private static final String ORG_FORM = "402881a72dc188d4012dc198489b0401";
    private static final String MODULE = "402881a72dc188d4012dc198489b0301";

    @Before
    public void users() {
        String pwd = "e10adc3949ba59abbe56e057f20f883e"; // 123456
        // Both users share the password hash. gone has IS_ACTIVE 'N', which the login check must
        // refuse.
        jdbc.update("INSERT IGNORE INTO SYS_USER (USER_ID, LOGIN_NAME, USER_PWD, NAME, IS_ACTIVE, IS_DELETE) VALUES"
                + " ('7e570000000000000000000000000011', 'clerk', ?, '文员甲', 'Y', '0'),"
                + " ('7e570000000000000000000000000012', 'gone', ?, '停用者', 'N', '0')", pwd, pwd);
        jdbc.update("INSERT IGNORE INTO SYS_ROLE (ROLE_ID, NAME, IS_ATCIVE, IS_DELETE) VALUES (?, '文员', 'Y', '0'), (?, '空角色', 'Y', '0')",
                CLERK_ROLE, EMPTY_ROLE);
        // clerk gets both roles, which is why a fresh login counts two.
        jdbc.update("INSERT IGNORE INTO SYS_ROLE_SYS_USER (ROLE_ID, USER_ID) VALUES (?, '7e570000000000000000000000000011'),"
                + " (?, '7e570000000000000000000000000011')", CLERK_ROLE, EMPTY_ROLE);
        jdbc.update("INSERT IGNORE INTO SYS_MODULE_SYS_ROLE (MODULE_ID, ROLE_ID) VALUES (?, ?)", MODULE, CLERK_ROLE);
        jdbc.update("INSERT IGNORE INTO SYS_FORM_SYS_ROLE (FORM_ID, ROLE_ID) VALUES (?, ?)", ORG_FORM, CLERK_ROLE);
        // An active app whose only module no role grants.
        jdbc.update("INSERT IGNORE INTO SYS_APP (APP_ID, NAME, IS_ACTIVE, SEQ_NO) VALUES ('7e570000000000000000000000000021', '未授权应用', 1, 9)");
        jdbc.update("INSERT IGNORE INTO SYS_MODULE (MODULE_ID, APP_ID, NAME, IS_ACTIVE, SEQ_NO) VALUES"
                + " ('7e570000000000000000000000000022', '7e570000000000000000000000000021', '未授权模块', 'Y', 9)");
        // The grants went straight into the tables, so each role is handed to updateRole for later
        // permission checks to use these rows.
        GlobalAuthority.getInstance().updateRole(CLERK_ROLE);
        GlobalAuthority.getInstance().updateRole(EMPTY_ROLE);
    }

    @Test
    public void loginKeepsTheUserAndWritesALoginLog() throws Exception {
        login("admin", "admin");
        assertEquals(ADMIN_ID, currentUser().getUserId());
        assertEquals(currentUser(), request.getSession().getAttribute("user"));
        // The newest SYS_LOG row for admin is the one this login wrote. The mock request's remote
        // address is 127.0.0.1.
        Map<String, Object> log = jdbc.queryForMap("SELECT * FROM SYS_LOG WHERE USER_ID=? ORDER BY LOGIN_DATE DESC LIMIT 1", ADMIN_ID);
        assertEquals("127.0.0.1", log.get("LOGIN_IP"));
        assertEquals("本机地址", log.get("LOG_AREA"));
        assertEquals("1", log.get("LOG_TYPE"));
    }

    @Test
    public void loginAnswersEachMistake() throws Exception {
        // The captcha is read from the session attribute code. Both blank-field calls are refused
        // before it is checked, so 1234 is still there for the wrong-code call.
        request.getSession().setAttribute("code", "1234");
        assertEquals("请输入用户账号！", call("/LoginAction!Login.action", "loginName", "", "userPwd", "admin", "code", "1234"));
        assertEquals("请输入登录密码！", call("/LoginAction!Login.action", "loginName", "admin", "userPwd", "", "code", "1234"));
        assertEquals("验证码输入错误！", call("/LoginAction!Login.action", "loginName", "admin", "userPwd", "admin", "code", "9999"));
        // The nobody attempt gets past the captcha and uses it up, so the next call fails on the
        // captcha even though it sends 1234. Each later attempt therefore sets the code again
        // first.
        request.getSession().setAttribute("code", "1234");
        assertEquals("用户账号不存在！", call("/LoginAction!Login.action", "loginName", "nobody", "userPwd", "admin", "code", "1234"));
        assertEquals("验证码输入错误！", call("/LoginAction!Login.action", "loginName", "admin", "userPwd", "wrong", "code", "1234"));
        request.getSession().setAttribute("code", "1234");
        assertEquals("登录密码错误！", call("/LoginAction!Login.action", "loginName", "admin", "userPwd", "wrong", "code", "1234"));
        request.getSession().setAttribute("code", "1234");
        assertEquals("该用户已被禁用！", call("/LoginAction!Login.action", "loginName", "gone", "userPwd", "123456", "code", "1234"));
        // None of the refused attempts leaves a user in the session.
        assertNull(currentUser());
    }

    @Test
    public void portalShowsOnlyWhatTheRolesGrant() throws Exception {
        login("clerk", "123456");
        call("/LoginAction!toIndex.action");
        // The seeded app holds only an ungranted module and is left out, so clerk sees a single
        // app.
        List<SysApp> apps = (List<SysApp>) request.getAttribute("apps");
        assertEquals(1, apps.size());
        assertEquals("系统管理", apps.get(0).getName());

        String appsJson = call("/AppAction!getAppsJson.action");
        assertTrue(appsJson.contains("组织与权限"));
        assertFalse(appsJson.contains("未授权模块"));
        String modules = call("/ModuleAction!getModuleList.action");
        assertTrue(modules.contains(MODULE));
        assertFalse(modules.contains("未授权模块"));
        // Under the granted module, only the menu tied to the granted form appears.
        String menus = call("/MenuAction!getMenuList.action", "node", MODULE);
        assertTrue(menus.contains("组织机构"));
        assertFalse(menus.contains("用户管理"));
        assertEquals("[]", call("/DesktopItemAction!getMyDesk.action"));
    }

    @Test
    public void desktopShowsTheGrantedItemsWithTheirRows() throws Exception {
        login("admin", "admin");
        assertTrue(call("/DesktopItemAction!getMyDesk.action").contains("我的登录记录"));
        call("/DesktopItemAction!deskShow.action");
        assertEquals("/sys/desktopitem/deskShow.jsp", response.getForwardedUrl());
        // data holds parallel lists: data[0] the items and data[2] their rows at the same index.
        // The loop finds the login-record item's index and throws if the item is absent.
        List[] data = (List[]) request.getAttribute("data");
        int i = 0;
        while (!"我的登录记录".equals(((SysDeskTopItem) data[0].get(i)).getTitle())) {
            i++;
        }
        List<Object[]> rows = (List<Object[]>) data[2].get(i);
        // Column 2 of the first row is the IP that the login above recorded.
        assertEquals("127.0.0.1", rows.get(0)[2]);
    }

    @Test
    public void switchingRolesKeepsOnlyTheChosenOnesAndLogoutEndsTheSession() throws Exception {
        login("clerk", "123456");
        assertEquals(2, currentUser().getSysRoles().size());
        // Keeping only the empty role drops clerk to one role, and every module grant goes with
        // it.
        call("/LoginAction!changeLoginRoles.action", "roles", EMPTY_ROLE);
        assertEquals("/sys/index.jsp", response.getRedirectedUrl());
        assertEquals(1, currentUser().getSysRoles().size());
        assertEquals("[]", call("/ModuleAction!getModuleList.action"));

        call("/LoginAction!Logout.action");
        assertNull(currentUser());
    }

    @Test
    public void registrationRefusesAFileWithoutAValidKey() throws Exception {
        call("/LoginAction!toRegister.action");
        assertEquals(Boolean.FALSE, request.getAttribute("isValid"));
        // A call with parameters alone cannot attach a file, so the proxy is built by hand and
        // given a temp file whose text is no licence key.
        File key = File.createTempFile("license", ".key");
        Files.write(key.toPath(), "not a licence".getBytes("UTF-8"));
        ActionProxy proxy = getActionProxy("/LoginAction!register.action");
        ((LoginAction) proxy.getAction()).setFile(new File[] { key });
        proxy.execute();
        // The refusal shows in the response body as faild, spelled as the action writes it.
        assertTrue(response.getContentAsString().contains("faild"));
    }
}
