/*
 * Copies the configured auto user, role and department into execution variables keyed by the
 * transition name plus _user, _role or _dept, and flags the transition variable true when any of
 * them was set.
 */
package com.melvavio.sys.jbpm.listener;

import com.melvavio.util.ObjectUtils;

import org.jbpm.api.listener.EventListener;
import org.jbpm.api.listener.EventListenerExecution;

public class AutoDelegateListener implements EventListener {
	String transition; // 转移名
	String auto_user; // 下一节点处理用户
	String auto_role; // 下一节点处理角色
	String auto_dept; // 下一节点处理部门

	@Override
	public void notify(EventListenerExecution execution) throws Exception {
		Boolean auto = false;
		if(ObjectUtils.notNullAndEmpty(auto_user)){
			execution.setVariable(transition+"_user", auto_user);
			auto = true;
		}
		if(ObjectUtils.notNullAndEmpty(auto_role)){
			execution.setVariable(transition+"_role", auto_role);
			auto = true;
		}
		if(ObjectUtils.notNullAndEmpty(auto_dept)){
			execution.setVariable(transition+"_dept", auto_dept);
			auto = true;
		}
		// E.g. transition "pass" with only auto_role set yields pass_role and pass=true; with none
		// set, no variable is written.
		if(auto){
			execution.setVariable(transition, true);
		}
	}
}
