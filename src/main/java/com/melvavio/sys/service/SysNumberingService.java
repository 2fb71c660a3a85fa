/*
 * Manages stored numbering configurations through the inherited dbAccessor and keeps the
 * NOGeneratorManager singleton in step with them. update merges only the supplied fields into the
 * loaded entity, flushes, then reloads the generator if the manager already holds one for that id.
 * Both delete methods flush before removing generators from the manager. list and count build
 * their query with the same searchQBC filter, so a page and its total agree.
 */
package com.melvavio.sys.service;

import com.melvavio.base.BaseService;
import com.melvavio.sys.numbering.NOGeneratorManager;
import com.melvavio.sys.pojo.SysNumbering;
import com.melvavio.util.ObjectUtils;

import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.hibernate.criterion.DetachedCriteria;
import org.hibernate.criterion.MatchMode;
import org.hibernate.criterion.Restrictions;

/**
 *    描述： 单据编号业务类 支持对单据编号进行增删改查
 *
 */
public class SysNumberingService  extends BaseService{

   
	/**
	 * 保存单据编号配置 
	 * @param number
	 */
	public void save(SysNumbering number){
		dbAccessor.save(number);
	}

	/**
	 * 更新单据编号配置
	 * @param number
	 * @return
	 */
	public SysNumbering update(SysNumbering number) {
		// Loads the persisted entity and copies changed fields onto it, so fields left null or
		// empty in the argument keep their stored values.
		SysNumbering snum = (SysNumbering) dbAccessor.get(SysNumbering.class,number.getNumId());

		//如果单据名称修改了，则更新该name
		if(ObjectUtils.notNullAndEmpty(number.getName())){
			snum.setName(number.getName());
		}
		//如果计数方式修改了，则更新为该计数方式
		if(number.getCountMode()!=null){
			snum.setCountMode(number.getCountMode());
		}
		//如果当前值修改了，则更新为新值，并把relateDate设置为新值，供NOGenerator检测
		if(number.getNextValue()!=null && ! number.getNextValue().equals(snum.getNextValue())){
			snum.setNextValue(number.getNextValue());
			snum.setRelateDate(new Date()); //更新relateDate
		}
		//如果预取数量修改了，则更新为该预取数量
		if(number.getPrefetch()!=null){
			snum.setPrefetch(number.getPrefetch());
		}
		//如果编号格式修改了，则更新为该编号格式
		if(ObjectUtils.notNullAndEmpty(number.getPattern())){
			snum.setPattern(number.getPattern());
		}
		dbAccessor.update(snum);
		// The flush comes before reloadGenerator, so the changes are written out by the time the
		// reload runs. Ids the manager does not hold get no generator created here.
		dbAccessor.flush();

		if(NOGeneratorManager.getInstance().contains(number.getNumId())){
			NOGeneratorManager.getInstance().reloadGenerator(number.getNumId());
		}

		return snum;
	}


	/**
	 * 删除单据编号配置
	 * @param id
	 */
	public void delete(String id) {

		SysNumbering snum = (SysNumbering) dbAccessor.get(SysNumbering.class,id);

		// An unknown id is ignored: nothing is deleted and the manager is not touched.
		if(snum!=null){
			dbAccessor.delete(snum);
			dbAccessor.flush();
			NOGeneratorManager.getInstance().remove(id);
		}

	}

	/**
	 * 删除单据编号配置
	 * @param ids
	 */
	public void delete(String[] ids) {


		// Holds only the ids that were found and deleted, each once. Generators are removed after
		// the single flush, so a missing id never reaches the manager.
		Set<String> dids = new HashSet<String>();
		for(String id : ids){
			SysNumbering snum = (SysNumbering) dbAccessor.get(SysNumbering.class,id);
			if(snum!=null){
				dbAccessor.delete(snum);
				dids.add(snum.getNumId());
			}
		}
		dbAccessor.flush();


		for(String id : dids)
			NOGeneratorManager.getInstance().remove(id);
	}

	/**
	 * 取得指定的单据编号配置
	 * @param id
	 * @return
	 */
	public SysNumbering getSysNumber(String id){
		return (SysNumbering) dbAccessor.get(SysNumbering.class,id);
	}

	/**
	 * 根据查询条件取得单据编号分页列表
	 * @param number
	 * @param start
	 * @param limit
	 * @param orderBy
	 * @param orderDir
	 * @return
	 */

	public List<SysNumbering> list(SysNumbering number,int start,int limit,String orderBy,
			String orderDir) {

		DetachedCriteria dcri = DetachedCriteria.forClass(SysNumbering.class);
		//添加查询条件
		searchQBC(dcri, number);
		//添加排序
		if(ObjectUtils.notNullAndEmpty(orderBy))
			dbAccessor.addOrder(dcri, orderBy, orderDir);

		return dbAccessor.findByCriteria(dcri, start, limit);
	}





	/**
	 * 根据条件获取单据编号的数量
	 * @param number
	 * @return
	 */
	public int count(SysNumbering number){
		DetachedCriteria dcri = DetachedCriteria.forClass(SysNumbering.class);
		//添加查询条件
		searchQBC(dcri, number);
		return dbAccessor.getRowCount(dcri);

	}


	/**
	 * Adds an anywhere-match on name when it is non-empty and an exact match on numType when it is
	 * non-null. With neither set, the query is unfiltered.
	 */
	private void searchQBC(DetachedCriteria dcri,  SysNumbering number){
		if(ObjectUtils.notNullAndEmpty(number.getName())){
			dcri.add(Restrictions.like("name",number.getName(),MatchMode.ANYWHERE));
		}
		if(number.getNumType()!=null){
			dcri.add(Restrictions.eq("numType",number.getNumType()));
		}
	}


}
