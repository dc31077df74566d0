// Stand-in for android.databinding.DataBindingComponent (data-binding runtime): the component passed to every binding.
package unnamed;

/**
 * Holds the binding adapters of a build. The app declares none, so it has no members.
 */
public interface DataBindingComponent {
}
