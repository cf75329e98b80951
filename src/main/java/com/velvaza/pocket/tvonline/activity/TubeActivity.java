/*
 * Plays a YouTube video by adding a PlayerFragment to the container view, built from the id in the
 * url extra and a string from pickRandomString.
 */
package com.velvaza.pocket.tvonline.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.velvaza.pocket.tvonline.R;
import com.velvaza.pocket.tvonline.util.PlayerFragment;

import java.util.Random;

public class TubeActivity extends AppCompatActivity {

    private PlayerFragment playerFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_tube);

        loadVideo();
    }

    public void loadVideo(){
        playerFragment = PlayerFragment.newInstance(getIntent().getStringExtra("url"), pickRandomString());
        getSupportFragmentManager()
                .beginTransaction()
                .add(R.id.container, playerFragment)
                .commit();
    }

    /**
     * Returns one of the four array entries, chosen with equal odds by Random.nextInt over the
     * array length.
     */
    public String pickRandomString() {
            String[] array = {"", "", "", ""};
            return array[new Random().nextInt(array.length)];
    }
}
