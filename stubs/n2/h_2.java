// Stand-in for the component framework's component factory (outside code, not bundled).
package n2;

public interface h_2 {

  /** Creates the component's instance, reading its dependencies from the container. */
  Object a(e_2 container);
}
