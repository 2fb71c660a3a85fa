/*
 * Records the fees of the test case and shares the money among its two related lawyers. saveFees
 * posts a full fee form with two billing rows, one refund and one expense, where repeated
 * parameter names carry the rows in order. The first save creates the payment. The second save,
 * sent with its id, replaces the rows and changes the refund, and the derived sums and the amount
 * already received change with it. Distribution then splits that amount between RELATED1 and
 * RELATED2 and updates each lawyer's DISTRIBUTE_MONEY; deleting the distribution sets those shares
 * back to zero.
 */
package com.melvavio.lawtone.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.List;

import org.junit.Before;
import org.junit.Test;

import com.melvavio.lawtone.pojo.LawDistribute;
import com.melvavio.lawtone.pojo.LawPayment;

/** The fees of a case (billing, refunds, expenses) and their sharing among its lawyers. */
public class LawPaymentActionTest extends CaseWorkTestBase<LawPaymentAction> {

    @Before
    public void noFeesYet() {
        // Child tables go before LAW_PAYMENT because their rows are found through its PAYMENT_IDs.
        jdbc.update("DELETE FROM LAW_DISTRIBUTE WHERE CASE_ID=?", CASE);
        for (String t : new String[] { "LAW_BILLING_INFO", "LAW_REFUND_INFO", "LAW_PAYMENT_INFO" }) {
            jdbc.update("DELETE FROM " + t + " WHERE PAYMENT_ID IN (SELECT PAYMENT_ID FROM LAW_PAYMENT WHERE CASE_ID=?)", CASE);
        }
        // Rows with no payment link cannot be reached through LAW_PAYMENT, so they are found by
        // the recorder's name instead.
        jdbc.update("DELETE FROM LAW_BILLING_INFO WHERE PAYMENT_ID IS NULL AND BILLING_RECORD_PERSON='律师九'");
        jdbc.update("DELETE FROM LAW_REFUND_INFO WHERE PAYMENT_ID IS NULL AND REFUND_RECORD_PERSON='律师九'");
        jdbc.update("DELETE FROM LAW_PAYMENT_INFO WHERE PAYMENT_ID IS NULL AND PAYMENT_RECORD_PERSON='律师九'");
        jdbc.update("DELETE FROM LAW_PAYMENT WHERE CASE_ID=?", CASE);
        // The shares are reset so that the sums checked later start from zero.
        jdbc.update("UPDATE LAW_RELATED_LAWYER SET DISTRIBUTE_MONEY=0 WHERE CASE_ID=?", CASE);
    }

    /**
     * Only refund[0] is sent, so each caller must pass one refund amount; every other field is the
     * same on each call.
     */
    private void saveFees(String paymentId, String... refund) throws Exception {
        call("/LawPaymentAction!save.action", "caseId", CASE, "paymentId", paymentId, "requireMoney", "10000",
                "billingCostType", "律师费", "billingMoney", "6000", "billingPaymentMethod", "转账", "billingCertNo", "P1",
                "billingDate", "2026-02-01", "billingRemarks", "", "billingInvoice", "是",
                "billingCostType", "律师费", "billingMoney", "3000", "billingPaymentMethod", "现金", "billingCertNo", "P2",
                "billingDate", "2026-03-01", "billingRemarks", "", "billingInvoice", "否",
                "refundDate", "2026-03-05", "refundMoney", refund[0], "refundPaymentMethod", "转账", "refundCause", "多收",
                "refundInvoice", "", "refundOpenInvoice", "",
                "paymentCostType", "差旅费", "paymentMoney", "800", "paymentDate", "2026-02-10", "paymentInvoiceNo", "F1",
                "paymentReimUnit", "所里", "paymentReimStatus", "已报销", "paymentReimDate", "2026-02-20");
    }

    @Test
    public void feeSumsAndTheirSharesAmongTheLawyers() throws Exception {
        call("/LawPaymentAction!edit.action", "caseId", CASE);
        assertEquals("/lawtone/payment/edit.jsp", response.getForwardedUrl());
        assertNull(request.getAttribute("payment"));
        // First save: billing 6000 + 3000 = 9000, refund 1000, expense 800.
        saveFees("", "1000");
        call("/LawPaymentAction!view.action", "caseId", CASE);
        assertEquals("/lawtone/payment/view.jsp", response.getForwardedUrl());
        LawPayment payment = (LawPayment) request.getAttribute("payment");
        // 8000 equals billing less refund, 9000 - 1000; the 800 expense does not enter it.
        assertEquals(8000, (int) payment.getAlreadyMoney());
        assertEquals(9000, request.getAttribute("billingSum"));
        assertEquals(1000, request.getAttribute("refundSum"));
        assertEquals(800, request.getAttribute("paymentSum"));
        // Saving with the existing id updates the payment; with the refund cut to 500, the amount
        // becomes 9000 - 500 = 8500.
        saveFees(payment.getPaymentId(), "500");
        call("/LawPaymentAction!edit.action", "caseId", CASE);
        assertEquals(8500, (int) ((LawPayment) request.getAttribute("payment")).getAlreadyMoney());
        assertEquals(500, request.getAttribute("refundSum"));
        // Two billing rows, one refund and one expense make 2 + 1 + 1 = 4.
        assertEquals(4, (int) jdbc.queryForObject("SELECT (SELECT COUNT(*) FROM LAW_BILLING_INFO WHERE BILLING_RECORD_PERSON='律师九')"
                + " + (SELECT COUNT(*) FROM LAW_REFUND_INFO WHERE REFUND_RECORD_PERSON='律师九')"
                + " + (SELECT COUNT(*) FROM LAW_PAYMENT_INFO WHERE PAYMENT_RECORD_PERSON='律师九')", Integer.class)); // the first save's rows are gone

        call("/LawDistributeAction!edit.action", "caseId", CASE);
        assertEquals("/lawtone/distribute/edit.jsp", response.getForwardedUrl());
        // The distribution form shows the same billing total as the payment view.
        assertEquals(9000, request.getAttribute("billingSum"));
        // The shares 5500 + 3000 add up to the 8500 distributeMoney, and each relatedLawyerId
        // pairs with the disMoney that follows it.
        call("/LawDistributeAction!save.action", "distributeId", "", "caseId", CASE, "caseCode", "09-001", "caseName", "张三诉李四合同纠纷",
                "cusName", "张三", "distributeMoney", "8500", "relatedLawyerId", RELATED1, "disMoney", "5500",
                "relatedLawyerId", RELATED2, "disMoney", "3000");
        assertEquals(3000, (int) jdbc.queryForObject("SELECT DISTRIBUTE_MONEY FROM LAW_RELATED_LAWYER WHERE RELATED_LAWYER_ID=?", Integer.class, RELATED2));
        call("/LawDistributeAction!list.action", "caseCode", "09-001");
        List<LawDistribute> list = (List<LawDistribute>) request.getAttribute("list");
        assertEquals(8500, (int) list.get(0).getTotalMoney());
        String id = list.get(0).getDistributeId();
        call("/LawDistributeAction!view.action", "distributeId", id, "caseId", CASE);
        assertEquals("/lawtone/distribute/view.jsp", response.getForwardedUrl());
        // Resaving with the id moves the shares to 4500 + 4000, which is still 8500.
        call("/LawDistributeAction!save.action", "distributeId", id, "caseId", CASE, "relatedLawyerId", RELATED1, "disMoney", "4500",
                "relatedLawyerId", RELATED2, "disMoney", "4000");
        assertEquals(4500, (int) jdbc.queryForObject("SELECT DISTRIBUTE_MONEY FROM LAW_RELATED_LAWYER WHERE RELATED_LAWYER_ID=?", Integer.class, RELATED1));
        call("/LawDistributeAction!delete.action", "distributeId", id);
        // Deleting the distribution clears each lawyer's share, so the case's sum is 0.
        assertEquals(0, (int) jdbc.queryForObject("SELECT SUM(DISTRIBUTE_MONEY) FROM LAW_RELATED_LAWYER WHERE CASE_ID=?", Integer.class, CASE));
    }
}
