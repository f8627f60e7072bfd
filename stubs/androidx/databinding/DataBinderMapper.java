// Stand-in for the data binding runtime's DataBinderMapper (androidx.databinding; the
// databinding-runtime aar is not on Maven Central): maps a layout id to the binding class made
// for it.
package androidx.databinding;

import android.view.View;

import java.util.List;

/**
 * Unlike the library's class, this one declares no getLayoutId or convertBrIdToString.
 */
public abstract class DataBinderMapper {

    /** The binding for a view inflated from layoutId, or null if this mapper does not know it. */
    public abstract ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId);

    /** The same for a layout whose root is a merge tag, given its top views. */
    public abstract ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] view, int layoutId);

    /** The mappers of the libraries this module's layouts depend on. */
    public List<DataBinderMapper> collectDependencies() {
        return java.util.Collections.emptyList();
    }
}
