/*
 * Walks one calendar event through SchedulerAction as lawyer6: create it, find it by month, update
 * it, view it and delete it. LAWYER's earlier events are removed first, so the month queries see
 * only this test's data.
 */
package com.melvavio.sys.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.text.SimpleDateFormat;

import org.junit.Test;

/** Calendar: the page, a new event gets its id back, the month's events, update, view, delete. */
public class SchedulerActionTest extends OfficeTestBase<SchedulerAction> {

    @Test
    public void anEventIsAddedShownUpdatedAndDeleted() throws Exception {
        jdbc.update("DELETE FROM SYS_SCHEDULER WHERE USER_ID=?", LAWYER);
        login("lawyer6", "123456");
        call("/SchedulerAction!toScheduler.action");
        assertEquals("/sys/scheduler/scheduler.jsp", response.getForwardedUrl());

        // A schedulerId of temp_id marks a new event. The answer is the 32-character id the server
        // assigned.
        String id = call("/SchedulerAction!addOrUpdateScheduler.action", "schedulerId", "temp_id", "text", "开庭",
                "details", "海淀法院", "startTime", "2026-03-10 09:00:00", "endTime", "2026-03-10 11:00:00");
        assertEquals(32, id.length());
        // findAllScheduler takes a millisecond timestamp inside the wanted month. Mid-March finds
        // the event dated 10 March; mid-June does not.
        String time = String.valueOf(new SimpleDateFormat("yyyy-MM-dd").parse("2026-03-15").getTime());
        String xml = call("/SchedulerAction!findAllScheduler.action", "time", time);
        assertTrue(xml.contains("<event id=\"" + id + "\"><start_date><![CDATA[2026-03-10 09:00:00]]>"));
        assertFalse(call("/SchedulerAction!findAllScheduler.action", "time",
                String.valueOf(new SimpleDateFormat("yyyy-MM-dd").parse("2026-06-15").getTime())).contains(id));

        // Updating an existing id answers with an empty body instead of an id.
        assertEquals("", call("/SchedulerAction!addOrUpdateScheduler.action", "schedulerId", id, "text", "开庭（改期）",
                "startTime", "2026-03-12 14:00:00", "endTime", "2026-03-12 16:00:00"));
        call("/SchedulerAction!view.action", "schedulerId", id);
        assertEquals("/sys/scheduler/view.jsp", response.getForwardedUrl());
        assertEquals("开庭（改期）", findValueAfterExecute("model.text"));

        call("/SchedulerAction!delScheduler.action", "schedulerId", id);
        // After delete, the same March query no longer contains the id.
        assertFalse(call("/SchedulerAction!findAllScheduler.action", "time", time).contains(id));
    }
}
