/*
 * Drives the equity calculator screen: a list of player range slots under a header row, three
 * board buttons for flop, turn and river, and a toggle that starts or stops a background
 * calculation. Tapping a slot or board button opens a selector activity, and onActivityResult
 * writes the choice back. Player request codes are the slot's list position (1 to 10), and board
 * request codes are 11 to 13. startCalculation checks the ranges and the board order, then runs an
 * EquityTask that writes equity percentages into the slots. The task is handed across
 * configuration changes and stopped when the activity is really destroyed.
 */
package equity;

import players.PlayerListAdapter;
import players.PlayerSlot;
import calculation.CalculationState;
import calculation.EquityCalculator;
import calculation.EquityContext;
import calculation.EquityResult;
import calculation.ProgressListener;
import parser.RangeParser;
import poker.range.UnionRange;
import tracking.FragmentTracker;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.appcompat.app.AppCompatActivity;

import com.pelrotor.equityappfree.EquityApp;
import com.pelrotor.equityappfree.R;
import com.pelrotor.equityappfree.activity.BoardSelectorActivity;
import com.pelrotor.equityappfree.activity.RangeSelectorActivity;
import com.pelrotor.equityappfree.ui.CardButton;

import cards.Card;
import cards.HoleCards;
import cards.ParcelableCard;

import java.io.StringReader;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class EquityActivity extends AppCompatActivity {
  private ToggleButton calculateButton;
  private CardButton flopButton;
  private CardButton turnButton;
  private CardButton riverButton;
  private ListView playerList;
  /**
   * Current calculation, or null when none is running; carried to the next instance through
   * onRetainCustomNonConfigurationInstance.
   */
  private EquityTask task = null;
  /**
   * Set only when the task is being retained for a configuration change, so onDestroy leaves it
   * running.
   */
  private boolean retained = false;

  /**
   * The cap of 10 keeps player request codes, which equal list positions 1 to 10, apart from the
   * board codes 11 to 13.
   */
  private void addPlayer() {
    // The ListView adapter is wrapped by HeaderViewListAdapter because of the header row, so the
    // count of player slots comes from the wrapped adapter.
    int count = ((HeaderViewListAdapter) playerList.getAdapter()).getWrappedAdapter().getCount();
    if (count >= 10) return;

    ((PlayerListAdapter) ((HeaderViewListAdapter) playerList.getAdapter()).getWrappedAdapter())
        .add(new PlayerSlot());
  }

  private void showMessage(String title, String message) {
    AlertDialog.Builder b = new AlertDialog.Builder(this);

    b.setTitle(title);
    b.setMessage(message);

    b.setPositiveButton(
        R.string.ok,
        new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int which) {
            dialog.cancel();
          }
        });
    AlertDialog dlg = b.create();
    // OK cancels the dialog, and a touch outside it does the same.
    dlg.setCanceledOnTouchOutside(true);
    dlg.show();
  }

  /**
   * Gathers every card already in use, from all three board buttons and from each player range
   * that parses to exactly one hand. The selectors receive this list so that a card cannot be
   * picked twice.
   */
  private ArrayList<ParcelableCard> collectKnownCards() {
    ArrayList<ParcelableCard> preSelectedCards = new ArrayList<ParcelableCard>(5);

    // take boardcards
    preSelectedCards.addAll(flopButton.getCards());
    preSelectedCards.addAll(turnButton.getCards());
    preSelectedCards.addAll(riverButton.getCards());

    // take pocket cards from the list
    int count = playerList.getCount();
    // The loop starts at 1 because position 0 is the header view.
    for (int i = 1; i < count; i++) {
      PlayerSlot playerSlot = (PlayerSlot) playerList.getItemAtPosition(i);
      try {
        UnionRange rangeValue = new RangeParser(new StringReader(playerSlot.getRange())).parse();
        // Only a single-hand range, such as one exact pocket pair, pins down two cards; a wider
        // range contributes nothing.
        if (rangeValue.size() == 1) {
          HoleCards hand = rangeValue.first();
          preSelectedCards.add(new ParcelableCard(hand.getLowCard()));
          preSelectedCards.add(new ParcelableCard(hand.getHighCard()));
        }
      } catch (Throwable e) {
      } // ok, no pre-selected cards
    }

    return preSelectedCards;
  }

  /**
   * The street's own cards are passed as the starting selection. The known cards also include
   * them, because collectKnownCards reads all three buttons.
   */
  private void selectCards(int cards, int requestCode, int title) {
    ArrayList<ParcelableCard> preSelectedCards = collectKnownCards();
    CardButton streetButton = cardButtonForStreet(requestCode);
    startActivityForResult(
        BoardSelectorActivity.createIntent(
            this, title, cards, new ArrayList<>(streetButton.getCards()), preSelectedCards),
        requestCode);
    overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up);
  }

  /**
   * Maps request codes 11, 12 and 13 to the flop, turn and river buttons, and returns null for any
   * other code.
   */
  private CardButton cardButtonForStreet(int requestCode) {
    CardButton streetButton;
    switch (requestCode) {
      case 11:
        streetButton = findViewById(R.id.btnSelectFlop);
        break;
      case 12:
        streetButton = findViewById(R.id.btnSelectTurn);
        break;
      case 13:
        streetButton = findViewById(R.id.btnSelectRiver);
        break;
      default:
        return null;
    }
    return streetButton;
  }

  /**
   * Restores the starting state: two empty player slots and an empty board.
   */
  private void clearPlayers() {
    ((PlayerListAdapter) ((HeaderViewListAdapter) playerList.getAdapter()).getWrappedAdapter())
        .clear();
    addPlayer();
    addPlayer();
    flopButton.setCards(Collections.emptyList());
    turnButton.setCards(Collections.emptyList());
    riverButton.setCards(Collections.emptyList());
  }

  /**
   * Starts the calculation
   *
   * @return true if a new calculation task was started, false if an error was shown instead
   */
  private boolean startCalculation() {
    // check ranges, must parse for all non-empty players
    int count = playerList.getCount();

    // One entry is kept per slot, including empty ones, so that index i-1 here matches list
    // position i when results are written back.
    ArrayList<UnionRange> players = new ArrayList<UnionRange>(count);
    boolean allCardsAreEmpty = true;

    for (int i = 1; i < count; i++) {
      PlayerSlot playerSlot = (PlayerSlot) playerList.getItemAtPosition(i);
      try {
        String range = playerSlot.getRange();

        UnionRange unionRangeValue;

        // An empty string becomes an empty range and is not sent to the parser.
        if (range.length() == 0) unionRangeValue = new UnionRange();
        else unionRangeValue = new RangeParser(new StringReader(range)).parse();

        players.add(unionRangeValue);
        if (unionRangeValue.size() > 0) {
          allCardsAreEmpty = false;
        }
      } catch (Throwable e) {
        // The first invalid range aborts the start, and the message names that slot's position.
        showMessage(
            getResources().getString(R.string.error_with_player, i),
            getResources().getString(R.string.range_invalid));
        return false;
      }
    }

    // At least one player must have a non-empty range.
    if (allCardsAreEmpty) {
      showMessage(
          getResources().getString(R.string.error),
          getResources().getString(R.string.range_all_empty));
      return false;
    }
    // The board must fill in order. With a flop and a river but no turn, the river check rejects
    // it. A lone turn, or a lone river, is also rejected.
    ArrayList<Card> boardCards = new ArrayList<Card>(5);
    // check boardcards
    if (!this.flopButton.hasNoCards()) { // flop has been set
      boardCards.addAll(this.flopButton.getCards()); // add all three flop cards

      if (!this.turnButton.hasNoCards()) { // turn has been set
        boardCards.addAll(this.turnButton.getCards()); // add it to the list of cards

        if (!this.riverButton.hasNoCards()) { // river has been set
          boardCards.addAll(this.riverButton.getCards()); // add it to the list of cards
        }
      } else { // no turn has been set
        if (!this.riverButton.hasNoCards()) { // but a river !?
          showMessage(
              getResources().getString(R.string.btn_select_river),
              getResources().getString(R.string.river_without_turn));
          return false;
        }
      }
    } else { // no flop has been set
      if (!this.turnButton.hasNoCards()) { // but a turn
        showMessage(
            getResources().getString(R.string.btn_select_turn),
            getResources().getString(R.string.turn_without_flop));
        return false;
      } else { // no turn has been set, but river
        if (!this.riverButton.hasNoCards()) { // river has been set
          showMessage(
              getResources().getString(R.string.btn_select_river),
              getResources().getString(R.string.river_without_turn));
          return false;
        }
      }
    }

    task = new EquityTask(this, players, boardCards);
    task.execute();
    return true;
  }

  @Override
  public Object onRetainCustomNonConfigurationInstance() {
    // Marks the task as retained so onDestroy does not stop it. Detaching keeps the dying instance
    // from receiving updates, and the new instance reattaches in onCreate.
    retained = true;
    if (task != null) {
      task.detach();
    }
    return task;
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    // Cancelled selections leave the board and the slots unchanged.
    if (resultCode != RESULT_OK) return;
    if (requestCode == 11 || requestCode == 12 || requestCode == 13) { // board cards selected
      CardButton streetButton = cardButtonForStreet(requestCode);

      ArrayList<ParcelableCard> selectedCards = data.getParcelableArrayListExtra("selected-cards");

      if (streetButton != null) {
        streetButton.setCards(selectedCards);
      }
    } else if (requestCode >= 1 && requestCode <= 10) { // a player
      // For players the request code is the clicked list position, so it addresses the same slot.
      PlayerSlot ps = (PlayerSlot) playerList.getItemAtPosition(requestCode);
      ps.setRange(data.getStringExtra("selected-range"));
      ((PlayerListAdapter) ((HeaderViewListAdapter) playerList.getAdapter()).getWrappedAdapter())
          .notifyDataSetChanged();
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.main);

    calculateButton = findViewById(R.id.btnCalculate);

    flopButton = findViewById(R.id.btnSelectFlop);
    turnButton = findViewById(R.id.btnSelectTurn);
    riverButton = findViewById(R.id.btnSelectRiver);

    playerList = findViewById(R.id.playerList);
    calculateButton.setOnClickListener(
        new View.OnClickListener() {

          @Override
          public void onClick(View v) {
            // The toggle has already flipped when onClick runs. Checked means the user asked to
            // start, so a failed start flips it back.
            if (calculateButton.isChecked()) {
              if (startCalculation()) {
                // works
              } else {
                calculateButton.setChecked(false);
              }
            } else {
              // can't stop a calculation that wasn't started
              if (task == null) return;
              // Stopping sets the toggle back to checked. updateResults later sets its final state
              // from the result the task delivers.
              task.stop();
              task = null;
              calculateButton.setChecked(true);
            }
          }
        });
    flopButton.setOnClickListener(
        new View.OnClickListener() {

          @Override
          public void onClick(View v) {
            // select flop cards
            selectCards(3, 11, R.string.activity_select_flop);
          }
        });
    turnButton.setOnClickListener(
        new View.OnClickListener() {

          @Override
          public void onClick(View v) {
            // select turn cards
            selectCards(1, 12, R.string.activity_select_turn);
          }
        });
    riverButton.setOnClickListener(
        new View.OnClickListener() {

          @Override
          public void onClick(View v) {
            // select river card
            selectCards(1, 13, R.string.activity_select_river);
          }
        });

    getSupportActionBar().setDisplayHomeAsUpEnabled(false);

    View header = View.inflate(this, R.layout.playerlist_header, null);

    TextView eqHeader = header.findViewById(R.id.headerEquity);
    // The equity column header gets a fixed width: the width of "MMMM." measured with its paint
    // before the small text appearance is applied.
    float width = eqHeader.getPaint().measureText("MMMM.");
    eqHeader.setTextAppearance(this, android.R.style.TextAppearance_Small);
    eqHeader.setWidth((int) width);

    // The header is added as non-selectable, which is why player slots begin at position 1.
    playerList.addHeaderView(header, null, false);

    playerList.setOnItemClickListener(
        new AdapterView.OnItemClickListener() {
          @Override
          public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // make sure board cards are taken into account
            ArrayList<ParcelableCard> preSelectedCards = collectKnownCards();

            PlayerSlot ps = (PlayerSlot) parent.getItemAtPosition(position);

            Intent intent =
                RangeSelectorActivity.createIntent(
                    EquityActivity.this, position, ps.getRange(), preSelectedCards);
            EquityActivity.this.startActivityForResult(intent, position);
          }
        });

    // The slot list saved in onSaveInstanceState is read back under the same key, so the two keys
    // must match.
    if (savedInstanceState != null) {
      // Restore value of members from saved state
      List<PlayerSlot> players =
          (List<PlayerSlot>)
              savedInstanceState.getSerializable(
                  "com.pelrotor.equityapp.activity.EquityAppActivity.playerSlotList");
      playerList.setAdapter(new PlayerListAdapter(this, R.layout.player_slot, players));
    } else {
      // assign empty list, there must always be an adapter
      playerList.setAdapter(
          new PlayerListAdapter(this, R.layout.player_slot, new ArrayList<PlayerSlot>()));
      addPlayer();
      addPlayer();
    }

    // A task retained across a configuration change is picked up here and pointed at this new
    // instance.
    task = (EquityTask) getLastCustomNonConfigurationInstance();

    if (task != null) {
      task.attach(this);
    }
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    MenuInflater inflater = getMenuInflater();
    inflater.inflate(R.menu.main, menu);
    return true;
  }

  @Override
  protected void onDestroy() {
    if (task != null) {
      // When the task was not retained the activity is really finishing, so the calculation is
      // stopped and dropped.
      if (!retained) {
        task.detach();
        task.stop();
        task = null;
      }
    }
    super.onDestroy();
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    // Handle item selection
    if (item.getItemId() == R.id.mnu_add) {
      addPlayer();
      return true;
    } else if (item.getItemId() == R.id.mnu_clear) {
      // Clearing asks for confirmation first, and only the positive button calls clearPlayers.
      DialogInterface.OnClickListener listener =
          new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
              switch (which) {
                case DialogInterface.BUTTON_POSITIVE:
                  clearPlayers();
                  break;
                case DialogInterface.BUTTON_NEGATIVE:
                  break;
              }
            }
          };

      AlertDialog.Builder builder = new AlertDialog.Builder(this);
      builder.setTitle(R.string.app_name);
      builder.setMessage(R.string.are_you_sure);

      builder.setPositiveButton(R.string.ok, listener);
      builder.setNegativeButton(R.string.cancel, listener);

      AlertDialog dialog = builder.create();

      dialog.show();
      return true;
    } else {
      return super.onOptionsItemSelected(item);
    }
  }

  @Override
  protected void onSaveInstanceState(Bundle outState) {
    // The slot list is saved before super so that it survives a restart.
    outState.putSerializable(
        "com.pelrotor.equityapp.activity.EquityAppActivity.playerSlotList",
        ((PlayerListAdapter) ((HeaderViewListAdapter) playerList.getAdapter()).getWrappedAdapter())
            .getSlots());
    super.onSaveInstanceState(outState);
  }

  /**
   * A static class holding only a WeakReference, so the task does not keep a destroyed activity
   * alive. After detach, activityRef is null and every UI update is skipped until attach is called
   * again.
   */
  public static class EquityTask extends AsyncTask<Void, EquityResult, EquityResult> {
    private EquityCalculator equityCalculator;
    private ArrayList<UnionRange> players;
    private ArrayList<Card> boardCards;
    private WeakReference<EquityActivity> activityRef;

    public EquityTask(EquityActivity activity, ArrayList<UnionRange> players, ArrayList<Card> cards) {
      this.attach(activity);
      this.boardCards = cards;
      this.players = players;
    }

    /**
     * Runs on the UI thread for progress, completion and cancellation. The toggle stays checked
     * until the state is FINISHED. Each equity fraction becomes a percentage: for example, 0.4567
     * shows as "45.7%". A negative equity leaves the slot's text unchanged.
     */
    private void updateResults(EquityResult result) {
      if (activityRef == null) return;

      // A task stopped before its calculator was built has no result.
      if (result == null) {
        activityRef.get().calculateButton.setChecked(false);
        return;
      }
      if (result.getState() == CalculationState.FINISHED) {
        activityRef.get().calculateButton.setChecked(false);
      } else {
        activityRef.get().calculateButton.setChecked(true);
      }
      int count = activityRef.get().playerList.getCount();
      for (int i = 1; i < count; i++) {
        PlayerSlot ps = (PlayerSlot) activityRef.get().playerList.getItemAtPosition(i);

        // List position i maps to player index i-1 because of the header row.
        double eq = result.getEquity(i - 1) * 100.0;
        if (eq >= 0) ps.setEquity(String.format("%.1f%%", eq));
      }
      ((PlayerListAdapter)
              ((HeaderViewListAdapter) activityRef.get().playerList.getAdapter()).getWrappedAdapter())
          .notifyDataSetChanged();
    }

    public void attach(EquityActivity activity) {
      activityRef = new WeakReference<EquityActivity>(activity);
    }

    public void stop() {
      // Null until doInBackground has built the calculator.
      if (equityCalculator != null) equityCalculator.stop();
      // cancel(true) also interrupts the background thread, after the calculator has been told to
      // stop.
      cancel(true);
    }

    public void detach() {
      activityRef = null;
    }

    @Override
    protected EquityResult doInBackground(Void... params) {
      // A task stopped before it ran returns null, which updateResults treats as stopped.
      if (isCancelled()) {
        return null;
      }

      equityCalculator =
          new EquityCalculator(
              new EquityContext(EquityApp.getInstance()),
              players,
              boardCards,
              new ProgressListener() {
                @Override
                public void onProgress(EquityResult result) {
                  // publishProgress hands each partial result from the worker thread to
                  // onProgressUpdate on the UI thread.
                  publishProgress(result);
                }
              });
      Log.i("equityTask", "Starting equity calculation");
      EquityResult result = equityCalculator.calculate();
      Log.i("equityTask", "Finished equity calculation, " + result.getBoardsRun() + " boards run");
      return result;
    }

    @Override
    protected void onCancelled(EquityResult result) {
      Log.i("equityTask", "onCancelled(Object)");
      updateResults(result);
    }

    @Override
    protected void onPostExecute(EquityResult result) {
      Log.i("equityTask", "onPostExecute(Object)");
      updateResults(result);
    }

    @Override
    protected void onProgressUpdate(EquityResult... values) {
      updateResults(values[0]);
    }

    @Override
    protected void onPreExecute() {
      // Clears the old equity text before a new run.
      int count = activityRef.get().playerList.getCount();
      for (int i = 1; i < count; i++) {
        PlayerSlot ps = (PlayerSlot) activityRef.get().playerList.getItemAtPosition(i);
        ps.setEquity("");
      }
      ((PlayerListAdapter)
              ((HeaderViewListAdapter) activityRef.get().playerList.getAdapter()).getWrappedAdapter())
          .notifyDataSetChanged();

      // event
      StringBuilder eventName = new StringBuilder();
      // Builds "|"-terminated descriptions of the ranges and board cards; two players give
      // "desc1|desc2|".
      for (int i = 0; i < players.size(); i++) {
        eventName.append(players.get(i).describe()).append("|");
      }
      StringBuilder boardCardsString = new StringBuilder();
      for (int i = 0; i < boardCards.size(); i++) {
        boardCardsString.append(boardCards.get(i)).append("|");
      }

      // track
      FragmentTracker.track(
          activityRef.get(),
          activityRef.get().playerList.getCount() - 1,
          eventName.toString(),
          boardCardsString.toString());
    }
  }
}
