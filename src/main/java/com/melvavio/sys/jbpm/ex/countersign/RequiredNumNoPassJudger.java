package com.melvavio.sys.jbpm.ex.countersign;

/**
 * Rejects once the given number of no-pass votes is reached.
 */
public class RequiredNumNoPassJudger implements CountersignJudger{
	
	int reqNoPass;
	
	public RequiredNumNoPassJudger(int reqNoPass){
		this.reqNoPass = reqNoPass;
		if(this.reqNoPass < 0) this.reqNoPass = 0;
	}
	
	/**
	 * Example with reqNoPass 2: nopass 1 and undecided 1 is UNDECIDED, while nopass 0 and
	 * undecided 1 is PASS.
	 */
	public int handle(int pass, int nopass, int undecided) {
		if(nopass >= reqNoPass)
			return CountersignJudger.NOPASS;
		else if(nopass + undecided >= reqNoPass )
			return CountersignJudger.UNDECIDED;
		else
			return CountersignJudger.PASS;
	}
}
