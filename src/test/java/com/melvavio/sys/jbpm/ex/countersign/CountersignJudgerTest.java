package com.melvavio.sys.jbpm.ex.countersign;

import static com.melvavio.sys.jbpm.ex.countersign.CountersignJudger.NOPASS;
import static com.melvavio.sys.jbpm.ex.countersign.CountersignJudger.PASS;
import static com.melvavio.sys.jbpm.ex.countersign.CountersignJudger.UNDECIDED;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

/** The countersign verdicts for (pass, nopass, undecided) votes, by judge type. */
public class CountersignJudgerTest {

    /**
     * Each case is {pass, nopass, undecided, expected verdict}; the failure message names the type
     * and the votes.
     */
    private static void verdicts(String type, String param, int[]... cases) {
        CountersignJudger judger = CountersinJudgerFactory.createJudger(type, param);
        for (int[] c : cases) {
            assertEquals(type + " " + c[0] + "/" + c[1] + "/" + c[2], c[3], judger.handle(c[0], c[1], c[2]));
        }
    }

    @Test
    public void verdictsByJudgeType() {
        // AllPass: one refusal rejects, all approvals pass (the type's case does not matter).
        verdicts("allpass", null, new int[] {2, 0, 0, PASS}, new int[] {1, 0, 1, UNDECIDED}, new int[] {1, 1, 1, NOPASS});
        // OnePass: one approval passes, all refusals reject.
        verdicts("OnePass", null, new int[] {1, 0, 2, PASS}, new int[] {0, 1, 1, UNDECIDED}, new int[] {0, 3, 0, NOPASS});
        // Needs 2 approvals. With 1/1/1, the open vote can still make 2, so the verdict is
        // undecided. With 1/2/0, no votes are left, so it rejects.
        verdicts("numPass", "2", new int[] {2, 0, 1, PASS}, new int[] {1, 1, 1, UNDECIDED}, new int[] {1, 2, 0, NOPASS});
        // With 2/1/0, no votes are left to reach 2 refusals, so it passes.
        verdicts("numnopass", "2", new int[] {0, 2, 1, NOPASS}, new int[] {1, 1, 1, UNDECIDED}, new int[] {2, 1, 0, PASS});
        // Half of 4: 2 approvals pass, a 3rd refusal rejects; above 1 counts as all.
        verdicts("percentPass", "0.5", new int[] {2, 0, 2, PASS}, new int[] {1, 2, 1, UNDECIDED}, new int[] {0, 3, 1, NOPASS});
        // A share of 1.5 needs every vote: 2/0/1 waits on the last vote, and 3/0/0 passes.
        verdicts("percentPass", "1.5", new int[] {2, 0, 1, UNDECIDED}, new int[] {3, 0, 0, PASS});
        // An unknown judge type gives null, not an exception.
        assertNull(CountersinJudgerFactory.createJudger("majority", null));
    }
}
