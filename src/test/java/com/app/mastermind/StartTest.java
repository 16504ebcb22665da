/*
 * Checks the start screen through Robolectric: its default radio choices, how the score-icon
 * colours lock each other, that choices are written to PREFS_SETTINGS and read back by a fresh
 * Start, and how the start button either opens the board at once or waits for an interstitial.
 * InterstitialAd here posts its ad 500 ms after a load on the main looper, so tests idle the
 * looper to pass that delay.
 */
package com.app.mastermind;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.animation.AlphaAnimation;
import android.widget.RadioButton;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Before
    public void knowTheSounds() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
    }

    private static RadioButton radio(Start start, int id) {
        return start.findViewById(id);
    }

    private static SharedPreferences prefs(Start start) {
        return start.getSharedPreferences("PREFS_SETTINGS", Context.MODE_PRIVATE);
    }

    /**
     * One second covers the 500 ms load delay, so the loaded ad has reached Start.
     */
    private static void waitForTheInterstitial() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void opensWithDefaultSettingsAndAsksForAds() throws Exception {
        Start start = Robolectric.buildActivity(Start.class).setup().get();

        assertTrue(radio(start, R.id.radioeasy).isChecked());
        assertTrue(radio(start, R.id.radio_white_not).isChecked());
        assertTrue(radio(start, R.id.radio_black_in).isChecked());
        // The two groups cannot share a colour: with white not in place and black in place, white
        // in place and black not in place are locked.
        assertFalse(radio(start, R.id.radio_white_in).isClickable());
        assertFalse(radio(start, R.id.radio_black_not).isClickable());
        // AdView.loadAd here only paints a grey background, so a background shows a load was asked
        // for.
        assertNotNull(start.findViewById(R.id.adView).getBackground());

        waitForTheInterstitial();
        // Start keeps the loaded ad in a private field, read here by reflection.
        java.lang.reflect.Field held = Start.class.getDeclaredField("interstitialAd");
        held.setAccessible(true);
        assertNotNull(held.get(start));
    }

    @Test
    public void difficultyIsSavedAndRestored() {
        Start start = Robolectric.buildActivity(Start.class).setup().get();
        radio(start, R.id.radiohard).performClick();
        assertEquals(1, Start.difficulty);
        assertEquals(1, prefs(start).getInt("DIFFICULTY", -1));

        // Preferences last across activities in one test, so a fresh Start shows the saved choice.
        Start relaunched = Robolectric.buildActivity(Start.class).setup().get();
        assertTrue(radio(relaunched, R.id.radiohard).isChecked());
        radio(relaunched, R.id.radioeasy).performClick();
        assertEquals(0, Start.difficulty);
        assertEquals(0, prefs(relaunched).getInt("DIFFICULTY", -1));
    }

    @Test
    public void scorePegColoursLockEachOtherAndAreRestored() {
        Start start = Robolectric.buildActivity(Start.class).setup().get();
        radio(start, R.id.radio_red_in).performClick();
        assertFalse(radio(start, R.id.radio_red_not).isClickable());
        // Moving in place from black to red frees black not in place and locks red not in place.
        assertTrue(radio(start, R.id.radio_white_not).isClickable());
        assertTrue(radio(start, R.id.radio_black_not).isClickable());
        assertEquals(R.drawable.ic_action_sred, Start.pieceIcons[1]);

        radio(start, R.id.radio_black_not).performClick();
        assertFalse(radio(start, R.id.radio_black_in).isClickable());
        assertTrue(radio(start, R.id.radio_white_in).isClickable());
        assertTrue(radio(start, R.id.radio_red_in).isClickable());
        assertEquals(R.drawable.ic_action_sblack, Start.pieceIcons[0]);
        // Black is saved as 1 in the not-in-place key, and red as 2 in the in-place key.
        assertEquals(1, prefs(start).getInt("EXISTNOTINPLACE", -1));
        assertEquals(2, prefs(start).getInt("EXISTINPLACE", -1));

        Start relaunched = Robolectric.buildActivity(Start.class).setup().get();
        assertTrue(radio(relaunched, R.id.radio_black_not).isChecked());
        assertTrue(radio(relaunched, R.id.radio_red_in).isChecked());
        assertFalse(radio(relaunched, R.id.radio_black_in).isClickable());
        assertFalse(radio(relaunched, R.id.radio_red_not).isClickable());
        assertEquals(R.drawable.ic_action_sblack, Start.pieceIcons[0]);
        assertEquals(R.drawable.ic_action_sred, Start.pieceIcons[1]);
    }

    @Test
    public void savedValuesOutsideTheRangeShowAsTheLastOption() {
        Start first = Robolectric.buildActivity(Start.class).setup().get();
        prefs(first).edit().putInt("DIFFICULTY", 5).putInt("EXISTNOTINPLACE", 0)
                .putInt("EXISTINPLACE", 9).commit();

        Start start = Robolectric.buildActivity(Start.class).setup().get();
        // Difficulty 5 shows as hard and in-place 9 as red, the last option of each group.
        assertTrue(radio(start, R.id.radiohard).isChecked());
        assertTrue(radio(start, R.id.radio_red_in).isChecked());
        assertFalse(radio(start, R.id.radio_red_not).isClickable());
    }

    @Test
    public void startGameOpensTheBoardAtOnceOrThroughTheInterstitial() {
        ActivityController<Start> controller = Robolectric.buildActivity(Start.class).setup();
        Start start = controller.get();

        // No idling yet, so no ad is loaded: the board starts at once, with a fade on the button
        // and the click sound.
        start.findViewById(R.id.start_game).performClick();
        assertTrue(start.findViewById(R.id.start_game).getAnimation() instanceof AlphaAnimation);
        assertTrue(start.clickSound.isPlaying());
        assertEquals(MainActivity.class.getName(),
                shadowOf(start).getNextStartedActivity().getComponent().getClassName());

        waitForTheInterstitial();
        start.findViewById(R.id.start_game).performClick();
        // With an ad loaded, the click shows it instead, and the board intent comes only when the
        // posted dismissal runs on the next idle.
        assertNull(shadowOf(start).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idle();
        Intent afterTheAd = shadowOf(start).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), afterTheAd.getComponent().getClassName());

        // The shown ad is used up; coming back asks for a new one.
        controller.pause().resume();
        // The wait loads a new ad, so the click is again held for it.
        waitForTheInterstitial();
        start.findViewById(R.id.start_game).performClick();
        assertNull(shadowOf(start).getNextStartedActivity());
    }
}
