package androidx.databinding;

/**
 * Stand-in of the data binding runtime (androidx.databinding is not served): the generated
 * component interface. The project declares no instance binding adapters, so it has no members.
 */
public interface DataBindingComponent {
}
