/*
 * Tests groups through PeopleTestBase's logins and user ids. The first test saves a group, renames
 * it, changes its members, checks every picker and list that shows it, and then deletes it. The
 * second checks ownership: admin's public group refuses changes from tester4, and tester4's own
 * group is kept private and refuses admin's delete. The refused helper resets the value stack
 * before each call, so that the exception it reads belongs to that call.
 */
package com.melvavio.sys.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.melvavio.sys.pojo.SysGroup;
import com.opensymphony.xwork2.util.ValueStack;

/** User groups: the manage page, saving, members, the pickers, and who may change a group. */
public class GroupActionTest extends PeopleTestBase<GroupAction> {

    @Test
    public void groupsAreSavedGivenMembersPickedAndDeleted() throws Exception {
        login("admin", "admin");
        call("/GroupAction!groupManage.action");
        assertEquals("/sys/group/group_manage.jsp", response.getForwardedUrl());
        // save without groupId adds a group and answers {method:'add'...}; with groupId it edits
        // and answers method 'edit' with the new name.
        String id = idOf(call("/GroupAction!save.action", "name", "临时组四", "isPublic", "false"));
        assertEquals("{method:'edit',text:\"常用组四\"}", call("/GroupAction!save.action", "groupId", id, "name", "常用组四", "description", "说明"));
        assertEquals("{iconCls:'icon85',groupId:'" + id + "',name:\"常用组四\",description:\"说明\"}", call("/GroupAction!edit.action", "groupId", id));

        // userId takes a comma-separated list. After adding both users and removing ADMIN_ID, only
        // USER is left, which the members page confirms.
        call("/GroupAction!appendMembers.action", "groupId", id, "userId", USER + "," + ADMIN_ID);
        call("/GroupAction!removeMembers.action", "groupId", id, "userId", ADMIN_ID);
        call("/GroupAction!toMembersList.action", "groupId", id);
        assertEquals("/sys/group/members_list.jsp", response.getForwardedUrl());
        assertEquals(USER, ((SysGroup) request.getAttribute("group")).getMembers().iterator().next().getUserId());
        // Given a group id, the tree lists that group's members as leaves; without one, it lists
        // the groups.
        assertEquals("[{id:'" + USER + "',text:\"测试员\",iconCls: 'icon25',leaf: true}]", call("/GroupAction!getAvailableGroupsTree.action", "id", id));
        assertTrue(call("/GroupAction!getAvailableGroupsTree.action").contains("{id:'" + id + "',text:\"常用组四\""));
        assertTrue(call("/GroupAction!getPersonalGroups.action").contains(id));
        // A group saved with isPublic false is personal, so it does not appear among the system
        // groups.
        assertFalse(call("/GroupAction!getSystemGroups.action").contains(id));
        assertTrue(call("/GroupAction!getAvailableGroups.action").contains("\"groupId\":\"" + id + "\""));

        call("/GroupAction!delete.action", "groupId", id);
        assertEquals(0, (int) jdbc.queryForObject("SELECT COUNT(*) FROM SYS_GROUP_SYS_USER WHERE GROUP_ID=?", Integer.class, id));
    }

    /** A public group is the administrators', a private one its owner's; anyone else is refused. */
    @Test
    public void onlyTheOwnerOrAnAdministratorChangesAGroup() throws Exception {
        login("admin", "admin");
        String shared = idOf(call("/GroupAction!save.action", "name", "公共组四", "isPublic", "true"));
        login("tester4", "123456");
        String own = idOf(call("/GroupAction!save.action", "name", "自建组四", "isPublic", "true"));
        // tester4 asked for a public group, but it was stored as private.
        assertEquals(Boolean.FALSE, jdbc.queryForObject("SELECT IS_PUBLIC FROM SYS_GROUP WHERE GROUP_ID=?", Boolean.class, own));
        assertTrue(call("/GroupAction!getSystemGroups.action").contains(shared));
        refused("/GroupAction!save.action", "groupId", shared, "name", "改名");
        refused("/GroupAction!appendMembers.action", "groupId", shared, "userId", USER);
        refused("/GroupAction!removeMembers.action", "groupId", shared, "userId", ADMIN_ID);
        refused("/GroupAction!delete.action", "groupId", shared);
        // The owner may add members to the group, including another user.
        call("/GroupAction!appendMembers.action", "groupId", own, "userId", ADMIN_ID);

        login("admin", "admin");
        // admin is not offered tester4's private group and cannot delete it; only tester4 can, at
        // the end.
        assertFalse(call("/GroupAction!getAvailableGroups.action").contains(own));
        refused("/GroupAction!delete.action", "groupId", own);
        call("/GroupAction!delete.action", "groupId", shared);
        login("tester4", "123456");
        call("/GroupAction!delete.action", "groupId", own);
        assertEquals(0, (int) jdbc.queryForObject("SELECT COUNT(*) FROM SYS_GROUP WHERE GROUP_ID IN (?, ?)", Integer.class, shared, own));
    }

    private void refused(String uri, String... params) throws Exception {
        request.removeAttribute("struts.valueStack"); // else the Dispatcher puts back the first call's stack
        call(uri, params);
        assertEquals("/error.jsp", response.getForwardedUrl());
        // The refusal shows up as the "exception" value on the new stack, carrying the 权限不足
        // message.
        ValueStack stack = (ValueStack) request.getAttribute("struts.valueStack");
        assertEquals("权限不足", ((Exception) stack.findValue("exception")).getMessage());
    }

    private static String idOf(String answer) {
        assertTrue(answer, answer.startsWith("{method:'add'"));
        // Because .* is greedy, the last "id:'...'" in the answer is the one kept.
        return answer.replaceAll(".*id:'([^']*)'.*", "$1");
    }
}
