/*
 * Hands out sequence numbers for one SysNumbering row by reserving a block of numbers in the
 * database and serving it from memory, formatting each one with nopattern. getNext and getNexts
 * decide whether a fresh block is needed and then call takeValue. takeValue locks the row in a new
 * session, picks the starting value and writes back the first value after the block. All
 * synchronized methods share the in-memory block, which runs from nextValue to lastValue
 * inclusive. syncToDB gives unused numbers back to the row if no other writer has moved it, and
 * reload rereads the row's settings.
 */
package com.melvavio.sys.numbering;

import com.melvavio.sys.pojo.SysNumbering;

import java.sql.SQLException;
import java.util.Arrays;
import java.util.Calendar;
import java.util.GregorianCalendar;

import org.hibernate.HibernateException;
import org.hibernate.LockMode;
import org.hibernate.LockOptions;
import org.hibernate.Session;
import org.hibernate.Transaction;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.orm.hibernate3.HibernateCallback;

/**
 * 一般的编号生成器，每次重新生成或值用完时，至少需要一次数据库交互。
 */
public class SimpleNOGenerator extends AbstractNOGenerator {
    private static final Logger logger = LoggerFactory.getLogger(SimpleNOGenerator.class);

    /**
     * Next number to hand out. The block is empty whenever nextValue > lastValue, which is already
     * true of the starting values 0 and -1, so the first request always reads the row.
     */
    private long nextValue = 0;
    private long lastValue = -1;
    /**
     * Ceiling for cycling counters; initProperty usually replaces this default with 10 to the
     * power of the count-part length.
     */
    private long maxValue = Integer.MAX_VALUE - 1;

    /**
     * Size of the block reserved for a single number; initProperty keeps it at 1 or more.
     */
    private int prefetch;
    private boolean isCycle;
    /**
     * Date of the last reset, checked against the current time by GeneratorUtils.requireRest;
     * takeValue moves it to the request time when it resets.
     */
    private Calendar relateDate;

    /**
     * Passes the row id to the superclass, then loads prefetch, the cycle flag, maxValue and
     * relateDate from the same row.
     */
    protected SimpleNOGenerator(SysNumbering sysNumber) {
        super(sysNumber.getNumId());
        initProperty(sysNumber);
    }
    /**
     * 取得下一段可取的最大序号值。
     */
    private void takeValue(final Calendar ndate,
            final boolean reset, final int batchCount) {
        // The work runs through dbAccessor.executeWithNewSession, with a transaction begun and
        // committed inside the callback.
        dbAccessor.executeWithNewSession(new HibernateCallback<Void>() {
            @Override
            public Void doInHibernate(Session session) throws HibernateException, SQLException {
                Transaction tran = null;
                try {
                    tran = session.beginTransaction();
                    // 重要：所有对该表的访问需加锁
                    SysNumbering num = (SysNumbering)session.get(SysNumbering.class,
                            id, LockOptions.UPGRADE);
                    // Because of precedence this reads reset || (isCycle && nextValue > maxValue).
                    // Either case restarts the counter at 1 both in memory and in the row, and
                    // moves relateDate to ndate.
                    if (reset || isCycle && nextValue > maxValue) {
                        num.setNextValue(1l);
                        num.setRelateDate(ndate.getTime());
                        relateDate.setTimeInMillis(ndate.getTimeInMillis());
                        // 真实值
                        nextValue = 1;
                    } else {
                        // The stored value is taken when no reserved number is left in memory (the
                        // first fetch, or another node moved the row forward) or when it is lower.
                        if (nextValue > lastValue || nextValue > num.getNextValue()) {
                            // nextValue重新赋值为DB中的值，此时nextValue <= DB的值
                            nextValue = num.getNextValue();
                        }
                    }
                    // 预取本次所需及prefetch个序号，DB中记录该段之后的下一个值
                    lastValue = nextValue + batchCount + prefetch - 2;
                    if (logger.isDebugEnabled()) {
                        logger.debug(new StringBuilder("SimpleNOGenerator[").append(name).
                                append("] takeValue:").append(nextValue).append("-").append(lastValue).
                                append(",reset:").append(reset).toString());
                    }
                    // The row now holds lastValue + 1, the first number outside the block. With
                    // nextValue 1, batchCount 1 and prefetch 20, lastValue is 20, so 1 to 20 are
                    // reserved and the row stores 21. When leftover numbers are kept, the block
                    // continues from them: nextValue 18, lastValue 20, row 21 and getNexts(5) keep
                    // 18 and reserve 18 to 41.
                    num.setNextValue(lastValue + 1);
                    // The row was loaded in this session. Committing writes the new value and ends
                    // the transaction that holds the UPGRADE lock.
                    session.save(num);
                    tran.commit();
                } catch (Exception e) {
                    // A failure rolls back, so the row keeps its old value. SQLException and
                    // runtime exceptions are rethrown unchanged; any other exception is wrapped in
                    // a RuntimeException.
                    if (tran != null) {
                        tran.rollback();
                    }
                    if (e instanceof RuntimeException) {
                        throw (RuntimeException)e;
                    }
                    if (e instanceof SQLException) {
                        throw (SQLException)e;
                    }
                    throw new RuntimeException(e);
                }
                return null;
            }
        });
    }
    /**
     * Fetches a new block when requireRest reports a reset, when the block is used up, or when a
     * cycling counter has passed maxValue. The number is then made from ndate, the same instant
     * used for the reset check.
     */
    public synchronized String getNext() {
        Calendar ndate = new GregorianCalendar();
        boolean resetNo = GeneratorUtils.requireRest(ndate, relateDate, countMode);
        if (resetNo || nextValue > lastValue || (isCycle && nextValue > maxValue)) {
            takeValue(ndate, resetNo, 1);
        }
        String no = nopattern.make(ndate, nextValue);
        nextValue++;
        if (logger.isDebugEnabled()) {
            logger.debug(new StringBuilder("SimpleNOGenerator[").append(name).
                    append("] generate NO. ").append(no).toString());
        }
        return no;
    }

    /**
     * residual is the count of numbers still reserved, 0 on the first call. For example, nextValue
     * 6 and lastValue 20 give residual 15, so getNexts(10) is served from memory and leaves
     * nextValue at 16. A count of 0 returns an empty array; a negative count fails when the array
     * is created.
     */
    public synchronized String[] getNexts(int count) {
        String[] nos = new String[count];
        Calendar ndate = new GregorianCalendar();
        boolean resetNo = GeneratorUtils.requireRest(ndate, relateDate, countMode);
        long residual = lastValue - nextValue + 1;
        if (resetNo || residual < count || (isCycle && nextValue > maxValue)) {
            takeValue(ndate, resetNo, count);
        }
        // Each number comes from nextValue + i, and every number uses the same ndate; nextValue is
        // advanced once, after the loop.
        for (int i = 0; i < count; i++) {
            nos[i] = nopattern.make(ndate, nextValue + i);
        }
        nextValue = nextValue + count;
        if (logger.isDebugEnabled()) {
            logger.debug(new StringBuilder("SimpleNOGenerator[").append(name).
                    append("] generate NOs. ").append(Arrays.toString(nos)).toString());
        }
        return nos;
    }

    @Override
    protected void initProperty(SysNumbering num) {
        super.initProperty(num);
        prefetch = num.getPrefetch();
        if (prefetch <= 0) {
            prefetch = 1;
        }
        int clen = nopattern.getCountPartLength();
        // A count part of 4 digits gives maxValue 10000. From 19 digits on, the cast to long
        // saturates at Long.MAX_VALUE, the comparison fails and maxValue keeps its default.
        double dl = (long)Math.pow(10, clen);
        if (dl < Long.MAX_VALUE) {
            maxValue = (long)dl;
        }
        isCycle = Boolean.TRUE.equals(num.getIsCycle());
        // Each call creates a fresh calendar, which stays at the current time when the row has no
        // date.
        relateDate = new GregorianCalendar();
        if (num.getRelateDate() != null) {
            relateDate.setTime(num.getRelateDate());
        }
    }

    @Override
    protected synchronized void syncToDB() {
        if (nextValue > lastValue) { // 已取的序号段已用完，无需回写
            return;
        }
        dbAccessor.executeWithNewSession(new HibernateCallback<Void>() {
            @Override
            public Void doInHibernate(Session session) throws HibernateException, SQLException {
                Transaction tran = null;
                try {
                    tran = session.beginTransaction();
                    SysNumbering num = (SysNumbering)session.get(SysNumbering.class, id, LockOptions.READ);
                    if (Long.valueOf(lastValue + 1l).equals(num.getNextValue())) { // 内存下一个值和数据库中CountNo相等
                        num.setNextValue(nextValue);
                    }
                    tran.commit();
                } catch (Exception e) {
                    if (tran != null) {
                        tran.rollback();
                    }
                    if (e instanceof RuntimeException) {
                        throw (RuntimeException)e;
                    }
                    if (e instanceof SQLException) {
                        throw (SQLException)e;
                    }
                    throw new RuntimeException(e);  // 转换e为运行时异常
                }
                return null;
            }
        });
    }

    @Override
    protected synchronized void reload(final boolean resetCount) {
        SysNumbering num = (SysNumbering)dbAccessor.get(SysNumbering.class, id, LockMode.READ);
        initProperty(num);
        if (resetCount) {
            // 重置内存中的值
            nextValue = 0;
            lastValue = -1;
        }
    }
}
