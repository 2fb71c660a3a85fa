/*
 * Handles notices: searching and paging them, saving them with a list of readers, recording who
 * has viewed them, and deleting them with their attachments. count and list start from the same
 * HQL base with two positional parameters: the author's name and the current user's id. searchQBC
 * then appends extra conditions, each with one matching parameter in the same order. As a result,
 * a user sees only notices they wrote or were picked to read. get loads the reader set, and delete
 * only removes notices that the current user owns.
 */
package com.melvavio.lawtone.service;

import com.melvavio.base.BaseService;
import com.melvavio.lawtone.pojo.LawNotice;
import com.melvavio.sys.pojo.SysUser;
import com.melvavio.sys.service.SysFileService;
import com.melvavio.util.ObjectUtils;
import com.melvavio.util.PropertiesUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 通知业务层
 */
public class LawNoticeService extends BaseService {

	/**
	 * Injected through setFileSvc; delete uses it to remove attachments.
	 */
	private SysFileService fileSvc = null;
	
    /**
     * 组装查询HQL条件
     */
    private List<Object> searchQBC(StringBuilder hql, List<Object> params, LawNotice notice,
    		String startTime,
    		String endTime) {
    	
    	// 通知标题
    	if(ObjectUtils.notNullAndEmpty(notice.getNoticeTitle())){
    		// Each appended clause adds exactly one '?', and the matching value is added to params
    		// right after it, so placeholders and values stay aligned by position.
    		hql.append(" and a.noticeTitle like ?");
    		// Wraps the text in '%' so that the like clause matches it anywhere in the title.
    		params.add(new StringBuilder("%").append(notice.getNoticeTitle()).append("%").toString());
    	}
    	// 发布人
    	if(ObjectUtils.notNullAndEmpty(notice.getNoticeCreateUser())){
    		hql.append(" and a.noticeCreateUser like ?");
    		params.add(new StringBuilder("%").append(notice.getNoticeCreateUser()).append("%").toString());
    	}
    	// 发布时间（从）
    	if(ObjectUtils.notNullAndEmpty(startTime)){
    		hql.append(" and a.noticeTime>=?");
    		params.add(startTime);
    	}
    	// 发布时间（至）
    	if(ObjectUtils.notNullAndEmpty(endTime)){
    		hql.append(" and a.noticeTime<=?");
    		params.add(endTime);
    	}
    	return params;
    }
    
    /**
     * 记录条数
     * @param notice
     * @return
     */
    public int count(SysUser user,
    		LawNotice notice,
					String startTime,
					String endTime)
    		throws Exception {
    	
    	List<Object> params = new ArrayList<Object>();
    	params.add(user.getName()); // noticeCreateUser holds the author's name
    	params.add(user.getUserId());
    	StringBuilder hql = new StringBuilder();
    	// The first two parameters added above fill these two placeholders in order. The exists
    	// sub-query matches notices whose reader set contains the user id.
    	hql.append("select count(a) from LawNotice a where (a.noticeCreateUser=? or exists(from a.sysUsers where userId=?))");
    	params = searchQBC(hql, params, notice, startTime, endTime);
        Number n = (Number) dbAccessor.uniqueResultByHQL(hql.toString(), params.toArray());
        // Treats a missing aggregate result as zero rows.
        if (n == null)
            return 0;
        return n.intValue();
    }

    /**
     * 通知列表
     *
     * @param user
     * @param notice
     * @param start
     * @param limit
     * @param startTime
     * @param endTime
     * @return
     * @throws Exception
     */
	@SuppressWarnings("unchecked")
	public List<LawNotice> list(SysUser user,
    		LawNotice notice,
			Integer start, Integer limit,
			String orderBy,
			String orderDir,
			String startTime,
			String endTime) throws Exception {
    	List<Object> params = new ArrayList<Object>();
    	params.add(user.getName()); // noticeCreateUser holds the author's name
    	params.add(user.getUserId());
    	StringBuilder hql = new StringBuilder();
    	hql.append("from LawNotice a where (a.noticeCreateUser=? or exists(from a.sysUsers where userId=?))");
    	params = searchQBC(hql, params, notice, startTime, endTime);
		// 排序字段只允许属性名，排序方向只允许asc/desc
		if(ObjectUtils.notNullAndEmpty(orderBy) && orderBy.matches("[\\w.]+")){
			hql.append(" order by ").append(orderBy);
			// Any direction other than asc or desc is dropped, which leaves the HQL default of
			// ascending.
			if("asc".equalsIgnoreCase(orderDir) || "desc".equalsIgnoreCase(orderDir)) {
				hql.append(" ").append(orderDir);
			}
		} else {
	    	hql.append(" order by a.noticeTime desc");
		}
		List<LawNotice> list = dbAccessor.find(hql.toString(), start, limit, params.toArray());
        return list;
    }

    /**
     * 通过Id取得通知
     * @param noticeId
     * @return
     */
    public LawNotice get(String noticeId) throws Exception {
    	// Returns null for an empty id without querying.
    	if(ObjectUtils.notNullAndEmpty(noticeId)){
    		LawNotice notice = (LawNotice) dbAccessor.get(LawNotice.class, noticeId);
			// Loads the reader collection before returning, so callers can list the readers.
			dbAccessor.initialize(notice.getSysUsers()); // 强制load查阅人员
	        return notice;
    	}
    	return null;
    }

    /**
     * 增加通知
     * @param notice
     */
    public void save(LawNotice notice, String userIds) throws Exception {
    	// userIds is a comma-separated id list. Each id becomes a SysUser that holds only its id,
    	// which is enough to link the notice to that user.
    	if(ObjectUtils.notNullAndEmpty(userIds)){
    		Set<SysUser> users = new HashSet<SysUser>();
    		String[] userId = userIds.split(",");
    		for(int i=0; i<userId.length; i++){
    			SysUser user = new SysUser();
    			user.setUserId(userId[i]);
    			users.add(user);
    		}
    		// When userIds is empty, the notice's reader set is left as the caller gave it.
    		notice.setSysUsers(users);
    	}
        dbAccessor.save(notice);
    }

    public void update(LawNotice notice, String userIds) throws Exception {
    	LawNotice hisNotice = (LawNotice) dbAccessor.get(LawNotice.class, notice.getNoticeId());
    	if(ObjectUtils.notNullAndEmpty(userIds)){
    		Set<SysUser> users = new HashSet<SysUser>();
    		String[] userId = userIds.split(",");
    		for(int i=0; i<userId.length; i++){
    			SysUser user = new SysUser();
    			user.setUserId(userId[i]);
    			users.add(user);
    		}
    		// The new reader set is put on the submitted notice before the copy, so it reaches the
    		// stored record along with the other fields.
    		notice.setSysUsers(users);
    	}
        PropertiesUtils.copyProperties(hisNotice, notice);
        dbAccessor.update(hisNotice);
    }
    
    public void viewed(LawNotice notice, SysUser user) throws Exception {
    	// The author is never added as a viewer. Other users are added to the space-separated
    	// viewers text only when their name is not already found in it.
    	if(!user.getUserId().equals(notice.getNoticeUserId())) {
    		if(ObjectUtils.isNullOrEmpty(notice.getViewers())) {
    			notice.setViewers(user.getName());
    		} else {
    			if(notice.getViewers().indexOf(user.getName())==-1) {
    				notice.setViewers(new StringBuilder(notice.getViewers()).append(" ").append(user.getName()).toString());
    			}
    		}
    	}
    	// The notice is written back even when viewers did not change.
    	dbAccessor.update(notice);
    }

    public void delete(String noticeIds, String currentUserId) throws Exception {
    	if(ObjectUtils.notNullAndEmpty(noticeIds)){
    		String[] ids = noticeIds.split(",");
    		for(int i=0; i<ids.length; i++) {
    			LawNotice notice = (LawNotice) dbAccessor.get(LawNotice.class, ids[i]);
    			
    			//判断该条记录是否属于当前用户
    			if(currentUserId.equals(notice.getNoticeUserId())) {
    				//删除通知附件
    				fileSvc.delFile(notice.getNoticeId());
    				dbAccessor.delete(notice);
    			}
    		}
    	}
    }

	public void setFileSvc(SysFileService fileSvc) {
		this.fileSvc = fileSvc;
	}
}
