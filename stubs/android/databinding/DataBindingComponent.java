// Stand-in for the Android data-binding library (not served by any registry): members called only.
package android.databinding;

public interface DataBindingComponent {
}
