package platforminfo;

import android.content.Context;

import n2.d_2;
import n2.q_2;

public class LibraryComponents {

  public static d_2<?> libraryVersion(String name, String version) {
    // The version string is fixed at call time.
    return d_2.g(LibraryVersion.create(name, version), LibraryVersion.class);
  }

  /**
   * Provides a component that generates library version information based on android {@link
   * android.content.Context} information.
   */
  public static d_2<?> contextualVersion(String name, ContextExtractor<Context> extractor) {
    // Unlike libraryVersion, the version here is computed later by the extractor, from the
    // container's Context.
    return d_2.h(LibraryVersion.class)
        .b(q_2.h(Context.class))
        .e(ContextualComponentFactory.create(name, extractor))
        .c();
  }

  public interface ContextExtractor<T> {
    /**
     * Extracts version information from an object associated with an android {@link
     * android.content.Context}.
     */
    String extract(T context);
  }
}
