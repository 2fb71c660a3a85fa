/*
 * Drives the login-log and operation-log actions end to end against the database. Each test seeds
 * three rows by SQL and logs in as admin. It checks that a filtered list keeps exactly one row,
 * opens that row, then deletes all three by a comma-separated id list and counts what is left. All
 * seeded ids share the '05ee' prefix, which the closing count queries match on.
 */
package com.melvavio.sys.action;

import com.melvavio.ActionTestBase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.Test;

import com.melvavio.sys.pojo.SysLog;
import com.melvavio.sys.pojo.SysOperateLog;

/**
 * Login log and operation log: list and search, view, delete; the cache statistics page.
 */
public class LogActionTest extends ActionTestBase<LogAction> {

    @Test
    public void loginLogIsSearchedViewedAndDeleted() throws Exception {
        // INSERT IGNORE skips rows whose LOG_ID already exists, so a rerun after a failed test
        // does not stop here. Row a03 is dated July and a02 has LOG_TYPE 2; these are the two rows
        // the search below must drop.
        jdbc.update("INSERT IGNORE INTO SYS_LOG (LOG_ID, USER_ID, USER_NAME, LOGIN_IP, LOGIN_DATE, LOG_TYPE, LOG_AREA) VALUES"
                + " ('05ee0000000000000000000000000a01', ?, '管理员', '10.5.5.5', '2025-05-05 10:00:00', '1', '试验区域'),"
                + " ('05ee0000000000000000000000000a02', ?, '管理员', '10.5.5.5', '2025-05-06 10:00:00', '2', '试验区域'),"
                + " ('05ee0000000000000000000000000a03', ?, '管理员', '10.5.5.5', '2025-07-01 10:00:00', '1', '试验区域')", ADMIN_ID, ADMIN_ID, ADMIN_ID);
        login("admin", "admin");
        // Only login entries (type 1) of the dates asked for.
        call("/LogAction!list.action", "loginIp", "10.5.5", "startTime", "2025-05-01", "endTime", "2025-05-31", "logType", "2");
        assertEquals("/sys/log/list.jsp", response.getForwardedUrl());
        List<SysLog> list = (List<SysLog>) request.getAttribute("list");
        assertEquals(1, list.size());
        assertEquals("05ee0000000000000000000000000a01", list.get(0).getLogId());

        call("/LogAction!edit.action", "logId", "05ee0000000000000000000000000a01");
        assertEquals("试验区域", ((SysLog) request.getAttribute("model")).getLogArea());
        // The view page offers a cancle button call, spelled as the action emits it.
        assertTrue(request.getAttribute("buttons").toString().contains("cancle(\"取消\")"));

        // Delete takes the ids joined by commas and removes each one, including a03, which the
        // list never showed.
        call("/LogAction!delete.action", "logId", "05ee0000000000000000000000000a01,05ee0000000000000000000000000a02,05ee0000000000000000000000000a03");
        assertEquals(0, (int) jdbc.queryForObject("SELECT COUNT(*) FROM SYS_LOG WHERE LOG_ID LIKE '05ee%'", Integer.class));
    }

    @Test
    public void operationLogIsSearchedViewedAndDeleted() throws Exception {
        // b02 is dated April and b03 has type delete5, so both must fall out of the search below.
        jdbc.update("INSERT IGNORE INTO SYS_OPERATE_LOG (LOG_ID, TYPE, OPERATE_DATE, USER_ID, SRC_NAME, MESSAGE, VISIBILITY) VALUES"
                + " ('05ee0000000000000000000000000b01', 'update5', '2025-03-05 10:00:00', ?, 'SysDict', '试验修改', 1),"
                + " ('05ee0000000000000000000000000b02', 'update5', '2025-04-05 10:00:00', ?, 'SysDict', '试验修改', 1),"
                + " ('05ee0000000000000000000000000b03', 'delete5', '2025-03-06 10:00:00', ?, 'SysDict', '试验删除', 1)", ADMIN_ID, ADMIN_ID, ADMIN_ID);
        login("admin", "admin");
        // b01 is stamped 10:00 on the end date 2025-03-05 and is still found, so the end date
        // counts as a whole day.
        call("/OperateLogAction!list.action", "type", "update5", "userId", ADMIN_ID, "startTime", "2025-03-01", "endTime", "2025-03-05");
        assertEquals("/sys/operatelog/list.jsp", response.getForwardedUrl());
        List<SysOperateLog> list = (List<SysOperateLog>) request.getAttribute("list");
        assertEquals(1, list.size());
        // The operator is the admin user looked up from USER_ID, not a name stored on the row.
        assertEquals("管理员", list.get(0).getOperator().getName());

        call("/OperateLogAction!edit.action", "logId", "05ee0000000000000000000000000b01");
        assertEquals("试验修改", ((SysOperateLog) request.getAttribute("model")).getMessage());
        // getInfo answers in this session with an empty body.
        assertEquals("", call("/OperateLogAction!getInfo.action"));

        call("/OperateLogAction!delete.action", "logId", "05ee0000000000000000000000000b01,05ee0000000000000000000000000b02,05ee0000000000000000000000000b03");
        assertEquals(0, (int) jdbc.queryForObject("SELECT COUNT(*) FROM SYS_OPERATE_LOG WHERE LOG_ID LIKE '05ee%'", Integer.class));
    }
}
