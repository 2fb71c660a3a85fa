/*
 * Lists a process instance's historic task instances in start-time order, each paired with at most
 * one comment recorded on its task. One query loads the task instances with their history tasks
 * joined in. A second query fetches every comment for those tasks, and the comments are matched to
 * tasks by task id.
 */
package com.melvavio.sys.jbpm.ex.cmd;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.hibernate.Criteria;
import org.hibernate.FetchMode;
import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Restrictions;
import org.jbpm.api.cmd.Environment;
import org.jbpm.api.history.HistoryProcessInstance;
import org.jbpm.pvm.internal.cmd.AbstractCommand;
import org.jbpm.pvm.internal.history.model.HistoryTaskInstanceImpl;
import org.jbpm.pvm.internal.session.DbSession;

/**
 * 根据流程Id来获得所有任务的历史记录
 * 
 */
public class FindHistoryTaskInstanceCmd extends AbstractCommand<List<Object[]>> {

    private static final long serialVersionUID = 1L;
    protected String procInsId;

    public FindHistoryTaskInstanceCmd(String procInsId) {
        this.procInsId = procInsId;
    }

    @SuppressWarnings("unchecked")
    @Override
    public List<Object[]> execute(Environment environment) throws Exception {
        Session session = environment.get(Session.class);
        DbSession dbSession = environment.get(DbSession.class);
        // Resolves the history record for procInsId; the criteria below filter task instances by
        // that record.
        HistoryProcessInstance hisProins = dbSession.createHistoryProcessInstanceQuery().processInstanceId(procInsId).uniqueResult();
        Criteria cri = session.createCriteria(HistoryTaskInstanceImpl.class);
        cri.setFetchMode("historyTask", FetchMode.JOIN);
        cri.add(Restrictions.eq("historyProcessInstance", hisProins));
        cri.addOrder(Order.asc("startTime"));
        List<HistoryTaskInstanceImpl> list = cri.list();
        // With no task instances, the command returns an empty immutable list and runs no comment
        // query.
        if (list.size() > 0) {
            List<Long> taskIds = new ArrayList<Long>();
            for (HistoryTaskInstanceImpl taskIns : list) {
                // Task ids are parsed into Long values for the in-list parameter.
                taskIds.add(Long.valueOf(taskIns.getHistoryTask().getId()));
            }
            String hql = "select comment.historyTask.id,comment from HistoryCommentImpl comment"
                    + " where comment.historyTask.id in (:taskIds)";
            Query query = session.createQuery(hql);
            query.setParameterList("taskIds", taskIds);
            List<Object[]> objList = (List<Object[]>) query.list();
            Map<String, Object> map = new HashMap<String, Object>();
            for (Object[] objs : objList) {
                // Only the first comment returned for each task is kept; later rows with the same
                // id are ignored.
                if (!map.containsKey(objs[0].toString())) {
                    map.put(objs[0].toString(), objs[1]);
                }
            }
            List<Object[]> relist = new ArrayList<Object[]>();
            // Each row is {taskInstance, comment}, and the second slot stays null when the task
            // has no comment. Example: task 5 with two comments and task 7 with none give [[ti5,
            // first comment of 5], [ti7, null]].
            for (HistoryTaskInstanceImpl taskIns : list) {
                if (map.containsKey(taskIns.getHistoryTask().getId().toString())) {
                    relist.add(new Object[] { taskIns, map.get(taskIns.getHistoryTask().getId().toString()) });
                } else {
                    Object[] os = new Object[2];
                    os[0] = taskIns;
                    relist.add(os);
                }
            }
            return relist;
        }
        return Collections.emptyList();
    }

}
