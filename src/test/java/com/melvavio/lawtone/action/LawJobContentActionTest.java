/*
 * Exercises two case-work actions against the shared test case CASE: work records through the
 * job-content action and case paperwork through the material action. Every save goes through
 * upload, so each record gets files in SYS_FILE with the record's id as owner. The tests check how
 * a later save adds or replaces those files and how deletion removes them. Between steps, lists,
 * the personal views, JSON and Excel output are checked through the request attributes and the
 * response. Cleanup runs both before and after each test and removes the file rows first, while
 * the owning records still exist for the subqueries to find.
 */
package com.melvavio.lawtone.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.melvavio.lawtone.pojo.LawJobContent;
import com.melvavio.lawtone.pojo.LawMaterial;
import com.melvavio.sys.pojo.SysFile;

/** The work records of a case and of the user, and the paperwork and official letters of cases. */
public class LawJobContentActionTest extends CaseWorkTestBase<LawJobContentAction> {

    @Before
    @After
    public void noRecordsYet() {
        // File rows go first because the subquery finds their owners through LAW_JOB_CONTENT and
        // LAW_MATERIAL. Deleting those tables first would leave these files out of reach of this
        // query.
        removeUploads("OWNER_ID IN (SELECT JOB_ID FROM LAW_JOB_CONTENT WHERE CASE_ID=?)", CASE);
        removeUploads("OWNER_ID IN (SELECT MATERIAL_ID FROM LAW_MATERIAL WHERE CASE_ID=?)", CASE);
        jdbc.update("DELETE FROM LAW_JOB_CONTENT WHERE CASE_ID=?", CASE);
        jdbc.update("DELETE FROM LAW_MATERIAL WHERE CASE_ID=?", CASE);
    }

    @Test
    public void workRecordsOfTheCaseAndOfTheUser() throws Exception {
        call("/LawJobContentAction!toJobContent.action", "caseId", CASE);
        assertEquals("/lawtone/jobcontent/toJobContent.jsp", response.getForwardedUrl());
        // An empty jobId makes the save create a new record, whose id is then read back through
        // the case.
        upload("/LawJobContentAction!save.action", new String[] { "会见笔录.txt" }, "caseId", CASE, "jobId", "");
        String id = jdbc.queryForObject("SELECT JOB_ID FROM LAW_JOB_CONTENT WHERE CASE_ID=?", String.class, CASE);
        // The creator is not sent as a parameter, yet it is stored as the logged-in USER.
        assertEquals(USER, jdbc.queryForObject("SELECT CREATE_PERSON FROM LAW_JOB_CONTENT WHERE JOB_ID=?", String.class, id));
        // Saving again with the same id attaches a second file to the existing record instead of
        // creating another, so its file count becomes 2.
        upload("/LawJobContentAction!save.action", new String[] { "阅卷笔录.txt" }, "caseId", CASE, "jobId", id);
        assertEquals(2, (int) jdbc.queryForObject("SELECT COUNT(*) FROM SYS_FILE WHERE OWNER_ID=?", Integer.class, id));

        call("/LawJobContentAction!list.action", "caseId", CASE);
        assertEquals(Boolean.TRUE, request.getAttribute("buttonFlag"));
        assertEquals(1, ((List) request.getAttribute("list")).size());
        call("/LawJobContentAction!list1.action", "caseId", CASE);
        assertEquals("/lawtone/jobcontent/list1.jsp", response.getForwardedUrl());
        // The edit call answers with JSON text that carries the record's id.
        assertTrue(call("/LawJobContentAction!edit.action", "jobId", id).contains("\"jobId\":\"" + id + "\""));

        call("/LawJobContentAction!getPersonalList.action");
        assertEquals("/lawtone/jobcontent/personal.jsp", response.getForwardedUrl());
        boolean listed = false;
        // The personal list holds the user's records, and the loop needs only one entry that
        // matches both the id and the case name joined in through getLawCase.
        for (LawJobContent job : (List<LawJobContent>) request.getAttribute("list")) {
            listed |= id.equals(job.getJobId()) && "张三诉李四合同纠纷".equals(job.getLawCase().getCaseView());
        }
        assertTrue(listed);
        call("/LawJobContentAction!personalEdit.action", "jobId", id);
        // The record's file HTML includes the name of the second upload.
        assertTrue(request.getAttribute("fileHtml").toString().contains("阅卷笔录.txt"));
        call("/LawJobContentAction!personalEdit1.action", "caseId", CASE);
        assertEquals("/lawtone/jobcontent/personalEdit1.jsp", response.getForwardedUrl());

        call("/LawJobContentAction!delete.action", "jobId", id);
        assertEquals(0, (int) jdbc.queryForObject("SELECT COUNT(*) FROM SYS_FILE WHERE OWNER_ID=?", Integer.class, id));
    }

    @Test
    public void paperworkListExportViewEditDelete() throws Exception {
        // An empty materialId creates a paperwork record with one attached file.
        upload("/LawMaterialAction!save.action", new String[] { "律师函.txt" }, "caseId", CASE, "materialId", "", "code", "T09M1",
                "title", "催款律师函", "type", "律师函", "fdate", "2026-02-03", "person", "律师九", "sendUnit", "本所", "receiveUnit", "李四");
        String id = jdbc.queryForObject("SELECT MATERIAL_ID FROM LAW_MATERIAL WHERE CASE_ID=?", String.class, CASE);
        // FILE_STATUS becomes "1" after a save that carries a file.
        assertEquals("1", jdbc.queryForObject("SELECT FILE_STATUS FROM LAW_MATERIAL WHERE MATERIAL_ID=?", String.class, id));

        call("/LawMaterialAction!list.action", "caseId", CASE);
        assertEquals("/lawtone/material/list.jsp", response.getForwardedUrl());
        assertEquals(1, ((List) request.getAttribute("list")).size());
        // With size=all the action forwards to the all-cases list, and the code T09M matches the
        // saved T09M1, so the first row comes back with its case joined.
        call("/LawMaterialAction!list.action", "size", "all", "code", "T09M");
        assertEquals("/lawtone/material/alllist.jsp", response.getForwardedUrl());
        assertEquals("张三诉李四合同纠纷", ((List<LawMaterial>) request.getAttribute("list")).get(0).getLawCase().getCaseView());
        call("/LawMaterialAction!exportExcel.action", "caseId", CASE);
        assertEquals("application/vnd.ms-excel", response.getContentType());
        assertTrue(response.getContentAsByteArray().length > 0);

        assertTrue(call("/LawMaterialAction!getMaterial.action", "materialId", id).contains("fileName:\"律师函.txt\""));
        call("/LawMaterialAction!edit.action", "materialId", id);
        assertEquals("/lawtone/material/alledit.jsp", response.getForwardedUrl());
        // The current file is captured before the re-save so that its id can be checked
        // afterwards.
        SysFile file = (SysFile) request.getAttribute("sysFile");
        upload("/LawMaterialAction!save.action", new String[] { "律师函二稿.txt" }, "caseId", CASE, "materialId", id, "title", "二次催款律师函");
        assertEquals("二次催款律师函", jdbc.queryForObject("SELECT TITLE FROM LAW_MATERIAL WHERE MATERIAL_ID=?", String.class, id));
        // Uploading a new draft replaces the old file: the old file's row no longer exists.
        assertEquals(0, (int) jdbc.queryForObject("SELECT COUNT(*) FROM SYS_FILE WHERE FILE_ID=?", Integer.class, file.getFileId()));

        // After the replacement the record owns exactly one file, so this single-row query
        // succeeds.
        String second = jdbc.queryForObject("SELECT FILE_ID FROM SYS_FILE WHERE OWNER_ID=?", String.class, id);
        call("/LawMaterialAction!deleteFile.action", "fileId", second);
        call("/LawMaterialAction!delete.action", "materialId", id);
        // Both counts are zero only if their sum is zero.
        assertEquals(0, (int) jdbc.queryForObject("SELECT COUNT(*) FROM LAW_MATERIAL WHERE CASE_ID=?", Integer.class, CASE)
                + jdbc.queryForObject("SELECT COUNT(*) FROM SYS_FILE WHERE OWNER_ID=?", Integer.class, id));
    }
}
