/*
 * Loads all attachment rows whose innerMailId equals that of the given mail, unpaged.
 */
package com.melvavio.sys.service;

import com.melvavio.base.BaseService;
import com.melvavio.sys.pojo.SysMailFiles;

import java.util.List;

import org.hibernate.criterion.DetachedCriteria;
import org.hibernate.criterion.Restrictions;

/**
 * 邮件附件管理类
 */
public class SysMailFilesService extends BaseService {

	/**
	 * 获取邮件附件列表
	 * 
	 * @param mailFiles
	 * @return
	 */
	public List<SysMailFiles> getMailFiles(SysMailFiles mailFiles) {
		DetachedCriteria dcri = DetachedCriteria.forClass(SysMailFiles.class);
		dcri.add(Restrictions.eq("innerMailId", mailFiles.getInnerMailId()));
		// No order is added, so the attachments come back in whatever order the database returns
		// them.
		return dbAccessor.findByCriteria(dcri);
	}

}
