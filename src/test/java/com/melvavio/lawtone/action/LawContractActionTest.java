/*
 * Tests the contract action on one contract linked to a case row inserted before the test, saved
 * as the clerk with an attached file. It checks the HT code, the case link and the clerk as
 * manager. It then checks that the clerk's list shows the contract with its case while the admin's
 * list leaves it out. Last come an edit that unlinks the case and a delete that takes the files
 * along. Contracts are tagged by SIDE_PERSON 'T10' for cleanup.
 */
package com.melvavio.lawtone.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;

import com.melvavio.lawtone.pojo.LawContract;

/** Engagement contracts, numbered by the "合同编号" rule, each linked to a case, seen by its handler. */
public class LawContractActionTest extends OfficeTestBase<LawContractAction> {

    /**
     * Id of the case row inserted below; its code holds 民诉-0901, which the case picker search
     * looks for.
     */
    private static final String CASE_ID = "10000000000000000000000000000901";

    @Before
    public void data() {
        // Old contracts are removed, while the case row uses INSERT IGNORE and stays from one run
        // to the next.
        jdbc.update("DELETE FROM LAW_CONTRACT WHERE SIDE_PERSON = 'T10'");
        jdbc.update("INSERT IGNORE INTO LAW_CASE (CASE_ID, CODE, CUS_NAME, CAUSE, STATUS) VALUES (?, '[律2026]民诉-0901', '甲公司', '买卖合同纠纷', '4')", CASE_ID);
    }

    @Test
    public void aContractIsLinkedToACaseListedForItsHandlerViewedEditedAndDeleted() throws Exception {
        loginClerk();
        // The empty form fills in the logged-in clerk's name as manager.
        assertEquals("行政专员", valueAfter("model.managerPerson", "/LawContractAction!edit.action"));
        assertEquals("/lawtone/contract/edit.jsp", response.getForwardedUrl());
        // The form's case picker: the seeded clerk has the lawyer record that the case lists look up.
        call("/CaseAction!caseSelect.action", "code", query("民诉-0901"));
        assertEquals(1, ((List) request.getAttribute("list")).size());
        saveWithFile("/LawContractAction!save.action", "合同.docx", "contractId", "", "contractTitle", "常年法律顾问合同",
                "sidePerson", "T10", "signPerson", "王律师", "signDate", "2026-12-01", "managerPerson", "行政专员", "caseId", CASE_ID);
        Map<String, Object> row = jdbc.queryForMap("SELECT * FROM LAW_CONTRACT WHERE SIDE_PERSON = 'T10'");
        String id = (String) row.get("CONTRACT_ID");
        assertTrue(((String) row.get("CONTRACT_CODE")).startsWith("HT"));
        assertEquals(CASE_ID, row.get("CASE_ID"));
        // MANAGER_PERSON_ID holds the clerk's id, though only the manager's name was sent.
        assertEquals(CLERK_ID, row.get("MANAGER_PERSON_ID"));
        assertTrue(jdbc.queryForObject("SELECT FILE_URL FROM SYS_FILE WHERE OWNER_ID = ?", String.class, id).startsWith("/upload/file/contract/"));

        call("/LawContractAction!list.action", "sidePerson", "T10", "contractTitle", query("顾问"));
        assertEquals("/lawtone/contract/list.jsp", response.getForwardedUrl());
        List<LawContract> list = (List<LawContract>) request.getAttribute("list");
        // The list loads each contract's case, so the client name is read through it.
        assertEquals("甲公司", list.get(0).getLawCase().getCusName());
        assertEquals("买卖合同纠纷", valueAfter("model.lawCase.cause", "/LawContractAction!view.action", "contractId", id));
        assertEquals(1, ((List) request.getAttribute("fileList")).size());

        // Another user's list leaves out the contracts it does not handle.
        login("admin", "admin");
        call("/LawContractAction!list.action", "sidePerson", "T10");
        assertEquals(0, ((List<LawContract>) request.getAttribute("list")).size());

        // An empty caseId on save clears the link, leaving CASE_ID null.
        call("/LawContractAction!save.action", "contractId", id, "contractTitle", "常年法律顾问合同（续签）", "caseId", "");
        row = jdbc.queryForMap("SELECT * FROM LAW_CONTRACT WHERE CONTRACT_ID = ?", id);
        assertEquals("常年法律顾问合同（续签）", row.get("CONTRACT_TITLE"));
        assertNull(row.get("CASE_ID"));

        call("/LawContractAction!delete.action", "contractId", id);
        assertEquals(0, jdbc.queryForObject("SELECT COUNT(*) FROM LAW_CONTRACT WHERE SIDE_PERSON = 'T10'", Integer.class).intValue());
        // Delete also removes the contract's SYS_FILE rows.
        assertEquals(0, jdbc.queryForObject("SELECT COUNT(*) FROM SYS_FILE WHERE OWNER_ID = ?", Integer.class, id).intValue());
    }
}
