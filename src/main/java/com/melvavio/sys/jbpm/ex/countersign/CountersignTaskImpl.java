/*
 * A subtask used by the countersign activity that accepts only the agree or disagree outcome,
 * which are the two values its signal counts. Its history methods load the history row that shares
 * this task's dbid, change it and save it through the current session.
 */
package com.melvavio.sys.jbpm.ex.countersign;

import org.hibernate.Session;
import org.jbpm.api.JbpmException;
import org.jbpm.pvm.internal.env.EnvironmentImpl;
import org.jbpm.pvm.internal.history.model.HistoryTaskImpl;
import org.jbpm.pvm.internal.task.TaskImpl;
import org.jbpm.pvm.internal.util.Clock;

public class CountersignTaskImpl extends TaskImpl{
	private static final long serialVersionUID = 1L;
	public final static String AGREE_SIGN = "同意";
	public final static String DISAGREE_SIGN = "不同意";
	
	/**
	 * Any other outcome throws before super.complete runs, so no non-vote outcome is recorded.
	 */
	public void complete(String outcome){
		if(!AGREE_SIGN.equals(outcome) && !DISAGREE_SIGN.equals(outcome))
			throw new JbpmException("会签任务outcome只能是同意或不同意");
		super.complete(outcome);
	}
	
	/**
	 * Sets the outcome, end time and the completed state, which is what the activity's vote count
	 * filters on.
	 */
	public void historyTaskComplete(String outcome){
    	Session session = (Session) EnvironmentImpl.getFromCurrent(Session.class);
    	HistoryTaskImpl hisTask = (HistoryTaskImpl)session.get(HistoryTaskImpl.class, super.dbid);
    	hisTask.setOutcome(outcome);
    	hisTask.setEndTime(Clock.getTime());
    	hisTask.setState("completed");
        session.update(hisTask);
	}
	
	/**
	 * Removes the history row for this task instead of updating it.
	 */
	public void historyTaskDelete(String reason){
    	Session session = (Session) EnvironmentImpl.getFromCurrent(Session.class);
    	
    	HistoryTaskImpl hisTask = (HistoryTaskImpl)session.get(HistoryTaskImpl.class, super.dbid);
        session.delete(hisTask);
	}
	
	/**
	 * Closes the history row as obsolete and leaves its outcome unchanged.
	 */
	public void historyTaskSkip(String outcome){
		 Session session = (Session) EnvironmentImpl.getFromCurrent(Session.class);
	    	
	    	HistoryTaskImpl hisTask = (HistoryTaskImpl)session.get(HistoryTaskImpl.class, super.dbid);
	    	hisTask.setEndTime(Clock.getTime());
	    	hisTask.setState("obsolete");
            session.update(hisTask);
	}
	
	/**
	 * Like historyTaskSkip, but it also records the given outcome on the obsolete row.
	 */
	public void skip(String outcome){
		Session session = (Session) EnvironmentImpl.getFromCurrent(Session.class);
    	
    	HistoryTaskImpl hisTask = (HistoryTaskImpl)session.get(HistoryTaskImpl.class, super.dbid);
    	hisTask.setEndTime(Clock.getTime());
    	hisTask.setOutcome (outcome);
    	hisTask.setState("obsolete");
        session.update(hisTask);
	}

}
