/*
 * Shows the full deck in a grid where taps select or deselect cards up to a set count, with preset
 * cards already selected and dead cards marked. newInstance packs that count and the two card
 * lists into the argument Bundle. onActivityCreated reads them once to build a
 * CardSelectionAdapter, which is kept across configuration changes by setRetainInstance, and
 * attaches it to the grid. Grid clicks go to the adapter's toggleSelection, and onDestroyView
 * unhooks the adapter from the grid.
 */
package com.pelrotor.equityappfree.ui;

import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import androidx.fragment.app.Fragment;

import cards.ParcelableCard;

import com.pelrotor.equityappfree.R;

import java.util.ArrayList;
import java.util.List;

import tracking.FragmentTracker;

/**
 * A {@code Fragment} showing a grid of all cards from which the user can
 * select cards.
 */
public class CardMatrixFragment extends Fragment {

	/** The argument name for the dead cards. */
	public static final String EXTRA_DEAD_CARDS = "com.pelrotor.equityapp.ui.CardMatrixFragment.deadCards";
	/** The argument name for the number of selectable cards. */
	public static final String EXTRA_NUM_SELECTABLE_CARDS = "com.pelrotor.equityapp.ui.CardMatrixFragment.numSelectableCards";

	/** The argument name for the preset cards. */
	public static final String EXTRA_PRESET_CARDS = "com.pelrotor.equityapp.ui.CardMatrixFragment.presetCards";

	public static CardMatrixFragment newInstance(int numSelectableCards, ArrayList<Parcelable> presetCards, ArrayList<Parcelable> deadCards) {
		CardMatrixFragment f = new CardMatrixFragment();
		
		Bundle args = new Bundle(3);
		args.putInt(EXTRA_NUM_SELECTABLE_CARDS, numSelectableCards);
		args.putParcelableArrayList(EXTRA_PRESET_CARDS, presetCards);
		args.putParcelableArrayList(EXTRA_DEAD_CARDS, deadCards);
		f.setArguments(args);
		
		return f;
	}
	
	private CardSelectionAdapter<ParcelableCard>	adapter		= null;

	private GridView								cardGrid	= null;

	/**
	 * Returns null until onActivityCreated has run.
	 */
	public CardSelectionAdapter<ParcelableCard> getAdapter() {
		return adapter;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// The grid is looked up in the activity's view hierarchy, so R.id.cardGrid must be
		// attached there by now.
		cardGrid = getActivity().findViewById(R.id.cardGrid);

		setRetainInstance(true);

		// Because the instance is retained, the adapter survives recreation, and the arguments are
		// only read on first creation; any selection made so far is kept.
		if (adapter == null) {
			// With no count in the arguments, one card is selectable.
			int n = getArguments().getInt(EXTRA_NUM_SELECTABLE_CARDS, 1);
			// Either list may be null, and the adapter then treats it as having no cards.
			ArrayList<ParcelableCard> presetCards = getArguments().getParcelableArrayList(EXTRA_PRESET_CARDS);
			ArrayList<ParcelableCard> deadCards = getArguments().getParcelableArrayList(EXTRA_DEAD_CARDS);

			List<ParcelableCard> deck = ParcelableCard.fullDeck(false);
			// The retained adapter outlives this activity, so it holds the application context.
			adapter = new CardSelectionAdapter<ParcelableCard>(getActivity().getApplicationContext(), R.layout.card_item, n, deck, presetCards, deadCards);
		}

		cardGrid.setAdapter(adapter);

		cardGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {

				// The position indexes the deck list the adapter was built from.
				ParcelableCard card = adapter.getItem(pos);
				adapter.toggleSelection(card);
			}
		});

		// Show different card layouts depending on landscape or portrait layout
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
			cardGrid.setNumColumns(8);
		else
			cardGrid.setNumColumns(4);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.card_matrix_fragment, container, false);
	}

	@Override
	public void onDestroyView() {
		// The retained adapter stays alive, so the grid being destroyed is detached from it here.
		cardGrid.setAdapter(null);
		super.onDestroyView();
	}

	@Override
	public void onResume() {
		super.onResume();
		FragmentTracker.onFragmentResumed(this);
	}
}
