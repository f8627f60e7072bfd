package com.valnovo.macfamily.activity.fragment;

/**
 * Switches the owner to the page before the given position, e.g. 3 gives page 2.
 */
class PreviousPageTask implements Runnable {
	final int position;
	final IdentityVerifyFragment owner;

	@Override
	public void run() {
		int num = position - 1;
		owner.changePage(num);
	}

	PreviousPageTask(IdentityVerifyFragment fragment, int i) {
		super();
		owner = fragment;
		position = i;
	}
}
