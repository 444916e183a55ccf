/*
 * A Button that draws a row of card images as its left compound drawable, spacing the cards evenly
 * and centering the row in its width, and that shows its XML text again whenever it holds no
 * cards. setCards stores the list and lays it out only once the view has a width, and
 * onSizeChanged lays it out again for every new width. The card list is carried across instance
 * state by SavedState, which writes it into a Parcel.
 */
package com.pelrotor.equityappfree.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import cards.ParcelableCard;

import java.util.ArrayList;
import java.util.List;

public class CardButton extends Button {

	private List<ParcelableCard>	cards;
	private CharSequence emptyText;

	public CardButton(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.buttonStyle);
	}

	public CardButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		// Store the original text 
		int resid = attrs.getAttributeResourceValue("http://schemas.android.com/apk/res/android", "text", 0);
		// The XML android:text is kept so it can be restored whenever the card list becomes empty.
		// Literal text or no text has no resource id; the text set from the XML is kept then.
		emptyText = resid != 0 ? context.getResources().getText(resid) : getText();

		// Starts empty, so hasNoCards is true and the first layout shows the XML text.
		this.cards = new ArrayList<ParcelableCard>(1);
	}
	
	public boolean hasNoCards() {
		return cards.isEmpty();
	}

	protected void layoutCards(int width) {
		int len = cards.size();

		if (len <= 0) {

			// Clearing padding and the drawable lets the restored text sit as a plain button
			// label.
			setPadding(0, 0, 0, 0);
			setCompoundDrawablePadding(0);
			setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
			setText(emptyText);

		} else {

			Drawable[] ds = new Drawable[len];
			for (int i = 0; i < len; i++) {
				ds[i] = cards.get(i).getCardDrawable(getContext(), 2);
			}

			LayerDrawable layer = new LayerDrawable(ds);

			// Every card slot is as wide as the first card's intrinsic width.
			int dwidth = ds[0].getIntrinsicWidth();
			final float density = getResources().getDisplayMetrics().density;
			final int minpad = (int) (4 * density);
			// Center the row of cards, which are spaced by minpad
			int pad = Math.max(0, width - dwidth * len - minpad * (len - 1)) / 2;

			for (int i = 1; i < len; i++) {
				// Layer i is shifted right by i slots, with a matching negative right inset so it
				// keeps its size; with width 50 and minpad 8 the layers start at 0, 58 and 116.
				int inset = (dwidth + minpad) * i;
				layer.setLayerInset(i, inset, 0, -inset, 0);
			}

			setPadding(pad, 0, 0, 0);
			setCompoundDrawablePadding(0);
			setCompoundDrawablesWithIntrinsicBounds(layer, null, null, null);

			setText(null);
		}
	}

	public List<ParcelableCard> getCards() {
		return cards;
	}

	@Override
	public void onRestoreInstanceState(Parcelable state) {
		if (!(state instanceof SavedState)) {
			super.onRestoreInstanceState(state);
			return;
		}
		SavedState ss = (SavedState) state;
		super.onRestoreInstanceState(ss.getSuperState());
		// If the view has no width yet, setCards skips layout and onSizeChanged does it later.
		setCards(ss.cards);
	}

	@Override
	public Parcelable onSaveInstanceState() {
		Parcelable superState = super.onSaveInstanceState();
		SavedState ss = new SavedState(superState);
		// The saved state refers to this same list object until it is written to a Parcel.
		ss.cards = this.cards;
		return ss;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		layoutCards(w);
	}

	public void setCards(List<ParcelableCard> cards) {
		// The list is kept by reference, so changes made through getCards are not drawn until the
		// next setCards or size change.
		this.cards = cards;
		int width = getWidth();
		if (width > 0)
			layoutCards(width);
	}

	public static class SavedState extends View.BaseSavedState {

		private List<ParcelableCard> cards;

		SavedState(Parcelable superState) {
			super(superState);
		}

		private SavedState(Parcel in) {
			super(in);
			// The class loader is needed to rebuild the ParcelableCard elements.
			cards = in.readArrayList(ParcelableCard.class.getClassLoader());
		}

		@Override
		public void writeToParcel(Parcel out, int flags) {
			super.writeToParcel(out, flags);
			out.writeList(cards);
		}

		public static final Parcelable.Creator<SavedState> CREATOR = new Parcelable.Creator<SavedState>() {
			
			public SavedState createFromParcel(Parcel in) {
				return new SavedState(in);
			}

			public SavedState[] newArray(int size) {
				return new SavedState[size];
			}

		};
	}

}
