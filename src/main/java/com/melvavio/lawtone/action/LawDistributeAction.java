/*
 * Backs the pages that split a case's fee among lawyers, as an xwork ModelDriven action whose
 * request parameters are bound onto the object returned by getModel. list pages the distributions
 * and overwrites each row's total with the amount already received on its case. edit and view add
 * the case and its payment, with billing and refund totals, to the request. save inserts or
 * updates depending on whether a distributeId arrived. The three services are injected through the
 * setters at the end.
 */
package com.melvavio.lawtone.action;

import com.melvavio.base.BaseAction;
import com.melvavio.lawtone.pojo.LawCase;
import com.melvavio.lawtone.pojo.LawDistribute;
import com.melvavio.lawtone.pojo.LawPayment;
import com.melvavio.lawtone.service.LawCaseService;
import com.melvavio.lawtone.service.LawDistributeService;
import com.melvavio.lawtone.service.LawPaymentService;
import com.melvavio.util.Button;
import com.melvavio.util.DateUtils;
import com.melvavio.util.ObjectUtils;
import com.melvavio.util.Page;
import com.melvavio.util.PropertiesUtils;
import com.melvavio.util.Search;
import com.opensymphony.xwork2.ModelDriven;

import java.util.List;

import javax.servlet.http.HttpServletRequest;

/**
 * 案款分配Action
 */
public class LawDistributeAction extends BaseAction implements
		ModelDriven<LawDistribute> {

	/**
	 * This is the object request parameters are bound onto. edit and view replace it with a loaded
	 * record, so anything posted for it is discarded there, and later setters write onto the
	 * loaded instance.
	 */
	private LawDistribute model = new LawDistribute();
	private LawDistributeService disSvc;
	private LawCaseService caseSvc;
	private LawPaymentService paymentSvc;

	/**
	 * 列表
	 */
	public String list() throws Exception {
		HttpServletRequest request = this.getRequest();

		Search.searchEncoding(model);
		// The count uses the same filter and date range as the list query so that the page numbers
		// agree with the rows returned.
		int count = this.disSvc.count(model,startTime,endTime);
		Page page = new Page(request, count, pageSize,true,"LawDistribute");
		List<LawDistribute> list = this.disSvc.list(model, page.getStartNo(),
				page.getPageSize(),startTime,endTime,orderBy,orderDir);
		// Each row costs one case lookup. totalMoney is replaced only when the case has a payment;
		// otherwise it keeps whatever the list query filled in.
		for (int i = 0; i < list.size(); i++) {
			LawDistribute dis = list.get(i);
			LawCase lawCase = this.caseSvc.getCases(dis.getCaseId());
			if (lawCase.getPayment() != null) {
				dis.setTotalMoney(lawCase.getPayment().getAlreadyMoney());
			}
		}
		request.setAttribute("list", list);

		return "list";
	}

	/**
	 * 新建案款分配
	 */
	public String edit() throws Exception {
		HttpServletRequest request = this.getRequest();
		String caseId = request.getParameter("caseId");
		if (ObjectUtils.notNullAndEmpty(caseId)) {
			// The posted model is discarded for the distribution stored against this case.
			this.model = this.disSvc.getByCaseId(caseId);
			LawCase lawCase = this.caseSvc.getCases(caseId);
			//已收款信息
			LawPayment payment = null;
			if(lawCase.getPayment()!=null){
				payment = paymentSvc.get(lawCase.getPayment().getPaymentId());
				// The sums total billingMoney across the billing entries and refundMoney across
				// the refund entries of the loaded payment.
				Integer billingSum = PropertiesUtils.getPropertyValuesSum(payment.getBillingInfos(), "billingMoney");
				Integer refundSum = PropertiesUtils.getPropertyValuesSum(payment.getRefundInfos(), "refundMoney");
				request.setAttribute("payment", payment);
				request.setAttribute("billingSum", billingSum);
				request.setAttribute("refundSum", refundSum);
			}
			
			// The attribute is written again outside the branch, so a case without payment exposes
			// payment as null, while billingSum and refundSum stay unset.
			request.setAttribute("payment", payment);
			request.setAttribute("lawCase", lawCase);
			
			// The case code, view text, customer name and id are copied onto the model so the form
			// can show the case header.
			this.model.setCaseCode(lawCase.getCode());
			this.model.setCaseName(lawCase.getCaseView());
			this.model.setCusName(lawCase.getCusName());
			this.model.setCaseId(lawCase.getCaseId());
		}

		Button.saveCancle(request);
		return "edit";
	}

	public String view() throws Exception {
		HttpServletRequest request = this.getRequest();
		String caseId = request.getParameter("caseId");
		// The record is loaded by distributeId and then, independently, overlaid with case fields
		// when caseId is given. Either step may be skipped.
		if (ObjectUtils.notNullAndEmpty(this.model.getDistributeId())) {
			this.model = this.disSvc.get(this.model.getDistributeId());
		}
		if (ObjectUtils.notNullAndEmpty(caseId)) {
			LawCase lawCase = this.caseSvc.getCases(caseId);
			//已收款信息
			LawPayment payment = null;
			if(lawCase.getPayment()!=null){
				payment = paymentSvc.get(lawCase.getPayment().getPaymentId());
				Integer billingSum = PropertiesUtils.getPropertyValuesSum(payment.getBillingInfos(), "billingMoney");
				Integer refundSum = PropertiesUtils.getPropertyValuesSum(payment.getRefundInfos(), "refundMoney");
				request.setAttribute("payment", payment);
				request.setAttribute("billingSum", billingSum);
				request.setAttribute("refundSum", refundSum);
			}
			
			request.setAttribute("payment", payment);
			request.setAttribute("lawCase", lawCase);
			
			this.model.setCaseCode(lawCase.getCode());
			this.model.setCaseName(lawCase.getCaseView());
			this.model.setCusName(lawCase.getCusName());
			this.model.setCaseId(lawCase.getCaseId());
		}

		Button.cancle(request);
		return "view";
	}

	/**
	 * 保存
	 */
	public void save() throws Exception {
		HttpServletRequest request = this.getRequest();

		String[] relatedLawyerIds = request
				.getParameterValues("relatedLawyerId");
		String[] distributeMoneys = request.getParameterValues("disMoney");
		// A non-empty distributeId means update. A new record gets today's date and the current
		// user as manager. Lawyer ids and amounts go in as two separate arrays, and pairing them
		// is left to the service.
		if (ObjectUtils.notNullAndEmpty(this.model.getDistributeId())) {
			this.disSvc.update(this.model, relatedLawyerIds, distributeMoneys);
		} else {
			this.model.setDistributeDate(DateUtils.getToday());
			this.model.setManagerPersonId(this.getCurrentUser().getUserId());
			this.disSvc.save(this.model, relatedLawyerIds, distributeMoneys);
		}

	}

	public void delete() throws Exception {
		// The id comes from the bound model.
		this.disSvc.delete(this.model.getDistributeId());
	}

	@Override
	public LawDistribute getModel() {
		return this.model;
	}

	public void setDisSvc(LawDistributeService disSvc) {
		this.disSvc = disSvc;
	}

	public void setCaseSvc(LawCaseService caseSvc) {
		this.caseSvc = caseSvc;
	}

	public void setPaymentSvc(LawPaymentService paymentSvc) {
		this.paymentSvc = paymentSvc;
	}

}
