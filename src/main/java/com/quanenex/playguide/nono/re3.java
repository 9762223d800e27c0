/*
 * Shows two buttons that, once either is tapped, show an interstitial ad if one is ready and then
 * open re4. onCreate loads two ads from the Audience Network: an interstitial and a native banner.
 * It also sets up a Google Mobile Ads interstitial whose unit id, load and click limits and hour
 * window come from the "save" preferences. The ad callbacks count loads and clicks in "save" and
 * stamp "dt" when a limit is reached, and onCreate clears them once "getH" hours have passed. A
 * Firebase Realtime Database listener added in onStart and removed in onStop copies the remote
 * settings into "save", and the flags isop and iscl decide which callback or fallback moves on.
 */
package com.quanenex.playguide.nono;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class re3 extends AppCompatActivity implements View.OnClickListener {
    private final String TAG = re3.class.getSimpleName();

    /**
     * Both buttons take the same path in onClick, and enable switches them together.
     */
    Button re31, re32;

    /**
     * isop turns true once an ad reports being shown or the screen moves on without one, which
     * silences the delayed fallback in onClick; iscl turns true on an ad click and stops the
     * Google Mobile Ads close callback from navigating.
     */
    boolean isop, iscl;

    /**
     * Opened by the name "save", which re5 and the Firebase listener also use; it holds the
     * counters "ld" and "cl", the stamp "dt" and the remote settings.
     */
    SharedPreferences save;

    static boolean showA = true;

    /**
     * AD is tried first in onClick, and the Audience Network interstitial below is the second
     * choice.
     */
    private InterstitialAd AD;
    private com.facebook.ads.InterstitialAd interstitialAd;
    private NativeBannerAd nativeBannerAd;
    private NativeAdLayout nativeAdLayout;
    private LinearLayout adView1;

    private DatabaseReference mDatabase;
    private ValueEventListener postListener;

    /**
     * One editor serves onCreate and all the ad callbacks; each change is written with commit,
     * which writes before returning.
     */
    SharedPreferences.Editor saveEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_re3);

        mDatabase = FirebaseDatabase.getInstance().getReference();

        re31 = findViewById(R.id.re31);
        re32 = findViewById(R.id.re32);

        re31.setOnClickListener(this);
        re32.setOnClickListener(this);

        // The buttons start enabled, and onClick disables them after the first tap.
        enable(1);

        save = getSharedPreferences("save", MODE_PRIVATE);
        saveEdit = save.edit();

        // Both flags start false for each new instance, so the close and fallback checks only see
        // this screen's ads.
        iscl = false;
        isop = false;

        interstitialAd = new com.facebook.ads.InterstitialAd(this, getString(R.string.fbInter));
        InterstitialAdListener interstitialAdListener = new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                Log.e(TAG, "Interstitial ad displayed.");
                // Once this is set, the five-second fallback in onClick does nothing.
                isop = true;
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Navigates after the Audience Network ad closes whether or not it was clicked,
                // unlike the Google Mobile Ads close callback below.
                comingActivity();
                Log.e(TAG, "Interstitial ad dismissed.");
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // A failed load leaves isAdLoaded false, so onClick skips this ad.
                Log.e(TAG, "Interstitial ad failed to load: " + adError.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) {
                Log.d(TAG, "Interstitial ad is loaded and ready to be displayed!");
            }

            @Override
            public void onAdClicked(Ad ad) {
                iscl = true;
                Log.d(TAG, "Interstitial ad clicked!");
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                Log.d(TAG, "Interstitial ad impression logged!");
            }

        };

        interstitialAd.setAdListener(interstitialAdListener);
        interstitialAd.loadAd();

        nativeBannerAd = new NativeBannerAd(this, getString(R.string.fbBannet));
        NativeAdListener nativeAdListener = new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {
            }

            @Override
            public void onError(Ad ad, AdError adError) {
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Ignores callbacks for any other ad object, or ones arriving after the field is
                // cleared, so only the current banner gets drawn.
                if (nativeBannerAd == null || nativeBannerAd != ad) {
                    return;
                }
                inflateAd(nativeBannerAd);
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        };

        nativeBannerAd.setAdListener(nativeAdListener);
        nativeBannerAd.loadAd();

        SimpleDateFormat formatter = new SimpleDateFormat("dd-MMM-yyyy HH:mm:ss");
        try {
            // With no "dt" saved, the default is the current time formatted and parsed by the same
            // pattern, so the hour count starts from now; otherwise it parses the stamp that
            // mdl.getdt stored.
            Date date = formatter.parse(save.getString("dt", formatter.format(new Date())));

            // Once the hours from mdl.hoursSince reach "getH" (default 4), both counters go back to
            // zero and "dt" is removed. putString with null removes the key, so the next start
            // falls back to the current time again.
            if (mdl.hoursSince(date) >= save.getInt("getH", 4)) {
                saveEdit.putInt("cl", 0);
                saveEdit.putString("dt", null);
                saveEdit.putInt("ld", 0);
                saveEdit.commit();
            }
        } catch (ParseException e) {
            // If the stored stamp does not match the pattern, the reset is skipped, the counters
            // keep their values and a toast shows the message.
            e.printStackTrace();
            Toast.makeText(this, "Error Message " + e.getMessage(), Toast.LENGTH_LONG).show();
        }

        AD = new InterstitialAd(this);
        // This is read before onStart's listener can deliver anything, so on a first run with
        // nothing saved the id is empty; a value fetched later takes effect on the next onCreate.
        AD.setAdUnitId(save.getString("getInter", ""));

        AD.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {

                // Each load raises "ld" by one and stamps "dt" once it reaches "getld" (default
                // 1). For example, with getld 3 and ld 2 this load makes 3, 3 >= 3 stamps the
                // time, and ld is saved as 3; that stamp starts the window that onCreate measures
                // before zeroing.
                int loads = save.getInt("ld", 0) + 1;
                int getLoads = save.getInt("getld", 1);
                if (loads >= getLoads) {
                    saveEdit.putString("dt", mdl.getdt());
                }
                saveEdit.putInt("ld", loads);
                saveEdit.commit();
            }

            @Override
            public void onAdOpened() {
                isop = true;
            }

            @Override
            public void onAdClicked() {
                iscl = true;
                // Clicks follow the same rule with "cl" and "getcl": with getcl 1, the first click
                // gives 1 >= 1 and stamps "dt".
                int cl = save.getInt("cl", 0) + 1;
                int getCl = save.getInt("getcl", 1);
                if (cl >= getCl) {
                    saveEdit.putString("dt", mdl.getdt());
                }
                saveEdit.putInt("cl", cl);
                saveEdit.commit();
            }

            @Override
            public void onAdClosed() {
                // A clicked ad does not navigate here; onRestart opens re4 when the user returns
                // to this screen.
                if (!iscl) {
                    comingActivity();
                }
            }
        });

        // Read after the possible reset above, so a lapsed window hands zeros to the checks.
        int loads = save.getInt("ld", 0);
        int getLoads = save.getInt("getld", 1);
        int cl = save.getInt("cl", 0);
        int getCl = save.getInt("getcl", 1);
        int irr = save.getInt("irr", 20);

        // A request is sent only when all three mdl checks return true, with "irr" (default 20)
        // passed to scan and each counter paired with its limit; otherwise AD stays unloaded and
        // onClick falls through to the Audience Network ad.
        if (mdl.scan(irr) && mdl.isBelow(loads, getLoads) && mdl.isBelow(cl, getCl)) {
            AD.loadAd(new AdRequest.Builder().build());
        }

    }

    private void comingActivity() {
        // Starts re4 without finishing this screen, so it stays on the back stack.
        Intent intent = new Intent(this, re4.class);
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.re31 || v.getId() == R.id.re32) {
            // The order is Google Mobile Ads, then Audience Network, then straight on; the direct
            // path sets isop first so the delayed check below does not open re4 a second time.
            if (AD.isLoaded()) {
                AD.show();
            } else {
                if (interstitialAd.isAdLoaded()) {
                    interstitialAd.show();
                } else {
                    this.isop = true;
                    comingActivity();
                }
            }
            // Five seconds after the tap, opens re4 if no ad has reported being shown, for example
            // when show was called but no display callback came.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!isop) {
                        comingActivity();
                    }
                }
            }, 5000);
            // Disabling both buttons keeps a second tap from showing another ad and scheduling
            // another fallback.
            enable(0);

        }
    }

    /**
     * Left empty, so the back key does nothing on this screen.
     */
    @Override
    public void onBackPressed() {
    }

    /**
     * Returning to this stopped screen, as after following an ad link, goes straight on to re4.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        comingActivity();
    }

    private void inflateAd(NativeBannerAd nativeBannerAd) {

        // Releases any view this ad was registered with earlier, before the new layout is
        // registered below.
        nativeBannerAd.unregisterView();

        // Add the Ad view into the ad container.
        nativeAdLayout = (NativeAdLayout) findViewById(R.id.native_banner_ad_container);
        LayoutInflater inflater = LayoutInflater.from(re3.this);
        // Inflate the Ad view.
        adView1 = (LinearLayout) inflater.inflate(R.layout.native_banner_ad_unit, nativeAdLayout, false);
        // Inflated with attachToRoot false and then added here, so each call appends one unit view
        // to the container.
        nativeAdLayout.addView(adView1);

        // Add the AdOptionsView
        RelativeLayout adChoicesContainer = (RelativeLayout) adView1.findViewById(R.id.ad_choices_container);
        AdOptionsView adOptionsView = new AdOptionsView(re3.this, nativeBannerAd, nativeAdLayout);
        // Cleared first so the container holds only this ad's options view.
        adChoicesContainer.removeAllViews();
        adChoicesContainer.addView(adOptionsView, 0);

        // Create native UI using the ad metadata.
        TextView nativeAdTitle = adView1.findViewById(R.id.native_ad_title);
        TextView nativeAdSocialContext = adView1.findViewById(R.id.native_ad_social_context);
        TextView sponsoredLabel = adView1.findViewById(R.id.native_ad_sponsored_label);
        AdIconView nativeAdIconView = adView1.findViewById(R.id.native_icon_view);
        Button nativeAdCallToAction = adView1.findViewById(R.id.native_ad_call_to_action);

        // Set the Text.
        nativeAdCallToAction.setText(nativeBannerAd.getAdCallToAction());
        // INVISIBLE rather than GONE keeps the button's space in the layout when the ad has no
        // call to action.
        nativeAdCallToAction.setVisibility(
                nativeBannerAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdTitle.setText(nativeBannerAd.getAdvertiserName());
        nativeAdSocialContext.setText(nativeBannerAd.getAdSocialContext());
        sponsoredLabel.setText(nativeBannerAd.getSponsoredTranslation());
        // Specify the clickable areas.
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);
        // Only the title and the call-to-action button take clicks; the icon view is passed
        // separately as the ad's icon.
        nativeBannerAd.registerViewForInteraction(
                adView1, nativeAdIconView, clickableViews);
    }

    /**
     * A value of 1 enables both buttons; any other value, 0 included, disables them.
     */
    public void enable (int p){
        if(p==1){
            re31.setEnabled(true);
            re32.setEnabled(true);

        }else{
            re31.setEnabled(false);
            re32.setEnabled(false);
        }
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

    /**
     * Releases the Audience Network ads, which hold this screen, when it is destroyed.
     */
    @Override
    protected void onDestroy() {
        interstitialAd.destroy();
        nativeBannerAd.destroy();
        super.onDestroy();
    }

}
