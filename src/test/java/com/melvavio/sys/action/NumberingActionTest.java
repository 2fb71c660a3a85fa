/*
 * Runs one numbering rule through the edit page, save, a filtered list, a second save and delete.
 * The edit helper executes the edit action itself and returns its model. This lets the test check
 * the page's default values without rendering.
 */
package com.melvavio.sys.action;

import com.melvavio.ActionTestBase;

import static org.junit.Assert.assertEquals;

import java.util.List;
import java.util.Map;

import org.junit.Test;

import com.melvavio.sys.pojo.SysNumbering;
import com.opensymphony.xwork2.ActionProxy;

/**
 * Numbering rules: list and search, add and edit, delete.
 */
public class NumberingActionTest extends ActionTestBase<NumberingAction> {

    @Test
    public void ruleIsAddedFoundEditedAndDeleted() throws Exception {
        login("admin", "admin");
        // Rows left under this name prefix by an earlier run are removed first, so the list below
        // finds exactly one.
        jdbc.update("DELETE FROM SYS_NUMBERING WHERE NAME LIKE '试验规则五%'");
        // The edit page for a new rule starts with prefetch 50.
        assertEquals(50, (int) edit().getPrefetch());

        call("/NumberingAction!save.action", "name", "试验规则五", "numType", "1", "pattern", "R5-{XXXX}", "countMode", "0", "prefetch", "5",
                "isCycle", "false");
        call("/NumberingAction!list.action", "name", query("试验规则五"), "numType", "1", "orderBy", "name", "orderDir", "asc");
        assertEquals("/sys/numbering/list.jsp", response.getForwardedUrl());
        List<SysNumbering> list = (List<SysNumbering>) request.getAttribute("list");
        assertEquals(1, list.size());
        SysNumbering rule = list.get(0);
        // A new rule starts counting at 1.
        assertEquals(1L, (long) rule.getNextValue());

        assertEquals("R5-{XXXX}", edit("numId", rule.getNumId()).getPattern());
        call("/NumberingAction!save.action", "numId", rule.getNumId(), "name", "试验规则五乙", "pattern", "R5-{YYYY}-{XXX}", "countMode", "1",
                "nextValue", "30");
        Map<String, Object> row = jdbc.queryForMap("SELECT * FROM SYS_NUMBERING WHERE NUM_ID=?", rule.getNumId());
        assertEquals("试验规则五乙", row.get("NAME"));
        assertEquals(30L, row.get("NEXT_VALUE"));
        // The second save sent no prefetch, so the 5 from the first save is kept.
        assertEquals(5, row.get("PREFETCH"));

        // The second id has no row, and the existing rule is still deleted.
        call("/NumberingAction!delete.action", "numId", rule.getNumId() + ",05ee00000000000000000000000009ff");
        assertEquals(0, (int) jdbc.queryForObject("SELECT COUNT(*) FROM SYS_NUMBERING WHERE NUM_ID=?", Integer.class, rule.getNumId()));
    }

    /** The rule the edit page shows. */
    private SysNumbering edit(String... params) throws Exception {
        // Parameters come as name and value pairs; an odd count runs past the array end.
        request.removeAllParameters();
        for (int i = 0; i < params.length; i += 2) {
            request.addParameter(params[i], params[i + 1]);
        }
        ActionProxy proxy = getActionProxy("/NumberingAction!edit.action");
        // The action must return the result name edit before its model is read.
        assertEquals("edit", proxy.execute());
        return ((NumberingAction) proxy.getAction()).getModel();
    }
}
