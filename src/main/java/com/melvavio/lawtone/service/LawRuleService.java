/*
 * Searches, pages, numbers, updates and deletes rule records. count and list build their criteria
 * through the same searchQBC, so a page and its total apply the same filters. New rules get their
 * ruleCode from a named numbering generator. delete removes each rule's files through fileSvc
 * before removing the row, so fileSvc must be set before delete runs.
 */
package com.melvavio.lawtone.service;

import com.melvavio.base.BaseService;
import com.melvavio.lawtone.pojo.LawRule;
import com.melvavio.sys.numbering.DataAssocNOGenerator;
import com.melvavio.sys.numbering.NOGeneratorManager;
import com.melvavio.sys.service.SysFileService;
import com.melvavio.util.ObjectUtils;
import com.melvavio.util.PropertiesUtils;

import java.util.List;

import org.hibernate.criterion.DetachedCriteria;
import org.hibernate.criterion.MatchMode;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Restrictions;

/**
 * 
 *  规章制度service
 *
 */
public class LawRuleService extends BaseService {
	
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
	 * @param rule
	 * @param startTime
	 * @param endTime
	 * @return
	 */
	private DetachedCriteria searchQBC(DetachedCriteria dcri,LawRule rule,String startTime,String endTime){
		//根据规章制度类别查询
		if(ObjectUtils.notNullAndEmpty(rule.getRuleType()))
			dcri.add(Restrictions.eq("ruleType", rule.getRuleType()));
		//根据规章制度属性查询
		if(ObjectUtils.notNullAndEmpty(rule.getRuleAttr()))
			dcri.add(Restrictions.eq("ruleAttr", rule.getRuleAttr()));
		//根据规章制度编号查询
		if(ObjectUtils.notNullAndEmpty(rule.getRuleCode()))
			dcri.add(Restrictions.like("ruleCode", rule.getRuleCode(), MatchMode.ANYWHERE));
		//根据规章制度名称查询
		if(ObjectUtils.notNullAndEmpty(rule.getRuleName()))
			dcri.add(Restrictions.like("ruleName",rule.getRuleName(),MatchMode.ANYWHERE));
		//根据制定时间查询
		if(ObjectUtils.notNullAndEmpty(startTime))
			dcri.add(Restrictions.ge("applyDate", startTime));
		// Both date bounds are inclusive and independent, so with only startTime, rules whose
		// applyDate is on or after it match. Empty fields add no restriction, so an all-empty
		// probe matches every rule.
		if(ObjectUtils.notNullAndEmpty(endTime))
			dcri.add(Restrictions.le("applyDate", endTime));
		
		return dcri;
	}
	
	/**
	 * 获取规章制度总数
	 * @param rule
	 * @param startTime
	 * @param endTime
	 * @return
	 * @throws Exception
	 */
	public int count(LawRule rule,String startTime,String endTime) throws Exception{
		DetachedCriteria dcri = DetachedCriteria.forClass(LawRule.class);
		// searchQBC adds its restrictions to dcri and returns that same object.
		dcri = searchQBC(dcri, rule, startTime, endTime);
		return dbAccessor.getRowCount(dcri);
	}
	
	/**
	 * 分页获取规章制度列表
	 * @param rule
	 * @param start
	 * @param limit
	 * @param startTime
	 * @param endTime
	 * @param orderBy
	 * @param orderDir
	 * @return
	 * @throws Exception
	 */
	public List<LawRule> list(LawRule rule,Integer start, Integer limit, String startTime,String endTime,String orderBy, String orderDir) throws Exception {
		DetachedCriteria dcri = DetachedCriteria.forClass(LawRule.class);
		dcri = searchQBC(dcri, rule, startTime, endTime);
		
		if(ObjectUtils.notNullAndEmpty(orderBy)){
			// An order given by the caller replaces the default; with none, rules with the latest
			// startDate come first.
			dbAccessor.addOrder(dcri, orderBy, orderDir);
		}else{
			dcri.addOrder(Order.desc("startDate"));
		}
		
		return dbAccessor.findByCriteria(dcri,start,limit);
	}

	/**
	 *  通过规章制度id查询规章制度信息
	 * @param ruleId
	 * @return
	 * @throws Exception
	 */	
	public LawRule get(String ruleId)throws Exception{
		return (LawRule) dbAccessor.get(LawRule.class,ruleId);
	}
	
	/**
	 * 保存规章制度
	 * @param rule
	 * @throws Exception
	 */
	public void save(LawRule rule) throws Exception{
		// There is no direct save here: generateAndSave receives the rule and the name of its
		// ruleCode property, and persisting is left to that call.
		NOGeneratorManager.getInstance().getGeneratorByName("\u89c4\u7ae0\u5236\u5ea6\u7f16\u53f7", DataAssocNOGenerator.class).generateAndSave(rule, "ruleCode"); 
	}
	
	/**
	 * 更新规章制度
	 * @param rule
	 * @throws Exception
	 */
	
	public void update(LawRule rule) throws Exception{
		// The stored row is loaded by id and the input's values are copied onto it, so the loaded
		// instance is the one updated.
		LawRule hisRule = (LawRule) dbAccessor.get(LawRule.class, rule.getRuleId());
		
		PropertiesUtils.copyProperties(hisRule, rule);
		
		dbAccessor.update(hisRule);
	}
	/**
	 * 通过规章制度id删除规章制度
	 * @param ruleId
	 * @throws Exception
	 */
	public void delete(String ruleId) throws Exception{
		if(ObjectUtils.notNullAndEmpty(ruleId)){
			// Ids come comma-separated, so "a,b" removes two rules, each one after its files.
			String[] ids = ruleId.split(",");
			for(int i = 0;i < ids.length;i++){
				LawRule rule = (LawRule) dbAccessor.get(LawRule.class,ids[i]);
				// Files are keyed by the rule's id and are removed before the rule row.
				fileSvc.delFile(rule.getRuleId());
				dbAccessor.delete(rule);
			}
		}
	}
}
