/*
 * Hosts a RangeInputFragment that reads the range handed in through the intent. The confirm button
 * asks the fragment whether the text is a valid range. If it is, the button reads the text field
 * and returns its contents as the result.
 */
package com.pelrotor.equityappfree.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import cards.ParcelableCard;

import com.pelrotor.equityappfree.R;
import com.pelrotor.equityappfree.ui.RangeInputFragment;

import java.util.ArrayList;

/**
 * Lets the user type a player's range in a {@link RangeInputFragment}. Confirming a valid range
 * returns its text under "selected-range"; an invalid one keeps the screen open.
 */
public class RangeSelectorActivity extends AppCompatActivity {

	/**
	 * Only the range goes into the intent: it is all the screen reads.
	 */
	public static Intent createIntent(Context context, int position, String range, ArrayList<ParcelableCard> known) {
		return new Intent(context, RangeSelectorActivity.class).putExtra(RangeInputFragment.EXTRA_CURRENT_RANGE, range);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.selector_activity);

		// The fragment is added only on first creation, and the fragment manager restores it after
		// re-creation.
		if (savedInstanceState == null)
			getSupportFragmentManager().beginTransaction().add(R.id.fragmentContainer, new RangeInputFragment()).commit();

		findViewById(R.id.btnConfirm).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				RangeInputFragment f = (RangeInputFragment) getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
				// An invalid range leaves the screen open and sets no result.
				if (!f.isRangeValid())
					return;

				// The field is found through the activity's view tree, which takes in the
				// fragment's views.
				String range = ((EditText) findViewById(R.id.rangeInput)).getText().toString();
				// Callers read the text back under the literal key "selected-range".
				setResult(RESULT_OK, new Intent().putExtra("selected-range", range));
				finish();
			}
		});
	}
}
