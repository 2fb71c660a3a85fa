/*
 * Runs certificate records through their lifecycle: filtered search with paging, counting, lookup
 * by id, creation through a named number generator, update by copying onto the stored row, and
 * deletion together with attached files. searchHQL is the single place where filters are built, so
 * getCertList and countCert always apply the same conditions and the count matches the paged list.
 * deleteCert needs fileSvc to have been injected through setFileSvc first.
 */
package com.melvavio.lawtone.service;

import com.melvavio.base.BaseService;
import com.melvavio.lawtone.pojo.LawCertManage;
import com.melvavio.sys.numbering.DataAssocNOGenerator;
import com.melvavio.sys.numbering.NOGeneratorManager;
import com.melvavio.sys.service.SysFileService;
import com.melvavio.util.PropertiesUtils;

import java.util.List;

import org.hibernate.criterion.DetachedCriteria;
import org.hibernate.criterion.MatchMode;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Restrictions;

public class CertManageService extends BaseService {
	/**
	 * Null until setFileSvc is called; only deleteCert uses it.
	 */
	private SysFileService fileSvc = null;

	public void setFileSvc(SysFileService fileSvc) {
		this.fileSvc = fileSvc;
	}

	/**
	 * Adds one restriction for each filter that is neither null nor empty and leaves the others
	 * out, so an empty cert with empty times matches every row. cert itself must not be null.
	 * startTime and endTime bound dueDate inclusively, and cert.getDueDate() adds a second upper
	 * bound on the same property. When both are given, the criteria join them with AND, so the
	 * smaller bound decides. Text fields use substring matching: certName "abc" matches any name
	 * that contains "abc".
	 */
	public DetachedCriteria searchHQL(DetachedCriteria decria, String startTime, String endTime, LawCertManage cert) {
		if(startTime != null && !"".equals(startTime)){
      decria.add(Restrictions.ge("dueDate", startTime));
    }
    if(endTime != null && !"".equals(endTime)){
      decria.add(Restrictions.le("dueDate", endTime));
    }

		if(cert.getCertType() != null && !"".equals(cert.getCertType())) {
			decria.add(Restrictions.eq("certType", cert.getCertType()));
		}
		if(cert.getCertName() != null && !"".equals(cert.getCertName())) {
			decria.add(Restrictions.like("certName", cert.getCertName(), MatchMode.ANYWHERE));
		}
		if(cert.getCertNum() != null && !"".equals(cert.getCertNum())) {
			decria.add(Restrictions.like("certNum", cert.getCertNum(), MatchMode.ANYWHERE));
		}
		if(cert.getCertUnit() != null && !"".equals(cert.getCertUnit())) {
			decria.add(Restrictions.like("certUnit", cert.getCertUnit(), MatchMode.ANYWHERE));
		}
		if(cert.getOrgName() != null && !"".equals(cert.getOrgName())) {
			decria.add(Restrictions.like("orgName", cert.getOrgName(), MatchMode.ANYWHERE));
		}
		if(cert.getLawyerName() != null && !"".equals(cert.getLawyerName())) {
			decria.add(Restrictions.like("lawyerName", cert.getLawyerName(), MatchMode.ANYWHERE));
		}
		if(cert.getDueDate() != null && !"".equals(cert.getDueDate())) {
			decria.add(Restrictions.le("dueDate", cert.getDueDate()));
		}
		return decria;
	}

	public List<LawCertManage> getCertList(LawCertManage cert, String startTime, String endTime,
		Integer start, Integer limit) throws Exception{
		List<LawCertManage> list = null;
		DetachedCriteria dcri = DetachedCriteria.forClass(LawCertManage.class);
		dcri = searchHQL(dcri, startTime, endTime, cert);
		// Newest numbers first, assuming certNum sorts in issue order. start and limit go straight
		// to findByCriteria for paging.
		dcri.addOrder(Order.desc("certNum"));

		list = dbAccessor.findByCriteria(dcri, start, limit);
		return list;
	}

	public int countCert(LawCertManage cert, String startTime, String endTime) throws Exception{
		DetachedCriteria decria = DetachedCriteria.forClass(LawCertManage.class);
		decria = searchHQL(decria, startTime, endTime, cert);
		return dbAccessor.getRowCount(decria);
	}

	public LawCertManage getCert(String certManageId) throws Exception{
		LawCertManage cert = null;
		// A null id returns null without querying the database.
		if(certManageId != null) {
			cert = (LawCertManage)dbAccessor.get(LawCertManage.class, certManageId);
		}
		return cert;
	}

	public void deleteCert(String certManageId) throws Exception{
		// Accepts a comma-separated id list. For example, "a,b" deletes two records, and ids with
		// no matching row are skipped quietly.
		String[] certManageIds = certManageId.split(",");
		for(int i=0; i<certManageIds.length; i++) {
			LawCertManage cert = new LawCertManage();
			cert = getCert(certManageIds[i]);
			if(cert != null) {
				// Attached files are removed, keyed by the record id, before the row itself is
				// deleted.
				fileSvc.delFile(cert.getCertManageId());
				dbAccessor.delete(cert);
			}
		}
	}

	public void saveCert(LawCertManage cert) throws Exception{
		// No direct save here: the entity and the property name "certNum" are handed to the
		// generator looked up by this name, and that call both assigns the number and persists the
		// entity.
		NOGeneratorManager.getInstance().getGeneratorByName("证照编号", DataAssocNOGenerator.class).generateAndSave(cert, "certNum");
	}

	public void updateCert(LawCertManage cert) throws Exception{
		// Works on the stored copy, so cert's values are copied onto the loaded entity before the
		// update. If no row matches the id, nothing happens and no error is raised.
		LawCertManage his = getCert(cert.getCertManageId());
		if(his != null) {
			PropertiesUtils.copyProperties(his, cert);
			dbAccessor.update(his);
		}
	}
}
