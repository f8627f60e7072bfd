/*
 * Shows the device's photos in a three-column staggered grid with earlier picks marked, and
 * reloads the grid after a successful camera shot. newInstance stores the selected paths, and
 * onViewCreated builds the views, adapter and camera listener and then starts the loader. The
 * loader callback refills the photos list, toggles the empty view and refreshes the adapter.
 * onActivityResult restarts the same loader when the camera request succeeds. The photos list is
 * one instance shared with the adapter.
 */
package droidninja.filepicker.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import droidninja.filepicker.R;
import droidninja.filepicker.adapters.PhotoGridAdapter;
import droidninja.filepicker.cursors.loadercallbacks.PhotoDirLoaderCallbacks;
import droidninja.filepicker.models.Photo;

import java.util.ArrayList;
import java.util.List;

public class PhotoPickerFragment extends BaseFragment
{


    RecyclerView recyclerView;

    TextView emptyView;


    private PhotoGridAdapter adapter;

    private ArrayList<String> selectedPaths;


    /**
     * Cleared and refilled in place on every loader result rather than replaced, so the adapter
     * that was built with it keeps the same instance.
     */
    private ArrayList<Photo> photos = new ArrayList<>();
    /**
     * Null until onViewCreated, yet onActivityResult dereferences it.
     */
    droidninja.filepicker.utils.ImageCaptureManager photoManager;

    /**
     * Needs an attached fragment, since getActivity() is dereferenced to reach the loader manager.
     */
    private void initPhotoLoader()
    {
        Bundle args = new Bundle();
        args.putBoolean("SHOW_GIF", false);
        FragmentActivity context = getActivity();
        droidninja.filepicker.cursors.loadercallbacks.FileResultCallback<droidninja.filepicker.models.PhotoDirectory> listener = new droidninja.filepicker.cursors.loadercallbacks.FileResultCallback<droidninja.filepicker.models.PhotoDirectory>()
        {
            @Override
            public void onResultCallback(List<droidninja.filepicker.models.PhotoDirectory> photoDirectories)
            {
                photos.clear();
                // Flattens all directories into one list. Because of the split on '-',
                // "drawable-hdpi" and "drawable" are skipped but "drawables" is kept, and a
                // directory with a null name is skipped too.
                for (droidninja.filepicker.models.PhotoDirectory dir : photoDirectories)
                {
                    // skip directories whose name starts with "drawable"
                    if (dir.getName() != null && !"drawable".equals(dir.getName().split("-")[0]))
                    {
                        photos.addAll(dir.getPhotos());
                    }
                }
                // The count is taken after filtering, so a device whose only folders are
                // drawable-named also shows the empty view.
                if(photos.size() > 0) {
                    emptyView.setVisibility(View.GONE);
                }else{
                    emptyView.setVisibility(View.VISIBLE);
                }
                // Passes the same list back and asks for a full redraw, because the list was
                // changed in place.
                adapter.setData(photos);
                adapter.notifyDataSetChanged();
            }
        };
        // restartLoader with id 0 replaces any existing loader with that id, so the list is
        // loaded again.
        context.getSupportLoaderManager().restartLoader(0, args, new PhotoDirLoaderCallbacks(context, listener));
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result for the camera tile's request reloads the photo list.
        if (requestCode == CameraClickListener.REQUEST_TAKE_PHOTO && resultCode == Activity.RESULT_OK)
        {
            photoManager.galleryAddPic();
            initPhotoLoader();
        }

    }


    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);

        // The interface declares no methods, so this only checks the host's type, failing at
        // attach time rather than later.
        if (!(context instanceof PhotoPickerFragmentListener))
        {
            throw new RuntimeException(context.toString()
                    + " must implement PhotoPickerFragmentListener");
        }
    }

    public interface PhotoPickerFragmentListener
    {

    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.fragment_photo_picker, container, false);
    }

    @Override
    public void onDetach()
    {
        super.onDetach();
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerview);
        emptyView = (TextView) view.findViewById(R.id.empty_view);
        photoManager=new droidninja.filepicker.utils.ImageCaptureManager(getActivity());

        // Three vertical columns; the gap strategy lets items move between spans to close gaps.
        StaggeredGridLayoutManager mLayoutManager = new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL);
        mLayoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_MOVE_ITEMS_BETWEEN_SPANS);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // The field set by newInstance takes priority. When it is null, as on a fragment recreated
        // through the no-arg constructor, the copy kept in the arguments is used.
        if (selectedPaths == null && getArguments() != null)
        {
            selectedPaths = getArguments().getStringArrayList("SELECTED_PATHS");
        }
        adapter = new PhotoGridAdapter(getActivity(), photos, selectedPaths);
        adapter.setCameraListener(new CameraClickListener(this));
        recyclerView.setAdapter(adapter);
        // Runs last because the loader callback needs emptyView and adapter to be set.
        initPhotoLoader();

    }


    public static PhotoPickerFragment newInstance(ArrayList<String> selectedPaths)
    {
        PhotoPickerFragment fragment = new PhotoPickerFragment();
        // The paths are kept on the field and in the fragment arguments, and reach the adapter
        // only in onViewCreated.
        fragment.selectedPaths = selectedPaths;
        Bundle bundle = new Bundle();
        bundle.putStringArrayList("SELECTED_PATHS", selectedPaths);
        fragment.setArguments(bundle);
        return fragment;
    }
}
