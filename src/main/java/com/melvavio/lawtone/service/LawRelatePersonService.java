/*
 * Lists, saves and deletes the persons related to a case.
 */
package com.melvavio.lawtone.service;

import com.melvavio.base.BaseService;
import com.melvavio.lawtone.pojo.LawCase;
import com.melvavio.lawtone.pojo.LawRelatePerson;

import java.util.ArrayList;
import java.util.List;

import org.hibernate.criterion.DetachedCriteria;
import org.hibernate.criterion.Restrictions;

public class LawRelatePersonService extends  BaseService{

	/**
	 * 相关人管理
	 * @param lawcase
	 * @return
	 */
	public List<LawRelatePerson> getRelatedPersonList(LawCase lawcase) {
		List<LawRelatePerson> list = new ArrayList<LawRelatePerson>();
		DetachedCriteria dcri = DetachedCriteria.forClass(LawRelatePerson.class);
		
		// A case with no id gets an empty list without a query; otherwise persons are matched
		// directly on their r_caseId property.
		if(lawcase.getCaseId() == null || "".equals(lawcase.getCaseId())){
			return list;
		}else{ 
			dcri.add(Restrictions.eq("r_caseId", lawcase.getCaseId()));
			list = dbAccessor.findByCriteria(dcri);
		}
		
		return list;
	}
	
	
	public void delete(String relateIds){
		// Ids come comma-separated, and ids with no stored row are skipped.
		String[] relatedId = relateIds.split(",");
		for(int i =0 ;i< relatedId.length ;i++){
			LawRelatePerson person = (LawRelatePerson) this.dbAccessor.get(LawRelatePerson.class, relatedId[i]);
			if(person != null)
				dbAccessor.delete(person);
		}
	}
	
	public void save(LawRelatePerson person) throws Exception{
		// A person with an id is updated exactly as passed in, without reloading the stored row or
		// copying values onto it.
		if(person.getRelateId()!=null && !"".equals(person.getRelateId())){
			dbAccessor.update(person);	
		}else{
			dbAccessor.save(person);
		}
	}
	
	
}
