package calculation;

/** Where a calculation stands when it hands out a result. */
public enum CalculationState {
  /** A progress result: more boards are still to come. */
  RUNNING,
  /** The last result, after the full board count or after stop(). */
  FINISHED
}
