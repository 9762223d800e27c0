/*
 * Second screen. Each of its three buttons leads to re3, showing an interstitial first when one is
 * ready. In onCreate it loads an Audience Network interstitial and a native banner, resets the
 * shared counters once getH hours have passed since dt, and loads an AdMob interstitial only when
 * a random roll with chance irr passes and the load and click counts are below getld and getcl.
 * The AdMob callbacks count loads and clicks in "save" and stamp dt when a limit is reached, which
 * blocks further loads until the reset. The flags isop and iscl decide whether closing an ad or
 * the 5-second timeout moves on to re3.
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

public class re2 extends AppCompatActivity implements View.OnClickListener {
    Button btnRe1, btnRe2, btnRe3;
    SharedPreferences save;
    /**
     * onCreate and the ad callbacks share this one editor; each commit writes whatever changes are
     * pending on it.
     */
    SharedPreferences.Editor saveEdit;
    private InterstitialAd AD;
    /**
     * Set when either interstitial is clicked. While it is true, closing the AdMob ad does not
     * move on, and onRestart opens re3 when the user comes back.
     */
    boolean iscl;
    /**
     * Set when an ad opens or when no ad is available; once true, the 5-second fallback in onClick
     * does nothing.
     */
    boolean isop;

    private final String TAG = re2.class.getSimpleName();

    //facebook ads
    private NativeAdLayout nativeAdLayout;
    private NativeBannerAd nativeBannerAd;
    private LinearLayout adView1;
    private DatabaseReference mDatabase;
    private ValueEventListener postListener;
    private com.facebook.ads.InterstitialAd interstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_re2);
        mDatabase = FirebaseDatabase.getInstance().getReference();
        save = getSharedPreferences("save", MODE_PRIVATE);
        saveEdit = save.edit();
        iscl = false;
        isop = false;
        //facebook intertestial ads
        interstitialAd = new com.facebook.ads.InterstitialAd(this, getString(R.string.fbInter));
        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                // Interstitial ad displayed callback
                Log.e(TAG, "Interstitial ad displayed.");
                // Marks the ad as open so that the delayed fallback in onClick does not start re3
                // a second time.
                isop = true;
            }

            // Dismissing this ad always moves on, even after a click, unlike the AdMob close
            // handler, which checks iscl.
            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Interstitial dismissed callback
                comingActivity();
                Log.e(TAG, "Interstitial ad dismissed.");
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Ad error callback
                Log.e(TAG, "Interstitial ad failed to load: " + adError.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Interstitial ad is loaded and ready to be displayed
                Log.d(TAG, "Interstitial ad is loaded and ready to be displayed!");
            }

            // Only sets the flag here; clicks on this ad are not added to the cl counter.
            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked callback
                iscl = true;
                Log.d(TAG, "Interstitial ad clicked!");
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Ad impression logged callback
                Log.d(TAG, "Interstitial ad impression logged!");
            }
        });
        interstitialAd.loadAd();


        // Instantiate a NativeBannerAd object.
        nativeBannerAd = new NativeBannerAd(this, getString(R.string.fbBannet));
        nativeBannerAd.setAdListener(new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {
            }

            @Override
            public void onError(Ad ad, AdError adError) {
            }

            // Callbacks from an ad object other than the current nativeBannerAd are ignored, so
            // only the latest requested banner is inflated.
            @Override
            public void onAdLoaded(Ad ad) {
                // Race condition, load() called again before last ad was displayed
                if (nativeBannerAd == null || nativeBannerAd != ad) {

                    return;
                }
                // Inflate Native Banner Ad into Container
                inflateAd(nativeBannerAd);
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        });
// Request an ad
        nativeBannerAd.loadAd();
        //end of facebook ads

        SimpleDateFormat sdf = new SimpleDateFormat("dd-MMM-yyyy HH:mm:ss");
        // A missing dt defaults to the current time, so the hour count is 0 and no reset happens
        // unless getH is 0 or less. With dt at 10:00 and the current time 15:00 on the same day, 5
        // ≥ the default 4, so the counters are zeroed. Putting null removes dt, so the next check
        // starts from the current time again.
        try {
            /**
             * reset the saved counters once getH hours have passed since dt
             */
            if (mdl.hoursSince(sdf.parse(save.getString("dt", sdf.format(new Date())))) >= save.getInt("getH", 4)) {
                saveEdit.putInt("cl", 0);
                saveEdit.putString("dt", null);
                saveEdit.putInt("ld", 0);
                saveEdit.commit();

            }
        } catch (ParseException e) {
            // A dt value that cannot be parsed leaves the counters unchanged and shows the error
            // in a toast.
            e.printStackTrace();
            Toast.makeText(this, "Error Message " + e.getMessage(), Toast.LENGTH_LONG).show();
        }

/**
 *
 * fetch views from layout
 * enable buttons
 * set up the interstitial: load => load++  || click => click++
 */
        views();
        // All three buttons share onClick below, which compares view ids.
        btnRe1.setOnClickListener(this);
        btnRe2.setOnClickListener(this);
        btnRe3.setOnClickListener(this);

        enable(1);
        AD = new InterstitialAd(this);
        // Before any remote settings have been saved, the unit id is the empty default.
        AD.setAdUnitId(save.getString("getInter", ""));
        //interstitial ads data from shared
        AD.setAdListener(new AdListener() {

            @Override
            public void onAdLoaded() {
                // Each successful load adds 1 to ld. When the new count reaches getld, dt is
                // stamped, which starts the getH-hour window. With getld 3, loads 1 and 2 do not
                // stamp; load 3 stamps, and afterwards isBelow(3, 3) is false, so no further loads
                // are requested until the reset.
                int ld = save.getInt("ld", 0);
                int getld = save.getInt("getld", 1);
                int loads = ld + 1;
                if (loads >= getld) {
                    saveEdit.putString("dt", mdl.getdt());

                }
                saveEdit.putInt("ld", loads);
                saveEdit.commit();

            }

            // Marks the ad as open so that the 5-second fallback does not start re3 while the ad
            // is showing.
            public void onAdOpened() {
                isop = true;

            }


            @Override
            public void onAdClicked() {
                // Counts clicks the same way onAdLoaded counts loads: when cl + 1 reaches getcl,
                // dt is stamped and further loads are blocked until the reset.
                iscl = true;
                int cl = save.getInt("cl", 0);
                int getcl = save.getInt("getcl", 1);
                int click = cl + 1;

                if (click >= getcl) {
                    saveEdit.putString("dt", mdl.getdt());
                }
                saveEdit.putInt("cl", click);
                saveEdit.commit();
            }

            @Override
            public void onAdClosed() {
                // After a click the user has left for the advertiser, so this does not move on;
                // onRestart starts re3 when the user returns.
                if (!iscl) {
                    comingActivity();
                }
            }


        });


        //goi ad

        int ld = save.getInt("ld", 0);
        int getld = save.getInt("getld", 1);
        int getcl = save.getInt("getcl", 1);
        int cl = save.getInt("cl", 0);

        // With irr 20, about 1 in 5 onCreate calls pass the roll. With ld 0 < getld 1 and cl 0 <
        // getcl 1, a load is then requested; any counter at or above its limit skips the request.
        if (mdl.scan(save.getInt("irr", 20))) {
            if (mdl.isBelow(ld, getld)) {
                if (mdl.isBelow(cl, getcl)) {
                    AD.loadAd(new AdRequest.Builder().build());
                }
            }
        }

    }

    private void views() {


        btnRe1 = findViewById(R.id.re21);
        btnRe2 = findViewById(R.id.re22);
        btnRe3 = findViewById(R.id.re23);

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.re21 || v.getId() == R.id.re22 || v.getId() == R.id.re23) {

            // A loaded AdMob ad is preferred, then a loaded Audience Network ad. If neither is
            // loaded, isop is set and re3 opens at once.
            if (AD.isLoaded()) {
                AD.show();
            } else if (interstitialAd.isAdLoaded()) {
                interstitialAd.show();
            } else {
                this.isop = true;
                comingActivity();
            }
            // move on if no ad has been shown after 5 seconds
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // After 5000 ms, if no ad reported opening, re3 is started anyway, so a show
                    // call that never opens does not leave the user stuck.
                    if (!isop) {
                        comingActivity();
                    }
                }
            }, 5000);
            // Disables all three buttons after the first tap so that repeated taps do not show ads
            // or start re3 again.
            enable(0);
        }
    }


    private void comingActivity() {
        // re3 is started without finishing this screen, so this screen stays below it.
        Intent intent = new Intent(this, re3.class);
        startActivity(intent);
    }


    /**
     * The body is empty, so the back button does nothing; this screen can only be left through the
     * buttons or an ad.
     */
    @Override
    public void onBackPressed() {
    }

    /**
     * returning to this screen moves on to the next one
     */
    @Override
    protected void onRestart() {
        // This covers returning after an ad click, when the AdMob close handler did not move on.
        comingActivity();
        super.onRestart();
    }

    /**
     * 1 enables all three buttons; any other value disables them.
     */
    public void enable(int x) {
        if (x == 1) {
            btnRe1.setEnabled(true);
            btnRe2.setEnabled(true);
            btnRe3.setEnabled(true);

        } else {
            btnRe1.setEnabled(false);
            btnRe2.setEnabled(false);
            btnRe3.setEnabled(false);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // This writes the same keys as MainActivity's listener, so whichever screen is started
        // keeps "save" current.
        postListener = new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // Store the remote ad settings in preferences
                Beyblad beyblad = dataSnapshot.getValue(Beyblad.class);
                SharedPreferences save = getSharedPreferences("save", MODE_PRIVATE);
                SharedPreferences.Editor saveedit = save.edit();
                saveedit.putInt("getld", beyblad.getDataLoads());
                saveedit.putInt("getcl", beyblad.getDataClick());
                saveedit.putString("getInter", beyblad.getDataInter());
                saveedit.putInt("irr", beyblad.getDataRand());
                saveedit.putInt("getH", beyblad.getDataHours());
                saveedit.commit();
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

    /**
     * Fills the container with a new banner view for the loaded ad; the previous registration is
     * dropped first so that the ad binds only to the new views.
     */
    private void inflateAd(NativeBannerAd nativeBannerAd) {

        // Unregister last ad
        nativeBannerAd.unregisterView();

        // Add the Ad view into the ad container.
        nativeAdLayout = findViewById(R.id.native_banner_ad_container);
        LayoutInflater inflater = LayoutInflater.from(this);
        // Inflate the Ad view.
        adView1 = (LinearLayout) inflater.inflate(R.layout.native_banner_ad_unit, nativeAdLayout, false);
        nativeAdLayout.addView(adView1);

        // Add the AdChoices icon
        RelativeLayout adChoicesContainer = adView1.findViewById(R.id.ad_choices_container);
        // The AdChoices view is placed at index 0 after the container is cleared, so repeated
        // loads do not stack AdChoices icons.
        AdOptionsView adOptionsView = new AdOptionsView(this, nativeBannerAd, nativeAdLayout);
        adChoicesContainer.removeAllViews();
        adChoicesContainer.addView(adOptionsView, 0);

        // Create native UI using the ad metadata.
        TextView nativeAdTitle = adView1.findViewById(R.id.native_ad_title);
        TextView nativeAdSocialContext = adView1.findViewById(R.id.native_ad_social_context);
        TextView sponsoredLabel = adView1.findViewById(R.id.native_ad_sponsored_label);
        AdIconView nativeAdIcon = adView1.findViewById(R.id.native_icon_view);
        Button nativeAdCallToAction = adView1.findViewById(R.id.native_ad_call_to_action);
        nativeAdCallToAction.setText(nativeBannerAd.getAdCallToAction());
        // The button stays in the layout but is hidden when the ad has no call to action.
        nativeAdCallToAction.setVisibility(
                nativeBannerAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdTitle.setText(nativeBannerAd.getAdvertiserName());
        nativeAdSocialContext.setText(nativeBannerAd.getAdSocialContext());
        sponsoredLabel.setText(nativeBannerAd.getSponsoredTranslation());

        // Register the Title and CTA button to listen for clicks.
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);
        // Only the title and the button respond to clicks; the icon view is passed separately as
        // the ad's icon.
        nativeBannerAd.registerViewForInteraction(
                adView1, nativeAdIcon, clickableViews);
    }
}
