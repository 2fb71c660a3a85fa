/*
 * Files a rule with a file as admin, then checks the number that the save assigns, which starts
 * with GZ, and the stored file path. The rule is found by that number, its attribute and a date,
 * and viewed. An edit saved by the clerk both renames the rule and makes the clerk its manager, by
 * name and by id. Deleting removes the rule and its file rows.
 */
package com.melvavio.lawtone.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;

import com.melvavio.lawtone.pojo.LawRule;

/** Rules and regulations, numbered by the "规章制度编号" rule; whoever edits one becomes its manager. */
public class LawRuleActionTest extends OfficeTestBase<LawRuleAction> {

    @Before
    public void clean() {
        // Names starting with T10 mark this test's rules.
        jdbc.update("DELETE FROM LAW_RULE WHERE RULE_NAME LIKE 'T10%'");
    }

    @Test
    public void aRuleIsNumberedFiledWithItsFileFoundViewedEditedAndDeleted() throws Exception {
        login("admin", "admin");
        // The blank form already carries a start date.
        assertTrue(valueAfter("model.startDate", "/LawRuleAction!edit.action") != null);
        assertEquals("/lawtone/rule/edit.jsp", response.getForwardedUrl());
        // No ruleCode is sent, so the save assigns one.
        saveWithFile("/LawRuleAction!save.action", "考勤制度.doc", "ruleId", "", "ruleName", "T10 考勤管理制度", "ruleType", "行政管理",
                "ruleAttr", "内部", "applyDate", "2026-12-01", "startDate", "2027-01-01", "managerPerson", "管理员");
        Map<String, Object> row = jdbc.queryForMap("SELECT * FROM LAW_RULE WHERE RULE_NAME = 'T10 考勤管理制度'");
        String id = (String) row.get("RULE_ID");
        String code = (String) row.get("RULE_CODE");
        assertTrue(code.startsWith("GZ"));
        assertTrue(jdbc.queryForObject("SELECT FILE_URL FROM SYS_FILE WHERE OWNER_ID = ?", String.class, id).startsWith("/upload/file/rule/"));

        call("/LawRuleAction!list.action", "ruleCode", code, "ruleAttr", query("内部"), "startTime", "2026-12-01");
        assertEquals("/lawtone/rule/list.jsp", response.getForwardedUrl());
        assertEquals(id, ((List<LawRule>) request.getAttribute("list")).get(0).getRuleId());
        assertEquals(code, valueAfter("model.ruleCode", "/LawRuleAction!view.action", "ruleId", id));
        assertEquals(1, ((List) request.getAttribute("fileList")).size());

        loginClerk();
        // Only the name is sent; the manager columns change because the clerk is the one saving,
        // not because of a parameter.
        call("/LawRuleAction!save.action", "ruleId", id, "ruleName", "T10 考勤管理制度（修订）");
        row = jdbc.queryForMap("SELECT * FROM LAW_RULE WHERE RULE_ID = ?", id);
        assertEquals("T10 考勤管理制度（修订）", row.get("RULE_NAME"));
        assertEquals("行政专员", row.get("MANAGER_PERSON"));
        assertEquals(CLERK_ID, row.get("MANAGER_PERSON_ID"));

        call("/LawRuleAction!delete.action", "ruleId", id);
        assertEquals(0, jdbc.queryForObject("SELECT COUNT(*) FROM LAW_RULE WHERE RULE_NAME LIKE 'T10%'", Integer.class).intValue());
        assertEquals(0, jdbc.queryForObject("SELECT COUNT(*) FROM SYS_FILE WHERE OWNER_ID = ?", Integer.class, id).intValue());
    }
}
