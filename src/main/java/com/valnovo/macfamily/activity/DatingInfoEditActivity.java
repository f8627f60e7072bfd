/*
 * Hosts the profile edit fragment and adds a save button to the action bar. createFragment keeps a
 * reference to the fragment it builds. That reference lets the menu handler ask the fragment to
 * save.
 */
package com.valnovo.macfamily.activity;

import android.view.Menu;
import android.view.MenuItem;

import androidx.fragment.app.Fragment;

import com.valnovo.macfamily.R;
import com.valnovo.macfamily.activity.base.SingleFragmentActivity;
import com.valnovo.macfamily.activity.fragment.DatingInfoEditFragment;

/**
 * Hosts a DatingInfoEditFragment; the intent extras (DatingInfoEditFragment.scrollType) become its
 * arguments. The menu's save item sends the edited profile (DatingInfoEditFragment.saveMember).
 */
public class DatingInfoEditActivity extends SingleFragmentActivity {

    /**
     * Assigned only in createFragment, so it stays null until the base class has asked for the
     * fragment.
     */
    private DatingInfoEditFragment fragment;

    @Override
    protected Fragment createFragment() {
        // The reference is stored before it is returned so that onOptionsItemSelected can reach
        // the same instance.
        fragment = new DatingInfoEditFragment();
        fragment.setArguments(getIntent().getExtras());
        return fragment;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // A single item, always shown in the bar. Returning true makes the menu appear.
        menu.add(Menu.NONE, R.id.menu_item_dating_save, Menu.NONE, R.string.dating_save)
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The null check covers a tap before createFragment ran. Every other item falls through to
        // the default handling.
        if (item.getItemId() == R.id.menu_item_dating_save && fragment != null) {
            fragment.saveMember();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
