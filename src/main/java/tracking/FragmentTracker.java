/*
 * Static helpers that write one info line per event under the tag below, naming the activity or
 * fragment by its simple class name.
 */
package tracking;

import android.app.Activity;
import android.util.Log;

import androidx.fragment.app.Fragment;

/** Usage tracking. No analytics service is bundled, so events only go to the log. */
public final class FragmentTracker {
  private static final String TAG = "tracking";

  private FragmentTracker() {}

  /** A calculation was started with the given player count, ranges and board. */
  public static void track(Activity activity, int players, String ranges, String board) {
    // The player count, ranges and board are logged exactly as passed, after the activity's class
    // name.
    Log.i(TAG, activity.getClass().getSimpleName() + " calculate: " + players + " players, ranges "
        + ranges + " board " + board);
  }

  public static void onFragmentResumed(Fragment fragment) {
    Log.i(TAG, "resumed " + fragment.getClass().getSimpleName());
  }
}
