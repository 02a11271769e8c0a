// Stand-in for androidx.databinding.DataBindingComponent (the data binding runtime, not served by a
// public registry). The app declares no instance binding adapters, so the component has no getters.
package androidx.databinding;

public interface DataBindingComponent {
}
