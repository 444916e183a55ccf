package platforminfo;

/** Gives the platform's version information as one string. */
public interface PlatformInfoProvider {

  /** Returns space-separated "name/version" pairs, e.g. "a/1 b/2". */
  String getVersion();
}
