// Stand-in for the component framework's runtime container (outside code, not bundled): resolves
// a list of components plus given instances such as the Context.
package n2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class ComponentContainer implements e_2 {

  private final List<d_2<?>> components;
  private final List<Object> instances;
  // Each component is built once, on first use.
  private final Map<d_2<?>, Object> built = new IdentityHashMap<>();

  /**
   * A given instance serves a(type) for every type it is an instance of, unless a single
   * component of that type exists.
   *
   * @throws IllegalArgumentException if a component's required dependency is not there
   */
  public ComponentContainer(List<? extends d_2<?>> components, Object... instances) {
    this.components = new ArrayList<>(components);
    this.instances = Arrays.asList(instances);
    for (d_2<?> component : this.components) {
      for (q_2 dependency : component.dependencies) {
        if (!dependency.set && single(dependency.type) == null && given(dependency.type) == null) {
          throw new IllegalArgumentException("Unsatisfied dependency of "
              + component.type.getName() + ": " + dependency.type.getName());
        }
      }
    }
  }

  @Override
  public <T> T a(Class<T> type) {
    d_2<?> component = single(type);
    if (component != null) {
      return type.cast(get(component));
    }
    Object instance = given(type);
    if (instance == null) {
      throw new IllegalArgumentException("Nothing provides " + type.getName());
    }
    return type.cast(instance);
  }

  @Override
  public <T> Set<T> b(Class<T> type) {
    Set<T> all = new LinkedHashSet<>();
    for (d_2<?> component : components) {
      if (component.intoSet && component.type == type) {
        all.add(type.cast(get(component)));
      }
    }
    return Collections.unmodifiableSet(all);
  }

  private d_2<?> single(Class<?> type) {
    for (d_2<?> component : components) {
      if (!component.intoSet && component.type == type) {
        return component;
      }
    }
    return null;
  }

  private Object given(Class<?> type) {
    for (Object instance : instances) {
      if (type.isInstance(instance)) {
        return instance;
      }
    }
    return null;
  }

  private synchronized Object get(d_2<?> component) {
    if (!built.containsKey(component)) {
      built.put(component, component.factory.a(this));
    }
    return built.get(component);
  }
}
