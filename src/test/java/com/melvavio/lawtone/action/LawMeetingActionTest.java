/*
 * Books a room for a meeting as admin, then follows the meeting from the clerk's side as a
 * participant. The save resolves names and the room: the room's name becomes the place and the
 * recorder's name becomes a user id, which the row read straight from LAW_MEETING shows. The clerk
 * then finds the meeting in the list and in the picker and views it with its file. The clerk also
 * saves it again without the room box and deletes it along with its file rows.
 */
package com.melvavio.lawtone.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;

import com.melvavio.lawtone.pojo.LawMeeting;
import com.melvavio.lawtone.pojo.LawMeetingRoom;

/** Meetings: booking a room, seen by the recorder and the participants, and the meeting picker. */
public class LawMeetingActionTest extends OfficeTestBase<LawMeetingAction> {

    /**
     * The room that the test books; the setup inserts it if it is not already present.
     */
    private static final String ROOM_ID = "10000000000000000000000000000902";

    @Before
    public void data() {
        jdbc.update("DELETE FROM LAW_MEETING WHERE HOST_PERSON = 'T10'");
        // INSERT IGNORE keeps the room row across runs without failing on the repeated key.
        jdbc.update("INSERT IGNORE INTO LAW_MEETING_ROOM (MEETING_ROOM_ID, NAME, NUM) VALUES (?, '十号会议室', 'M10')", ROOM_ID);
    }

    @Test
    public void aMeetingBooksARoomAndIsListedForItsParticipantsPickedViewedEditedAndDeleted() throws Exception {
        login("admin", "admin");
        call("/LawMeetingAction!edit.action");
        assertEquals("/lawtone/meeting/edit.jsp", response.getForwardedUrl());
        List<LawMeetingRoom> rooms = (List<LawMeetingRoom>) request.getAttribute("rooms");
        // The edit form offers the rooms to pick from, and the test room is among them.
        assertTrue(rooms.stream().anyMatch(r -> ROOM_ID.equals(r.getMeetingRoomId())));

        // mr=1 ticks the room box while meetingPlace is sent empty, so the stored place comes from
        // the room. joinPersonId makes the clerk a participant.
        saveWithFile("/LawMeetingAction!save.action", "议程.docx", "meetingId", "", "meetingTitle", "十二月所务会", "meetingType", "所务会",
                "mr", "1", "meetingRoomId", ROOM_ID, "meetingPlace", "", "hostPerson", "T10", "startDate", "2026-12-15",
                "recordPerson", "管理员", "joinPersonId", CLERK_ID);
        Map<String, Object> row = jdbc.queryForMap("SELECT * FROM LAW_MEETING WHERE HOST_PERSON = 'T10'");
        String id = (String) row.get("MEETING_ID");
        assertEquals(ROOM_ID, row.get("MEETING_ROOM_ID"));
        assertEquals("十号会议室", row.get("MEETING_PLACE"));
        // The recorder is sent only as the name 管理员 and is stored as ADMIN_ID.
        assertEquals(ADMIN_ID, row.get("RECORD_PERSON_ID"));

        loginClerk();
        // The clerk did not create the meeting but still sees it as a participant.
        call("/LawMeetingAction!list.action", "hostPerson", "T10");
        assertEquals("/lawtone/meeting/list.jsp", response.getForwardedUrl());
        assertEquals(id, ((List<LawMeeting>) request.getAttribute("list")).get(0).getMeetingId());
        call("/LawMeetingAction!meetingSelect.action", "hostPerson", "T10");
        assertEquals("/lawtone/meeting/meetingSelect.jsp", response.getForwardedUrl());
        assertEquals(1, ((List<LawMeeting>) request.getAttribute("list")).size());
        assertEquals("十号会议室", valueAfter("model.lawMeetingRoom.name", "/LawMeetingAction!view.action", "meetingId", id));
        assertEquals(1, ((List) request.getAttribute("fileList")).size());

        // Saved without the room box ticked, the meeting gives the room back and keeps the place typed.
        call("/LawMeetingAction!save.action", "meetingId", id, "meetingRoomId", ROOM_ID, "meetingPlace", "所外茶室");
        row = jdbc.queryForMap("SELECT * FROM LAW_MEETING WHERE MEETING_ID = ?", id);
        // queryForMap returns SQL NULL as Java null, so the room link has been cleared.
        assertEquals(null, row.get("MEETING_ROOM_ID"));
        assertEquals("所外茶室", row.get("MEETING_PLACE"));

        call("/LawMeetingAction!delete.action", "meetingId", id);
        assertEquals(0, jdbc.queryForObject("SELECT COUNT(*) FROM LAW_MEETING WHERE HOST_PERSON = 'T10'", Integer.class).intValue());
        assertEquals(0, jdbc.queryForObject("SELECT COUNT(*) FROM SYS_FILE WHERE OWNER_ID = ?", Integer.class, id).intValue());
    }
}
