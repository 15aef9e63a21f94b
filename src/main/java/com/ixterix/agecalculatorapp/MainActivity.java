/*
 * Runs the app's start screen: a ring fills over about eight seconds while ads load, and then the
 * start button, the settings button and a strip of other apps appear. onCreate stores the screen
 * size in the shared GeneralData singleton, which the sizing code below reads, and then starts the
 * ad SDKs, the progress thread and the more-apps request, in that order. The screen is revealed
 * either when the ring completes or when the AdMob interstitial, shown as soon as it first loads,
 * is closed; isShowads stops that ad from opening once the screen is revealed. The interstitials
 * and the ring are static and public where needed, so showInterstitialFB, which prefers the
 * Facebook ad and falls back to AdMob, works without an instance. Pressing back opens an exit
 * dialog that carries a Facebook native ad.
 */
package com.ixterix.agecalculatorapp;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.PopupMenu;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.crashlytics.android.Crashlytics;
import com.ixterix.agecalculatorapp.retrofit.APIClient;
import com.ixterix.agecalculatorapp.retrofit.APIInterface;
import com.ixterix.agecalculatorapp.retrofit.GetRingToneByCategory;
import com.ixterix.agecalculatorapp.retrofit.MyConstants;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.AdSettings;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.gson.JsonObject;
import com.squareup.picasso.Picasso;

import io.fabric.sdk.android.Fabric;
import io.netopen.hotbitmapgg.library.view.RingProgressBar;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.HttpException;
import retrofit2.Response;

/**
 * Handles clicks on the start and settings buttons itself; the popup menu listener consumes
 * nothing.
 */
public class MainActivity extends AppCompatActivity implements  View.OnClickListener ,PopupMenu.OnMenuItemClickListener{

    ImageView setting;
    ImageButton start;
    AdView BannerFacebook;
    LinearLayout adViewFacebook;
    /**
     * Static so that the static Facebook dismissal handler in loadInterstialAdsFb can hide it; it
     * holds the ring of the most recently created instance.
     */
    static RingProgressBar mRingProgressBar;
    MagicTextView loadingText;
    /**
     * Shared singleton: onCreate writes Width and Height into it before any sizing code here reads
     * them.
     */
    GeneralData generalData= GeneralData.getInstance();

    // RecyclerView
    RecyclerView moreapp_recycle;
    private APIInterface apiInterface;
    private Call<GetRingToneByCategory> call;
    /**
     * Filled from the server response and handed to MoreAppAdapter, which removes entries from
     * this same list.
     */
    private List<GetRingToneByCategory.Datum> moreAppList;
    private static Activity activity;
    /**
     * Static and created only once, so it outlives this activity and is reached by the static show
     * and load methods.
     */
    public static InterstitialAd interstitialAdFb;
    /**
     * Replaced on every onCreate; used on its own at startup and as the fallback in
     * showInterstitialFB.
     */
    public static com.google.android.gms.ads.InterstitialAd interstitialAdmob;
    DisplayMetrics metrics;
    private LinearLayout adView;
    Button moreNmore;

    ImageView speed_card,piano,tabla;
    private NativeAd nativeAd;
    private NativeAdLayout nativeAdLayout;

    private String TAG="Facebook ";
    /**
     * While true, a freshly loaded AdMob interstitial is shown at once; it turns false when the
     * screen is revealed or that ad is shown, so later loads are only kept ready.
     */
    private boolean isShowads=true;

    LinearLayout static_moreapp,moreapp_gallery;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Crashlytics is started before the layout is inflated, so crashes from then on are
        // reported.
        Fabric.with(this, new Crashlytics());
        setContentView(R.layout.activity_main);

        // Width and Height are in pixels of the default display; defineIds and setMoreApps divide
        // by them, so this must run first.
        metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        generalData.Width=metrics.widthPixels;
        generalData.Height=metrics.heightPixels;
        activity=this;

        // Both ad SDKs are initialised before any banner or interstitial below is created.
        MobileAds.initialize(this,getResources().getString(R.string.app_ids));
        AudienceNetworkAds.initialize(this);

        defineIds();
        GeneralData.PACKAGE_NAME=getApplicationContext().getPackageName();
        // Registers a device so that the Facebook SDK serves test ads to it.
        AdSettings.addTestDevice("54ca87e6-aaa4-4daf-a082-17e5b1acd30b");
        SetupFacebookBanner();
        SetupFacebookAds();
        // This creates interstitialAdmob, the ad that showInterstitialFB falls back to.
        SetupAdmobInterstitial();

        // Handler ticks only run on the main thread after onCreate returns, so the moreapp_gallery
        // found here exists before any reveal callback uses it.
        setMoreApps();
    }

    /**
     * Finds the loading views, sizes the ring to a third of the screen width (1080 px wide gives
     * 360 px), sizes the start button, starts the tick thread and wires the settings button.
     */
    private void defineIds() {

        loadingText=findViewById(R.id.loading);
        start=findViewById(R.id.startImage);
        start.setOnClickListener(this);
        mRingProgressBar=findViewById(R.id.progress_bar);

        ConstraintLayout.LayoutParams ringProgressBarParam=(ConstraintLayout.LayoutParams)mRingProgressBar.getLayoutParams();
        ringProgressBarParam.height=generalData.Width/3;
        ringProgressBarParam.width=generalData.Width/3;

        ConstraintLayout.LayoutParams startParam=(ConstraintLayout.LayoutParams)start.getLayoutParams();
        startParam.height=generalData.getWidth(250);
        startParam.width=generalData.getWidth(250);
        // progress is still 0 here, so the ring starts empty.
        mRingProgressBar.setProgress(progress);
        // The background thread sends 100 ticks at 80 ms each, so the ring takes about 8 seconds
        // to fill. It only posts messages, because views may be touched only on the UI thread.
        // It stops once this activity is destroyed.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // isDestroyed is checked before each tick, so the thread ends early when the
                // activity is gone.
                for (int i = 0; i < 100 && !isDestroyed(); i++) {
                    try {
                        Thread.sleep(80);
                        // What 0 is the only message value that handleMessage accepts as a tick.
                        mHandler.sendEmptyMessage(0);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                        // An interrupted sleep only logs; the loop still goes on to the next tick.
                        Log.e("Progress error",e.getMessage());
                    }
                }

            }
        }).start();
        // The settings button gets its image in code and is only made visible when the screen is
        // revealed.
        setting=findViewById(R.id.btnSetting);
        setting.setImageResource(R.drawable.settings);
        setting.setOnClickListener(this);


    }

    /**
     * Removing every pending message with a null token stops queued ticks, and the banner is
     * destroyed to release it.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mHandler.removeCallbacksAndMessages(null);
        BannerFacebook.destroy();
    }

    /**
     * Tick count from 0 to 100, changed only on the main thread by mHandler.
     */
    int progress=0;

    /**
     * Created with no Looper argument while the activity is being built on the main thread, so its
     * messages are handled there.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // Only message 0 is a progress tick. Any other message, and a tick that reaches a
            // destroyed activity, is ignored: the static ring belongs to a newer one by then.
            if (msg.what != 0 || isDestroyed()) {
                return;
            }

            // Capping at 100 keeps the ring at its maximum even if more ticks arrive.
            if (progress < 100) {
                progress++;
                mRingProgressBar.setProgress(progress);
                Log.e("Progress",""+mRingProgressBar.getProgress());
                // The listener is set again on every tick; only the latest one is kept, and it
                // fires when the ring reports completion.
                mRingProgressBar.setOnProgressListener(new RingProgressBar.OnProgressListener() {
                    @Override
                    public void progressToComplete() {
                        // The same reveal runs when the AdMob interstitial closes, so whichever
                        // comes first shows the screen.
                        mRingProgressBar.setVisibility(View.GONE);
                        start.setVisibility(View.VISIBLE);
                        moreapp_gallery.setVisibility(View.VISIBLE);
                        loadingText.setText("Calculate Your Age!");
                        setting.setVisibility(View.VISIBLE);
                        // Stops an AdMob interstitial that loads after the reveal from opening on
                        // top of the ready screen.
                        isShowads=false;
                    }
                });
            }
        }
    };

    /**
     * Sizes the static icons, then either requests the app list from the server into a four-column
     * grid or, when offline or on any failure, shows the static icons instead.
     */
    private void setMoreApps() {
        moreapp_recycle = findViewById(R.id.moreapp_recycle);

        static_moreapp=findViewById(R.id.static_moreapp);
        moreapp_gallery=findViewById(R.id.moreapp_gallery);

        tabla=findViewById(R.id.tabla);
        speed_card=findViewById(R.id.speed_card);
        piano=findViewById(R.id.piano);
        moreNmore=findViewById(R.id.moreNmore);

        // moreNmore and speed_card get the very same params object as piano, so all three share
        // one size; on a 1080 px screen that is 1080*70/720 = 105 px with a 52 px left margin.
        LinearLayout.LayoutParams param=(LinearLayout.LayoutParams)piano.getLayoutParams();
        param.height=param.width=generalData.Width*70/720;
        param.leftMargin=generalData.Width*35/720;
        moreNmore.setLayoutParams(param);
        speed_card.setLayoutParams(param);
        moreNmore.setOnClickListener(this);

        // tabla is sized the same way but keeps its own params and margin.
        LinearLayout.LayoutParams trParam=(LinearLayout.LayoutParams)tabla.getLayoutParams();
        trParam.height=trParam.width=generalData.Width*70/720;

        try {
            // With no active connection, no request is made and the static row is shown.
            if (isNetworkAvailable()) {
                apiInterface = APIClient.getClient().create(APIInterface.class);

                // Four columns, with spacing from GridSpacingItemDecoration including the outer
                // edges.
                int spanCount = 4;
                RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(getApplicationContext(), spanCount);
                int spacing = generalData.getWidth(5);
                boolean includeEdge = true;
                moreapp_recycle.addItemDecoration(new GridSpacingItemDecoration(spanCount, spacing, includeEdge));
                moreapp_recycle.setItemAnimator(new DefaultItemAnimator());
                moreapp_recycle.setLayoutManager(mLayoutManager);
                LinearLayout.LayoutParams recyclerViewParam=(LinearLayout.LayoutParams)moreapp_recycle.getLayoutParams();
                // The list height scales with screen height; a 1920 px screen gives 1920*550/1280
                // = 825 px.
                recyclerViewParam.height=generalData.Height*550/1280;

                try {

                    JsonObject params = new JsonObject();
                    // The request body holds one property, sha1, set to whatever
                    // MyConstants.getCertificateSHA1Fingerprint returns for this app.
                    params.addProperty("sha1", MyConstants.getCertificateSHA1Fingerprint(getApplicationContext()));

                    call = apiInterface.getMoreApps(params);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                // The request runs asynchronously; Retrofit delivers both callbacks on the main
                // thread on Android, so they may touch views.
                call.enqueue(new retrofit2.Callback<GetRingToneByCategory>() {
                    @Override
                    public void onResponse(Call<GetRingToneByCategory> call, Response<GetRingToneByCategory> response) {
                        // An HTTP error status has no body, and is handled as a failed connection.
                        if (response.body() == null) {
                            onFailure(call, new HttpException(response));
                            return;
                        }
                        // The server's status flag decides between the live grid and the static
                        // row; its message is shown as a toast in both cases.
                        if (response.body().status) {
                            moreAppList = response.body().data;
                            System.out.println("More App : 11 ");
                            Toast.makeText(MainActivity.this.getApplicationContext(),
                                    response.body().message,
                                    Toast.LENGTH_SHORT).show();


                            // The adapter is given the response list itself, not a copy.
                            MoreAppAdapter mAdapter = new MoreAppAdapter(moreAppList);
                            moreapp_recycle.setAdapter(mAdapter);
                            static_moreapp.setVisibility(View.GONE);
                            moreapp_recycle.setVisibility(View.VISIBLE);
                        } else {

                            System.out.println("More App : " + response.body().toString());

                            Toast.makeText(MainActivity.this.getApplicationContext(),
                                    response.body().message,
                                    Toast.LENGTH_SHORT).show();

                            // A false status falls back to the static icons exactly as a failed
                            // connection does.
                            static_moreapp.setVisibility(View.VISIBLE);
                            moreapp_recycle.setVisibility(View.GONE);

                        }

                    }

                    @Override
                    public void onFailure(Call<GetRingToneByCategory> call, Throwable t) {

                        // Reached for network errors and, through onResponse, for replies with no
                        // body.
                        Toast.makeText(MainActivity.this.getApplicationContext(),
                                "Can't connect to server", Toast.LENGTH_SHORT).show();

                        static_moreapp.setVisibility(View.VISIBLE);
                        moreapp_recycle.setVisibility(View.GONE);
                    }
                });

            } else {

                static_moreapp.setVisibility(View.VISIBLE);
                moreapp_recycle.setVisibility(View.GONE);
            }

        } catch (Exception e) {
            // Any exception while setting up the grid or request is only printed, and the views
            // keep their layout state.
            e.printStackTrace();
        }
    }
    /**
     * Compares the clicked view with each button by identity; the two checks are independent, so a
     * view matching neither does nothing.
     */
    @Override
    public void onClick(View view) {

        if (view == findViewById(R.id.startImage)) {

                Intent intent = new Intent(MainActivity.this, CalculateAge.class);
                startActivity(intent);
            // Plays R.transition.anim as the enter animation, with no exit animation for this
            // screen.
            overridePendingTransition(R.transition.anim, 0);
        }

        if (view == findViewById(R.id.btnSetting)) {

            Intent intent = new Intent(MainActivity.this, SettingActivity.class);
            startActivity(intent);
            overridePendingTransition(R.transition.anim, 0);
        }

    }

    /**
     * Returning false leaves every menu item click unhandled.
     */
    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        return false;
    }

    /**
     * super.onBackPressed is never called, so back never closes the screen directly; each press
     * builds a new fullscreen dialog whose buttons decide.
     */
    @Override
    public void onBackPressed() {

        // custom dialog
        final Dialog dialog = new Dialog(MainActivity.this, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.setContentView(R.layout.dialog);

        TextView title_txt = dialog.findViewById(R.id.title_txt);
        TextView msg_txt = dialog.findViewById(R.id.msg_txt);
        TextView rate_btn = dialog.findViewById(R.id.rate_btn);
        TextView no_btn = dialog.findViewById(R.id.no_btn);
        TextView yes_btn = dialog.findViewById(R.id.yes_btn);

        // Native is Showing
        NativeAdLayout nativeAdRlayout = dialog.findViewById(R.id.native_ad_container);

        // The native ad loads asynchronously and fills the dialog's container only when loaded, so
        // it may appear after the dialog is shown.
        loadNativeAdBack(new NativeAd(MainActivity.this, getResources().getString(R.string.fbNative)),nativeAdRlayout);


        // All dialog sizes come from generalData, so the layout follows the screen size stored in
        // onCreate.
        ConstraintLayout.LayoutParams  title_txt_params = (ConstraintLayout.LayoutParams) title_txt.getLayoutParams();
        title_txt_params.height=generalData.getHeight(70);
        title_txt_params.topMargin=generalData.getHeight(10);

        ConstraintLayout.LayoutParams msg_txt_params = (ConstraintLayout.LayoutParams) msg_txt.getLayoutParams();
        msg_txt_params.height=generalData.getHeight(500);
        msg_txt_params.topMargin=generalData.getHeight(10);

        int buttonHeight=generalData.getHeight(100);
        int buttonWidth=generalData.getWidth(180);
        ConstraintLayout.LayoutParams  rate_btn_params = (ConstraintLayout.LayoutParams) rate_btn.getLayoutParams();
        rate_btn_params.width=buttonWidth;
        rate_btn_params.height=buttonHeight;
        rate_btn_params.topMargin=generalData.getHeight(10);
        rate_btn_params.leftMargin=generalData.getWidth(70);


        ConstraintLayout.LayoutParams no_btn_params = (ConstraintLayout.LayoutParams) no_btn.getLayoutParams();
        no_btn_params.width=buttonWidth;
        no_btn_params.height=buttonHeight;

        ConstraintLayout.LayoutParams yes_btn_params = (ConstraintLayout.LayoutParams) yes_btn.getLayoutParams();
         yes_btn_params.width=buttonWidth;
        yes_btn_params.height=buttonHeight;
        yes_btn_params.rightMargin=generalData.getWidth(70);

        // Sizes are given in raw pixels so the text follows the same scale as the views.
        title_txt.setTextSize(TypedValue.COMPLEX_UNIT_PX,generalData.getWidth(55));
        msg_txt.setTextSize(TypedValue.COMPLEX_UNIT_PX,generalData.getWidth(50));
        rate_btn.setTextSize(TypedValue.COMPLEX_UNIT_PX,generalData.getWidth(40));
        no_btn.setTextSize(TypedValue.COMPLEX_UNIT_PX,generalData.getWidth(40));
        yes_btn.setTextSize(TypedValue.COMPLEX_UNIT_PX,generalData.getWidth(40));

        rate_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // rate app
                final String appName = getPackageName();
                try {
                    // The market scheme opens the store app; if no activity handles it,
                    // ActivityNotFoundException is thrown and the web page of the listing is
                    // opened instead.
                    MainActivity.this.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appName)));
                    overridePendingTransition(R.transition.anim,0);
                } catch (ActivityNotFoundException anfe) {
                    MainActivity.this.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appName)));
                    overridePendingTransition(R.transition.anim,0);
                }
            }
        });

        no_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only closes the dialog; the activity stays.
                dialog.dismiss();
            }
        });
        yes_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
                // finish alone would leave the process alive; System.exit ends it right after.
                System.exit(0);
            }
        });
        overridePendingTransition(R.transition.anim,0);
        dialog.show();

    }

    /**
     * Builds its own NativeAd for the fbNative placement and, once it loads, passes it with the
     * dialog's container to inflateAdBack; errors are only logged, so the dialog shows without an
     * ad.
     */
    private void loadNativeAdBack(final NativeAd nativeAdInter, final NativeAdLayout nativeAdLayoutInter) {

        final NativeAd finalNativeAd = new NativeAd(this, getResources().getString(R.string.fbNative));
        finalNativeAd.setAdListener(new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {
                // Native ad finished downloading all assets
                Log.e(TAG, "Native adColonyInter finished downloading all assets.");
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Native ad failed to load
                Log.e(TAG, "Native adColonyInter failed to load: " + adError.getErrorMessage());

            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Native ad is loaded and ready to be displayed
                Log.d(TAG, "Native adColonyInter is loaded and ready to be displayed!");
                // Only a loaded ad is inflated, so every view it fills has data.
                inflateAdBack(finalNativeAd,nativeAdLayoutInter);
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Native ad clicked
                Log.d(TAG, "Native adColonyInter clicked!");
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Native ad impression
                Log.d(TAG, "Native adColonyInter impression logged!");
            }
        });

        finalNativeAd.loadAd();
    }

    /**
     * Inflates the native ad layout into the given container, adds the AdChoices icon, sizes the
     * media and button, fills the texts and registers the title and call-to-action as clickable.
     */
    private void inflateAdBack(NativeAd nativeAd, NativeAdLayout nativeAdLayout) {
        // Unregister last ad
        nativeAd.unregisterView();

        LayoutInflater inflater = LayoutInflater.from(this);
        try {
            // Inflated with attachToRoot false, so the view is added explicitly on the next step.
            adView = (LinearLayout) inflater.inflate(R.layout.native_ad_layout_1, nativeAdLayout, false);

        }catch (Exception e){
            e.printStackTrace();
        }
        nativeAdLayout.addView(adView);

        // Add the AdChoices icon. The ad sits in the dialog, not in this activity's views.
        LinearLayout adChoicesContainer = adView.findViewById(R.id.ad_choices_container);
        // AdOptionsView must be tied to the same ad and layout that show it, and existing children
        // are removed so only one icon remains.
        AdOptionsView adOptionsView = new AdOptionsView(this, nativeAd, nativeAdLayout);
        adChoicesContainer.removeAllViews();
        adChoicesContainer.addView(adOptionsView, 0);

        // Create native UI using the ad metadata.
        AdIconView nativeAdIcon = adView.findViewById(R.id.native_ad_icon);
        TextView nativeAdTitle = adView.findViewById(R.id.native_ad_title);
        MediaView nativeAdMedia = adView.findViewById(R.id.native_ad_media);
        TextView nativeAdSocialContext = adView.findViewById(R.id.native_ad_social_context);
        TextView nativeAdBody = adView.findViewById(R.id.native_ad_body);
        TextView sponsoredLabel = adView.findViewById(R.id.native_ad_sponsored_label);
        Button nativeAdCallToAction = adView.findViewById(R.id.native_ad_call_to_action);

        // The dialog uses a 370 unit media height, larger than the 200 used on the main screen.
        LinearLayout.LayoutParams nativeAdMediaParams=(LinearLayout.LayoutParams)nativeAdMedia.getLayoutParams();
        nativeAdMediaParams.height=generalData.getHeight(370);

        LinearLayout.LayoutParams nativeCalParams=(LinearLayout.LayoutParams)nativeAdCallToAction.getLayoutParams();
        nativeCalParams.height=generalData.getHeight(65);
        nativeCalParams.width=generalData.getWidth(200);

        // Set the Text.
        nativeAdTitle.setText(nativeAd.getAdvertiserName());
        nativeAdBody.setText(nativeAd.getAdBodyText());
        nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
        // Hidden with INVISIBLE rather than GONE, so the button keeps its space when the ad has no
        // call to action.
        nativeAdCallToAction.setVisibility(nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
        sponsoredLabel.setText(nativeAd.getSponsoredTranslation());


        // Create a list of clickable views
        List<View> clickableViews = new ArrayList<>();
        // Only the title and the button react to clicks; registerViewForInteraction also binds the
        // media and icon views to this ad.
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);

        // Register the Title and CTA button to listen for clicks.

        nativeAd.registerViewForInteraction(
                adView,
                nativeAdMedia,
                nativeAdIcon,
                clickableViews);

    }

    /**
     * Loads a native ad for the main screen's container; if it fails, a Facebook banner is set up
     * instead.
     */
    private void loadNativeAd() {
        nativeAd = new NativeAd(this,getResources().getString(R.string.fbNative));
        nativeAd.setAdListener(new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {
                // Native ad finished downloading all assets
                Log.e(TAG, "Native adColonyInter finished downloading all assets.");
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Native ad failed to load
                Log.e(TAG, "Native adColonyInter failed to load: " + adError.getErrorMessage());
                // The banner in turn falls back to AdMob, so a failed native ad can end up as an
                // AdMob banner.
                SetupFacebookBanner();
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Native ad is loaded and ready to be displayed
                Log.d(TAG, "Native adColonyInter is loaded and ready to be displayed!");
                // Passes the field, which this method has just set to the ad being loaded.
                inflateAd(nativeAd);
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Native ad clicked
                Log.d(TAG, "Native adColonyInter clicked!");
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Native ad impression
                Log.d(TAG, "Native adColonyInter impression logged!");
            }
        });

        nativeAd.loadAd();
    }

    /**
     * Same steps as inflateAdBack, but into the activity's own native_ad_container and with a 200
     * unit media height.
     */
    private void inflateAd(NativeAd nativeAd) {
        // Unregister last ad
        nativeAd.unregisterView();

         LayoutInflater inflater = LayoutInflater.from(this);
        try {
            // The container is looked up in the activity layout on each call and kept in the
            // field.
            nativeAdLayout = findViewById(R.id.native_ad_container);
            adView = (LinearLayout) inflater.inflate(R.layout.native_ad_layout_1, nativeAdLayout, false);

        }catch (Exception e){
            e.printStackTrace();
        }
               nativeAdLayout.addView(adView);

        // Add the AdChoices icon
        LinearLayout adChoicesContainer = findViewById(R.id.ad_choices_container);
        // The AdChoices container is looked up in the activity, not in the inflated ad view.
        AdOptionsView adOptionsView = new AdOptionsView(this, nativeAd, nativeAdLayout);
        adChoicesContainer.removeAllViews();
        adChoicesContainer.addView(adOptionsView, 0);

        // Create native UI using the ad metadata.
        AdIconView nativeAdIcon = adView.findViewById(R.id.native_ad_icon);
        TextView nativeAdTitle = adView.findViewById(R.id.native_ad_title);
        MediaView nativeAdMedia = adView.findViewById(R.id.native_ad_media);
        TextView nativeAdSocialContext = adView.findViewById(R.id.native_ad_social_context);
        TextView nativeAdBody = adView.findViewById(R.id.native_ad_body);
        TextView sponsoredLabel = adView.findViewById(R.id.native_ad_sponsored_label);
        Button nativeAdCallToAction = adView.findViewById(R.id.native_ad_call_to_action);

        LinearLayout.LayoutParams nativeAdMediaParams=(LinearLayout.LayoutParams)nativeAdMedia.getLayoutParams();
        nativeAdMediaParams.height=generalData.getHeight(200);

        LinearLayout.LayoutParams nativeCalParams=(LinearLayout.LayoutParams)nativeAdCallToAction.getLayoutParams();
        nativeCalParams.height=generalData.getHeight(65);
        nativeCalParams.width=generalData.getWidth(200);

        // Set the Text.
        nativeAdTitle.setText(nativeAd.getAdvertiserName());
        nativeAdBody.setText(nativeAd.getAdBodyText());
        nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
        nativeAdCallToAction.setVisibility(nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
        sponsoredLabel.setText(nativeAd.getSponsoredTranslation());


        // Create a list of clickable views
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);

        // Register the Title and CTA button to listen for clicks.

        nativeAd.registerViewForInteraction(
                adView,
                nativeAdMedia,
                nativeAdIcon,
                clickableViews);

    }

    /**
     * Creates the Facebook interstitial only when none exists yet, so the static instance survives
     * new activities; it is not loaded here, which loadInterstialAdsFb does.
     */
    private void SetupFacebookAds() {
        if (interstitialAdFb==null){
            interstitialAdFb=new InterstitialAd(this,getResources().getString(R.string.FbInterstitial));

        }
    }

    /**
     * Each call puts a new banner AdView into banner_fb and replaces BannerFacebook, which
     * onDestroy destroys.
     */
    private void SetupFacebookBanner() {
        adViewFacebook = findViewById(R.id.banner_fb);
        BannerFacebook = new AdView(this, getResources().getString(R.string.fbBanner), AdSize.BANNER_HEIGHT_50);
        adViewFacebook.addView(BannerFacebook);
        AdSettings.addTestDevice("84d8b55e-8095-4b4d-b35c-3b37ffe510fc");
        BannerFacebook.loadAd();
        BannerFacebook.setAdListener(new AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                // Fall back to an AdMob banner
                LoadAdmobBanner();
            }

            @Override
            public void onAdLoaded(Ad ad) {
            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        });
    }

    /**
     * Creates an AdMob banner and loads it with a test device registered; a failure only calls the
     * default handler, so nothing more is shown.
     */
    private void LoadAdmobBanner() {
        com.google.android.gms.ads.AdView adView=new com.google.android.gms.ads.AdView(this);
        adView.setAdSize(com.google.android.gms.ads.AdSize.BANNER);
        adView.setAdUnitId(getResources().getString(R.string.banner_admob));

        adView.setAdListener(new com.google.android.gms.ads.AdListener() {
            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
            }
        });
        AdRequest adRequest = new AdRequest.Builder().addTestDevice("6BEEC28B9390FAFE489624EEEFE2672E").build();
        adView.loadAd(adRequest);
        adViewFacebook.addView(adView);
    }


    /**
     * Creates the AdMob interstitial with its unit id, then starts the first load.
     */
    private void SetupAdmobInterstitial() {
        interstitialAdmob =new com.google.android.gms.ads.InterstitialAd(this);
        interstitialAdmob.setAdUnitId(getResources().getString(R.string.interstitial_admob));
        LoadAdmobInterstitial();
    }
    /**
     * Starts a load and sets a new listener; the first load is shown at once while isShowads is
     * true, and later loads are kept for showInterstitialFB.
     */
    private void LoadAdmobInterstitial() {
        AdRequest adRequest = new AdRequest.Builder().addTestDevice("6BEEC28B9390FAFE489624EEEFE2672E").build();
        interstitialAdmob.loadAd(adRequest);
        interstitialAdmob.setAdListener(new com.google.android.gms.ads.AdListener() {
                    @Override
                    public void onAdClosed() {
                        super.onAdClosed();
                        // The next ad is requested right after closing; isShowads is false by now,
                        // so it will not open on its own.
                        LoadAdmobInterstitial();
                        // Closing the startup ad reveals the screen the same way the ring's
                        // completion does.
                        mRingProgressBar.setVisibility(View.GONE);
                        start.setVisibility(View.VISIBLE);
                        moreapp_gallery.setVisibility(View.VISIBLE);
                        loadingText.setText("Calculate Your Age!");
                        setting.setVisibility(View.VISIBLE);
                        isShowads=false;
                    }

                    @Override
                    public void onAdFailedToLoad(int i) {
                        super.onAdFailedToLoad(i);
                    }

                    @Override
                    public void onAdLoaded() {
                        super.onAdLoaded();
                        if (isShowads){
                            // Cleared before show so a second load cannot open another ad.
                            isShowads=false;
                            interstitialAdmob.show();
                        }
                    }
                });
    }

    /**
     * Requires interstitialAdFb to exist, so SetupFacebookAds must have run first; after each
     * dismissal, the listener requests the next ad.
     */
    public static void loadInterstialAdsFb() {
        interstitialAdFb.loadAd();
        interstitialAdFb.setAdListener(new InterstitialAdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
            }

            @Override
            public void onAdLoaded(Ad ad) {
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onInterstitialDisplayed(Ad ad) {
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Starts the next load and hides the static ring of the latest MainActivity.
                loadInterstialAdsFb();
                mRingProgressBar.setVisibility(View.GONE);
            }



            @Override
            public void onLoggingImpression(Ad ad) {

            }
        });
    }

    /**
     * Shows the Facebook interstitial when it is loaded and valid, otherwise the AdMob one when it
     * is loaded, and does nothing when neither is ready.
     */
    public static void showInterstitialFB(){

        // Fall back to AdMob when the Facebook ad isn't loaded. Neither exists when a screen is
        // restored without home in the process.
        if (interstitialAdFb == null || !interstitialAdFb.isAdLoaded()) {
            // Here no new Facebook load is started; that only happens after a dismissal or an
            // invalidated ad.
            if (interstitialAdmob != null && interstitialAdmob.isLoaded()){
                interstitialAdmob.show();
            }
            return;
        }

        // A valid ad is shown, and its dismissal requests the next one. An invalidated ad falls
        // back to AdMob, and a fresh ad is requested.
        if (interstitialAdFb.isAdInvalidated()) {
            if (interstitialAdmob.isLoaded()){
                interstitialAdmob.show();
            }
        } else {
            interstitialAdFb.show();
            return;
        }
        loadInterstialAdsFb();
    }

    /**
     * True only when an active network exists and reports it is connected; no network gives false.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }


    /**
     * Binds server entries as icon and name tiles; an entry pointing to this app's own store page
     * is removed from the shared list after binding.
     */
    private class MoreAppAdapter extends RecyclerView.Adapter<MyViewHolder> {

        private final List<GetRingToneByCategory.Datum> datalist;

        public MoreAppAdapter(List<GetRingToneByCategory.Datum> datalist) {
            this.datalist = datalist;
        }

        @NonNull
        @Override
        public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int i) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.moreapp_custom, parent, false);

            return new MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(@NonNull MyViewHolder myViewHolder, final int position) {
            // Every tile fills its grid cell, with the icon and label width derived from the
            // screen width.
            myViewHolder.main_container.getLayoutParams().width=ConstraintLayout.LayoutParams.MATCH_PARENT;
            ConstraintLayout.LayoutParams imgParams=(ConstraintLayout.LayoutParams)myViewHolder.app_icon.getLayoutParams();
            imgParams.width=imgParams.height=generalData.getWidth(163);
            ConstraintLayout.LayoutParams txtParams=(ConstraintLayout.LayoutParams)myViewHolder.app_name.getLayoutParams();
            txtParams.width=generalData.getWidth(163);
            myViewHolder.app_name.setTextSize(TypedValue.COMPLEX_UNIT_PX,generalData.getWidth(25));
            // Selecting the label lets a marquee label scroll a long name.
            myViewHolder.app_name.setSelected(true);
            // Removing "api/home/" from the API base URL gives the server root, to which the
            // relative image path is appended; the default app icon is used when loading fails.
            Picasso.get().load(APIClient.getBaseUrl().replace("api/home/","") + datalist.get(position).ringtone_image_url).error(android.R.mipmap.sym_def_app_icon).into(myViewHolder.app_icon);

            myViewHolder.app_name.setText(datalist.get(position).ringtone_name);
        try {
            // Drop this app's own entry from the list
            moreapp_recycle.post(new Runnable() {
                @Override
                public void run() {
                    // The list may have shrunk before the posted run, so a position past its end
                    // is skipped.
                    if(datalist.size() > position ) {
                        // Compares ignoring case against this app's store link built from the
                        // package name; a match is removed and the later positions are refreshed.
                        if (datalist.get(position).ringtone_url.equalsIgnoreCase("https://play.google.com/store/apps/details?id=" + getPackageName())) {
                            datalist.remove(position);
                            notifyItemRemoved(position);
                            notifyItemRangeChanged(position, datalist.size());
                        }
                    }
                }
            });
        }catch (Exception ex){
            ex.printStackTrace();
        }
            myViewHolder.main_container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the entry's link with ACTION_VIEW, but only a tap on this app's own
                    // entry gives a toast instead.
                    if (!datalist.get(position).ringtone_url.equalsIgnoreCase("https://play.google.com/store/apps/details?id=" + getPackageName())) {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(datalist.get(position).ringtone_url)));
                    } else {
                        Toast.makeText(MainActivity.this.getApplicationContext(), "You already in this app", Toast.LENGTH_LONG).show();
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return datalist.size();
        }
    }

    /**
     * Holds the tile's container, icon and name views, found once when the row is created.
     */
    private class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView app_icon;

        TextView app_name;
        ConstraintLayout main_container;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            app_icon = itemView.findViewById(R.id.app_icon);

            app_name = itemView.findViewById(R.id.app_name);
            main_container=itemView.findViewById(R.id.main_container);
        }
    }

    // Even spacing between grid items
    public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

        /**
         * Number of columns, gap in pixels, and whether the outer edges also get the gap.
         */
        private int spanCount;
        private int spacing;
        private boolean includeEdge;

        public GridSpacingItemDecoration(int spanCount, int spacing, boolean includeEdge) {
            this.spanCount = spanCount;
            this.spacing = spacing;
            this.includeEdge = includeEdge;
        }

        /**
         * Splits the gap between neighbouring columns so each column has the same width; with
         * spanCount 4 and spacing 8 and includeEdge true, the left and right offsets are 8/2, 6/4,
         * 4/6 and 2/8, so every gap and edge is 8.
         */
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int position = parent.getChildAdapterPosition(view); // item position
            int column = position % spanCount; // item column

            // With edges, only the first row gets a top gap and every item gets a bottom gap.
            if (includeEdge) {
                outRect.left = spacing - column * spacing / spanCount; // spacing - column * ((1f / spanCount) * spacing)
                outRect.right = (column + 1) * spacing / spanCount; // (column + 1) * ((1f / spanCount) * spacing)

                if (position < spanCount) { // top edge
                    outRect.top = spacing;
                }
                outRect.bottom = spacing; // item bottom
            } else {
                // Without edges, the same example gives 0/6, 2/4, 4/2 and 6/0: no outer margins,
                // inner gaps of 8, and top gaps only from the second row on.
                outRect.left = column * spacing / spanCount; // column * ((1f / spanCount) * spacing)
                outRect.right = spacing - (column + 1) * spacing / spanCount; // spacing - (column + 1) * ((1f / spanCount) * spacing)
                if (position >= spanCount) {
                    outRect.top = spacing; // item top
                }
            }
        }
    }
}
