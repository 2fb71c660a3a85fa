/*
 * Puts a real file under the webapp upload folder and registers it in SYS_FILE. It then builds the
 * attachment HTML with Upload.createFileHtml and follows the href found in it, to check that the
 * download returns the same bytes as an attachment. The test also downloads the file by owner id
 * and checks that an unknown id is answered with a message and a 404. The @After method removes
 * the row and the folder.
 */
package com.melvavio.sys.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.io.FileUtils;
import org.junit.After;
import org.junit.Test;

import com.melvavio.ActionTestBase;
import com.melvavio.sys.pojo.SysFile;
import com.melvavio.util.Upload;

/** The attachment links that Upload builds download the file they name. */
public class FileActionTest extends ActionTestBase<FileAction> {

    /**
     * The ids are fixed so that the cleanup can delete exactly the row this test inserted.
     */
    private static final String FILE_ID = "07000000000000000000000000000021";
    private static final String OWNER_ID = "07000000000000000000000000000022";
    private final File folder = new File("src/main/webapp/upload/file7");

    @After
    public void removeFile() throws Exception {
        jdbc.update("DELETE FROM SYS_FILE WHERE FILE_ID=?", FILE_ID);
        FileUtils.deleteDirectory(folder);
        // File.delete on a directory succeeds only when the directory is empty, so the shared
        // upload folder is kept if other files are in it.
        folder.getParentFile().delete(); // when empty
    }

    @Test
    public void theLinksOfUploadDownloadTheirFile() throws Exception {
        folder.mkdirs();
        // The four characters take 3 bytes each in UTF-8, 12 bytes in all, which matches the
        // FILE_SIZE inserted below. The download is decoded as UTF-8 for comparison.
        Files.write(new File(folder, "1.txt").toPath(), "附件内容".getBytes(StandardCharsets.UTF_8));
        jdbc.update("INSERT IGNORE INTO SYS_FILE (FILE_ID, FILE_NAME, FILE_URL, FILE_TYPE, FILE_SIZE, OWNER_ID)"
                + " VALUES (?, '说明.txt', '/upload/file7/1.txt', 'txt', 12, ?)", FILE_ID, OWNER_ID);
        login("admin", "admin");
        request.addHeader("User-Agent", "Mozilla/5.0 Firefox/100");

        SysFile file = new SysFile();
        file.setFileId(FILE_ID);
        file.setFileName("说明.txt");
        Upload.createFileHtml(Collections.singletonList(file), request);
        // The pattern captures the action path and the fileId from the generated href, so the test
        // requests exactly what the link names instead of a hand-built URL.
        Matcher link = Pattern.compile("href='(FileAction!download\\.action)\\?fileId=(\\w+)'")
                .matcher(request.getAttribute("fileHtml").toString());
        assertTrue(link.find());
        call("/" + link.group(1), "fileId", link.group(2));
        assertEquals("附件内容", new String(response.getContentAsByteArray(), StandardCharsets.UTF_8));
        assertTrue(response.getHeader("Content-Disposition").startsWith("attachment"));

        // The file row carries OWNER_ID, so a download by owner returns the same content.
        call("/FileAction!downloadOwnerId.action", "ownerId", OWNER_ID);
        assertEquals("附件内容", new String(response.getContentAsByteArray(), StandardCharsets.UTF_8));

        // An unknown id returns the message text as the body and also sets the status to 404.
        assertEquals("文件不存在！", call("/FileAction!download.action", "fileId", "no-such-file"));
        assertEquals(404, response.getStatus());
    }
}
