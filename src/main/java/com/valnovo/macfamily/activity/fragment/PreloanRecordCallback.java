/*
 * Finishes a request about one reservation record in the library person-info list. On success it
 * removes that record from the outer fragment's preloanRecords, shows the no-data view when the
 * list becomes empty and refreshes the adapter; a failed reply changes nothing.
 */
package com.valnovo.macfamily.activity.fragment;

import android.view.View;

import com.valnovo.macfamily.bean.HttpJsonAsyncOptions;
import com.valnovo.macfamily.bean.librarybean.BkPreloanrecord;

class PreloanRecordCallback implements HttpJsonAsyncOptions.HttpJsonOptionsCallback {
    final LibraryPersonInfoFragment.BookReservationAdapter adapter;
    final BkPreloanrecord record;

    PreloanRecordCallback(LibraryPersonInfoFragment.BookReservationAdapter bookreservationadapter, BkPreloanrecord bkpreloanrecord) {
        adapter = bookreservationadapter;
        record = bkpreloanrecord;
    }

    @Override
    public void callback(boolean success, String result, HttpJsonAsyncOptions options) {
        if (success) {
            // List.remove drops the first element equal to record; if none matches, the list is
            // unchanged, but the adapter is still refreshed.
            adapter.getOuter().preloanRecords.remove(record);
            // The empty-state view is shown only when no reservations remain.
            if (adapter.getOuter().preloanRecords.isEmpty()) {
                adapter.getOuter().mNoDataYu.setVisibility(View.VISIBLE);
            }
            adapter.notifyDataSetChanged();
        }
    }
}
