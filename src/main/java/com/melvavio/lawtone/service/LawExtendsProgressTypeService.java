/*
 * Lookup table of extended progress types with plain create, read, update and delete. searchHQL
 * adds no conditions, so getList pages over, and getCount counts, every row.
 */
package com.melvavio.lawtone.service;

import com.melvavio.base.BaseService;
import com.melvavio.lawtone.pojo.LawExtendsProgressType;
import com.melvavio.util.PropertiesUtils;

import java.util.List;

import org.hibernate.criterion.DetachedCriteria;

/**
 * 进度扩展类型信息服务
 */
public class LawExtendsProgressTypeService extends BaseService {

	/**
	 * Returns the criteria unchanged. extendsType is accepted but not used for filtering.
	 */
	public DetachedCriteria searchHQL(DetachedCriteria decria,LawExtendsProgressType extendsType){
		return decria;
	}
	@SuppressWarnings("unchecked")
	public List<LawExtendsProgressType> getList(LawExtendsProgressType extendsType,Integer start,Integer limit) throws Exception {
		List<LawExtendsProgressType> list = null;// 获取查询条件
		DetachedCriteria dcri = DetachedCriteria.forClass(LawExtendsProgressType.class);
        dcri = searchHQL(dcri, extendsType);
		list = this.dbAccessor.findByCriteria(dcri,start,limit);
		return list;
	}

	public int getCount(LawExtendsProgressType extendsType) throws Exception {
		DetachedCriteria decria = DetachedCriteria.forClass(LawExtendsProgressType.class);
		decria = searchHQL(decria, extendsType);
		return dbAccessor.getRowCount(decria);
	}
	
	/**
	 * Returns null for a null id or for an id with no matching row.
	 */
	public LawExtendsProgressType getJobContent(String extendsTypeId) throws Exception {
		LawExtendsProgressType extendsType = null;
		if(extendsTypeId!=null){
			extendsType = (LawExtendsProgressType)this.dbAccessor.get(LawExtendsProgressType.class, extendsTypeId);
		}
		return extendsType;
	}

	/**
	 * Takes a comma-separated id list and deletes the records one at a time through getJobContent.
	 */
	public void delete(String extendsTypeId) throws Exception {
		String[] extendsTypeIds = extendsTypeId.split(",");
		for (int i = 0; i < extendsTypeIds.length; i++) {
			LawExtendsProgressType extendsType = getJobContent(extendsTypeIds[i]);
			this.dbAccessor.delete(extendsType);
		}
	}

	public void save(LawExtendsProgressType extendsType)
			throws Exception {
		this.dbAccessor.save(extendsType);
	}
	
	/**
	 * Does nothing if no stored record matches the id. Otherwise it merges the submitted values
	 * into the stored record and updates it.
	 */
	public void update(LawExtendsProgressType extendsType) throws Exception {
		LawExtendsProgressType his = this.getJobContent(extendsType.getExtendsTypeId());
		if(his != null) {
			PropertiesUtils.copyProperties(his, extendsType);
			dbAccessor.update(his);
		}
    }

}
