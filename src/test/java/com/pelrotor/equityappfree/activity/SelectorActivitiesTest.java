/*
 * Drives the card and range pickers from the main screen. Each test clicks on EquityActivity,
 * takes the intent it started, builds the picker from that intent with Robolectric, acts on it,
 * and where needed hands the picker's result intent back through receiveResult. Board picking
 * checks three things: cards held by a hand or by another street are refused, at most three flop
 * cards are taken, and picks survive recreate(). Range entry sends key releases straight to the
 * keyboard listener, then checks the text colour and that confirm finishes only on a valid range.
 */
package com.pelrotor.equityappfree.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.inputmethodservice.KeyboardView;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import cards.ParcelableCard;
import cards.StandardCard;

import com.pelrotor.equityappfree.R;
import com.pelrotor.equityappfree.ui.CardButton;
import com.pelrotor.equityappfree.ui.CardMatrixFragment;

import equity.EquityActivity;

import java.lang.reflect.Method;
import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SelectorActivitiesTest {
	private EquityActivity main;

	@Before
	public void setUp() {
		main = Robolectric.buildActivity(EquityActivity.class).setup().get();
		idle();
	}

	private static void idle() {
		// Runs the tasks queued on the main looper, so posted UI work is done before the test
		// reads views.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Taps player n's row and opens the range screen it asks for. */
	private ActivityController<RangeSelectorActivity> openRange(int n) {
		ListView list = main.findViewById(R.id.playerList);
		// Position 0 is the list's header row, so child and position n are player n.
		list.performItemClick(list.getChildAt(n), n, n);
		ActivityController<RangeSelectorActivity> c = Robolectric.buildActivity(RangeSelectorActivity.class, shadowOf(main).getNextStartedActivity()).setup();
		idle();
		return c;
	}

	private static void tap(GridView grid, String card) {
		// The grid lists cards by falling index, at position count − 1 − index; with 52 cards,
		// index 0 sits at position 51 and index 51 at position 0.
		grid.performItemClick(null, grid.getAdapter().getCount() - 1 - StandardCard.fromChars(card.charAt(0), card.charAt(1)).getIndex(), 0);
	}

	@Test
	public void pickedBoardCardsComeBackToTheStreetButton() {
		ListView list = main.findViewById(R.id.playerList);
		list.performItemClick(list.getChildAt(1), 1, 1);
		// Player 1 now holds Ah and Kd, so Ah is taken by a hand.
		shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivity(), Activity.RESULT_OK, new Intent().putExtra("selected-range", "AhKd"));
		ArrayList<ParcelableCard> turn = new ArrayList<>();
		turn.add(new ParcelableCard(StandardCard.fromChars('2', 'c')));
		main.findViewById(R.id.btnSelectTurn).performClick();
		// The turn now holds 2c, so 2c is taken by another street.
		shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivity(), Activity.RESULT_OK, new Intent().putParcelableArrayListExtra("selected-cards", turn));

		main.findViewById(R.id.btnSelectFlop).performClick();
		Intent request = shadowOf(main).getNextStartedActivity();
		ActivityController<BoardSelectorActivity> c = Robolectric.buildActivity(BoardSelectorActivity.class, request).setup();
		idle();
		assertEquals(main.getString(R.string.activity_select_flop), c.get().getTitle().toString());
		GridView grid = c.get().findViewById(R.id.cardGrid);
		assertEquals(52, grid.getAdapter().getCount());
		// Ah is not added, as the final flop of 3s, 9d and Qc shows.
		tap(grid, "Ah");
		tap(grid, "2c");
		assertEquals("This Card is selected on another street.", ShadowToast.getTextOfLatestToast());
		tap(grid, "3s");
		tap(grid, "9d");

		BoardSelectorActivity before = c.get();
		// recreate() replaces the activity; the 3s and 9d picked so far must be kept.
		c.recreate();
		idle();
		CardMatrixFragment f = (CardMatrixFragment) c.get().getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
		// The fragment's adapter must use the new activity as its context, not the destroyed one.
		assertNotSame(before, f.getAdapter().getContext());
		grid = c.get().findViewById(R.id.cardGrid);
		tap(grid, "Qc");
		tap(grid, "5h");
		// With 3s, 9d and Qc picked, a fourth card is refused.
		assertEquals("Cannot select more than 3", ShadowToast.getTextOfLatestToast());
		c.get().findViewById(R.id.btnConfirm).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(c.get()).getResultCode());

		// The original request intent is passed back, so the main screen applies the result to the
		// flop button.
		shadowOf(main).receiveResult(request, Activity.RESULT_OK, shadowOf(c.get()).getResultIntent());
		CardButton flop = main.findViewById(R.id.btnSelectFlop);
		assertEquals(3, flop.getCards().size());
		for (String card : new String[] { "3s", "9d", "Qc" })
			assertTrue(card, flop.getCards().contains(StandardCard.fromChars(card.charAt(0), card.charAt(1))));
	}

	@Test
	public void rangeKeyboardColoursAndConfirm() throws Exception {
		ActivityController<RangeSelectorActivity> c = openRange(2);
		RangeSelectorActivity range = c.get();
		EditText input = range.findViewById(R.id.rangeInput);
		// getOnKeyboardActionListener is not public, so setAccessible is needed to fetch the
		// listener and call onRelease on it directly.
		Method listener = KeyboardView.class.getDeclaredMethod("getOnKeyboardActionListener");
		listener.setAccessible(true);
		KeyboardView.OnKeyboardActionListener keys = (KeyboardView.OnKeyboardActionListener) listener.invoke(range.findViewById(R.id.rangeKeyboard));

		// These are the keyboard's key codes; the assert below shows the text they type.
		for (int code : new int[] { 29, 39, 47, 81, 55, 9 })
			keys.onRelease(code);
		assertEquals("AKs+,2", input.getText().toString());
		// The text ends in a lone 2, which is not a range, so it is red and the confirm below
		// leaves the activity open.
		assertEquals(range.getResources().getColor(R.color.holo_red_dark), input.getCurrentTextColor());
		range.findViewById(R.id.btnConfirm).performClick();
		assertFalse(range.isFinishing());

		// Selects characters 4 to 6, given end first; the next key deletes the selected ",2".
		input.setSelection(6, 4);
		keys.onRelease(67);
		assertEquals("AKs+", input.getText().toString());
		keys.onRelease(55);
		keys.onRelease(9);

		// Two deletes remove the retyped ",2" one character at a time.
		keys.onRelease(67);
		keys.onRelease(67);
		keys.onRelease(81);
		assertEquals("AKs++", input.getText().toString());
		keys.onRelease(67);
		// One delete turns "AKs++" back into "AKs+", which is valid, so the text turns green.
		assertEquals(range.getResources().getColor(R.color.holo_green_dark), input.getCurrentTextColor());
		range.findViewById(R.id.btnConfirm).performClick();
		assertTrue(range.isFinishing());
		// The result carries the text under "selected-range", the key the main screen reads.
		assertEquals("AKs+", shadowOf(range).getResultIntent().getStringExtra("selected-range"));
	}

	@Test
	public void helpShowsTheRangeHelpPage() {
		RangeSelectorActivity range = openRange(1).get();
		range.findViewById(R.id.btnHelp).performClick();
		WebViewActivity help = Robolectric.buildActivity(WebViewActivity.class, shadowOf(range).getNextStartedActivity()).setup().get();
		// The WebView is the content view's first child; its loaded data must equal the help
		// string.
		WebView page = (WebView) ((ViewGroup) help.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals(range.getString(R.string.html_help_range), shadowOf(page).getLastLoadData().data);
	}
}
