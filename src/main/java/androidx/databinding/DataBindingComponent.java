package androidx.databinding;

/**
 * Written by hand in place of the interface data binding generates for an app: it would carry a
 * getter for each class holding instance binding adapters, and the app's layouts use none.
 */
public interface DataBindingComponent {
}
