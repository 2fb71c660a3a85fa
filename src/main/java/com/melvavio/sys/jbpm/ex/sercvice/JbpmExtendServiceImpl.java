/*
 * Implements the extension service by delegating to a jBPM ProcessEngine supplied through
 * setProcessEngine, which has to be called before the service is used. Write and lookup operations
 * wrap their arguments in command objects run by processEngine.execute and cast the untyped result
 * to List or Set. The query factory methods build a query object, hand it the same engine and
 * return it unexecuted, so the caller adds criteria and runs it later. The repository lookup uses
 * the engine's own definition query instead of a command.
 */
package com.melvavio.sys.jbpm.ex.sercvice;

import com.melvavio.sys.jbpm.ex.cmd.AddBizAssocCmd;
import com.melvavio.sys.jbpm.ex.cmd.FindHistoryTaskInstanceCmd;
import com.melvavio.sys.jbpm.ex.cmd.FindSubTasksBySuperTaskCmd;
import com.melvavio.sys.jbpm.ex.cmd.GetOutcomsCmd;
import com.melvavio.sys.jbpm.ex.query.BizAssocByHisQuery;
import com.melvavio.sys.jbpm.ex.query.BizAssocByHisQueryImpl;
import com.melvavio.sys.jbpm.ex.query.BizAssocByParticipantQuery;
import com.melvavio.sys.jbpm.ex.query.BizAssocByParticipantQueryImpl;
import com.melvavio.sys.jbpm.ex.query.BizAssocByTaskQuery;
import com.melvavio.sys.jbpm.ex.query.BizAssocByTaskQueryImpl;
import com.melvavio.sys.jbpm.ex.query.BizAssocQuery;
import com.melvavio.sys.jbpm.ex.query.BizAssocQueryImpl;

import java.util.List;
import java.util.Set;

import org.jbpm.api.ProcessDefinition;
import org.jbpm.api.ProcessEngine;

public class JbpmExtendServiceImpl implements JbpmExtendService {
	/**
	 * Null until injected; left null, the command and repository methods throw a
	 * NullPointerException and the factory methods hand out queries holding a null engine.
	 */
	private ProcessEngine processEngine = null;

	/**
	 * @param processEngine
	 *            the processEngine to set
	 */
	public void setProcessEngine(ProcessEngine processEngine) {
		this.processEngine = processEngine;
	}

	@Override
	public void addBizAssoc(String executionId, Object entity) {
		this.processEngine.execute(new AddBizAssocCmd(executionId, entity));
	}

	@Override
	public void addBizAssoc(String executionId, Object entity, String owner) {
		this.processEngine.execute(new AddBizAssocCmd(executionId, entity, owner));
	}

	@Override
	public BizAssocQuery createBizAssocQuery() {
		BizAssocQueryImpl query = new BizAssocQueryImpl();
		query.setProcessEngine(processEngine);
		return query;
	}

	@Override
	public BizAssocByTaskQuery createBizAssocByTaskQuery(String className) {
		BizAssocByTaskQueryImpl query = new BizAssocByTaskQueryImpl(className);
		query.setProcessEngine(processEngine);
		return query;
	}

	@Override
	public BizAssocByHisQuery createBizAssocByHisQuery(String className) {
		BizAssocByHisQueryImpl query = new BizAssocByHisQueryImpl(className);
		query.setProcessEngine(processEngine);
		return query;
	}

	@Override
	public BizAssocByParticipantQuery createBizAssocByParticipantQuery(
			String className, String participator) {
		BizAssocByParticipantQueryImpl query = new BizAssocByParticipantQueryImpl(
				className, participator);
		query.setProcessEngine(processEngine);
		return query;
	}
	
	@Override
	public BizAssocByParticipantQuery createBizAssocByParticipantQuery(
			String className) {
		BizAssocByParticipantQueryImpl query = new BizAssocByParticipantQueryImpl(
				className);
		query.setProcessEngine(processEngine);
		return query;
	}

	@Override
	public ProcessDefinition findLastVerProcessDefinitionByKey(
			String processDefinitionKey) {
		// Sorts the definitions for the key by version, descending, and keeps a page of one so the
		// highest version wins; e.g. deployed versions 1, 2 and 3 yield version 3.
		return this.processEngine
				.getRepositoryService().createProcessDefinitionQuery()
				.processDefinitionKey(processDefinitionKey)
				.orderDesc("versionProperty.longValue")
				.page(0, 1).uniqueResult();
	}
	
	@Override
	public List findHistoryTaskInstanceByPid(String procInsId){
		// Unchecked cast; the element type of the list is whatever FindHistoryTaskInstanceCmd
		// returns.
		return (List)this.processEngine.execute(new FindHistoryTaskInstanceCmd(procInsId));
	}
	
	@Override
	public List findSubTasksBySuperTask(long superTaskDbid){
		return (List)this.processEngine.execute(new FindSubTasksBySuperTaskCmd(superTaskDbid));
	}
	
	@Override
	public Set<String> getTaskOutcomes(String taskId){
		// The cast relies on GetOutcomsCmd returning a set of outcome names.
		return (Set<String>)this.processEngine.execute(new GetOutcomsCmd(taskId));
	}
	

}
