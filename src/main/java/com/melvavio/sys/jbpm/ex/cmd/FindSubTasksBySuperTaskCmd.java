/*
 * Lists the historic subtasks of one parent task, each paired with at most one comment. One HQL
 * query finds the tasks whose superTaskDbid matches, and a second fetches their comments.
 */
package com.melvavio.sys.jbpm.ex.cmd;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.hibernate.Query;
import org.hibernate.Session;
import org.jbpm.api.cmd.Environment;
import org.jbpm.pvm.internal.cmd.AbstractCommand;
import org.jbpm.pvm.internal.history.model.HistoryCommentImpl;
import org.jbpm.pvm.internal.history.model.HistoryTaskImpl;

public class FindSubTasksBySuperTaskCmd extends AbstractCommand<List<Object[]>> {

    private static final long serialVersionUID = 1L;
    public long superTaskId;

    public FindSubTasksBySuperTaskCmd(long superTaskId) {
        this.superTaskId = superTaskId;
    }

    @SuppressWarnings("unchecked")
    @Override
    public List<Object[]> execute(Environment environment) throws Exception {
        Session session = environment.get(Session.class);
        String hql = "from HistoryTaskImpl where superTaskDbid=?";
        Query query = session.createQuery(hql);
        query.setLong(0, superTaskId);
        List<HistoryTaskImpl> list = query.list();
        // No subtasks means an empty immutable list and no comment query.
        if (list.size() > 0) {
            String commentHql = "select comment.historyTask.id,comment from HistoryCommentImpl comment where comment.historyTask in (:hasks)";
            Query cmQuery = session.createQuery(commentHql);
            // The task entities themselves are bound as the in-list, so comments are matched by
            // task reference.
            cmQuery.setParameterList("hasks", list);
            List<Object[]> cmList = cmQuery.list();
            Map<String, HistoryCommentImpl> cMap = new HashMap<String, HistoryCommentImpl>(cmList.size());
            for (Object[] row : cmList) {
                // put overwrites, so when a task has several comments, the last row returned wins.
                cMap.put(row[0].toString(), (HistoryCommentImpl) row[1]);
            }
            List<Object[]> relist = new ArrayList<Object[]>();
            HistoryCommentImpl comm = null;
            for (HistoryTaskImpl htask : list) {
                // Lookup uses the task's id string, the same form the map keys take. A task with
                // no comment gets null in the second slot of its {historyTask, comment} row.
                comm = cMap.get(htask.getId());
                relist.add(new Object[] { htask, comm });
            }
            return relist;
        }
        return Collections.emptyList();
    }

}
