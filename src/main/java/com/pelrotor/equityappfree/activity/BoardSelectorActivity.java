/*
 * Builds a card-picking screen from intent extras. createIntent packs a title resource, a card
 * count, the current selection and the known cards. onCreate sets the title and, on first creation
 * only, builds a CardMatrixFragment from those extras. The confirm button reads the selection back
 * from that fragment's adapter and returns it as the result.
 */
package com.pelrotor.equityappfree.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import cards.ParcelableCard;

import com.pelrotor.equityappfree.R;
import com.pelrotor.equityappfree.ui.CardMatrixFragment;

import java.util.ArrayList;

/**
 * Lets the user pick a street's board cards in a {@link CardMatrixFragment}. Confirming returns
 * the selection under "selected-cards"; back returns nothing.
 */
public class BoardSelectorActivity extends AppCompatActivity {

	/**
	 * The extra keys are private, so callers must build the intent with createIntent for onCreate
	 * to find its values.
	 */
	private static final String	EXTRA_TITLE				= "com.pelrotor.equityapp.activity.BoardSelectorActivity.title";
	private static final String	EXTRA_CARDS				= "com.pelrotor.equityapp.activity.BoardSelectorActivity.cards";
	private static final String	EXTRA_SELECTED_CARDS	= "com.pelrotor.equityapp.activity.BoardSelectorActivity.selectedCards";
	private static final String	EXTRA_KNOWN_CARDS		= "com.pelrotor.equityapp.activity.BoardSelectorActivity.knownCards";

	public static Intent createIntent(Context context, int titleRes, int cards, ArrayList<ParcelableCard> selected, ArrayList<ParcelableCard> known) {
		Intent intent = new Intent(context, BoardSelectorActivity.class);
		intent.putExtra(EXTRA_TITLE, titleRes);
		intent.putExtra(EXTRA_CARDS, cards);
		intent.putParcelableArrayListExtra(EXTRA_SELECTED_CARDS, selected);
		intent.putParcelableArrayListExtra(EXTRA_KNOWN_CARDS, known);
		return intent;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.selector_activity);

		Intent intent = getIntent();
		// If the title extra is missing, the title falls back to the app name.
		setTitle(intent.getIntExtra(EXTRA_TITLE, R.string.app_name));

		// The retained fragment comes back by itself after a configuration change.
		if (savedInstanceState == null) {
			// If the card-count extra is missing, the count falls back to 1.
			CardMatrixFragment f = CardMatrixFragment.newInstance(intent.getIntExtra(EXTRA_CARDS, 1),
					intent.getParcelableArrayListExtra(EXTRA_SELECTED_CARDS), intent.getParcelableArrayListExtra(EXTRA_KNOWN_CARDS));
			getSupportFragmentManager().beginTransaction().add(R.id.fragmentContainer, f).commit();
		}

		findViewById(R.id.btnConfirm).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The fragment is looked up by container id at click time, so after a
				// configuration change the restored fragment is the one read.
				CardMatrixFragment f = (CardMatrixFragment) getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
				// The result uses the literal key "selected-cards", not one of the EXTRA
				// constants, and callers must read that key.
				setResult(RESULT_OK, new Intent().putParcelableArrayListExtra("selected-cards", f.getAdapter().getSelectedCards()));
				finish();
			}
		});
	}
}
