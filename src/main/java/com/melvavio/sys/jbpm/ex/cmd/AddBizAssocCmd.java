/*
 * Links a persistent business object to the process instance behind an execution by saving a
 * BizAssoc row, and refuses to link the same object to the same instance twice. The command runs
 * in the jBPM environment and takes both the jBPM DbSession and the Hibernate Session from it.
 */
package com.melvavio.sys.jbpm.ex.cmd;

import com.melvavio.sys.jbpm.ex.pojo.BizAssoc;

import org.hibernate.Session;
import org.hibernate.metadata.ClassMetadata;
import org.jbpm.api.JbpmException;
import org.jbpm.api.cmd.Environment;
import org.jbpm.pvm.internal.cmd.AbstractCommand;
import org.jbpm.pvm.internal.history.model.HistoryProcessInstanceImpl;
import org.jbpm.pvm.internal.id.DbidGenerator;
import org.jbpm.pvm.internal.model.ExecutionImpl;
import org.jbpm.pvm.internal.session.DbSession;
import org.springframework.beans.BeanUtils;

/**
 * 添加业务对象到流程
 */
public class AddBizAssocCmd extends AbstractCommand<Void> {


    private static final long serialVersionUID = 1L;
	/** 流程实例ID */
	private String executionId = null;
	/** 业务对象 */
	private Object entity = null;
	/**
	 * Responsible user stored on the link; the two-argument constructor leaves it null.
	 */
	private String owner = null;
	
	/**
	 * 添加业务对象到流程
	 * 
	 * @param executionId 流程实例ID
	 * @param entity 业务对象
	 */
	public AddBizAssocCmd(String executionId, Object entity) {
		this.executionId = executionId;
		this.entity = entity;
	}
	
	/**
	 * 添加业务对象到流程
	 * 
	 * @param executionId 流程实例ID
	 * @param entity 业务对象
	 * @param owner 负责人
	 */
	public AddBizAssocCmd(String executionId, Object entity, String owner) {		
		this.executionId = executionId;
		this.entity = entity;
		this.owner = owner;
	}
	
	/**
	 * 保存业务对象与流程实例的关联，同一流程实例中已存在该业务对象时抛出异常。
	 */
	@Override
	public Void execute(Environment environment) throws Exception {
		DbSession dbSession = environment.get(DbSession.class);
		ExecutionImpl execution = (ExecutionImpl) dbSession.findExecutionById(executionId);
		if (execution == null) {
			throw new JbpmException("execution "  + executionId + " doesn't exist");
		}
		ExecutionImpl proIns = execution.getProcessInstance();
		// History record of the top-level process instance, found by the same dbid. It keys the
		// duplicate check and supplies the link's state.
		HistoryProcessInstanceImpl  hisProc = (HistoryProcessInstanceImpl )dbSession.get(HistoryProcessInstanceImpl.class, proIns.getDbid());
		Session session = environment.get(Session.class);
		// entity must belong to a Hibernate-mapped class; its identifier value is read through the
		// getter of the mapped id property.
		ClassMetadata entityCm = session.getSessionFactory().getClassMetadata(entity.getClass());
		Object id = BeanUtils.getPropertyDescriptor(entity.getClass(),entityCm.getIdentifierPropertyName()).getReadMethod().invoke(entity);
		// Duplicates are matched on history instance, entity name and identifier, bound as the
		// named query's three positional parameters.
		int count=session.getNamedQuery("finalBizAssocByProidAndBo").setEntity(0,hisProc).setString(1,entityCm.getEntityName()).setParameter(2, id).list().size();
		if(count>0){
			throw new JbpmException("execution "  + executionId  + " exist  businessObject "+id);
		}
		BizAssoc assoc = new BizAssoc();
		assoc.setDbid(DbidGenerator.getDbidGenerator().getNextId());
		assoc.setBizObject(entity);
		assoc.setHistoryProcessInstance(hisProc);
		assoc.setProcessInstance(proIns);
		assoc.setProcessInstanceId(proIns.getId());
		assoc.setOwner(owner);
		// The link copies the instance's current history state and its definition id and key, and
		// takes a fresh dbid from jBPM's generator.
		assoc.setState(hisProc.getState());
		assoc.setProcessDefinitionId(proIns.getProcessDefinitionId());
		assoc.setProcessDefinitionKey(proIns.getProcessDefinition().getKey());
		dbSession.save(assoc);
		return null;
	}

}
