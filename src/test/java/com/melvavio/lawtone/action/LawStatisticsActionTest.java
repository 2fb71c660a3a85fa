/*
 * Each test starts from four cases that the @Before method saves for one lawyer, all registered in
 * May of a year drawn for the run. Their status is then overwritten in the database, and the
 * status 4 case is paid 5000. The tests call each report's screen, export, print and chart actions
 * with that year as the range. They check the forwarded page and the request attributes the pages
 * read, comparing totals through sum.
 */
package com.melvavio.lawtone.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;

import com.melvavio.lawtone.pojo.LawLawyer;

/** Statistics by case category, per lawyer and of one's own cases, from cases typed in: screen, Excel, print, chart. */
public class LawStatisticsActionTest extends LawtoneTestBase<LawStatisticsAction> {

    /** A year of its own for each run, so that only this run's cases fall in the range. */
    private final String year = String.valueOf(1100 + (int) (System.nanoTime() % 800));

    /**
     * Saves one case with status 1 and reads its new id as the first quoted value after a colon in
     * the JSON answer. It then writes the wanted status straight into LAW_CASE. The status digit
     * also serves as the day, so status 7 registers on the seventh of May. Only status 4 gets a
     * payment row, whose id keeps the case id's length by putting 08 in place of its first two
     * characters.
     */
    private void newCase(String totalType, String typeGroup, String type, String status) throws Exception {
        String answer = call("/CaseAction!save.action", "caseId", "", "status", "1", "totalType", totalType, "typeGroup", typeGroup,
                "type", type, "cusName", "统计客户", "beigao", "统计" + status, "registerDate", year + "-05-0" + status,
                "lawyerId", LAWYER, "lawyerName", "王律师", "lawyerPost", "承办律师", "relatedLawyerId", "");
        String id = answer.substring(answer.indexOf(":\"") + 2, answer.indexOf("\","));
        jdbc.update("UPDATE LAW_CASE SET STATUS=? WHERE CASE_ID=?", status, id);
        if ("4".equals(status)) {
            jdbc.update("INSERT INTO LAW_PAYMENT (PAYMENT_ID, CASE_ID, ALREADY_MONEY) VALUES (?, ?, 5000)", "08" + id.substring(2), id);
        }
    }

    /**
     * Two cases share the civil contract category but differ in status (4 and 1), one
     * administrative litigation case has status 7 and one non-litigation case has status 2, so
     * each report must tell categories and statuses apart.
     */
    @Before
    public void cases() throws Exception {
        login("wangls", "123456");
        newCase("诉讼", "民事诉讼", "合同纠纷", "4");
        newCase("诉讼", "行政诉讼", "", "7");
        newCase("非诉讼", "知识产权", "", "2");
        newCase("诉讼", "民事诉讼", "合同纠纷", "1");
    }

    private String[] range() {
        return new String[] { "startTime", year + "-01-01", "endTime", year + "-12-31" };
    }

    /**
     * Adds only the non-negative entries, so [-1, 2, 0, 3] gives 5.
     */
    private static int sum(List<Integer> list) {
        int s = 0;
        for (Integer v : list) {
            s += Math.max(v, 0); // the personal lists mark category starts with negative entries
        }
        return s;
    }

    @Test
    public void businessCountsAcceptedCasesAndFeesPerCategory() throws Exception {
        call("/LawStatisticsAction!business.action");
        assertNull(request.getAttribute("countList")); // no dates, no figures
        call("/LawStatisticsAction!business.action", range());
        assertEquals("/lawtone/statistics/business.jsp", response.getForwardedUrl());
        // map[0] is keyed by total type, group and type run together, with an empty part adding
        // nothing; map[1] is keyed by total type alone. Only the status 4 and 7 cases are counted,
        // so the contract key reads 1 although the status 1 case shares it, and the litigation
        // total reads 2 of the three litigation cases.
        Map<String, String>[] map = (Map<String, String>[]) request.getAttribute("map");
        assertEquals("1", map[0].get("诉讼民事诉讼合同纠纷"));
        assertEquals("1", map[0].get("诉讼行政诉讼"));
        assertEquals("2", map[1].get("诉讼"));
        assertEquals(2, sum((List<Integer>) request.getAttribute("countList")));
        // Only the status 4 case has a payment, so the fees add up to its 5000.
        assertEquals(5000, sum((List<Integer>) request.getAttribute("moneyList")));
        assertEquals(((List) request.getAttribute("countList")).size(), request.getAttribute("len"));

        call("/LawStatisticsAction!businessExport.action", range());
        assertEquals("/lawtone/statistics/businessExport.jsp", response.getForwardedUrl());
        assertEquals(2, sum((List<Integer>) request.getAttribute("countList")));
        call("/LawStatisticsAction!businessPrint.action", range());
        assertEquals("/lawtone/statistics/businessPrint.jsp", response.getForwardedUrl());
        call("/LawStatisticsAction!businessChart.action", "action", "businessChart", "startTime", year + "-01-01", "endTime", year + "-12-31");
        assertEquals("/lawtone/statistics/businessChart.jsp", response.getForwardedUrl());
        assertEquals(5000, sum((List<Integer>) request.getAttribute("moneyList")));
    }

    @Test
    public void lawyerCountsEachLawyersCasesInHand() throws Exception {
        call("/LawStatisticsAction!lawyer.action", range());
        assertEquals("/lawtone/statistics/lawyer.jsp", response.getForwardedUrl());
        List<LawLawyer> lawyers = (List<LawLawyer>) request.getAttribute("lawyerList");
        List<Integer>[] counts = (List<Integer>[]) request.getAttribute("countList");
        // Finds the row of the test lawyer and checks that no row belongs to the administrator;
        // the same index picks that lawyer's counts from countList.
        int wang = -1;
        for (int i = 0; i < lawyers.size(); i++) {
            if (LAWYER.equals(lawyers.get(i).getLawyerId())) {
                wang = i;
            }
            assertFalse(ADMIN_ID.equals(lawyers.get(i).getUserId())); // the administrator is no lawyer here
        }
        // The lawyer's code is expected to be 2, the same as the sum of that lawyer's count row,
        // and columns must equal that row's length.
        assertEquals("2", lawyers.get(wang).getCode());
        assertEquals(2, sum(counts[wang]));
        assertEquals(counts[wang].size(), request.getAttribute("columns"));

        call("/LawStatisticsAction!lawyerExport.action", range());
        assertEquals("/lawtone/statistics/lawyerExport.jsp", response.getForwardedUrl());
        call("/LawStatisticsAction!lawyerPrint.action", range());
        assertEquals("/lawtone/statistics/lawyerPrint.jsp", response.getForwardedUrl());
        call("/LawStatisticsAction!lawyerChart.action", "action", "lawyerChart", "startTime", year + "-01-01", "endTime", year + "-12-31");
        assertEquals("/lawtone/statistics/lawyerChart.jsp", response.getForwardedUrl());
    }

    @Test
    public void personalCountsOnesOwnCasesByStage() throws Exception {
        call("/LawStatisticsAction!personal.action", range());
        assertEquals("/lawtone/statistics/personal.jsp", response.getForwardedUrl());
        // Three of the four cases fall into a stage: applyList, handleList and closeList each sum
        // to 1, and both the subtotal and the first grand total come to 3.
        assertEquals(1, sum((List<Integer>) request.getAttribute("applyList")));
        assertEquals(1, sum((List<Integer>) request.getAttribute("handleList")));
        assertEquals(1, sum((List<Integer>) request.getAttribute("closeList")));
        assertEquals(3, sum((List<Integer>) request.getAttribute("subtotalList")));
        assertEquals(Integer.valueOf(3), ((Integer[]) request.getAttribute("allTotal"))[0]);

        call("/LawStatisticsAction!personalExport.action", range());
        assertEquals("/lawtone/statistics/personalExport.jsp", response.getForwardedUrl());
        call("/LawStatisticsAction!personalPrint.action", range());
        assertEquals("/lawtone/statistics/personalPrint.jsp", response.getForwardedUrl());
        call("/LawStatisticsAction!personalChart.action", "action", "personalChart", "startTime", year + "-01-01", "endTime", year + "-12-31");
        assertEquals("/lawtone/statistics/personalChart.jsp", response.getForwardedUrl());
    }
}
