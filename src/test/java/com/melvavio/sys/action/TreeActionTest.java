/*
 * Calls each picker of TreeAction as tester4, who is first made a member of ROLE, and compares the
 * tree, search and select answers with the fixture department, user, role and position. Tree
 * answers are compared as literal JavaScript-object text. A change in key order, spacing or icon
 * names in the action therefore breaks these assertions.
 */
package com.melvavio.sys.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Map;

import org.junit.Test;

/** The pickers: department, user, lawyer and leader trees, user search, role trees, selects and pages. */
public class TreeActionTest extends PeopleTestBase<TreeAction> {

    @Test
    public void pickersListDepartmentsUsersLawyersLeadersRolesAndPositions() throws Exception {
        jdbc.update("INSERT IGNORE INTO SYS_ROLE_SYS_USER (ROLE_ID, USER_ID) VALUES (?, ?)", ROLE, USER);
        login("tester4", "123456");
        // One leaf node as the user tree renders it, reused for the exact match below.
        String user = "{id:'" + USER + "',text:'测试员',iconSkin: 'icon25',leaf: true}";
        assertEquals("[" + user + "]", call("/TreeAction!getOrgUserTree.action", "node", ORG));
        // Depending on the action, children are asked for by node or by id; a department renders
        // as a non-leaf.
        assertTrue(call("/TreeAction!getOrgUserTree.action", "id", ROOT).contains("{id:'" + ORG + "',text:'测试部四',leaf: false"));
        assertEquals("[{id:'04000000000000000000000000001031',text:'测试员',iconSkin: 'icon25',leaf: true}]",
                call("/TreeAction!getOrgLawyerTree.action", "node", ORG));
        assertTrue(call("/TreeAction!getOrgTree.action", "node", ROOT).contains("{id:'" + ORG + "',text:'测试部四',isParent:true"));
        // Spaces around the keyword are trimmed before searching, and an empty keyword gives an
        // empty array instead of everyone.
        assertTrue(call("/TreeAction!getSearchUserTree.action", "kw", " 测试员 ").contains("{id:'" + USER + "'"));
        assertEquals("[]", call("/TreeAction!getSearchUserTree.action", "kw", ""));
        // The user tree's text carries extra markup after the name, so only the start is compared.
        assertTrue(call("/TreeAction!getUserTree.action", "node", "xnode1").startsWith("[{id:'" + USER + "',text:'测试员<span"));
        assertEquals("[{id:'" + USER + "',text:'测试员',leaf:true}]", call("/TreeAction!getOrgLeaderTree.action", "node", ORG));
        // Node # asks for the top level of the leader tree.
        assertTrue(call("/TreeAction!getOrgLeaderTree.action", "node", "#").contains("{id:'" + ORG + "',text:'测试部四',leaf: false}"));

        assertTrue(call("/TreeAction!getRoleTree.action").contains("{id:'" + ROLE + "',name:'测试角色四'}"));
        assertTrue(call("/TreeAction!getRoleUserTree.action").contains("{id:'" + ROLE + "',text:'测试角色四',iconCls:'icon121'"));
        // Passing a role id as id lists that role's members.
        assertTrue(call("/TreeAction!getRoleUserTree.action", "id", ROLE).contains("{id:'" + USER + "',text:'测试员'"));
        // Select pages put their options in selMap, keyed by id, for select.jsp.
        call("/TreeAction!getRoleSelect.action");
        assertEquals("/sys/tree/select.jsp", response.getForwardedUrl());
        assertEquals("测试角色四", ((Map<String, String>) request.getAttribute("selMap")).get(ROLE));
        call("/TreeAction!getOfficeSelect.action");
        assertEquals("测试职务", ((Map<String, String>) request.getAttribute("selMap")).get(OFFICE));
        call("/TreeAction!toTreeSelect.action");
        assertEquals("/sys/tree/treeSelect.jsp", response.getForwardedUrl());
        call("/TreeAction!toUserSelect.action");
        assertEquals("/sys/tree/userSelect.jsp", response.getForwardedUrl());
    }
}
