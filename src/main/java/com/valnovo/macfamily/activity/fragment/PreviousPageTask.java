package com.valnovo.macfamily.activity.fragment;

/**
 * One tick of the SMS button countdown: shows the second before the given one, e.g. 3 gives 2.
 */
class PreviousPageTask implements Runnable {
	final int position;
	final IdentityVerifyFragment owner;

	@Override
	public void run() {
		int num = position - 1;
		IdentityVerifyFragment.countDown(owner, num);
	}

	PreviousPageTask(IdentityVerifyFragment fragment, int i) {
		super();
		owner = fragment;
		position = i;
	}
}
