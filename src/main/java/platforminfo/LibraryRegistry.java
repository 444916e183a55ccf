/*
 * One shared instance holds a LinkedHashSet and locks on the set itself for every access, the
 * snapshot copy included. Registrations from other threads therefore never overlap a read or a
 * clear.
 */
package platforminfo;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Process-wide list of libraries registered at run time. LibraryVersionProvider reads it on every
 * getVersion, so entries added after the provider was built still show.
 */
public final class LibraryRegistry {

  /**
   * The instance is created when the class loads, so getInstance needs no lock.
   */
  private static final LibraryRegistry INSTANCE = new LibraryRegistry();

  // Insertion order is kept, so getVersion lists entries in the order they were registered.
  private final Set<LibraryVersion> libraries = new LinkedHashSet<>();

  private LibraryRegistry() {}

  public static LibraryRegistry getInstance() {
    return INSTANCE;
  }

  /** Adds a library; registering an equal one again changes nothing. */
  public void register(LibraryVersion library) {
    synchronized (libraries) {
      libraries.add(library);
    }
  }

  /** Returns a snapshot: later registrations do not change a set already returned. */
  public Set<LibraryVersion> getLibraries() {
    synchronized (libraries) {
      // The copy is made inside the lock, so a concurrent register can't change it while it is
      // being built.
      return Collections.unmodifiableSet(new LinkedHashSet<>(libraries));
    }
  }

  /** Removes every entry; for tests, which must not leave entries behind for one another. */
  void clear() {
    synchronized (libraries) {
      libraries.clear();
    }
  }
}
