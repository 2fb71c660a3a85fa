/*
 * Stores and queries case materials, each tied to a law case and optionally carrying uploaded
 * attachments. searchHQL builds the shared filter used by getMaterialList and countCert: with size
 * "all" it spans every case, otherwise it is limited to one case. It then adds optional type,
 * date, code, title, person and case-summary filters. save handles both new and existing materials
 * and keeps fileStatus at "1" once files are attached, with "0" set only for a new record without
 * files. delete removes only the records and leaves attachments to the file service.
 */
package com.melvavio.lawtone.service;

import com.melvavio.base.BaseService;
import com.melvavio.lawtone.pojo.LawCase;
import com.melvavio.lawtone.pojo.LawMaterial;
import com.melvavio.sys.service.SysFileService;
import com.melvavio.util.DateUtils;
import com.melvavio.util.ObjectUtils;
import com.melvavio.util.PropertiesUtils;

import java.io.File;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

import org.hibernate.FetchMode;
import org.hibernate.criterion.DetachedCriteria;
import org.hibernate.criterion.MatchMode;
import org.hibernate.criterion.Restrictions;

/**
 * 律师案件资料
 * 
 *
 */
public class LawMaterialService extends BaseService{

	/**
	 * Injected through setFileSvc; save uses it to replace or add attachments.
	 */
	private SysFileService fileSvc = null;
	
	public void setFileSvc(SysFileService fileSvc) {
		this.fileSvc = fileSvc;
	}

	/**
	 * 查询条件
	 * 
	 * @param decria
	 * @param material
	 * @param size
	 * @return
	 * @throws ParseException
	 */
	@SuppressWarnings("deprecation")
	public DetachedCriteria searchHQL(DetachedCriteria decria, LawMaterial material,String size,String caseView,String startTime,String endTime) throws ParseException {

		// Every branch creates the lawCase alias, so the caseView filter below always resolves.
		// Outside "all" mode, a material without a case id is compared to caseId "" instead of
		// leaving the case filter off.
		if(size!=null && size.equals("all")){
			decria.setFetchMode("lawCase", FetchMode.JOIN);
			decria.createAlias("lawCase", "lawCase");
		}else{
			if (material.getLawCase() != null&&material.getLawCase().getCaseId()!=null) {
				decria.createAlias("lawCase", "lawCase").add(Restrictions.eq("lawCase.caseId", material.getLawCase().getCaseId()));
			}else{
				decria.createAlias("lawCase", "lawCase").add(Restrictions.eq("lawCase.caseId", ""));
			}
		}
		if (material.getType() != null && !"".equals(material.getType())) {
			decria.add(Restrictions.eq("type", material.getType()));
		}
		// An exact fdate match and the range below can both apply at once.
		if (material.getFdate() != null && !"".equals(material.getFdate())){
			decria.add(Restrictions.eq("fdate", material.getFdate()));
		}
	
		if (material.getCode() != null && !"".equals(material.getCode())){
			// Code, title and person use substring matching, so "12" matches "A-123".
			decria.add(Restrictions.like("code", material.getCode(), MatchMode.ANYWHERE));
		}
		if (material.getTitle() != null && !"".equals(material.getTitle())){
			decria.add(Restrictions.like("title", material.getTitle(), MatchMode.ANYWHERE));
		}
		if(ObjectUtils.notNullAndEmpty(material.getPerson())){
			decria.add(Restrictions.like("person", material.getPerson(), MatchMode.ANYWHERE));
		}
		if(ObjectUtils.notNullAndEmpty(caseView)){
			decria.add(Restrictions.like("lawCase.caseView", caseView, MatchMode.ANYWHERE));
		}
		if(ObjectUtils.notNullAndEmpty(startTime)){
			// Each bound is normalized with the yyyy-MM-dd pattern before the inclusive
			// comparison. A bad date makes formatDate throw the declared ParseException.
			startTime=DateUtils.formatDate(startTime,"yyyy-MM-dd");
			decria.add(Restrictions.ge("fdate", startTime));
		}
		if(ObjectUtils.notNullAndEmpty(endTime)){
			endTime=DateUtils.formatDate(endTime,"yyyy-MM-dd");
			decria.add(Restrictions.le("fdate", endTime));
		}
		return decria;
	}

	/**
	 * 根据律师案件信息获取其对应的资料
	 * 
	 * @param lawcase
	 */
	public List<LawMaterial> getLawMaterialList(LawCase lawcase){
		
		List<LawMaterial> list = new ArrayList<LawMaterial>();
		
		DetachedCriteria dcri = DetachedCriteria.forClass(LawMaterial.class);
		// Without a case id, no query runs and the empty list is returned.
		if(lawcase.getCaseId()!=null && !"".equals(lawcase.getCaseId())){
			dcri.createAlias("lawCase", "lawCase").add(Restrictions.eq("lawCase.caseId",lawcase.getCaseId()));
			list = dbAccessor.findByCriteria(dcri);
		}

		return list;
	}

	/**
	 * 获取律师案件所存在的案件资料的内容
	 * 
	 * @param materialId
	 */
	public LawMaterial getMaterial(String materialId) {
		// The id must exist, because the case of the loaded record is initialized straight away.
		LawMaterial lawMater = (LawMaterial) dbAccessor.get(LawMaterial.class, materialId);
		dbAccessor.initialize(lawMater.getLawCase());
		return lawMater;
	}

	/**
	 * 保存律师案件资料
	 * @param material
	 */
	public void save(LawMaterial material,File[] file, String[] fileFileName) throws Exception {

		// 保存附件
		if(material.getMaterialId()!=null && !"".equals(material.getMaterialId())){
			// An existing id takes the update path: the stored record is loaded, the incoming
			// fields are copied onto it, and it is updated.
			LawMaterial old = (LawMaterial) dbAccessor.get(LawMaterial.class, material.getMaterialId());
			PropertiesUtils.copyProperties(old, material);
			dbAccessor.update(old);
			// New uploads replace the old ones: files under this id are removed, all new files are
			// added, and fileStatus becomes "1" with a second update. Without files, the status is
			// whatever the copy left.
			if (file != null && file.length > 0) {
				fileSvc.delFile(old.getMaterialId());
				fileSvc.addFile(file, fileFileName, "upload/material", old
						.getMaterialId(), "");
				old.setFileStatus("1");
				dbAccessor.update(old);
			}
		}else{
			// The status is set before the save, so the inserted row already carries it.
			if (file != null && file.length > 0) {
				material.setFileStatus("1");
			}else{
				material.setFileStatus("0");
			}
			dbAccessor.save(material);
			// Only the first file is attached, keyed by the materialId read after the save.
			if (file != null && file.length > 0) {
				fileSvc.addFile(file[0], fileFileName[0], "upload/material",
						material.getMaterialId(), "");
			}
		}
		
	}

	/**
	 * 查询律师案件资料列表
	 * @param material 案件资料对象
	 * @param start 起始索引
	 * @param limit 每页显示个数
	 * @param size 为 all 时查询全部案件
	 * @param caseView 按案件的 caseView 模糊查询
	 */
	public List<LawMaterial> getMaterialList(LawMaterial material,Integer start,Integer limit,String size,String caseView ,String startTime,String endTime) throws Exception{
		List<LawMaterial> list = null;
		DetachedCriteria dcri = DetachedCriteria.forClass(LawMaterial.class);
		dcri=searchHQL(dcri,material,size,caseView,startTime,endTime);
		// No ordering is added, so row order is left to the database.
		list=dbAccessor.findByCriteria(dcri, start, limit);
		return list;
	}

	/**
	 * 查询列表记录数
	 * 
	 * @param material 
	 */
	public int countCert(LawMaterial material,String size,String caseView,String startTime,String endTime) throws Exception {
		DetachedCriteria decria = DetachedCriteria.forClass(LawMaterial.class);
		decria = searchHQL(decria, material,size,caseView,startTime,endTime);
		return dbAccessor.getRowCount(decria);
	}

	/**
	 * 删除案件资料
	 * 
	 * @param materialIds 以逗号分隔的资料编号
	 */
	public void delete(String materialIds) {

		// Ids with no stored record are skipped; attachments are not touched here.
		String[] materialId = materialIds.split(",");
		for (int i = 0; i < materialId.length; i++) {
			LawMaterial material = (LawMaterial) dbAccessor.get(LawMaterial.class, materialId[i]);
			if(material!=null){
				dbAccessor.delete(material);
			}
		}
	}
}
