/*
 * EquityCalculator calls this every 10000 boards, but never with the FINISHED result.
 */
package calculation;

/** Receives the progress results of a calculation, on the thread that runs it. */
public interface ProgressListener {
  void onProgress(EquityResult result);
}
