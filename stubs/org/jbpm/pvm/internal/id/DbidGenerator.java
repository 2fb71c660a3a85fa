/*
 * Stand-in for jBPM 4's org.jbpm.pvm.internal.id.DbidGenerator (jBPM 4 is served by no registry):
 * our own, written from the project's callers.
 * Hands out the long ids of every engine row (and of the project's BizAssoc): it reserves blocks of
 * ids in table WF_PROPERTY in a short transaction of its own, so ids survive restarts and are not
 * handed out twice by two programs on one database.
 */
package org.jbpm.pvm.internal.id;

import org.hibernate.LockOptions;
import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.hibernate.Transaction;

public class DbidGenerator {

    private static final DbidGenerator INSTANCE = new DbidGenerator();
    private static final String NEXT_DBID = "next.dbid";
    private static final int BLOCK = 100;

    private SessionFactory sessionFactory;
    private long next = 1;
    private long last = 0;

    public static DbidGenerator getDbidGenerator() {
        return INSTANCE;
    }

    public void setSessionFactory(SessionFactory sessionFactory) {
        this.sessionFactory = sessionFactory;
    }

    public synchronized long getNextId() {
        if (next > last) {
            reserveBlock();
        }
        return next++;
    }

    private void reserveBlock() {
        Session session = sessionFactory.openSession();
        try {
            Transaction tx = session.beginTransaction();
            PropertyImpl property = (PropertyImpl) session.get(PropertyImpl.class, NEXT_DBID, LockOptions.UPGRADE);
            if (property == null) {
                property = new PropertyImpl(NEXT_DBID, 1);
                session.save(property);
            }
            next = property.getValue();
            last = next + BLOCK - 1;
            property.setValue(last + 1);
            tx.commit();
        } finally {
            session.close();
        }
    }
}
