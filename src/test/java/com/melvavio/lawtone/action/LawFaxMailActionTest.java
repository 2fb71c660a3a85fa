/*
 * Drives one letter or fax through the fax-mail action from a clerk's session: the blank edit
 * form, a save with an attached file, filtered listing, viewing, a partial update and deletion.
 * Each step is checked through the forwarded page, the request attributes or the database read
 * directly through jdbc. The id read back after the first save ties the later calls to the same
 * row, and the T10 manager value marks the rows that the setup removes.
 */
package com.melvavio.lawtone.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.Before;
import org.junit.Test;

import com.melvavio.lawtone.pojo.LawFaxMail;

/** Letters and faxes with their scanned files. */
public class LawFaxMailActionTest extends OfficeTestBase<LawFaxMailAction> {

    @Before
    public void clean() {
        // Runs before each test, so a row left by an earlier failed run cannot make the single-row
        // query below find two rows, which queryForObject rejects.
        jdbc.update("DELETE FROM LAW_FAX_MAIL WHERE MANAGER_PERSON = 'T10'");
    }

    @Test
    public void aLetterIsAddedWithItsFileFoundByTypeViewedEditedAndDeleted() throws Exception {
        loginClerk();
        assertEquals("行政专员", valueAfter("model.managerPerson", "/LawFaxMailAction!edit.action"));
        assertEquals("/lawtone/faxmail/edit.jsp", response.getForwardedUrl());
        saveWithFile("/LawFaxMailAction!save.action", "律师函.pdf", "faxMailId", "", "faxMailType", "律师函", "srType", "发文",
                "faxMailDate", "2026-12-01 09:00:00", "managerPerson", "T10");
        String id = jdbc.queryForObject("SELECT FAX_MAIL_ID FROM LAW_FAX_MAIL WHERE MANAGER_PERSON = 'T10'", String.class);
        // The stored file path lies under the faxMail upload folder, and the file row is owned by
        // the new record's id.
        assertTrue(jdbc.queryForObject("SELECT FILE_URL FROM SYS_FILE WHERE OWNER_ID = ?", String.class, id).startsWith("/upload/file/faxMail/"));

        call("/LawFaxMailAction!list.action", "managerPerson", "T10", "srType", query("发文"));
        assertEquals("/lawtone/faxmail/list.jsp", response.getForwardedUrl());
        assertEquals(1, ((List<LawFaxMail>) request.getAttribute("list")).size());
        // Same manager with the other direction: the srType filter must exclude the row, so the
        // list is empty rather than absent.
        call("/LawFaxMailAction!list.action", "managerPerson", "T10", "srType", query("收文"));
        assertEquals(0, ((List<LawFaxMail>) request.getAttribute("list")).size());

        assertEquals("律师函", valueAfter("model.faxMailType", "/LawFaxMailAction!view.action", "faxMailId", id));
        assertEquals(1, ((List) request.getAttribute("fileList")).size());
        // Only srType is sent, and the assertion checks that this field changed.
        call("/LawFaxMailAction!save.action", "faxMailId", id, "srType", "收文");
        assertEquals("收文", jdbc.queryForObject("SELECT SR_TYPE FROM LAW_FAX_MAIL WHERE FAX_MAIL_ID = ?", String.class, id));

        call("/LawFaxMailAction!delete.action", "faxMailId", id);
        assertEquals(0, jdbc.queryForObject("SELECT COUNT(*) FROM LAW_FAX_MAIL WHERE MANAGER_PERSON = 'T10'", Integer.class).intValue());
        // Deleting the record also removes the file rows it owns.
        assertEquals(0, jdbc.queryForObject("SELECT COUNT(*) FROM SYS_FILE WHERE OWNER_ID = ?", Integer.class, id).intValue());
    }
}
