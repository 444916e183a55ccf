/*
 * An ArrayAdapter over every item that keeps each item's state in a map: no entry means
 * unselected, otherwise the entry is SELECTED or DEAD. toggleSelection moves an item between
 * unselected and SELECTED, refusing to go past maxSelectable and never changing a DEAD item, and
 * it keeps selectedCount in step with those changes. getView draws each item as a card with a
 * check or dead mark taken from the map. Each change that does something calls
 * notifyDataSetChanged so the grid redraws the marks.
 */
package com.pelrotor.equityappfree.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.Toast;

import cards.ParcelableCard;

import com.pelrotor.equityappfree.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class CardSelectionAdapter<T> extends ArrayAdapter<T> {

	private int								layoutResId;
	private LayoutInflater					inflater;
	private Map<T, Integer>					selection;
	private int								maxSelectable;
	private int								selectedCount;

	/**
	 * The state values are compared with equals throughout, not by identity.
	 */
	public static final Integer				SELECTED					= 1;
	public static final Integer				DEAD						= 2;
	public CardSelectionAdapter(Context context, int layoutResourceId, int maxSelectable, List<T> allItems, List<T> preSelectedItems, List<T> deadItems) {
		super(context, layoutResourceId, allItems);

		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		layoutResId = layoutResourceId;
		this.maxSelectable = maxSelectable;

		selectedCount = 0;
		if (deadItems == null) {
			selection = new HashMap<T, Integer>(maxSelectable);
		}
		else {
			// Dead items are added first, so an item that is also preselected ends up SELECTED.
			selection = new HashMap<T, Integer> (maxSelectable + deadItems.size());
			for (T item : deadItems) {
				selection.put(item, DEAD);
			}
		}

		if (preSelectedItems != null) {
			for (T item : preSelectedItems) {
				selection.put(item, SELECTED);
			}
			// The count is taken from the list size, not from the map.
			selectedCount = preSelectedItems.size();
		}

		notifyDataSetChanged();
	}

	public void clearSelected() {
		// The iterator's remove allows deleting during the loop; DEAD entries are left in place.
		Iterator<Map.Entry<T,Integer>> it = selection.entrySet().iterator();
		while(it.hasNext()) {
			Map.Entry<T,Integer> entry = it.next();
			if (entry.getValue().equals(SELECTED)) {
				it.remove();
				selectedCount--;
			}
		}
		
		notifyDataSetChanged();
	}
	
	public int getMaxSelectable() {
		return maxSelectable;
	}

	public ArrayList<T> getSelectedCards() {
		// Order follows the HashMap's iteration, not the deck order.
		ArrayList<T> result = new ArrayList<T>(selectedCount);
		for (Map.Entry<T, Integer> cs : selection.entrySet()) {
			if (cs.getValue().equals(SELECTED)) 
				result.add(cs.getKey());
		}

		return result;
	}

	public int getSelectedCount() {
		return selectedCount;
	}

	public boolean isFull() {
		// With maxSelectable 0, no item can be selected.
		return selectedCount >= maxSelectable;
	}

	public void toggleSelection(T item) {

		Integer val = selection.get(item);
		// Unselected card gets selected
		if (val == null) {
			
			// Example: with max 2 and 2 selected, tapping a third card shows the toast and the
			// count stays 2.
			if (isFull()) {
				showToast("Cannot select more than " + maxSelectable);
				return;
			}
			
			selection.put(item, SELECTED);
			selectedCount++;

		// Deselect item	
		} else if (val.equals(SELECTED)) {

			selection.remove(item);
			selectedCount--;

		// Cards marked otherwise, e.g. dead cards, cannot be toggled
		} else {
			
			if (val.equals(DEAD))
				showToast("This Card is selected on another street.");
			
			// Abort
			return;
		}

		notifyDataSetChanged();
	}

	public void showToast(String msg) {

		Toast toast = Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT);
		toast.setText(msg);
		toast.setDuration(Toast.LENGTH_SHORT);
		toast.show();
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled view is reused as it is, so every visual property is set again below.
		ImageView item = (ImageView) convertView;

		if (convertView == null) {
			item = (ImageView) inflater.inflate(layoutResId, parent, false);
		}

		T t = getItem(position);
		// The cast requires T to be ParcelableCard.
		ParcelableCard c = (ParcelableCard) t;

		item.setBackgroundDrawable(c.getCardDrawable(getContext(), 1));
		item.setAlpha(200);

		item.setContentDescription(c.toString());

		// Setting resource 0 clears a check or dead mark that a recycled view may still be
		// showing.
		Integer val = selection.get(t);
		if (val == null) 
			item.setImageResource(0);
		else if (val.equals(SELECTED))
			item.setImageResource(R.drawable.check);
		else if (val.equals(DEAD))
			item.setImageResource(R.drawable.dead);

		return item;
	}
}
