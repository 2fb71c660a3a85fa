/*
 * Tests inner mail through OfficeTestBase's logins, user ids, upload and one helpers. Every test
 * mail has "06-" in its title: @Before deletes those mails and their attachment links, and
 * titles() lists only those mails. Each addressee gets their own SYS_INNER_MAIL row, so a mail is
 * found by title and receiver. The first test follows one mail from compose to read, reply,
 * forward and draft, then deletes every copy and checks the shared attachment goes. The second
 * checks which folder shows which mail, moving to the waste folder and back, and that the
 * receiver's delete keeps the sender's copy.
 */
package com.melvavio.sys.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

import com.melvavio.sys.pojo.SysInnerMail;

/** Inner mail: compose with attachments, read, reply, forward, drafts, and the folder rules. */
public class InnerMailActionTest extends OfficeTestBase<InnerMailAction> {

    @Before
    public void clean() {
        // Attachment links go before their mails, since they are found through the mail ids.
        // Running before each test also clears what a failed run left behind.
        jdbc.update("DELETE FROM SYS_MAIL_FILES WHERE INNER_MAIL_ID IN (SELECT INNER_MAIL_ID FROM SYS_INNER_MAIL WHERE MAIL_TITLE LIKE '%06-%')");
        jdbc.update("DELETE FROM SYS_INNER_MAIL WHERE MAIL_TITLE LIKE '%06-%'");
    }

    private String mailOf(String title, String receiver) {
        // Each addressee has a row of their own, so title plus receiver picks out one copy.
        return one("SELECT INNER_MAIL_ID FROM SYS_INNER_MAIL WHERE MAIL_TITLE=? AND RECEIVER=?", title, receiver);
    }

    private List<SysInnerMail> folder(String type) throws Exception {
        call("/InnerMailAction!list.action", "type", type);
        assertEquals("/sys/innermail/list.jsp", response.getForwardedUrl());
        // The list shows the chosen folder of whoever is logged in.
        return (List<SysInnerMail>) request.getAttribute("list");
    }

    /** The titles of this test's mails in the folder. */
    private String titles(String type) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (SysInnerMail m : folder(type)) {
            // Mails that are not the test's own are skipped; each kept title is followed by ";",
            // so an empty folder gives "".
            sb.append(m.getMailTitle().contains("06-") ? m.getMailTitle() + ";" : "");
        }
        return sb.toString();
    }

    @Test
    public void composeReadReplyForwardAndSendAnEditedDraft() throws Exception {
        login("admin", "admin");
        call("/InnerMailAction!edit.action", "type", "send");
        assertEquals("/sys/innermail/add.jsp", response.getForwardedUrl());
        assertTrue(request.getAttribute("buttons").toString().contains("saveDrafts("));
        // upload posts one file along with the other fields. allReceiver carries ids and
        // allReceiverName the names shown.
        upload("/InnerMailAction!save.action", "议程.txt", "一、案件进展", "allReceiver", LAWYER, "allReceiverName", "律师乙",
                "mailTitle", "06-周五例会", "content", "请准时参加");
        String mail = mailOf("06-周五例会", LAWYER);

        login("lawyer6", "123456");
        assertTrue(call("/InnerMailAction!getNotReadReceiveList.action", "start", "0", "limit", "20").contains("06-周五例会"));
        // With isRead 1 the mail is marked read: IS_READ is stored as "2", and the mail leaves the
        // unread list.
        String json = call("/InnerMailAction!getMail.action", "innerMailId", mail, "isRead", "1");
        assertTrue(json.contains("议程.txt") && json.contains("管理员"));
        assertEquals("2", one("SELECT IS_READ FROM SYS_INNER_MAIL WHERE INNER_MAIL_ID=?", mail));
        assertFalse(call("/InnerMailAction!getNotReadReceiveList.action", "start", "0", "limit", "20").contains("06-周五例会"));

        call("/InnerMailAction!edit.action", "type", "receive", "innerMailId", mail);
        assertTrue(request.getAttribute("buttons").toString().contains("transmit("));
        String fileId = one("SELECT FILE_ID FROM SYS_MAIL_FILES WHERE INNER_MAIL_ID=?", mail);
        assertTrue(request.getAttribute("fileHtml").toString().contains(fileId));

        // type restore builds a reply: the title gets the 回复： prefix, and the original sender,
        // admin, becomes the receiver.
        call("/InnerMailAction!edit.action", "type", "restore", "innerMailId", mail);
        assertEquals("/sys/innermail/add.jsp", response.getForwardedUrl());
        assertEquals("回复：06-周五例会", findValueAfterExecute("model.mailTitle"));
        assertEquals(ADMIN_ID, findValueAfterExecute("model.allReceiver"));
        call("/InnerMailAction!save.action", "allReceiver", ADMIN_ID, "mailTitle", "回复：06-周五例会", "content", "收到");
        assertEquals(1, jdbc.queryForList("SELECT 1 FROM SYS_INNER_MAIL WHERE MAIL_TITLE='回复：06-周五例会' AND RECEIVER=?", ADMIN_ID).size());

        // Forwarding keeps the attachment: the form carries it as an existing file.
        call("/InnerMailAction!edit.action", "type", "transmit", "innerMailId", mail);
        assertEquals("/sys/innermail/add.jsp", response.getForwardedUrl());
        assertEquals("转发：06-周五例会", findValueAfterExecute("model.mailTitle"));
        assertTrue(request.getAttribute("fileHtml").toString().contains("name='existFile' value='" + fileId + "'"));
        // existFile links the new mail to the same SYS_FILE row, so the forward carries the same
        // file id without a new upload.
        call("/InnerMailAction!save.action", "allReceiver", CLERK, "mailTitle", "转发：06-周五例会", "existFile", fileId);
        assertEquals(fileId, one("SELECT FILE_ID FROM SYS_MAIL_FILES WHERE INNER_MAIL_ID=?", mailOf("转发：06-周五例会", CLERK)));

        // A draft with an attachment, edited and sent: the draft goes, the attachment stays.
        upload("/InnerMailAction!saveDrafts.action", "草稿附件.txt", "草稿", "mailTitle", "06-草稿", "allReceiver", ADMIN_ID);
        // The draft is written while lawyer6 is logged in, and it is found under LAWYER even
        // though it is addressed to ADMIN_ID.
        String draft = mailOf("06-草稿", LAWYER);
        String draftFile = one("SELECT FILE_ID FROM SYS_MAIL_FILES WHERE INNER_MAIL_ID=?", draft);
        call("/InnerMailAction!edit.action", "type", "drafts", "innerMailId", draft);
        assertTrue(request.getAttribute("fileHtml").toString().contains(draftFile));
        call("/InnerMailAction!save.action", "innerMailId", draft, "allReceiver", ADMIN_ID, "mailTitle", "06-草稿已发",
                "existFile", draftFile);
        // Saving with the draft's innerMailId sends it and removes the draft row, while its file
        // stays on disk.
        assertTrue(jdbc.queryForList("SELECT 1 FROM SYS_INNER_MAIL WHERE INNER_MAIL_ID=?", draft).isEmpty());
        String url = one("SELECT FILE_URL FROM SYS_FILE WHERE FILE_ID=?", draftFile);
        assertTrue(new File("src/main/webapp" + url).isFile());

        login("admin", "admin");
        call("/InnerMailAction!edit.action", "type", "receive", "innerMailId", mailOf("06-草稿已发", ADMIN_ID));
        assertTrue(request.getAttribute("fileHtml").toString().contains("草稿附件.txt"));

        // Deleting every copy deletes the attachments with the last link.
        String all = String.join(",", jdbc.queryForList("SELECT INNER_MAIL_ID FROM SYS_INNER_MAIL WHERE MAIL_TITLE LIKE '%06-%'", String.class));
        call("/InnerMailAction!delete.action", "innerMailId", all);
        // With no mail left linking to them, both the file on disk and the SYS_FILE rows are gone.
        assertFalse(new File("src/main/webapp" + url).exists());
        assertTrue(jdbc.queryForList("SELECT 1 FROM SYS_FILE WHERE FILE_ID IN (?, ?)", fileId, draftFile).isEmpty());
    }

    @Test
    public void eachFolderHoldsItsOwnMailsAndWasteCanBeRecalled() throws Exception {
        login("admin", "admin");
        call("/InnerMailAction!save.action", "allReceiver", LAWYER, "mailTitle", "06-已发", "content", "正文");
        call("/InnerMailAction!saveDrafts.action", "allReceiver", LAWYER, "mailTitle", "06-未发");
        // A sent mail shows only under send and an unsent one only under drafts; the sender's
        // receive folder does not show what he sent.
        assertTrue(titles("send").contains("06-已发;"));
        assertFalse(titles("send").contains("06-未发"));
        assertTrue(titles("drafts").contains("06-未发;"));
        assertFalse(titles("receive").contains("06-已发"));

        login("lawyer6", "123456");
        assertEquals("06-已发;", titles("receive"));
        assertEquals("", titles("send"));
        assertEquals("", titles("drafts"));
        assertEquals("", titles("waste"));
        String mail = mailOf("06-已发", LAWYER);
        // updateInnerMail moves the receiver's copy from receive to waste, and the unread list
        // then counts 0 of the receiver's mails.
        call("/InnerMailAction!updateInnerMail.action", "innerMailId", mail);
        assertEquals("", titles("receive"));
        assertEquals("06-已发;", titles("waste"));
        assertTrue(call("/InnerMailAction!getNotReadReceiveList.action", "start", "0", "limit", "20").contains("totalProperty:0"));
        // callbackInnerMail brings the copy back from waste to receive.
        call("/InnerMailAction!callbackInnerMail.action", "innerMailId", mail);
        assertEquals("06-已发;", titles("receive"));
        assertEquals("", titles("waste"));

        // The receiver's delete leaves the sender's copy.
        call("/InnerMailAction!delete.action", "innerMailId", mail);
        assertEquals("", titles("receive"));
        login("admin", "admin");
        assertTrue(titles("send").contains("06-已发;"));
    }
}
