// Stand-in for FilePicker's BaseFragment (droidninja.filepicker.fragments), which Maven Central
// does not serve: the base of the picker's fragments.
package droidninja.filepicker.fragments;

import androidx.fragment.app.Fragment;

public abstract class BaseFragment extends Fragment {
}
