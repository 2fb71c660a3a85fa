/*
 * Queries and maintains job content records tied to a law case, either for everyone or only for
 * those a given user created. searchHQL adds the optional case filter, and each list method has a
 * matching count method built on the same filter, so totals match pages. getJobContent loads one
 * record and initializes its lawCase, and both delete and update go through it. delete removes
 * every record first and then their attachments, ignoring attachment errors. update merges the
 * incoming fields onto the stored record and does nothing for an unknown id.
 */
package com.melvavio.lawtone.service;

import com.melvavio.base.BaseService;
import com.melvavio.lawtone.pojo.LawJobContent;
import com.melvavio.sys.pojo.SysUser;
import com.melvavio.sys.service.SysFileService;
import com.melvavio.util.PropertiesUtils;

import java.util.List;

import org.hibernate.FetchMode;
import org.hibernate.criterion.DetachedCriteria;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Restrictions;

/**
 * 律师在职情况
 * 
 *
 */
	
public class LawJobContentService extends BaseService{

	/**
	 * Injected through setFileSvc; delete uses it to remove attachments.
	 */
	private SysFileService fileSvc = null;
	
	public void setFileSvc(SysFileService fileSvc) {
		this.fileSvc = fileSvc;
	}


	/**
	 * Filters by case only when a case is set and its id is not the empty string; otherwise the
	 * criteria are returned unchanged.
	 */
	public DetachedCriteria searchHQL(DetachedCriteria decria, LawJobContent job){
		if (job.getLawCase() != null) {
			if(!"".equals(job.getLawCase().getCaseId())){
				// The alias is what lets the restriction reach the case's caseId property.
				decria.createAlias("lawCase", "lawCase").add(Restrictions.eq("lawCase.caseId", job.getLawCase().getCaseId()));
			}
		}
		return decria;
	}
	
	/**
	 * 多条件查询
	 * 
	 * @param job
	 *            律师在职信息
	 * @param start
	 *            起始索引
	 * @param limit
	 *            结束索引
	 * @throws Exception
	 */
	public List<LawJobContent> getList(LawJobContent job,Integer start,Integer limit) throws Exception{
		List<LawJobContent> list = null;
		DetachedCriteria dcri = DetachedCriteria.forClass(LawJobContent.class);
		dcri=searchHQL(dcri, job);
		// Newest createTime first.
		dcri.addOrder(Order.desc("createTime"));
		list=dbAccessor.findByCriteria(dcri, start, limit);
		return list;
	}
	
	public List<LawJobContent> getPersonalList(LawJobContent job,SysUser user,Integer start,Integer limit) throws Exception{
		List<LawJobContent> list = null;
		DetachedCriteria dcri = DetachedCriteria.forClass(LawJobContent.class);
		dcri=searchHQL(dcri,job);
		// Loads the case in the same query so each returned record already carries it.
		dcri.setFetchMode("lawCase",FetchMode.JOIN);
		// Only records whose createPerson equals this user's id.
		dcri.add(Restrictions.eq("createPerson", user.getUserId()));
		dcri.addOrder(Order.desc("createTime"));
		list=dbAccessor.findByCriteria(dcri, start, limit);
		return list;
	}
	
	/**
	 * 获取查询后的记录数
	 * 
	 * @param job
	 *            所要查询的在职对象
	 * */
	public int getCount(LawJobContent job) throws Exception{
		DetachedCriteria decria = DetachedCriteria.forClass(LawJobContent.class);
		decria = searchHQL(decria, job);
		return dbAccessor.getRowCount(decria);
	}

	public int getPersonalCount(LawJobContent job,SysUser user) throws Exception{
		DetachedCriteria decria = DetachedCriteria.forClass(LawJobContent.class);
		decria = searchHQL(decria, job);
		// Same restriction as getPersonalList, so the personal total matches the personal pages.
		decria.add(Restrictions.eq("createPerson", user.getUserId()));
		return dbAccessor.getRowCount(decria);
	}
	
	
	/**
	 * 获取记录
	 * 
	 * @param jobId
	 *            记录的编号
	 * */
	public LawJobContent getJobContent(String jobId) throws Exception{
		
		LawJobContent job = null;
		// A null id returns null without touching the database.
		if (jobId != null) {
			job = (LawJobContent) dbAccessor.get(LawJobContent.class, jobId);
			// Forces the lazy case to load so callers can read it from the returned record.
			dbAccessor.initialize(job.getLawCase());
		}
		
		return job;
	}
	
	/**
	 * 删除律师在职信息
	 * @param jobId
	 * @throws Exception
	 */
	public void delete(String jobId) throws Exception{
		
		// Comma-separated ids: "a,b" deletes two records.
		String[] jobIds = jobId.split(",");
		for (int i = 0; i < jobIds.length; i++) {
			LawJobContent job = getJobContent(jobIds[i]);
			dbAccessor.delete(job);
		}
		//删除对应附件
		for (int i = 0; i < jobIds.length; i++) {
			try{	
				fileSvc.delFile(jobIds[i]);
			}catch(Exception e){
				
			}
		}
	}

	/**
	 * 增加记录
	 * @throws Exception
	 */
	public void save(LawJobContent job) throws Exception{
		dbAccessor.save(job);
	}

	
	/**
	 * 更新记录
	 * @throws Exception 
	 */
	public void update(LawJobContent job) throws Exception{
		// An id with no stored record leaves his null and nothing is updated.
		LawJobContent his = getJobContent(job.getJobId());
		if (his != null) {
			
			PropertiesUtils.copyProperties(his, job);
			dbAccessor.update(his);
		}
	}
	
}
