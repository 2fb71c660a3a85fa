/*
 * Runs a jBPM countersign step in which several people each vote on the same task. On entry it
 * creates a parent task with one signalling subtask per resolved assignee and waits. Each later
 * signal counts agree and disagree votes from completed subtask history and asks the judger picked
 * by judgeType for a verdict. On a verdict it marks subtask history obsolete, completes the parent
 * and leaves by the pass or no-pass transition; otherwise it keeps waiting. Both phases take their
 * database session from the current environment.
 */
package com.melvavio.sys.jbpm.ex.countersign;

import com.melvavio.sys.jbpm.listener.SignCandidateHandler;

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.hibernate.LockMode;
import org.hibernate.Session;
import org.hibernate.criterion.Restrictions;
import org.jbpm.api.JbpmException;
import org.jbpm.api.activity.ActivityExecution;
import org.jbpm.api.activity.ExternalActivityBehaviour;
import org.jbpm.api.identity.User;
import org.jbpm.api.model.OpenExecution;
import org.jbpm.api.model.Transition;
import org.jbpm.api.task.Assignable;
import org.jbpm.api.task.Task;
import org.jbpm.pvm.internal.el.Expression;
import org.jbpm.pvm.internal.env.EnvironmentImpl;
import org.jbpm.pvm.internal.history.HistoryEvent;
import org.jbpm.pvm.internal.history.events.TaskActivityStart;
import org.jbpm.pvm.internal.history.model.HistoryTaskImpl;
import org.jbpm.pvm.internal.id.DbidGenerator;
import org.jbpm.pvm.internal.identity.spi.IdentitySession;
import org.jbpm.pvm.internal.model.ActivityImpl;
import org.jbpm.pvm.internal.model.ExecutionImpl;
import org.jbpm.pvm.internal.model.TransitionImpl;
import org.jbpm.pvm.internal.session.DbSession;
import org.jbpm.pvm.internal.task.TaskImpl;
import org.jbpm.pvm.internal.util.Clock;

public class CountersignActivity implements  ExternalActivityBehaviour {
	private static final long serialVersionUID = 1L;
	/**
	 * Expression evaluated in the uel-value language to a comma-separated list of user ids; see
	 * getAssignees.
	 */
	private String users;
	/**
	 * Expression evaluated the same way to a comma-separated list of group ids whose members
	 * become assignees.
	 */
	private String groups;
 

	/**
	 * Optional hook that can add candidate users and groups before the users and groups
	 * expressions are applied.
	 */
	private SignCandidateHandler signCandidateHandler;
	/**
	 * Name of the outgoing transition taken on a PASS verdict; when null or not found,
	 * getTransition falls back to the default outgoing transition.
	 */
	private String passTran;
	/**
	 * Name of the outgoing transition taken on a NOPASS verdict, with the same fallback as
	 * passTran.
	 */
	private String noPassTran;
/*
 * 会签策略（judgeType），未设置时按 AllPass 处理：
 * 	
 * 	AllPass（一票否决）;
 *	OnePass（一票同意通过）;
 *	numPass（judgeParam 为通过所需票数）;
 *	numnopass（judgeParam 为否决所需票数）;
 *	percentPass（judgeParam 为通过比例）
 *			
 * 未得出结论时，继续等待参与人
 */
	private String judgeType;
	/**
	 * Threshold read by the factory: an integer vote count for numPass and numnopass, or a
	 * fraction for percentPass that ProportionJudger clamps to 0..1.
	 */
	private String judgeParam;

	public SignCandidateHandler getSignCandidateHandler() {
	    return signCandidateHandler;
	}

	public void setSignCandidateHandler(
		SignCandidateHandler signCandidateHandler) {
	    this.signCandidateHandler = signCandidateHandler;
	}



	public String getUsers() {
		return users;
	}

	public void setUsers(String users) {
		this.users = users;
	}

	public String getGroups() {
		return groups;
	}

	public void setGroups(String groups) {
		this.groups = groups;
	}

	public String getPassTran() {
		return passTran;
	}

	public void setPassTran(String passTran) {
		this.passTran = passTran;
	}

	public String getNoPassTran() {
		return noPassTran;
	}

	public void setNoPassTran(String noPassTran) {
		this.noPassTran = noPassTran;
	}

	

	

	public String getJudgeType() {
		return judgeType;
	}

	public void setJudgeType(String judgeType) {
		this.judgeType = judgeType;
	}

	public String getJudgeParam() {
		return judgeParam;
	}

	public void setJudgeParam(String judgeParam) {
		this.judgeParam = judgeParam;
	}

	public void execute(ActivityExecution execution) throws Exception {
		execute((ExecutionImpl)execution);
	}
	
	/**
	 * Builds the parent task and its subtasks and leaves the execution waiting; signal is the only
	 * way out of this activity.
	 */
	public void execute(ExecutionImpl execution) throws Exception {

		DbSession dbSession = (DbSession) EnvironmentImpl
				.getFromCurrent(DbSession.class);
		
		// The parent is not signalling, so the engine is moved on by subtask completions and not
		// by the parent itself.
		TaskImpl task = (TaskImpl) dbSession.createTask();
		
		
		task.setName(execution.getActivityName());
		task.setExecution(execution);
		task.setProcessInstance(execution.getProcessInstance());
		task.setSignalling(false);
		task.setDescription(execution.getActivity().getDescription());
		
		Set<String> assignees = getAssignees(execution);
		
		// The check runs before any save, so an empty assignee set throws without persisting the
		// parent task.
		if(assignees.size() <= 0)
			throw new JbpmException("会签:'" + execution.getId() + "',参与人不能为空！");;
		dbSession.save(task);
		HistoryEvent.fire(new TaskActivityStart(task), execution);
		// Loads the history row for the parent under the same dbid so that each subtask's history
		// entry can be attached to it.
		HistoryTaskImpl superHistoryTask = (HistoryTaskImpl)dbSession.get(HistoryTaskImpl.class, task.getDbid());
		for (String assignee : assignees) {
			// Gets its dbid now because the history entry built from this subtask and the lookups
			// in signal both use that dbid.
			CountersignTaskImpl subTask = createCountersignTask();
			
			task.addSubTask(subTask);
			subTask.setName(task.getName());
			subTask.setExecution(execution);
			subTask.setProcessInstance(execution.getProcessInstance());
			// Each subtask is signalling, so completing one signals this activity and triggers the
			// vote count.
			subTask.setSignalling(true);
			subTask.setDescription("tasktype_joinlysign");
			
			subTask.setAssignee(assignee);
			dbSession.save(subTask);
	        HistoryTaskImpl historyTask = new HistoryTaskImpl(subTask);
	        superHistoryTask.addSubTask(historyTask);
            dbSession.save(historyTask);
		}

		execution.waitForSignal();
	}

	

    protected CountersignTaskImpl createCountersignTask() {
        CountersignTaskImpl task = new CountersignTaskImpl();
        long dbid = ((DbidGenerator)EnvironmentImpl.getFromCurrent(DbidGenerator.class)).getNextId();
        task.setDbid(dbid);
        task.setNew(true);
        task.setCreateTime(Clock.getTime());
        return task;
    }

	/**
	 * Gathers ids into a set, so duplicates from the handler, the expressions and group membership
	 * collapse. Example: users evaluating to "a,,b" adds a and b; the empty piece is skipped, and
	 * pieces are not trimmed.
	 */
	protected Set<String> getAssignees(OpenExecution execution) throws Exception {

		// 如果候签处理方式存在为了灵活扩展使用候签处理方式
		
		Set<String> assignees	= new HashSet<String>();
		
		Set<String> groupset	= new HashSet<String>();
	
		if (this.signCandidateHandler != null) {
			CountersignAssignment assigment = new CountersignAssignment(assignees,groupset);
			this.signCandidateHandler.assign(assigment , execution);
		}
		
		if (this.users != null) {
			Expression usersEpr = Expression.create(users,	"uel-value");
			String us = (String)usersEpr.evaluate(execution);
			
			if(us != null) {
				for (String u  : us.split(",")) {
					if(!u.isEmpty()) assignees.add(u);
				}
			}
		}
		if (this.groups != null) {
			Expression groupsEpr = Expression.create(groups, "uel-value");
			String gs = (String)groupsEpr.evaluate(execution);
			if(gs != null) {
				for (String g  : gs.split(",")) {
					if(!g.isEmpty()) groupset.add(g);
				}
			}
		}
		
		//如果有候签组，根据候选组获取候选用户
		if(groupset.size() > 0){
			// Each candidate group is expanded to its member user ids; groups only turn into
			// assignees here.
			IdentitySession ids = (IdentitySession) EnvironmentImpl.getFromCurrent(IdentitySession.class);
	    	for (String g  : groupset) {
				List<User> us =  ids.findUsersByGroup(g);
			    for (User u : us) {
			    	assignees.add(u.getId());
				} 
	    	}
	    	
		}
		return assignees;
	}


	public void signal(ActivityExecution execution, String signalName,Map<String, ?> parameters) throws Exception {
		signal((ExecutionImpl)execution,signalName,parameters);
	}
	
	/*
	 * 1. 统计已完成子任务的同意、不同意票数
	 * 2. 判断是否通过或拒绝
     * 3. 如果是，将子任务历史标记为废弃，完成父任务，并转入相应节点
     * 4. 如果否，继续等待，不做任何操作
	 */
	public void signal(ExecutionImpl execution, String signalName,Map<String, ?> parameters) throws Exception {
        
		// Locks the parent task, found as this execution's task with no superTask, with a
		// pessimistic write lock so that concurrent subtask completions are counted one at a time.
		Session session = (Session) EnvironmentImpl.getFromCurrent(Session.class);
		TaskImpl task = (TaskImpl) session
	        .createCriteria(TaskImpl.class)
	        .add(Restrictions.eq("execution", execution))
	        .add(Restrictions.isNull("superTask"))
	        .setLockMode(LockMode.PESSIMISTIC_WRITE)
	        .uniqueResult();
		// With no parent task there is nothing to count, and the execution simply takes the
		// transition named by the signal.
		if(task == null){
			execution.take(signalName);
			return;
		}
		
		List<HistoryTaskImpl> hisSubTasks = session.getNamedQuery("findSubTasksBySuper")
		.setLong(0,task.getDbid ())
		.list ();
		// Only history rows in the completed state with an agree or disagree outcome count as
		// votes; any other outcome is ignored.
		int passNum = 0;
		int noPassNum = 0;
		for(HistoryTaskImpl hisSubTask : hisSubTasks){
			if("completed".equals(hisSubTask.getState())){
				if(CountersignTaskImpl.AGREE_SIGN.equals(hisSubTask.getOutcome())){
					passNum 	+= 1;
				}else if(CountersignTaskImpl.DISAGREE_SIGN.equals(hisSubTask.getOutcome())){
					noPassNum	+= 1;
				}
			}
		}
		
		/*
		 * 检查是否还有其它人员待结论。
		 * 如果有，返回给引擎;
		 * 如果没有，停止其它人员任务操作，并进入相应流程
		 */
		Set<Task> subTasks = task.getSubTasks ();
		// The third argument is the size of the parent's subtask set, not the number of votes
		// still outstanding.
		int result = getJudger().handle(passNum, noPassNum, subTasks.size());
		if(result != CountersignJudger.UNDECIDED){
			// Any verdict other than PASS selects the no-pass transition.
			Transition tran = getTransition(result == CountersignJudger.PASS ? true : false,(ActivityImpl)execution.getActivity());
			
			for(Task subTask : subTasks){
				//将子任务历史标记为废弃
				HistoryTaskImpl  hisSubTask = (HistoryTaskImpl)session.get(HistoryTaskImpl.class, ((TaskImpl)subTask).getDbid());
				hisSubTask.setEndTime(Clock.getTime ());
				hisSubTask.setOutcome(null);
				hisSubTask.setState ("obsolete");
				session.update (hisSubTask);
			}
			
			// Completes the parent with the chosen transition's name before the execution moves
			// on, so the parent is finished before the next activity starts.
			task.complete (tran.getName());
			execution.take(tran);
		}
		else 
			execution.waitForSignal();

	}
	
	
	
	/**
	 * Picks the configured pass or no-pass transition, using the default outgoing transition when
	 * the name is unset or does not match.
	 */
	protected Transition getTransition(boolean pass, ActivityImpl activity){
		
		TransitionImpl impl = null;
		activity.getDefaultOutgoingTransition();
		
		if(pass && passTran != null)
			impl = activity.findOutgoingTransition(passTran);
		else if(!pass && noPassTran != null)
			impl = activity.findOutgoingTransition(noPassTran);
		
		if(impl == null)
			impl = activity.getDefaultOutgoingTransition();
		
		return impl;
	}
	
	
	/**
	 * Builds a new judger on every call, so later changes to judgeType or judgeParam take effect
	 * at the next signal; a null judgeType means AllPass.
	 */
	protected CountersignJudger getJudger() {
		CountersignJudger re = null;

		if(judgeType != null)
			re = CountersinJudgerFactory.createJudger(judgeType, judgeParam);
		else
			re = CountersinJudgerFactory.createJudger("AllPass", null);
		
		return re;
	}
	
		
	
	/**
	 * Lets the candidate handler write straight into the assignee and group sets that getAssignees
	 * is building.
	 */
	private class CountersignAssignment implements Assignable {
			private Set<String> users;
			private Set<String> groups;
			public CountersignAssignment(Set<String> users, Set<String> groups){
				this.users = users;
				this.groups = groups;
			}
			public void addCandidateGroup(String groupId) {
				this.groups.add(groupId);
			}
	
			public void addCandidateUser(String userId) {
				this.users.add(userId);
			}
	
			/**
			 * Has no effect here; only candidate users and groups feed the assignee set.
			 */
			public void setAssignee(String assignee) {
	
			}
	
	}
}
