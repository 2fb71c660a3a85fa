/*
 * Passes once a given fraction of the total approves.
 */
package com.melvavio.sys.jbpm.ex.countersign;

public class ProportionJudger implements CountersignJudger{
	
	private float proportion;

	/**
	 * The fraction is made non-negative and capped at 1, so -0.6 becomes 0.6 and 1.5 becomes 1.
	 */
	public ProportionJudger(float proportion){
		proportion = Math.abs(proportion);
		if(proportion > 1) proportion = 1;
		this.proportion	= proportion;
	}
	
	@Override
	public int handle(int pass, int nopass, int undecided) {
		int total 		= pass + nopass + undecided;
		// Example: total 4 and proportion 0.5 give req 2 and no 2, so 2 passes is PASS and 3
		// no-passes is NOPASS.
		int req 	 	= (int)Math.ceil(total * proportion );
		int no 		 	= (int)Math.floor(total * (1 - proportion));
		
		if(pass >= req)
			return CountersignJudger.PASS;
		else if(nopass > no)
			return CountersignJudger.NOPASS;
		else
			return CountersignJudger.UNDECIDED;
	}

}
