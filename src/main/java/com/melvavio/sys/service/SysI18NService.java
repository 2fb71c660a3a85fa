/*
 * Adds, edits, deletes, loads and searches SysI18N records through the inherited dbAccessor.
 * rowCount and rowList apply the same optional substring filters, so the count matches the rows
 * that rowList pages through.
 */
package com.melvavio.sys.service;

import com.melvavio.base.BaseService;
import com.melvavio.sys.pojo.SysI18N;

import java.util.List;

import org.hibernate.criterion.DetachedCriteria;
import org.hibernate.criterion.MatchMode;
import org.hibernate.criterion.Restrictions;

public class SysI18NService extends BaseService{
    
    public void deleteI18N(String dbId){
        if(dbId != null){
            // dbId is a comma-separated id list; each part is trimmed and blank parts are skipped,
            // so "a, ,b" deletes a and b.
            String[] dbIds = dbId.split(",") ;
            for(int i = 0 ; i < dbIds.length ; i++){
                if(!"".equals(dbIds[i].trim())){
                    SysI18N i18N = (SysI18N)this.dbAccessor.get(SysI18N.class, dbIds[i].trim()) ;
                    this.dbAccessor.delete(i18N) ;
                }
            }
        }
    }
    
    public void editI18N(SysI18N i18N){
        if(i18N != null){
            this.dbAccessor.update(i18N) ;
        }
    }
    
    public SysI18N getI18N(SysI18N i18N){
        // Only the dbId of the argument is used; the stored record is returned in its place.
        i18N = (SysI18N)this.dbAccessor.get(SysI18N.class, i18N.getDbId()) ;
        return i18N ;
    }
    
    public int rowCount(SysI18N i18N){
        DetachedCriteria dcri = DetachedCriteria.forClass(SysI18N.class) ;
        // Each non-empty text field becomes a match-anywhere LIKE filter; when both fields are
        // given, both filters must match.
        if(i18N.getLocaleChina() != null && !"".equals(i18N.getLocaleChina()))
            dcri.add(Restrictions.like("localeChina", i18N.getLocaleChina(), MatchMode.ANYWHERE)) ;
        if(i18N.getLocaleEnglish() != null && !"".equals(i18N.getLocaleEnglish()))
            dcri.add(Restrictions.like("localeEnglish", i18N.getLocaleEnglish(), MatchMode.ANYWHERE)) ;
        return this.dbAccessor.getRowCount(dcri) ;
    }
    
    /**
     * 新增国际化信息
     * @param i18n
     */
    public void addI18N(SysI18N i18n){
        this.dbAccessor.save(i18n);
    }
    
    public List<SysI18N> rowList(SysI18N i18N,Integer start,Integer limit){
        DetachedCriteria dcri = DetachedCriteria.forClass(SysI18N.class) ;
        if(i18N.getLocaleChina() != null && !"".equals(i18N.getLocaleChina()))
            dcri.add(Restrictions.like("localeChina", i18N.getLocaleChina(), MatchMode.ANYWHERE)) ;
        if(i18N.getLocaleEnglish() != null && !"".equals(i18N.getLocaleEnglish()))
            dcri.add(Restrictions.like("localeEnglish", i18N.getLocaleEnglish(), MatchMode.ANYWHERE)) ;
        // start and limit are passed straight to findByCriteria to select one page of the filtered
        // rows.
        return this.dbAccessor.findByCriteria(dcri, start, limit);
    }
}
