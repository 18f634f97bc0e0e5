/*
 * Shows the splash animation while several asynchronous steps race toward opening MainActivity: ad
 * SDK initialization followed by a remote flag check, the filter load started in onResume, and a
 * once-per-second timer. goToMain proceeds only after the flag check has answered and reported
 * inactive; it then sets navigated, shows an interstitial, and starts MainActivity when that ad is
 * dismissed or fails. Every trigger checks loading_sec against a threshold and the navigated flag,
 * so the first eligible one wins and later ones do nothing. It also writes MainActivity's static
 * filters and error flags and HomeFragment.hideNow before MainActivity starts.
 */
package com.brimerel.francetv;

import android.animation.Animator;
import android.content.Intent;
import android.util.Log;
import android.view.View;

import com.airbnb.lottie.LottieAnimationView;
import com.dagf.dialoglibrary.dialog.anti.BottomAnti;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.brimerel.francetv.ui.home.HomeFragment;
import com.brimerel.francetv.utils.Api;
import com.brimerel.francetv.utils.MoPubNativeUtil;
import com.brimerel.francetv.utils.TypeAd;
import com.brimerel.francetv.utils.Utils;
import com.mopub.common.MoPub;
import com.mopub.common.SdkConfiguration;
import com.mopub.common.SdkInitializationListener;
import com.mopub.common.logging.MoPubLog;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubInterstitial;
import com.wineberryhalley.bclassapp.BaseActivity;
import com.wineberryhalley.mna.base.InitializeListener;
import com.wineberryhalley.mna.base.InterstitialListener;
import com.wineberryhalley.mna.net.AdManager;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class SplashActivity extends BaseActivity implements InitializeListener {

    /**
     * check holds the remote flag and blocks goToMain while true; loaded becomes true once that
     * request answers, whether it succeeds or fails.
     */
    private boolean check = false, loaded = false;
    private View flag, text;
    private String TAG = "MAIN";
    /**
     * Only the timer path waits on this; the filter load sets it false when "todas->" is present,
     * and the error and initialization callbacks set it true.
     */
    private boolean canGoNow = false;

    @Override
    public ArrayList<String> keysNotification() {
        return null;
    }

    @Override
    public void onReceiveValues(ArrayList<String> arrayList) {

    }

    @Override
    public int resLayout() {

        return R.layout.activity_splash;
    }

    @Override
    public void statusChanged(int bandera) {

    }

    @Override
    public void Main() {
        // These statics outlive the activity, so a new splash resets them before any callback can
        // set them again.
        MainActivity.error = false;
        MainActivity.listedUnfiltered = false;
        navigated = false;
        AdManager.get().test(false);
        LottieAnimationView animationView = findViewById(R.id.animation);
        flag = findViewById(R.id.flag_app);
        text = findViewById(R.id.text_app);

        // The banner ad unit id doubles as the ad unit in the SDK configuration.
        String mpBannerId = Utils.getAdID(this, TypeAd.BANNER);
        SdkConfiguration.Builder config = new SdkConfiguration.Builder(mpBannerId);
        config.withLogLevel(MoPubLog.LogLevel.INFO);


        // The remaining splash sequence starts only from the SDK's initialization-finished
        // callback.
        MoPub.initializeSdk(this, config.build(), initSdkListener(animationView));

    }

    private SdkInitializationListener initSdkListener(LottieAnimationView lt) {
        return new SdkInitializationListener() {
            @Override
            public void onInitializationFinished() {
                // Views and the flag-check request are set up on the UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        BottomAnti bottomAnti = new BottomAnti(SplashActivity.this);
                        bottomAnti.setUrl("https://www.filter-service.example/apps/filtro/");
                        bottomAnti.load(new BottomAnti.LoadListener() {
                            @Override
                            public void OnLoad(boolean active, boolean filter) {
                                // Navigation here needs the flag inactive and the timer past its
                                // fourth tick; if the flag is active, goToMain would return early
                                // anyway.
                                check = active;
                                loaded = true;
                                if (!active && loading_sec > 3 && !navigated)
                                    goToMain();
                            }

                            @Override
                            public void OnFail(String reason) {
                                Log.e(TAG, "OnFail: " + reason);
                                // On failure check keeps its previous value, false on a fresh
                                // activity, so navigation stays possible.
                                loaded = true;
                                if (loading_sec > 3 && !navigated)
                                    goToMain();
                            }
                        });
                        MoPubNativeUtil.loadMoPub(3);
                        lt.addAnimatorListener(new Animator.AnimatorListener() {
                            @Override
                            public void onAnimationStart(Animator animation) {

                            }

                            @Override
                            public void onAnimationEnd(Animator animation) {

                            }

                            @Override
                            public void onAnimationCancel(Animator animation) {

                            }

                            @Override
                            public void onAnimationRepeat(Animator animation) {

                            }
                        });
                        // 1600 ms after initialization the fade sequence starts: flag 1 s, text 1
                        // s, then the loading timer, whose fourth tick comes 4 s later, about 7.6
                        // s after initialization.
                        Timer t = new Timer();
                        t.schedule(goOn(), 1600);
                    }
                });
            }
        };
    }

    private TimerTask goOn() {
        return new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        YoYo.with(Techniques.FadeIn)
                                .duration(1000)
                                .onStart(new YoYo.AnimatorCallback() {
                                    @Override
                                    public void call(Animator animator) {
                                        flag.setVisibility(View.VISIBLE);
                                    }
                                })
                                .onEnd(new YoYo.AnimatorCallback() {
                                    @Override
                                    public void call(Animator animator) {
                                        YoYo.with(Techniques.FadeIn)
                                                .duration(1000)
                                                .onStart(new YoYo.AnimatorCallback() {
                                                    @Override
                                                    public void call(Animator animator) {
                                                        text.setVisibility(View.VISIBLE);
                                                    }
                                                })
                                                .onEnd(new YoYo.AnimatorCallback() {
                                                    @Override
                                                    public void call(Animator animator) {
                                                        showLoadingAnimation();
                                                    }
                                                })
                                                .playOn(text);
                                    }
                                })
                                .playOn(flag);
                    }
                });
            }
        };
    }

    private void showLoadingAnimation() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The loading indicator is shown just as the tick counter starts running.
                findViewById(R.id.loading_anima).setVisibility(View.VISIBLE);
                Timer t = new Timer();
                // The first tick comes after 1 s and then every second; navigation needs canGoNow
                // and loading_sec above 3, so the fourth tick is the earliest. The timer is
                // cancelled when it navigates, or on the tick after another callback navigated.
                t.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        loading_sec++;
                        if (navigated)
                            t.cancel();
                        if (canGoNow && loading_sec > 3 && !navigated) {
                            t.cancel();
                            // goToMain builds the interstitial, which needs the UI thread.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    goToMain();
                                }
                            });
                        }
                    }
                }, 1000, 1000);

            }
        });
    }

    /**
     * Static, and set once goToMain gets past the loaded and check guards, so no later trigger
     * navigates again; a call that returns early leaves the later triggers free.
     */
    private static boolean navigated;

    private void goToMain() {
        // A call that returns here leaves navigated false; when the timer made the call, it has
        // already cancelled itself, so only the callbacks can still navigate.
        if (!loaded) {
            return;
        }
        if (check) {
            return;
        }
        navigated = true;

        // With the ad manager loaded its interstitial is used, and MainActivity starts only on
        // error or dismissal, not when the ad loads.
        if (AdManager.get().checkIfLoad()) {
            AdManager.get().manage().showInterstitialAd(new InterstitialListener() {
                @Override
                public void OnLoad() {
                    super.OnLoad();
                }

                @Override
                public void OnError(String error) {
                    super.OnError(error);
                    startActivity(new Intent(SplashActivity.this, MainActivity.class));
                    finish();
                }

                @Override
                public void OnDismissed() {
                    super.OnDismissed();
                    startActivity(new Intent(SplashActivity.this, MainActivity.class));
                    finish();
                }
            });
        } else {
            // Fallback interstitial using the interstitial ad unit id; a loaded ad is shown on the
            // UI thread, and failure or dismissal opens MainActivity and closes the splash.
            MoPubInterstitial mInterstitial = new MoPubInterstitial(this, Utils.getAdID(this, TypeAd.INTERS));
            mInterstitial.setInterstitialAdListener(new MoPubInterstitial.InterstitialAdListener() {
                @Override
                public void onInterstitialLoaded(MoPubInterstitial interstitial) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            interstitial.show();
                        }
                    });
                }

                @Override
                public void onInterstitialFailed(MoPubInterstitial interstitial, MoPubErrorCode errorCode) {
                    startActivity(new Intent(SplashActivity.this, MainActivity.class));
                    finish();
                }

                @Override
                public void onInterstitialShown(MoPubInterstitial interstitial) {

                }

                @Override
                public void onInterstitialClicked(MoPubInterstitial interstitial) {

                }

                @Override
                public void onInterstitialDismissed(MoPubInterstitial interstitial) {
                    startActivity(new Intent(SplashActivity.this, MainActivity.class));
                    finish();
                }
            });
            // Loading is posted to the UI thread, since goToMain can be called from the ad and
            // network callbacks.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mInterstitial.load();
                }
            });

        }
    }

    /**
     * Counts timer ticks from 0; the filter and flag paths need above 3, the initialization
     * callbacks above 4.
     */
    private int loading_sec;

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so filters are reloaded each time; clearing before adding keeps
        // entries from duplicating.
        new Api(this).go(new Api.OnLoadData() {
            @Override
            public void OnLoadFilters(ArrayList<String> arrayList) {
                MainActivity.filters.clear();
                MainActivity.filters.addAll(arrayList);
                // Example: filters ["TF1", "todas->"] set hideNow true and canGoNow false, so the
                // timer path never navigates unless another callback later sets canGoNow true.
                if (MainActivity.filters.contains("todas->")) {
                    HomeFragment.hideNow = true;
                    canGoNow = false;
                } else {
                    canGoNow = true;
                    HomeFragment.hideNow = false;
                }

                // The filter result navigates right away only when the timer has already passed
                // its fourth tick; otherwise the timer picks it up.
                if (loading_sec > 3 && canGoNow && !navigated) {
                    goToMain();
                }
            }

            @Override
            public void OnLoadError(String err) {
                // Filters are cleared and error set, so MainActivity later shows the whole
                // playlist unfiltered.
                MainActivity.filters.clear();
                MainActivity.error = true;
                canGoNow = true;
                if (loading_sec > 3 && !navigated)
                    goToMain();
            }
        });
    }

    @Override
    public void OnInitialized() {
        // These need the fifth tick or later, one more than the other triggers.
        canGoNow = true;
        if (loading_sec > 4 && !navigated)
            goToMain();
    }

    @Override
    public void OnInitializedError(String error) {
        canGoNow = true;
        if (loading_sec > 4 && !navigated)
            goToMain();
    }
}
