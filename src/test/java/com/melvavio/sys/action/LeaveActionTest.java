package com.melvavio.sys.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.Map;

import org.hibernate.Hibernate;
import org.jbpm.pvm.internal.history.model.HistoryCommentImpl;
import org.jbpm.pvm.internal.history.model.HistoryTaskInstanceImpl;
import org.jbpm.pvm.internal.task.TaskImpl;
import org.junit.After;
import org.springframework.beans.factory.annotation.Autowired;
import org.junit.Test;

import com.melvavio.ActionTestBase;
import com.melvavio.sys.jbpm.ex.pojo.BizAssoc;
import com.melvavio.sys.jbpm.ex.query.BizAssocByTaskQuery;
import com.melvavio.sys.jbpm.ex.sercvice.JbpmExtendService;
import com.melvavio.sys.pojo.TestLeave;

/**
 * Leave requests through the workflow engine, with the shipped definitions deployed through the
 * definitions screen: the applicant (admin) and the approver (leader, role 请假审批).
 */
public class LeaveActionTest extends ActionTestBase<LeaveAction> {

    /**
     * `LEADER_ID` is the approver's user id and `APPROVER_ROLE` the id of role 请假审批. `VOTER_ID` is
     * a second role member, inserted only by the countersign test.
     */
    static final String LEADER_ID = "11000000000000000000000000000011";
    static final String APPROVER_ROLE = "11000000000000000000000000000101";
    static final String VOTER_ID = "11000000000000000000000000000012";

    /**
     * `JUnit` makes a new instance for each test, so `flowId` is null unless that test deployed a
     * flow.
     */
    private String flowId;

    @Autowired
    JbpmExtendService jbpmExtendSvc;

    /** Deploys a shipped definition as the newest 请假流程 and answers its process definition id. */
    String deploy(String file) throws Exception {
        // The admin is logged in before the flow screen is used.
        login("admin", "admin");
        String xml = new String(Files.readAllBytes(Paths.get("src/main/webapp/jpdl", file)), StandardCharsets.UTF_8);
        // The save answers the new flow's id as its body.
        flowId = call("/FlowManageAction!saveOrUpdateFlow.action", "name", "11test " + file, "xml", xml);
        call("/FlowManageAction!deploy.action", "flowId", flowId);
        // A fresh request keeps the flow calls' parameters away from the test's next call.
        newRequest();
        // The flow key is returned; it is compared with `PDID_` in the workflow tables, so it
        // serves as the process definition id.
        return jdbc.queryForObject("SELECT FLOW_KEY FROM SYS_FLOW WHERE FLOW_ID=?", String.class, flowId);
    }

    @After
    public void undeploy() throws Exception {
        newRequest();
        if (flowId != null) {
            // The definition id is read before the flow is deleted, because its row is gone
            // afterwards.
            String pdId = jdbc.queryForObject("SELECT FLOW_KEY FROM SYS_FLOW WHERE FLOW_ID=?", String.class, flowId);
            call("/FlowManageAction!deleteFlow.action", "flowId", flowId);
            jdbc.update("DELETE FROM BIZ_ASSOC WHERE PROCESS_DEFINITION_ID=?", pdId);
        }
        // Only the leave requests, mails and role links made by these tests are removed, found by
        // the `11test` marker or by the two test users.
        jdbc.update("DELETE FROM TEST_LEAVE WHERE CAUSE LIKE '%11test%'");
        jdbc.update("DELETE FROM SYS_INNER_MAIL WHERE MAIL_TITLE='请假单待审批' AND RECEIVER IN (?, ?)", LEADER_ID, VOTER_ID);
        jdbc.update("DELETE FROM SYS_ROLE_SYS_USER WHERE USER_ID=?", VOTER_ID);
    }

    /** As that user, the to-do list rows {leave, task}. */
    @SuppressWarnings("unchecked")
    List<Object[]> todo(String loginName, String... search) throws Exception {
        newRequest();
        // Every test user's password equals the login name, except `admin`'s.
        login(loginName, loginName.equals("admin") ? "admin" : loginName);
        call("/LeaveAction!list.action", search);
        assertEquals("/sys/leave/list.jsp", response.getForwardedUrl());
        // Each row holds the leave request at index 0 and its task at index 1.
        return (List<Object[]>) request.getAttribute("list");
    }

    static TaskImpl task(List<Object[]> rows, String leaveId) {
        for (Object[] row : rows) {
            if (((TestLeave) row[0]).getLeaveId().equals(leaveId)) {
                return (TaskImpl) row[1];
            }
        }
        // Null means the user has no task for that request.
        return null;
    }

    String leaveId(String cause) {
        // `queryForObject` needs exactly one leave with the cause, so every test uses its own
        // cause text.
        return jdbc.queryForObject("SELECT LEAVE_ID FROM TEST_LEAVE WHERE CAUSE=?", String.class, cause);
    }

    @Test
    public void requestGoesToTheApproverBackToTheApplicantAndEnds() throws Exception {
        deploy("leave.jpdl.xml");
        call("/LeaveAction!edit.action");
        assertEquals("/sys/leave/edit.jsp", response.getForwardedUrl());
        // `complete` 1 submits the request at once, so it goes straight to the approver.
        call("/LeaveAction!save.action", "cause", "事假 11test", "startTime", "2026-03-02", "endTime", "2026-03-03", "complete", "1");
        String leaveId = leaveId("事假 11test");

        TaskImpl task = task(todo("leader", "cause", "11test", "startTime", "2026-03-01", "endTime", "2026-03-31"), leaveId);
        assertEquals("审批", task.getName());
        // The request starts on 2026-03-02, before the `startTime` of 2026-04-01, so this search
        // leaves it out.
        assertNull(task(todo("leader", "cause", "11test", "startTime", "2026-04-01"), leaveId));
        call("/LeaveAction!edit.action", "leaveId", leaveId, "taskId", task.getId());
        String buttons = request.getAttribute("buttons").toString();
        // The approver gets outcome buttons only, with no save button to change the request.
        assertTrue(buttons.contains("jbpmOutcome(\"同意\")") && buttons.contains("jbpmOutcome(\"驳回\")") && !buttons.contains("save("));
        assertEquals(leaveId, ((TestLeave) request.getAttribute("model")).getLeaveId());
        // Rejecting with a comment sends the request back to the applicant's first task.
        call("/LeaveAction!save.action", "leaveId", leaveId, "taskId", task.getId(), "outcome", "驳回", "sign", "请写明天数");

        // Back with the applicant, who may edit it (save button) and submit it again.
        task = task(todo("admin"), leaveId);
        assertEquals("填写请假单", task.getName());
        call("/LeaveAction!edit.action", "leaveId", leaveId, "taskId", task.getId());
        assertTrue(request.getAttribute("buttons").toString().contains("save(") && Boolean.TRUE.equals(request.getAttribute("sponsor")));
        // Submitting again with a changed cause saves the edit and moves the request to the
        // approver.
        call("/LeaveAction!save.action", "leaveId", leaveId, "cause", "事假两天 11test", "taskId", task.getId(), "outcome", "提交");

        task = task(todo("leader"), leaveId);
        call("/LeaveAction!save.action", "leaveId", leaveId, "taskId", task.getId(), "outcome", "同意", "sign", "同意");
        // After approval, the process is past the approver's task, so the leader no longer has it.
        assertNull(task(todo("leader"), leaveId));

        // `status` 2 lists ended requests, and the one found carries the cause edited on
        // resubmission.
        call("/LeaveAction!hisList.action", "cause", "11test", "status", "2");
        assertEquals("/sys/leave/hisList.jsp", response.getForwardedUrl());
        List<?> his = (List<?>) request.getAttribute("list");
        assertEquals(1, his.size());
        assertEquals("事假两天 11test", ((TestLeave) ((Object[]) his.get(0))[0]).getCause());
    }

    @Test
    public void deleteRemovesTheRequestAndItsProcess() throws Exception {
        String pdId = deploy("leave.jpdl.xml");
        // Without `complete`, the request stays at the applicant's first task.
        call("/LeaveAction!save.action", "cause", "病假 11test", "startTime", "2026-03-05", "endTime", "2026-03-06");
        String leaveId = leaveId("病假 11test");
        TaskImpl task = task(todo("admin"), leaveId);
        assertEquals("填写请假单", task.getName());
        call("/LeaveAction!delete.action", "leaveId", leaveId, "taskId", task.getId());
        assertEquals(0, (int) jdbc.queryForObject("SELECT COUNT(*) FROM TEST_LEAVE WHERE LEAVE_ID=?", Integer.class, leaveId));
        // Deleting the request also removes its process instance from the history table and its
        // tasks from the running tables.
        assertEquals(0, (int) jdbc.queryForObject("SELECT COUNT(*) FROM WF_HIST_PROCINST WHERE PDID_=?", Integer.class, pdId));
        assertEquals(0, (int) jdbc.queryForObject("SELECT COUNT(*) FROM WF_TASK t JOIN WF_EXECUTION e ON t.EXECUTION_=e.DBID_ WHERE e.PDID_=?",
                Integer.class, pdId));
    }

    @Test
    public void flowChartHistoryWithCommentsAndNoHandlerToChoose() throws Exception {
        deploy("leave.jpdl.xml");
        call("/LeaveAction!save.action", "cause", "年假 11test", "startTime", "2026-05-06", "endTime", "2026-05-08", "complete", "1");
        String leaveId = leaveId("年假 11test");
        TaskImpl task = task(todo("leader"), leaveId);
        String processId = task.getExecutionId();
        // This process presets no handler for 驳回: the call saves at once and says so.
        assertEquals("noDelegate", call("/LeaveAction!getAutoDelegateArea.action", "leaveId", leaveId, "taskId", task.getId(),
                "outcome", "驳回", "sign", "请改日期"));
        // The rejection took effect at once: the request is back at 填写请假单.
        assertEquals("填写请假单", task(todo("admin"), leaveId).getName());

        String chart = call("/LeaveAction!getFlowChart.action", "processId", processId);
        assertTrue(chart.startsWith("{flowChart:\"<?xml"));
        // `ended` lists the finished tasks in order with their outcomes. `active` lists the
        // current task, whose outcome is not set yet and is written as `null`.
        assertTrue(chart.contains("ended:[{type:'task',name:'填写请假单',outcome:'提交'},{type:'task',name:'审批',outcome:'驳回'}]"));
        assertTrue(chart.contains("active:[{type:'task',name:'填写请假单',outcome:'null'}]"));

        call("/LeaveAction!getProcessInstanceInfo.action", "processId", processId);
        assertEquals("/sys/leave/flowInfo.jsp", response.getForwardedUrl());
        List<?> rows = (List<?>) request.getAttribute("list");
        // There are three history rows: submit, approval and the open second fill-in. Row 1 pairs
        // the approval's history task with its comment.
        assertEquals(3, rows.size());
        Object[] approval = (Object[]) rows.get(1);
        assertEquals("驳回", ((HistoryTaskInstanceImpl) approval[0]).getHistoryTask().getOutcome());
        assertEquals("请改日期", ((HistoryCommentImpl) approval[1]).getMessage());
        // `userMap` resolves the ids in the history to user names.
        assertEquals("李主管", ((Map<?, ?>) request.getAttribute("userMap")).get(LEADER_ID));
    }

    @Test
    public void extensionPointsHandlersListenersAndCountersign() throws Exception {
        jdbc.update("INSERT IGNORE INTO SYS_USER (USER_ID, ORG_ID, LOGIN_NAME, USER_PWD, NAME, IS_ACTIVE, IS_DELETE) VALUES"
                + " (?, '402881852b9e2de1012b9e2e217b0001', 'voter11', '3721173af8546292b6be3e387cb4c92a', '会签人', 'Y', '0')", VOTER_ID);
        // The voter joins the approver role, so the role has two members to mail and two
        // countersign votes.
        jdbc.update("INSERT IGNORE INTO SYS_ROLE_SYS_USER (ROLE_ID, USER_ID) VALUES (?, ?)", APPROVER_ROLE, VOTER_ID);
        String pdId = deploy("leave-extended.jpdl.xml");
        call("/LeaveAction!save.action", "cause", "婚假 11test", "startTime", "2026-06-01", "endTime", "2026-06-10");
        String leaveId = leaveId("婚假 11test");
        // CandidateHandler offered the first task to the applicant.
        TaskImpl task = task(todo("admin"), leaveId);
        assertEquals("填写请假单", task.getName());
        // AutoDelegateListener preset the handlers of 提交: the user and the role to choose from.
        String area = call("/LeaveAction!getAutoDelegateArea.action", "taskId", task.getId(), "outcome", "提交");
        assertTrue(area.contains("name='users' id='" + LEADER_ID + "'") && area.contains("李主管")
                && area.contains("name='groups' id='" + APPROVER_ROLE + "'") && area.contains("请假审批"));
        // Only the leader is chosen as handler from the offered users.
        call("/LeaveAction!save.action", "leaveId", leaveId, "taskId", task.getId(), "outcome", "提交", "users", LEADER_ID);
        // MailListener wrote to each member of the role.
        assertEquals(2, (int) jdbc.queryForObject("SELECT COUNT(*) FROM SYS_INNER_MAIL WHERE MAIL_TITLE='请假单待审批' AND RECEIVER IN (?, ?)",
                Integer.class, LEADER_ID, VOTER_ID));

        // Sent back (NoticeListener on the way) and submitted again.
        task = task(todo("leader"), leaveId);
        assertEquals("部门审批", task.getName());
        call("/LeaveAction!save.action", "leaveId", leaveId, "taskId", task.getId(), "outcome", "驳回");
        task = task(todo("admin"), leaveId);
        call("/LeaveAction!save.action", "leaveId", leaveId, "taskId", task.getId(), "outcome", "提交", "users", LEADER_ID);
        task = task(todo("leader"), leaveId);
        call("/LeaveAction!save.action", "leaveId", leaveId, "taskId", task.getId(), "outcome", "同意");

        // Countersign: one vote each for leader and voter11; only 同意/不同意 are votes.
        task = task(todo("leader"), leaveId);
        assertEquals("会签", task.getName());
        call("/LeaveAction!edit.action", "leaveId", leaveId, "taskId", task.getId());
        assertTrue(request.getAttribute("buttons").toString().contains("jbpmOutcome(\"不同意\")"));
        call("/LeaveAction!save.action", "leaveId", leaveId, "taskId", task.getId(), "outcome", "驳回");
        // 驳回 is not a vote at the countersign step, so saving with it forwards to the error page.
        assertEquals("/error.jsp", response.getForwardedUrl());
        call("/LeaveAction!save.action", "leaveId", leaveId, "taskId", task.getId(), "outcome", "同意", "sign", "同意");
        // Once the leader has voted, his countersign task is gone; the voter's task is still open.
        assertNull(task(todo("leader"), leaveId));
        task = task(todo("voter11"), leaveId);
        assertEquals("会签", task.getName());
        call("/LeaveAction!save.action", "leaveId", leaveId, "taskId", task.getId(), "outcome", "同意");
        // The second vote ends the process in the activity 结束.
        assertEquals("结束", jdbc.queryForObject("SELECT ENDACTIVITY_ FROM WF_HIST_PROCINST WHERE PDID_=?", String.class, pdId));

        call("/LeaveAction!getProcessInstanceInfo.action", "processId", task.getExecutionId());
        Map<?, ?> sub = (Map<?, ?>) request.getAttribute("subMap");
        assertEquals(1, sub.size());
        // `subMap` holds one entry with two rows, matching the two countersign votes.
        assertEquals(2, ((List<?>) sub.values().iterator().next()).size());
    }

    @Test
    public void bizAssocQueriesFilter() throws Exception {
        String pdId = deploy("leave.jpdl.xml");
        call("/LeaveAction!save.action", "cause", "草稿 11test", "startTime", "2026-07-01", "endTime", "2026-07-02");
        // The first request stays at the applicant's task; the second is submitted to the
        // approver.
        call("/LeaveAction!save.action", "cause", "已提交 11test", "startTime", "2026-08-01", "endTime", "2026-08-02", "complete", "1");
        String draft = leaveId("草稿 11test"), sent = leaveId("已提交 11test");
        String draftPid = jdbc.queryForObject("SELECT PROCESS_INSTANCE_ID FROM BIZ_ASSOC WHERE BIZ_OBJECT_ID=?", String.class, draft);
        // `ours` limits the business objects to this test's requests, with `biz` naming the
        // business object in the clause.
        String leave = TestLeave.class.getName(), ours = "biz.cause like '%11test%'";

        // To-do: assigned to or offered to the user (directly or through a group), and further filters.
        assertEquals(1, jbpmExtendSvc.createBizAssocByTaskQuery(leave).candidate(ADMIN_ID).assignee(ADMIN_ID).bizWhereClause(ours).count());
        BizAssocByTaskQuery byTask = jbpmExtendSvc.createBizAssocByTaskQuery(leave).candidate(LEADER_ID).bizWhereClause(ours);
        assertEquals(1, byTask.count());
        assertEquals(sent, ((TestLeave) ((Object[]) byTask.page(0, 5).list().get(0))[0]).getLeaveId());
        // An activity name narrows the candidate's tasks: the sent request waits at 审批, not at
        // 填写请假单.
        assertEquals(1, jbpmExtendSvc.createBizAssocByTaskQuery(leave).candidate(LEADER_ID).activityName("审批").bizWhereClause(ours).count());
        assertEquals(0, jbpmExtendSvc.createBizAssocByTaskQuery(leave).candidate(LEADER_ID).activityNames(new String[] {"填写请假单"})
                .bizWhereClause(ours).count());
        // Both requests' current tasks count as unassigned within this definition.
        assertEquals(2, jbpmExtendSvc.createBizAssocByTaskQuery(leave).unassigned().processDefinitionId(pdId).count());
        // A where clause may take parameters; the draft starts 2026-07-01, before 2026-07-15.
        assertEquals(1, jbpmExtendSvc.createBizAssocByTaskQuery(leave).processInstanceId(draftPid).bizWhereClause("biz.startTime < ?", "2026-07-15").count());
        assertEquals(0, jbpmExtendSvc.createBizAssocByTaskQuery(leave).processInstanceId(draftPid).suspended().count());

        // Took part in: admin finished the first task of the submitted one only.
        assertEquals(1, jbpmExtendSvc.createBizAssocByParticipantQuery(leave, ADMIN_ID).processDefinitionId(pdId).count());
        assertEquals(0, jbpmExtendSvc.createBizAssocByParticipantQuery(leave, ADMIN_ID).bussnessId(draft).count());
        // Without a user, the participant query finds both requests by the definition key.
        assertEquals(2, jbpmExtendSvc.createBizAssocByParticipantQuery(leave).processDefinitionKey("请假流程").bizWhereClause(ours).count());

        // By history instance, and the associations themselves.
        assertEquals(2, jbpmExtendSvc.createBizAssocByHisQuery(leave).processDefinitionId(pdId).state("active").count());
        // Both process instances are still active; neither has ended.
        assertEquals(0, jbpmExtendSvc.createBizAssocByHisQuery(leave).processDefinitionId(pdId).ended().count());
        assertEquals(1, jbpmExtendSvc.createBizAssocByHisQuery(leave).bussnessId(sent).list().size());
        // Listed by class name alone, the business objects come loaded too.
        sessionFactory.getCurrentSession().clear();
        for (BizAssoc listed : jbpmExtendSvc.createBizAssocQuery().className(leave).initBiz().list()) {
            assertTrue(Hibernate.isInitialized(listed.getBizObject()));
        }
        // `uniqueResult` expects a single link for the class and business id.
        BizAssoc assoc = jbpmExtendSvc.createBizAssocQuery().className(leave).bizId(draft).initBiz().uniqueResult();
        assertEquals(draftPid, assoc.getProcessInstanceId());
        assertEquals("草稿 11test", ((TestLeave) assoc.getBizObject()).getCause());
        // The definition links exactly the two requests of this test.
        assertEquals(2, jbpmExtendSvc.createBizAssocQuery().processDefinitionId(pdId).count());
    }
}
