/*
 * The code runs the start screen of a Mastermind-style game. The player picks a difficulty and one
 * marker colour each for "right colour, wrong place" and "right colour, right place"; the choices
 * are saved to shared preferences and MainActivity is launched. On creation the saved settings are
 * loaded into static fields, pieceIcons is derived from them and the radio buttons are restored,
 * and only then are listeners attached that update the fields, recompute icons and save on each
 * change. A banner ad loads immediately, and an interstitial is requested on create and on resume.
 * When an interstitial is held, the start button shows it and its callbacks open the game.
 */
package com.app.mastermind;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

public class Start extends Activity {
    // 0 easy, 1 hard
    static int difficulty;
    /**
     * Colour used for a right colour in the wrong place: 0 white, 1 black, 2 red, matching the ids
     * checked by the radio handlers in onCreate.
     */
    static int existNotInPlace;
    /**
     * Colour used for a right colour in the right place, with the same 0/1/2 coding; it defaults
     * to 1 (black) in loadSettings so it differs from existNotInPlace's default of 0.
     */
    static int existInPlace;

    // 0 white exist but not in place
    // 1 black exist but not in place
    // 2 red exist but not in place
    static int[] pieceIcons = {R.drawable.ic_action_swhite, R.drawable.ic_action_sblack};
    /**
     * The start button's handler can replace this player with a new one, so onDestroy releases
     * whichever instance the field holds last.
     */
    MediaPlayer clickSound;

    private AdView adView;
    
    /**
     * Null until a load succeeds; the start handler checks it to decide between opening the game
     * directly or through the ad's callbacks.
     */
    private InterstitialAd interstitialAd;

    /**
     * Fades the pressed button from full to 80% opacity; the one instance is reused for every
     * click.
     */
    private final AlphaAnimation clickAnimation = new AlphaAnimation(1F, 0.8F);

    /**
     * Writes all three settings on every call, even when only one changed; each radio group
     * listener calls it after updating the static fields.
     */
    private void saveSettings(){
        SharedPreferences settingsPreferences = getSharedPreferences("PREFS_SETTINGS", Context.MODE_PRIVATE);
        SharedPreferences.Editor prefsEditor = settingsPreferences.edit();

        // Any non-zero difficulty is stored as 1.
        if(difficulty == 0){
            prefsEditor.putInt("DIFFICULTY", 0);
        } else {
            prefsEditor.putInt("DIFFICULTY", 1);
        }

        // Values other than 0 or 1 are written as 2, so a stored value stays within 0..2; for
        // example, existNotInPlace 5 would be saved as 2.
        if(existNotInPlace == 0){
            prefsEditor.putInt("EXISTNOTINPLACE", 0);
        } else if(existNotInPlace == 1) {
            prefsEditor.putInt("EXISTNOTINPLACE", 1);
        } else {
            prefsEditor.putInt("EXISTNOTINPLACE", 2);
        }
        if(existInPlace == 0){
            prefsEditor.putInt("EXISTINPLACE", 0);
        } else if(existInPlace == 1) {
            prefsEditor.putInt("EXISTINPLACE", 1);
        } else {
            prefsEditor.putInt("EXISTINPLACE", 2);
        }

        // apply() writes asynchronously, so the calling listener does not wait on storage.
        prefsEditor.apply();
    }

    public void loadSettings(){
        SharedPreferences  settingPreferences = getSharedPreferences("PREFS_SETTINGS", Context.MODE_PRIVATE);
        // On first run the defaults 0, 0 and 1 (easy, white, black) match the initial pieceIcons
        // array of {white, black}.
        difficulty = settingPreferences.getInt("DIFFICULTY", 0);
        existNotInPlace = settingPreferences.getInt("EXISTNOTINPLACE", 0);
        existInPlace = settingPreferences.getInt("EXISTINPLACE", 1);

    }

    // Icons shown for "exists but not in place" and "exists in place"
    public void updatePieceIcons(){
        // Index 0 holds the not-in-place icon and index 1 the in-place icon; for example,
        // existNotInPlace 2 with existInPlace 0 gives {red, white}. When both values are equal no
        // branch matches and pieceIcons keeps its previous array.
        if(existNotInPlace == 0 && existInPlace == 1){
            pieceIcons = new int[]{R.drawable.ic_action_swhite, R.drawable.ic_action_sblack};
        } else if(existNotInPlace == 0 && existInPlace == 2){
            pieceIcons = new int[]{R.drawable.ic_action_swhite, R.drawable.ic_action_sred};
        } else if(existNotInPlace == 1 && existInPlace == 0){
            pieceIcons = new int[]{R.drawable.ic_action_sblack, R.drawable.ic_action_swhite};
        } else if(existNotInPlace == 1 && existInPlace == 2){
            pieceIcons = new int[]{R.drawable.ic_action_sblack, R.drawable.ic_action_sred};
        } else if(existNotInPlace == 2 && existInPlace == 0){
            pieceIcons = new int[]{R.drawable.ic_action_sred, R.drawable.ic_action_swhite};
        } else if(existNotInPlace == 2 && existInPlace == 1){
            pieceIcons = new int[]{R.drawable.ic_action_sred, R.drawable.ic_action_sblack};
        }
    }

    /**
     * The field is cleared on load failure, on failure to show and once shown, so a used or failed
     * value is never kept; onResume requests a new one.
     */
    public void loadInterstitialAd(){
        // Loading is asynchronous: the call returns at once and the field is set only later in
        // onAdLoaded, so a start click before that takes the direct path.
        InterstitialAd.load(
                this,
                "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX",
                new AdRequest.Builder().build(),
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        interstitialAd = null;
                    }

                    @Override
                    public void onAdLoaded(InterstitialAd ad) {
                        interstitialAd = ad;

                        // The callback is attached as soon as the ad arrives, so it is in place
                        // before the start button can call show.
                        interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                // When the field is non-null, the start button's click handler
                                // leaves opening MainActivity to this callback, or to
                                // onAdFailedToShowFullScreenContent when the ad fails to show.
                                Intent newIntent = new Intent(Start.this, MainActivity.class);
                                startActivity(newIntent);
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                // Opening MainActivity here as well means a failed show still
                                // leads into the game, since the click handler starts nothing
                                // itself when an ad is held.
                                interstitialAd = null;
                                Intent newIntent = new Intent(Start.this, MainActivity.class);
                                startActivity(newIntent);
                            }

                            @Override
                            public void onAdShowedFullScreenContent() {
                                interstitialAd = null;
                            }
                        });
                    }
                });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // The completion listener is empty, so the banner and interstitial requests below go out
        // without waiting for initialization to finish.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });

        clickSound = MediaPlayer.create(this, R.raw.musicclickstart);

        adView = findViewById(R.id.adView);

        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        final RadioButton radioEasy = findViewById(R.id.radioeasy);
        final RadioButton radioHard = findViewById(R.id.radiohard);
        final RadioButton radioWhiteNot = findViewById(R.id.radio_white_not);
        final RadioButton radioBlackNot = findViewById(R.id.radio_black_not);
        final RadioButton radioRedNot = findViewById(R.id.radio_red_not);
        final RadioButton radioWhiteIn = findViewById(R.id.radio_white_in);
        final RadioButton radioBlackIn = findViewById(R.id.radio_black_in);
        final RadioButton radioRedIn = findViewById(R.id.radio_red_in);

        // Settings must be loaded before updatePieceIcons and the radio restoration below, because
        // both read the static fields.
        loadSettings();

        updatePieceIcons();

        loadInterstitialAd();

        if(difficulty == 0){
            radioEasy.setChecked(true);
        } else {
            radioHard.setChecked(true);
        }
        // Each chosen colour is checked in its own group and the same colour in the other group is
        // made unclickable, so the user cannot set the two choices to the same colour.
        if(existNotInPlace == 0){
            radioWhiteNot.setChecked(true);
            radioWhiteIn.setClickable(false);
        } else if(existNotInPlace == 1) {
            radioBlackNot.setChecked(true);
            radioBlackIn.setChecked(false);
            radioBlackIn.setClickable(false);
        } else {
            radioRedNot.setChecked(true);
            radioRedIn.setChecked(false);
            radioRedIn.setClickable(false);
        }
        if(existInPlace == 0){
            radioWhiteIn.setChecked(true);
            radioWhiteNot.setChecked(false);
            radioWhiteNot.setClickable(false);
        } else if(existInPlace == 1) {
            radioBlackIn.setChecked(true);
            radioBlackNot.setChecked(false);
            radioBlackNot.setClickable(false);
        } else {
            radioRedIn.setChecked(true);
            radioRedNot.setChecked(false);
            radioRedNot.setClickable(false);
        }

        // Listeners are attached only after the initial setChecked calls, so restoring the saved
        // state does not trigger saveSettings.
        RadioGroup pieceNotRadioGroup = findViewById(R.id.exist_not_inplace);
        pieceNotRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Locks the in-place radio that matches the new choice and re-enables the other
                // two, keeping the two groups on different colours.
                if (checkedId == R.id.radio_white_not) {

                    radioWhiteIn.setClickable(false);
                    radioBlackIn.setClickable(true);
                    radioRedIn.setClickable(true);

                    existNotInPlace = 0;

                } else if (checkedId == R.id.radio_black_not) {

                    radioWhiteIn.setClickable(true);
                    radioBlackIn.setClickable(false);
                    radioRedIn.setClickable(true);

                    existNotInPlace = 1;

                } else {

                    radioWhiteIn.setClickable(true);
                    radioBlackIn.setClickable(true);
                    radioRedIn.setClickable(false);

                    existNotInPlace = 2;
                }
                // Icons are recomputed before saving, so pieceIcons reflects the new pair straight
                // away.
                updatePieceIcons();
                saveSettings();
            }
        });

        RadioGroup pieceInRadioGroup = findViewById(R.id.exist_inplace);
        pieceInRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Mirrors the other group: locks the not-in-place radio of the same colour and
                // frees the other two.
                if (checkedId == R.id.radio_white_in) {

                    radioWhiteNot.setClickable(false);
                    radioBlackNot.setClickable(true);
                    radioRedNot.setClickable(true);

                    existInPlace = 0;

                } else if (checkedId == R.id.radio_black_in) {

                    radioWhiteNot.setClickable(true);
                    radioBlackNot.setClickable(false);
                    radioRedNot.setClickable(true);

                    existInPlace = 1;
                } else {

                    radioWhiteNot.setClickable(true);
                    radioBlackNot.setClickable(true);
                    radioRedNot.setClickable(false);

                    existInPlace = 2;
                }
                updatePieceIcons();
                saveSettings();
            }
        });

        RadioGroup difficultyRadioGroup = findViewById(R.id.radiogroup_difficulty);
        difficultyRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Any checked id other than radioeasy counts as hard.
                if (checkedId == R.id.radioeasy) {
                    difficulty = 0;
                } else {
                    difficulty = 1;
                }
                saveSettings();
            }
        });

        Button startButton = findViewById(R.id.start_game);
        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.startAnimation(clickAnimation);

                // While the sound is still playing, start() just lets it continue; otherwise the
                // old player is released and a fresh one is created before starting.
                if(!clickSound.isPlaying()){
                    clickSound.stop();
                    clickSound.release();
                    clickSound = MediaPlayer.create(Start.this, R.raw.musicclickstart);
                }
                clickSound.start();


                // With no value held, MainActivity is opened directly; otherwise it is opened only
                // by the full-screen callbacks registered in loadInterstitialAd.
                if(interstitialAd != null){
                    interstitialAd.show(Start.this);
                } else {
                    Intent newIntent = new Intent(Start.this, MainActivity.class);
                    startActivity(newIntent);
                }


            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Requests a new interstitial whenever the screen returns to the foreground, for example
        // after coming back from MainActivity, since a shown ad has been cleared from the field.
        loadInterstitialAd();
    }

    @Override
    protected void onDestroy() {
        // Frees the native resources of the current click player before the activity goes away.
        clickSound.release();
        super.onDestroy();
    }
}
