/*
 * Drives EquityActivity through its player list, street buttons, menu and calculate toggle,
 * answering each started picker with a hand-made result intent instead of opening it. Helpers map
 * 1-based player numbers to adapter items past the header row, pick board cards, and poll the main
 * looper until the toggle unchecks, which marks the end of a calculation. Tests cover the
 * ten-player limit, the clear dialog, the error dialogs, equities written into the rows, state
 * kept across recreate(), and stopping both before and during a run.
 */
package equity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.ToggleButton;

import cards.ParcelableCard;
import cards.StandardCard;

import com.pelrotor.equityappfree.R;
import com.pelrotor.equityappfree.ui.CardButton;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import players.PlayerListAdapter;
import players.PlayerSlot;

@RunWith(RobolectricTestRunner.class)
public class EquityActivityTest {
  private ActivityController<EquityActivity> controller;
  private EquityActivity activity;

  @Before
  public void setUp() {
    controller = Robolectric.buildActivity(EquityActivity.class).setup();
    activity = controller.get();
    idle();
  }

  private static void idle() {
    shadowOf(Looper.getMainLooper()).idle();
  }

  private PlayerListAdapter players() {
    ListView list = activity.findViewById(R.id.playerList);
    // The header row makes the list wrap PlayerListAdapter in a HeaderViewListAdapter; unwrapping
    // it gives player items only.
    return (PlayerListAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
  }

  private PlayerSlot player(int n) {
    // Players are numbered from 1, adapter items from 0.
    return players().getItem(n - 1);
  }

  /** Taps player n's row and has the range screen answer with the given text. */
  private void enterRange(int n, String range) {
    ListView list = activity.findViewById(R.id.playerList);
    // Position n is player n, since position 0 is the header.
    list.performItemClick(list.getChildAt(n), n, n);
    Intent started = shadowOf(activity).getNextStartedActivity();
    shadowOf(activity)
        .receiveResult(started, Activity.RESULT_OK, new Intent().putExtra("selected-range", range));
    idle();
  }

  /** Taps a street's button and has the card grid answer with the given cards, such as "Ah". */
  private CardButton pickBoard(int buttonId, String... cards) {
    CardButton button = activity.findViewById(buttonId);
    button.performClick();
    ArrayList<ParcelableCard> picked = new ArrayList<>();
    // Passing no cards empties the street, which calculationErrorsShowTheirMessage uses to clear
    // the turn.
    for (String c : cards) picked.add(new ParcelableCard(StandardCard.fromChars(c.charAt(0), c.charAt(1))));
    shadowOf(activity)
        .receiveResult(
            shadowOf(activity).getNextStartedActivity(),
            Activity.RESULT_OK,
            new Intent().putParcelableArrayListExtra("selected-cards", picked));
    idle();
    return button;
  }

  private ToggleButton calculate() {
    ToggleButton toggle = activity.findViewById(R.id.btnCalculate);
    toggle.performClick();
    return toggle;
  }

  private void waitForEnd() throws InterruptedException {
    ToggleButton toggle = activity.findViewById(R.id.btnCalculate);
    // Polls up to 3000 times at 20 ms, about a minute, running the main looper each time so that
    // results posted from the worker reach the views and the toggle.
    for (int i = 0; i < 3000 && toggle.isChecked(); i++) {
      Thread.sleep(20);
      idle();
    }
    assertFalse(toggle.isChecked());
  }

  private static double percent(PlayerSlot slot) {
    // Requires one digit after a point or a comma, such as "91.5%" or "91,5%", so the check holds
    // in locales that write a decimal comma.
    assertTrue(slot.getEquity(), slot.getEquity().matches("\\d+[.,]\\d%"));
    return Double.parseDouble(slot.getEquity().replace(',', '.').replace("%", ""));
  }

  private void assertMessage(String title, int message) {
    // An invalid setup must leave the toggle unchecked and show a dialog instead of starting.
    assertFalse(calculate().isChecked());
    AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
    assertEquals(title, shadowOf(dialog).getTitle().toString());
    assertEquals(activity.getString(message), shadowOf(dialog).getMessage().toString());
    dialog.dismiss();
  }

  @Test
  public void addStopsAtTenPlayers() {
    // The screen starts with two players; twelve adds would give 14, but the count stops at 10.
    for (int i = 0; i < 12; i++) shadowOf(activity).clickMenuItem(R.id.mnu_add);
    assertEquals(10, players().getCount());
  }

  @Test
  public void clearAsksThenResetsPlayersAndBoard() {
    enterRange(1, "AA");
    shadowOf(activity).clickMenuItem(R.id.mnu_add);
    CardButton flop = pickBoard(R.id.btnSelectFlop, "2c", "7d", "Jh");

    shadowOf(activity).clickMenuItem(R.id.mnu_clear);
    AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
    assertEquals(activity.getString(R.string.are_you_sure), shadowOf(dialog).getMessage().toString());
    // Cancelling keeps the three players, player 1's range and the flop.
    dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
    idle();
    assertEquals(3, players().getCount());
    assertEquals("AA", player(1).getRange());
    assertEquals(3, flop.getCards().size());

    shadowOf(activity).clickMenuItem(R.id.mnu_clear);
    ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    idle();
    // Confirming resets to two players with empty ranges and empties the flop, whose text falls
    // back to "Flop".
    assertEquals(2, players().getCount());
    assertEquals("", player(1).getRange());
    assertTrue(flop.hasNoCards());
    assertEquals("Flop", flop.getText().toString());
  }

  @Test
  public void calculationErrorsShowTheirMessage() {
    // The checks come in order: all ranges empty first, then a bad range naming its player, then a
    // turn without a flop, then a river without a turn.
    assertMessage("Error", R.string.range_all_empty);
    enterRange(1, "AA");
    enterRange(2, "AKx");
    assertMessage("Error with player 2", R.string.range_invalid);
    enterRange(2, "KK");
    pickBoard(R.id.btnSelectTurn, "2c");
    assertMessage("Turn", R.string.turn_without_flop);
    pickBoard(R.id.btnSelectFlop, "3c", "7d", "Jh");
    // An empty pick clears the turn, so the river below has no turn under it.
    pickBoard(R.id.btnSelectTurn);
    pickBoard(R.id.btnSelectRiver, "4s");
    assertMessage("River", R.string.river_without_turn);
  }

  @Test
  public void calculationFillsRowsAndSurvivesRecreate() throws InterruptedException {
    enterRange(1, "AA");
    enterRange(2, "KK");
    shadowOf(activity).clickMenuItem(R.id.mnu_add);
    pickBoard(R.id.btnSelectFlop, "2c", "7d", "Jh");
    assertTrue(calculate().isChecked());

    // Recreates while the calculation runs; its result must still reach the new activity.
    controller.recreate();
    activity = controller.get();
    waitForEnd();
    // AA against KK on 2c 7d Jh is expected near 91.5 percent, within 2 points.
    assertEquals(91.5, percent(player(1)), 2);
    // Each row is rounded to one decimal, so the two can miss 100 slightly; 0.2 allows for that.
    assertEquals(100, percent(player(1)) + percent(player(2)), 0.2);
    // Player 3 was added with no range and gets no equity text.
    assertEquals("", player(3).getEquity());

    String equity = player(1).getEquity();
    // A second recreate after the end must keep the ranges, the shown equity text and the flop.
    controller.recreate();
    activity = controller.get();
    idle();
    assertEquals("KK", player(2).getRange());
    assertEquals(equity, player(1).getEquity());
    assertEquals(3, ((CardButton) activity.findViewById(R.id.btnSelectFlop)).getCards().size());
  }

  @Test
  public void stopBeforeTheCalculatorIsBuiltUnchecksTheToggle() {
    // A no-op executor means the AsyncTask never runs, so the second click stops a calculation
    // whose calculator was never built.
    ShadowPausedAsyncTask.overrideExecutor(work -> {});
    enterRange(1, "AA");
    ToggleButton toggle = calculate();
    assertTrue(toggle.isChecked());
    toggle.performClick();
    idle();
    assertFalse(toggle.isChecked());
  }

  @Test
  public void cardButtonWithLiteralTextShowsItWhileEmpty() {
    CardButton button =
        new CardButton(
            activity,
            Robolectric.buildAttributeSet().addAttribute(android.R.attr.text, "Board").build());
    // Layout gives the button a size before its text is read.
    button.layout(0, 0, 200, 40);
    assertEquals("Board", button.getText().toString());
  }

  @Test
  public void stopKeepsTheLastEquities() throws InterruptedException {
    // Ten ranges fill the list to its limit; all of them must get an equity after a stop.
    String[] ranges = {"22+", "A2s+", "K9o+", "T9s-65s", "AKo", "QJ", "JTs", "87", "A5", "K2s+"};
    for (int n = 1; n <= ranges.length; n++) {
      if (n > 2) shadowOf(activity).clickMenuItem(R.id.mnu_add);
      enterRange(n, ranges[n - 1]);
    }
    ToggleButton toggle = calculate();
    // Waits up to 3000 times 5 ms for the first progress result to fill player 1's row.
    for (int i = 0; i < 3000 && player(1).getEquity().isEmpty(); i++) {
      Thread.sleep(5);
      idle();
    }
    // A still-checked toggle means the run has not ended, so the click below stops it partway.
    assertTrue(toggle.isChecked());
    toggle.performClick();
    waitForEnd();
    // After the stop, every row keeps the last progress equity instead of being cleared.
    for (int n = 1; n <= ranges.length; n++) assertTrue(percent(player(n)) > 0);
  }
}
