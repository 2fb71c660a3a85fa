/*
 * Files minutes for a seeded meeting as the clerk and checks how the save links them: to the
 * meeting by id, to the filer by the clerk's user id, and to an uploaded file under the
 * meetingRecord folder. The list is then searched by filer name and date. One name that matches
 * and one that does not are both tried before viewing, a partial update and deletion.
 */
package com.melvavio.lawtone.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;

import com.melvavio.lawtone.pojo.LawMeetingRecord;

/** Minutes of a meeting, listed for the one who filed them and found by the filer's name. */
public class LawMeetingRecordActionTest extends OfficeTestBase<LawMeetingRecordAction> {

    /**
     * The meeting that the minutes belong to; the setup inserts it with the clerk as recorder.
     */
    private static final String MEETING_ID = "10000000000000000000000000000903";

    @Before
    public void data() {
        // MEETING_REMARKS = 'T10' marks the rows that this test writes.
        jdbc.update("DELETE FROM LAW_MEETING_RECORD WHERE MEETING_REMARKS = 'T10'");
        // INSERT IGNORE leaves an existing row with this id in place, so reruns keep using the
        // same meeting.
        jdbc.update("INSERT IGNORE INTO LAW_MEETING (MEETING_ID, MEETING_TITLE, START_DATE, RECORD_PERSON_ID) VALUES (?, '十号年会', '2026-12-20', ?)",
                MEETING_ID, CLERK_ID);
    }

    @Test
    public void minutesAreLinkedToAMeetingFoundByTheirFilerViewedEditedAndDeleted() throws Exception {
        loginClerk();
        assertEquals("行政专员", valueAfter("model.meetingRecordPerson", "/LawMeetingRecordAction!edit.action"));
        assertEquals("/lawtone/meetingrecord/edit.jsp", response.getForwardedUrl());
        saveWithFile("/LawMeetingRecordAction!save.action", "纪要.docx", "meetingRecordId", "", "meetingId", MEETING_ID,
                "meetingResult", "通过年度计划", "meetingRemarks", "T10", "meetingRecordPerson", "行政专员", "meetingRecordDate", "2026-12-20 11:00:00");
        Map<String, Object> row = jdbc.queryForMap("SELECT * FROM LAW_MEETING_RECORD WHERE MEETING_REMARKS = 'T10'");
        String id = (String) row.get("MEETING_RECORD_ID");
        assertEquals(MEETING_ID, row.get("MEETING_ID"));
        // The filer is sent only by name, and the save stores the clerk's id.
        assertEquals(CLERK_ID, row.get("MEETING_RECORD_PERSON_ID"));
        assertTrue(jdbc.queryForObject("SELECT FILE_URL FROM SYS_FILE WHERE OWNER_ID = ?", String.class, id).startsWith("/upload/file/meetingRecord/"));

        // The filer's name is searched through the property spelled meetingRecrodPerson.
        call("/LawMeetingRecordAction!list.action", "meetingRecordPerson", query("专员"), "startTime", "2026-12-20");
        assertEquals("/lawtone/meetingrecord/list.jsp", response.getForwardedUrl());
        List<LawMeetingRecord> list = (List<LawMeetingRecord>) request.getAttribute("list");
        // Each listed record joins its meeting, so the title is read through getLawMeeting.
        assertTrue(list.stream().anyMatch(r -> id.equals(r.getMeetingRecordId()) && "十号年会".equals(r.getLawMeeting().getMeetingTitle())));
        call("/LawMeetingRecordAction!list.action", "meetingRecordPerson", query("管理员"));
        // 管理员 does not match the filer 行政专员, so nothing is listed.
        assertTrue(((List<LawMeetingRecord>) request.getAttribute("list")).isEmpty());

        assertEquals("十号年会", valueAfter("model.lawMeeting.meetingTitle", "/LawMeetingRecordAction!view.action", "meetingRecordId", id));
        assertEquals(1, ((List) request.getAttribute("fileList")).size());
        // The update sends meetingId along with the new result, and only the result is checked
        // afterwards.
        call("/LawMeetingRecordAction!save.action", "meetingRecordId", id, "meetingId", MEETING_ID, "meetingResult", "修订后通过");
        assertEquals("修订后通过", jdbc.queryForObject("SELECT MEETING_RESULT FROM LAW_MEETING_RECORD WHERE MEETING_RECORD_ID = ?", String.class, id));

        call("/LawMeetingRecordAction!delete.action", "meetingRecordId", id);
        assertEquals(0, jdbc.queryForObject("SELECT COUNT(*) FROM LAW_MEETING_RECORD WHERE MEETING_REMARKS = 'T10'", Integer.class).intValue());
    }
}
