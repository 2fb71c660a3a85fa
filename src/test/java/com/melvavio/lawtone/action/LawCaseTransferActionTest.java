/*
 * Walks one hand-over of two cases through its statuses, switching between the sending lawyer
 * wangls, the receiver lils and the approver admin. Status 1 is submitted, 2 accepted by the
 * receiver, 3 refused by the approver and 4 approved. Each save leaves exactly one open task for
 * the next person, which task reads. On approval, the cases' related lawyer becomes the receiver.
 * The steps build on each other and must stay in order.
 */
package com.melvavio.lawtone.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.Test;

import com.melvavio.lawtone.pojo.LawCaseTransfer;

/** Hand-over of cases between lawyers: each status, the form by role, the lawyers moved on approval. */
public class LawCaseTransferActionTest extends LawtoneTestBase<LawCaseTransferAction> {

    /**
     * Saves a new case with LAWYER as its lawyer and cuts the id from the answer: the text between
     * the first ':"' and the first '",'. This only works while the id is the first string value in
     * the answer.
     */
    private String newCase(String beigao) throws Exception {
        String answer = call("/CaseAction!save.action", "caseId", "", "status", "1", "totalType", "非诉讼", "typeGroup", "知识产权",
                "type", "", "cusName", "交接客户", "beigao", beigao, "registerDate", "2026-04-01",
                "lawyerId", LAWYER, "lawyerName", "王律师", "lawyerPost", "承办律师", "relatedLawyerId", "");
        return answer.substring(answer.indexOf(":\"") + 2, answer.indexOf("\","));
    }

    private String status(String id) {
        return jdbc.queryForObject("SELECT STATUS FROM LAW_CASE_TRANSFER WHERE TRANSFER_ID=?", String.class, id);
    }

    /**
     * Reads the open task (STATUS '0') of this transfer as 'user text'. queryForObject needs
     * exactly one such row, so each step must leave one open task.
     */
    private String task(String id) {
        return jdbc.queryForObject("SELECT CONCAT(USER_ID, ' ', TEXT) FROM SYS_TASK_LIST WHERE ID_KEY='transferId' AND ID_VALUE=? AND STATUS='0'",
                String.class, id);
    }

    @Test
    public void handOverGoesThroughEachStatusAndMovesTheLawyersWhenApproved() throws Exception {
        login("wangls", "123456");
        String c1 = newCase("交接一"), c2 = newCase("交接二");
        call("/LawCaseTransferAction!edit.action");
        assertEquals("/lawtone/casetransfer/edit.jsp", response.getForwardedUrl());
        // nanoTime makes the reason unique, so the transfer id can be read back by it.
        String reason = "调岗" + System.nanoTime();
        // The two case ids are joined by a comma, each inside quotes, in lawCaseIds.
        call("/LawCaseTransferAction!save.action", "transferId", "", "status", "1", "lawCaseIds", c1 + "','" + c2,
                "lawCaseNames", "交接一,交接二", "lawCaseNum", "2", "transferPeople", "王律师", "transferPeopleId", LAWYER_USER,
                "toPeople", "李律师", "toPeopleId", LAWYER2_USER, "checkPeoples", "管理员", "checkPeopleIds", ADMIN_ID, "reason", reason);
        String id = jdbc.queryForObject("SELECT TRANSFER_ID FROM LAW_CASE_TRANSFER WHERE REASON=?", String.class, reason);
        assertEquals("1", status(id));
        // The first task goes to the receiver, LAWYER2_USER, and names the sender and both cases.
        assertEquals(LAWYER2_USER + " 来自:王律师,案件：交接一,交接二,案件交接申请,请查阅处理", task(id));
        call("/LawCaseTransferAction!list.action", "pageSize", "100");
        assertTrue(((List<LawCaseTransfer>) request.getAttribute("list")).stream().anyMatch(t -> id.equals(t.getTransferId())));

        login("admin", "admin");
        call("/LawCaseTransferAction!edit.action", "transferId", id);
        assertEquals("/lawtone/casetransfer/edit1.jsp", response.getForwardedUrl());
        assertFalse(request.getAttribute("buttons").toString().contains("submits")); // not the receiver

        login("lils", "123456");
        call("/LawCaseTransferAction!edit.action", "transferId", id);
        assertTrue(request.getAttribute("buttons").toString().contains("submits(")); // approvers named: to them
        // The receiver accepts, giving status 2, and the task passes to the approver ADMIN_ID.
        call("/LawCaseTransferAction!save.action", "transferId", id, "status", "2", "toPeopleIdea", "同意接收");
        assertEquals("2", status(id));
        assertTrue(task(id).startsWith(ADMIN_ID + " 来自:李律师"));

        login("admin", "admin");
        call("/LawCaseTransferAction!edit.action", "transferId", id);
        assertEquals("/lawtone/casetransfer/edit2.jsp", response.getForwardedUrl());
        assertTrue(request.getAttribute("buttons").toString().contains("noagreesave"));
        // The approver refuses with status 3. The task goes back to the sender, whose form is
        // edit.jsp again with a button to resubmit.
        call("/LawCaseTransferAction!save.action", "transferId", id, "status", "3", "checkPeopleIdea", "暂缓", "checkPeople", "管理员");
        assertEquals("3", status(id));
        assertTrue(task(id).startsWith(LAWYER_USER + " 来自:管理员,案件：交接一,交接二,案件交接失败"));

        login("wangls", "123456");
        call("/LawCaseTransferAction!edit.action", "transferId", id);
        assertEquals("/lawtone/casetransfer/edit.jsp", response.getForwardedUrl());
        assertTrue(request.getAttribute("buttons").toString().contains("saveAndSubmit"));
        // The sender resubmits and the receiver accepts again before the approver approves with
        // status 4.
        call("/LawCaseTransferAction!save.action", "transferId", id, "status", "1");
        login("lils", "123456");
        call("/LawCaseTransferAction!save.action", "transferId", id, "status", "2");
        login("admin", "admin");
        call("/LawCaseTransferAction!save.action", "transferId", id, "status", "4", "checkPeopleIdea", "同意", "checkPeople", "管理员",
                "checkPeopleId", ADMIN_ID);
        assertEquals("4", status(id));
        // On approval, one task names both lawyers, joined by a comma.
        assertEquals(LAWYER_USER + "," + LAWYER2_USER + " 来自:管理员,案件：交接一,交接二,案件交接完成,请查阅处理", task(id));
        // The single related lawyer of each case is now LAWYER2, 李律师, in place of the LAWYER set
        // by newCase.
        for (String c : new String[] { c1, c2 }) {
            assertEquals(LAWYER2 + " 李律师", jdbc.queryForObject(
                    "SELECT CONCAT(LAWYER_ID, ' ', LAWYER_NAME) FROM LAW_RELATED_LAWYER WHERE CASE_ID=?", String.class, c));
        }
        call("/LawCaseTransferAction!edit.action", "transferId", id);
        assertEquals("/lawtone/casetransfer/edit3.jsp", response.getForwardedUrl());

        // Deleting the transfer also removes its tasks.
        call("/LawCaseTransferAction!delete.action", "transferId", id);
        assertEquals(0, (int) jdbc.queryForObject("SELECT COUNT(*) FROM LAW_CASE_TRANSFER WHERE TRANSFER_ID=?", Integer.class, id));
        assertEquals(0, (int) jdbc.queryForObject("SELECT COUNT(*) FROM SYS_TASK_LIST WHERE ID_VALUE=?", Integer.class, id));
    }
}
