/*
 * An ArrayAdapter over PlayerSlot rows. getView inflates the given layout only when no recycled
 * row comes in, then fills the range and equity text from the slot. getSlots copies the items into
 * a new list for saving.
 */
package players;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.pelrotor.equityappfree.R;

import java.util.ArrayList;
import java.util.List;

/** Shows each player's range and equity in a row of the given layout. */
public class PlayerListAdapter extends ArrayAdapter<PlayerSlot> {
  private final int layoutId;

  public PlayerListAdapter(Context context, int layoutId, List<PlayerSlot> slots) {
    super(context, layoutId, slots);
    this.layoutId = layoutId;
  }

  /** A copy of the slots in list order, for the saved instance state. */
  public ArrayList<PlayerSlot> getSlots() {
    // The list is new, but it holds the same PlayerSlot objects the adapter holds.
    ArrayList<PlayerSlot> slots = new ArrayList<PlayerSlot>(getCount());
    for (int i = 0; i < getCount(); i++) {
      slots.add(getItem(i));
    }
    return slots;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    View row = convertView;
    if (row == null) {
      // attachToRoot is false because the list view adds the row itself.
      row = LayoutInflater.from(getContext()).inflate(layoutId, parent, false);
    }
    PlayerSlot slot = getItem(position);
    ((TextView) row.findViewById(R.id.playerRange)).setText(slot.getRange());
    ((TextView) row.findViewById(R.id.playerEquity)).setText(slot.getEquity());
    return row;
  }
}
