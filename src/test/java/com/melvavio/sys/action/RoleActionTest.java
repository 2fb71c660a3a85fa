/*
 * Drives RoleAction end to end through the inherited login and call helpers, checking forwarded
 * pages, request attributes, database rows and the GlobalAuthority cache after each step. The
 * first test creates, lists, edits and deletes a role. The second grants one module, form and
 * action, then reads the grant tree back as HTML. The third makes the fixture user a member,
 * grants the role, and checks as that user what the menus, action checks and desktop show; it then
 * narrows the grant and checks again. ROLE, USER, ORG and ADMIN_ID are inherited from the base
 * class.
 */
package com.melvavio.sys.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.Test;

import com.melvavio.sys.authorized.GlobalAuthority;
import com.melvavio.sys.pojo.SysRole;

/** Roles: the list, adding and editing with members, deleting, granting, and what a granted user sees. */
public class RoleActionTest extends PeopleTestBase<RoleAction> {

    /**
     * Ids of seeded module, form, action and desktop-item rows, matched as plain strings against
     * what the actions read back.
     */
    static final String MODULE = "402881a72dc188d4012dc198489b0301";
    static final String ORG_FORM = "402881a72dc188d4012dc198489b0401";
    static final String USER_FORM = "402881a72dc188d4012dc198489b0402";
    static final String USER_EDIT = "04000000000000000000000000000612";
    static final String USER_ADD = "04000000000000000000000000000611";
    static final String DESK = "402881a72dc188d4012dc198489b0601";

    @Test
    public void rolesAreListedSavedWithMembersAndDeleted() throws Exception {
        login("admin", "admin");
        // userIds is one comma-separated string. A save without roleId creates the role, whose id
        // is then looked up by its name.
        call("/RoleAction!save.action", "name", "临时角色四", "description", "试用", "userIds", USER + "," + ADMIN_ID);
        String id = jdbc.queryForObject("SELECT ROLE_ID FROM SYS_ROLE WHERE NAME='临时角色四'", String.class);
        call("/RoleAction!list.action", "name", query("临时角色四"));
        assertEquals("/sys/role/list.jsp", response.getForwardedUrl());
        // Filtering by the new name must put the created role first in the list attribute.
        assertEquals(id, ((List<SysRole>) request.getAttribute("list")).get(0).getRoleId());

        // Saving again with roleId updates the same row and replaces the members with USER alone,
        // so edit then reports a single member.
        call("/RoleAction!save.action", "roleId", id, "name", "临时角色四", "description", "改过", "userIds", USER);
        call("/RoleAction!edit.action", "roleId", id);
        assertEquals("/sys/role/edit.jsp", response.getForwardedUrl());
        // edit exposes member names and member ids as separate attributes; with one member they
        // are just that user's name and id.
        assertEquals("测试员", request.getAttribute("userName"));
        assertEquals(USER, request.getAttribute("userIds"));
        assertEquals("改过", ((SysRole) request.getAttribute("model")).getDescription());

        // Deleting must clear the role's member links and drop it from the in-memory roles map,
        // not only remove the role row.
        call("/RoleAction!delete.action", "roleId", id);
        assertEquals(0, (int) jdbc.queryForObject("SELECT COUNT(*) FROM SYS_ROLE_SYS_USER WHERE ROLE_ID=?", Integer.class, id));
        assertEquals(null, GlobalAuthority.getInstance().getRolesMap().get(id));
    }

    @Test
    public void grantsAreShownAsATreeAndSaved() throws Exception {
        login("admin", "admin");
        call("/RoleAction!grant.action", "roleId", ROLE, "moduleIds", MODULE, "formIds", USER_FORM, "actionIds", USER_EDIT);
        call("/RoleAction!getGrantInfo.action", "roleId", ROLE);
        assertEquals("/sys/role/grant.jsp", response.getForwardedUrl());
        String html = (String) request.getAttribute("grantHtml");
        // Granted entries render with checked="checked", while ungranted siblings such as ORG_FORM
        // and USER_ADD still appear, closed with " />". The tree therefore lists everything and
        // marks only the grant.
        assertTrue(html.contains("value=\"" + MODULE + "\" name=\"moduleIds\" checked=\"checked\""));
        assertTrue(html.contains("value=\"" + USER_FORM + "\" checked=\"checked\""));
        assertTrue(html.contains("value=\"" + ORG_FORM + "\" />"));
        assertTrue(html.contains("value=\"" + USER_EDIT + "\" checked=\"checked\""));
        assertTrue(html.contains("value=\"" + USER_ADD + "\" />"));
        // One action was granted, so the role has exactly one action link.
        assertEquals(1, (int) jdbc.queryForObject("SELECT COUNT(*) FROM SYS_ACTION_SYS_ROLE WHERE ROLE_ID=?", Integer.class, ROLE));
    }

    /** After each grant the user of the role sees exactly the granted module, menus, operations and desktop items. */
    @Test
    public void aGrantedUserSeesExactlyWhatWasGranted() throws Exception {
        // INSERT IGNORE keeps the membership step repeatable when the row already exists.
        jdbc.update("INSERT IGNORE INTO SYS_ROLE_SYS_USER (ROLE_ID, USER_ID) VALUES (?, ?)", ROLE, USER);
        login("admin", "admin");
        call("/RoleAction!grant.action", "roleId", ROLE, "moduleIds", MODULE, "formIds", USER_FORM, "actionIds", USER_EDIT,
                "desktopItemIds", DESK);
        // Logging in again as the member gives a session whose roles reflect the grant just saved.
        login("tester4", "123456");
        assertTrue(call("/ModuleAction!getModuleList.action").contains(MODULE));
        String menus = call("/MenuAction!getMenuList.action", "node", MODULE);
        assertTrue(menus.contains("用户管理"));
        assertFalse(menus.contains("组织机构"));
        GlobalAuthority ga = GlobalAuthority.getInstance();
        // validateAction is checked against the session user's roles: the granted edit action
        // passes and the ungranted add action does not.
        assertTrue(ga.validateAction(currentUser().getSysRoles(), USER_EDIT));
        assertFalse(ga.validateAction(currentUser().getSysRoles(), USER_ADD));
        assertTrue(call("/DesktopItemAction!getMyDesk.action").contains(DESK));

        login("admin", "admin");
        // This grant replaces the first one. It names only ORG_FORM, with no actions or desktop
        // items, so the user menu, the edit action and the desktop item must all disappear.
        call("/RoleAction!grant.action", "roleId", ROLE, "moduleIds", MODULE, "formIds", ORG_FORM);
        login("tester4", "123456");
        menus = call("/MenuAction!getMenuList.action", "node", MODULE);
        assertTrue(menus.contains("组织机构"));
        assertFalse(menus.contains("用户管理"));
        assertFalse(ga.validateAction(currentUser().getSysRoles(), USER_EDIT));
        assertFalse(call("/DesktopItemAction!getMyDesk.action").contains(DESK));
    }
}
