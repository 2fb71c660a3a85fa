/*
 * Declares the extension operations over the jBPM engine: linking a business entity to an
 * execution, building business-association queries filtered by history, task or participant, and
 * looking up the newest process definition, historic task instances, subtasks and task outcomes.
 */
package com.melvavio.sys.jbpm.ex.sercvice;

import com.melvavio.sys.jbpm.ex.query.BizAssocByHisQuery;
import com.melvavio.sys.jbpm.ex.query.BizAssocByParticipantQuery;
import com.melvavio.sys.jbpm.ex.query.BizAssocByTaskQuery;
import com.melvavio.sys.jbpm.ex.query.BizAssocQuery;

import java.util.List;
import java.util.Set;

import org.jbpm.api.ProcessDefinition;

public interface JbpmExtendService {
	void addBizAssoc(String executionId, Object entity);

	/**
	 * Passes an owner along with the entity when the association is made.
	 */
	void addBizAssoc(String executionId, Object entity, String owner);

	BizAssocByHisQuery createBizAssocByHisQuery(String className);

	ProcessDefinition findLastVerProcessDefinitionByKey(
			String processDefinitionKey);

	BizAssocByTaskQuery createBizAssocByTaskQuery(String className);

	BizAssocQuery createBizAssocQuery();

	List findHistoryTaskInstanceByPid(String procInsId);

	BizAssocByParticipantQuery createBizAssocByParticipantQuery(String className,
			String participator);

	List findSubTasksBySuperTask(long superTaskDbid);
	
	/**
	 * Participant query without a fixed participator; the two-argument form takes one.
	 */
	BizAssocByParticipantQuery createBizAssocByParticipantQuery(String className);
	
	Set<String> getTaskOutcomes(String taskId); 
}
