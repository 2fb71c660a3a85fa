/*
 * Drives the progress, time-point and deadline actions through `call` and checks both the
 * forwarded views and the rows left in the database. The `@Before` step gives one case type and
 * one custom progress type an empty set of time points. It also clears the progress steps,
 * deadlines and the test document of the shared `CASE`, so each test starts from the same state.
 * `timePoint` creates a standard time point through the save action and reads back its id by group
 * and title. Later calls pass that id to update or delete the point.
 */
package com.melvavio.lawtone.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;

import com.melvavio.lawtone.pojo.LawBaseProgress;
import com.melvavio.lawtone.pojo.LawProgress;
import com.melvavio.lawtone.pojo.LawTiming;

/**
 * The progress schedule of a case and the standard time points it is imported from, custom
 * progress types, the time limits master data and the deadlines of a case.
 */
public class LawProgressActionTest extends CaseWorkTestBase<LawProgressAction> {

    /**
     * `CASE_TYPE` and `EXTENDS_TYPE` both serve as `BASE_TYPE_GROUP` values: one is a dictionary
     * entry, the other a custom progress type. `DOC` is a document later tied to a progress step.
     */
    private static final String CASE_TYPE = "09000000000000000000000000000031";
    private static final String EXTENDS_TYPE = "09000000000000000000000000000032";
    private static final String DOC = "09000000000000000000000000000033";

    /**
     * Runs before every test. It leaves both groups without time points and the case without steps
     * or deadlines, so the counts asserted below start from zero.
     */
    @Before
    public void typesWithoutTimePoints() {
        // `INSERT IGNORE` keeps an entry that an earlier run already made, so repeated runs
        // neither fail nor duplicate the dictionary row or the custom type.
        jdbc.update("INSERT IGNORE INTO SYS_DICT (DICT_ID, FUN_ID, NAME, VALUE, SEQ_NO) VALUES (?, '09000000000000000000000000000030', '合同纠纷09', '合同纠纷09', 1)", CASE_TYPE);
        jdbc.update("INSERT IGNORE INTO LAW_EXTENDS_PROGRESS_TYPE (EXTENDS_TYPE_ID, NAME) VALUES (?, '09仲裁流程')", EXTENDS_TYPE);
        // Only the time points of these two groups are removed; other groups keep theirs.
        jdbc.update("DELETE FROM LAW_BASE_PROGRESS WHERE BASE_TYPE_GROUP IN (?, ?)", CASE_TYPE, EXTENDS_TYPE);
        jdbc.update("DELETE FROM LAW_CASE_DOC WHERE DOC_ID=?", DOC);
        jdbc.update("DELETE FROM LAW_PROGRESS WHERE CASE_ID=?", CASE);
        jdbc.update("DELETE FROM LAW_TIMING WHERE CASE_ID=?", CASE);
    }

    /**
     * An empty `baseProgressId` makes the save create a new point. `required` is the title plus a
     * fixed suffix, and `timing` names another point by its title, or is empty when there is none.
     */
    private String timePoint(String group, String title, String start, String end, String timing) throws Exception {
        call("/LawBaseProgressAction!save.action", "baseProgressId", "", "baseTypeGroup", group, "title", title,
                "required", title + "要求", "startTime", start, "endTime", end, "timing", timing);
        // `queryForObject` needs exactly one match, so titles must be unique within a group. A
        // second point with the same title makes this lookup throw.
        return jdbc.queryForObject("SELECT BASE_PROGRESS_ID FROM LAW_BASE_PROGRESS WHERE BASE_TYPE_GROUP=? AND TITLE=?", String.class, group, title);
    }

    @Test
    public void standardTimePointsTreeListViewSaveDeleteReset() throws Exception {
        // `toBaseTree` only forwards to the tree page. The following calls fetch the tree nodes,
        // which come back as script-style text with `id:` and `text:` keys.
        call("/LawBaseProgressAction!toBaseTree.action");
        assertEquals("/lawtone/baseprogress/tree.jsp", response.getForwardedUrl());
        assertTrue(call("/LawBaseProgressAction!getBaseTree.action").contains("id:'baseType'"));
        assertTrue(call("/LawBaseProgressAction!getBaseTree.action", "node", "baseType").contains("text:'诉讼'"));
        // The `extendsType` node lists the custom progress types, including the one inserted
        // before the test.
        assertTrue(call("/LawBaseProgressAction!getBaseTree.action", "node", "extendsType").contains("text:'09仲裁流程'"));

        timePoint(CASE_TYPE, "立案", "0", "7", "");
        // The timing argument refers to the first point by its title, `立案`.
        String second = timePoint(CASE_TYPE, "开庭", "10", "1", "立案");
        call("/LawBaseProgressAction!getBaseItemList.action", "baseTypeGroup", CASE_TYPE);
        // Both lists hold the group's two points: `list` for the rows and `timingList` for the
        // choices a point can be timed from.
        assertEquals(2, ((List) request.getAttribute("list")).size());
        assertEquals(2, ((List) request.getAttribute("timingList")).size());
        // Passing the existing id updates that point instead of adding a third one. Its start
        // moves from 10 to 15 and its requirement text changes.
        call("/LawBaseProgressAction!save.action", "baseProgressId", second, "baseTypeGroup", CASE_TYPE, "title", "开庭",
                "required", "按时出庭", "startTime", "15", "endTime", "1", "timing", "立案");
        assertTrue(call("/LawBaseProgressAction!getBaseProgress.action", "baseProgressId", second).contains("\"required\":\"按时出庭\""));

        call("/LawBaseProgressAction!delete.action", "baseProgressId", second);
        // A single delete removes only the given point; the first one stays, so the count is 1.
        assertEquals(1, (int) jdbc.queryForObject("SELECT COUNT(*) FROM LAW_BASE_PROGRESS WHERE BASE_TYPE_GROUP=?", Integer.class, CASE_TYPE));
        timePoint(CASE_TYPE, "结案", "0", "1", "");
        // After a third point is added, `deleteAll` empties the whole group in one call and takes
        // the count from 2 to 0.
        call("/LawBaseProgressAction!deleteAll.action", "baseTypeGroup", CASE_TYPE);
        assertEquals(0, (int) jdbc.queryForObject("SELECT COUNT(*) FROM LAW_BASE_PROGRESS WHERE BASE_TYPE_GROUP=?", Integer.class, CASE_TYPE));
    }

    @Test
    public void customProgressTypesListEditSavePickDelete() throws Exception {
        // An empty `extendsTypeId` creates a type; its id is read back by the unique name.
        call("/LawExtendsProgressTypeAction!save.action", "extendsTypeId", "", "name", "09行政复议流程");
        String id = jdbc.queryForObject("SELECT EXTENDS_TYPE_ID FROM LAW_EXTENDS_PROGRESS_TYPE WHERE NAME='09行政复议流程'", String.class);
        call("/LawExtendsProgressTypeAction!list.action", "pageSize", "1000");
        assertEquals("/lawtone/extendsprogresstype/list.jsp", response.getForwardedUrl());
        // `pageSize` 1000 puts every type on one page. At least two are listed: the one from the
        // `@Before` step and the one just created.
        assertTrue(((List) request.getAttribute("list")).size() >= 2);
        // Saving with the id renames the existing type; `edit` then answers it as JSON.
        call("/LawExtendsProgressTypeAction!save.action", "extendsTypeId", id, "name", "09复议流程");
        assertTrue(call("/LawExtendsProgressTypeAction!edit.action", "extendsTypeId", id).contains("\"name\":\"09复议流程\""));
        call("/LawExtendsProgressTypeAction!getExtendsTypeSelect.action");
        // `selMap` maps each type id to its name, as used by a selection list.
        assertEquals("09复议流程", ((Map) request.getAttribute("selMap")).get(id));
        call("/LawExtendsProgressTypeAction!delete.action", "extendsTypeId", id);
        assertEquals(0, (int) jdbc.queryForObject("SELECT COUNT(*) FROM LAW_EXTENDS_PROGRESS_TYPE WHERE EXTENDS_TYPE_ID=?", Integer.class, id));
    }

    @Test
    public void progressScheduleImportsTimePointsAndKeepsItsSteps() throws Exception {
        // There is one time point per group. An import copies the points of a group into the
        // case's steps.
        timePoint(CASE_TYPE, "立案", "0", "7", "");
        timePoint(EXTENDS_TYPE, "申请仲裁", "2", "3", "");
        // `leadType` chooses the source: `caseBaseType` imports from the case's own type group,
        // `caseExtendsType` from the custom type named by `extendsTypeId`.
        call("/LawProgressAction!leadTo.action", "leadType", "caseBaseType", "caseId", CASE);
        call("/LawProgressAction!getProcessList.action", "caseId", CASE);
        assertEquals("/lawtone/progress/list.jsp", response.getForwardedUrl());
        List<LawProgress> list = (List<LawProgress>) request.getAttribute("list");
        assertEquals("立案", list.get(0).getTitle());
        // Both expected date pairs fit one base date of 2026-01-10. The start lies start-days
        // after it, and the end lies end-days after that start. So 0 and 7 give 01-10 to 01-17,
        // and 2 and 3 give 01-12 to 01-15.
        assertEquals("2026-01-17", list.get(0).getEndTime());
        // A step that holds a document is replaced by the next import, and deleted; the document stays.
        jdbc.update("INSERT IGNORE INTO LAW_CASE_DOC (DOC_ID, NAME, CASE_ID, PROGRESS_ID) VALUES (?, '09步骤文档', ?, ?)", DOC, CASE, list.get(0).getProgressId());

        call("/LawProgressAction!leadTo.action", "leadType", "caseExtendsType", "caseId", CASE, "extendsTypeId", EXTENDS_TYPE);
        // `queryForMap` demands exactly one row. The second import therefore left only its own
        // step, and the step that held the document is gone.
        Map<String, Object> step = jdbc.queryForMap("SELECT * FROM LAW_PROGRESS WHERE CASE_ID=?", CASE);
        assertEquals("2026-01-12", step.get("START_TIME"));
        assertEquals("2026-01-15", step.get("END_TIME"));

        // An empty `progressId` adds a hand-made step next to the imported one. The dates are
        // given as plain `yyyy-MM-dd` text.
        call("/LawProgressAction!save.action", "caseId", CASE, "progressId", "", "title", "调解", "content", "组织调解",
                "startTime", "2026-02-01", "endTime", "2026-02-05");
        String id = jdbc.queryForObject("SELECT PROGRESS_ID FROM LAW_PROGRESS WHERE TITLE='调解' AND CASE_ID=?", String.class, CASE);
        // Saving again with the step's id updates its content and end date instead of adding a
        // step.
        call("/LawProgressAction!save.action", "caseId", CASE, "progressId", id, "title", "调解", "content", "再次调解",
                "startTime", "2026-02-01", "endTime", "2026-02-09");
        assertTrue(call("/LawProgressAction!getBaseProgress.action", "progressId", id).contains("\"content\":\"再次调解\""));
        jdbc.update("UPDATE LAW_CASE_DOC SET PROGRESS_ID=? WHERE DOC_ID=?", id, DOC);
        // The document is moved onto the hand-made step before it is deleted. This checks that
        // deleting a step keeps its documents.
        call("/LawProgressAction!delete.action", "progressId", id);
        assertEquals(1, (int) jdbc.queryForObject("SELECT COUNT(*) FROM LAW_PROGRESS WHERE CASE_ID=?", Integer.class, CASE));
        // The count falls from 2 to 1, and the document can still be viewed after its step was
        // deleted.
        assertTrue(call("/LawCaseDocAction!view.action", "docId", DOC).contains("\"name\":\"09步骤文档\""));
    }

    @Test
    public void timeLimitsListEditSaveDelete() throws Exception {
        // An empty `timingId` creates the time limit; its id is read back by the unique title.
        call("/LawProcessTimingAction!save.action", "timingId", "", "timeTitle", "09上诉期限", "type", "民事诉讼");
        String id = jdbc.queryForObject("SELECT TIMING_ID FROM LAW_PROCESS_TIMING WHERE TIME_TITLE='09上诉期限'", String.class);
        call("/LawProcessTimingAction!list.action");
        assertEquals("/lawtone/processtiming/list.jsp", response.getForwardedUrl());
        // This save sends only the id and a new title, with no `type`.
        call("/LawProcessTimingAction!save.action", "timingId", id, "timeTitle", "09上诉期限十五日");
        call("/LawProcessTimingAction!edit.action", "timingId", id);
        assertEquals("/lawtone/processtiming/edit.jsp", response.getForwardedUrl());
        // The type saved at creation is still there, so an update keeps the fields the request
        // leaves out.
        assertEquals("民事诉讼", jdbc.queryForObject("SELECT TYPE FROM LAW_PROCESS_TIMING WHERE TIMING_ID=?", String.class, id));
        call("/LawProcessTimingAction!delete.action", "timingId", id);
        assertEquals(0, (int) jdbc.queryForObject("SELECT COUNT(*) FROM LAW_PROCESS_TIMING WHERE TIMING_ID=?", Integer.class, id));
    }

    @Test
    public void deadlinesOfACaseAreListedSavedAndDeleted() throws Exception {
        // Two deadlines go in one request: each field name repeats, and the values pair up by
        // position. `beforeType` gives the unit of `beforeTime`.
        call("/LawTimingAction!save.action", "caseId", CASE, "timingId", "", "type", "开庭时间", "timPoint", "2026-03-01 09:00",
                "beforeTime", "2", "beforeType", "天", "timingId", "", "type", "举证期限", "timPoint", "2026-02-20 17:00",
                "beforeTime", "3", "beforeType", "小时");
        // The listing is limited to deadlines between `startTime` and `endTime`; both test
        // deadlines fall inside February and March.
        call("/LawTimingAction!list.action", "caseId", CASE, "startTime", "2026-02-01", "endTime", "2026-03-31");
        assertEquals("/lawtone/timing/list.jsp", response.getForwardedUrl());
        List<LawTiming> list = (List<LawTiming>) request.getAttribute("list");
        assertEquals(2, list.size());
        Map<String, Object> hearing = jdbc.queryForMap("SELECT * FROM LAW_TIMING WHERE CASE_ID=? AND TYPE='开庭时间'", CASE);
        // `MINUTE_NUM` is the warning lead in minutes: 2 days × 24 hours × 60 minutes = 2880.
        assertEquals(2880f, ((Number) hearing.get("MINUTE_NUM")).floatValue(), 0);
        // `DETAIL` is built from the case title, the deadline type and the time point.
        assertEquals("张三诉李四合同纠纷开庭时间为：2026-03-01 09:00", hearing.get("DETAIL"));
        // A lawyer who is not on the case deletes and adds nothing.
        login("wangls", "123456");
        call("/LawTimingAction!delete.action", "timingId", (String) hearing.get("TIMING_ID"));
        call("/LawTimingAction!save.action", "caseId", CASE, "timingId", "", "type", "上诉期限", "timPoint", "2026-04-01 09:00",
                "beforeTime", "1", "beforeType", "天");
        // The deadlines are listed in time order: 02-20 comes before 03-01. Both are still there,
        // and the other lawyer's 上诉期限 was not added.
        assertEquals("举证期限,开庭时间", jdbc.queryForObject("SELECT GROUP_CONCAT(TYPE ORDER BY TIM_POINT) FROM LAW_TIMING WHERE CASE_ID=?", String.class, CASE));
        login("lawyer09", "123456");
        call("/LawTimingAction!delete.action", "timingId", (String) hearing.get("TIMING_ID"));
        // Back as `lawyer09`, the same delete of the hearing deadline succeeds and one deadline
        // remains.
        assertEquals(1, (int) jdbc.queryForObject("SELECT COUNT(*) FROM LAW_TIMING WHERE CASE_ID=?", Integer.class, CASE));
    }
}
