/*
 * Drives CaseAction and its companion actions through call(), switching users with login. Each
 * test makes its own cases with newCase and checks the forwarded JSP, the request attributes, and
 * the rows read back through jdbc. Open to-dos in SYS_TASK_LIST show who each step hands the case
 * to. Names carry a System.nanoTime suffix so the searches match only the cases made by the
 * running test.
 */
package com.melvavio.lawtone.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.util.List;
import java.util.Map;

import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.junit.Test;

import com.melvavio.lawtone.pojo.LawCase;
import com.melvavio.sys.pojo.SysTaskList;

/** Cases: conflict check, the register, intake with lawyers and related persons, the status flow, removal. */
public class CaseActionTest extends LawtoneTestBase<CaseAction> {

    /** Saves a new 民事诉讼 case through the intake form as the logged-in user; answers its id. */
    private String newCase(String status, String yuangao, String beigao) throws Exception {
        // An empty caseId makes a new case. The chargeType value with ", " is stored as
        // "计件收费,计时收费" (see the intake test). An empty relatedLawyerId adds a new lawyer row, and
        // the r_ fields add one related person.
        String answer = call("/CaseAction!save.action", "caseId", "", "status", status, "totalType", "诉讼", "typeGroup", "民事诉讼",
                "type", "合同纠纷", "cusName", yuangao, "yuangao", yuangao, "beigao", beigao, "registerDate", "2026-03-01",
                "chargeType", "计件收费, 计时收费", "approver", ADMIN_ID, "approverName", "管理员",
                "lawyerId", LAWYER, "lawyerName", "王律师", "lawyerPost", "承办律师", "relatedLawyerId", "",
                "r_name", "证人甲", "r_phone", "139");
        assertTrue(answer, answer.contains("status:'success'"));
        // The id is the text between the first :" and the next ", in the answer. For an answer
        // shaped like {caseId:"X1",status:'success'}, the start index lands on X and the end on
        // the quote after 1, giving X1.
        return answer.substring(answer.indexOf(":\"") + 2, answer.indexOf("\","));
    }

    /**
     * Values come back raw, so STATUS is compared as text such as "3", not as a number.
     */
    private Map<String, Object> row(String caseId) {
        return jdbc.queryForMap("SELECT * FROM LAW_CASE WHERE CASE_ID=?", caseId);
    }

    /**
     * queryForObject throws unless exactly one open task (STATUS '0') for the case and user
     * exists, so the lookup also asserts that the hand-over happened once.
     */
    private String task(String caseId, String userId) {
        return jdbc.queryForObject("SELECT TEXT FROM SYS_TASK_LIST WHERE ID_KEY='caseId' AND ID_VALUE=? AND STATUS='0' AND USER_ID=?",
                String.class, caseId, userId);
    }

    @Test
    public void conflictCheckFindsCasesOfEachPartyTypedIn() throws Exception {
        login("admin", "admin");
        // The same suffix on both parties keeps the matches to this case, whatever else the shared
        // database holds.
        String n = String.valueOf(System.nanoTime());
        newCase("1", "甲公司" + n, "乙公司" + n);
        call("/CaseAction!toClashCheck.action");
        assertEquals("/lawtone/case/clashCheck.jsp", response.getForwardedUrl());
        // The list action decodes the value again, so it is sent in the form query() gives.
        // clashCheck2 and clashCheck1 below take the plain text and answer "1" or "0".
        call("/CaseAction!clashCheck.action", "flag", "1", "cusName", query("甲公司" + n));
        assertEquals("/lawtone/case/toClashCheckList.jsp", response.getForwardedUrl());
        List<LawCase> list = (List<LawCase>) request.getAttribute("list");
        assertEquals(1, list.size());
        // A matched case carries the lawyer's name in name, not the party's name.
        assertEquals("王律师", list.get(0).getName());
        call("/CaseAction!clashCheck3.action", "flag", "1", "three", query("乙公司" + n));
        assertEquals(1, ((List) request.getAttribute("list")).size());
        assertEquals("1", call("/CaseAction!clashCheck2.action", "flag", "1", "beigao", "乙公司" + n));
        assertEquals("1", call("/CaseAction!clashCheck1.action", "flag", "1", "cusName", "甲公司" + n));
        // A party with no case answers "0".
        assertEquals("0", call("/CaseAction!clashCheck1.action", "flag", "1", "cusName", "丙公司" + n));
    }

    @Test
    public void registerListsSearchesSortsPagesAndExports() throws Exception {
        login("wangls", "123456");
        String n = String.valueOf(System.nanoTime());
        // Both cases share a plaintiff and differ only in the defendant, so ordering by beigao
        // decides which one lands on which one-row page.
        String first = newCase("1", "原告" + n, "被告一");
        String second = newCase("1", "原告" + n, "被告二");
        call("/CaseAction!getAllList.action", "status", "my", "formFlag", "myForm");
        assertEquals("/lawtone/case/allList.jsp", response.getForwardedUrl());
        assertEquals("my", request.getAttribute("listPid"));

        call("/CaseAction!list.action", "status", "my", "cusName", query("原告" + n), "orderBy", "beigao", "orderDir", "asc", "pageSize", "1");
        List<LawCase> list = (List<LawCase>) request.getAttribute("list");
        assertEquals(first, list.get(0).getCaseId());
        // The pager still reports both matches while showing one.
        assertTrue(request.getAttribute("pageHtml").toString().contains("一共2条"));
        call("/CaseAction!list.action", "status", "my", "cusName", query("原告" + n), "orderBy", "beigao", "orderDir", "asc", "pageSize", "1", "pageNo", "2");
        assertEquals(second, ((List<LawCase>) request.getAttribute("list")).get(0).getCaseId());
        // Freshly saved status-1 cases don't match search status 4, so the list is empty.
        call("/CaseAction!list.action", "cusName", query("原告" + n), "searchStatus", "4");
        assertEquals(0, ((List) request.getAttribute("list")).size());
        call("/CaseAction!payList.action", "status", "pay", "caseView", query("被告二"), "cusName", query("原告" + n));
        assertEquals(0, ((List) request.getAttribute("list")).size()); // the fee list shows cases in progress only
        assertTrue(call("/MenuAction!getMenuList.action", "node", "0800000000000000000000000000b002")
                .contains("text: '案件收费',iconCls: 'icon08',action: 'CaseAction',formId: '0800000000000000000000000000c00c',leaf: true"));
        call("/CaseAction!caseSelect.action", "status", "my", "cusName", query("原告" + n));
        assertEquals(2, ((List) request.getAttribute("list")).size());

        assertTrue(call("/CaseAction!getCase.action", "caseId", first).contains("\"beigao\":\"被告一\""));
        // CUS_ID is set straight in the table, so getCaseByCustomerId finds this one case by it.
        jdbc.update("UPDATE LAW_CASE SET CUS_ID=? WHERE CASE_ID=?", "08客户" + n, first);
        call("/CaseAction!getCaseByCustomerId.action", "supId", "08客户" + n);
        assertEquals("/lawtone/case/viewlist.jsp", response.getForwardedUrl());
        assertEquals(1, ((List) request.getAttribute("list")).size());

        // pageSize 1 is sent, yet the sheet holds both cases below the header row. Descending
        // order puts 被告二 in row 1 and the first case, still unsubmitted, in row 2.
        call("/CaseAction!exportExcel.action", "status", "my", "cusName", query("原告" + n), "orderBy", "beigao", "orderDir", "desc", "pageSize", "1");
        HSSFSheet sheet = new HSSFWorkbook(new ByteArrayInputStream(response.getContentAsByteArray())).getSheet("案件信息");
        assertEquals("案件名称", sheet.getRow(0).getCell(1).getStringCellValue());
        assertEquals("原告" + n + "-被告二 民事诉讼", sheet.getRow(1).getCell(1).getStringCellValue());
        assertEquals("王律师", sheet.getRow(1).getCell(4).getStringCellValue());
        assertEquals("未提交", sheet.getRow(2).getCell(6).getStringCellValue());
    }

    @Test
    public void intakeSavesTheCaseItsLawyersAndPersonsAndNumbersIt() throws Exception {
        login("wangls", "123456");
        call("/CaseAction!toAddCase.action");
        assertEquals("/lawtone/case/toAddCase.jsp", response.getForwardedUrl());
        // The dictionary id chosen here comes back as tGroupDictId when the saved case is edited
        // again.
        call("/CaseAction!caseEdit.action", "tGroupDictId", "05000000000000000000000000001101", "totalType", query("诉讼"));
        assertEquals("/lawtone/case/caseEdit.jsp", response.getForwardedUrl());
        assertTrue(request.getAttribute("buttons").toString().contains("saveAndComplete("));

        String id = newCase("1", "张三", "李四");
        Map<String, Object> c = row(id);
        // The code looks like [律NNNN]民诉-NNNN, with four digits in each group.
        assertTrue(((String) c.get("CODE")).matches("\\[律\\d{4}\\]民诉-\\d{4}"));
        // The case view joins plaintiff and defendant with "-", then a space and the type group.
        assertEquals("张三-李四 民事诉讼", c.get("CASE_VIEW"));
        assertEquals("计件收费,计时收费", c.get("CHARGE_TYPE"));
        // The creator is the logged-in user, not the lawyer named on the form.
        assertEquals(LAWYER_USER, c.get("CREATE_PERSON_ID"));

        call("/CaseAction!caseEdit.action", "caseId", id);
        assertEquals("05000000000000000000000000001101", request.getAttribute("tGroupDictId"));
        assertTrue(request.getAttribute("relatePersonHtml").toString().contains("证人甲"));
        // The edit form carries the existing lawyer row's id, so sending it back updates that row
        // instead of adding one.
        String related = jdbc.queryForObject("SELECT RELATED_LAWYER_ID FROM LAW_RELATED_LAWYER WHERE CASE_ID=?", String.class, id);
        assertTrue(request.getAttribute("lawyerHtml").toString().contains(related));

        // Saved again with the lawyer row sent back and a second lawyer: submitted to the approver.
        String answer = call("/CaseAction!save.action", "caseId", id, "status", "2", "totalType", "诉讼", "typeGroup", "民事诉讼",
                "type", "合同纠纷", "cusName", "张三", "yuangao", "张三", "beigao", "李四", "approver", ADMIN_ID, "approverName", "管理员",
                "lawyerId", LAWYER, "lawyerName", "王律师", "lawyerPost", "主办律师", "relatedLawyerId", related,
                "lawyerId", LAWYER2, "lawyerName", "李律师", "lawyerPost", "协办律师", "relatedLawyerId", "");
        assertTrue(answer.contains("success"));
        // The returned row takes the new post; together with the one blank id, the case ends with
        // two lawyer rows.
        assertEquals("主办律师", jdbc.queryForObject("SELECT LAWYER_POST FROM LAW_RELATED_LAWYER WHERE RELATED_LAWYER_ID=?", String.class, related));
        assertEquals(2, (int) jdbc.queryForObject("SELECT COUNT(*) FROM LAW_RELATED_LAWYER WHERE CASE_ID=?", Integer.class, id));
        // Saving with status 2 opens a to-do for the approver that names the first lawyer and the
        // case view.
        assertTrue(task(id, ADMIN_ID).contains("王律师,拟承接：张三-李四 民事诉讼 案件"));

        login("admin", "admin");
        call("/SysTaskListAction!list.action", "pageSize", "100");
        boolean seen = false;
        for (SysTaskList t : (List<SysTaskList>) request.getAttribute("list")) {
            // The admin's task list must link this case's to-do to caseView with the case id.
            seen |= id.equals(t.getIdValue()) && "CaseAction!caseView.action?caseId=".concat(id).equals(t.getUrl());
        }
        assertTrue(seen);
    }

    @Test
    public void statusFlowMovesAsTheCodeSaysAndRefusesWhatItMust() throws Exception {
        login("wangls", "123456");
        String id = newCase("2", "赵五", "钱六");
        // Once submitted, a case refuses a new save and answers this message.
        String again = call("/CaseAction!save.action", "caseId", id, "status", "1", "cusName", "改名");
        assertEquals("{status:'该案件已经提交，不能再次修改！'}", again);

        login("admin", "admin");
        call("/CaseAction!caseView.action", "caseId", id);
        assertEquals("/lawtone/case/caseView.jsp", response.getForwardedUrl());
        // The approver may approve, but buttonFlag stays false for someone not on the case.
        assertEquals(Boolean.TRUE, request.getAttribute("approverRole"));
        assertEquals(Boolean.FALSE, request.getAttribute("buttonFlag")); // no links to the case's work for one not on the case
        assertTrue(request.getAttribute("buttons").toString().contains("审核通过"));
        // Opened from the my-cases list, the same case shows no approval button.
        call("/CaseAction!caseView.action", "caseId", id, "formFlag", "myForm");
        assertFalse(request.getAttribute("buttons").toString().contains("审核通过"));

        // Rejection sets status 3 and gives the creator a to-do that points back to the register.
        call("/CaseAction!changeStatus.action", "caseId", id, "operation", "审核不通过", "approverIdea", "材料不全");
        assertEquals("3", row(id).get("STATUS"));
        assertTrue(task(id, LAWYER_USER).contains("已否决立案"));
        assertEquals("CaseAction!getAllList.action?caseId=" + id, jdbc.queryForObject(
                "SELECT URL FROM SYS_TASK_LIST WHERE ID_VALUE=? AND STATUS='0' AND FORM_ID='40283781355552c4013555b196f90003'", String.class, id));

        login("wangls", "123456");
        call("/CaseAction!caseView.action", "caseId", id);
        // A rejected case opens in the edit form for its creator.
        assertEquals("/lawtone/case/caseEdit.jsp", response.getForwardedUrl());
        call("/CaseAction!save.action", "caseId", id, "status", "1", "caseIntro", "补充材料");
        assertEquals("3", row(id).get("STATUS")); // saved, still rejected
        // Only saving with status 2 submits the case again to the approver.
        call("/CaseAction!save.action", "caseId", id, "status", "2");
        assertTrue(task(id, ADMIN_ID).contains("拟承接"));

        login("admin", "admin");
        // Approval sets status 4 and tells the creator that the intake was accepted.
        call("/CaseAction!changeStatus.action", "caseId", id, "operation", "审核通过", "approverIdea", "同意");
        assertEquals("4", row(id).get("STATUS"));
        assertTrue(task(id, LAWYER_USER).contains("管理员,案件：赵五-钱六 民事诉讼,已同意立案"));
        // The file id is built from the case id, so each run adds a file row that no other case
        // owns.
        jdbc.update("INSERT INTO SYS_FILE (FILE_ID, FILE_NAME, FILE_URL, FILE_SIZE, OWNER_ID) VALUES (?, '委托书.txt', '/upload/file/lawcase/委托书.txt', 0, ?)",
                "ff" + id.substring(2), id);
        assertEquals(1, (int) call("/CaseAction!delete.action", "caseId", id).charAt(0) - '0'); // not deleted once accepted
        assertEquals(1, (int) jdbc.queryForObject("SELECT COUNT(*) FROM SYS_FILE WHERE OWNER_ID=?", Integer.class, id)); // nor its files

        login("wangls", "123456");
        call("/CaseAction!caseView.action", "caseId", id);
        assertTrue(request.getAttribute("buttons").toString().contains("结案申请"));
        assertEquals(Boolean.TRUE, request.getAttribute("buttonFlag"));
        // The close request sets status 5, records the requesting lawyer's name and opens a to-do
        // for the chosen approver.
        call("/CaseAction!changeStatus.action", "caseId", id, "operation", "结案申请", "finallyerApprover", ADMIN_ID,
                "finallyerApproverName", "管理员", "finallyerType", "调解", "finallyerDate", "2026-06-01");
        assertEquals("5", row(id).get("STATUS"));
        assertEquals("王律师", row(id).get("FINALLYER_APPLIANT"));
        assertTrue(task(id, ADMIN_ID).contains("申请结案"));

        login("admin", "admin");
        call("/CaseAction!caseView.action", "caseId", id);
        assertTrue(request.getAttribute("buttons").toString().contains("不同意结案"));
        // A refused close sets status 6; asking again and agreeing then brings the case to 7.
        call("/CaseAction!changeStatus.action", "caseId", id, "operation", "不同意结案", "finallyerIdea", "补充结案报告");
        assertEquals("6", row(id).get("STATUS"));
        assertTrue(task(id, LAWYER_USER).contains("申请结案被否决"));
        call("/CaseAction!changeStatus.action", "caseId", id, "operation", "结案申请", "finallyerApprover", ADMIN_ID, "finallyerApproverName", "管理员");
        call("/CaseAction!changeStatus.action", "caseId", id, "operation", "同意结案");
        assertEquals("7", row(id).get("STATUS"));
        assertTrue(task(id, LAWYER_USER).contains("申请结案已通过"));
        call("/CaseAction!caseView.action", "caseId", id);
        assertTrue(request.getAttribute("buttons").toString().contains("归档"));
        // Archiving sets status 10, stores the archive code and tells the creator.
        call("/CaseAction!changeStatus.action", "caseId", id, "operation", "归档", "guidangCode", "GD-8", "guidangDate", "2026-07-01");
        assertEquals("10", row(id).get("STATUS"));
        assertEquals("GD-8", row(id).get("GUIDANG_CODE"));
        assertTrue(task(id, LAWYER_USER).contains("已归档成功"));
        call("/CaseAction!caseView.action", "caseId", id);
        // An archived case shows no status buttons at all.
        assertFalse(request.getAttribute("buttons").toString().contains("changeStatus"));

        // The three read-only views each forward to their own page for the same case.
        call("/CaseAction!look.action", "caseId", id);
        assertEquals("/lawtone/case/caseView.jsp", response.getForwardedUrl());
        call("/CaseAction!view.action", "caseId", id);
        assertEquals("/lawtone/case/view.jsp", response.getForwardedUrl());
        call("/CaseAction!baseInfo.action", "caseId", id);
        assertEquals("/lawtone/case/baseInfo.jsp", response.getForwardedUrl());
    }

    @Test
    public void lawyersAndPersonsAreRemovedAndAnUnsubmittedCaseDeleted() throws Exception {
        login("admin", "admin");
        call("/LawyerAction!getLawyerSelect.action");
        Map<String, String> lawyers = (Map<String, String>) request.getAttribute("selMap");
        assertEquals("王律师", lawyers.get(LAWYER));
        // The administrator's own lawyer row is left out of the selection map.
        assertFalse(lawyers.containsKey("0800000000000000000000000000f101")); // the administrator's own row

        String id = newCase("1", "孙七", "周八");
        // Each row is found by its case, so only this case's lawyer and person are removed.
        call("/LawRelatedLawyerAction!delete.action", "relatedLawyerId",
                jdbc.queryForObject("SELECT RELATED_LAWYER_ID FROM LAW_RELATED_LAWYER WHERE CASE_ID=?", String.class, id));
        call("/LawRelatePersonAction!delete.action", "relateId",
                jdbc.queryForObject("SELECT RELATE_ID FROM LAW_RELATE_PERSON WHERE R_CASE_ID=?", String.class, id));
        assertEquals(0, (int) jdbc.queryForObject("SELECT COUNT(*) FROM LAW_RELATED_LAWYER WHERE CASE_ID=?", Integer.class, id));
        assertEquals(0, (int) jdbc.queryForObject("SELECT COUNT(*) FROM LAW_RELATE_PERSON WHERE R_CASE_ID=?", Integer.class, id));

        String other = newCase("1", "孙七", "吴九");
        // Several ids joined by commas are deleted in one call, which answers "0" when done.
        assertEquals("0", call("/CaseAction!delete.action", "caseId", id + "," + other));
        // assertNull passes when both rows are gone; otherwise the value "left" shows in the
        // failure.
        assertNull(jdbc.queryForList("SELECT CASE_ID FROM LAW_CASE WHERE CASE_ID IN (?,?)", String.class, id, other).isEmpty() ? null : "left");
    }
}
