/*
 * Shows four buttons, any of which shows an interstitial ad if one is ready and then opens re6.
 * onCreate tries the Google Mobile Ads interstitial, whose unit id and limits come from the "save"
 * preferences, before an Audience Network interstitial, and draws a native banner into the layout
 * when it loads. Load and click counts are kept in "save", stamped into "dt" when a limit is
 * reached and cleared in onCreate once "getH" hours have passed. A Firebase Realtime Database
 * listener, added in onStart and removed in onStop, refreshes those settings. The flags isop and
 * iscl decide whether an ad close, the five-second fallback or onRestart moves on.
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

public class re5 extends AppCompatActivity implements View.OnClickListener {
    private final String TAG = re5.class.getSimpleName();

    /**
     * All four buttons share one path in onClick, and enable switches them as a group.
     */
    Button re51, re52, re53, re54;

    /**
     * isop is set when an ad is displayed or opened, or when the screen moves on directly, and
     * blocks the delayed fallback; iscl is set on an ad click and blocks navigation in the Google
     * Mobile Ads close callback.
     */
    boolean isop, iscl;

    SharedPreferences save;

    static boolean showA = true;

    InterstitialAd adMobInterstitial;

    /**
     * AD is the first choice in onClick and interstitialAd the second.
     */
    private InterstitialAd AD;
    private com.facebook.ads.InterstitialAd interstitialAd;
    private NativeBannerAd nativeBannerAd;
    private NativeAdLayout nativeAdLayout;
    private LinearLayout adView1;

    private DatabaseReference mDatabase;
    private ValueEventListener postListener;

    SharedPreferences.Editor saveEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_re5);

        mDatabase = FirebaseDatabase.getInstance().getReference();

        re51 = findViewById(R.id.re51);
        re52 = findViewById(R.id.re52);
        re53 = findViewById(R.id.re53);
        re54 = findViewById(R.id.re54);

        re51.setOnClickListener(this);
        re52.setOnClickListener(this);
        re53.setOnClickListener(this);
        re54.setOnClickListener(this);

        // The same "save" file that re3 and the Firebase listener use, so counters and settings
        // carry across screens.
        save = getSharedPreferences("save", MODE_PRIVATE);
        saveEdit = save.edit();

        iscl = false;
        isop = false;

        interstitialAd = new com.facebook.ads.InterstitialAd(this, getString(R.string.fbInter));
        InterstitialAdListener interstitialAdListener = new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                Log.e(TAG, "Interstitial ad displayed.");
                // Marks the ad as shown so the delayed check in onClick does nothing.
                isop = true;
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Moves on to re6 after any dismissal, clicked or not.
                comingActivity();
                Log.e(TAG, "Interstitial ad dismissed.");
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // After a failed load isAdLoaded stays false and onClick skips to direct
                // navigation.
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
                // Drops callbacks that belong to another ad object or come after the field is
                // cleared.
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
            // An absent "dt" falls back to now, formatted and parsed with the same pattern, so the
            // hour count starts at the current time.
            Date date = formatter.parse(save.getString("dt", formatter.format(new Date())));

            // When the hours from mdl.hoursSince reach "getH" (default 4), both counters are zeroed
            // and "dt" is removed, since putString with null removes the key.
            if (mdl.hoursSince(date) >= save.getInt("getH", 4)) {
                saveEdit.putInt("cl", 0);
                saveEdit.putString("dt", null);
                saveEdit.putInt("ld", 0);
                saveEdit.commit();
            }
        } catch (ParseException e) {
            // A stamp that does not fit the pattern skips the reset and leaves the counters as
            // they were, with a toast showing the message.
            e.printStackTrace();
            Toast.makeText(this, "Error Message " + e.getMessage(), Toast.LENGTH_LONG).show();
        }

        AD = new InterstitialAd(this);
        // Read in onCreate, before the listener from onStart has delivered anything, so a first
        // run with no saved settings uses an empty id.
        AD.setAdUnitId(save.getString("getInter", ""));

        AD.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {

                // For example, with getld 2 and ld 0 the first load makes 1, which stays below 2
                // and only saves ld; the second makes 2, 2 >= 2 stamps "dt", and ld becomes 2.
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
                // With getcl 2, the first click saves cl as 1, and the second reaches 2 and stamps
                // "dt".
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
                // Navigates only when the ad was closed without a click; after a click, onRestart
                // moves on when the user comes back.
                if (!iscl) {
                    comingActivity();
                }
            }
        });

        // Read after the reset above has committed, so an expired window passes zeros to the
        // checks.
        int loads = save.getInt("ld", 0);
        int getLoads = save.getInt("getld", 1);
        int cl = save.getInt("cl", 0);
        int getCl = save.getInt("getcl", 1);
        int irr = save.getInt("irr", 20);

        // The ad is requested only when mdl.scan, given "irr" (default 20), and both isBelow
        // checks return true; otherwise AD stays unloaded.
        if (mdl.scan(irr) && mdl.isBelow(loads, getLoads) && mdl.isBelow(cl, getCl)) {
            AD.loadAd(new AdRequest.Builder().build());
        }

    }

    private void inflateAd(NativeBannerAd nativeBannerAd) {

        // Any earlier registration of this ad is released before the new layout is registered
        // below.
        nativeBannerAd.unregisterView();

        // Add the Ad view into the ad container.
        nativeAdLayout = (NativeAdLayout) findViewById(R.id.native_banner_ad_container);
        LayoutInflater inflater = LayoutInflater.from(re5.this);
        // Inflate the Ad view.
        adView1 = (LinearLayout) inflater.inflate(R.layout.native_banner_ad_unit, nativeAdLayout, false);
        // attachToRoot is false, so the unit joins the container only through this explicit
        // addView.
        nativeAdLayout.addView(adView1);

        // Add the AdOptionsView
        RelativeLayout adChoicesContainer = (RelativeLayout) adView1.findViewById(R.id.ad_choices_container);
        AdOptionsView adOptionsView = new AdOptionsView(re5.this, nativeBannerAd, nativeAdLayout);
        // Emptied first so only one options view sits in the container.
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
        // INVISIBLE keeps the button's space when the ad has no call to action.
        nativeAdCallToAction.setVisibility(
                nativeBannerAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdTitle.setText(nativeBannerAd.getAdvertiserName());
        nativeAdSocialContext.setText(nativeBannerAd.getAdSocialContext());
        sponsoredLabel.setText(nativeBannerAd.getSponsoredTranslation());
        // Specify the clickable areas.
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);
        // Registers the unit with only the title and call-to-action button as clickable areas.
        nativeBannerAd.registerViewForInteraction(
                adView1, nativeAdIconView, clickableViews);
    }


    @Override
    public void onClick(View v) {
        // Any of the four button ids leads to the same ad-then-re6 sequence.
        if (v.getId() == R.id.re51 || v.getId() == R.id.re52 || v.getId() == R.id.re53 || v.getId() == R.id.re54) {
            // The Google Mobile Ads interstitial goes first, the Audience Network one second, and
            // direct navigation last.
            if (AD.isLoaded()) {
                AD.show();
            } else {
                if (interstitialAd.isAdLoaded()) {
                    interstitialAd.show();
                } else {
                    // Set before navigating so the delayed fallback below does not start re6
                    // again.
                    isop=true;
                    comingActivity();

                }
            }
            // After five seconds, opens re6 if no ad has reported being shown.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!isop) {
                        comingActivity();
                    }
                }
            }, 5000);
            // All four buttons go disabled after the first tap, so no further ad or fallback is
            // queued.
            enable(0);

        }

    }

    /**
     * Left empty, so the back key has no effect here.
     */
    @Override
    public void onBackPressed() {

    }

    /**
     * Starts re6 and leaves this screen on the back stack.
     */
    private void comingActivity(){
        Intent intent = new Intent(this, re6.class);
        startActivity(intent);
    }

    /**
     * The value 1 enables all four buttons; any other value disables them.
     */
    public void enable (int p){
        if(p==1){
            re51.setEnabled(true);
            re52.setEnabled(true);
            re53.setEnabled(true);
            re54.setEnabled(true);
        }else{
            re51.setEnabled(false);
            re52.setEnabled(false);
            re53.setEnabled(false);
            re54.setEnabled(false);
        }
    }
    /**
     * Returning to this stopped screen, as after leaving for an ad, opens re6 at once.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        comingActivity();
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
