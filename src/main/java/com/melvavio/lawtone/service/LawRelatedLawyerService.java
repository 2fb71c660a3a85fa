/*
 * Lists, saves and deletes the lawyers linked to a case. The case is reached through the lawCase
 * association, and edits are copied onto the stored row before it is updated.
 */
package com.melvavio.lawtone.service;

import com.melvavio.base.BaseService;
import com.melvavio.lawtone.pojo.LawCase;
import com.melvavio.lawtone.pojo.LawRelatedLawyer;
import com.melvavio.util.PropertiesUtils;

import java.util.ArrayList;
import java.util.List;

import org.hibernate.criterion.DetachedCriteria;
import org.hibernate.criterion.Restrictions;

public class LawRelatedLawyerService extends BaseService {
	/**
	 * 案件相关律师
	 * @param lawcase
	 * @return
	 */
	public List<LawRelatedLawyer> getLawyerList(LawCase lawcase){
		List<LawRelatedLawyer> list = new ArrayList<LawRelatedLawyer>();
		DetachedCriteria dcri = DetachedCriteria.forClass(LawRelatedLawyer.class);
		
		// A case with no id gets an empty list without a query; otherwise the query joins lawCase
		// and matches its caseId.
		if(lawcase.getCaseId() == null || "".equals(lawcase.getCaseId())){
			return list;
		}else{ 
			dcri.createAlias("lawCase", "lawCase");
			dcri.add(Restrictions.eq("lawCase.caseId", lawcase.getCaseId()));
			list = dbAccessor.findByCriteria(dcri);
		}
		
		return list;
	}
	
	/**
	 * A non-empty relatedLawyerId copies the given values onto the stored row (the case being saved
	 * has that row loaded in the same session already).
	 */
	public void save(LawRelatedLawyer lawyer) throws Exception{
		
		if(lawyer.getRelatedLawyerId()!= null && !"".equals(lawyer.getRelatedLawyerId())){
			LawRelatedLawyer old = (LawRelatedLawyer) dbAccessor.get(LawRelatedLawyer.class, lawyer.getRelatedLawyerId());
			PropertiesUtils.copyProperties(old, lawyer);
			dbAccessor.update(old);
		}else{
			// Without an id, the input is saved as a new row.
			dbAccessor.save(lawyer);
		}
	}

	public void delete(String relatedIds) {
		// Ids come comma-separated, and ids with no stored row are skipped.
		String[] relatedId = relatedIds.split(",");
		for(int i =0 ;i< relatedId.length ;i++){
			LawRelatedLawyer lawyer = (LawRelatedLawyer) this.dbAccessor.get(LawRelatedLawyer.class, relatedId[i]);
			if(lawyer != null)
				dbAccessor.delete(lawyer);
		}
	}

}
