/*
 * Sets up one game: it resets the shared board array, draws a secret of four colours using the
 * difficulty Start leaves in a static, works out a row size from the screen and binds the grid to
 * a GuessAdapter over that array. Palette views start a drag on touch and pass themselves as the
 * drag's local state. All game state sits in static fields, so each new activity overwrites it and
 * other classes read and write the secret, views and adapter directly.
 */
package com.app.mastermind;

import android.app.Activity;
import android.content.ClipData;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Random;

/** The game screen: the ten-row board, the palette of eight colours and the win tiles. */
public class MainActivity extends Activity {
    // Four entries a row, "0" an empty slot and "1" to "8" a colour. Drops write here, and the
    // adapter is handed this same array to draw and score.
    static String[] boardPegs = new String[40];
    // The size of one board row
    static int cellHeight;
    static int cellWidth;
    static GuessAdapter adapter;
    static GridView gridView;
    static View checkButton;
    static int secret1, secret2, secret3, secret4;
    static View winTile1, winTile2, winTile3, winTile4;

    static final int[] PALETTE = {R.id.image1, R.id.image2, R.id.image3, R.id.image4,
            R.id.image5, R.id.image6, R.id.image7, R.id.image8};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // The array is static and outlives an earlier game, so every slot is reset to empty before
        // the adapter is handed it.
        Arrays.fill(boardPegs, "0");
        // Reads Start.difficulty, so Start must have set it before this activity is created.
        drawSecret();

        // Ten rows take ten fourteenths of the screen, leaving room for the tiles and the palette.
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        cellWidth = metrics.widthPixels;
        // For example, a 2400-pixel-high screen gives rows 171 pixels high.
        cellHeight = metrics.heightPixels / 14;

        checkButton = findViewById(R.id.check_button);
        winTile1 = findViewById(R.id.win_tile1);
        winTile2 = findViewById(R.id.win_tile2);
        winTile3 = findViewById(R.id.win_tile3);
        winTile4 = findViewById(R.id.win_tile4);
        gridView = findViewById(R.id.grid);
        adapter = new GuessAdapter(this, boardPegs);
        gridView.setAdapter(adapter);

        // The drop listeners read the palette view from the drag's local state and accept only
        // plain-text clips.
        View.OnTouchListener startDrag = new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only the press starts a drag; other actions return false and are left to the
                // view.
                if (event.getAction() != MotionEvent.ACTION_DOWN) {
                    return false;
                }
                v.startDragAndDrop(ClipData.newPlainText("colour", ""),
                        new View.DragShadowBuilder(v), v, 0);
                return true;
            }
        };
        for (int id : PALETTE) {
            findViewById(id).setOnTouchListener(startDrag);
        }
    }

    // Easy takes four different colours; hard draws each one on its own, so colours may repeat.
    private void drawSecret() {
        Random random = new Random();
        List<Integer> colours = new ArrayList<>(Arrays.asList(1, 2, 3, 4, 5, 6, 7, 8));
        Collections.shuffle(colours, random);
        boolean easy = Start.difficulty == 0;
        // nextInt(8) gives 0 to 7, so hard colours run 1 to 8 like easy ones; the list is shuffled
        // in both modes, though hard never reads it.
        secret1 = easy ? colours.get(0) : random.nextInt(8) + 1;
        secret2 = easy ? colours.get(1) : random.nextInt(8) + 1;
        secret3 = easy ? colours.get(2) : random.nextInt(8) + 1;
        secret4 = easy ? colours.get(3) : random.nextInt(8) + 1;
    }
}
