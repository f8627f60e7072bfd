/*
 * Deferred task that selects an entry in UserRegisterFragment at index minus one, so a task built
 * with 3 selects 2.
 */
package com.valnovo.macfamily.activity.fragment;

class PositionRunnable implements Runnable{
    final UserRegisterFragment owner;
    final int index;

    PositionRunnable(UserRegisterFragment userRegisterFragment, int position) {
        owner = userRegisterFragment;
        index = position;
    }

    @Override
    public void run() {
        UserRegisterFragment.selectPosition(owner, index - 1);
    }

}
