/*
 * Follows one notice between its author, admin, and a recipient, the clerk. The author saves it
 * with a file and the clerk as recipient. The clerk then sees it, opens it read-only, which
 * records the clerk as a viewer, and fails to delete it. Back as admin, the author edits the title
 * and recipients and deletes the notice with its files. mine() lists the notices matching T10 for
 * whoever is logged in at the time.
 */
package com.melvavio.lawtone.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;

import com.melvavio.lawtone.pojo.LawNotice;

/** Firm notices: listed for their author and recipients, marked read, editable only by the author. */
public class LawNoticeActionTest extends OfficeTestBase<LawNoticeAction> {

    @Before
    public void clean() {
        // Link rows go first because they are found through the notices they point to; deleting
        // the notices first would leave those rows unmatched.
        jdbc.update("DELETE FROM LAW_NOTICE_SYS_USER WHERE NOTICE_ID IN (SELECT NOTICE_ID FROM LAW_NOTICE WHERE NOTICE_TITLE LIKE 'T10%')");
        jdbc.update("DELETE FROM LAW_NOTICE WHERE NOTICE_TITLE LIKE 'T10%'");
    }

    /**
     * Lists the notices filtered by the T10 title for the current session and returns the
     * request's list.
     */
    private List<LawNotice> mine() throws Exception {
        call("/LawNoticeAction!list.action", "noticeTitle", "T10");
        return (List<LawNotice>) request.getAttribute("list");
    }

    @Test
    public void aNoticeReachesItsRecipientsIsMarkedReadAndOnlyItsAuthorEditsOrDeletesIt() throws Exception {
        login("admin", "admin");
        call("/LawNoticeAction!edit.action");
        assertEquals("/lawtone/notice/edit.jsp", response.getForwardedUrl());
        saveWithFile("/LawNoticeAction!save.action", "安排.docx", "noticeId", "", "noticeTitle", "T10 元旦放假",
                "noticeTime", "2026-12-20 10:00:00", "userIds", CLERK_ID);
        Map<String, Object> row = jdbc.queryForMap("SELECT * FROM LAW_NOTICE WHERE NOTICE_TITLE = 'T10 元旦放假'");
        String id = (String) row.get("NOTICE_ID");
        // The author is not sent as a parameter but is stored under the session user's name.
        assertEquals("管理员", row.get("NOTICE_CREATE_USER"));
        // IS_AFFIX holds the string "true" once a file is attached.
        assertEquals("true", row.get("IS_AFFIX"));
        assertEquals(1, mine().size());
        assertEquals("/lawtone/notice/list.jsp", response.getForwardedUrl());

        loginClerk();
        assertEquals(1, mine().size());
        call("/LawNoticeAction!edit.action", "noticeId", id);
        // For anyone other than the author, edit forwards to the read-only view.
        assertEquals("/lawtone/notice/view.jsp", response.getForwardedUrl());
        assertEquals("管理员", ((LawNotice) request.getAttribute("model")).getNoticeCreateUser());
        assertEquals("行政专员", request.getAttribute("userNames"));
        assertEquals(1, ((List) request.getAttribute("fileList")).size());
        // Opening the notice records the clerk's name in VIEWERS.
        assertEquals("行政专员", jdbc.queryForObject("SELECT VIEWERS FROM LAW_NOTICE WHERE NOTICE_ID = ?", String.class, id));
        call("/LawNoticeAction!delete.action", "noticeId", id);
        // The clerk's delete has no effect, and the notice is still there.
        assertEquals(1, jdbc.queryForObject("SELECT COUNT(*) FROM LAW_NOTICE WHERE NOTICE_ID = ?", Integer.class, id).intValue());

        login("admin", "admin");
        call("/LawNoticeAction!edit.action", "noticeId", id);
        assertEquals("/lawtone/notice/edit.jsp", response.getForwardedUrl());
        // For the author, edit returns the recipient ids; with a single recipient this is CLERK_ID
        // alone.
        assertEquals(CLERK_ID, request.getAttribute("userIds"));
        // Recipients are sent comma-separated, and the save leaves one link row per id, so two
        // rows.
        call("/LawNoticeAction!save.action", "noticeId", id, "noticeTitle", "T10 元旦放假（更正）", "userIds", CLERK_ID + "," + ADMIN_ID);
        assertEquals(2, jdbc.queryForObject("SELECT COUNT(*) FROM LAW_NOTICE_SYS_USER WHERE NOTICE_ID = ?", Integer.class, id).intValue());
        // The update sends no file, yet the flag stays true from the first save.
        assertEquals("true", jdbc.queryForObject("SELECT IS_AFFIX FROM LAW_NOTICE WHERE NOTICE_ID = ?", String.class, id));
        assertTrue(mine().get(0).getNoticeTitle().endsWith("（更正）"));

        call("/LawNoticeAction!delete.action", "noticeId", id);
        assertEquals(0, jdbc.queryForObject("SELECT COUNT(*) FROM LAW_NOTICE WHERE NOTICE_ID = ?", Integer.class, id).intValue());
        assertEquals(0, jdbc.queryForObject("SELECT COUNT(*) FROM SYS_FILE WHERE OWNER_ID = ?", Integer.class, id).intValue());
    }
}
