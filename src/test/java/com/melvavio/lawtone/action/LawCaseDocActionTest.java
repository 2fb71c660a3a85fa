/*
 * Tests folder and document handling for the case typed in by CaseWorkTestBase, logged in as that
 * base's lawyer. Folders are made through the folder save action and read back by name, so every
 * folder name starts with '09' and is unique. Documents are uploaded against a folder and the
 * case. The cleanup runs both before and after each test, so no test depends on what another left
 * behind.
 */
package com.melvavio.lawtone.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.melvavio.lawtone.pojo.LawCaseDoc;
import com.melvavio.lawtone.pojo.LawCaseDocType;

/** Document folders and the documents of a case; the refusals of folders and time points. */
public class LawCaseDocActionTest extends CaseWorkTestBase<LawCaseDocAction> {

    /**
     * File removal must come before the document delete, because its subquery reads LAW_CASE_DOC
     * to spare the files of other cases' documents. Folders go last; only those named with the
     * '09' prefix are touched.
     */
    @Before
    @After
    public void noFoldersOrDocumentsYet() {
        // The files of the test case's documents, also of those deleted (a document leaves its file).
        removeUploads("UPLOAD_PERSON='律师九' AND FILE_URL LIKE 'upload/caseDoc/%'"
                + " AND OWNER_ID NOT IN (SELECT DOC_ID FROM LAW_CASE_DOC WHERE CASE_ID<>?)", CASE);
        jdbc.update("DELETE FROM LAW_CASE_DOC WHERE CASE_ID=?", CASE);
        jdbc.update("DELETE FROM LAW_CASE_DOC_TYPE WHERE NAME LIKE '09%'");
    }

    /**
     * Creates a folder under pid, with '#' for the top level, and returns its id. The empty
     * docTypeId makes the save add a new folder.
     */
    private String folder(String name, String pid) throws Exception {
        call("/LawCaseDocTypeAction!save.action", "name", name, "pid", pid, "docTypeId", "");
        return jdbc.queryForObject("SELECT DOC_TYPE_ID FROM LAW_CASE_DOC_TYPE WHERE NAME=?", String.class, name);
    }

    @Test
    public void foldersTreeAddAndRename() throws Exception {
        // The tree page is checked only for its forward.
        call("/LawCaseDocTypeAction!tree.action", "tree", "1");
        assertEquals("/lawtone/casedoctype/tree.jsp", response.getForwardedUrl());
        String top = folder("09诉讼文书", "#");
        String sub = folder("09起诉状", top);
        String sibling = folder("09起诉状附件", top);
        // Without a node, the tree answer lists the top folders; with a node, it lists that
        // folder's children.
        assertTrue(call("/LawCaseDocTypeAction!getDocTypeTree.action").contains("text:'09诉讼文书'"));
        assertTrue(call("/LawCaseDocTypeAction!getDocTypeTree.action", "node", top).contains("id:'" + sub + "'"));

        call("/LawCaseDocTypeAction!getDocType.action", "docTypeId", sub);
        assertEquals("/lawtone/casedoctype/edit.jsp", response.getForwardedUrl());
        // The edit page gives the parent's name as pname.
        assertEquals("09诉讼文书", ((LawCaseDocType) request.getAttribute("model")).getPname());
        // Saving with an existing docTypeId renames that folder in place under the same parent.
        call("/LawCaseDocTypeAction!save.action", "docTypeId", sub, "name", "09答辩状", "pid", top);
        assertEquals("09答辩状", jdbc.queryForObject("SELECT NAME FROM LAW_CASE_DOC_TYPE WHERE DOC_TYPE_ID=?", String.class, sub));
        // The folder whose name only begins with the old one keeps its path.
        assertEquals("09诉讼文书/09起诉状附件", jdbc.queryForObject("SELECT URL FROM LAW_CASE_DOC_TYPE WHERE DOC_TYPE_ID=?", String.class, sibling));
    }

    @Test
    public void refusalsOfFoldersAndTimePoints() throws Exception {
        String top = folder("09证据", "#");
        String sub = folder("09书证", top);
        // A second folder with the same name under the same parent is refused.
        assertTrue(call("/LawCaseDocTypeAction!save.action", "name", "09书证", "pid", top, "docTypeId", "").contains("已存在名为”09书证“的文件夹"));
        // A folder that still has children cannot be deleted.
        assertTrue(call("/LawCaseDocTypeAction!delete.action", "docTypeId", top).contains("还有子文件夹，不能删除"));
        upload("/LawCaseDocAction!save.action", new String[] { "合同.txt" }, "docTypeId", sub, "caseId", CASE, "progressId", "");
        // A folder holding a document is refused too, until the document is deleted.
        assertTrue(call("/LawCaseDocTypeAction!delete.action", "docTypeId", sub).contains("存在文件信息，不能被删除"));
        String docId = jdbc.queryForObject("SELECT DOC_ID FROM LAW_CASE_DOC WHERE CASE_ID=?", String.class, CASE);
        call("/LawCaseDocAction!delete.action", "docId", docId);
        // Once the folder is empty, the delete answers success and the row is gone.
        assertTrue(call("/LawCaseDocTypeAction!delete.action", "docTypeId", sub).contains("success"));
        assertEquals(0, (int) jdbc.queryForObject("SELECT COUNT(*) FROM LAW_CASE_DOC_TYPE WHERE DOC_TYPE_ID=?", Integer.class, sub));

        // A standard time point another one counts from is kept.
        jdbc.update("INSERT IGNORE INTO LAW_BASE_PROGRESS (BASE_PROGRESS_ID, TITLE, START_TIME, END_TIME, BASE_TYPE_GROUP, TIMING) VALUES"
                + " ('09000000000000000000000000000041', '立案', '0', '7', '09000000000000000000000000000040', NULL),"
                + " ('09000000000000000000000000000042', '开庭', '10', '1', '09000000000000000000000000000040', '立案')");
        // 立案 is named in the TIMING of 开庭, so deleting it is refused and both rows of the group
        // stay.
        assertTrue(call("/LawBaseProgressAction!delete.action", "baseProgressId", "09000000000000000000000000000041")
                .contains("被其他流程作为参照时间点，不能被删除"));
        assertEquals(2, (int) jdbc.queryForObject("SELECT COUNT(*) FROM LAW_BASE_PROGRESS WHERE BASE_TYPE_GROUP='09000000000000000000000000000040'", Integer.class));
    }

    @Test
    public void documentsUploadListViewDownloadDelete() throws Exception {
        String folder = folder("09代理文书", "#");
        // toCaseDoc opens the documents page of the case.
        call("/LawCaseDocAction!toCaseDoc.action", "caseId", CASE);
        assertEquals("/lawtone/casedoc/toCaseDoc.jsp", response.getForwardedUrl());
        // One save with two files gives two documents in the folder.
        upload("/LawCaseDocAction!save.action", new String[] { "授权委托书.txt", "代理词.txt" },
                "docTypeId", folder, "caseId", CASE, "progressId", "");

        call("/LawCaseDocAction!list.action", "caseId", CASE, "docTypeId", folder);
        // buttonFlag is TRUE for this lawyer on this case's list.
        assertEquals(Boolean.TRUE, request.getAttribute("buttonFlag"));
        List<LawCaseDoc> list = (List<LawCaseDoc>) request.getAttribute("list");
        assertEquals(2, list.size());
        // createPeople holds the uploader's name, 律师九.
        assertEquals("律师九", list.get(0).getCreatePeople());
        call("/LawCaseDocAction!progressList.action", "caseId", CASE, "docTypeId", folder);
        assertEquals("/lawtone/casedoc/progressList.jsp", response.getForwardedUrl());
        // Documents are also found through the client, CLIENT, which the case holds as CUS_ID;
        // both uploaded documents come back.
        call("/LawCaseDocAction!getDocListByCustomerId.action", "supId", CLIENT);
        assertEquals(2, ((List) request.getAttribute("list")).size());

        String docId = jdbc.queryForObject("SELECT DOC_ID FROM LAW_CASE_DOC WHERE NAME='代理词.txt'", String.class);
        String json = call("/LawCaseDocAction!view.action", "docId", docId);
        // The view answer is JSON with the document's name and a download link carrying its file
        // id.
        assertTrue(json.contains("\"name\":\"代理词.txt\"") && json.contains("FileAction!download.action?fileId="));
        request.addHeader("User-Agent", "curl");
        call("/LawCaseDocAction!getFileIdBydocId.action", "docId", docId);
        // The body equals the text that upload wrote into the file.
        assertEquals("content of 代理词.txt", response.getContentAsString());

        call("/LawCaseDocAction!delete.action", "docId", docId);
        call("/LawCaseDocAction!list.action", "caseId", CASE, "docTypeId", folder);
        // After 代理词.txt is deleted, the folder lists only the other document.
        assertEquals(1, ((List) request.getAttribute("list")).size());
    }
}
