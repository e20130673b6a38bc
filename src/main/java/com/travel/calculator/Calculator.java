/*
 * Runs the calculator screen: keypad buttons build a formula in formulaView, and a text watcher
 * saves each edit to CalculatorPreferences and re-evaluates it, so resultView shows a live answer.
 * Pressing '=' moves the state from INPUT to EVALUATE, and onResult then either shows an error or
 * animates the answer up into the formula and settles in RESULT. When AppUtils.isValidExpression
 * accepts the formula, Translator turns it into text under the formula, and '=' sends it to the
 * vault app's content provider instead of evaluating it. Around this sits ad handling: a native ad
 * set, with an interstitial as fallback, is preloaded, revealed when the BrokenView shatter effect
 * on contentView finishes, and reloaded after it is closed. A drawer holds the settings items and
 * a banner loaded on opening, and the state and formula survive recreation through the
 * saved-instance bundle and the stored expression.
 */
package com.travel.calculator;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.ActivityOptions;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.easyxapp.kr.AnalyticsAgent;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.NativeAdScrollView;
import com.facebook.ads.NativeAdView;
import com.google.android.gms.ads.MobileAds;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crash.FirebaseCrash;
import com.nqmobile.calculator.R;
import com.travel.calculator.database.HistoryDatabase;
import com.travel.calculator.preference.CalculatorPreferences;
import com.travel.calculator.view.fab.FlingLayout;
import com.travel.calculator.view.fab.FlingListener;
import com.travel.calculator.view.fab.SingleLineTextView;
import com.travel.calculator.view.fab.broken.BrokenCallback;
import com.travel.calculator.view.fab.broken.BrokenTouchListener;
import com.travel.calculator.view.fab.broken.BrokenView;

import java.math.BigDecimal;

/**
 * Implements the listener interfaces itself, so the delete button's long click, banner and native
 * ad events, formula text-size changes and Evaluator answers all arrive as methods of this
 * activity and share its fields.
 */
public class Calculator extends AppCompatActivity implements View.OnLongClickListener, com.facebook.ads.AdListener,
        com.facebook.ads.NativeAdsManager.Listener, CalculatorEditText.TextSizeListener, Evaluator.ResultListener{

    private static final String TAG = Calculator.class.getName();

    /**
     * Both keys carry the class name as a prefix, which keeps them apart from other keys stored in
     * the same bundle. STATE_KEY holds the CalculatorState ordinal and EXPRESSION_KEY holds the
     * formula in formatter.format form.
     */
    private static final String STATE_KEY = TAG + "_currentState";
    private static final String EXPRESSION_KEY = TAG + "_currentExpression";

    /**
     * These flags belong to this instance, so a recreated activity starts with them reset, like
     * its ad views.
     */
    public boolean nativeAdLoaded = false;
    /**
     * Set by reloadNativeAds and cleared when either a native ad set or the interstitial finishes
     * loading; onResume starts a native load only while it is true.
     */
    public boolean shouldLoadNativeAd = true;
    public boolean shouldLoadBannerAd = true;
    /**
     * Becomes true when the interstitial loads, and false again whenever native ads are closed or
     * reloaded.
     */
    public boolean interstitialLoaded = false;

    /**
     * INPUT covers typing with a live answer, EVALUATE runs from '=' until the answer arrives,
     * RESULT follows once the answer has moved into the formula, and ERROR follows when that
     * evaluation reports an error resource. The ordinal is saved across recreation, so reordering
     * these constants changes how saved bundles are read back.
     */
    private enum CalculatorState {
        INPUT, EVALUATE, RESULT, ERROR
    }

    /**
     * Null until onCreate restores it; setCalculatorState is its only writer.
     */
    private CalculatorState state;

    /**
     * Shared by evaluator and by every CalculatorEditable the factory builds; its format is
     * applied before saving or sign toggling, and its parse is applied before text is put back
     * into formulaView.
     */
    private EvaluatorSettings formatter;
    private Evaluator evaluator;

    //All of our animation will be done using an AnimatorSet.
    private Animator runningAnimator;

    private View translationLayout;

    private FlingLayout flingLayout;

    private View translationDetailButton;
    private AdView bannerAdView;
    private RelativeLayout adContainer;
    private VaultTracker vaultTracker;
    private LinearLayout mainAdContainer;
    private CalculatorEditText formulaView;
    private SingleLineTextView translationView;
    private CalculatorEditText resultView;
    private CalculatorEditText memoryView;
    private View deleteButton;
    private View contentView;

    /**
     * Rebuilt by each startIconRotation; the icon turns while a native ad set or the interstitial
     * is ready to show.
     */
    private ObjectAnimator iconAnimator;
    private ImageView translationIcon;

    /**
     * This TextWatcher is used to provide live feedback to the user as they type. Any time the
     * formula changes, we evaluate the expression and display the result.
     */
    private final TextWatcher expressionWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // Do nothing.
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Do nothing.
        }

        @Override
        public void afterTextChanged(Editable editable) {
            // Any edit made after this watcher is registered, including one made by code, drops
            // back to INPUT, so onResult treats the next answer as a live preview.
            setCalculatorState(CalculatorState.INPUT);
            // Saving every edit lets onCreate bring the formula back from preferences even when no
            // saved-instance bundle exists.
            CalculatorPreferences.getInstance().setCurrentExpress(editable.toString());
            evaluator.evaluate(editable, Calculator.this);
        }
    };

    private View vibrateItem;
    private View rateItem;
    private Switch vibrateSwitch;

    private View historyItem;
    private View feedbackItem;
    private View openVaultItem;

    private TextView vaultRemindView;

    private Vibrator vibrator;

    private final View.OnKeyListener keyListener = new View.OnKeyListener() {
        @Override
        public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_ENTER:
                case KeyEvent.KEYCODE_NUMPAD_ENTER:
                    // Both key-down and key-up of Enter are consumed, so no newline reaches the
                    // field, but the formula is evaluated only once, on key-up. Other keys return
                    // false and get default handling.
                    if (keyEvent.getAction() == KeyEvent.ACTION_UP) {
                        evaluateExpression();
                    }
                    return true;
            }
            return false;
        }
    };

    private final Editable.Factory editableFactory = new Editable.Factory() {
        @Override
        public Editable newEditable(CharSequence source) {
            // Text counts as edited only while the user is typing or fixing an error; in EVALUATE
            // and RESULT the factory wraps new text as not edited.
            final boolean isEdited = state == CalculatorState.INPUT || state == CalculatorState.ERROR;
            return new CalculatorEditable(source, formatter, isEdited);
        }
    };

    /**
     * Vibrator pattern: wait 10 ms, then vibrate for 20 ms. onButtonClick passes -1 as the repeat
     * index, so it plays once per press.
     */
    private final long[] vibratePattern = new long[]{10L, 20L};

    private final View.OnClickListener translationClickListener = new View.OnClickListener() {

        @Override
        public void onClick(final View v) {
            // An empty translation opens nothing. Otherwise a new dialog is built on each click
            // and stored in translationDialog, so the inner buttons and onDestroy can dismiss or
            // cancel it.
            if (!TextUtils.isEmpty(translationView.getText())) {
                final View detailView = View.inflate(Calculator.this, R.layout.translation_detail_dialog, null);
                TextView detailTextView = detailView.findViewById(R.id.translation_detail);
                detailTextView.setText(translationView.getText());
                detailTextView.setTypeface(Typeface.createFromAsset(getAssets(),"fonts/NotoSans-Regular.ttf"));
                Button cancel = detailView.findViewById(R.id.cancel);
                cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Calculator.this.translationDialog.dismiss();
                    }
                });
                Button copyButton = detailView.findViewById(R.id.copy);
                copyButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The copy runs only when the formula is non-empty, and the text placed on
                        // the clipboard is the translation.
                        if (!TextUtils.isEmpty(formulaView.getText())) {
                            ClipboardManager clipboardManager = (ClipboardManager) Calculator.this.getSystemService(
                                Context.CLIPBOARD_SERVICE);
                            ClipData clipData = ClipData.newPlainText("Copied", translationView.getText());
                            clipboardManager.setPrimaryClip(clipData);
                            Toast.makeText(Calculator.this, "Copied " + translationView.getText(), Toast.LENGTH_SHORT).show();
                            Calculator.this.translationDialog.dismiss();
                        }
                    }
                });
                translationDialog = new AlertDialog.Builder(Calculator.this).setView(detailView).create();
                translationDialog.show();
            }
        }
    };

    private AlertDialog translationDialog;
    private ActionBarDrawerToggle drawerToggle;
    private DrawerLayout drawerLayout;
    private com.facebook.ads.NativeAdsManager nativeAdLoader;
    private View nativeAdScrollView;

    private View.OnClickListener historyClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            openHistory(v);
        }
    };
    private com.google.android.gms.ads.InterstitialAd interstitialAd;
    private Toolbar toolbar;
    private FirebaseAnalytics analytics;

    /**
     * Returns from the native ad view to the calculator: it stops the icon, shows contentView,
     * hides the ad container, logs the exit and at once starts loading a fresh native ad set. Both
     * the dismiss button and the back key come here.
     */
    private void onNativeAdsClosed() {
        logDebug("facebook native ads closed");
        interstitialLoaded = false;
        stopIconRotation();
        contentView.setVisibility(View.VISIBLE);
        findViewById(R.id.hscrollContainer).setVisibility(View.GONE);
        Bundle params = new Bundle();
        params.putString("content_type", "QuitMainAD");
        params.putString("item_name", "ClickBackKey");
        analytics.logEvent("select_content",params);
        reloadNativeAds();
    }

    /**
     * Brings up the launcher instead of finishing, so the back key leaves this activity alive in
     * its task.
     */
    private void goToHomeScreen() {
        Intent startMain = new Intent(Intent.ACTION_MAIN);
        startMain.addCategory(Intent.CATEGORY_HOME);
        startMain.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(startMain);
    }

    /**
     * Sets up the interstitial that serves as fallback when the native ad set fails (see
     * onAdError). Its listener follows the native flow: a load blocks native reloads in onResume
     * and starts the icon rotation, and closing the ad starts a new native load.
     */
    private void initInterstitialAd() {
        // 初始化应用
        MobileAds.initialize(this, "ADMOB_APP_ID");
        // 创建插页式广告
        interstitialAd = new com.google.android.gms.ads.InterstitialAd(this);
        // 广告ID
        interstitialAd.setAdUnitId( "ADMOB_INTERSTITIAL_UNIT_ID");
        logDebug("admob interstitialAd id: ADMOB_INTERSTITIAL_UNIT_ID");
        interstitialAd.setAdListener(new com.google.android.gms.ads.AdListener() {

            @Override
            public void onAdFailedToLoad(int errorCode) {
                stopIconRotation();
                logDebug("admob interstitialAd error code " + errorCode);
            }

            @Override
            public void onAdLoaded() {
                // Clearing this keeps onResume from replacing the ready interstitial with a native
                // reload.
                shouldLoadNativeAd = false;
                interstitialLoaded = true;
                startIconRotation();
                logDebug("admob interstitialAd loaded");
            }

            @Override
            public void onAdClosed() {
                logDebug("admob interstitialAd closed");
                stopIconRotation();
                reloadNativeAds();
            }
        });
    }

    /**
     * Called only from onAdError, so an interstitial is requested only after a native load has
     * failed.
     */
    private void loadInterstitialAd() {
        logDebug("load admob interstitialAd");
        interstitialAd.loadAd(new com.google.android.gms.ads.AdRequest.Builder().build());
    }

    private boolean isInterstitialAdReady() {
        return interstitialAd.isLoaded();
    }

    /**
     * Does nothing when no ad has loaded; BrokenCallback.onFinish checks isInterstitialAdReady
     * before calling this.
     */
    private void showInterstitialAd() {
        if (interstitialAd.isLoaded()) {
            //已经加载成功，调用show即可显示广告
            logDebug("show admob interstitialAd");
            interstitialAd.show();
        }
    }

    /**
     * On Lollipop and later, the tapped view becomes a shared element named "last_express" in the
     * transition to the history screen. Older versions use a fade instead.
     */
    private void openHistory(final View view) {
        Intent intent = new Intent(this, HistoryRecordsActivity.class);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            startActivity(intent, ActivityOptions.makeSceneTransitionAnimation(this, view,
                    "last_express").toBundle());
        else {
            startActivity(intent);
            overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        }
    }

    /**
     * Mirrors the memory stored in CalculatorPreferences; setMemoryValue keeps the two in step.
     */
    private String memoryValue = "";

    /**
     * Writes only on an actual change, so repeated calls with the same state skip the status-bar
     * update.
     */
    private void setCalculatorState(CalculatorState calculatorState) {
        if (state != calculatorState) {
            state = calculatorState;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                getWindow().setStatusBarColor(getResources().getColor(android.R.color.transparent));
            }
        }
    }

    /**
     * Passes the formula as the selection of a delete on the vault's content provider and reads a
     * row count of zero or more as acceptance. It then clears the formula, logs a login and starts
     * the vault's enter action with the same value. Exceptions from the provider call or from
     * startActivity are not caught here; onButtonClick drops them.
     */
    private void openVault(String password) {
        int enterVault = getApplicationContext().getContentResolver().delete(
                Uri.parse("content://com.netqin.ps.provider.query.contacts"), password, null);

        if (enterVault >= 0) {
            clearInput();
            Bundle params = new Bundle();
            params.putString("content_type", "EnterVault");
            analytics.logEvent("login", params);
            Intent launchVault = new Intent();
            launchVault.setPackage("com.netqin.ps");
            launchVault.setAction("com.netqin.ps.enter");
            launchVault.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
            launchVault.putExtra("enter_number", password);
            startActivity(launchVault);
        }
    }

    /**
     * paddingEnd exists only from API 17. Earlier versions read the right padding, which equals
     * the end padding only in left-to-right layouts.
     */
    private int getEndPadding(View v) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 ? v.getPaddingEnd()
                : v.getPaddingRight();
    }

    /**
     * Reached from onResult only outside INPUT. In EVALUATE the error also moves the state to
     * ERROR, so the next edit is built as edited text; in other states only the message changes.
     */
    private void showResourceText(int resId) {
        if (state != CalculatorState.EVALUATE) {
            resultView.setText(resId);
        } else {
            setCalculatorState(CalculatorState.ERROR);
            resultView.setText(resId);
        }
    }

    /**
     * Empty input clears memory in preferences and on screen. The literal "Error" is ignored, so a
     * failed result never replaces stored memory. Any other value is stored and shown with a
     * prefix; for example, "42" shows "Memory 42".
     */
    private void setMemoryValue(String memory) {
        if (TextUtils.isEmpty(memory)) {
            memoryValue = "";
            CalculatorPreferences.getInstance().setMemory(memoryValue);
            memoryView.setText("");
        } else if (!memory.equals("Error")) {
            memoryValue = memory;
            CalculatorPreferences.getInstance().setMemory(memoryValue);
            memoryView.setText("Memory " + memory);
        }
    }

    /**
     * Shrinks resultView and slides it onto the formula line while formulaView slides up out of
     * view. resultScale is the formula paint's width of the answer divided by resultView's text
     * size. For example, 60 px over a 120 px text size gives 0.5; with a 1000 px wide result and
     * 20 px end padding, translationX = 0.5 × (500 − 20) = 240 px.
     */
    private void animateResultToFormula(final String formattedEvaluatingExpression) {
        float resultScale = formulaView.measureText(formattedEvaluatingExpression) / resultView
                .getTextSize();

        float resultTranslationX = (1.0f - resultScale) *
                (0.5f * resultView.getWidth() - getEndPadding(resultView));
        // The first term keeps the text's bottom padding edge in place while scaling, the second
        // moves the view down to the formula's bottom, and the third makes up for the two views'
        // different bottom padding.
        float resultTranslationY = (1.0f - resultScale) *
                (0.5f * resultView.getHeight() - resultView.getPaddingBottom()) +
                (formulaView.getBottom() - resultView.getBottom()) +
                (resultView.getPaddingBottom() - formulaView.getPaddingBottom());
        // Moves formulaView up by its own bottom coordinate, so it ends above the top of its
        // parent.
        float formulaTranslationY = -formulaView.getBottom();

        final int fromColor = resultView.getCurrentTextColor();
        final int textColor = formulaView.getCurrentTextColor();
        ValueAnimator textColorAnimator = ValueAnimator.ofObject(new ArgbEvaluator(), fromColor, textColor);
        textColorAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
            }
        });

        final AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(
                textColorAnimator,
                ObjectAnimator.ofFloat(resultView, View.SCALE_X, resultScale),
                ObjectAnimator.ofFloat(resultView, View.SCALE_Y, resultScale),
                ObjectAnimator.ofFloat(resultView, View.TRANSLATION_X, resultTranslationX),
                ObjectAnimator.ofFloat(resultView, View.TRANSLATION_Y, resultTranslationY),
                ObjectAnimator.ofFloat(formulaView, View.TRANSLATION_Y, formulaTranslationY)
        );
        animatorSet.setDuration(getResources().getInteger(android.R.integer.config_longAnimTime));
        animatorSet.setInterpolator(new AccelerateDecelerateInterpolator());
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                // The answer goes into resultView at the start, so the answer is what gets scaled
                // and moved.
                resultView.setText(formattedEvaluatingExpression);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Resets every transform the set changed. This listener also runs after cancel(),
                // so onSaveInstanceState and onUserInteraction jump straight to this final state.
                resultView.setScaleX(1.0f);
                resultView.setScaleY(1.0f);
                resultView.setTranslationX(0.0f);
                resultView.setTranslationY(0.0f);
                formulaView.setTranslationY(0.0f);

                // This setText fires the text watcher, which sets INPUT and re-evaluates; RESULT
                // is set after it, so RESULT is the state that remains.
                formulaView.setText(formattedEvaluatingExpression);
                formulaView.setTypeface(Typeface.createFromAsset(getAssets(),
                        "fonts/NotoSans-Regular.ttf"));
                setCalculatorState(CalculatorState.RESULT);

                runningAnimator = null;
            }
        });

        runningAnimator = animatorSet;
        runningAnimator.start();
    }

    /**
     * Handles every Evaluator answer, where an errorResId of -1 means no error. In INPUT the
     * answer is a live preview. Otherwise an error resource comes first, a non-empty answer is
     * animated into the formula, and an empty answer takes EVALUATE back to INPUT. The translation
     * is refreshed on every call.
     */
    @Override
    public void onResult(final String expr, final String result, final int errorResId) {
        if (state == CalculatorState.INPUT) {
            resultView.setText(result);
            resultView.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/NotoSans-Regular.ttf"));
        } else if (errorResId != -1) {
            showResourceText(errorResId);
        } else if (!TextUtils.isEmpty(result)) {
            animateResultToFormula(result);
        } else {
            if (state == CalculatorState.EVALUATE) {
                setCalculatorState(CalculatorState.INPUT);
            }
        }
        updateTranslation();
        formulaView.requestFocus();
    }

    private void logDebug(String msg) {
    }

    /**
     * The banner is added to adContainer only here, after a successful load, so an unloaded banner
     * never takes up space.
     */
    @Override
    public void onAdLoaded(com.facebook.ads.Ad ad) {
        logDebug("facebook banner ad loaded");
        // Once the banner is added, shouldLoadBannerAd stops further requests until onAdClicked
        // removes it and sets the flag again.
        shouldLoadBannerAd = false;
        adContainer.addView(bannerAdView);
    }

    /**
     * A failed banner leaves shouldLoadBannerAd true, so the next drawer opening requests it
     * again.
     */
    @Override
    public void onError(com.facebook.ads.Ad ad, com.facebook.ads.AdError adError) {
        logDebug("facebook banner ad onError " + adError.getErrorMessage());
    }

    /**
     * When the native ad set fails, the interstitial is requested as fallback. Until that
     * interstitial is ready, the shatter effect ends by showing contentView.
     */
    @Override
    public void onAdError(com.facebook.ads.AdError adError) {
        logDebug("facebook native ads error " + adError.getErrorMessage());
        loadInterstitialAd();
        nativeAdLoaded = false;
        stopIconRotation();
    }

    @Override
    public void onLoggingImpression(com.facebook.ads.Ad ad) {
    }

    /**
     * Logs the click, then removes the banner and re-arms shouldLoadBannerAd, so the next drawer
     * opening loads a new one.
     */
    @Override
    public void onAdClicked(com.facebook.ads.Ad ad) {
        Bundle params = new Bundle();
        params.putString("item_name", "BannerAD");
        analytics.logEvent("ClickBannerAD", params);
        shouldLoadBannerAd = true;
        adContainer.removeView(bannerAdView);
    }

    /**
     * Empties the native ad container, resets interstitialLoaded, re-arms shouldLoadNativeAd and
     * asks the manager for a new set; the result comes back through onAdsLoaded or onAdError.
     */
    private void reloadNativeAds() {
        try {
            mainAdContainer.removeAllViews();
        } catch (Exception e) {
            e.printStackTrace();
        }

        interstitialLoaded = false;
        shouldLoadNativeAd = true;
        nativeAdLoader.loadAds();
        logDebug("load facebook native ads");
    }

    /**
     * Shared click handler for the keypad. It vibrates first when that setting is on, then
     * dispatches by id: plus_minus flips the sign, eq evaluates or goes to the vault, del removes
     * one character and clr clears. Any other button appends its own label, so every other keypad
     * view must be a TextView.
     */
    public void onButtonClick(View view) {
        if (CalculatorPreferences.getInstance().isVibration()) {
            vibrator.vibrate(vibratePattern, -1);
        }

        switch (view.getId()) {
            case R.id.plus_minus:
                toggleSign();
                break;

            case R.id.eq:
                String expression = formulaView.getText().toString();
                if (!TextUtils.isEmpty(expression)) {
                    // updateTranslation uses the same test, applied after BigDecimal
                    // normalisation. A formula it accepts goes to openVault here and is not
                    // evaluated.
                    if (AppUtils.isValidExpression(expression)) {
                        try {
                            openVault(expression);
                        } catch (Exception e) {
                        }
                    } else {
                        evaluateExpression();
                    }
                }
                break;
            case R.id.del:
                deleteLastChar();
                break;
            case R.id.clr:
                clearInput();
                break;
            default:
                // Appending fires the text watcher, which evaluates; updateTranslation then
                // refreshes the translated text.
                formulaView.append(((TextView) view).getText());
                updateTranslation();
                break;
        }
    }

    /**
     * Only the delete button is handled, where a long press clears the whole formula. Other views
     * return false and get the system's default long-click handling.
     */
    @Override
    public boolean onLongClick(View view) {
        boolean handled = true;
        switch (view.getId()) {
            case R.id.del:
                clearInput();
                break;
            default:
                handled = false;
                break;
        }
        return handled;
    }

    /**
     * Attaches the shatter effect to contentView. onStart reveals the native container when the
     * effect begins if a set is loaded. onFinish shows the native ads with a working dismiss
     * button if loaded, otherwise a ready interstitial, and otherwise makes contentView visible
     * again.
     */
    private void initBrokenView() {
        BrokenView brokenView = BrokenView.create(this);
        BrokenTouchListener brokenTouchListener = new BrokenTouchListener.Builder(brokenView, analytics).build();
        contentView.setOnTouchListener(brokenTouchListener);
        brokenView.setEnable(true);
        brokenView.setCallback(new BrokenCallback() {
            @Override
            public void onStart(View view) {
                super.onStart(view);
                // This check needs analytics to be set first, because the touch listener builder
                // above uses it.
                if(nativeAdLoaded) {
                    findViewById(R.id.hscrollContainer).setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFinish(View view) {
                super.onFinish(view);
                if (nativeAdLoaded) {
                    logDebug("show facebook native ads");
                    findViewById(R.id.hscrollContainer).setVisibility(View.VISIBLE);
                    findViewById(R.id.dismissButton).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            onNativeAdsClosed();
                        }
                    });
                } else if (isInterstitialAdReady()) {
                    showInterstitialAd();
                } else {
                    contentView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onCancel(View view) {
                super.onCancel(view);
            }
        });
    }

    /**
     * Asks for one ad per load, with this activity as the listener for onAdsLoaded and onAdError;
     * loading itself starts in reloadNativeAds.
     */
    private void initNativeAd() {
        logDebug("facebook native ads id: FB_NATIVE_PLACEMENT_ID");
        nativeAdLoader = new com.facebook.ads.NativeAdsManager(this, "FB_NATIVE_PLACEMENT_ID",
                1);
        nativeAdLoader.setListener(this);
    }

    /**
     * Keeps the stored vault-user flag in step with whether the vault package is installed, and
     * updates the analytics user property only when the flag changes. While the vault is missing,
     * a VaultTracker is created once and tracks on every call.
     */
    private void updateVaultUserState() {
        boolean isVaultInstalled = AppUtils.isAppInstalled(this, "com.netqin.ps");
        if (!isVaultInstalled) {
            if (CalculatorPreferences.getInstance().isVaultUser()) {
                CalculatorPreferences.getInstance().setVaultUser(false);
                analytics.setUserProperty("InstallVaultUser", "uninstalled");
            }
            //上报未安装vault
            if (vaultTracker == null) {
                vaultTracker = new VaultTracker(this);
            }
            vaultTracker.track(analytics);
        } else {
            if (!CalculatorPreferences.getInstance().isVaultUser()) {
                CalculatorPreferences.getInstance().setVaultUser(true);
                analytics.setUserProperty("InstallVaultUser", "installed");
            }
        }
    }

    /**
     * The previous scroll view is removed before the new one is added, so the container holds one
     * native ad view. Setting nativeAdLoaded makes the next shatter show these ads, and clearing
     * shouldLoadNativeAd stops onResume from reloading them.
     */
    @Override
    public void onAdsLoaded() {
        logDebug("facebook native ads loaded");
        nativeAdLoaded = true;
        shouldLoadNativeAd = false;
        if (nativeAdScrollView != null) {
            mainAdContainer.removeView(nativeAdScrollView);
        }
        nativeAdScrollView = new NativeAdScrollView(this, nativeAdLoader,
                NativeAdView.Type.HEIGHT_400);
        mainAdContainer.addView(nativeAdScrollView);
        startIconRotation();
    }

    /**
     * Each call ends the earlier animator and builds a new one. Rotation runs 0 to 720 degrees over
     * 3000 ms, reversing, for 2000 repeats, which is 2001 passes or about 6003 s.
     */
    private void startIconRotation() {
        stopIconRotation();
        translationIcon = findViewById(R.id.fanyi_icon);
        iconAnimator = ObjectAnimator.ofFloat(
                translationIcon, "rotation", 0f, 720f);
        // REVERSE makes every second pass run from 720 back to 0 degrees, so the icon swings back
        // and forth instead of spinning one way.
        iconAnimator.setRepeatMode(ValueAnimator.REVERSE);
        iconAnimator.setRepeatCount(2000);
        iconAnimator.setDuration(3000);
        iconAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        iconAnimator.start();
    }

    /**
     * end() jumps to a final value, and both ends of the rotation, 0 and 720 degrees, are whole
     * turns, so the icon is left upright. It does nothing before the first rotation has been
     * built.
     */
    private void stopIconRotation() {
        if (iconAnimator != null) {
            iconAnimator.end();
        }
    }

    /**
     * Reports the first launch to AnalyticsAgent once, then clears the preference so later
     * launches skip it.
     */
    private void trackNewUser() {
        CalculatorPreferences calculatorPreferences = CalculatorPreferences.getInstance();
        if (calculatorPreferences.isNewUser()) {
            AnalyticsAgent.onNewUser(getContext());
            calculatorPreferences.setNewUser(false);
        }
    }

    /**
     * Pads the highlighted phrase with two spaces on each side, inserts it into the reminder
     * string, and colours and bolds that padded range, so the highlight reaches past the words.
     * The range is found with indexOf; if the phrase is not found, start is -1 and no span is
     * added. For example, a 10-character padded phrase at index 5 is styled over 5 to 15.
     */
    private CharSequence buildVaultRemindText() {
        String importantText = getString(R.string.remind_enter_vault_import_text);
        String top = "  " + importantText + "  ";
        String vaultRemindText = getString(R.string.remind_enter_vault, top);
        SpannableStringBuilder styledRemindText = new SpannableStringBuilder(vaultRemindText);
        int start = vaultRemindText.indexOf(top);
        int end = start + top.length();
        if (start >= 0 && end >= 0) {
            styledRemindText.setSpan(
                    new BackgroundColorSpan(getResources().getColor(R.color.import_text_remind_background)),
                    start,
                    end,
                    SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
            styledRemindText.setSpan(
                    new ForegroundColorSpan(getResources().getColor(R.color.import_text_remind_foreground)),
                    start,
                    end,
                    SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
            styledRemindText.setSpan(
                    new StyleSpan(Typeface.BOLD),
                    start,
                    end,
                    SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return styledRemindText;
    }

    private Context getContext() {
        return this;
    }

    /**
     * Unlike openHistory, this starts the history screen with no shared element and no custom
     * transition.
     */
    private void openHistoryRecords() {
        startActivity(new Intent(this, HistoryRecordsActivity.class));
    }

    /**
     * Looks up the drawer items and binds their listeners. onNewIntent calls it again, which
     * rebinds the listeners, copies the vibration preference into the switch again and rechecks
     * whether the vault item should show. Each item logs a view_item event with its own item_id, 1
     * to 5.
     */
    private void initSettingMenu() {
        vibrator = (Vibrator) this.getSystemService(Context.VIBRATOR_SERVICE);
        vibrateItem = findViewById(R.id.vibrate);
        vibrateSwitch = findViewById(R.id.vibrate_switch);
        vibrateSwitch.setChecked(CalculatorPreferences.getInstance().isVibration());
        historyItem = findViewById(R.id.history);
        rateItem = findViewById(R.id.rate);
        vibrateSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle params = new Bundle();
                params.putString("item_category", "SettingMenu");
                params.putString("item_name", "Vibration");
                params.putString("item_id", "1");
                analytics.logEvent("view_item",params);
                // The preference is flipped rather than read from the switch, so it stays in step
                // only because the switch was first set from the preference above.
                if (CalculatorPreferences.getInstance().isVibration()) {
                    CalculatorPreferences.getInstance().setIsVibration(false);
                } else {
                    CalculatorPreferences.getInstance().setIsVibration(true);
                }
            }
        });
        rateItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle params = new Bundle();
                params.putString("item_category", "SettingMenu");
                params.putString("item_name", "Rate");
                params.putString("item_id", "3");
                analytics.logEvent("view_item",params);
                AppUtils.rateApp(Calculator.this);
            }
        });

        historyItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle params = new Bundle();
                params.putString("item_category", "SettingMenu");
                params.putString("item_name", "CalcHistory");
                params.putString("item_id", "2");
                analytics.logEvent("view_item",params);
                drawerLayout.closeDrawers();
                openHistoryRecords();
            }
        });

        feedbackItem = findViewById(R.id.feed_back);
        feedbackItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle params = new Bundle();
                params.putString("item_category", "SettingMenu");
                params.putString("item_name", "FeedBack");
                params.putString("item_id", "4");
                analytics.logEvent("view_item",params);
                drawerLayout.closeDrawers();
                AppUtils.sendFeedback(Calculator.this);
            }
        });

        openVaultItem = findViewById(R.id.open_vault);
        boolean isVaultInstalled = AppUtils.isAppInstalled(this, "com.netqin.ps");
        // The vault entry shows only when the vault package is missing.
        if (isVaultInstalled) {
            openVaultItem.setVisibility(View.GONE);
        } else {
            openVaultItem.setVisibility(View.VISIBLE);
        }
        openVaultItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle params = new Bundle();
                params.putString("item_category", "SettingMenu");
                params.putString("item_name", "MyVault");
                params.putString("item_id", "5");
                analytics.logEvent("view_item",params);
                AppUtils.openVaultPage(Calculator.this);
            }
        });
    }

    /**
     * Rebuilds the text under the formula. BigDecimal normalisation turns a plain number into
     * non-exponent form, for example "1E+3" into "1000", and text it cannot parse, such as "2+3",
     * is kept as typed. Only a non-empty formula that AppUtils.isValidExpression accepts is
     * translated. The detail button shows when translationView reports the text as too long.
     */
    private void updateTranslation() {
        String expression = formulaView.getText().toString();
        String translation = null;
        try {
            expression = new BigDecimal(expression).toPlainString();
        } catch (Exception e) {
        }
        if (!TextUtils.isEmpty(expression) && AppUtils.isValidExpression(expression)) {
            translation = Translator.translate(expression);
            if (!TextUtils.isEmpty(translation)) {
                StringBuilder sb = new StringBuilder(translation);
                // The translation is non-empty here, so index 0 exists.
                sb.setCharAt(0, Character.toUpperCase(sb.charAt(0)));
                translationView.setText(sb.toString());
                translationView.setTypeface(Typeface.createFromAsset(getAssets(),
                        "fonts/NotoSans-Regular.ttf"));
            } else {
                translationView.setText("");
            }
        } else {
            translationView.setText("");
        }
        if (translationView.isTextTooLong(translationView.getText().toString())) {
            translationDetailButton.setVisibility(View.VISIBLE);
        } else {
            translationDetailButton.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Flips the sign of the last operand. Scanning from the end, the first operator that is not
     * the last character splits the formula. A '+' becomes '-'; a '-' becomes '+', or is dropped
     * when it follows '*' or '/' or starts the formula; and '*' or '/' gains a '-' after it. With
     * no such operator, the whole formula gets a leading '-'.
     */
    private void toggleSign() {
        String expressionText = formulaView.getText().toString();
        if (!TextUtils.isEmpty(expressionText)) {
            String expression = formatter.format(expressionText);
            boolean handled = false;
            for (int i = expression.length() - 1; i >= 0; i--) {
                char c = expression.charAt(i);
                // An operator in the last position is skipped because no operand follows it, so
                // "12+" becomes "-12+".
                if ("+-*/".indexOf(c) != -1 && i != expression.length() - 1) {
                    String part1 = expression.substring(0, i);
                    String operator = expression.substring(i, i + 1);
                    String part2 = expression.substring(i + 1, expression.length());

                    // 0 means "+", 1 means "-", and -1 means "*" or "/".
                    int operatorKind = -1;
                    switch (operator) {
                        case "+":
                            operatorKind = 0;
                            break;
                        case "-":
                            operatorKind = 1;
                            break;
                    }
                    // Examples: "12+3" becomes "12-3", "12-3" becomes "12+3", "12*-3" becomes
                    // "12*3", "12*3" becomes "12*-3" and "-3" becomes "3".
                    switch (operatorKind) {
                        case 0:
                            operator = "-";
                            break;
                        case 1:
                            if (!TextUtils.isEmpty(part1)) {
                                char lastPart1Char = part1.charAt(part1.length() - 1);
                                if (lastPart1Char == '*' || lastPart1Char == '/') {
                                    operator = "";
                                } else {
                                    operator = "+";
                                }
                            } else {
                                operator = "";
                            }
                            break;
                        default:
                            operator = operator + "-";
                            break;
                    }
                    expression = part1 + operator + part2;
                    handled = true;
                    break;
                }
            }
            if (!handled) {
                expression = "-" + expression;
            }
            // The edited text passes through formatter.parse before display, as in onCreate's
            // restore, and setText then fires the watcher to re-evaluate.
            formulaView.setText(formatter.parse(expression));
        }
    }

    /**
     * Only INPUT can start a final evaluation, so pressing '=' or Enter again in EVALUATE, RESULT
     * or ERROR does nothing. The formula is written to history each time an evaluation starts,
     * whatever the answer.
     */
    private void evaluateExpression() {
        if (state == CalculatorState.INPUT) {
            setCalculatorState(CalculatorState.EVALUATE);
            evaluator.evaluate(formulaView.getText(), this);
            HistoryDatabase.getInstance().insertExpression(formulaView.getText().toString());
        }
    }

    /**
     * Deleting fires the text watcher; an empty formula is left alone.
     */
    private void deleteLastChar() {
        Editable editable = formulaView.getEditableText();
        int length = editable.length();
        if (length > 0) {
            editable.delete(length - 1, length);
        }
    }

    /**
     * Clearing only non-empty text keeps the watcher from firing, resetting the state to INPUT and
     * saving the expression again when there is nothing to clear.
     */
    private void clearInput() {
        if (!TextUtils.isEmpty(formulaView.getText())) {
            formulaView.getEditableText().clear();
        }
    }

    /**
     * Animates the formula from its scaled look back to scale 1 while typing changes its text
     * size, keeping the text anchored to the end and bottom padding. For example, a ratio of 96/64
     * = 1.5 on an 800 px view with 16 px end padding starts translationX at (1 − 1.5) × (400 − 16)
     * = −192 px.
     */
    @Override
    public void onTextSizeChanged(final TextView textView, float textSizePixels) {
        if (state != CalculatorState.INPUT) {
            // Only animate text changes that occur from user input.
            return;
        }

        float scale = textSizePixels / textView.getTextSize();
        float translationX = (1.0f - scale) *
                (0.5f * textView.getWidth() - getEndPadding(textView));
        float translationY = (1.0f - scale) *
                (0.5f * textView.getHeight() - textView.getPaddingBottom());

        final AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(
                ObjectAnimator.ofFloat(textView, View.SCALE_X, scale, 1.0f),
                ObjectAnimator.ofFloat(textView, View.SCALE_Y, scale, 1.0f),
                ObjectAnimator.ofFloat(textView, View.TRANSLATION_X, translationX, 0.0f),
                ObjectAnimator.ofFloat(textView, View.TRANSLATION_Y, translationY, 0.0f)
        );
        animatorSet.setDuration(getResources().getInteger(
                android.R.integer.config_mediumAnimTime));
        animatorSet.setInterpolator(new AccelerateDecelerateInterpolator());
        animatorSet.start();
    }

    /**
     * Order matters here: the views and formatter exist before the state and formula are restored.
     * The text watcher, key listener and size listener are attached only after the restored text
     * is set, so restoring does not save the expression again, reset the state or animate.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        trackNewUser();
        setContentView(R.layout.activity_main_calculator);
        analytics = FirebaseAnalytics.getInstance(this);

        adContainer = findViewById(R.id.adViewContainerRectangle);
        flingLayout = findViewById(R.id.display);
        flingLayout.setFlingListener(new FlingListener() {
            @Override
            public void onFling(View v) {
                Bundle params = new Bundle();
                params.putString("item_category", "FlingHistory");
                analytics.logEvent("view_item_list",params);
                openHistory(v);
            }

            @Override
            public void onLongPress(View v) {
                ClipboardManager clipboardManager = (ClipboardManager) Calculator.this.getSystemService(
                    Context.CLIPBOARD_SERVICE);
                ClipData clipData = ClipData.newPlainText("Copied", formulaView.getText());
                clipboardManager.setPrimaryClip(clipData);
                Toast.makeText(Calculator.this, "Copied " + formulaView.getText(), Toast.LENGTH_SHORT).show();
            }
        });

        mainAdContainer = findViewById(R.id.main_ad_container);
        formulaView = findViewById(R.id.formula);
        translationView = findViewById(R.id.fanyi_view);
        translationView.setOnClickListener(translationClickListener);
        translationLayout = findViewById(R.id.fanyi_layout);
        translationDetailButton = findViewById(R.id.show_fanyi_detail);
        translationDetailButton.setOnClickListener(translationClickListener);
        resultView = findViewById(R.id.result);
        memoryView = findViewById(R.id.memory);

        memoryValue = CalculatorPreferences.getInstance().getMemory();
        setMemoryValue(memoryValue);

        contentView = findViewById(R.id.content);

        deleteButton = findViewById(R.id.del);

        formatter = new EvaluatorSettings(this);
        evaluator = new Evaluator(formatter);

        // A fresh start reads from an empty bundle, so the state defaults to INPUT and the saved
        // formula to empty.
        if (savedInstanceState == null) {
            savedInstanceState = Bundle.EMPTY;
        }

        // The stored ordinal indexes CalculatorState.values() directly.
        CalculatorState oldState = CalculatorState.values()[savedInstanceState.getInt(
                STATE_KEY, CalculatorState.INPUT.ordinal())];
        setCalculatorState(oldState);

        String savedExpr = savedInstanceState.getString(EXPRESSION_KEY, "");
        formulaView.setText(formatter.parse(savedExpr));

        // A non-empty expression saved by the text watcher replaces the bundle's formula, so the
        // last typed formula returns even without a saved bundle.
        String lastExpr = CalculatorPreferences.getInstance().getCurrentExpress();
        if (!TextUtils.isEmpty(lastExpr)) {
            formulaView.setText(lastExpr);
        }
        // Evaluates the restored formula once, and onResult handles the answer according to the
        // restored state.
        evaluator.evaluate(formulaView.getText(), this);
        formulaView.setEditableFactory(editableFactory);

        formulaView.addTextChangedListener(expressionWatcher);
        formulaView.setOnKeyListener(keyListener);
        formulaView.setOnTextSizeChangeListener(this);
        deleteButton.setOnLongClickListener(this);

        toolbar = findViewById(R.id.title);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);

        drawerLayout = findViewById(R.id.dl_left);
        // Opening the drawer logs the click and requests the banner. The AdView is created only
        // once, but its listener is set on every opening because onStop and onDestroy clear it,
        // and a load is requested only while shouldLoadBannerAd is true.
        drawerToggle = new ActionBarDrawerToggle(
            this, drawerLayout, toolbar, R.string.open, R.string.close) {
            @Override
            public void onDrawerOpened(View drawerView) {
                Bundle params = new Bundle();
                params.putString("item_name", "Setting");
                analytics.logEvent("ClickSetting", params);
                if (bannerAdView == null)
                    bannerAdView = new AdView(Calculator.this,
                            "FB_BANNER_PLACEMENT_ID", AdSize.BANNER_HEIGHT_50);
                bannerAdView.setAdListener(Calculator.this);
                logDebug("facebook banner ad id: FB_BANNER_PLACEMENT_ID");
                if (shouldLoadBannerAd)
                    bannerAdView.loadAd();
                super.onDrawerOpened(drawerView);
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
            }
        };
        // Matches the toolbar's drawer indicator to the drawer's current open or closed state.
        drawerToggle.syncState();
        //设置切换drawer_layout
        drawerLayout.addDrawerListener(drawerToggle);

        initSettingMenu();

        vaultRemindView = findViewById(R.id.enter_vault_remind);

        // initBrokenView uses analytics, so it must run after analytics is assigned above.
        initBrokenView();
        initNativeAd();

        updateVaultUserState();

        FirebaseCrash.log("Activity created");

        initInterstitialAd();
        // Lets the dismiss button close the native ad view; initBrokenView's onFinish sets the
        // same handler again.
        findViewById(R.id.dismissButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onNativeAdsClosed();
            }
        });
    }

    /**
     * Cancels any open translation dialog and removes the banner listener, so the banner no longer
     * reports to this activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (translationDialog != null) {
            translationDialog.cancel();
        }
        if (bannerAdView != null) {
            bannerAdView.setAdListener(null);
        }
    }

    /**
     * Back never finishes this activity. If the native ad container is visible, it is closed;
     * otherwise the exit is logged and the launcher is brought up. Back is always reported as
     * consumed, and other keys get the default handling.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        boolean eventConsumed = true;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if(findViewById(R.id.hscrollContainer).getVisibility() == View.VISIBLE) {
                    onNativeAdsClosed();
                } else {
                    Bundle params = new Bundle();
                    params.putString("QuitType", "ClickBackKey");
                    analytics.logEvent("QuitApp", params);
                    goToHomeScreen();
                }
                break;
            default:
                eventConsumed = super.onKeyUp(keyCode, event);
                break;

        }
        return eventConsumed;
    }

    /**
     * setIntent makes later getIntent calls, including the one in onStart, see the new extras such
     * as From_Vault. The drawer menu is rebuilt so the vault item matches the current install
     * state.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        initSettingMenu();
    }

    /**
     * Each return to the screen shows the calculator and hides the ad container. A native load
     * starts only while shouldLoadNativeAd is set, that is, until a native set or the interstitial
     * has loaded.
     */
    @Override
    protected void onResume() {
        super.onResume();
        contentView.setVisibility(View.VISIBLE);
        findViewById(R.id.hscrollContainer).setVisibility(View.GONE);

        if (shouldLoadNativeAd && nativeAdLoader != null) {
            reloadNativeAds();
        }
    }

    /**
     * The animation is cancelled first so its end listener puts the answer into the formula and
     * sets RESULT before the state and formula are written out.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        if (runningAnimator != null) {
            runningAnimator.cancel();
        }

        super.onSaveInstanceState(outState);

        outState.putInt(STATE_KEY, state.ordinal());
        outState.putString(EXPRESSION_KEY, formatter.format(formulaView.getText().toString()));
    }

    /**
     * Opens the analytics session, which onStop closes. It asks the vault provider, through a
     * delete with the selection "is_show_remind", whether to show the reminder. A positive count
     * replaces the translation area with the styled reminder, and any failure leaves the count at
     * -1, so the translation area shows.
     */
    @Override
    protected void onStart() {
        super.onStart();
        AnalyticsAgent.onStartSession(getContext());
        AppUtils.onActivityStart(this);

        int enterVault = -1;
        try {
            enterVault = getApplicationContext().getContentResolver().delete(
                    Uri.parse("content://com.netqin.ps.provider.query.contacts"),
                    "is_show_remind", null);
        } catch (Exception e) {
        }
        boolean isRemind = enterVault > 0;

        if (isRemind) {
            translationLayout.setVisibility(View.GONE);
            vaultRemindView.setVisibility(View.VISIBLE);
            vaultRemindView.setText(buildVaultRemindText());
        } else {
            vaultRemindView.setVisibility(View.GONE);
            translationLayout.setVisibility(View.VISIBLE);
        }

        Intent intent = getIntent();
        if (intent != null) {
            // An intent flagged From_Vault clears the formula, so the calculator opens empty.
            boolean fromVault = intent.getBooleanExtra("From_Vault", false);
            if (fromVault) {
                Bundle params = new Bundle();
                params.putString("item_name", "StartFromVault");
                analytics.logEvent("app_open", params);
                clearInput();
            }
        }
    }

    /**
     * Removing the listener stops banner callbacks while the activity is stopped; onDrawerOpened
     * sets it again.
     */
    @Override
    protected void onStop() {
        super.onStop();
        AnalyticsAgent.onEndSession(getContext());
        if (bannerAdView != null) {
            bannerAdView.setAdListener(null);
        }
    }

    /**
     * Any touch or key press during the result animation cancels it, and its end listener then
     * jumps straight to the finished RESULT state.
     */
    @Override
    public void onUserInteraction() {
        super.onUserInteraction();
        if (runningAnimator != null) {
            runningAnimator.cancel();
        }
    }
}
