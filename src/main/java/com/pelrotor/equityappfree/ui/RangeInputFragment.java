package com.pelrotor.equityappfree.ui;

import android.content.Intent;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.pelrotor.equityappfree.R;
import com.pelrotor.equityappfree.activity.WebViewActivity;

import parser.RangeParser;

import poker.range.UnionRange;

import java.io.StringReader;

import tracking.FragmentTracker;

/**
 * A {@code Fragment} to let the user easily input a {@link UnionRange}.
 */
public class RangeInputFragment extends Fragment {

	/** The additional name for the current range extra. */
	public static final String EXTRA_CURRENT_RANGE = "com.pelrotor.equityapp.ui.RangeInputFragment.currentRangeText";

	private TextView btnHelp = null;

	private EditText rangeInput = null;

	private UnionRange currentRange = null;

	public UnionRange getRange() {
		return currentRange;
	}

	/**
	 * Null means the last edit failed to parse. Empty input still counts as valid.
	 */
	public boolean isRangeValid() {
		return currentRange != null;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		btnHelp = getActivity().findViewById(R.id.btnHelp);
		btnHelp.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = WebViewActivity.createIntent(getActivity(), R.string.html_help_range);
				getActivity().startActivity(i);
			}
		});

		rangeInput = getActivity().findViewById(R.id.rangeInput);

		((KeyboardView) getActivity().findViewById(R.id.rangeKeyboard)).setKeyboard(new Keyboard(getActivity(), R.xml.rangekeyboard));

		((KeyboardView) getActivity().findViewById(R.id.rangeKeyboard)).setOnKeyboardActionListener(new KeyboardView.OnKeyboardActionListener() {

			@Override
			public void onKey(int primaryCode, int[] keyCodes) { }

			@Override
			public void onPress(int primaryCode) { }

			/**
			 * Behaviour for each key on the range keyboard that needs more
			 * custom behaviour is specified in this method, all other keys are
			 * processed by adding the string they represent to the rangeInput
			 * field. For the delete key the character before the cursor/the
			 * string on the selection is deleted.
			 */
			@Override
			public void onRelease(int primaryCode) {
				// Each listed code inserts one character. The delete code edits in place and
				// returns. Unlisted codes leave text null and change nothing.
				String text = null;
				switch (primaryCode) {

					case KeyEvent.KEYCODE_COMMA: {
						text = ",";
						break;
					}

					case KeyEvent.KEYCODE_PLUS: {
						text = "+";
						break;
					}

					case KeyEvent.KEYCODE_C: {
						text = "c";
						break;
					}

					case KeyEvent.KEYCODE_3: {
						text = "3";
						break;
					}
					case KeyEvent.KEYCODE_4: {
						text = "4";
						break;
					}

					case KeyEvent.KEYCODE_5: {
						text = "5";
						break;
					}

					case KeyEvent.KEYCODE_6: {
						text = "6";
						break;
					}

					case KeyEvent.KEYCODE_7: {
						text = "7";
						break;
					}

					case KeyEvent.KEYCODE_8: {
						text = "8";
						break;
					}

					case KeyEvent.KEYCODE_9: {
						text = "9";
						break;
					}

					case KeyEvent.KEYCODE_S: {
						text = "s";
						break;
					}

					case KeyEvent.KEYCODE_D: {
						text = "d";
						break;
					}

					case KeyEvent.KEYCODE_H: {
						text = "h";
						break;
					}

					case KeyEvent.KEYCODE_T: {
						text = "T";
						break;
					}

					case KeyEvent.KEYCODE_J: {
						text = "J";
						break;
					}

					case KeyEvent.KEYCODE_K: {
						text = "K";
						break;
					}

					case KeyEvent.KEYCODE_A: {
						text = "A";
						break;
					}

					case KeyEvent.KEYCODE_O: {
						text = "o";
						break;
					}

					case KeyEvent.KEYCODE_Q: {
						text = "Q";
						break;
					}

					case KeyEvent.KEYCODE_MINUS: {
						text = "-";
						break;
					}

					case KeyEvent.KEYCODE_2: {
						text = "2";
						break;
					}

					case KeyEvent.KEYCODE_DEL: {
						if (rangeInput.length() < 1)
							return;
						// Offsets are clamped to 0 because they are -1 when the field has no
						// cursor.
						int s = Math.max(rangeInput.getSelectionStart(), 0);
						int e = Math.max(rangeInput.getSelectionEnd(), 0);
						// With a bare cursor this deletes the character before it. At position 0
						// with no selection nothing is deleted.
						if (s == e && s > 0) {
							rangeInput.getText().delete(s - 1, s);
						} else {
							// Min and max handle a backwards selection, where start is past end.
							rangeInput.getText().delete(Math.min(s, e), Math.max(s, e));
						}

						// Abort so that the following code isn't executed
						return;
					}
				}

				if (text != null) {
					int start = Math.max(rangeInput.getSelectionStart(), 0);
					int end = Math.max(rangeInput.getSelectionEnd(), 0);
					// Replaces the selection, or inserts at the cursor when nothing is selected.
					// Min and max handle a backwards selection, where start is past end.
					rangeInput.getText().replace(Math.min(start, end), Math.max(start, end), text, 0, text.length());
				}
			}

			@Override
			public void onText(CharSequence text) { }

			@Override
			public void swipeDown() { }

			@Override
			public void swipeLeft() { }

			@Override
			public void swipeRight() { }

			@Override
			public void swipeUp() { }
		});

		// Registered before the initial setText below, so the preset text is also parsed and
		// coloured.
		rangeInput.addTextChangedListener(new TextWatcher() {

			@Override
			public void afterTextChanged(Editable s) {

				final String in = s.toString();

				// Set the current range to null or UnionRange depending on
				// right the input
				if (in.length() == 0) {
					// Empty input counts as a valid, empty range.
					setRange(new UnionRange());
					return;
				}

				RangeParser p = new RangeParser(new StringReader(in));
				// Cleared first so that any parse failure, including runtime errors, leaves the
				// range null.
				setRange(null);
				try {
					setRange(p.parseRange());				
				} catch (Throwable t) {
					// Invalid input leaves the range unset
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) { }
		});

		rangeInput.setText(getActivity().getIntent().getStringExtra(EXTRA_CURRENT_RANGE));
		// TYPE_NULL keeps the system keyboard away, so input comes only from the range keyboard.
		rangeInput.setInputType(InputType.TYPE_NULL);
		rangeInput.requestFocus();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.range_input_fragment, container, false);
	}

	@Override
	public void onResume() {
		super.onResume();
		FragmentTracker.onFragmentResumed(this);
	}

	/**
	 * Sets the current {@code UnionRange} and also set the color of the
	 * {@link EditText} accordingly to indicate whether the input is valid for
	 * parsing a range or not.
	 * 
	 * @param range
	 *            or null if the range input is not valid
	 */
	public void setRange(UnionRange range) {
		// Must not be called before onActivityCreated, which assigns rangeInput.
		this.currentRange = range;
		rangeInput.setTextColor(range == null ? getResources().getColor(R.color.holo_red_dark) : getResources().getColor(R.color.holo_green_dark));
	}
}
