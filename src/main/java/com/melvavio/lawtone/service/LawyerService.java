/*
 * Reads lawyer records, either as a full list without the one excluded user or by lawyer id or
 * user id.
 */
package com.melvavio.lawtone.service;

import com.melvavio.base.BaseService;
import com.melvavio.lawtone.pojo.LawLawyer;

import java.util.List;

import org.hibernate.criterion.DetachedCriteria;
import org.hibernate.criterion.Restrictions;

/**
 * 律师service类
 *
 */
public class LawyerService extends BaseService {

	/**
	 * 获取所有律师，不包括管理员
	 * @return
	 */
	public List<LawLawyer> getAllLawyer() {
		List<LawLawyer> lawyerList =null;
		DetachedCriteria dcri = DetachedCriteria.forClass(LawLawyer.class);
		// Keeps only lawyers whose userId is neither empty nor the single fixed id written here.
		dcri.add(Restrictions.ne("userId", ""));
		dcri.add(Restrictions.ne("userId", "402881a72dc188d4012dc198489b0006"));
		lawyerList = dbAccessor.findByCriteria(dcri);
		return lawyerList;
	}

	/**
	 * 通过ID获得律师
	 * @param lawyerId
	 * @return
	 * @throws Exception
	 */
	public LawLawyer getLawyer(String lawyerId) throws Exception{
		// Loads by primary key.
		return (LawLawyer) dbAccessor.get(LawLawyer.class, lawyerId);
	}

	/**
	 * 通过userId获得律师
	 * @param userId
	 * @return
	 * @throws Exception
	 */
	public LawLawyer getLawyerByUserId(String userId) throws Exception{
		DetachedCriteria dcri = DetachedCriteria.forClass(LawLawyer.class);
		// Matches on userId instead of the primary key.
		dcri.add(Restrictions.eq("userId", userId));
		@SuppressWarnings("unchecked")
		List<LawLawyer> list = dbAccessor.findByCriteria(dcri);
		// Returns null when no lawyer matches, and otherwise the first row of the result.
		return list.size()<=0?null:list.get(0);
	}
}
