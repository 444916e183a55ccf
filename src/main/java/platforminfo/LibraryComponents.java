package platforminfo;

import android.content.Context;

import com.google.firebase.components.Component;
import com.google.firebase.components.Dependency;

public class LibraryComponents {

  public static Component<?> libraryVersion(String name, String version) {
    // The version string is fixed at call time.
    return Component.intoSet(LibraryVersion.create(name, version), LibraryVersion.class);
  }

  /**
   * Provides a component that generates library version information based on android {@link
   * android.content.Context} information.
   */
  public static Component<?> contextualVersion(String name, ContextExtractor<Context> extractor) {
    // Unlike libraryVersion, the version here is computed later by the extractor, from the
    // container's Context.
    return Component.intoSetBuilder(LibraryVersion.class)
        .add(Dependency.required(Context.class))
        .factory(ContextualComponentFactory.create(name, extractor))
        .build();
  }

  public interface ContextExtractor<T> {
    /**
     * Extracts version information from an object associated with an android {@link
     * android.content.Context}.
     */
    String extract(T context);
  }
}
