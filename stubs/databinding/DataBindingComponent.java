/*
 * Stands in for androidx.databinding.DataBindingComponent, the interface that the data-binding
 * compiler generates in each app (the served runtime, databinding-runtime 9.0.0, names it but does
 * not hold it). The app declares no instance binding adapters, so it has no members.
 */
package androidx.databinding;

public interface DataBindingComponent {
}
