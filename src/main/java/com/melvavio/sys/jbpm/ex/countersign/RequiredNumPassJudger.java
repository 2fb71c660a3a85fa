package com.melvavio.sys.jbpm.ex.countersign;

/**
 * Approves once the given number of pass votes is reached.
 */
public class RequiredNumPassJudger  implements CountersignJudger{
	
	private int reqPass;
	
	public RequiredNumPassJudger(int reqPass){
		this.reqPass = reqPass;
		if(this.reqPass < 0) this.reqPass = 0;
	}
	
	/**
	 * Example with reqPass 2: pass 1 and undecided 1 is UNDECIDED, while pass 0 and undecided 1 is
	 * NOPASS.
	 */
	public int handle(int pass, int nopass, int undecided) {
		if(pass >= reqPass)
			return CountersignJudger.PASS;
		else if(undecided + pass >= reqPass )
			return CountersignJudger.UNDECIDED;
		else
			return CountersignJudger.NOPASS;
	}



}
