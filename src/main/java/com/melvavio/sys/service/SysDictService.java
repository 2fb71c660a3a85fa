/*
 * Keeps dictionary entries in a tree in which an entry's funId holds its parent's dictId, and a
 * null funId marks the top level. Callers may pass "#" instead of null to mean the top level.
 * Reads and writes go through the inherited dbAccessor, using Hibernate criteria or HQL. Order
 * among siblings is held in seqNo. Deleting, child counting and reordering all rely on the same
 * funId-to-dictId parent link.
 */
package com.melvavio.sys.service;

import com.melvavio.base.BaseService;
import com.melvavio.sys.pojo.SysDict;

import java.util.ArrayList;
import java.util.List;

import org.hibernate.criterion.DetachedCriteria;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Restrictions;

public class SysDictService extends BaseService{
	
	/**
	 * Both null and "#" select top-level entries (funId IS NULL); any other value returns the
	 * direct children of that entry, ordered by seqNo. Uses the cached finder, unlike checkRepeat.
	 */
	public List<SysDict> getDictsByfunId(String funId){
		DetachedCriteria dcri = DetachedCriteria.forClass(SysDict.class);
		if(funId==null||"#".equals(funId)){
			dcri.add(Restrictions.isNull("funId"));
		}else{
			dcri.add(Restrictions.eq("funId", funId));
		}
		dcri.addOrder(Order.asc("seqNo"));
		List<SysDict> list = dbAccessor.findByCriteriaUseCache(dcri);
		return list ;
	}
	
	
	public SysDict getFunDictByChild(String cdictId) throws Exception{
		return null;
	}
	
	/**
	 * Returns siblings of dict (same funId, with "#" meaning top level) that carry the same value.
	 * An empty list means the value is unique among its siblings.
	 */
	public List<SysDict> checkRepeat(SysDict dict){
		DetachedCriteria dcri = DetachedCriteria.forClass(SysDict.class);
		
		if(dict.getFunId() == null || "#".equals(dict.getFunId())){
			dcri.add(Restrictions.isNull("funId"));
		}else{
			dcri.add(Restrictions.eq("funId", dict.getFunId()));
		}
		// The entry is excluded from its own match only when it already has an id, so an edit does
		// not count itself as a repeat while a new entry is checked against every sibling.
		if(dict.getDictId() != null && !"".equals(dict.getDictId())){
			dcri.add(Restrictions.ne("dictId", dict.getDictId()));
		}
		dcri.add(Restrictions.eq("value",dict.getValue()));
		dcri.addOrder(Order.asc("seqNo"));
		
		List<SysDict> list = dbAccessor.findByCriteria(dcri);
		
		return list;
	}
	
	public void saveDict(SysDict dict){
		dbAccessor.save(dict);
	}
	
	public void deleteDict(SysDict dict){
		
		
		// Before the entry itself is deleted, one bulk HQL delete removes the rows whose funId
		// equals this id, which are its direct children only.
		if(dict.getDictId()!= null && !"".equals(dict.getDictId())){
			dbAccessor.bulkUpdate("delete from SysDict where funId=?",
				new Object[]{dict.getDictId()});
			
		}
		
		dbAccessor.delete(dict);
		
	}
	public void updateDict(SysDict dict){
		// Loads the stored row and copies only name and value onto it, so funId and seqNo keep
		// their stored values.
		SysDict sysDict = getDict(dict.getDictId());
		sysDict.setName(dict.getName());
		sysDict.setValue(dict.getValue());
		dbAccessor.update(sysDict);
	}
	
	public void renameDict(SysDict dict){
		// Renames with one bulk HQL statement without loading the entity; no other column changes.
		dbAccessor.bulkUpdate("update SysDict set name=? where dictId=?",
			new Object[]{dict.getName(), dict.getDictId()});
	}
	
	public int count(){
		DetachedCriteria decria = DetachedCriteria.forClass(SysDict.class);
		return  dbAccessor.getRowCount(decria);
	}
	
	
	public SysDict getDict(String dictId){
		return (SysDict) dbAccessor.get(SysDict.class, dictId);
	}

	public int selectCount(SysDict dict) {
		int count=0;
		// Counts the direct children of dict; returns 0 without querying when dictId is null or
		// empty.
		if(dict.getDictId()!=null && !"".equals(dict.getDictId())){
			count=((Long) dbAccessor.uniqueResultByHQL("select count(*) from SysDict where funId=?", dict.getDictId())).intValue();
		}
		return count;
	}
	
	
	public void updateDictOrder(SysDict dict){
		SysDict sysDict = (SysDict) dbAccessor.get(SysDict.class, dict.getDictId());		
		// The parent changes only when a non-empty funId is supplied; otherwise the entry stays
		// under its current parent.
		if(dict.getFunId()!=null && !dict.getFunId().isEmpty()){
			sysDict.setFunId(dict.getFunId());
		}
		sysDict.setSeqNo(dict.getSeqNo());
		// Every other sibling at or after the new position is shifted up by one to make room. For
		// example, moving an entry to seqNo 3 among siblings numbered 1 to 5 turns 3, 4 and 5 into
		// 4, 5 and 6. A separate IS NULL query is needed because funId=? bound to null matches no
		// rows in SQL.
		if(sysDict.getFunId()==null){
			dbAccessor.bulkUpdate("UPDATE SysDict Set seqNo=seqNo+1 WHERE  dictId<>? AND seqNo>=? AND funId IS NULL",new Object[]{sysDict.getDictId(),sysDict.getSeqNo()});
		}else{
			dbAccessor.bulkUpdate("UPDATE SysDict Set seqNo=seqNo+1 WHERE  dictId<>? AND seqNo>=? AND funId=?",new Object[]{sysDict.getDictId(),sysDict.getSeqNo(),sysDict.getFunId()});
		}
		dbAccessor.update(sysDict);
	}
	
	
	
	public SysDict getDictByChildValue(String value) throws Exception{
		
		List<SysDict> caseTypeList = new ArrayList();
		
		DetachedCriteria dcri = DetachedCriteria.forClass(SysDict.class);
		// Searches only the children of one fixed parent id and returns the first one whose value
		// matches, or null when none does.
		dcri.add(Restrictions.eq("funId", "40283781352d67e001352d814c5d0004"));
		dcri.add(Restrictions.eq("value", value));
		caseTypeList = dbAccessor.findByCriteria(dcri);
		
		if(caseTypeList.size()>0){
			return caseTypeList.get(0);
		}else{
			return null;
		}
		
	}
	
	
	public List<SysDict> getCaseTypeList() throws Exception{
		
		List<SysDict> caseTypeList = new ArrayList();
		
		// Returns grandchildren of the fixed parent, meaning entries whose funId is the dictId of
		// any of its direct children.
		caseTypeList = dbAccessor.find("from SysDict where funId in (select dictId from SysDict where funId='40283781352d67e001352d814c5d0004')");
		
		return caseTypeList;
		
	}
	
	
}
