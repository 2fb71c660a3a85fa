/*
 * Checks the numbers that NOGeneratorManager hands out against rows written straight into
 * SYS_NUMBERING and SYS_DICT through jdbc. Each test deletes its leftover rows, or inserts with
 * IGNORE, so that a rerun starts from the same rows. It then fetches the generator by the rule's
 * name. A simple rule counts from the NEXT_VALUE column and from the generator the manager caches.
 * The data-associated rules instead scan one property of stored SysDict records, here value
 * filtered by funId, and go on from the largest number in the current period.
 */
package com.melvavio.sys.numbering;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.util.Calendar;

import org.junit.Test;

import com.melvavio.ActionTestBase;
import com.melvavio.sys.action.NumberingAction;
import com.melvavio.sys.pojo.SysDict;

/**
 * Numbers drawn through NOGeneratorManager: a simple rule counts on from its stored next value,
 * a data-associated rule counts on from the largest number already stored in the data.
 */
public class NumberGenerationTest extends ActionTestBase<NumberingAction> {

    /**
     * Both are taken from the clock, so the stored numbers and the expected ones always name the
     * running year.
     */
    private static final String YEAR = String.valueOf(Calendar.getInstance().get(Calendar.YEAR));
    private static final String LAST_YEAR = String.valueOf(Calendar.getInstance().get(Calendar.YEAR) - 1);

    @Test
    public void simpleRuleCountsOnFromItsStoredNextValue() {
        String id = "05ee0000000000000000000000000801";
        // Without this delete, a row left by an earlier run would make the insert fail or keep an
        // advanced NEXT_VALUE.
        jdbc.update("DELETE FROM SYS_NUMBERING WHERE NUM_ID=?", id);
        jdbc.update("INSERT INTO SYS_NUMBERING (NUM_ID, NAME, NUM_TYPE, RELATE_DATE, COUNT_MODE, PATTERN, NEXT_VALUE, PREFETCH, IS_CYCLE)"
                + " VALUES (?, '试验简单编号五', 1, NOW(), 0, 'S5-{XXXX}', 41, 3, 0)", id);
        NOGeneratorManager manager = NOGeneratorManager.getInstance();
        // This drops any generator cached by an earlier run, so the lookup by name reads the row
        // just inserted.
        manager.remove(id);
        SimpleNOGenerator gen = manager.getGeneratorByName("试验简单编号五", SimpleNOGenerator.class);
        assertEquals("S5-0041", gen.getNext());
        assertEquals("S5-0042", gen.getNext());
        // 41 and the prefetch of 3 reserved 41..43; the row holds the next unreserved value.
        assertEquals(44L, (long) jdbc.queryForObject("SELECT NEXT_VALUE FROM SYS_NUMBERING WHERE NUM_ID=?", Long.class, id));
        // 0043 is the last value of the first reservation, and 0044 and 0045 follow it.
        assertArrayEquals(new String[] {"S5-0043", "S5-0044", "S5-0045"}, gen.getNexts(3));
        // A generator built anew (as after a restart) goes on from the row, never from 1 again.
        manager.remove(id);
        // Looking up by id after remove builds a new generator for the same rule.
        assertEquals(gen.getId(), manager.getGenerator(id).getId());
        // 0048 comes after the 0045 just issued, so 0046 and 0047 are skipped by the rebuilt
        // generator and never reused.
        assertEquals("S5-0048", manager.getGenerator(id, SimpleNOGenerator.class).getNext());
    }

    @Test
    public void dataAssociatedRuleCountsOnFromTheLargestStoredNumber() {
        // NEXT_VALUE 1 and the prefetch of 50 play no part in the expected numbers, which come
        // from the stored data.
        jdbc.update("INSERT IGNORE INTO SYS_NUMBERING (NUM_ID, NAME, NUM_TYPE, RELATE_DATE, COUNT_MODE, PATTERN, NEXT_VALUE, PREFETCH, IS_CYCLE)"
                + " VALUES ('05ee0000000000000000000000000802', '试验关联编号五', 2, NOW(), 1, 'T5-{YYYY}-{XXX}', 1, 50, 0)");
        jdbc.update("DELETE FROM SYS_DICT WHERE FUN_ID IN ('05ee0000000000000000000000000811', '05ee0000000000000000000000000812')");
        // funId 811 gets last year's 020 and this year's 007, and 812 gets only last year's 020.
        jdbc.update("INSERT INTO SYS_DICT (DICT_ID, FUN_ID, NAME, VALUE, SEQ_NO) VALUES"
                + " ('05ee0000000000000000000000000821', '05ee0000000000000000000000000811', '甲', ?, 1),"
                + " ('05ee0000000000000000000000000822', '05ee0000000000000000000000000811', '乙', ?, 2),"
                + " ('05ee0000000000000000000000000823', '05ee0000000000000000000000000812', '丙', ?, 1)",
                "T5-" + LAST_YEAR + "-020", "T5-" + YEAR + "-007", "T5-" + LAST_YEAR + "-020");
        DataAssocNOGenerator gen = NOGeneratorManager.getInstance().getGeneratorByName("试验关联编号五", DataAssocNOGenerator.class);
        // The result is 008 and not 021, because last year's 020 lies outside the current year's
        // count.
        assertEquals("T5-" + YEAR + "-008", gen.getNext(SysDict.class, "value", "funId", "05ee0000000000000000000000000811"));
        // Only last year's numbers: the count starts again (yearly count mode).
        assertEquals("T5-" + YEAR + "-001", gen.getNext(SysDict.class, "value", "funId", "05ee0000000000000000000000000812"));

        SysDict dict = new SysDict();
        dict.setFunId("05ee0000000000000000000000000811");
        dict.setName("丁");
        dict.setSeqNo(3);
        // This returns the same 008 as the lookup above and stores it in the record's value, so
        // the next lookup finds 008 as the largest.
        assertEquals("T5-" + YEAR + "-008", gen.generateAndSave(dict, "value", "funId"));
        assertEquals("T5-" + YEAR + "-009", gen.getNext(SysDict.class, "value", "funId", "05ee0000000000000000000000000811"));
    }

    @Test
    public void dailyRuleWithDayOfYearCountsOnWithinTheDay() {
        jdbc.update("DELETE FROM SYS_NUMBERING WHERE NUM_ID='05ee0000000000000000000000000803'");
        // Count mode 3 with the {DDD} part restarts the count each day.
        jdbc.update("INSERT INTO SYS_NUMBERING (NUM_ID, NAME, NUM_TYPE, RELATE_DATE, COUNT_MODE, PATTERN, NEXT_VALUE, PREFETCH, IS_CYCLE)"
                + " VALUES ('05ee0000000000000000000000000803', '试验日编号五', 2, NOW(), 3, 'D5-{YYYY}{DDD}-{XXX}', 1, 50, 0)");
        // The day of the year is padded to three digits, so day 45 gives the year followed by 045.
        String today = YEAR + String.format("%03d", Calendar.getInstance().get(Calendar.DAY_OF_YEAR));
        jdbc.update("DELETE FROM SYS_DICT WHERE FUN_ID='05ee0000000000000000000000000813'");
        jdbc.update("INSERT INTO SYS_DICT (DICT_ID, FUN_ID, NAME, VALUE, SEQ_NO) VALUES"
                + " ('05ee0000000000000000000000000824', '05ee0000000000000000000000000813', '戊', ?, 1)", "D5-" + today + "-004");
        DataAssocNOGenerator gen = NOGeneratorManager.getInstance().getGeneratorByName("试验日编号五", DataAssocNOGenerator.class);
        assertEquals("D5-" + today + "-005", gen.getNext(SysDict.class, "value", "funId", "05ee0000000000000000000000000813"));
    }
}
