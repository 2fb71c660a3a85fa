/*
 * Manages the dated steps of a case: counting, paging, saving, loading and deleting progress rows,
 * plus leadTo, which rebuilds a case's steps from template steps. getCount and getList both filter
 * through searchHQL, so a page and its total use the same case filter. leadTo loads the case
 * through caseSvc, so that field must be set first. It deletes every existing step of the case
 * before saving new ones, and each new step's dates are counted from the step before it.
 */
package com.melvavio.lawtone.service;

import com.melvavio.base.BaseService;
import com.melvavio.lawtone.pojo.LawBaseProgress;
import com.melvavio.lawtone.pojo.LawCase;
import com.melvavio.lawtone.pojo.LawProgress;
import com.melvavio.sys.pojo.SysDict;
import com.melvavio.util.DateUtils;
import com.melvavio.util.ObjectUtils;
import org.apache.commons.beanutils.PropertyUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.hibernate.criterion.DetachedCriteria;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Restrictions;

/**
 * 案件进度服务类
 */
public class LawProgressService extends BaseService {


	/**
	 * Injected through setCaseSvc and used only by leadTo; it stays null until the setter runs.
	 */
	private LawCaseService caseSvc = null;
	
	/**
	 * @param caseSvc the caseSvc to set
	 */
	public void setCaseSvc(LawCaseService caseSvc) {
		this.caseSvc = caseSvc;
	}
	
	
	/**
	 * Adds the case filter only when the probe carries a case with a non-empty id; otherwise
	 * returns null and leaves the criteria unfiltered.
	 */
	public DetachedCriteria searchHQL(DetachedCriteria decria,LawProgress process){
		if(process.getLawCase() != null && !"".equals(process.getLawCase().getCaseId())){
			decria.createAlias("lawCase", "lawCase");
			decria.add(Restrictions.eq("lawCase.caseId", process.getLawCase().getCaseId()));
			
			return decria;
		}
		return null ;
	}


	public Integer getCount(LawProgress process) throws Exception{
		DetachedCriteria dcri = DetachedCriteria.forClass(LawProgress.class);
		// The return value is ignored because searchHQL adds its restriction to dcri in place;
		// with no case on the probe, the count covers every progress row.
		searchHQL(dcri, process);
		
		return dbAccessor.getRowCount(dcri);
	}
	
	
	public List<LawProgress> getList(LawProgress process, Integer start,
			Integer limit) throws Exception{
		DetachedCriteria dcri = DetachedCriteria.forClass(LawProgress.class);
		// Uses the same filter as getCount, so a page and its total agree.
		searchHQL(dcri, process);
		return dbAccessor.findByCriteria(dcri,start,limit);
	}
	
	public LawProgress save(LawProgress basePro){
		// A non-empty id means an edit: the stored row is loaded and every copyable property of
		// the input is written onto it, so fields left null in the input overwrite stored values
		// as well.
		if(basePro.getProgressId() != null && !"".equals(basePro.getProgressId())){
			LawProgress old = (LawProgress) dbAccessor.get(LawProgress.class,basePro.getProgressId());
			try {
				PropertyUtils.copyProperties(old, basePro);
				dbAccessor.update(old);
			} catch (Exception e) {
				// A failed copy is only printed, and the stored row is still returned with
				// whatever had been copied before the failure.
				e.printStackTrace();
			}
			return old;
		}else{
			// With no id, the input itself is saved as a new row and returned.
			dbAccessor.save(basePro);
			return basePro;
		}
		
	}

	public LawProgress getProgress(String baseId) {
		if(baseId != null && !"".equals(baseId)){
			LawProgress progress = (LawProgress) this.dbAccessor.get(LawProgress.class, baseId);
			// The case is initialized here so callers can read it from the returned progress; an
			// id with no stored row returns null.
			if(progress!=null)
				this.dbAccessor.initialize(progress.getLawCase());
			
			return progress;
		}
		return null;
	}


	public void delete(String progressId) {
		if(progressId != null){
			// Takes a comma-separated id list, so "a,b" deletes two rows; ids with no stored row
			// are skipped.
			String[] array = progressId.split(",");
			
			for(int i=0; i < array.length; i++){
				LawProgress progress = (LawProgress) this.dbAccessor.get(LawProgress.class, array[i]);
				if(progress != null)
					this.dbAccessor.delete(progress);
			}
		}
	}
	
	/**
	 * 导入 流程更新
	 */
	public void leadTo(String leadType, String caseId, String extendsTypeId) throws Exception {
		
		LawCase cases = caseSvc.getCases(caseId);
		List<LawBaseProgress> baseProList = new ArrayList<LawBaseProgress>();
		if(cases != null){
			// caseBaseType picks template steps through the dictionary entry whose value matches
			// the case's subtype, or its group when the subtype is empty.
			if("caseBaseType".equals(leadType)){            //按案源类别导入
				String groupType = cases.getTypeGroup();//获取案源类别
				String type = cases.getType();//获取案源子类
				String hql = "from SysDict ";
				String value;
				if(ObjectUtils.isNullOrEmpty(type)){
					value = groupType;
				}else{
					value = type;
				}
				hql += " where value=? ";
				List<SysDict> dictList = (List<SysDict>) dbAccessor.find(hql, value);
				// Only the first matching dictionary row is used, and get(0) throws if no row
				// matches.
				String dictId = dictList.get(0).getDictId();
				DetachedCriteria baseDcri = DetachedCriteria.forClass(LawBaseProgress.class);
				baseDcri.add(Restrictions.eq("baseTypeGroup", dictId));
				baseDcri.addOrder(Order.asc("seq"));
				baseProList = dbAccessor.findByCriteria(baseDcri);
				// When the subtype has no template steps, the lookup falls back to the dictionary
				// entry for the case's group.
				if(baseProList == null || baseProList.size() == 0){
					dictList = (List<SysDict>) dbAccessor.find("from SysDict where value=?", groupType);
					dictId = dictList.get(0).getDictId();
					baseDcri = DetachedCriteria.forClass(LawBaseProgress.class);
					baseDcri.add(Restrictions.eq("baseTypeGroup", dictId));
					baseDcri.addOrder(Order.asc("seq"));
					baseProList = dbAccessor.findByCriteria(baseDcri);
				}
				
			}else if("caseExtendsType".equals(leadType)){  //按自定义流程类别导入
				// caseExtendsType uses extendsTypeId directly as the template group. Any other
				// leadType leaves the list empty, so the case's steps are only deleted.
				DetachedCriteria dcri = DetachedCriteria.forClass(LawBaseProgress.class);
				dcri.add(Restrictions.eq("baseTypeGroup", extendsTypeId));
				dcri.addOrder(Order.asc("seq"));
				baseProList = dbAccessor.findByCriteria(dcri);
			}
			
			//清除已有流程
			DetachedCriteria proDcri = DetachedCriteria.forClass(LawProgress.class);
			proDcri.createAlias("lawCase", "lawCase").add(Restrictions.eq("lawCase.caseId", caseId));
			List<LawProgress> progressList = dbAccessor.findByCriteria(proDcri);
			// Existing steps are removed before the import, so running leadTo twice does not
			// duplicate steps.
			this.dbAccessor.deleteAll(progressList);
			//根据基础流程导入流程到流程监控表
			String referTime = cases.getRegisterDate();//参照开始时间：案源登记日期
			for(int i=0;i < baseProList.size();i++){
				LawBaseProgress baseProgress = baseProList.get(i);
				LawProgress progress = new LawProgress();
				progress.setTitle(baseProgress.getTitle());
				progress.setLawCase(cases);
				progress.setContent(baseProgress.getRequired());
				Calendar calendar = DateUtils.convertToCalendar(referTime,"yyyy-MM-dd");
				calendar.add(Calendar.DAY_OF_YEAR,(int)Math.floor(new Integer(baseProgress.getStartTime())));
				String startTime = DateUtils.formatDate(calendar,"yyyy-MM-dd");
				calendar.add(Calendar.DAY_OF_YEAR,(int)Math.floor(new Integer(baseProgress.getEndTime())));
				progress.setStartTime(startTime);
				String endTime = DateUtils.formatDate(calendar,"yyyy-MM-dd");
				progress.setEndTime(endTime);
				// Each step's end date becomes the next step's reference, which is why the
				// templates are read in seq order.
				referTime = endTime;
				dbAccessor.save(progress);
			}
		}
	}
}
