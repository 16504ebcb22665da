/*
 * Drives the game through Robolectric as a player would: open Start, pick a difficulty, start the
 * board, drag colours onto row slots, press a row's check button, then read back drawables and
 * toasts. Because MainActivity keeps its board, secret and views in statics, the helpers read them
 * directly, and tests overwrite the secret to get known scores. Play starts on row position 9 and
 * moves to lower positions, and the board array holds slot s of row p at index p * 4 + s.
 */
package com.app.mastermind;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipData;
import android.database.DataSetObserver;
import android.os.Looper;
import android.view.DragEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.DragEventBuilder;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class GameTest {
    private static final int[] SLOTS = {R.id.first, R.id.second, R.id.third, R.id.fourth};
    private static final int[] SCORES = {R.id.rate1, R.id.rate2, R.id.rate3, R.id.rate4};

    private MainActivity game;

    @Before
    public void knowTheSounds() {
        // Gives every media source a 100 ms length and no preparation delay, so sounds the app
        // loads can be prepared under Robolectric.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
    }

    /** Opens the board as a player does: Start, then its start button. */
    private void openGame(boolean hard) {
        // The start button is clicked right after setup, before InterstitialAd's 500 ms load has
        // run, so Start opens the board at once and its intent is ready.
        Start start = Robolectric.buildActivity(Start.class).setup().get();
        start.findViewById(hard ? R.id.radiohard : R.id.radioeasy).performClick();
        start.findViewById(R.id.start_game).performClick();
        game = Robolectric.buildActivity(MainActivity.class,
                shadowOf(start).getNextStartedActivity()).setup().get();
    }

    private View row(int position) {
        return MainActivity.gridView.getChildAt(position);
    }

    /**
     * The colour is 1-based; its palette view goes in as local state and the clip is plain text,
     * which is what the drop listeners check. For example, drop(3, 9, 1) targets board index 37.
     */
    private void drop(int colour, int position, int slot) {
        ClipData clip = ClipData.newPlainText("colour", "");
        DragEvent event = DragEventBuilder.newBuilder().setAction(DragEvent.ACTION_DROP)
                .setLocalState(game.findViewById(MainActivity.PALETTE[colour - 1]))
                .setClipDescription(clip.getDescription()).setClipData(clip).build();
        row(position).findViewById(SLOTS[slot]).dispatchDragEvent(event);
    }

    private void play(int position, int... colours) {
        for (int slot = 0; slot < 4; slot++) {
            drop(colours[slot], position, slot);
        }
        row(position).findViewById(R.id.button_ok).performClick();
        // Runs any work the check posted to the main looper before the test asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private int[] secret() {
        return new int[]{MainActivity.secret1, MainActivity.secret2, MainActivity.secret3, MainActivity.secret4};
    }

    private int[] wrongGuess() {
        int[] guess = secret();
        for (int i = 0; i < 4; i++) {
            // Moves each colour on by one, with 8 wrapping to 1, so every slot differs from the
            // secret and the guess never wins: secret 3,8,1,1 gives 4,1,2,2.
            guess[i] = guess[i] % 8 + 1;
        }
        return guess;
    }

    private static int shown(View view) {
        return shadowOf(((ImageView) view).getDrawable()).getCreatedFromResId();
    }

    private int[] scores(int position) {
        int[] shown = new int[4];
        for (int i = 0; i < 4; i++) {
            shown[i] = shown(row(position).findViewById(SCORES[i]));
        }
        return shown;
    }

    private boolean active(int position) {
        return row(position).findViewById(R.id.button_ok).getVisibility() == View.VISIBLE;
    }

    @Test
    public void boardOpensWithTenEmptyRowsAndTheBottomOneActive() {
        openGame(false);
        assertEquals(10, MainActivity.gridView.getChildCount());
        for (int position = 0; position < 10; position++) {
            assertEquals(position == 9, active(position));
            assertEquals(R.drawable.ic_action_empty, shown(row(position).findViewById(R.id.first)));
        }
        for (int id : MainActivity.PALETTE) {
            assertNotNull(game.findViewById(id));
        }
        assertEquals(View.VISIBLE, MainActivity.checkButton.getVisibility());
        for (String peg : MainActivity.boardPegs) {
            assertEquals("0", peg);
        }
        // Binding the rows again for a new layout starts no further rebind.
        int[] rebinds = {0};
        MainActivity.adapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                rebinds[0]++;
            }
        });
        MainActivity.gridView.requestLayout();
        // A full second of looper time gives any such rebind loop room to show.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(0, rebinds[0]);
    }

    private Set<Integer> secretColours() {
        Set<Integer> colours = new HashSet<>();
        for (int colour : secret()) {
            assertTrue(colour >= 1 && colour <= 8);
            colours.add(colour);
        }
        return colours;
    }

    @Test
    public void easySecretsHaveFourColoursAndHardOnesMayRepeat() {
        openGame(false);
        // Each extra MainActivity draws a new secret with Start.difficulty still 0, so ten easy
        // secrets are checked.
        for (int game = 0; game < 10; game++) {
            Robolectric.buildActivity(MainActivity.class).setup();
            assertEquals(4, secretColours().size());
        }
        openGame(true);
        int games = 1;
        // Builds at most 19 more hard games, 20 secrets in all, until one repeats a colour. Four
        // distinct colours come up with chance 1680/4096, about 0.41, so 20 in a row happens about
        // 2 times in 100 million.
        while (secretColours().size() == 4 && games++ < 20) {
            Robolectric.buildActivity(MainActivity.class).setup();
        }
        assertTrue(secretColours().size() < 4);
    }

    @Test
    public void aColourDropsOnlyOnTheActiveRow() {
        openGame(false);
        // A touch on a palette colour starts its drag.
        assertTrue(game.findViewById(R.id.image3).dispatchTouchEvent(
                MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0)));
        drop(3, 9, 1);
        assertEquals("3", MainActivity.boardPegs[37]);
        assertEquals(R.drawable.ic_action_orange, shown(row(9).findViewById(R.id.second)));

        drop(3, 8, 1);
        // Row 8 is not active yet, so its slot at index 33 stays empty.
        assertEquals("0", MainActivity.boardPegs[33]);
        assertEquals(R.drawable.ic_action_empty, shown(row(8).findViewById(R.id.second)));
    }

    @Test
    public void checkingARowScoresItAndMovesUp() {
        openGame(false);
        drop(1, 9, 0);
        row(9).findViewById(R.id.button_ok).performClick();
        // A row with one peg is refused with a toast and stays active.
        assertEquals(game.getString(R.string.you_should_fill_colors), ShadowToast.getTextOfLatestToast());
        assertTrue(active(9));

        // Secret 1,2,3,4 and guess 2,1,3,5 give w,w,b and an untouched peg, in position order.
        MainActivity.secret1 = 1;
        MainActivity.secret2 = 2;
        MainActivity.secret3 = 3;
        MainActivity.secret4 = 4;
        play(9, 2, 1, 3, 5);
        // Start's score icons: index 0 for a colour out of place, index 1 for one in place.
        int w = Start.pieceIcons[0];
        int b = Start.pieceIcons[1];
        assertArrayEquals(new int[]{w, w, b, R.drawable.ic_action_empty}, scores(9));
        for (int id : SCORES) {
            // Every score slot is animated, the empty fourth one included.
            assertTrue(shadowOf((View) row(9).findViewById(id)).getAnimations().get(0).getInterpolator()
                    instanceof BounceInterpolator);
        }
        assertTrue(active(8));
        assertFalse(active(9));

        // A row view recycled for another row shows that row's scores, not the ones it held.
        View recycled = MainActivity.adapter.getView(8, row(9), MainActivity.gridView);
        assertEquals(R.drawable.ic_action_empty, shown(recycled.findViewById(R.id.rate1)));
        recycled = MainActivity.adapter.getView(9, row(8), MainActivity.gridView);
        assertEquals(w, shown(recycled.findViewById(R.id.rate1)));
    }

    @Test
    public void scoringCreditsEachCopyOfAColourOnce() {
        openGame(true);
        MainActivity.secret1 = 1;
        MainActivity.secret2 = 2;
        MainActivity.secret3 = 1;
        MainActivity.secret4 = 4;
        int w = Start.pieceIcons[0];
        int b = Start.pieceIcons[1];
        int none = R.drawable.ic_action_empty;

        // One guessed 1 earns one w, though the secret holds two.
        play(9, 2, 1, 5, 6);
        // Score slots follow the secret's places: secret 1 takes the guessed 1 and secret 2 the
        // guessed 2, both out of place; the secret's second 1 finds no 1 left.
        assertArrayEquals(new int[]{w, w, none, none}, scores(9));
        // The unmatched copy of a colour matched in place still earns a w.
        play(8, 1, 1, 6, 7);
        // Secret 1 at place one is hit in place (b), secret 2 is absent, the secret's second 1
        // takes the guess's other 1 (w) and 4 is absent; guessed 6 and 7 earn nothing.
        assertArrayEquals(new int[]{b, none, w, none}, scores(8));
        // Two guessed copies earn a w each.
        play(7, 3, 1, 5, 1);
        // Secret 1 at place one takes the guess's 1 at place two, and the secret's second 1 takes
        // the one at place four, each a w.
        assertArrayEquals(new int[]{w, none, w, none}, scores(7));
    }

    @Test
    public void guessingTheSecretWins() {
        openGame(false);
        int[] secret = secret();
        play(9, secret);
        assertEquals(game.getString(R.string.youwon), ShadowToast.getTextOfLatestToast());
        int b = Start.pieceIcons[1];
        assertArrayEquals(new int[]{b, b, b, b}, scores(9));

        View[] tiles = {MainActivity.winTile1, MainActivity.winTile2, MainActivity.winTile3, MainActivity.winTile4};
        for (View tile : tiles) {
            // The win tiles are not animated straight away; after two seconds of looper time each
            // has exactly one animation.
            assertTrue(shadowOf(tile).getAnimations().isEmpty());
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        for (View tile : tiles) {
            assertEquals(1, shadowOf(tile).getAnimations().size());
        }
        // A win hides the check button and leaves no row active.
        assertEquals(View.INVISIBLE, MainActivity.checkButton.getVisibility());
        assertFalse(active(9));
    }

    @Test
    public void aWrongTenthRowLoses() {
        openGame(false);
        // Plays rows 9 down to 0, ten wrong guesses, and checks for the loss toast after the
        // tenth.
        for (int position = 9; position >= 0; position--) {
            play(position, wrongGuess());
        }
        assertEquals(game.getString(R.string.you_lost), ShadowToast.getTextOfLatestToast());
        assertEquals(View.INVISIBLE, MainActivity.checkButton.getVisibility());
        assertFalse(active(0));
    }
}
