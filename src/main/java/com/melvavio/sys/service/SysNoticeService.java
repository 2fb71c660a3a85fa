/*
 * Handles notices that carry a status code and a recipient set named users. searchHQL builds the
 * Criteria that countNotice and getNoticeList share, choosing conditions by a mailbox type and the
 * current user. The personal list and count build matching HQL strings, with positional
 * parameters, for notices addressed to the user or to nobody. fileSvc must be set through its
 * setter before updateNotice or deleteNotice remove attachment files. submitNotice moves a notice
 * to status "2".
 */
package com.melvavio.sys.service;

import com.melvavio.base.BaseService;
import com.melvavio.sys.pojo.SysNotice;
import com.melvavio.sys.pojo.SysUser;
import com.melvavio.util.PropertiesUtils;

import java.util.ArrayList;
import java.util.List;

import org.hibernate.criterion.DetachedCriteria;
import org.hibernate.criterion.MatchMode;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Property;
import org.hibernate.criterion.Restrictions;
import org.hibernate.criterion.Subqueries;

/**
 * 公告管理类
 */
public class SysNoticeService extends BaseService {

	/**
	 * 注入sysFileService的代理类
	 */
	private SysFileService fileSvc = null;

	/**
	 * 设置sysFileService的代理类
	 * 
	 * @param fileSvc
	 */
	public void setFileSvc(SysFileService fileSvc) {
		// Called by the container or caller to inject the file service. Until then fileSvc is
		// null.
		this.fileSvc = fileSvc;
	}

	/**
	 * 设置查询条件
	 * 
	 * @param decria
	 * @param notice
	 * @param startTime
	 * @param endTime
	 * @param lawyerId
	 * @param type
	 * @param user
	 * @return
	 */
	public DetachedCriteria searchHQL(DetachedCriteria decria, SysNotice notice, String startTime, String endTime,
			String lawyerId, String type, SysUser user) {
		// 公告状态查询
		if (type != null && !"".equals(type)) {
			// Type "1" returns the user's own notices in any status.
			if ("1".equals(type)) {
				decria.add(Restrictions.eq("noticeCreateUser", user.getUserId()));
			} else if ("2".equals(type)) {
				// Type "2": a user outside the organization with the fixed id literal is limited
				// to their own notices with status "5". Every user is also excluded from status
				// "1".
				if (!("402880f82fe75946012fe8317898011c".equals(user.getSysOrg().getOrgId()))) {
					decria.add(Restrictions.eq("noticeCreateUser", user.getUserId())).add(Restrictions.eq("status",
							"5"));
				}
				decria.add(Restrictions.ne("status", "1"));
			} else if ("3".equals(type)) {
				// Type "3" requires status "3" and joins the recipients through the alias "user",
				// so only notices addressed to this user match. Any other type value adds no
				// status condition.
				decria.add(Restrictions.eq("status", "3"));
				decria.createAlias("users", "user").add(Restrictions.eq("user.userId", user.getUserId()));
			}
		}

		// 查询时间条件
		if (startTime != null && !"".equals(startTime)) {
			// noticeTime is compared as a plain string on both bounds, inclusive, with no
			// time-of-day suffix added.
			decria.add(Restrictions.ge("noticeTime", startTime));
		}
		if (endTime != null && !"".equals(endTime)) {
			decria.add(Restrictions.le("noticeTime", endTime));
		}

		// 设置标题的查询条件
		if (notice.getNoticeTitle() != null && !"".equals(notice.getNoticeTitle())) {
			// The pattern is wrapped in % on both sides, so it matches any title containing the
			// text.
			decria.add(Restrictions.like("noticeTitle", "%" + notice.getNoticeTitle() + "%"));
		}
		// lawyerId carries a creator-name fragment. The subquery keeps notices whose creator's
		// user id belongs to a user whose name contains it.
		if (lawyerId != null && !"".equals(lawyerId)) {
			DetachedCriteria user1 = DetachedCriteria.forClass(SysUser.class);
			user1.setProjection(Property.forName("userId"));
			user1.add(Restrictions.like("name", lawyerId, MatchMode.ANYWHERE));
			decria.add(Subqueries.propertyIn("noticeCreateUser", user1));
		}
		return decria;
	}

	/**
	 * 查询公告条数
	 * 
	 * @param notice
	 * @param startTime
	 * @param endTime
	 * @param lawyerId
	 * @param type
	 * @param user
	 * @return
	 */
	public int countNotice(SysNotice notice, String startTime, String endTime, String lawyerId, String type,
			SysUser user) {
		DetachedCriteria decria = DetachedCriteria.forClass(SysNotice.class);
		decria = searchHQL(decria, notice, startTime, endTime, lawyerId, type, user);
		return dbAccessor.getRowCount(decria);
	}

	/**
	 * 获取草稿箱或待审核箱公告列表
	 * 
	 * @param notice
	 * @param startTime
	 * @param endTime
	 * @param lawyerId
	 * @param type
	 * @param user
	 * @param start
	 * @param limit
	 * @return
	 */
	public List<SysNotice> getNoticeList(SysNotice notice, String startTime, String endTime, String lawyerId,
			String type, SysUser user, Integer start, Integer limit) {
		List<SysNotice> list = null;
		DetachedCriteria dcri = DetachedCriteria.forClass(SysNotice.class);
		dcri = searchHQL(dcri, notice, startTime, endTime, lawyerId, type, user);
		// Newest notice first.
		dcri.addOrder(Order.desc("noticeTime"));
		list = dbAccessor.findByCriteria(dcri, start, limit);
		return list;
	}

	/**
	 * 保存公告
	 * 
	 * @param notice
	 * @param fileNames
	 */
	public void saveNotice(SysNotice notice, String[] fileNames) {
		dbAccessor.save(notice);
	}

	/**
	 * 更新公告
	 * 
	 * @param notice
	 * @param fileNames
	 * @throws Exception
	 */
	public void updateNotice(SysNotice notice, String[] fileNames, String[] delFileNames) throws Exception {
		SysNotice sysNotice = (SysNotice) dbAccessor.get(SysNotice.class, notice.getNoticeId());
		// When delFileNames is non-null, those files are removed before the notice fields are
		// merged and the notice is updated.
		if (delFileNames != null) {
			fileSvc.delFile(delFileNames);
		}
		PropertiesUtils.copyProperties(sysNotice, notice);
		dbAccessor.update(sysNotice);
	}

	/**
	 * 获取指定条件的公告
	 * 
	 * @param notice
	 * @return
	 */
	public SysNotice getNotice(SysNotice notice) {
		List<SysNotice> list = null;
		DetachedCriteria dcri = DetachedCriteria.forClass(SysNotice.class);
		// With a null id no restriction is added, so the first row of all notices is returned.
		if(notice.getNoticeId()!=null){
			dcri.add(Restrictions.eq("noticeId", notice.getNoticeId()));
		}
		list=dbAccessor.findByCriteria(dcri);
		SysNotice SysNotice = null;
		if (list.size() > 0) {
			SysNotice = list.get(0);
			// Loads the recipient set of the found notice. null is returned when no row matches.
			dbAccessor.initialize(SysNotice.getUsers());
		}
		return SysNotice;
	}

	/**
	 * 根据公告ID删除公告
	 * 
	 * @param noticeId
	 */
	public void deleteNotice(String noticeId) {
		// Several ids may be given separated by commas. For each one, the notice's files are
		// deleted through fileSvc before the notice itself.
		String[] noticeIds = noticeId.split(",");
		for (int i = 0; i < noticeIds.length; i++) {
			SysNotice notice = (SysNotice) dbAccessor.get(SysNotice.class, noticeIds[i]);
			fileSvc.delFile(notice.getNoticeId());
			dbAccessor.delete(notice);
		}
	}

	/**
	 * 获取公告信息（个人账户调用）
	 * 
	 * @param userId
	 * @param startTime
	 * @param endTime
	 * @param lawyerId
	 * @param notice
	 * @param start
	 * @param limit
	 * @return
	 */
	public List<SysNotice> getPersonNoticeList(String userId, String startTime, String endTime, String lawyerId,
			SysNotice notice, Integer start, Integer limit) {
		// The left join with "is null or = ?" keeps notices that have no recipients as well as
		// those addressed to this user. Conditions and params are appended in the same order, so
		// each ? lines up with its value.
		StringBuilder hql = new StringBuilder(
				"select a from SysNotice a left join a.users b where ((b.userId is null) or (b.userId = ?)) ");
		List<Object> params = new ArrayList<Object>();
		params.add(userId);
		// 查询时间条件
		if (startTime != null && !"".equals(startTime)) {
			hql.append(" and a.noticeTime>= ?");
			params.add(startTime);
		}

		if (endTime != null && !"".equals(endTime)) {
			hql.append(" and a.noticeTime<= ?");
			params.add(endTime);
		}

		// 设置标题的查询条件
		if (notice.getNoticeTitle() != null && !"".equals(notice.getNoticeTitle())) {
			hql.append(" and a.noticeTitle like ?");
			params.add("%" + notice.getNoticeTitle() + "%");
		}

		// 设置姓名的查询条件
		if (lawyerId != null && !"".equals(lawyerId)) {
			hql.append(" and (a.noticeCreateUser in (select userId from SysUser c where c.name like ?))");
			params.add("%" + lawyerId + "%");
		}

		// The conditions match countPersonNotice, so the page agrees with the total.
		hql.append(" order by a.noticeTime desc");

		// start and limit are unboxed here, so a null value throws NullPointerException.
		@SuppressWarnings("unchecked")
		List<SysNotice> list = dbAccessor.find(hql.toString(), start.intValue(), limit.intValue(), params.toArray());
		return list;
	}

	/**
	 * 查询公告条数（个人账户调用）
	 * 
	 * @param userId
	 * @param startTime
	 * @param endTime
	 * @param lawyerId
	 * @param notice
	 * @return
	 */
	public int countPersonNotice(String userId, String startTime, String endTime, String lawyerId, SysNotice notice) {
		StringBuilder hql = new StringBuilder(
				"select count(*) from SysNotice a left join a.users b where ((b.userId is null) or (b.userId = ?))");
		List<Object> params = new ArrayList<Object>();
		params.add(userId);
		// 查询时间条件
		if (startTime != null && !"".equals(startTime)) {
			hql.append(" and a.noticeTime>= ?");
			params.add(startTime);
		}

		if (endTime != null && !"".equals(endTime)) {
			hql.append(" and a.noticeTime<= ?");
			params.add(endTime);
		}

		// 设置标题的查询条件
		if (notice.getNoticeTitle() != null && !"".equals(notice.getNoticeTitle())) {
			hql.append(" and a.noticeTitle like ?");
			params.add("%" + notice.getNoticeTitle() + "%");
		}

		// 设置姓名的查询条件
		if (lawyerId != null && !"".equals(lawyerId)) {
			hql.append(" and (a.noticeCreateUser in (select userId from SysUser c where c.name like ?))");
			params.add("%" + lawyerId + "%");
		}

		// The count comes back as an Object. It is converted through toString and parseInt, so the
		// method does not depend on the numeric type returned.
		Object object = dbAccessor.uniqueResultByHQL(hql.toString(), params.toArray());
		return Integer.parseInt(object.toString());
	}

	/**
	 * 提交公告信息
	 * 
	 * @param notice
	 */
	public void submitNotice(SysNotice notice) {
		// Reloads the stored notice and changes only its status. All other values in the argument
		// are ignored.
		notice = (SysNotice) dbAccessor.get(SysNotice.class, notice.getNoticeId());
		notice.setStatus("2");
		dbAccessor.update(notice);
	}

}
