// Stand-in for the data binding runtime part that the 1.3.1 generator wrote per app.
package android.databinding;

/** Generated per app in data binding 1.3.1; empty while no binding adapter is an instance method. */
public interface DataBindingComponent {}
