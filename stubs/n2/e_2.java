// Stand-in for the component framework's container interface (outside code, not bundled).
package n2;

import java.util.Set;

public interface e_2 {

  /** Returns the one instance of the type. */
  <T> T a(Class<T> type);

  /** Returns the set of all instances of the type. */
  <T> Set<T> b(Class<T> type);
}
