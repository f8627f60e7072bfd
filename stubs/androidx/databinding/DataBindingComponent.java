// Stand-in for the data binding runtime's DataBindingComponent (androidx.databinding, generated
// per app by the data binding compiler; the runtime aar is not on Maven Central): the holder of
// binding adapters, which this app declares none of.
package androidx.databinding;

public interface DataBindingComponent {
}
