// Stand-in for the component framework's component description (outside code, not bundled):
// a type, whether it joins the set of all of that type, its dependencies and its factory.
package n2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class d_2<T> {

  final Class<T> type;
  final boolean intoSet;
  final List<q_2> dependencies;
  final h_2 factory;

  private d_2(Class<T> type, boolean intoSet, List<q_2> dependencies, h_2 factory) {
    this.type = type;
    this.intoSet = intoSet;
    this.dependencies = Collections.unmodifiableList(new ArrayList<>(dependencies));
    this.factory = factory;
  }

  /** A component that is always the given instance; it joins the set of all of its type. */
  public static <T> d_2<T> g(T instance, Class<T> type) {
    return h(type).e(container -> instance).c();
  }

  /** Builds the single component of its type. */
  public static <T> Builder<T> a(Class<T> type) {
    return new Builder<>(type, false);
  }

  /** Builds a component that goes into the set of all of its type. */
  public static <T> Builder<T> h(Class<T> type) {
    return new Builder<>(type, true);
  }

  public static final class Builder<T> {
    private final Class<T> type;
    private final boolean intoSet;
    private final List<q_2> dependencies = new ArrayList<>();
    private h_2 factory;

    private Builder(Class<T> type, boolean intoSet) {
      this.type = type;
      this.intoSet = intoSet;
    }

    /** Adds a dependency. */
    public Builder<T> b(q_2 dependency) {
      dependencies.add(dependency);
      return this;
    }

    /** Sets the factory. */
    public Builder<T> e(h_2 factory) {
      this.factory = factory;
      return this;
    }

    /** Builds the component. */
    public d_2<T> c() {
      return new d_2<>(type, intoSet, dependencies, factory);
    }
  }
}
