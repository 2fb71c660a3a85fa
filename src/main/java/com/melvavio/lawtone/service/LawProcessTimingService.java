/*
 * Handles the settings for process time limits. searchHQL narrows a query by type when one is
 * given. The paged list, the full list and count all use that same filter. Deleting accepts
 * comma-separated ids, and updating copies the submitted fields onto the stored record only if
 * that record exists.
 */
package com.melvavio.lawtone.service;

import com.melvavio.base.BaseService;
import com.melvavio.lawtone.pojo.LawProcessTiming;
import com.melvavio.util.PropertiesUtils;

import java.util.List;

import org.hibernate.criterion.DetachedCriteria;
import org.hibernate.criterion.Restrictions;

/**
 * 流程时效业务层
 */
public class LawProcessTimingService extends BaseService {

    /**
     * 组装范例的DetachedCriteria
     */
    public DetachedCriteria searchHQL(DetachedCriteria decria, LawProcessTiming timing) {
    	// A null or empty type adds no restriction, so all records match.
    	if(timing.getType()!=null && !"".equals(timing.getType())) {
    		decria.add(Restrictions.eq("type", timing.getType()));
    	}
    	return decria;
    }

    /**
     * 流程时效列表
     * @param cert
     * @param start
     * @param limit
     * @return
     * @throws Exception
     */
    @SuppressWarnings("unchecked")
	public List<LawProcessTiming> getList(LawProcessTiming cert, Integer start, Integer limit) throws Exception {
    	List<LawProcessTiming> list = null;
    	DetachedCriteria dcri = DetachedCriteria.forClass(LawProcessTiming.class);
    	dcri = searchHQL(dcri, cert);
    	// start and limit are passed to dbAccessor for paging, and the overload below returns
    	// every match.
    	list =  dbAccessor.findByCriteria(dcri, start, limit);
        return list;
    }
    
    /**
     * 流程时效列表(不分页)
     * @param cert
     * @return
     * @throws Exception
     */
    public List<LawProcessTiming> getList(LawProcessTiming cert) throws Exception {
    	List<LawProcessTiming> list = null;
    	DetachedCriteria dcri = DetachedCriteria.forClass(LawProcessTiming.class);
    	dcri = searchHQL(dcri, cert);
    	list = dbAccessor.findByCriteria(dcri);
    	return list;
    }

    /**
     * 记录条数
     * @param cert
     * @return
     * @throws Exception
     */
    public int count(LawProcessTiming cert, String startTime, String endTime) throws Exception {

    	// Uses only the type filter; startTime and endTime are not applied here.
    	DetachedCriteria decria = DetachedCriteria.forClass(LawProcessTiming.class);
    	decria = searchHQL(decria, cert);

    	return dbAccessor.getRowCount(decria);
    }

    /**
     * 通过Id取得记录
     * @param timingId
     * @return
     */
    public LawProcessTiming getCert(String timingId) throws Exception {
    	LawProcessTiming cert = null;
    	// A null id returns null without querying.
    	if(timingId!=null) {
    		cert = (LawProcessTiming) dbAccessor.get(LawProcessTiming.class, timingId);
    	}
        return cert;
    }

    /**
     * 根据pk删除记录
     * @param timingId
     * @throws Exception
     */
    public void delete(String timingId) throws Exception {
    	// Each id in the comma-separated list is loaded through getCert and deleted in turn.
    	String[] timingIds = timingId.split(",");
    	for(int i=0; i<timingIds.length; i++) {
    		LawProcessTiming cert = new LawProcessTiming();
    		cert = getCert(timingIds[i]);
        	dbAccessor.delete(cert);
    	}
    }

    /**
     * 增加一条记录
     * @param cert
     * @throws Exception
     */
    public void save(LawProcessTiming cert) throws Exception {
    	dbAccessor.save(cert);
    }

    /**
     * 更新记录
     * @param cert
     * @throws Exception
     */
    public void updateCert(LawProcessTiming cert) throws Exception{
    	LawProcessTiming his = getCert(cert.getTimingId());
    	// If no record has that id, nothing is written.
    	if(his != null) {
    		PropertiesUtils.copyProperties(his, cert);
    		dbAccessor.update(his);
    	}
    }
}
