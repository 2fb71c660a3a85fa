/*
 * Shows and saves the fee record of one law case. `edit` and `view` load the case named by the
 * `caseId` parameter. If the case has a payment, they reload it through `paymentSvc` and put it on
 * the request with three money totals. They differ only in the buttons and result name. `save`
 * gathers the repeated billing, refund and payment form fields into a `PaymentInfos`, then inserts
 * or updates the payment according to whether the bound model carries a `paymentId`.
 */
package com.melvavio.lawtone.action;

import com.melvavio.base.BaseAction;
import com.melvavio.lawtone.pojo.LawCase;
import com.melvavio.lawtone.pojo.LawPayment;
import com.melvavio.lawtone.pojo.PaymentInfos;
import com.melvavio.lawtone.service.LawCaseService;
import com.melvavio.lawtone.service.LawPaymentService;
import com.melvavio.util.Button;
import com.melvavio.util.ObjectUtils;
import com.melvavio.util.PropertiesUtils;
import com.opensymphony.xwork2.ModelDriven;

import javax.servlet.http.HttpServletRequest;

/**
 * 费用信息Action
 */	
@SuppressWarnings("serial")
public class LawPaymentAction extends BaseAction implements ModelDriven<LawPayment> {
	
	/**
	 * Returned by `getModel`, so xwork's ModelDriven support binds request parameters onto this
	 * object before an action method runs; `save` depends on `paymentId` and the other payment
	 * fields arriving this way.
	 */
	private LawPayment model = new LawPayment();
	private LawCaseService caseSvc =null;
	private LawPaymentService paymentSvc = null;
	
	/**
	 * 功能：修改/查看一个费用信息,显示所选案件基本信息
	 * @return 
	 * @throws Exception
	 */
	public String edit() throws Exception {
		HttpServletRequest request = getRequest();
		String caseId=request.getParameter("caseId");
		LawCase lawcase=caseSvc.getCases(caseId);
		// Only a case that already has a payment gets the `payment`, `billingSum`, `refundSum` and
		// `paymentSum` attributes; for a case without one, the page receives just the case and
		// buttons.
		if(lawcase.getPayment()!=null){
			// The payment is fetched again by the id held on the case's payment reference, so the
			// billing, refund and payment detail collections come from `paymentSvc`.
			LawPayment payment=paymentSvc.get(lawcase.getPayment().getPaymentId());
			// The three totals are taken over the billing, refund and payment detail lists using
			// the `billingMoney`, `refundMoney` and `paymentMoney` properties respectively, and
			// each is published as its own request attribute.
			Integer billingSum=PropertiesUtils.getPropertyValuesSum(payment.getBillingInfos(), "billingMoney");
			Integer refundSum=PropertiesUtils.getPropertyValuesSum(payment.getRefundInfos(), "refundMoney");
			Integer paymentSum=PropertiesUtils.getPropertyValuesSum(payment.getPaymentInfos(), "paymentMoney");
			request.setAttribute("payment", payment);
			request.setAttribute("billingSum", billingSum);
			request.setAttribute("refundSum", refundSum);
			request.setAttribute("paymentSum", paymentSum);
		}
		// The related lawyers' `lawyerName` values are combined into one string and placed in the
		// case's name field, so the page reads them through `case.name`.
		String lawers=PropertiesUtils.getPropertyValuesString(lawcase.getLawRelatedLawyers(), "lawyerName");
		lawcase.setName(lawers);
		request.setAttribute("case", lawcase);
		// Edit pages get save and cancel buttons, while `view` below gets cancel only.
		Button.saveCancle(request);
		return "edit";
	}
	/**
	 * 功能：查看一个费用信息
	 * @return
	 * @throws Exception
	 */
	public String view() throws Exception {
		HttpServletRequest request = getRequest();
		String caseId=request.getParameter("caseId");
		LawCase lawcase=caseSvc.getCases(caseId);
		if(lawcase.getPayment()!=null){
			LawPayment payment=paymentSvc.get(lawcase.getPayment().getPaymentId());
			Integer billingSum=PropertiesUtils.getPropertyValuesSum(payment.getBillingInfos(), "billingMoney");
			Integer refundSum=PropertiesUtils.getPropertyValuesSum(payment.getRefundInfos(), "refundMoney");
			Integer paymentSum=PropertiesUtils.getPropertyValuesSum(payment.getPaymentInfos(), "paymentMoney");
			request.setAttribute("payment", payment);
			request.setAttribute("billingSum", billingSum);
			request.setAttribute("refundSum", refundSum);
			request.setAttribute("paymentSum", paymentSum);
		}
		String lawers=PropertiesUtils.getPropertyValuesString(lawcase.getLawRelatedLawyers(), "lawyerName");
		lawcase.setName(lawers);
		request.setAttribute("case", lawcase);
		// Apart from this cancel-only button set and the `view` result, this method loads and
		// publishes exactly what `edit` does.
		Button.cancle(request);
		return "view";
	}	
	/**
	 * 功能： 保存/修改费用信息
	 * @throws Exception
	 */
	public void save() throws Exception {
		HttpServletRequest request = getRequest();
		PaymentInfos infos=getInfos(request);
		String requireMoney=request.getParameter("requireMoney");
		// `Integer.parseInt` throws `NumberFormatException` when `requireMoney` is absent, empty
		// or not an integer, so the save stops before any service call.
		model.setRequireMoney(Integer.parseInt(requireMoney));
		// A null or empty `paymentId` means a new record, which is saved and tied to the case
		// given by `caseId`; otherwise the existing record is updated and `caseId` is never read.
		if (ObjectUtils.isNullOrEmpty(model.getPaymentId())) {
			String caseId=request.getParameter("caseId");
			paymentSvc.save(model,infos,getCurrentUser(),caseId);
		} else {
			paymentSvc.update(model,infos,getCurrentUser());
		}
	}
	/**
	 * Each repeated form field is copied as a whole array without checks or trimming. A field
	 * missing from the request becomes null, as `getParameterValues` returns null for an absent
	 * parameter, so the service receives the arrays exactly as posted.
	 */
	private PaymentInfos getInfos(HttpServletRequest request) throws Exception {
		PaymentInfos infos=new PaymentInfos();
		infos.setBillingCostType(request.getParameterValues("billingCostType"));
		infos.setBillingMoney(request.getParameterValues("billingMoney"));
		infos.setBillingPaymentMethod(request.getParameterValues("billingPaymentMethod"));
		infos.setBillingCertNo(request.getParameterValues("billingCertNo"));
		infos.setBillingDate(request.getParameterValues("billingDate"));
		infos.setBillingRemarks(request.getParameterValues("billingRemarks"));
		infos.setBillingInvoice(request.getParameterValues("billingInvoice"));
		infos.setRefundDate(request.getParameterValues("refundDate"));
		infos.setRefundMoney(request.getParameterValues("refundMoney"));
		infos.setRefundPaymentMethod(request.getParameterValues("refundPaymentMethod"));
		infos.setRefundCause(request.getParameterValues("refundCause"));
		infos.setRefundInvoice(request.getParameterValues("refundInvoice"));
		infos.setRefundOpenInvoice(request.getParameterValues("refundOpenInvoice"));
		infos.setPaymentCostType(request.getParameterValues("paymentCostType"));
		infos.setPaymentMoney(request.getParameterValues("paymentMoney"));
		infos.setPaymentDate(request.getParameterValues("paymentDate"));
		infos.setPaymentInvoiceNo(request.getParameterValues("paymentInvoiceNo"));
		infos.setPaymentReimUnit(request.getParameterValues("paymentReimUnit"));
		infos.setPaymentReimStatus(request.getParameterValues("paymentReimStatus"));
		infos.setPaymentReimDate(request.getParameterValues("paymentReimDate"));
		return infos;
	}
	
	public LawPayment getModel() {
		return model;
	}
	public void setCaseSvc(LawCaseService caseSvc) {
		this.caseSvc = caseSvc;
	}
	public void setPaymentSvc(LawPaymentService paymentSvc) {
		this.paymentSvc = paymentSvc;
	}
}
