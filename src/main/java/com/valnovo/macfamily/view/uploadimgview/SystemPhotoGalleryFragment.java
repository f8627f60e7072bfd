/*
 * Shows a grid of photos passed in as a JSON array in the launching intent, lets the user check
 * some, and hands the checked ones back as JSON when the confirm menu item is tapped. onCreate
 * parses the list and sets the title before onCreateView wraps that list in a PhotoGridAdapter.
 * onOptionsItemSelected then reads the checked photos back from the same adapter, sets RESULT_OK
 * with them and finishes the activity.
 */
package com.valnovo.macfamily.view.uploadimgview;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSON;
import com.valnovo.macfamily.R;
import com.valnovo.macfamily.adapter.PhotoGridAdapter;
import com.valnovo.macfamily.bean.PhotoBean;

import java.util.ArrayList;
import java.util.List;

public class SystemPhotoGalleryFragment extends Fragment {
    private GridView gridView = null;

    private List<PhotoBean> photos = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);

        Intent intent = getActivity().getIntent();

        if(intent != null) {
            // The extra keys must match the ones the folder list puts on the intent when it
            // launches this screen.
            photos = JSON.parseArray(intent.getStringExtra("SystemPhotoGalleryFragment.grid_data"), PhotoBean.class);
            getActivity().setTitle(intent.getStringExtra("SystemPhotoGalleryFragment.title"));
        }else{
            photos = new ArrayList<>();
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Inflates ensure_menu into the given menu with a new inflater for the activity, not the
        // one passed in.
        MenuInflater menuInflater = new MenuInflater(getActivity());
        menuInflater.inflate(R.menu.ensure_menu, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_photo_gallery, container, false);

        gridView = (GridView) v.findViewById(R.id.photo_grid);

        // Uses the list parsed in onCreate, which the fragment lifecycle runs before this method.
        gridView.setAdapter(new PhotoGridAdapter(getActivity(), photos));

        return v;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if(item.getItemId() == R.id.ensure_menu_id){
            // The cast holds because onCreateView is the only place that sets this grid's adapter.
            PhotoGridAdapter adapter = (PhotoGridAdapter) gridView.getAdapter();
            List<PhotoBean> selPhotos = adapter.getCheckedPhotos();

            Intent intent = new Intent();
            // The caller reads the selection under this key, which differs from the keys read in
            // onCreate.
            intent.putExtra("SystemPhotoGalleryView.photo", JSON.toJSONString(selPhotos));
            getActivity().setResult(Activity.RESULT_OK, intent);
            getActivity().finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
