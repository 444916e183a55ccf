/*
 * A single shared factory that collects every LibraryVersion contributed to the container's set
 * and pairs them with the global LibraryRegistry in a LibraryVersionProvider.
 */
package platforminfo;

import java.util.Set;

import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentFactory;

final class LibraryVersionFactory implements ComponentFactory<PlatformInfoProvider> {

  private static final LibraryVersionFactory INSTANCE = new LibraryVersionFactory();

  private LibraryVersionFactory() {}

  public static ComponentFactory<PlatformInfoProvider> getInstance() {
    return INSTANCE;
  }

  @Override
  public PlatformInfoProvider create(ComponentContainer container) {
    Set<LibraryVersion> libraries = container.setOf(LibraryVersion.class);
    return new LibraryVersionProvider(libraries, LibraryRegistry.getInstance());
  }
}
