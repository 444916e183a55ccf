/*
 * Starts the app as the launcher does: it asks the package manager for the package's launch
 * intent, loads the activity class the intent names, and runs it through Robolectric's full
 * lifecycle. It then checks the main screen's starting state: two empty player rows under the
 * equity header, the three street buttons with their labels, and the add and clear menu items.
 * Finally it draws the window into a PNG under target/. The class comes from the intent, so the
 * test follows whichever activity the manifest marks as launcher.
 */
package equity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.Menu;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.pelrotor.equityappfree.R;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import players.PlayerSlot;

/** Starts the app from the manifest's launcher intent, as Android does, and saves a screenshot. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {
  @Test
  public void launcherOpensMainScreen() throws Exception {
    Intent launch =
        RuntimeEnvironment.getApplication()
            .getPackageManager()
            .getLaunchIntentForPackage("com.pelrotor.equityappfree");
    assertNotNull(launch);
    Class<? extends Activity> main =
        Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
    Activity activity = Robolectric.buildActivity(main, launch).setup().get();
    // Runs posted main-looper work so the list and buttons are filled before they are read.
    shadowOf(activity.getMainLooper()).idle();

    ListView list = activity.findViewById(R.id.playerList);
    assertNotNull(list.findViewById(R.id.headerEquity));
    HeaderViewListAdapter adapter = (HeaderViewListAdapter) list.getAdapter();
    assertEquals(2, adapter.getWrappedAdapter().getCount());
    for (int i = 0; i < 2; i++) {
      assertEquals("", ((PlayerSlot) adapter.getWrappedAdapter().getItem(i)).getRange());
    }
    assertEquals("Flop", ((TextView) activity.findViewById(R.id.btnSelectFlop)).getText());
    assertEquals("Turn", ((TextView) activity.findViewById(R.id.btnSelectTurn)).getText());
    assertEquals("River", ((TextView) activity.findViewById(R.id.btnSelectRiver)).getText());
    // A PopupMenu supplies an empty Menu for onCreateOptionsMenu to fill, so the items can be
    // looked up without an action bar.
    Menu menu = new PopupMenu(activity, list).getMenu();
    activity.onCreateOptionsMenu(menu);
    assertNotNull(menu.findItem(R.id.mnu_add));
    assertNotNull(menu.findItem(R.id.mnu_clear));

    View root = activity.getWindow().getDecorView();
    // createBitmap refuses a zero width or height, so this relies on setup() having laid out the
    // decor view; native graphics mode makes draw() produce real pixels.
    Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
    root.draw(new Canvas(bitmap));
    // The path is relative to the working directory, and FileOutputStream throws if the target
    // directory does not exist.
    try (FileOutputStream out = new FileOutputStream("target/main-screen.png")) {
      bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
    }
  }
}
