/*
 * Start screen. It initializes both ad SDKs, runs an installer check, and requests ad consent
 * through a consent form that is shown as soon as it loads. On first launch it seeds the click and
 * load counters in the shared "save" preferences, and it opens re2 when the start button is
 * pressed. From onStart to onStop it listens to the database root and copies the remote ad
 * settings into "save", where re2 reads them.
 */
package com.quanenex.playguide.nono;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeBannerAd;
import com.github.javiersantos.piracychecker.PiracyChecker;
import com.github.javiersantos.piracychecker.enums.InstallerID;
import com.google.ads.consent.ConsentForm;
import com.google.ads.consent.ConsentFormListener;
import com.google.ads.consent.ConsentInfoUpdateListener;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.ads.consent.DebugGeography;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MainActivity extends AppCompatActivity {
    Button btnStart;


    //interstitial ad
    InterstitialAd adMobInterstitial;

    private final String TAG = MainActivity.class.getSimpleName();

    private NativeAdLayout nativeAdLayout;
    private NativeBannerAd nativeBannerAd;
    private LinearLayout adView1;
    private DatabaseReference mDatabase;
    private ValueEventListener postListener;

    private com.facebook.ads.InterstitialAd interstitialAd;


    private ConsentForm consentForm;
    static boolean showA = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);
        //Facebook ads intialize
        AudienceNetworkAds.initialize(this);
        //google ads initialize
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });


        verifyIns();
        //Data
        mDatabase = FirebaseDatabase.getInstance().getReference();

        //consent
        String[] publisherIds = {"pub-0000000000000000"};
        // The consent status returned here is not acted on, because both callbacks are empty; the
        // form below is built and loaded regardless of the result.
        ConsentInformation consentInformation = ConsentInformation.getInstance(this);
        consentInformation.requestConsentInfoUpdate(publisherIds, new ConsentInfoUpdateListener() {
            @Override
            public void onConsentInfoUpdated(ConsentStatus consentStatus) {
            }

            @Override
            public void onFailedToUpdateConsentInfo(String errorDescription) {
            }
        });
        // If the URL cannot be parsed, the exception is only printed and the form builder receives
        // a null privacy URL.
        URL privacyUrl = null;
        try {
            privacyUrl = new URL("https://docs.example/privacy-policy");
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        // The form offers personalized ads, non-personalized ads and an ad-free choice.
        // onConsentFormClosed stores nothing, so the user's choice is kept only by the consent
        // library itself.
        consentForm = new ConsentForm.Builder(this, privacyUrl)
                .withListener(new ConsentFormListener() {
                    @Override
                    public void onConsentFormLoaded() {
                        // The form is shown as soon as loading finishes, so it appears on every
                        // onCreate in which it loads successfully.
                        showForm();
                    }

                    @Override
                    public void onConsentFormOpened() {
                    }

                    @Override
                    public void onConsentFormClosed(
                            ConsentStatus consentStatus, Boolean userPrefersAdFree) {
                    }

                    @Override
                    public void onConsentFormError(String errorDescription) {
                    }
                })
                .withPersonalizedAdsOption()
                .withNonPersonalizedAdsOption()
                .withAdFreeOption()
                .build();

        // Loading is asynchronous; showing the form happens later, in onConsentFormLoaded above.
        consentForm.load();
        ConsentInformation.getInstance(getApplicationContext()).setDebugGeography(DebugGeography.DEBUG_GEOGRAPHY_EEA);
        ConsentInformation.getInstance(MainActivity.this).setDebugGeography(DebugGeography.DEBUG_GEOGRAPHY_NOT_EEA);


        btnStart = findViewById(R.id.btnStart);
        btnStart.setEnabled(false);
        btnStart.setEnabled(true);
        AudienceNetworkAds.initialize(this);
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        // The "save" file is shared with re2, which reads and writes the same keys.
        SharedPreferences save = getSharedPreferences("save", MODE_PRIVATE);
        SharedPreferences.Editor saveedit = save.edit();
        // "view" acts as a first-run marker. A missing key reads as 0, so the cl and ld counters
        // are zeroed and view is set to 2. On later launches 2 > 0 skips this block, and the
        // counters keep whatever re2 last wrote.
        if (save.getInt("view", 0) <= 0) {
            saveedit.putInt("cl", 0);
            saveedit.putInt("ld", 0);
            saveedit.putInt("view", 2);
            saveedit.apply();
            saveedit.commit();
        }
        btnStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // re2 is started on top of this screen without finishing it.
                Intent intent = new Intent(MainActivity.this, re2.class);
                startActivity(intent);
            }
        });
    }

    private void showForm() {
        consentForm.show();
    }

    /**
     * Returns true only when the installing package is one of the two listed names. A null
     * installer name gives false before the list is checked.
     */
    boolean verifyInstallerId(Context context) {
        // A list with valid installers package name
        List<String> validInstallers = new ArrayList<>(Arrays.asList("com.android.vending", "com.google.android.feedback"));

        // The package name of the app that has installed your app
        final String installer = context.getPackageManager().getInstallerPackageName(context.getPackageName());

        // true if your app has been installed by one of the valid installers
        return installer != null && validInstallers.contains(installer);
    }

    private void verifyIns() {
        // The checker accepts the three listed stores as installers. No callback is attached here,
        // so this method does not itself react to the result.
        PiracyChecker checker = new PiracyChecker(MainActivity.this);
        checker.enableInstallerId(InstallerID.GOOGLE_PLAY, InstallerID.AMAZON_APP_STORE, InstallerID.GALAXY_APPS)
                .start();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // A new listener is built on each onStart so that onStop can remove exactly this instance.
        postListener = new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // Store the remote ad settings in preferences
                Beyblad beyblad = dataSnapshot.getValue(Beyblad.class);
                SharedPreferences save = getSharedPreferences("save", MODE_PRIVATE);
                SharedPreferences.Editor saveedit = save.edit();
                // The keys written here are the ones re2 reads. Until the first snapshot arrives,
                // re2 falls back to its defaults: getld 1, getcl 1, irr 20 and getH 4. commit
                // writes synchronously, so the values are on disk before this callback returns.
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
        // The listener fires with the current value and again after each remote change, until
        // onStop removes it.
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
