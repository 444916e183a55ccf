/*
 * An immutable name and version, built only through create. equals and hashCode both use both
 * fields, as the Set contract requires.
 */
package platforminfo;

/**
 * A library's name and version. Equal name and version make equal values, so a Set holds each
 * library once.
 */
public final class LibraryVersion {

  private final String name;
  private final String version;

  private LibraryVersion(String name, String version) {
    this.name = name;
    this.version = version;
  }

  public static LibraryVersion create(String name, String version) {
    return new LibraryVersion(name, version);
  }

  public String getName() {
    return name;
  }

  public String getVersion() {
    return version;
  }

  @Override
  public boolean equals(Object o) {
    // instanceof is false for null, so equals(null) returns false.
    if (!(o instanceof LibraryVersion)) {
      return false;
    }
    LibraryVersion other = (LibraryVersion) o;
    return name.equals(other.name) && version.equals(other.version);
  }

  @Override
  public int hashCode() {
    return name.hashCode() * 31 + version.hashCode();
  }
}
