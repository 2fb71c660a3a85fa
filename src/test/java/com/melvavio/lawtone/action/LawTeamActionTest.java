/*
 * One test walks a group through its life under the root. It covers the tree page and root node,
 * the add form filled from the root, a save under a unique name and a refused second save of that
 * name. It then adds a child whose URL records its parent's path, renames it so the tree must
 * escape it, and deletes the groups, where a delete fails while a child remains.
 */
package com.melvavio.lawtone.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.melvavio.lawtone.pojo.LawTeam;

/** Client groups: tree, add and edit with the duplicate name refused, delete refused while a group has sub-groups. */
public class LawTeamActionTest extends LawtoneTestBase<LawTeamAction> {

    @Test
    public void groupsAreAddedRenamedAndDeletedLeafFirst() throws Exception {
        login("admin", "admin");
        call("/LawTeamAction!tree.action", "tree", "1");
        assertEquals("/lawtone/team/tree.jsp", response.getForwardedUrl());
        assertTrue(call("/LawTeamAction!getTeamTree.action").contains("text:'客户组'"));

        call("/LawTeamAction!getTeam.action", "operate", "add", "pid", "*");
        assertEquals("客户组", ((LawTeam) request.getAttribute("model")).getPname());
        // The nanosecond suffix keeps the name unused across runs, since a second save of the same
        // name is refused.
        String name = "八组" + System.nanoTime();
        String parent = call("/LawTeamAction!save.action", "name", name, "pid", "*", "pname", "客户组", "seq", "1");
        String parentId = jdbc.queryForObject("SELECT TEAM_ID FROM LAW_TEAM WHERE NAME=?", String.class, name);
        assertTrue(parent.contains(parentId));
        assertTrue(call("/LawTeamAction!save.action", "name", name, "pid", "*").contains("已存在名为”" + name + "“"));

        call("/LawTeamAction!save.action", "name", "子组", "pid", parentId, "seq", "1");
        String childId = jdbc.queryForObject("SELECT TEAM_ID FROM LAW_TEAM WHERE PID=?", String.class, parentId);
        // URL holds the path of the ancestors, the root name then the parent name, without the
        // child's own name.
        assertEquals("客户组/" + name, jdbc.queryForObject("SELECT URL FROM LAW_TEAM WHERE TEAM_ID=?", String.class, childId));
        assertTrue(call("/LawTeamAction!getTeamTree.action", "node", parentId).contains("子组"));
        call("/LawTeamAction!getTeam.action", "operate", "edit", "teamId", childId);
        assertEquals("子组", ((LawTeam) request.getAttribute("model")).getName());
        call("/LawTeamAction!save.action", "teamId", childId, "name", "D'Arcy组", "pid", parentId);
        assertEquals("D'Arcy组", jdbc.queryForObject("SELECT NAME FROM LAW_TEAM WHERE TEAM_ID=?", String.class, childId));
        // The tree answer is script text with single-quoted names, so the apostrophe comes back
        // preceded by a backslash.
        assertTrue(call("/LawTeamAction!getTeamTree.action", "node", parentId).contains("text:'D\\'Arcy组'"));

        // The parent refuses deletion while its child exists; once the child is deleted, the
        // parent goes too.
        assertTrue(call("/LawTeamAction!delete.action", "teamId", parentId).contains("status:'fail'"));
        assertTrue(call("/LawTeamAction!delete.action", "teamId", childId).contains("status:'success'"));
        assertTrue(call("/LawTeamAction!delete.action", "teamId", parentId).contains("status:'success'"));
        assertEquals(0, (int) jdbc.queryForObject("SELECT COUNT(*) FROM LAW_TEAM WHERE TEAM_ID IN (?,?)", Integer.class, parentId, childId));
    }
}
