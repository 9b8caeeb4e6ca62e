/*
 * Stand-in for the data binding runtime (androidx.databinding:databinding-runtime), which no
 * registry here serves: only the members the app's binding classes use.
 */
package androidx.databinding;

/**
 * Holds the binding adapters of a binding; the app declares none, so it has no members.
 */
public interface DataBindingComponent {
}
