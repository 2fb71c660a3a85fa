/*
 * Runs a department under the root through save, a child save, the tree JSON, edit, a second save,
 * rename, reorder and delete. The save response tells add from update by its method field and
 * carries the new id, which the test cuts out with a regex.
 */
package com.melvavio.sys.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Map;

import org.junit.Test;


/** Departments: the tree page and its nodes, adding, editing, renaming, reordering and deleting. */
public class OrgActionTest extends PeopleTestBase<OrgAction> {

    @Test
    public void departmentsAreAddedEditedRenamedReorderedAndDeleted() throws Exception {
        login("admin", "admin");
        call("/OrgAction!list.action");
        assertEquals("/sys/org/list.jsp", response.getForwardedUrl());
        // The root node is returned for the node value #.
        assertTrue(call("/OrgAction!getOrgList.action", "node", "#").contains("{id:'" + ROOT + "',text:'律师事务所',pId:'#'"));

        String added = call("/OrgAction!save.action", "pid", ROOT, "name", "临时部四", "alias", "临四", "seqNo", "90");
        String id = added.replaceAll(".*id:'([^']*)'.*", "$1");
        assertEquals("{method:'add',id:'" + id + "',text:'临时部四'}", added);
        String child = call("/OrgAction!save.action", "pid", id, "name", "临时组四", "seqNo", "1");
        // The child added under it makes the new department a non-leaf, and its sort is the seqNo
        // 90.
        assertTrue(call("/OrgAction!getOrgList2.action").contains("{id:'" + id + "',text:'临时部四',pId:'" + ROOT + "',sort:'90',leaf:false"));

        assertTrue(call("/OrgAction!edit.action", "orgId", id).contains("\"alias\":\"临四\""));
        assertEquals("{method:'update',id:'" + id + "',text:'临时部四'}",
                call("/OrgAction!save.action", "orgId", id, "pid", ROOT, "name", "临时部四", "description", "说明", "seqNo", "90"));
        call("/OrgAction!renameOrg.action", "orgId", id, "name", "更名部四");
        call("/OrgAction!updateOrgOrder.action", "orgId", id, "seqNo", "91");
        // Rename and reorder change only their own columns. The alias from the first save and the
        // description from the second are kept.
        Map<String, Object> row = jdbc.queryForMap("SELECT NAME, ALIAS, DESCRIPTION, SEQ_NO FROM SYS_ORG WHERE ORG_ID=?", id);
        assertEquals("更名部四", row.get("NAME"));
        assertEquals("临四", row.get("ALIAS"));
        assertEquals("说明", row.get("DESCRIPTION"));
        assertEquals(91, row.get("SEQ_NO"));

        call("/OrgAction!delete.action", "orgId", id);
        // Deleting the department also removes its child, so no row keeps its id as ORG_ID or PID.
        assertEquals(0, (int) jdbc.queryForObject("SELECT COUNT(*) FROM SYS_ORG WHERE ORG_ID=? OR PID=?", Integer.class, id, id));
        assertTrue(child.startsWith("{method:'add'"));
    }
}
