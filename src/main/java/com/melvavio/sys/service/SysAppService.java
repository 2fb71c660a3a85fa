/*
 * Reads and maintains SysApp records together with their set of SysModule entities. Reads of
 * active apps filter on isActive true and sort by seqNo. Several reads call initialize on the
 * modules collection so it is loaded before the app is returned. Save and update rebuild the
 * module set from a comma-separated id string, loading each id with get.
 */
package com.melvavio.sys.service;

import com.melvavio.base.BaseService;
import com.melvavio.sys.pojo.SysApp;
import com.melvavio.sys.pojo.SysModule;
import com.melvavio.util.PropertiesUtils;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.hibernate.criterion.DetachedCriteria;
import org.hibernate.criterion.Order;

public class SysAppService extends BaseService {
	

	/**
	 * 获取所有系统但不含其它的对象集合
	 * 
	 * @return 系统集合
	 */
	public List<SysApp> getAllSysApps() {
		// Boolean.TRUE binds the single positional parameter.
		return (List<SysApp>) dbAccessor.find("from SysApp where isActive=? order by seqNo asc",Boolean.TRUE);
	}
	
	
	public List<SysApp> getAllSysAppsAndModules() {
	    List<SysApp> list = (List<SysApp>) dbAccessor.find("from SysApp where isActive=? order by seqNo asc",Boolean.TRUE);
	    for(SysApp app : list) {
	        // Loads every app's modules collection here, before the list is returned.
	        dbAccessor.initialize(app.getModules());
	    }
	    
	    return list;
	}

	/**
	 * 系统信息
	 * 
	 * @param appId 系统标识
	 * @return 系统
	 */
	public SysApp getSysApp(String appId) {
		SysApp app = (SysApp) dbAccessor.get(SysApp.class, appId);
		// get returns null for an unknown appId, so this call throws NullPointerException;
		// getSysAppAndModules checks for that case.
		dbAccessor.initialize(app.getModules());
		return app;
	}
	
	/**
	 * 系统信息
	 * 
	 * @param appId 系统标识
	 * @return 系统
	 */
	public SysApp getSysAppAndModules(String appId) {
		SysApp app = (SysApp) dbAccessor.get(SysApp.class, appId);
		// An unknown id returns null without touching modules.
		if(app !=null){
			dbAccessor.initialize(app.getModules());
		}
		return app;
	}

	/**
	 * 获得系统集合
	 * 
	 * @param app 系统实体
	 * @return 系统
	 */
	public List<SysApp> list(SysApp app, Integer start, Integer limit) {
		
		// Pages over all apps ordered by seqNo, with no filter applied.
		DetachedCriteria dcri = DetachedCriteria.forClass(SysApp.class);
		dcri.addOrder(Order.asc("seqNo"));
		List<SysApp> list = (List<SysApp>) dbAccessor.findByCriteria(dcri, start, limit);
		return list;
	}

	public void saveApp(SysApp app, String moduleId) {
		// moduleId must be non-null; for example "m1,m2" loads two modules. The new set replaces
		// whatever modules the app held before it is saved.
		String[] moduleIds = moduleId.split(",");
		Set<SysModule> modules = new HashSet<SysModule>();
		for (int i = 0; i < moduleIds.length; i++) {
			SysModule module = (SysModule) dbAccessor.get(SysModule.class, moduleIds[i]);
			modules.add(module);
		}
		app.setModules(modules);
		dbAccessor.save(app);

	}

	public void deleteApp(SysApp app) {
		// appId may carry several ids separated by commas; each is loaded and deleted on its own.
		String[] appIds = app.getAppId().split(",");
		for (int i = 0; i < appIds.length; i++) {		
			SysApp sysApp = (SysApp) dbAccessor.get(SysApp.class, appIds[i]);		
			dbAccessor.delete(sysApp);
		}
	}

	public void updateApp(SysApp app, String moduleId) throws IllegalArgumentException, IllegalAccessException {
		// The stored entity is loaded, PropertiesUtils copies properties between it and the
		// submitted app, and the module set and the update are then applied to the loaded entity.
		SysApp sysApp = (SysApp) dbAccessor.get(SysApp.class, app.getAppId());
		PropertiesUtils.copyProperties(sysApp, app);
		String[] moduleIds = moduleId.split(",");
		Set<SysModule> modules = new HashSet<SysModule>();
		for (int i = 0; i < moduleIds.length; i++) {
			SysModule module = (SysModule) dbAccessor.get(SysModule.class, moduleIds[i]);
			modules.add(module);
		}
		sysApp.setModules(modules);
		dbAccessor.update(sysApp);
	}

	public int count(SysApp app) {
		DetachedCriteria decria = DetachedCriteria.forClass(SysApp.class);
		// Counts every SysApp row, which matches the unfiltered list.
		return (int) dbAccessor.getRowCount(decria);
	}
}
