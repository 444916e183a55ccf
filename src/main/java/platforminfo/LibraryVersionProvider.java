/*
 * Builds a user-agent style string from "name/version" pairs. Container libraries are formatted
 * once, at construction. Libraries in the registry are added on each getVersion call, so ones
 * registered later still appear.
 */
package platforminfo;

import java.util.Iterator;
import java.util.Set;

import com.google.firebase.components.Component;
import com.google.firebase.components.Dependency;

public class LibraryVersionProvider implements PlatformInfoProvider {

  private final String userAgent;
  private final LibraryRegistry registry;

  LibraryVersionProvider(Set<LibraryVersion> libraries, LibraryRegistry registry) {
    this.userAgent = formatLibraries(libraries);
    this.registry = registry;
  }

  public static Component<PlatformInfoProvider> component() {
    return Component.builder(PlatformInfoProvider.class)
        .add(Dependency.setOf(LibraryVersion.class))
        .factory(LibraryVersionFactory.getInstance())
        .build();
  }

  /**
   * Joins the pairs with single spaces and no trailing space; for example, {a/1, b/2} gives "a/1
   * b/2". The order follows the set's iterator.
   */
  private static String formatLibraries(Set<LibraryVersion> libraries) {
    StringBuilder builder = new StringBuilder();

    for (Iterator<LibraryVersion> iter = libraries.iterator(); iter.hasNext(); ) {
      LibraryVersion library = iter.next();
      builder.append(library.getName());
      builder.append('/');
      builder.append(library.getVersion());
      if (iter.hasNext()) {
        builder.append(' ');
      }
    }

    return builder.toString();
  }

  @Override
  public String getVersion() {
    Set<LibraryVersion> libraries = registry.getLibraries();
    // An empty registry returns the cached string, which avoids a trailing space.
    if (libraries.isEmpty()) {
      return userAgent;
    }

    return userAgent + ' ' + formatLibraries(registry.getLibraries());
  }
}
