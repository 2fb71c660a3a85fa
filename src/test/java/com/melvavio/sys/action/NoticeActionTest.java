/*
 * Tests notices through the parties that OfficeTestBase sets up. Admin writes the notices, the
 * office leader lawyer6 reviews them and clerk6 receives them. grid(type) reads the first page of
 * a list type; the tests show 2 as the review queue and 3 as what a recipient sees. The statuses
 * seen are 1 after a plain save, 2 after submitNotice, 3 after passNotice and 4 after backNotice.
 */
package com.melvavio.sys.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Before;
import org.junit.Test;

/** Notices: add and edit with recipients and files, the grids, and the review statuses. */
public class NoticeActionTest extends OfficeTestBase<NoticeAction> {

    @Before
    public void clean() {
        // Recipient links are deleted before the notices they point at.
        jdbc.update("DELETE FROM SYS_NOTICE_SYS_USER WHERE NOTICE_ID IN (SELECT NOTICE_ID FROM SYS_NOTICE WHERE NOTICE_TITLE LIKE '06-%')");
        jdbc.update("DELETE FROM SYS_NOTICE WHERE NOTICE_TITLE LIKE '06-%'");
    }

    private String grid(String type) throws Exception {
        // Rows 0 to 49 of the list of the given type.
        return call("/NoticeAction!list.action", "type", type, "start", "0", "limit", "50");
    }

    private String idOf(String title) {
        return one("SELECT NOTICE_ID FROM SYS_NOTICE WHERE NOTICE_TITLE=?", title);
    }

    @Test
    public void addEditWithRecipientsAndFilesThenDelete() throws Exception {
        login("admin", "admin");
        // The notice is saved with one attached text file and LAWYER as its recipient.
        upload("/NoticeAction!save.action", "排班表.txt", "周一 律师乙", "noticeTitle", "06-节日值班", "noticeContent", "请查看排班",
                "noticeTime", "2026-12-01 09:00:00", "userId", LAWYER);
        String id = idOf("06-节日值班");
        assertTrue(grid("1").contains("06-节日值班"));
        String json = call("/NoticeAction!edit.action", "noticeId", id);
        assertTrue(json.contains("name:\"律师乙\"") && json.contains("排班表.txt") && json.contains("noticeCreateUser:\"管理员\""));
        String fileId = one("SELECT FILE_ID FROM SYS_FILE WHERE OWNER_ID=?", id);
        // FILE_URL is relative to src/main/webapp, where the upload was written.
        File stored = new File("src/main/webapp" + one("SELECT FILE_URL FROM SYS_FILE WHERE FILE_ID=?", fileId));
        assertTrue(stored.isFile());

        // This save names two recipients and passes the file id in delFileName. That drops the
        // attachment from the notice and the file from disk.
        call("/NoticeAction!save.action", "noticeId", id, "noticeTitle", "06-节日值班（改）", "userId", LAWYER + "," + CLERK,
                "delFileName", fileId);
        json = call("/NoticeAction!edit.action", "noticeId", id);
        assertTrue(json.contains("06-节日值班（改）") && json.contains("文员丙") && json.contains("files:[]"));
        assertFalse(stored.exists());

        login("lawyer6", "123456");
        // The recipient sees the renamed notice in the personal list.
        assertTrue(call("/NoticeAction!getPersonNoticeList.action", "start", "0", "limit", "50").contains("06-节日值班（改）"));
        call("/NoticeAction!delete.action", "noticeId", id);
        assertTrue(jdbc.queryForList("SELECT 1 FROM SYS_NOTICE WHERE NOTICE_ID=?", id).isEmpty());
    }

    @Test
    public void draftsGoToTheOfficeForReviewAndOnlyPassedOnesReachTheRecipients() throws Exception {
        login("admin", "admin");
        call("/NoticeAction!save.action", "noticeTitle", "06-草稿", "noticeTime", "2026-12-02 09:00:00", "userId", CLERK);
        assertTrue(grid("1").contains("status:\"1\""));
        call("/NoticeAction!submitNotice.action", "noticeTitle", "06-待审", "noticeTime", "2026-12-03 09:00:00", "userId", CLERK);
        call("/NoticeAction!submitNotice.action", "noticeTitle", "06-退回", "noticeTime", "2026-12-04 09:00:00", "userId", CLERK);
        String pending = idOf("06-待审");
        assertEquals("2", one("SELECT STATUS FROM SYS_NOTICE WHERE NOTICE_ID=?", pending));
        // Outside the office, the review grid holds only one's own notices in status 5.
        assertFalse(grid("2").contains("06-待审"));

        login("lawyer6", "123456");
        String review = grid("2");
        assertTrue(review.contains("06-待审") && review.contains("06-退回"));
        assertFalse(review.contains("06-草稿"));
        // passNotice moves the pending notice to status 3, and backNotice sets the other one to 4.
        call("/NoticeAction!passNotice.action", "noticeId", pending, "userId", CLERK);
        call("/NoticeAction!backNotice.action", "noticeId", idOf("06-退回"), "userId", CLERK);
        assertEquals("4", one("SELECT STATUS FROM SYS_NOTICE WHERE NOTICE_TITLE='06-退回'"));
        // The passed notice goes to the clerk alone, so the lawyer's published grid holds none of
        // the 06- notices.
        assertFalse(grid("3").contains("06-"));

        login("clerk6", "123456");
        String published = grid("3");
        // Only the passed notice reaches the recipient, not the returned one or the draft.
        assertTrue(published.contains("06-待审") && published.contains("status:\"3\""));
        assertFalse(published.contains("06-退回") || published.contains("06-草稿"));
    }
}
