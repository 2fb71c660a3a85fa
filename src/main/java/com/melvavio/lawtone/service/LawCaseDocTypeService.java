/*
 * Maintains a tree of case document types in which each row points to its parent through pid and
 * stores a slash-separated path of names in url. First-level types are read with the "#" parent
 * id, and valid checks whether a sibling already uses a name. save derives url from the parent's
 * url when a type is created; on an edit it rewrites the path prefix of that type and of every
 * type under it. del removes a type together with its direct children.
 */
package com.melvavio.lawtone.service;

import com.melvavio.base.BaseService;
import com.melvavio.lawtone.pojo.LawCaseDocType;
import com.melvavio.util.PropertiesUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.hibernate.criterion.DetachedCriteria;
import org.hibernate.criterion.MatchMode;
import org.hibernate.criterion.Restrictions;

public class LawCaseDocTypeService extends BaseService {

	/**
	 * 获取一级资料分类
	 * @return
	 * @throws Exception
	 */
	public List<LawCaseDocType> getCaseTypeByPid(String pId) throws Exception{
		// A null or empty pid falls back to "#", the parent id used for the first level; results
		// follow seq in ascending order.
		if("".equals(pId) || pId==null){
			pId="#";
		}
		List<LawCaseDocType> typeList=this.dbAccessor.find("from LawCaseDocType where pid=? order by seq asc", pId);
		return typeList;
	}
	
	/**
	 * 根据node获取二级资料分类列表
	 * @return
	 * @throws Exception
	 */
	public List<LawCaseDocType> getCaseTypeListByPid(String pid) throws Exception{
		List<LawCaseDocType> typeList = new ArrayList<LawCaseDocType>();
		DetachedCriteria dcri = DetachedCriteria.forClass(LawCaseDocType.class);
		// Here pid is used exactly as given, with no "#" fallback and no ordering.
		dcri.add(Restrictions.eq("pid", pid));
		typeList = this.dbAccessor.findByCriteria(dcri);
		return typeList;
	}
	
	//查询一条
	public LawCaseDocType getCaseDocType(String docTypeId)throws Exception{
		LawCaseDocType type=(LawCaseDocType)this.dbAccessor.get(LawCaseDocType.class, docTypeId);
		return type;
	}
	
	/**
	 * 验证名称重复
	 * @param type
	 * @return
	 * @throws Exception
	 */
	public List<LawCaseDocType> valid(LawCaseDocType type) throws Exception{
		DetachedCriteria dcri = DetachedCriteria.forClass(LawCaseDocType.class);
		dcri.add(Restrictions.eq("name", type.getName()));
		dcri.add(Restrictions.eq("pid",type.getPid()));
		// When editing, the type's own row is excluded so that keeping its current name is not
		// counted as a duplicate; an empty result means the name is free under that parent.
		if(type.getDocTypeId()!=null && !"".equals(type.getDocTypeId())){
			dcri.add(Restrictions.ne("docTypeId", type.getDocTypeId()));
		}
		List<LawCaseDocType> list = this.dbAccessor.findByCriteria(dcri);
		return list;
	}
	
	//保存
	public LawCaseDocType save(LawCaseDocType type) throws Exception{
		//新增
		if(type.getDocTypeId()==null || "".equals(type.getDocTypeId())){
			LawCaseDocType pType=(LawCaseDocType)this.dbAccessor.get(LawCaseDocType.class, type.getPid());
			if(pType!=null){
				// A parent with no url contributes nothing, so a child of such a parent gets just
				// its own name; without a parent row the url is also just its own name.
				String purl=pType.getUrl()==null?"":(pType.getUrl()+"/");
				// For example, a parent with url "Contracts" and a new type named "Scans" give the
				// url "Contracts/Scans".
				String url=purl+type.getName();
				type.setUrl(url);
			}else{
				type.setUrl(type.getName());
			}
			this.dbAccessor.save(type);
			return type;
		}else{
			//修改
			DetachedCriteria dcri = DetachedCriteria.forClass(LawCaseDocType.class);
			LawCaseDocType old=(LawCaseDocType)this.dbAccessor.get(LawCaseDocType.class, type.getDocTypeId());
			// The old url is read before anything changes; matching it exactly, or as a prefix
			// followed by "/", selects the edited type and all its descendants, so old url "A/B"
			// matches "A/B/D" but not "A/BC".
			dcri.add(Restrictions.or(Restrictions.eq("url", old.getUrl()),
					Restrictions.like("url", old.getUrl()+"/",MatchMode.START)));
			List<LawCaseDocType> typeList = this.dbAccessor.findByCriteria(dcri);
			String oldUrl=old.getUrl();
			String purl="";
			String newUrl="";
			LawCaseDocType pType=(LawCaseDocType)this.dbAccessor.get(LawCaseDocType.class, type.getPid());
			if(pType!=null){
				purl=pType.getUrl()==null?"":(pType.getUrl()+"/");
				newUrl=purl+type.getName();
			}else{
				newUrl=type.getName();
			}
			for (int i = 0; i < typeList.size(); i++) {
				LawCaseDocType subType=typeList.get(i);
				String suburl=subType.getUrl();
				//url前缀按字面替换
				suburl=suburl.replaceFirst(Pattern.quote(oldUrl), Matcher.quoteReplacement(newUrl));
				subType.setUrl(suburl);
				// Direct children of the edited type get the new name as their pname.
				if(type.getDocTypeId().equals(subType.getPid())){
					subType.setPname(type.getName());
				}
				this.dbAccessor.update(subType);
			}
			// The edited row was also in typeList; the submitted fields are copied over it and its
			// url is then reset to newUrl, which is built from the possibly new parent and name.
			PropertiesUtils.copyProperties(old, type);
			//重置url
			old.setUrl(newUrl);
			this.dbAccessor.update(old);
			return old;
		}
	}
	
	public String getUrlByPid(String pid) throws Exception{
		return null;
	}
	
	/**
	 * 删除资料分类
	 * @param docTypeId
	 * @throws Exception
	 */
	public void del(String docTypeId) throws Exception{
		LawCaseDocType docType = (LawCaseDocType)this.dbAccessor.get(LawCaseDocType.class, docTypeId);
		if(docType!=null){
			//删除自己
			this.dbAccessor.delete(docType);
			//删除下级资料
			DetachedCriteria dcri = DetachedCriteria.forClass(LawCaseDocType.class);
			// Only rows whose pid is this id are removed here, which are the direct children.
			dcri.add(Restrictions.eq("pid",docType.getDocTypeId()));
			List list=this.dbAccessor.findByCriteria(dcri);
			this.dbAccessor.deleteAll(list);
		}
	}
}
