/*
 * Manages fee records made of three child sets: billing, refund and payment entries. getSets
 * builds these sets from the parallel form arrays in PaymentInfos. save and update attach the sets
 * and store alreadyMoney as total billing minus total refunds. update deletes the old child rows
 * before it attaches the rebuilt ones. get loads all three sets so callers can read them.
 */
package com.melvavio.lawtone.service;

import com.melvavio.base.BaseService;
import com.melvavio.lawtone.pojo.LawBillingInfo;
import com.melvavio.lawtone.pojo.LawCase;
import com.melvavio.lawtone.pojo.LawPayment;
import com.melvavio.lawtone.pojo.LawPaymentInfo;
import com.melvavio.lawtone.pojo.LawRefundInfo;
import com.melvavio.lawtone.pojo.PaymentInfos;
import com.melvavio.sys.pojo.SysUser;
import com.melvavio.util.ObjectUtils;
import com.melvavio.util.PropertiesUtils;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.hibernate.criterion.DetachedCriteria;
import org.hibernate.criterion.Order;

/**
 * 收付费记录业务层
 */
public class LawPaymentService extends BaseService {

    public int count(LawPayment payment, String startTime, String endTime) throws Exception {
    	// The criteria carries no restrictions, so the count covers every payment record.
    	DetachedCriteria dcri = DetachedCriteria.forClass(LawPayment.class);
        return dbAccessor.getRowCount(dcri);
    }

    @SuppressWarnings("unchecked")
	public List<LawPayment> list(LawPayment payment, Integer start, Integer limit,
    		String startTime, String endTime,
    		String orderBy, String orderDir) throws Exception {

    	DetachedCriteria dcri = DetachedCriteria.forClass(LawPayment.class);

		if(ObjectUtils.notNullAndEmpty(orderBy)){
			dbAccessor.addOrder(dcri, orderBy, orderDir);
		} else {
			// Without a caller-chosen sort, records are listed by code in descending order.
			dcri.addOrder(Order.desc("code"));
		}

        return dbAccessor.findByCriteria(dcri, start, limit);
    }

    /**
     * 通过id取得记录
     * @param paymentId
     * @return
     * @throws Exception
     */
    public LawPayment get(String paymentId) throws Exception {
    	LawPayment payment = (LawPayment) dbAccessor.get(LawPayment.class, paymentId);
    	// All three child sets are loaded here because display code reads each of them.
    	dbAccessor.initialize(payment.getBillingInfos());
    	dbAccessor.initialize(payment.getRefundInfos());
    	dbAccessor.initialize(payment.getPaymentInfos());
        return payment;
    }

    /**
     * 增加一条记录
     * @param payment
     * @throws Exception
     */
    public void save(LawPayment payment, PaymentInfos infos, SysUser user, String caseId) throws Exception {

    	// sets[0] holds billing entries, sets[1] refunds and sets[2] payments. A slot stays null
    	// when its form arrays were not submitted.
    	Set[] sets = getSets(infos, user);
		payment.setBillingInfos(sets[0]);
        payment.setRefundInfos(sets[1]);
        payment.setPaymentInfos(sets[2]);

        payment.setManagerPerson(user.getName());
        payment.setManagerPersonId(user.getUserId());
        
        // Links the record to the case given by caseId.
        LawCase lawcase = (LawCase) dbAccessor.get(LawCase.class, caseId);
        payment.setLawcase(lawcase);

        Integer billingSum = PropertiesUtils.getPropertyValuesSum(sets[0], "billingMoney");
        Integer refundSum = PropertiesUtils.getPropertyValuesSum(sets[1], "refundMoney");
        // For example, billings of 500 and 300 with one refund of 200 give 800 - 200 = 600.
        payment.setAlreadyMoney(billingSum - refundSum);

    	dbAccessor.save(payment);
    }

    /**
     * 更新纪录
     * @param payment
     * @throws Exception
     */
    public void update(LawPayment payment, PaymentInfos infos, SysUser user) throws Exception {
    	LawPayment hisPayment = (LawPayment) dbAccessor.get(LawPayment.class, payment.getPaymentId());
        // Scalar fields are copied first. The child sets are then fully replaced, not merged.
        PropertiesUtils.copyProperties(hisPayment, payment);
        // Old child rows are deleted before the new sets are attached, so edited entries are not
        // kept twice.
        dbAccessor.deleteAll(hisPayment.getBillingInfos());
        dbAccessor.deleteAll(hisPayment.getRefundInfos());
        dbAccessor.deleteAll(hisPayment.getPaymentInfos());
	    Set[] sets = getSets(infos, user);
	    hisPayment.setBillingInfos(sets[0]);
	    hisPayment.setRefundInfos(sets[1]);
	    hisPayment.setPaymentInfos(sets[2]);

        Integer billingSum = PropertiesUtils.getPropertyValuesSum(sets[0], "billingMoney");
        Integer refundSum = PropertiesUtils.getPropertyValuesSum(sets[1], "refundMoney");
        // The total is computed again from the rebuilt sets, so it always matches the entries now
        // stored.
        hisPayment.setAlreadyMoney(billingSum - refundSum);

        dbAccessor.update(hisPayment);
    }

    /**
     * 从form中取得record
     * @param infos
     * @return
     */
    private Set[] getSets(PaymentInfos infos, SysUser user) throws Exception {
    	// The loop length comes from the first array of each group (cost type, refund date, cost
    	// type). Every other array in that group must be at least that long and in the same order,
    	// or indexing throws.
    	Set[] sets = new HashSet[3];
    	// 收费（billing）
    	if(infos.getBillingCostType()!=null) {
    		sets[0] = new HashSet();
    		for(int i=0; i<infos.getBillingCostType().length; i++) {
    			LawBillingInfo billing = new LawBillingInfo();
    			billing.setBillingCostType(infos.getBillingCostType()[i]);
    			// Money fields are parsed as whole numbers, and text that is not a number makes
    			// Integer.parseInt throw NumberFormatException, which ends the save.
    			billing.setBillingMoney(Integer.parseInt(infos.getBillingMoney()[i]));
    			billing.setBillingPaymentMethod(infos.getBillingPaymentMethod()[i]);
    			billing.setBillingCertNo(infos.getBillingCertNo()[i]);
    			billing.setBillingDate(infos.getBillingDate()[i]);
    			// The recorder on each entry is the acting user, not a value from the form.
    			billing.setBillingRecordPerson(user.getName());
    			billing.setBillingRemarks(infos.getBillingRemarks()[i]);
    			billing.setBillingInvoice(infos.getBillingInvoice()[i]);
        		sets[0].add(billing);
    		}
    	}

    	// 返款（refund）
    	if(infos.getRefundDate()!=null) {
    		sets[1] = new HashSet();
    		for(int i=0; i<infos.getRefundDate().length; i++) {
	    		LawRefundInfo refund = new LawRefundInfo();
	    		refund.setRefundDate(infos.getRefundDate()[i]);
	    		refund.setRefundMoney(Integer.parseInt(infos.getRefundMoney()[i]));
	    		refund.setRefundPaymentMethod(infos.getRefundPaymentMethod()[i]);
	    		refund.setRefundCause(infos.getRefundCause()[i]);
	    		refund.setRefundInvoice(infos.getRefundInvoice()[i]);
	    		refund.setRefundOpenInvoice(infos.getRefundOpenInvoice()[i]);
	    		refund.setRefundRecordPerson(user.getName());
	    		sets[1].add(refund);
    		}
    	}

    	// 付费（payment）
    	if(infos.getPaymentCostType()!=null) {
    		sets[2] = new HashSet();
        	for(int i=0; i<infos.getPaymentCostType().length; i++) {
        		LawPaymentInfo payment = new LawPaymentInfo();
        		payment.setPaymentCostType(infos.getPaymentCostType()[i]);
        		payment.setPaymentMoney(Integer.parseInt(infos.getPaymentMoney()[i]));
        		payment.setPaymentDate(infos.getPaymentDate()[i]);
        		payment.setPaymentInvoiceNo(infos.getPaymentInvoiceNo()[i]);
        		payment.setPaymentReimUnit(infos.getPaymentReimUnit()[i]);
        		payment.setPaymentReimStatus(infos.getPaymentReimStatus()[i]);
        		payment.setPaymentReimDate(infos.getPaymentReimDate()[i]);
        		payment.setPaymentRecordPerson(user.getName());
        		sets[2].add(payment);
        	}
    	}
    	return sets;
    }
}
