/*
 * Stores and queries timed reminders attached to cases. searchHQL applies the type and case
 * filters shared by the list and count queries. save takes one LawTiming whose fields hold
 * comma-separated, index-aligned values and turns each position into an update or insert. It also
 * converts the lead time into minutes.
 */
package com.melvavio.lawtone.service;

import com.melvavio.base.BaseService;
import com.melvavio.lawtone.pojo.LawTiming;

import java.util.List;

import org.hibernate.criterion.DetachedCriteria;
import org.hibernate.criterion.Restrictions;

/**
 * 定时提醒service类
 *
 */
public class LawTimingService extends BaseService {


	/**
	 * 根据条件查询
	 * @param decria
	 * @param timing
	 * @return
	 */
	public DetachedCriteria searchHQL(DetachedCriteria decria,LawTiming timing) {
		// The type filter applies only when type is non-null and non-empty.
		if(timing.getType()!=null&&!"".equals(timing.getType())){
			decria.add(Restrictions.eq("type", timing.getType()));
		}
		//按案件查询
		if(timing.getLawCase()!=null&&!"".equals(timing.getLawCase().getCaseId())){
			// Joins the lawCase association under the alias "lawCase" so that its caseId can be
			// matched.
			decria.createAlias("lawCase", "lawCase").add(Restrictions.eq("lawCase.caseId",timing.getLawCase().getCaseId()));
		}
		// Returns the same criteria object it was given, now with the filters added.
		return decria;
	}

	/**
	 * Paged form of getList. start and limit are unboxed, so passing null throws
	 * NullPointerException.
	 */
	@SuppressWarnings("unchecked")
	public List<LawTiming> getList(LawTiming timing, Integer start, Integer limit) throws Exception {
		List<LawTiming> list = null;
		DetachedCriteria dcri = DetachedCriteria.forClass(LawTiming.class);
		dcri = searchHQL(dcri, timing);
		list = dbAccessor.findByCriteria(dcri, start.intValue(), limit.intValue());
		return list;
	}

	/**
	 * 根据条件获取定时提醒列表
	 * @param timing
	 * @return
	 * @throws Exception
	 */
	@SuppressWarnings("unchecked")
	public List<LawTiming> getList(LawTiming timing) throws Exception {
		List<LawTiming> list = null;
		DetachedCriteria dcri = DetachedCriteria.forClass(LawTiming.class);
		dcri = searchHQL(dcri, timing);
		list = dbAccessor.findByCriteria(dcri);
		return list;
	}

	/**
	 * Counts rows matching the same searchHQL filters as getList, so a page and its total agree.
	 */
	public int count(LawTiming timing,String startTime,String endTime) throws Exception {
		DetachedCriteria decria = DetachedCriteria.forClass(LawTiming.class);
		decria = searchHQL(decria, timing);
		return dbAccessor.getRowCount(decria);
	}

	public LawTiming getCert(String timingId) throws Exception {
		LawTiming timing = null;
		// A null id returns null without any database access.
		if (timingId != null) {
			timing = (LawTiming) dbAccessor.get(LawTiming.class, timingId);
		}
		return timing;
	}

	public void delete(String timingId) throws Exception {
		// Accepts several ids joined by commas and deletes them one by one.
		String[] timingIds =timingId.split(",");
		for (int i = 0; i < timingIds.length; i++) {
			LawTiming timing = new LawTiming();
			// getCert reads by primary key. The new LawTiming created on the line above is
			// replaced by its result.
			timing = getCert(timingIds[i]);
			dbAccessor.delete(timing);
		}
	}

	public void save(LawTiming timing) throws Exception {
		String createPeople=timing.getCreatePeople();
		String createPeopleId=timing.getCreatePeopleId();
		// Reminders are written only when timingId is non-null. An empty position in it falls
		// through to creating a new reminder.
		if(timing.getTimingId()!=null){
			// Each array is read at the same index i. Each of the other four fields must have at
			// least as many comma parts as timingId, otherwise an ArrayIndexOutOfBoundsException
			// is thrown.
			String[] timingId =timing.getTimingId().split(",");
			String[] beforeTime =timing.getBeforeTime().split(",");
			String[] beforeType =timing.getBeforeType().split(",");
			String[] timPoint =timing.getTimPoint().split(",");
			String[] type =timing.getType().split(",");
			for (int i = 0; i <timingId.length; i++) {
				// Positions whose id finds no row are inserted as new reminders.
				LawTiming tim = (LawTiming) dbAccessor.get(LawTiming.class, timingId[i].trim());
				// Minutes are the default unit. The multiplier is used unchanged for any unit
				// other than hours or days.
				int multiple=1;
				float minuteNum=0;
				//把前置时间转为分钟数存储
				if(beforeTime[i]!=null&&beforeType[i]!=null){
					// Hours multiply by 60 and days by 1440. For example, "2" with the day unit
					// gives 2880.0 minutes.
					if("小时".equals(beforeType[i].trim())){
						multiple=60;
					}else if("天".equals(beforeType[i].trim())){
						multiple=1440;
					}
					minuteNum=multiple*(Float.parseFloat(beforeTime[i]));
				}
				// Update keeps the existing case link, and only the listed fields are overwritten.
				if(tim!=null){
					tim.setBeforeTime(beforeTime[i].trim());
					tim.setBeforeType(beforeType[i].trim());
					tim.setTimPoint(timPoint[i].trim());
					tim.setCreatePeople(createPeople);
					tim.setCreatePeopleId(createPeopleId);
					tim.setType(type[i].trim());
					tim.setMinuteNum(minuteNum);
					// Detail text is the case view, then the type, then the time point. Here the
					// case comes from the stored reminder.
					tim.setDetail(tim.getLawCase().getCaseView()+tim.getType()+"："+tim.getTimPoint());

					dbAccessor.update(tim);
				}else{
					//时间跟类型
					tim =new LawTiming();
					//创建人
					tim.setCreatePeople(createPeople);
					tim.setCreatePeopleId(createPeopleId);
					tim.setBeforeTime(beforeTime[i].trim());
					tim.setBeforeType(beforeType[i].trim());
					tim.setTimPoint(timPoint[i].trim());
					tim.setType(type[i].trim());
					// A new reminder is linked to the case submitted on the incoming timing.
					tim.setLawCase( timing.getLawCase());
					// The detail for a new reminder is built from the case just assigned, so that
					// case must be non-null.
					tim.setDetail(tim.getLawCase().getCaseView()+tim.getType()+"为："+tim.getTimPoint());
					tim.setMinuteNum(minuteNum);
					dbAccessor.save(tim);
				}
			}
		}
	}
}
