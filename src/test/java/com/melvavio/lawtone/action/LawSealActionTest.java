/*
 * Files a seal request as the clerk with the papers attached. The request is then found by
 * applicant, type and end date, viewed, given remarks and deleted along with its file rows. The
 * applicant T10 marks the test's rows.
 */
package com.melvavio.lawtone.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.Before;
import org.junit.Test;

import com.melvavio.lawtone.pojo.LawSealManage;

/** Requests to use a seal, with the papers to be sealed. */
public class LawSealActionTest extends OfficeTestBase<LawSealAction> {

    @Before
    public void clean() {
        jdbc.update("DELETE FROM LAW_SEAL_MANAGE WHERE APPLY_PERSON = 'T10'");
    }

    @Test
    public void aSealRequestIsFiledWithItsFileFoundViewedEditedAndDeleted() throws Exception {
        loginClerk();
        // The blank form already carries the clerk's name as manager.
        assertEquals("行政专员", valueAfter("model.managerPerson", "/LawSealAction!edit.action"));
        assertEquals("/lawtone/seal/edit.jsp", response.getForwardedUrl());
        saveWithFile("/LawSealAction!save.action", "合同.pdf", "sealId", "", "sealType", "合同章", "sealCase", "顾问合同盖章",
                "applyPerson", "T10", "applyDate", "2026-12-01 10:00:00", "managerPerson", "行政专员", "checkPerson", "主任");
        String id = jdbc.queryForObject("SELECT SEAL_ID FROM LAW_SEAL_MANAGE WHERE APPLY_PERSON = 'T10'", String.class);
        assertTrue(jdbc.queryForObject("SELECT FILE_URL FROM SYS_FILE WHERE OWNER_ID = ?", String.class, id).startsWith("/upload/file/seal/"));

        // The request dated 2026-12-01 passes the 2026-12-31 end date, so exactly one row is
        // listed.
        call("/LawSealAction!list.action", "applyPerson", "T10", "sealType", query("合同章"), "endTime", "2026-12-31");
        assertEquals("/lawtone/seal/list.jsp", response.getForwardedUrl());
        assertEquals(1, ((List<LawSealManage>) request.getAttribute("list")).size());
        assertEquals("顾问合同盖章", valueAfter("model.sealCase", "/LawSealAction!view.action", "sealId", id));
        assertEquals(1, ((List) request.getAttribute("fileList")).size());

        // Only remarks are sent in this update.
        call("/LawSealAction!save.action", "sealId", id, "remarks", "一式三份");
        assertEquals("一式三份", jdbc.queryForObject("SELECT REMARKS FROM LAW_SEAL_MANAGE WHERE SEAL_ID = ?", String.class, id));
        // The type from the first save is kept although it was not sent again.
        assertEquals("合同章", jdbc.queryForObject("SELECT SEAL_TYPE FROM LAW_SEAL_MANAGE WHERE SEAL_ID = ?", String.class, id));

        call("/LawSealAction!delete.action", "sealId", id);
        assertEquals(0, jdbc.queryForObject("SELECT COUNT(*) FROM LAW_SEAL_MANAGE WHERE APPLY_PERSON = 'T10'", Integer.class).intValue());
        assertEquals(0, jdbc.queryForObject("SELECT COUNT(*) FROM SYS_FILE WHERE OWNER_ID = ?", Integer.class, id).intValue());
    }
}
