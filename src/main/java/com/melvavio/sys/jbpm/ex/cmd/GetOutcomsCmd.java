/*
 * A jBPM command, run through the command service, that fetches TaskServiceImpl from the
 * environment and returns the outcome names for the task id given at construction.
 */
package com.melvavio.sys.jbpm.ex.cmd;

import java.util.Set;

import org.jbpm.api.cmd.Environment;
import org.jbpm.pvm.internal.cmd.AbstractCommand;
import org.jbpm.pvm.internal.svc.TaskServiceImpl;

/**
 * 获取任务的转移名称（按流程定义中的顺序）
 */
public class GetOutcomsCmd extends AbstractCommand<Set<String>> {

	private static final long serialVersionUID = 1L;
	private String taskId;

	public GetOutcomsCmd(String taskId) {
		this.taskId = taskId;
	}

	@Override
	public Set<String> execute(Environment environment) throws Exception {
		return environment.get(TaskServiceImpl.class).getOutcomes(taskId);
	}

}
