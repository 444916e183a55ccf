package platforminfo;

import java.util.Set;

import n2.e_2;
import n2.h_2;

/**
 * Single shared factory. It builds the provider from every LibraryVersion the container holds,
 * plus the global registry.
 */
final class LibraryVersionFactory implements h_2 {

  private static final LibraryVersionFactory INSTANCE = new LibraryVersionFactory();

  private LibraryVersionFactory() {}

  public static h_2 getInstance() {
    return INSTANCE;
  }

  @Override
  public Object a(e_2 container) {
    Set<LibraryVersion> libraries = container.b(LibraryVersion.class);
    return new LibraryVersionProvider(libraries, LibraryRegistry.getInstance());
  }
}
