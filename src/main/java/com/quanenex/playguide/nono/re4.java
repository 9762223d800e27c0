/*
 * Shows a waiting screen that fills a progress bar over a fixed countdown and then opens re5. The
 * timer runs 4 * 3600 milliseconds and ticks each second, and onDestroy cancels it. Like the
 * screens around it, it adds a Firebase Realtime Database listener in onStart that copies the
 * remote ad settings into the "save" preferences, and removes it in onStop.
 */
package com.quanenex.playguide.nono;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;

import com.facebook.ads.InterstitialAd;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeBannerAd;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

public class re4 extends AppCompatActivity  {
    private final String TAG = re4.class.getSimpleName();
    private ProgressBar progressBar;

    SharedPreferences save;

    static boolean showA = true;

    private InterstitialAd interstitialAd;
    private NativeBannerAd nativeBannerAd;
    private NativeAdLayout nativeAdLayout;
    private LinearLayout adView1;

    private DatabaseReference mDatabase;
    private ValueEventListener postListener;
    private CountDownTimer timer;

    SharedPreferences.Editor saveEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_re4);

        mDatabase = FirebaseDatabase.getInstance().getReference();

        progressBar = findViewById(R.id.progressBar2);

        // CountDownTimer takes milliseconds, so this runs 14,400 ms with a tick every 1,000 ms,
        // about fourteen ticks.
        timer = new CountDownTimer(4 * 3600, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Progress is the elapsed share times 100. With 10,400 ms left, (14,400 - 10,400)
                // / 14,400.0 * 100 is about 27.8, and the cast gives 27; the float divisor keeps
                // the fraction that integer division would drop to 0.
                progressBar.setProgress((int) (((4 * 3600) - millisUntilFinished) / (4 * 3600.0f) * 100.0));

            }

            @Override
            public void onFinish() {
                // Opens re5 without finishing this screen.
                Intent intent = new Intent(re4.this, re5.class);
                startActivity(intent);

            }
        };
        timer.start();

    }


    /**
     * A screen destroyed while counting, as on rotation, stops its timer, so only the new one opens
     * re5.
     */
    @Override
    protected void onDestroy() {
        timer.cancel();
        super.onDestroy();
    }

    /**
     * Left empty, so the back key cannot leave the wait early.
     */
    @Override
    public void onBackPressed() {

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Store the remote ad settings in the preferences
        postListener = new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                Beyblad beyblad = dataSnapshot.getValue(Beyblad.class);
                SharedPreferences save = getSharedPreferences("save", MODE_PRIVATE);
                SharedPreferences.Editor saveEdit = save.edit();

                saveEdit.putInt("getld", beyblad.getDataLoads());
                saveEdit.putInt("getcl", beyblad.getDataClick());
                saveEdit.putString("getInter", beyblad.getDataInter());

                saveEdit.putInt("irr", beyblad.getDataRand());
                saveEdit.putInt("getH", beyblad.getDataHours());

                saveEdit.commit();

            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                // Reading the settings failed, log a message
                Log.w(TAG, "loadPost:onCancelled", databaseError.toException());
            }
        };
        mDatabase.addValueEventListener(postListener);
    }

    /**
     * Removes the listener that onStart added, so a stopped screen holds none and the next onStart
     * adds the only one.
     */
    @Override
    protected void onStop() {
        super.onStop();
        mDatabase.removeEventListener(postListener);
    }
}
