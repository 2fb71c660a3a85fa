/*
 * Reads entity descriptions from SysEntityInfo through dbAccessor, either singly by id or as a
 * full list together with their property infos.
 */
package com.melvavio.sys.service;

import com.melvavio.base.BaseService;
import com.melvavio.sys.pojo.SysEntityInfo;

import java.util.List;

import org.hibernate.Criteria;
import org.hibernate.FetchMode;
import org.hibernate.criterion.CriteriaSpecification;

public class SysEntityInfoService extends BaseService { 

	public SysEntityInfo getEntityInfo(String id){
		return (SysEntityInfo)dbAccessor.get(SysEntityInfo.class, id);
	}
	public List<SysEntityInfo> getEntityInfoList(){
		Criteria cri = dbAccessor.creaeteCriteria(SysEntityInfo.class);
		// The join fetch repeats each root row once per property row, so DISTINCT_ROOT_ENTITY
		// collapses the result back to one object per entity.
		cri.setFetchMode("sysEntityPropertyInfos", FetchMode.JOIN);
		cri.setResultTransformer(CriteriaSpecification.DISTINCT_ROOT_ENTITY);
		return cri.list();
	}
}
