/*
 * Follows one clerk's week reports through WeekReportAction: clerk6 writes and submits, lawyer6 as
 * department leader reviews and grades, and clerk6 deletes. clean removes the clerk's reports
 * before each test, so lookups by week number see only this test's rows. The January dates use the
 * current year taken from today's date, so that report's week has already ended when it is
 * submitted.
 */
package com.melvavio.sys.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;

import com.melvavio.util.DateUtils;

/** Week reports: write, save, submit to the department leader (late or on time), review and grade. */
public class WeekReportActionTest extends OfficeTestBase<WeekReportAction> {

    @Before
    public void clean() {
        jdbc.update("DELETE FROM SYS_WEEK_REPORT WHERE USER_ID=?", CLERK);
    }

    @Test
    public void aReportIsWrittenSubmittedAndGradedByTheLeader() throws Exception {
        // The first four characters of today's date give the year for the January report.
        String year = DateUtils.getToday().substring(0, 4);
        login("clerk6", "123456");
        call("/WeekReportAction!toPerReport.action");
        assertEquals("/sys/weekreport/toPerReport.jsp", response.getForwardedUrl());
        assertTrue(call("/WeekReportAction!getUserBaseInfo.action").contains("{userName:\"文员丙\",orgName:\"办公室\""));

        // Added without isSub, so it stays a draft, found below by week number 2.
        call("/WeekReportAction!addWeekReport.action", "weekNum", "2", "startTime", year + "-01-05", "endTime", year + "-01-09",
                "thisReport", "整理卷宗", "nextReport", "归档");
        String late = one("SELECT WEEK_REPORT_ID FROM SYS_WEEK_REPORT WHERE USER_ID=? AND WEEK_NUM='2'", CLERK);
        // Unsubmitted, the draft has no approver yet, and its period shows as start到end.
        assertTrue(call("/WeekReportAction!getPerReportList.action", "start", "0", "limit", "20")
                .contains("{weekReportId:'" + late + "',approverName:'null',betweenTime:'" + year + "-01-05到" + year + "-01-09'"));
        assertTrue(call("/WeekReportAction!getReportInfo.action", "weekReportId", late).contains("\"thisReport\":\"整理卷宗\""));

        // Submitted after its week ended: late; submitted before the end: on time. Both go to the leader.
        call("/WeekReportAction!updateReport.action", "weekReportId", late, "isSub", "1", "thisReport", "整理卷宗三册",
                "nextReport", "下周开庭");
        call("/WeekReportAction!addWeekReport.action", "isSub", "1", "weekNum", "60", "startTime", "2099-12-21",
                "endTime", "2099-12-25", "thisReport", "提前", "nextReport", "下周开庭");
        // TYPE is 1 for the January report and 0 for the one ending in 2099; both are STATUS 1 and
        // go to the same leader, stored by name and by id.
        assertEquals("1|1|律师乙", one("SELECT CONCAT(STATUS,'|',TYPE,'|',APPROVER_NAME) FROM SYS_WEEK_REPORT WHERE WEEK_REPORT_ID=?", late));
        assertEquals("1|0|" + LAWYER, one("SELECT CONCAT(STATUS,'|',TYPE,'|',APPROVER) FROM SYS_WEEK_REPORT WHERE WEEK_NUM='60' AND USER_ID=?", CLERK));
        // The year filter narrows the list to the single 2099 report.
        String of2099 = call("/WeekReportAction!getPerReportList.action", "start", "0", "limit", "20", "year", "2099");
        assertTrue(of2099, of2099.startsWith("{totalProperty:1,") && of2099.contains("2099-12-21"));

        login("lawyer6", "123456");
        call("/WeekReportAction!toWeekReportCheck.action");
        assertEquals("/sys/weekreport/toWeekReportCheck.jsp", response.getForwardedUrl());
        String toCheck = call("/WeekReportAction!getCheckReportList.action", "start", "0", "limit", "20");
        assertTrue(toCheck.contains("整理卷宗三册") && toCheck.contains("提前"));
        assertTrue(call("/WeekReportAction!getIsSubUsers.action").contains("'" + CLERK + "':'"));
        // Grading sets STATUS to 2 and stores the grade and comment as sent.
        call("/WeekReportAction!approveInfo.action", "weekReportId", late, "grade", "90", "suggess", "按时提交");
        assertEquals("2|90|按时提交", one("SELECT CONCAT(STATUS,'|',GRADE,'|',SUGGESS) FROM SYS_WEEK_REPORT WHERE WEEK_REPORT_ID=?", late));

        login("clerk6", "123456");
        // The clerk's base info now shows the next-week plan of the last report as lastReport.
        assertTrue(call("/WeekReportAction!getUserBaseInfo.action").contains("lastReport:\"下周开庭\""));
        String onTime = one("SELECT WEEK_REPORT_ID FROM SYS_WEEK_REPORT WHERE USER_ID=? AND WEEK_NUM='60'", CLERK);
        // delReport takes a comma-separated list of ids and removes both reports.
        call("/WeekReportAction!delReport.action", "weekReportId", late + "," + onTime);
        assertTrue(jdbc.queryForList("SELECT 1 FROM SYS_WEEK_REPORT WHERE USER_ID=?", CLERK).isEmpty());
    }
}
