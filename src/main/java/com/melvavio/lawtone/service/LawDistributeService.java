/*
 * Commission (distribution) records tied to a case, along with the per-lawyer amounts stored on
 * related-lawyer rows. count and list share searchQBC filters and apply no per-user restriction.
 * Save and update write each lawyer's amount before the distribution record. Delete resets those
 * amounts to zero for the case.
 */
package com.melvavio.lawtone.service;

import com.melvavio.base.BaseService;
import com.melvavio.lawtone.pojo.LawDistribute;
import com.melvavio.lawtone.pojo.LawRelatedLawyer;
import com.melvavio.util.ObjectUtils;
import com.melvavio.util.PropertiesUtils;

import java.util.List;

import org.hibernate.criterion.DetachedCriteria;
import org.hibernate.criterion.MatchMode;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Restrictions;

/**
 * 提成信息服务
 */
public class LawDistributeService extends BaseService {
	
	/**
	 * Name, code and customer fields match anywhere in the value. startTime and endTime bound
	 * distributeDate inclusively.
	 */
	private DetachedCriteria searchQBC(DetachedCriteria dcri,LawDistribute distribute,String startTime,String endTime){
		if(ObjectUtils.notNullAndEmpty(distribute.getCaseName())){
			dcri.add(Restrictions.like("caseName", distribute.getCaseName(),MatchMode.ANYWHERE));
		}
		if(ObjectUtils.notNullAndEmpty(distribute.getCaseCode())){
			dcri.add(Restrictions.like("caseCode", distribute.getCaseCode(),MatchMode.ANYWHERE));
		}
		if(ObjectUtils.notNullAndEmpty(distribute.getCusName())){
			dcri.add(Restrictions.like("cusName", distribute.getCusName(),MatchMode.ANYWHERE));
		}
		if(ObjectUtils.notNullAndEmpty(startTime)){
			dcri.add(Restrictions.ge("distributeDate", startTime));
		}
		if(ObjectUtils.notNullAndEmpty(endTime)){
			dcri.add(Restrictions.le("distributeDate", endTime));
		}
		return dcri;
	}
	
	public int count(LawDistribute distribute,String startTime,String endTime) throws Exception{
		DetachedCriteria dcri = DetachedCriteria.forClass(LawDistribute.class);
		dcri = searchQBC(dcri, distribute, startTime, endTime);
		return this.dbAccessor.getRowCount(dcri);
	}
	
	/**
	 * Without an order column, newest distributeDate comes first.
	 */
	public List<LawDistribute> list(LawDistribute distribute,Integer start,Integer limit,String startTime,String endTime,String orderBy,String orderDir) throws Exception{
		DetachedCriteria dcri = DetachedCriteria.forClass(LawDistribute.class);
		dcri = searchQBC(dcri, distribute, startTime, endTime);
		if(ObjectUtils.notNullAndEmpty(orderBy)){
			this.dbAccessor.addOrder(dcri, orderBy, orderDir);
		}else{
			dcri.addOrder(Order.desc("distributeDate"));
		}
		return this.dbAccessor.findByCriteria(dcri, start, limit);
	}
	
	public LawDistribute get(String distributeId) throws Exception{
		return (LawDistribute)this.dbAccessor.get(LawDistribute.class, distributeId);
	}
	
	@SuppressWarnings("unchecked")
	public LawDistribute getByCaseId(String caseId) throws Exception{
		List<LawDistribute> list = this.dbAccessor.find("from LawDistribute where caseId=?", caseId);
		if(list.size()>0){
			return list.get(0);
		}else{
			return new LawDistribute();
		}
	}
	
	public void save(LawDistribute distribute,String[] relatedLawyerIds,String[] distributeMoneys) throws Exception{
		// relatedLawyerIds and distributeMoneys are parallel arrays. For example, ids ["x","y"]
		// and moneys ["1500","800"] set x to 1500 and y to 800. A non-integer amount throws
		// NumberFormatException, and a shorter moneys array throws ArrayIndexOutOfBoundsException.
		for(int i=0;i<relatedLawyerIds.length;i++){
			LawRelatedLawyer lawyer = (LawRelatedLawyer)this.dbAccessor.get(LawRelatedLawyer.class, relatedLawyerIds[i]);
			lawyer.setDistributeMoney(Integer.parseInt(distributeMoneys[i]));
			this.dbAccessor.update(lawyer);
		}
		this.dbAccessor.save(distribute);
	}
	
	public void update(LawDistribute distribute,String[] relatedLawyerIds,String[] distributeMoneys) throws Exception{
		// The stored record is loaded and combined with the submitted values. It is written only
		// after every lawyer amount has been updated.
		LawDistribute hisDistribute = (LawDistribute)this.dbAccessor.get(LawDistribute.class, distribute.getDistributeId());
		PropertiesUtils.copyProperties(hisDistribute, distribute);
		for(int i=0;i<relatedLawyerIds.length;i++){
			LawRelatedLawyer lawyer = (LawRelatedLawyer)this.dbAccessor.get(LawRelatedLawyer.class, relatedLawyerIds[i]);
			lawyer.setDistributeMoney(Integer.parseInt(distributeMoneys[i]));
			this.dbAccessor.update(lawyer);
		}
		this.dbAccessor.update(hisDistribute);
	}
	
	public void delete(String distributeId) throws Exception{
		if(ObjectUtils.notNullAndEmpty(distributeId)){
			String[] ids = distributeId.split(",");
			for(int i=0;i<ids.length;i++){
				LawDistribute distribute = (LawDistribute)this.dbAccessor.get(LawDistribute.class, ids[i]);
				// Native SQL zeroes DISTRIBUTE_MONEY for every related lawyer of the record's case
				// before the record is removed.
				this.dbAccessor.executeSQL("update lawtone_business.LAW_RELATED_LAWYER set DISTRIBUTE_MONEY=0 where CASE_ID=?", distribute.getCaseId());
				this.dbAccessor.delete(distribute);
			}
		}
	}
	
}
