/*
 * Stores leave requests and ties each one to a workflow process instance started through the
 * inherited jBPM helpers. saveLeave persists the record first, passes its id to the new process as
 * "businessId", then links the process and the record through jbpmExtendSvc. updateLeave merges
 * submitted fields into the stored record and can complete the current task. deleteLeave removes
 * process instances for the given task ids before deleting the records. list and count share
 * searchQBC, which adds no conditions, so both act on all leave records.
 */
package com.melvavio.sys.service;

import com.melvavio.base.JbpmBaseService;
import com.melvavio.sys.pojo.SysUser;
import com.melvavio.sys.pojo.TestLeave;
import com.melvavio.util.ObjectUtils;
import com.melvavio.util.PropertiesUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.hibernate.criterion.DetachedCriteria;
import org.hibernate.criterion.Order;
import org.jbpm.api.task.Task;

public class SysLeaveService extends JbpmBaseService {

	/**
	 * Returns dcri unchanged and ignores leave, so list and count apply no filter.
	 */
	private DetachedCriteria searchQBC(@SuppressWarnings("rawtypes") DetachedCriteria dcri, TestLeave leave) {
		return dcri;
	}
	public List<TestLeave> list(TestLeave leave , Integer start, Integer limit) {
		DetachedCriteria dcri =DetachedCriteria.forClass(TestLeave.class);
		dcri=searchQBC(dcri, leave);
		// Sorts earliest start first. With no filter, paging runs over every leave record.
		dcri.addOrder(Order.asc("startTime"));
		@SuppressWarnings("unchecked")
		List<TestLeave> list=dbAccessor.findByCriteria( dcri, start, limit);
		return list;
	}
	public List<TestLeave> list() {
		DetachedCriteria dcri =DetachedCriteria.forClass(TestLeave.class);
		dcri.addOrder(Order.asc("startTime"));
		// Passes fixed paging arguments 1 and 10 to findByCriteria, whatever the caller needs.
		@SuppressWarnings("unchecked")
		List<TestLeave> list=dbAccessor.findByCriteria( dcri, 1, 10);
		return list;
	}
	
	public void saveLeave(TestLeave leave,String pkey,SysUser user,String complete){
		// Saved before the map is built so getLeaveId returns the identifier Hibernate assigns on
		// save. The process would otherwise carry a null businessId.
		dbAccessor.save(leave);			
		Map<String,Object> params=new HashMap<String,Object>();
		params.put("businessId", leave.getLeaveId());
		String pid=null;
		// A non-empty complete value calls stratProcessToNext instead of startProcess. Both get
		// the same key, user and businessId map and return the process id that is linked below.
		if(ObjectUtils.notNullAndEmpty(complete)){
			pid = stratProcessToNext(pkey, user, params);
		} else {
			pid = startProcess(pkey, user, params);
		}
		jbpmExtendSvc.addBizAssoc(pid, leave);
	}
	public void updateLeave(TestLeave leave,String taskId,String outcome,SysUser user,String sign,String[] users,String[] groups) throws Exception{
		// Loads the stored record and merges the submitted object into it with
		// PropertiesUtils.copyProperties, so only the loaded entity is written back.
		TestLeave hisLeave=(TestLeave) dbAccessor.get(TestLeave.class, leave.getLeaveId());	
		PropertiesUtils.copyProperties(hisLeave, leave);	
		dbAccessor.update(hisLeave);
		// A null or empty outcome saves the field changes only and leaves the task open.
		if(ObjectUtils.notNullAndEmpty(outcome)){
			this.completeCurrentTask(taskId, outcome, user, sign,users,groups);
		}
		
	}
	public void deleteLeave(TestLeave leave,String taskId) {
		// taskId may list several ids separated by commas, for example "a,b". Each task's
		// execution is resolved to its process instance, and that instance is deleted with
		// cascade.
		if(ObjectUtils.notNullAndEmpty(taskId)) {
			String tids[] = taskId.split(",");
			for(int i = 0 ;i<tids.length;i++){
				Task task =taskSvc.getTask(tids[i]);
				exeSvc.deleteProcessInstanceCascade(exeSvc.findExecutionById(task.getExecutionId()).getProcessInstance().getId());			
			}
		}
		// Runs after the process cleanup. Each comma-separated leave id is loaded and deleted on
		// its own.
		if(ObjectUtils.notNullAndEmpty(leave.getLeaveId())){
			String leaveIds[] = leave.getLeaveId().split(",");
			for(int i = 0 ;i<leaveIds.length;i++){
				leave = (TestLeave) dbAccessor.get(TestLeave.class, leaveIds[i]);
				dbAccessor.delete(leave);
			}		
		}
	}
	/**
	 * Uses the same searchQBC as list, so the total matches the paged rows.
	 */
	public int count(TestLeave leave) {
		DetachedCriteria decria =DetachedCriteria.forClass(TestLeave.class);
		decria=searchQBC(decria, leave);
		return dbAccessor.getRowCount(decria);
	}
	public TestLeave getLeave(String leaveId){
		TestLeave leave=(TestLeave) dbAccessor.get(TestLeave.class, leaveId);	
		return leave;
	}
}
