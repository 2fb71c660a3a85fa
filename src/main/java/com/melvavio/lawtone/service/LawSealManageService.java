/*
 * Searches, pages, saves, updates and deletes seal records. count and list share searchQBC, so a
 * page and its total apply the same filters. delete removes each seal's files through fileSvc
 * before removing the row, so fileSvc must be set before delete runs.
 */
package com.melvavio.lawtone.service;

import com.melvavio.base.BaseService;
import com.melvavio.lawtone.pojo.LawSealManage;
import com.melvavio.sys.service.SysFileService;
import com.melvavio.util.ObjectUtils;
import com.melvavio.util.PropertiesUtils;

import java.util.List;

import org.hibernate.criterion.DetachedCriteria;
import org.hibernate.criterion.MatchMode;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Restrictions;

/**
 * 印章service
 *
 */
public class LawSealManageService extends BaseService {
	
	/**
	 * Set through setFileSvc and used only by delete.
	 */
	private SysFileService fileSvc = null;

	public void setFileSvc(SysFileService fileSvc) {
		this.fileSvc = fileSvc;
	}
	

	/**
	 * 设置查询条件
	 * @param dcri
	 * @param seal
	 * @param startTime
	 * @param endTime
	 * @return
	 */
	private DetachedCriteria searchQBC(DetachedCriteria dcri,LawSealManage seal,String startTime,String endTime){
		//根据印章类别查询
		if(ObjectUtils.notNullAndEmpty(seal.getSealType()))
			dcri.add(Restrictions.eq("sealType", seal.getSealType()));
		//申请人查询
		if(ObjectUtils.notNullAndEmpty(seal.getApplyPerson()))
			dcri.add(Restrictions.like("applyPerson", seal.getApplyPerson(), MatchMode.ANYWHERE));
		//根据申请时间查询
		if(ObjectUtils.notNullAndEmpty(startTime))
			dcri.add(Restrictions.ge("applyDate", startTime));
		// Both applyDate bounds are inclusive and can be used alone. The seal type is matched
		// exactly and the applicant as a substring, and empty fields add no restriction.
		if(ObjectUtils.notNullAndEmpty(endTime))
			dcri.add(Restrictions.le("applyDate", endTime));
		
		return dcri;
	}
	
	/**
	 * 获取印章管理总数
	 * @param seal
	 * @param startTime
	 * @param endTime
	 * @return
	 * @throws Exception
	 */
	public int count(LawSealManage seal,String startTime,String endTime) throws Exception{
		DetachedCriteria dcri = DetachedCriteria.forClass(LawSealManage.class);
		// searchQBC adds its restrictions to dcri and returns that same object.
		dcri = searchQBC(dcri, seal, startTime, endTime);
		return dbAccessor.getRowCount(dcri);
	}
	
	/**
	 * 分页获取印章列表
	 * @param seal
	 * @param start
	 * @param limit
	 * @param startTime
	 * @param endTime
	 * @param orderBy
	 * @param orderDir
	 * @return
	 * @throws Exception
	 */
	public List<LawSealManage> list(LawSealManage seal,Integer start, Integer limit, String startTime,String endTime,String orderBy, String orderDir) throws Exception {
		DetachedCriteria dcri = DetachedCriteria.forClass(LawSealManage.class);
		dcri = searchQBC(dcri, seal, startTime, endTime);
		
		if(ObjectUtils.notNullAndEmpty(orderBy)){
			// An order given by the caller replaces the default; with none, the latest applyDate
			// comes first.
			dbAccessor.addOrder(dcri, orderBy, orderDir);
		}else{
			dcri.addOrder(Order.desc("applyDate"));
		}
		
		return dbAccessor.findByCriteria(dcri,start,limit);
	}

	/**
	 *  通过印章id查询印章信息
	 * @param sealId
	 * @return
	 * @throws Exception
	 */	
	public LawSealManage get(String sealId)throws Exception{
		return (LawSealManage) dbAccessor.get(LawSealManage.class,sealId);
	}
	
	/**
	 * 保存印章
	 * @param seal
	 * @throws Exception
	 */
	public void save(LawSealManage seal) throws Exception{
		// The seal is saved as passed in, with no numbering step.
		dbAccessor.save(seal);
	}
	
	/**
	 * 更新印章
	 * @param seal
	 * @throws Exception
	 */
	
	public void update(LawSealManage seal) throws Exception{
		// The stored row is loaded by sealId and the input's values are copied onto it before that
		// row is updated.
		LawSealManage hisSeal = (LawSealManage) dbAccessor.get(LawSealManage.class, seal.getSealId());
		
		PropertiesUtils.copyProperties(hisSeal, seal);
		
		dbAccessor.update(hisSeal);
	}
	/**
	 * 通过印章id删除印章及其附件
	 * @param sealId
	 * @throws Exception
	 */
	public void delete(String sealId) throws Exception{
		if(ObjectUtils.notNullAndEmpty(sealId)){
			// Ids come comma-separated, and each seal's files are deleted before its row.
			String[] ids = sealId.split(",");
			for(int i = 0;i < ids.length;i++){
				LawSealManage seal = (LawSealManage) dbAccessor.get(LawSealManage.class,ids[i]);
				fileSvc.delFile(seal.getSealId());
				dbAccessor.delete(seal);
			}
		}
	}
}
