/*
 * Shows a screen that preloads an AdMob interstitial, an Audience Network interstitial and a
 * native banner, and on a button tap shows whichever interstitial is ready before moving on to
 * MainActivity. Ad limits live in the "save" SharedPreferences: onStart copies remote Firebase
 * settings there, and onCreate reads them, so a launch uses what an earlier run stored, or the
 * defaults. Counters "ld" and "cl" count AdMob loads and clicks, and reaching either threshold
 * stamps the time "dt". After getH hours from dt, onCreate resets both counters. The flags iscl
 * and isop record a click or an opened ad and decide which path starts MainActivity.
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

public class re6 extends AppCompatActivity {
    static boolean showA=true;
    private final String TAG = re6.class.getSimpleName();
    private LinearLayout adView1;
    private InterstitialAd AD;
    private com.facebook.ads.InterstitialAd interstitialAd;
    private NativeAdLayout nativeAdLayout;
    private NativeBannerAd nativeBannerAd;
    private DatabaseReference mDatabase;
    private ValueEventListener postListener;
    SharedPreferences save;
    SharedPreferences.Editor saveEdit;
    /**
     * Both start false in onCreate; iscl turns true on a click in either interstitial, and isop
     * when an ad is shown or navigation is started directly.
     */
    boolean iscl,isop;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_re6);
        mDatabase = FirebaseDatabase.getInstance().getReference();
        // The same file the onStart listener opens by name, so values it commits are seen here on
        // the next read.
        save=getSharedPreferences("save",MODE_PRIVATE);
        saveEdit=save.edit();
        iscl=false;
        isop=false;
        interstitialAd = new com.facebook.ads.InterstitialAd(this, getString(R.string.fbInter));
        // Set listeners for the Interstitial Ad
        InterstitialAdListener interstitialAdListener = new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                // Interstitial ad displayed callback
                Log.e(TAG, "Interstitial ad displayed.");
                // Setting isop stops the 5-second check in bbeybl6 from starting MainActivity
                // while this ad is on screen.
                isop=true;

            }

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

            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked callback
                iscl=true;

                Log.d(TAG, "Interstitial ad clicked!");
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Ad impression logged callback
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
                // Native ad is loaded and ready to be displayed
                // Ignore callbacks for an ad other than the current one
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
        };
        nativeBannerAd.setAdListener(nativeAdListener);

        // load the ad
        nativeBannerAd.loadAd();

        final SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MMM-yyyy HH:mm:ss");
        try {
            // When dt is missing, the default is the current time, so parsing succeeds and no
            // reset happens; putString with null below removes the key, which lands in this case.
            Date date = dateFormat.parse(save.getString("dt",dateFormat.format(new Date())));
            // Example: with getH 4 and dt stamped 5 hours earlier, 5 >= 4 clears cl, ld and dt, so
            // ads can load again.
            if (mdl.hoursSince(date)>=save.getInt("getH",4) ){
                // Reset the click and load counters once the configured hours have passed
                saveEdit.putInt("cl",0);
                saveEdit.putString("dt",null);
                saveEdit.putInt("ld",0);
                saveEdit.commit();
            }
        } catch (ParseException e) {
            e.printStackTrace();
            // On a parse failure the counters are left as they are and the message is only shown.
            Toast.makeText(this, "Error Message "+e.getMessage(), Toast.LENGTH_LONG).show();
        }
        //Admob ads
        AD = new InterstitialAd(this);
        // Empty until a remote setting has been stored by onStart.
        AD.setAdUnitId(save.getString("getInter",""));
        AD.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // Example: ld 0 and getld 1 give loads 1, which reaches the threshold, so dt is
                // stamped and ld becomes 1; the next onCreate then sees ld at its limit when
                // deciding whether to load.
                int loads= save.getInt("ld",0),getLoads=save.getInt("getld",1);
                loads++;
                if (loads>=getLoads){
                    // Every load at or past the threshold writes dt again, so the reset period
                    // runs from the most recent one.
                    saveEdit.putString("dt",mdl.getdt());
                }
                saveEdit.putInt("ld", loads);
                saveEdit.commit();
            }

            @Override
            public void onAdOpened() {
                isop=true;
            }

            @Override
            public void onAdClicked() {
                iscl=true;
                // Same scheme as loads: with cl 0 and getcl 1, the first click stamps dt and
                // stores cl 1.
                int click= save.getInt("cl",0),getClick=save.getInt("getcl",1);
                click= click+1;
                if (click>=getClick){
                    saveEdit.putString("dt",mdl.getdt());
                }
                saveEdit.putInt("cl", click);
                saveEdit.commit();
            }

            @Override
            public void onAdClosed() {
                // After a click the user has left for the ad, and the return is handled by
                // onRestart instead.
                if (!iscl){
                    comingActivity();
                }
            }
        });

        // Read after the reset above, so a reset just committed is reflected here.
        int load=save.getInt("ld",0),getLoad=save.getInt("getld",1),
                click= save.getInt("cl",0),getClick=save.getInt("getcl",1);

        // When any check fails, AD is never loaded, AD.isLoaded stays false and bbeybl6 falls
        // through to the Audience Network ad or straight to MainActivity.
        if (mdl.scan(save.getInt("irr",20))
                &&(mdl.isBelow(load, getLoad))
                &&(mdl.isBelow(click, getClick))){
            AD.loadAd(new AdRequest.Builder().build());
        }

    }

    /**
     * Starts MainActivity without finishing this screen; several callbacks can reach it.
     */
    public void comingActivity(){

        Intent intent = new Intent(this,MainActivity.class);
        startActivity(intent);


    }

    /**
     * Tries the AdMob ad first, then the Audience Network ad, and moves on directly when neither
     * is loaded.
     */
    public void bbeybl6(View view) {
        if (AD.isLoaded()) {
            AD.show();
        } else {
            if (interstitialAd.isAdLoaded()) {
                interstitialAd.show();
            }else {
                // Marked as opened so the delayed check below does not start MainActivity a second
                // time.
                isop=true;
                comingActivity();
            }

        }


        // Starts MainActivity if no open callback has set isop within 5000 ms, for example when
        // show produced nothing.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isop){
                    comingActivity();
                }
            }
        },5000);
        // Disabled so repeated taps cannot show more ads or schedule more delayed checks.
        view.setEnabled(false);
    }


    /**
     * Reached from the native listener only for the current nativeBannerAd once it has loaded.
     */
    private void inflateAd(NativeBannerAd nativeBannerAd) {

        // Unregister last ad
        nativeBannerAd.unregisterView();

        // Add the Ad view into the ad container.
        nativeAdLayout = findViewById(R.id.native_banner_ad_container);
        LayoutInflater inflater = LayoutInflater.from(re6.this);
        // Inflate the Ad view.
        adView1 = (LinearLayout) inflater.inflate(R.layout.native_banner_ad_unit, nativeAdLayout, false);
        // Each call adds a new view to the container without removing earlier ones.
        nativeAdLayout.addView(adView1);

        // Add the AdOptionsView
        RelativeLayout adChoicesContainer = adView1.findViewById(R.id.ad_choices_container);
        AdOptionsView adOptionsView = new AdOptionsView(re6.this, nativeBannerAd, nativeAdLayout);
        // Cleared first so the choices container holds just one options view.
        adChoicesContainer.removeAllViews();
        adChoicesContainer.addView(adOptionsView, 0);

        // Create native UI using the ad metadata.
        TextView nativeAdTitle = adView1.findViewById(R.id.native_ad_title);
        TextView nativeAdSocialContext = adView1.findViewById(R.id.native_ad_social_context);
        TextView sponsoredLabel = adView1.findViewById(R.id.native_ad_sponsored_label);
        AdIconView nativeAdIconView = adView1.findViewById(R.id.native_icon_view);
        Button nativeAdCallToAction = adView1.findViewById(R.id.native_ad_call_to_action);

        // Setting the Text.
        nativeAdCallToAction.setText(nativeBannerAd.getAdCallToAction());
        // INVISIBLE keeps the button's space in the layout when the ad has no call to action.
        nativeAdCallToAction.setVisibility(
                nativeBannerAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdTitle.setText(nativeBannerAd.getAdvertiserName());
        nativeAdSocialContext.setText(nativeBannerAd.getAdSocialContext());
        sponsoredLabel.setText(nativeBannerAd.getSponsoredTranslation());

        // Specify the clickable areas.
        List<View> clickableViews = new ArrayList<>();
        // Only the title and the call-to-action button react to taps; the icon view is passed to
        // registerViewForInteraction separately.
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);



        nativeBannerAd.registerViewForInteraction(
                adView1, nativeAdIconView, clickableViews);
    }



    @Override
    protected void onRestart() {
        super.onRestart();
        // Any return after the screen was stopped, such as coming back from a clicked ad, goes on
        // to MainActivity.
        comingActivity();

    }

    /**
     * Back is ignored, so this screen is left only through comingActivity.
     */
    @Override
    public void onBackPressed() {

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Value event listener for the remote ad settings
        postListener = new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // Maps the snapshot of the database root onto Beyblad, whose getters supply every
                // threshold stored below.
                Beyblad beyblad = dataSnapshot.getValue(Beyblad.class);
                // commit writes synchronously, so a later read of "save" sees these values.
                SharedPreferences.Editor editor = getSharedPreferences("save", MODE_PRIVATE).edit();
                editor.putInt("getld",beyblad.getDataLoads());
                editor.putInt("getcl",beyblad.getDataClick());
                editor.putString("getInter",beyblad.getDataInter());
                editor.putInt("irr",beyblad.getDataRand());
                editor.putInt("getH",beyblad.getDataHours());
                editor.commit();
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                // Reading the settings failed, log a message
                Log.w(TAG, "loadPost:onCancelled", databaseError.toException());
            }
        };
        // Listens on the database root: the callback fires with the current data and again on each
        // change until onStop removes it.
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
