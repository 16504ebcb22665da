/*
 * Binds a code-breaking board to a grid, with four color codes per row in pegs, and gives each row
 * four drop holes for color pegs, four score pegs and a check button. Only the row at position
 * attemptsLeft - 1 accepts drops and shows its check button, so play starts at the last row and
 * moves up one row after each wrong check. A drop writes a color code from "1" to "8" into
 * MainActivity.boardPegs and draws it on the hole. A check compares pegs against
 * MainActivity.secret1 to secret4, stores the score in hints, and rebinds every row through
 * MainActivity.adapter. gameState moves from "Play" to "Win" or "Lost", and after that every check
 * button stays hidden.
 */
package com.app.mastermind;

import android.content.ClipDescription;
import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.view.DragEvent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * One instance serves every row of the board; its fields hold the game state that getView and the
 * listeners it installs read and change.
 */
public class GuessAdapter extends BaseAdapter {

  /**
   * Four color codes per row, with row r at indexes 4r to 4r+3; "0" marks an empty hole and "1" to
   * "8" a color. Its length sets getCount, and both the check and the color pegs drawn on each
   * bind read from here.
   */
  private final String[] pegs;
  /**
   * The score of each entry of pegs: "w", "b" or "0" for none. Every bind draws a row's score pegs
   * from here.
   */
  private final String[] hints;

  /**
   * Static, so every adapter shares one inflater; each constructor overwrites it with one taken
   * from its own context.
   */
  private static LayoutInflater inflater = null;
  /**
   * Rows still playable, where row attemptsLeft - 1 is the active one. With a boardPegs array of
   * 40 entries this starts at 10, so row 9, the last, is played first. It is read from
   * MainActivity.boardPegs while the adapter is built, so that array must exist by then.
   */
  private int attemptsLeft = MainActivity.boardPegs.length / 4;
  /**
   * Each field holds the current player for its clip; the play methods release it and store a new
   * one, so any reference kept from before a play call refers to a released player.
   */
  private MediaPlayer releasePlayer, okPlayer, dragPlayer, stampPlayer;
  private final Context context;
  /**
   * One of "Play", "Win" or "Lost"; getView shows a check button only while it is "Play".
   */
  private String gameState = "Play";

  /**
   * Keeps the pegs array it is given rather than a copy, so changes the caller makes to that array
   * show at the next bind. hints starts as all "0", which draws every score peg empty.
   */
  GuessAdapter(final MainActivity context, final String[] pegs) {
    this.pegs = pegs;
    this.hints = new String[pegs.length];
    Arrays.fill(this.hints, "0");

    this.context = context;
    // All four players are created here so that each play method has a player to release on its
    // first call.
    this.releasePlayer = MediaPlayer.create(context, R.raw.release);
    this.okPlayer = MediaPlayer.create(context, R.raw.ok_sound);
    this.dragPlayer = MediaPlayer.create(context, R.raw.drag);
    this.stampPlayer = MediaPlayer.create(context, R.raw.stamp);
    GuessAdapter.inflater =
        (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
  }

  /**
   * Pauses and releases the current player, then creates and starts a new one, so each call plays
   * the clip from its start and a call made while it still plays cuts it off. The three play
   * methods below work the same way.
   */
  private void playDragSound() {
    if (this.dragPlayer.isPlaying()) {
      this.dragPlayer.pause();
    }
    this.dragPlayer.release();
    this.dragPlayer = MediaPlayer.create(this.context, R.raw.drag);
    this.dragPlayer.start();
  }

  private void playOkSound() {
    if (this.okPlayer.isPlaying())
      this.okPlayer.pause();
    this.okPlayer.release();
    this.okPlayer = MediaPlayer.create(this.context, R.raw.ok_sound);
    this.okPlayer.start();
  }

  private void playReleaseSound() {
    if (this.releasePlayer.isPlaying())
      this.releasePlayer.pause();
    this.releasePlayer.release();
    this.releasePlayer = MediaPlayer.create(this.context, R.raw.release);
    this.releasePlayer.start();
  }

  /**
   * A wrong check calls this once per non-empty score peg, so up to four times in a row; each call
   * releases the player that the call before it started.
   */
  private void playStampSound() {
    if (this.stampPlayer.isPlaying())
      this.stampPlayer.pause();
    this.stampPlayer.release();
    this.stampPlayer = MediaPlayer.create(context, R.raw.stamp);
    this.stampPlayer.start();
  }

  /**
   * Maps a color code to its drawable. The codes "1" to "8" match the ones the drop listeners
   * write for image1 to image8, and "0" or any other value gives the empty peg.
   */
  private int getColorResource(final String color) {
    switch (color) {
      case "1":
        return R.drawable.ic_action_black;
      case "2":
        return R.drawable.ic_action_red;
      case "3":
        return R.drawable.ic_action_orange;
      case "4":
        return R.drawable.ic_action_yellow;
      case "5":
        return R.drawable.ic_action_green;
      case "6":
        return R.drawable.ic_action_blue;
      case "7":
        return R.drawable.ic_action_white;
      case "8":
        return R.drawable.ic_action_brown;
      default:
        return R.drawable.ic_action_empty;
    }
  }

  /**
   * Maps a score to its score peg: "w" shows pieceIcons[0], "b" shows pieceIcons[1] and any other
   * value the empty peg.
   */
  private int getScoreResource(final String score) {
    // Start.pieceIcons must hold at least two entries: index 0 is used for "w" and index 1 for
    // "b".
    switch (score) {
      case "w":
        return Start.pieceIcons[0];
      case "b":
        return Start.pieceIcons[1];
      default:
        return R.drawable.ic_action_empty;
    }
  }

  @Override
  public int getCount() {
    // One row per four pegs. Integer division drops any remainder, so a length of 42 gives 10 rows
    // and the last two pegs are never shown.
    return this.pegs.length / 4;
  }

  @Override
  public Object getItem(final int position) {
    // Returns the position itself, boxed as an Integer, rather than a row object.
    return position;
  }

  @Override
  public long getItemId(final int position) {
    return position;
  }

  @Override
  public View getView(final int position, View v, final ViewGroup parent) {
    // A fresh holder on each bind. It is not stored on the view, but the check listener below
    // captures it to reach this row's score views.
    final ViewHolder holder = new ViewHolder();

    // Only a new view is inflated. A recycled view keeps its old images and listeners until the
    // code below overwrites them.
    if (v == null) {
      v = GuessAdapter.inflater.inflate(R.layout.single_adapter, parent, false);

    }
    // Inflating with the parent gives the view layout params, so getLayoutParams is not null here.
    // Every cell, recycled ones too, is set to MainActivity.cellWidth by MainActivity.cellHeight.
    ViewGroup.LayoutParams layoutParams = v.getLayoutParams();
    layoutParams.height = MainActivity.cellHeight;
    layoutParams.width = MainActivity.cellWidth;
    v.setLayoutParams(layoutParams);
    v.invalidate();

    holder.okButton = v.findViewById(R.id.button_ok);
    // Hidden first, so that a recycled view taken from the previous active row does not keep a
    // visible button; the state check below shows it again only on the current active row.
    holder.okButton.setVisibility(View.INVISIBLE);
    // These are the score pegs
    holder.hint1 = v.findViewById(R.id.rate1);
    holder.hint2 = v.findViewById(R.id.rate2);
    holder.hint3 = v.findViewById(R.id.rate3);
    holder.hint4 = v.findViewById(R.id.rate4);
    // Drawn from hints on every bind, so a recycled view shows this row's scores.
    holder.hint1.setImageResource(this.getScoreResource(this.hints[position * 4]));
    holder.hint2.setImageResource(this.getScoreResource(this.hints[(position * 4) + 1]));
    holder.hint3.setImageResource(this.getScoreResource(this.hints[(position * 4) + 2]));
    holder.hint4.setImageResource(this.getScoreResource(this.hints[(position * 4) + 3]));
    // Display the check button only on the current row while the game is running
    if (this.gameState.equals("Play")) {
      // With 10 rows and attemptsLeft at 10, only position 9 matches; after one wrong check
      // attemptsLeft is 9 and position 8 matches.
      if (position == this.attemptsLeft - 1) {
        holder.okButton.setVisibility(View.VISIBLE);
        // MainActivity.checkButton is shown by whichever bind reaches the active row, and it is
        // hidden again only once the game leaves "Play".
        MainActivity.checkButton.setVisibility(View.VISIBLE);
      }
    } else {
      // Once the game is over, every bind hides the buttons, not just the bind of the active row.
      MainActivity.checkButton.setVisibility(View.INVISIBLE);
      holder.okButton.setVisibility(View.INVISIBLE);
    }
    // this is what to do when ok button is clicked
    holder.okButton.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(final View v) {
        // The listener captures position and holder, so it always scores the row this bind was
        // for. Any empty hole cancels the check with a toast; no sound plays and no attempt is
        // used.
        if (GuessAdapter.this.pegs[position * 4].equals("0") ||
            GuessAdapter.this.pegs[(position * 4) + 1].equals("0") ||
            GuessAdapter.this.pegs[(position * 4) + 2].equals("0") ||
            GuessAdapter.this.pegs[(position * 4) + 3].equals("0")) {
          final Toast toast =
              Toast.makeText(GuessAdapter.this.context, R.string.you_should_fill_colors,
                  Toast.LENGTH_LONG);
          toast.setGravity(Gravity.CENTER, 0, 0);
          toast.show();
        } else {
          GuessAdapter.this.playOkSound();
          // A win needs all four codes equal to the secrets, which are compared as strings of
          // their values. Using & rather than && evaluates all four comparisons, but the result is
          // the same because they have no side effects.
          if (GuessAdapter.this.pegs[position * 4].equals(String
              .valueOf(MainActivity.secret1)) &
              GuessAdapter.this.pegs[(position * 4) + 1].equals(String
                  .valueOf(MainActivity.secret2)) &
              GuessAdapter.this.pegs[(position * 4) + 2].equals(String
                  .valueOf(MainActivity.secret3)) &
              GuessAdapter.this.pegs[(position * 4) + 3].equals(String
                  .valueOf(MainActivity.secret4))) {
            final Toast toast =
                Toast.makeText(GuessAdapter.this.context, GuessAdapter.this.context
                    .getString(R.string.youwon), Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
            // Set before the rebind below, so that getView sees "Win" and takes its hiding branch.
            GuessAdapter.this.gameState = "Win";
            holder.hint1.setImageResource(Start.pieceIcons[1]);
            holder.hint2.setImageResource(Start.pieceIcons[1]);
            holder.hint3.setImageResource(Start.pieceIcons[1]);
            holder.hint4.setImageResource(Start.pieceIcons[1]);
            // Without this fill, the rebind just below would redraw the winning row's score pegs
            // from their old "0" entries and blank them.
            Arrays.fill(GuessAdapter.this.hints, position * 4, (position * 4) + 4, "b");
            // Rebinds the rows so the check buttons are hidden.
            MainActivity.adapter.notifyDataSetChanged();

            // Four tiles animate one after another, 400 ms apart at 100, 500, 900 and 1300 ms, and
            // each plays the drag sound. Because playDragSound replaces its player, each sound
            // cuts off the one before it if that one is still playing.
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {

              @Override
              public void run() {
                // winTile1 to winTile4 are static views on MainActivity and must exist when these
                // runnables fire on the main thread.
                MainActivity.winTile1.startAnimation(AnimationUtils.loadAnimation(
                    GuessAdapter.this.context, R.anim.animate_layout));

                GuessAdapter.this.playDragSound();
              }
            }, 100);

            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {

              @Override
              public void run() {
                MainActivity.winTile2.startAnimation(AnimationUtils.loadAnimation(
                    GuessAdapter.this.context, R.anim.animate_layout));
                GuessAdapter.this.playDragSound();
              }
            }, 500);

            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {

              @Override
              public void run() {
                MainActivity.winTile3.startAnimation(AnimationUtils.loadAnimation(
                    GuessAdapter.this.context, R.anim.animate_layout));
                GuessAdapter.this.playDragSound();
              }
            }, 900);

            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {

              @Override
              public void run() {
                MainActivity.winTile4.startAnimation(AnimationUtils.loadAnimation(
                    GuessAdapter.this.context, R.anim.animate_layout));
                GuessAdapter.this.playDragSound();
              }
            }, 1300);

          } else {
            // Scores are kept per secret position: scores[i] is "b" when guess i equals secret i,
            // "w" when secret i's color sits at another guess position that is still free, and "0"
            // otherwise.
            final String[] scores = new String[4];
            scores[0] = "0";
            scores[1] = "0";
            scores[2] = "0";
            scores[3] = "0";
            // marks holds the indexes of exact matches and creditedGuesses holds the guess indexes
            // already used for a "w". Both store indexes as strings so that contains can test
            // them.
            final ArrayList<String> marks = new ArrayList<>();
            final ArrayList<String> creditedGuesses = new ArrayList<>();
            final String[] secretPegs = new String[4];
            secretPegs[0] = String.valueOf(MainActivity.secret1);
            secretPegs[1] = String.valueOf(MainActivity.secret2);
            secretPegs[2] = String.valueOf(MainActivity.secret3);
            secretPegs[3] = String.valueOf(MainActivity.secret4);
            final String[] guesses = new String[4];
            guesses[0] = GuessAdapter.this.pegs[position * 4];
            guesses[1] = GuessAdapter.this.pegs[(position * 4) + 1];
            guesses[2] = GuessAdapter.this.pegs[(position * 4) + 2];
            guesses[3] = GuessAdapter.this.pegs[(position * 4) + 3];
            // Collects the positions where the guess matches the secret exactly.
            for (int i = 0; i <= 3; i++) {
              if (secretPegs[i].equals(guesses[i])) {
                marks.add(String.valueOf(i));
              }
            }
            // This pass needs marks to be complete first, because an exact match later in the row
            // must already stop its guess from giving a "w" to an earlier secret position. For
            // example, secret 1 1 2 2 and guess 1 3 1 1 give "b" at 0; the secret 1 at index 1
            // takes a "w" from guess 2; the secret 2s at indexes 2 and 3 find no 2 in the guess;
            // the result is b w 0 0.
            for (int i = 0; i <= 3; i++) {
              if (secretPegs[i].equals(guesses[i])) {
                scores[i] = "b";
              } else {
                // Guess indexes are tried from 0 upward, and the first one that fits is used. With
                // secret 1 2 3 4 and guess 2 1 3 5, secret 1 takes guess 1, secret 2 takes guess
                // 0, index 2 is exact, and secret 4 finds nothing, which gives w w b 0.
                for (int j = 0; j <= 3; j++) {
                  // A guess matched exactly, or one that has already earned a "w", is skipped, and
                  // each secret position takes one "w" at most, so every unmatched copy of a color
                  // credits one "w" per check.
                  if (scores[i].equals("0") && !marks.contains(String.valueOf(j)) &&
                      !creditedGuesses.contains(String.valueOf(j))) {
                    if (secretPegs[i].equals(guesses[j])) {
                      scores[i] = "w";
                      creditedGuesses.add(String.valueOf(j));
                    }
                  }
                }
              }
            }
            // Stored before the images are set, so that the rebind at the end of this branch, and
            // any later one, draws the same pegs.
            System.arraycopy(scores, 0, GuessAdapter.this.hints, position * 4, 4);
            // Each non-empty score draws its peg and plays the stamp sound; a "0" leaves the peg
            // as it was bound.
            if (scores[0].equals("w")) {
              holder.hint1.setImageResource(Start.pieceIcons[0]);
              GuessAdapter.this.playStampSound();
            } else if (scores[0].equals("b")) {
              holder.hint1.setImageResource(Start.pieceIcons[1]);
              GuessAdapter.this.playStampSound();
            }
            if (scores[1].equals("w")) {
              holder.hint2.setImageResource(Start.pieceIcons[0]);
              GuessAdapter.this.playStampSound();
            } else if (scores[1].equals("b")) {
              holder.hint2.setImageResource(Start.pieceIcons[1]);
              GuessAdapter.this.playStampSound();
            }
            if (scores[2].equals("w")) {
              holder.hint3.setImageResource(Start.pieceIcons[0]);
              GuessAdapter.this.playStampSound();
            } else if (scores[2].equals("b")) {
              holder.hint3.setImageResource(Start.pieceIcons[1]);
              GuessAdapter.this.playStampSound();
            }
            if (scores[3].equals("w")) {
              holder.hint4.setImageResource(Start.pieceIcons[0]);
              GuessAdapter.this.playStampSound();
            } else if (scores[3].equals("b")) {
              holder.hint4.setImageResource(Start.pieceIcons[1]);
              GuessAdapter.this.playStampSound();
            }

            // One Animation instance is started on all four score pegs, so they bounce together.
            final Animation bounceAnimation =
                AnimationUtils.loadAnimation(GuessAdapter.this.context, R.anim.bounce);

            final BounceInterpolator interpolator = new BounceInterpolator(0.2, 20);
            bounceAnimation.setInterpolator(interpolator);

            holder.hint1.startAnimation(bounceAnimation);
            holder.hint2.startAnimation(bounceAnimation);
            holder.hint3.startAnimation(bounceAnimation);
            holder.hint4.startAnimation(bounceAnimation);
            // An attemptsLeft of 1 means row 0, the top row, was the last one, so a wrong check
            // there ends the game as "Lost" and attemptsLeft stays at 1. Otherwise the active row
            // moves up by one.
            if (GuessAdapter.this.attemptsLeft == 1) {
              final Toast toast =
                  Toast.makeText(GuessAdapter.this.context, GuessAdapter.this.context
                      .getString(R.string.you_lost), Toast.LENGTH_LONG);
              toast.setGravity(Gravity.CENTER, 0, 0);
              toast.show();
              GuessAdapter.this.gameState = "Lost";
            } else {
              GuessAdapter.this.attemptsLeft -= 1;
            }
            // The rebind moves the check button to the new active row, or hides every button after
            // a loss.
            MainActivity.adapter.notifyDataSetChanged();
            MainActivity.gridView.invalidate();

          }
        }
      }

    });
    // Color pegs are redrawn from pegs on every bind. A drop only changes the hole's image
    // directly, so a later bind shows whatever pegs holds for that row.
    holder.firstPeg = v.findViewById(R.id.first);
    holder.secondPeg = v.findViewById(R.id.second);
    holder.thirdPeg = v.findViewById(R.id.third);
    holder.fourthPeg = v.findViewById(R.id.fourth);
    holder.firstPeg.setImageResource(this
        .getColorResource(this.pegs[position * 4]));
    holder.secondPeg.setImageResource(this
        .getColorResource(this.pegs[(position * 4) + 1]));
    holder.thirdPeg.setImageResource(this.getColorResource(this.pegs[(position * 4) + 2]));
    holder.fourthPeg.setImageResource(this
        .getColorResource(this.pegs[(position * 4) + 3]));

    // Each of the four holes gets its own drag listener. They are alike except for the offset, 0
    // to 3, that their drop writes into MainActivity.boardPegs.
    v.findViewById(R.id.first).setOnDragListener(new View.OnDragListener() {

      @Override
      public boolean onDrag(final View v, final DragEvent event) {
        // Defines a variable to store the action type for the incoming event
        final int action = event.getAction();
        // findViewById also checks the view it is called on, so firstPeg is the hole that received
        // the event. For that reason did always equals R.id.first below, and only the dragged
        // view's id decides the color.
        final ImageView firstPeg = v.findViewById(R.id.first);
        switch (action) {
          case DragEvent.ACTION_DRAG_STARTED:
            // Returning true only for plain-text clips makes the hole receive the rest of this
            // drag, including the drop. For any other clip it gets no more events from that drag.
            if (event.getClipDescription().hasMimeType(
                ClipDescription.MIMETYPE_TEXT_PLAIN)) {
              return true;
            }

            // There is no interest in the event
            return false;

          case DragEvent.ACTION_DRAG_ENTERED:

            v.invalidate();

            return true;

          case DragEvent.ACTION_DRAG_LOCATION:

            // Ignore the event
            return true;

          case DragEvent.ACTION_DRAG_EXITED:

            return true;

          case DragEvent.ACTION_DROP:
            // The drag's local state must be the dragged view; its id, image1 to image8, picks the
            // color code "1" to "8".
            final int id = ((View) event.getLocalState()).getId();
            final int did = v.getId();

            // A drop on any row other than the active one is accepted but changes nothing.
            if (position == GuessAdapter.this.attemptsLeft - 1) {

              if (id == R.id.image1 && did == R.id.first) {
                firstPeg.setImageResource(R.drawable.ic_action_black);
                firstPeg.setAdjustViewBounds(true);
                GuessAdapter.this.playReleaseSound();

                // The code is written into MainActivity.boardPegs, while getView and the check
                // read from pegs.
                MainActivity.boardPegs[position * 4] = "1";
              }
              if (id == R.id.image2 && did == R.id.first) {
                firstPeg.setImageResource(R.drawable.ic_action_red);
                firstPeg.setAdjustViewBounds(true);

                GuessAdapter.this.playReleaseSound();
                MainActivity.boardPegs[position * 4] = "2";
              }
              if (id == R.id.image3 && did == R.id.first) {
                firstPeg.setImageResource(R.drawable.ic_action_orange);
                firstPeg.setAdjustViewBounds(true);
                GuessAdapter.this.playReleaseSound();
                MainActivity.boardPegs[position * 4] = "3";
              }
              if (id == R.id.image4 && did == R.id.first) {
                firstPeg.setImageResource(R.drawable.ic_action_yellow);
                firstPeg.setAdjustViewBounds(true);
                GuessAdapter.this.playReleaseSound();
                MainActivity.boardPegs[position * 4] = "4";
              }
              if (id == R.id.image5 && did == R.id.first) {
                firstPeg.setImageResource(R.drawable.ic_action_green);
                firstPeg.setAdjustViewBounds(true);
                GuessAdapter.this.playReleaseSound();
                MainActivity.boardPegs[position * 4] = "5";
              }
              if (id == R.id.image6 && did == R.id.first) {
                firstPeg.setImageResource(R.drawable.ic_action_blue);
                firstPeg.setAdjustViewBounds(true);
                GuessAdapter.this.playReleaseSound();
                MainActivity.boardPegs[position * 4] = "6";
              }
              if (id == R.id.image7 && did == R.id.first) {
                firstPeg.setImageResource(R.drawable.ic_action_white);
                firstPeg.setAdjustViewBounds(true);
                GuessAdapter.this.playReleaseSound();
                MainActivity.boardPegs[position * 4] = "7";
              }
              if (id == R.id.image8 && did == R.id.first) {
                firstPeg.setImageResource(R.drawable.ic_action_brown);
                firstPeg.setAdjustViewBounds(true);
                GuessAdapter.this.playReleaseSound();
                MainActivity.boardPegs[position * 4] = "8";
              }

            }
            // Invalidates the view to force a redraw
            v.invalidate();
            // Returning true reports the drop as handled, even when the row was inactive or the id
            // matched no color.
            return true;

          case DragEvent.ACTION_DRAG_ENDED:

            return true;

          default:
            // An unknown action type was received.

            return false;
        }
      }
    });
    // Same as the first hole, except that its drop writes offset 1 of the row.
    v.findViewById(R.id.second).setOnDragListener(new View.OnDragListener() {

      @Override
      public boolean onDrag(final View v, final DragEvent event) {
        // Defines a variable to store the action type for the incoming event
        final int action = event.getAction();
        final ImageView secondPeg = v.findViewById(R.id.second);
        switch (action) {
          case DragEvent.ACTION_DRAG_STARTED:
            if (event.getClipDescription().hasMimeType(
                ClipDescription.MIMETYPE_TEXT_PLAIN)) {
              return true;
            }

            // There is no interest in the event
            return false;

          case DragEvent.ACTION_DRAG_ENTERED:

            v.invalidate();

            return true;

          case DragEvent.ACTION_DRAG_LOCATION:

            // Ignore the event
            return true;

          case DragEvent.ACTION_DRAG_EXITED:

            return true;

          case DragEvent.ACTION_DROP:
            final int id = ((View) event.getLocalState()).getId();
            final int did = v.getId();
            // Same active-row rule as the first hole: with attemptsLeft at 10, only position 9
            // takes the drop.
            if (position == GuessAdapter.this.attemptsLeft - 1) {
              if (id == R.id.image1 && did == R.id.second) {
                secondPeg.setImageResource(R.drawable.ic_action_black);
                secondPeg.setAdjustViewBounds(true);
                GuessAdapter.this.playReleaseSound();
                // For row 9, the second hole is index 37 of MainActivity.boardPegs.
                MainActivity.boardPegs[position * 4 + 1] = "1";
              }
              if (id == R.id.image2 && did == R.id.second) {
                secondPeg.setImageResource(R.drawable.ic_action_red);
                secondPeg.setAdjustViewBounds(true);
                GuessAdapter.this.playReleaseSound();
                MainActivity.boardPegs[position * 4 + 1] = "2";
              }
              if (id == R.id.image3 && did == R.id.second) {
                secondPeg.setImageResource(R.drawable.ic_action_orange);

                secondPeg.setAdjustViewBounds(true);
                GuessAdapter.this.playReleaseSound();
                MainActivity.boardPegs[position * 4 + 1] = "3";
              }
              if (id == R.id.image4 && did == R.id.second) {
                secondPeg.setImageResource(R.drawable.ic_action_yellow);
                secondPeg.setAdjustViewBounds(true);
                GuessAdapter.this.playReleaseSound();
                MainActivity.boardPegs[position * 4 + 1] = "4";
              }
              if (id == R.id.image5 && did == R.id.second) {
                secondPeg.setImageResource(R.drawable.ic_action_green);
                secondPeg.setAdjustViewBounds(true);
                GuessAdapter.this.playReleaseSound();
                MainActivity.boardPegs[position * 4 + 1] = "5";
              }
              if (id == R.id.image6 && did == R.id.second) {
                secondPeg.setImageResource(R.drawable.ic_action_blue);
                secondPeg.setAdjustViewBounds(true);
                GuessAdapter.this.playReleaseSound();
                MainActivity.boardPegs[position * 4 + 1] = "6";
              }
              if (id == R.id.image7 && did == R.id.second) {
                secondPeg.setImageResource(R.drawable.ic_action_white);
                secondPeg.setAdjustViewBounds(true);
                GuessAdapter.this.playReleaseSound();
                MainActivity.boardPegs[position * 4 + 1] = "7";
              }
              if (id == R.id.image8 && did == R.id.second) {
                secondPeg.setImageResource(R.drawable.ic_action_brown);
                secondPeg.setAdjustViewBounds(true);
                GuessAdapter.this.playReleaseSound();
                MainActivity.boardPegs[position * 4 + 1] = "8";
              }

            }

            // Invalidates the view to force a redraw
            v.invalidate();

            return true;

          case DragEvent.ACTION_DRAG_ENDED:

            return true;

          default:
            // An unknown action type was received.

            return false;
        }
      }
    });
    // Same as the first hole, except that its drop writes offset 2 of the row.
    v.findViewById(R.id.third).setOnDragListener(new View.OnDragListener() {

      @Override
      public boolean onDrag(final View v, final DragEvent event) {
        // Defines a variable to store the action type for the incoming event
        final int action = event.getAction();
        final ImageView thirdPeg = v.findViewById(R.id.third);
        switch (action) {
          case DragEvent.ACTION_DRAG_STARTED:
            if (event.getClipDescription().hasMimeType(
                ClipDescription.MIMETYPE_TEXT_PLAIN)) {
              return true;
            }

            // There is no interest in the event
            return false;

          case DragEvent.ACTION_DRAG_ENTERED:

            v.invalidate();

            return true;

          case DragEvent.ACTION_DRAG_LOCATION:

            // Ignore the event
            return true;

          case DragEvent.ACTION_DRAG_EXITED:

            return true;

          case DragEvent.ACTION_DROP:
            final int id = ((View) event.getLocalState()).getId();
            final int did = v.getId();
            if (position == GuessAdapter.this.attemptsLeft - 1) {
              if (id == R.id.image1 && did == R.id.third) {
                thirdPeg.setImageResource(R.drawable.ic_action_black);
                thirdPeg.setAdjustViewBounds(true);
                GuessAdapter.this.playReleaseSound();
                // For row 9, the third hole is index 38.
                MainActivity.boardPegs[position * 4 + 2] = "1";
              }
              if (id == R.id.image2 && did == R.id.third) {
                thirdPeg.setImageResource(R.drawable.ic_action_red);
                thirdPeg.setAdjustViewBounds(true);
                GuessAdapter.this.playReleaseSound();
                MainActivity.boardPegs[position * 4 + 2] = "2";
              }
              if (id == R.id.image3 && did == R.id.third) {
                thirdPeg.setImageResource(R.drawable.ic_action_orange);
                thirdPeg.setAdjustViewBounds(true);
                GuessAdapter.this.playReleaseSound();
                MainActivity.boardPegs[position * 4 + 2] = "3";
              }
              if (id == R.id.image4 && did == R.id.third) {
                thirdPeg.setImageResource(R.drawable.ic_action_yellow);
                thirdPeg.setAdjustViewBounds(true);
                GuessAdapter.this.playReleaseSound();
                MainActivity.boardPegs[position * 4 + 2] = "4";
              }
              if (id == R.id.image5 && did == R.id.third) {
                thirdPeg.setImageResource(R.drawable.ic_action_green);
                thirdPeg.setAdjustViewBounds(true);
                GuessAdapter.this.playReleaseSound();
                MainActivity.boardPegs[position * 4 + 2] = "5";
              }
              if (id == R.id.image6 && did == R.id.third) {
                thirdPeg.setImageResource(R.drawable.ic_action_blue);
                thirdPeg.setAdjustViewBounds(true);
                GuessAdapter.this.playReleaseSound();
                MainActivity.boardPegs[position * 4 + 2] = "6";
              }
              if (id == R.id.image7 && did == R.id.third) {
                thirdPeg.setImageResource(R.drawable.ic_action_white);
                thirdPeg.setAdjustViewBounds(true);
                GuessAdapter.this.playReleaseSound();
                MainActivity.boardPegs[position * 4 + 2] = "7";
              }
              if (id == R.id.image8 && did == R.id.third) {
                thirdPeg.setImageResource(R.drawable.ic_action_brown);
                thirdPeg.setAdjustViewBounds(true);
                GuessAdapter.this.playReleaseSound();
                MainActivity.boardPegs[position * 4 + 2] = "8";
              }
            }
            // Invalidates the view to force a redraw
            v.invalidate();
            return true;

          case DragEvent.ACTION_DRAG_ENDED:

            return true;

          default:
            // An unknown action type was received.

            return false;
        }
      }
    });
    // The fourth hole writes offset 3, so the four listeners together cover indexes 4r to 4r+3,
    // the same four pegs the check reads.
    v.findViewById(R.id.fourth).setOnDragListener(new View.OnDragListener() {

      @Override
      public boolean onDrag(final View v, final DragEvent event) {
        // Defines a variable to store the action type for the incoming event
        final int action = event.getAction();
        final ImageView fourthPeg = v.findViewById(R.id.fourth);
        switch (action) {
          case DragEvent.ACTION_DRAG_STARTED:
            if (event.getClipDescription().hasMimeType(
                ClipDescription.MIMETYPE_TEXT_PLAIN)) {
              return true;
            }

            // There is no interest in the event
            return false;

          case DragEvent.ACTION_DRAG_ENTERED:

            v.invalidate();

            return true;

          case DragEvent.ACTION_DRAG_LOCATION:

            // Ignore the event
            return true;

          case DragEvent.ACTION_DRAG_EXITED:

            return true;

          case DragEvent.ACTION_DROP:
            final int id = ((View) event.getLocalState()).getId();
            final int did = v.getId();
            if (position == GuessAdapter.this.attemptsLeft - 1) {
              if (id == R.id.image1 && did == R.id.fourth) {
                fourthPeg.setImageResource(R.drawable.ic_action_black);
                fourthPeg.setAdjustViewBounds(true);
                GuessAdapter.this.playReleaseSound();
                // For row 9 this writes index 39, the last entry of a 40-entry array.
                MainActivity.boardPegs[position * 4 + 3] = "1";
              }
              if (id == R.id.image2 && did == R.id.fourth) {
                fourthPeg.setImageResource(R.drawable.ic_action_red);
                fourthPeg.setAdjustViewBounds(true);
                GuessAdapter.this.playReleaseSound();
                MainActivity.boardPegs[position * 4 + 3] = "2";
              }
              if (id == R.id.image3 && did == R.id.fourth) {
                fourthPeg.setImageResource(R.drawable.ic_action_orange);
                fourthPeg.setAdjustViewBounds(true);
                GuessAdapter.this.playReleaseSound();
                MainActivity.boardPegs[position * 4 + 3] = "3";
              }
              if (id == R.id.image4 && did == R.id.fourth) {
                fourthPeg.setImageResource(R.drawable.ic_action_yellow);
                fourthPeg.setAdjustViewBounds(true);
                GuessAdapter.this.playReleaseSound();
                MainActivity.boardPegs[position * 4 + 3] = "4";
              }
              if (id == R.id.image5 && did == R.id.fourth) {
                fourthPeg.setImageResource(R.drawable.ic_action_green);
                fourthPeg.setAdjustViewBounds(true);
                GuessAdapter.this.playReleaseSound();
                MainActivity.boardPegs[position * 4 + 3] = "5";
              }
              if (id == R.id.image6 && did == R.id.fourth) {
                fourthPeg.setImageResource(R.drawable.ic_action_blue);
                fourthPeg.setAdjustViewBounds(true);
                GuessAdapter.this.playReleaseSound();
                MainActivity.boardPegs[position * 4 + 3] = "6";
              }
              if (id == R.id.image7 && did == R.id.fourth) {
                fourthPeg.setImageResource(R.drawable.ic_action_white);
                fourthPeg.setAdjustViewBounds(true);
                GuessAdapter.this.playReleaseSound();
                MainActivity.boardPegs[position * 4 + 3] = "7";
              }
              if (id == R.id.image8 && did == R.id.fourth) {
                fourthPeg.setImageResource(R.drawable.ic_action_brown);
                fourthPeg.setAdjustViewBounds(true);
                GuessAdapter.this.playReleaseSound();
                MainActivity.boardPegs[position * 4 + 3] = "8";
              }
            }
            // Invalidates the view to force a redraw
            v.invalidate();
            return true;

          case DragEvent.ACTION_DRAG_ENDED:

            return true;

          default:
            // An unknown action type was received.

            return false;
        }
      }
    });
    // Returns the same view whether it was newly inflated or recycled, now sized, bound and given
    // fresh listeners.
    return v;
  }

  /**
   * A plain bundle of one row's views, filled by findViewById on each bind: the four color holes,
   * the check button and the four score pegs.
   */
  public static class ViewHolder {

    ImageView firstPeg;
    ImageView secondPeg;
    ImageView thirdPeg;
    ImageView fourthPeg;
    Button okButton;
    ImageView hint1;
    ImageView hint2;
    ImageView hint3;
    ImageView hint4;

  }

}
