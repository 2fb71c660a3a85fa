/*
 * Runs one position through save with a member and an uploaded file, the filtered list and the
 * edit page. It then saves again with two members, deletes the file through UploadAction and
 * deletes the position. The upload helper and the seeded user USER come from PeopleTestBase.
 */
package com.melvavio.sys.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.List;

import org.junit.Test;

import com.melvavio.sys.pojo.SysOffice;

/** Positions: the list, adding and editing with members and attachments, deleting. */
public class OfficeActionTest extends PeopleTestBase<OfficeAction> {

    @Test
    public void positionsAreListedSavedWithMembersAndAttachmentsAndDeleted() throws Exception {
        login("admin", "admin");
        upload("/OfficeAction!save.action", "duty.txt", "name", "临时职务四", "nameSpell", "lszw", "seqNo", "99", "userIds", USER);
        String id = jdbc.queryForObject("SELECT OFFICE_ID FROM SYS_OFFICE WHERE NAME='临时职务四'", String.class);

        call("/OfficeAction!list.action", "name", query("临时职务四"), "pageSize", "5");
        assertEquals("/sys/office/list.jsp", response.getForwardedUrl());
        assertEquals(1, ((List<SysOffice>) request.getAttribute("list")).size());

        call("/OfficeAction!edit.action", "officeId", id);
        assertEquals("/sys/office/edit.jsp", response.getForwardedUrl());
        // The member given on the first save is the one stored.
        assertEquals(USER, ((SysOffice) request.getAttribute("model")).getSysUsers().iterator().next().getUserId());
        String fileHtml = request.getAttribute("fileHtml").toString();
        assertTrue(fileHtml.contains("duty.txt"));
        // The stored file's id is cut out of the hidden existFile input in the edit page's file
        // markup.
        String fileId = fileHtml.replaceAll(".*name='existFile' value='([^']*)'.*", "$1");
        String url = jdbc.queryForObject("SELECT FILE_URL FROM SYS_FILE WHERE FILE_ID=?", String.class, fileId);
        // The file's URL is relative to src/main/webapp.
        assertTrue(new File("src/main/webapp" + url).exists());

        call("/OfficeAction!save.action", "officeId", id, "name", "临时职务四", "description", "改过", "userIds", USER + "," + ADMIN_ID);
        // Saving with USER and admin leaves two link rows, not three, so the member already linked
        // is not counted twice.
        assertEquals(2, (int) jdbc.queryForObject("SELECT COUNT(*) FROM SYS_OFFICE_SYS_USER WHERE OFFICE_ID=?", Integer.class, id));
        assertEquals("改过", jdbc.queryForObject("SELECT DESCRIPTION FROM SYS_OFFICE WHERE OFFICE_ID=?", String.class, id));

        call("/UploadAction!del.action", "fileId", fileId);
        // Deleting the file through UploadAction also removes it from disk.
        assertFalse(new File("src/main/webapp" + url).exists());
        call("/OfficeAction!delete.action", "officeId", id);
        assertEquals(0, (int) jdbc.queryForObject("SELECT COUNT(*) FROM SYS_OFFICE WHERE OFFICE_ID=?", Integer.class, id));
    }
}
