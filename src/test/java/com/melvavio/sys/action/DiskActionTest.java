/*
 * Tests the network-disk action as two users: the admin and a second user, `disk7`, inserted
 * before each test. Folders are made through the save action, and `folder` cuts the new id out of
 * the JSON answer. Files go through `upload`, which sets the upload arrays on the action directly
 * before running it. The tests cover the tree and folder views, renaming and deleting folders and
 * files, downloading, and sharing a folder and a file with the second user. After each test every
 * test folder under the two roots is deleted through the action, together with the stored files.
 */
package com.melvavio.sys.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collection;
import java.util.List;

import org.apache.commons.io.FileUtils;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.springframework.mock.web.MockHttpServletResponse;

import com.melvavio.ActionTestBase;
import com.melvavio.base.BaseAction;
import com.melvavio.sys.pojo.SysDisk;
import com.melvavio.sys.pojo.SysFile;
import com.opensymphony.xwork2.ActionProxy;

/** The network disk: folders, files, sharing and download. */
public class DiskActionTest extends ActionTestBase<DiskAction> {

    /**
     * `OTHER` is the user id of the second disk user, `disk7`, and the target of the shares.
     */
    private static final String OTHER = "07000000000000000000000000000011";

    @Before
    public void users() {
        // `INSERT IGNORE` keeps the user from an earlier run, so the insert does not fail on the
        // fixed id.
        jdbc.update("INSERT IGNORE INTO SYS_USER (USER_ID, ORG_ID, LOGIN_NAME, USER_PWD, NAME, IS_ACTIVE, IS_DELETE) VALUES"
                + " (?, '402881852b9e2de1012b9e2e217b0001', 'disk7', 'e10adc3949ba59abbe56e057f20f883e', '网盘乙', 'Y', '0')", OTHER);
        request.addHeader("User-Agent", "Mozilla/5.0");
    }

    @After
    public void removeFolders() throws Exception {
        // Test folders are recognised by the 盘7 name prefix directly under the two roots, 1 and 2.
        // Deleting through the action also removes what they hold.
        for (String id : jdbc.queryForList("SELECT DISK_ID FROM SYS_DISK WHERE NAME LIKE '盘7%' AND PID IN ('1', '2')", String.class)) {
            call("/DiskAction!delete.action", "diskId", id);
        }
        // Uploaded files are stored under `src/main/webapp/filterUpload`, so that whole folder is
        // removed after each test.
        FileUtils.deleteDirectory(new File("src/main/webapp/filterUpload"));
    }

    /** Creates a folder through the action and answers its id. */
    private String folder(String name, String pid, String type) throws Exception {
        String json = call("/DiskAction!save.action", "name", name, "pid", pid, "type", type);
        // The regex keeps only the value of the first `id:'…'` that follows `{` or `,`. When the
        // answer holds no such key, the whole answer comes back unchanged.
        return json.replaceAll(".*[{,]id:'(\\w+)'.*", "$1");
    }

    private String upload(String diskId, String type, String name, String content) throws Exception {
        // The temp file lies in `target` and carries the content as UTF-8.
        File f = File.createTempFile("disk7", ".tmp", new File("target"));
        Files.write(f.toPath(), content.getBytes(StandardCharsets.UTF_8));
        // Parameters left from an earlier call are cleared, and a fresh response is made. Only
        // this upload's folder and type reach the action.
        request.removeAllParameters();
        request.addParameter("diskId", diskId);
        request.addParameter("type", type);
        response = new MockHttpServletResponse();
        // The proxy is fetched first so the file arrays can be set on its action before `execute`,
        // in place of a multipart request.
        ActionProxy proxy = getActionProxy("/DiskAction!saveFile.action");
        ((BaseAction) proxy.getAction()).setFile(new File[] { f });
        ((BaseAction) proxy.getAction()).setFileFileName(new String[] { name });
        proxy.execute();
        // The file row's `OWNER_ID` is the folder id, and the id is looked up by folder and file
        // name.
        return jdbc.queryForObject("SELECT FILE_ID FROM SYS_FILE WHERE OWNER_ID=? AND FILE_NAME=?", String.class, diskId, name);
    }

    @Test
    public void pageTreeAndFolderContents() throws Exception {
        login("admin", "admin");
        // `type` 1 stands for the personal folders and `type` 2 for the public ones, under parents
        // 1 and 2.
        call("/DiskAction!toDisk.action", "type", "1");
        assertEquals("/sys/disk/disk.jsp", response.getForwardedUrl());
        String top = folder("盘7资料", "1", "1");
        folder("盘7合同", top, "1");
        assertTrue(call("/DiskAction!getDiskTree.action", "type", "1").contains("text:'盘7资料'"));
        // Without an `id`, the tree lists the top level; with one, it lists that folder's
        // children.
        assertTrue(call("/DiskAction!getDiskTree.action", "id", top, "type", "1").contains("text:'盘7合同'"));

        call("/DiskAction!getTileFile.action", "diskId", top, "type", "1");
        assertEquals("/sys/disk/file.jsp", response.getForwardedUrl());
        assertEquals("盘7资料", ((SysDisk) request.getAttribute("disk")).getName());
        // `getTileFile` puts the opened folder into `disk` and its subfolders into `folders`.
        assertEquals("盘7合同", ((List<SysDisk>) request.getAttribute("folders")).get(0).getName());
        call("/DiskAction!getFile.action", "diskId", top);
        assertEquals("/sys/disk/list.jsp", response.getForwardedUrl());
        assertEquals(top, request.getAttribute("diskId"));
    }

    @Test
    public void foldersAreCreatedRenamedAndDeletedWithWhatTheyHold() throws Exception {
        login("admin", "admin");
        String top = folder("盘7旧名", "1", "1");
        String sub = folder("盘7子", top, "1");
        // `fileRename` renames a folder when `type` is `folder`; the id goes in `fileId`.
        call("/DiskAction!fileRename.action", "fileId", top, "fileName", "盘7新名", "type", "folder");
        assertTrue(call("/DiskAction!edit.action", "diskId", top).contains("\"name\":\"盘7新名\""));
        call("/DiskAction!delete.action", "diskId", top, "type", "1");
        // Deleting the top folder also removes its subfolder.
        assertEquals(0, (int) jdbc.queryForObject("SELECT COUNT(*) FROM SYS_DISK WHERE DISK_ID IN (?, ?)", Integer.class, top, sub));
    }

    @Test
    public void filesAreUploadedRenamedDownloadedAndDeleted() throws Exception {
        login("admin", "admin");
        String top = folder("盘7公共", "2", "2");
        String id = upload(top, "2", "纪要.txt", "会议纪要");
        String url = jdbc.queryForObject("SELECT FILE_URL FROM SYS_FILE WHERE FILE_ID=?", String.class, id);
        // A file in a public folder is stored under the `share` path, and its URL is relative to
        // `src/main/webapp`.
        assertTrue(url.startsWith("/filterUpload/disk/share/"));
        assertTrue(new File("src/main/webapp" + url).isFile());

        // The new name is given without an extension.
        call("/DiskAction!fileRename.action", "fileId", id, "fileName", "会议纪要", "type", "file");
        // The file info shows the name with the old extension kept: `会议纪要` becomes `会议纪要.txt`.
        assertTrue(call("/DiskAction!getFileInfo.action", "fileId", id, "type", "file").contains("name:\"会议纪要.txt\""));
        call("/DiskAction!getDownloadFile.action", "fileId", id);
        // The download body is the uploaded UTF-8 content.
        assertEquals("会议纪要", new String(response.getContentAsByteArray(), StandardCharsets.UTF_8));

        // `deleteFile` removes both the stored file and its row.
        call("/DiskAction!deleteFile.action", "fileId", id);
        assertFalse(new File("src/main/webapp" + url).exists());
        assertEquals(0, (int) jdbc.queryForObject("SELECT COUNT(*) FROM SYS_FILE WHERE FILE_ID=?", Integer.class, id));
    }

    @Test
    public void sharingRules() throws Exception {
        login("admin", "admin");
        String mine = folder("盘7私有", "1", "1");
        // The file goes into the admin's personal folder, so only the admin can see it until it is
        // shared.
        String file = upload(mine, "2", "共享件.txt", "共享内容");
        String open = folder("盘7公开", "2", "2");

        // Another user's personal folders stay hidden from him; the public ones do not.
        login("disk7", "123456");
        assertFalse(call("/DiskAction!getDiskTree.action", "type", "1").contains(mine));
        assertTrue(call("/DiskAction!getDiskTree.action", "type", "2").contains(open));
        // Sharing with nobody changes nothing.
        login("admin", "admin");
        // `fileIds` joins the folder ids and the file ids with `|`. With no user given, no share
        // is made.
        call("/DiskAction!fileShare.action", "fileIds", mine + "|" + file, "userIds", "");
        login("disk7", "123456");
        // `diskId` 1 opens the personal root. For `disk7` it shows nothing that is not shared with
        // him.
        call("/DiskAction!getTileFile.action", "diskId", "1");
        assertTrue(((Collection<?>) request.getAttribute("files")).isEmpty());
        call("/DiskAction!getDownloadFile.action", "fileId", file);
        // The unshared file answers a 404 instead of its content.
        assertEquals(404, response.getStatus());

        login("admin", "admin");
        call("/DiskAction!fileShare.action", "fileIds", mine + "|" + file, "userIds", OTHER);
        login("disk7", "123456");
        // Clearing the Hibernate session stops entities loaded during the admin's calls from being
        // reused in this call.
        sessionFactory.getCurrentSession().clear(); // a request of its own, as in the program
        call("/DiskAction!getTileFile.action", "diskId", "1");
        // At the root, `disk` stays null while the folders and files shared with this user are
        // listed.
        assertNull(request.getAttribute("disk"));
        assertEquals(mine, ((Collection<SysDisk>) request.getAttribute("folders")).iterator().next().getDiskId());
        SysFile shared = ((Collection<SysFile>) request.getAttribute("files")).iterator().next();
        // The uploader is shown by name, not by id.
        assertEquals("管理员", shared.getUploadPerson());
        call("/DiskAction!getDownloadFile.action", "fileId", shared.getFileId());
        assertEquals("共享内容", new String(response.getContentAsByteArray(), StandardCharsets.UTF_8));
        // Showing the uploader's name leaves the stored uploader and size alone.
        assertEquals(ADMIN_ID + " 12", jdbc.queryForObject("SELECT CONCAT(UPLOAD_PERSON, ' ', FILE_SIZE) FROM SYS_FILE WHERE FILE_ID=?", String.class, file));

        login("admin", "admin");
        // `cancleShare` takes the same `folders|files` form in `diskId` and withdraws both shares.
        call("/DiskAction!cancleShare.action", "diskId", mine + "|" + file);
        login("disk7", "123456");
        sessionFactory.getCurrentSession().clear();
        call("/DiskAction!getTileFile.action", "diskId", "1");
        assertTrue(((Collection<?>) request.getAttribute("folders")).isEmpty());
        assertTrue(((Collection<?>) request.getAttribute("files")).isEmpty());

        // A folder whose file is shared goes with its file and the shares.
        login("admin", "admin");
        // The part before `|` is empty, so only the file is shared.
        call("/DiskAction!fileShare.action", "fileIds", "|" + file, "userIds", OTHER);
        call("/DiskAction!delete.action", "diskId", mine, "type", "1");
        // Deleting the folder removes its shared file row too.
        assertEquals(0, (int) jdbc.queryForObject("SELECT COUNT(*) FROM SYS_FILE WHERE FILE_ID=?", Integer.class, file));
    }
}
