// Stand-in for the component framework's dependency declaration (outside code, not bundled).
package n2;

public final class q_2 {

  final Class<?> type;
  final boolean set;

  private q_2(Class<?> type, boolean set) {
    this.type = type;
    this.set = set;
  }

  /** A required dependency on the single instance of the type. */
  public static q_2 h(Class<?> type) {
    return new q_2(type, false);
  }

  /** A dependency on the set of all of the type; the set may be empty. */
  public static q_2 i(Class<?> type) {
    return new q_2(type, true);
  }
}
