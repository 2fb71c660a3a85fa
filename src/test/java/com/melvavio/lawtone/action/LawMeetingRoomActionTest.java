/*
 * Adds a meeting room as admin, finds it by number, views it, renumbers it and deletes it,
 * checking each step against LAW_MEETING_ROOM.
 */
package com.melvavio.lawtone.action;

import static org.junit.Assert.assertEquals;

import java.util.List;

import org.junit.Before;
import org.junit.Test;

import com.melvavio.lawtone.pojo.LawMeetingRoom;

/** Meeting rooms. */
public class LawMeetingRoomActionTest extends OfficeTestBase<LawMeetingRoomAction> {

    @Before
    public void clean() {
        // Both the first number and the one the room is changed to are cleared, since a failed run
        // may leave behind either one.
        jdbc.update("DELETE FROM LAW_MEETING_ROOM WHERE NUM IN ('T10-A', 'T10-B')");
    }

    @Test
    public void aRoomIsAddedFoundByNumberViewedEditedAndDeleted() throws Exception {
        login("admin", "admin");
        call("/LawMeetingRoomAction!edit.action");
        assertEquals("/lawtone/meetingroom/edit.jsp", response.getForwardedUrl());
        call("/LawMeetingRoomAction!save.action", "meetingRoomId", "", "name", "第一会议室", "num", "T10-A");
        String id = jdbc.queryForObject("SELECT MEETING_ROOM_ID FROM LAW_MEETING_ROOM WHERE NUM = 'T10-A'", String.class);

        call("/LawMeetingRoomAction!list.action", "num", "T10-A");
        assertEquals("/lawtone/meetingroom/list.jsp", response.getForwardedUrl());
        assertEquals("第一会议室", ((List<LawMeetingRoom>) request.getAttribute("list")).get(0).getName());
        assertEquals("T10-A", valueAfter("model.num", "/LawMeetingRoomAction!view.action", "meetingRoomId", id));
        assertEquals("/lawtone/meetingroom/view.jsp", response.getForwardedUrl());

        // Only num is sent; the next assertion shows that the name from the first save is kept.
        call("/LawMeetingRoomAction!save.action", "meetingRoomId", id, "num", "T10-B");
        assertEquals("第一会议室", jdbc.queryForObject("SELECT NAME FROM LAW_MEETING_ROOM WHERE NUM = 'T10-B'", String.class));
        call("/LawMeetingRoomAction!delete.action", "meetingRoomId", id);
        // Counting both numbers proves the row is gone, whichever number it held.
        assertEquals(0, jdbc.queryForObject("SELECT COUNT(*) FROM LAW_MEETING_ROOM WHERE NUM IN ('T10-A', 'T10-B')", Integer.class).intValue());
    }
}
