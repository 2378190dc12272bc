/*
 * Builds a full-screen reward dialog that cannot be cancelled, with an optional ad area, and
 * leaves the layout to subclasses. bindData fills the message, coin line, poster and skip button.
 * showAd then either fills the ad views from a NewsEntity or hides the mediation container, and
 * shows the dialog. show wires click handling through one of three paths (CSJ, GDT or the local
 * download helper) and reports exposure and a show event. A runnable posted after showing binds
 * the ad helper and starts the animations. dismiss undoes this, and reportEnabled gates every
 * reporter event except the initial data binding.
 */
package com.pelraria.common.view.widget.dialog.actDialog;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.support.shadow.download.DownloadHelper;
import android.support.shadow.exposure.ExposureReporter;
import android.support.shadow.interfaces.AdClickCallback;
import android.support.shadow.interfaces.AdInteractionListener;
import android.support.shadow.model.TouchInfo;
import android.support.shadow.report.dialog.DialogAdReporter;
import android.support.shadow.utils.AdUtils;
import android.support.shadow.view.CenterImageSpan;
import android.support.shadow.view.CountCloseView;
import android.support.shadow.view.TouchInterceptRelativeLayout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.OvershootInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.ots.flavor.csj.CsjAdHelper;
import com.android.ots.flavor.gdt.GdtAdHelper;
import com.android.ots.flavor.gdt.MediationContainer;
import com.braleria.drawsth.standalone.free.android.R;
import com.pelraria.busniess.news.newsstream.bean.NewsEntity;
import com.pelraria.common.view.widget.dialog.DialogAdHelper;
import com.pelraria.common.view.widget.dialog.DialogHelper;
import com.pelraria.common.view.widget.dialog.data.AdInfo;
import com.pelraria.common.view.widget.dialog.data.DialogCallback;
import com.pelraria.common.view.widget.dialog.data.DialogInfo;
import com.pelraria.lib.common.image.ImageHelper;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * Base dialog for activity rewards that can also carry an ad.
 */
public abstract class BaseActDia extends Dialog {

    /**
     * This static flag is shared by every instance: show sets it and dismiss clears it. Dismissing
     * any one dialog therefore clears it, even if another instance is still open.
     */
    public static boolean sDialogShowing = false;
    
    /**
     * Binds the action button to download state on the local click path in bindAdViews, and is
     * unbound from the entity in dismiss.
     */
    private DownloadHelper adManager;
    private ActDialogReporter reporter;
    /**
     * Whether the dialog events are reported at all.
     */
    private boolean reportEnabled = true;
    /**
     * Cleared when the dialog is closed through the skip button, so no close event is reported then.
     */
    private boolean reportOnDismiss = true;
    /**
     * Set while an ad exposure is open, so it gets closed when the dialog is dismissed.
     */
    private boolean exposed = false;

    private TextView descText;
    private TextView titleText;
    private ImageView rotateIcon;
    private View scaleView;
    private TextView messageText;
    private TextView skipButton;
    private TextView actionButton;
    private TextView coinText;
    private TouchInterceptRelativeLayout touchLayout;
    private ImageView adImage;
    private ImageView logoImage;
    private RelativeLayout contentLayout;
    private ImageView posterImage;
    private MediationContainer mediationContainer;
    private CountCloseView closeView;
    private ViewGroup adContainer;
    private Context context;
    private NewsEntity entity;
    private DialogInfo dialogData;
    private DialogCallback clickListener;
    /**
     * Supplies extra click views to bindAdViews, gets the ad data in postExposure, and is paused
     * or resumed with window focus and on dismiss.
     */
    private DialogAdHelper actionHelper;
    private AdInfo adRequest;
    /**
     * Wraps touchLayout so that click reports on the local path can carry touch data from that
     * layout.
     */
    private TouchInfo interceptHelper;
    /**
     * Stays 0 when the one-argument constructor is used, and is copied onto the entity each time
     * show runs.
     */
    protected int dialogStyle;

    /**
     * Both constructors use the theme R.style.dm and create the download helper before init, so it
     * exists before any subclass hook runs.
     */
    public BaseActDia(Context context) {
        super(context, R.style.dm);
        adManager = new DownloadHelper();
        init(context);
    }

    public BaseActDia(Context context, int dialogStyle) {
        super(context, R.style.dm);
        this.dialogStyle = dialogStyle;
        adManager = new DownloadHelper();
        init(context);
    }

    /**
     * Cancelling by back key and by outside touch are both turned off, so the dialog closes only
     * through closeView, the skip button or a direct dismiss call. onPostInit runs last so
     * subclasses see every view field already assigned.
     */
    private void init(Context context) {
        this.context = context;
        initViews();
        setFullScreen();
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        onPostInit();
    }

    private void initViews() {
        // This call runs during superclass construction, before the subclass constructor body, so
        // a getLayoutId override must not depend on subclass fields.
        setContentView(LayoutInflater.from(context).inflate(getLayoutId(), null));
        adContainer = findViewById(R.id.kd);
        descText = findViewById(R.id.ad);
        titleText = findViewById(R.id.a7);
        rotateIcon = findViewById(R.id.an);
        scaleView = findViewById(R.id.ld);
        messageText = findViewById(R.id.jo);
        skipButton = findViewById(R.id.dh);
        coinText = findViewById(R.id.mp);
        touchLayout = findViewById(R.id.a5);
        actionButton = findViewById(R.id.lb);
        adImage = findViewById(R.id.fh);
        logoImage = findViewById(R.id.av);
        contentLayout = findViewById(R.id.content);
        posterImage = findViewById(R.id.jn);
        // Must come after touchLayout is looked up, because TouchInfo is built around that view.
        interceptHelper = new TouchInfo(touchLayout);
        closeView = findViewById(R.id.bm);
        // Errors from setting backgrounds are swallowed so that a failing resource lookup does not
        // abort dialog construction.
        try {
            contentLayout.setBackgroundResource(R.drawable.cx);
        } catch (Exception e) {
        }
        try {
            rotateIcon.setImageResource(R.drawable.kd);
            rotateIcon.setImageAlpha(153);
            skipButton.setBackgroundResource(R.drawable.cn);
            actionButton.setBackgroundResource(R.drawable.cn);
            scaleView.setBackgroundResource(R.drawable.km);
        } catch (Exception e) {
        }
        // Closing through the countdown view keeps reportOnDismiss true, so it is reported as a
        // normal close event, unlike the skip button.
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        mediationContainer = findViewById(R.id.en);
        skipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cleared before dismiss so that dismiss does not send the close event. onSkip and
                // the skip report run only when a callback has been set.
                reportOnDismiss = false;
                dismiss();
                if (clickListener != null) {
                    clickListener.onSkip();
                    onSkipClicked();
                }
            }
        });

        // Created at the end of initViews, and bindData, show and dismiss all depend on both
        // objects.
        reporter = new ActDialogReporter();
        actionHelper = new DialogAdHelper(this);
    }

    /**
     * Returns 46×14 dp params anchored bottom-right, 79 dp from the bottom and 5 dp from the right
     * edge; the GDT registration in bindAdViews uses them.
     */
    protected FrameLayout.LayoutParams createButtonParams() {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                AdUtils.dp2px(46),
                AdUtils.dp2px(14)
        );
        params.gravity = Gravity.RIGHT | Gravity.BOTTOM;
        params.bottomMargin = AdUtils.dp2px(79);
        params.rightMargin = AdUtils.dp2px(5);
        return params;
    }

    private void setFullScreen() {
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // Stretching the window attributes to MATCH_PARENT in both directions lets the layout
        // cover the whole screen instead of the theme's default size.
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);
    }

    /**
     * Returns this for chaining. dialogData must be assigned before setMessageText, which reads
     * dialogData.message.
     */
    public BaseActDia bindData(DialogInfo data) {
        dialogData = data;
        if (!TextUtils.isEmpty(data.skipText)) {
            skipButton.setText(data.skipText);
        }
        setMessageText(data.coin, data.style);
        setCoinText(data.totalCoin, data.money);
        String poster = data.imageUrl;
        if (!TextUtils.isEmpty(poster)) {
            ImageHelper.loadImage(context, posterImage, poster);
        }
        // iconType 1 sets drawable ld on the poster, and every other value sets hv.
        if (data.iconType == 1) {
            posterImage.setImageResource(R.drawable.ld);
        } else {
            posterImage.setImageResource(R.drawable.hv);
        }
        // Hides the skip button for types 1 and 3, leaving closeView or the caller to close the
        // dialog.
        if (data.type == 3 || data.type == 1) {
            skipButton.setVisibility(View.GONE);
        }
        reporter.setDialogInfo(data);
        return this;
    }

    /**
     * Runs only on the invalid-ad path of showAd. For style "bigbox" it recolours the ad container
     * and sets the window dim behind the dialog to 0.5.
     */
    private void applyBigBoxStyle() {
        if (dialogData == null) {
            return;
        }
        if ("bigbox".equals(dialogData.style)) {
            adContainer.setBackgroundResource(R.color.f8);
            Window window = getWindow();
            if (window != null) {
                window.setDimAmount(0.5f);
            }
        }
    }

    public BaseActDia setClickListener(DialogCallback clickListener) {
        this.clickListener = clickListener;
        return this;
    }

    public BaseActDia setReportEnabled(boolean reportEnabled) {
        this.reportEnabled = reportEnabled;
        return this;
    }

    /**
     * On the valid-ad path the close view counts down from 3, the exposure count is incremented,
     * the image is loaded and markExposed records the ad show. The entity field is assigned only
     * on this path. Both paths then call show and schedule postExposure.
     */
    public void showAd(NewsEntity entity) {
        DialogHelper.onAdDialogShow();
        if (actionHelper.isAdValid(entity)) {
            touchLayout.setVisibility(View.VISIBLE);
            this.entity = entity;
            descText.setText(entity.getDesc());
            titleText.setText(entity.getTopic());
            setDownloadStatus(entity);
            closeView.startCountDown(3);
            entity.increaseExposureCount();
            AdUtils.loadAdImage(adImage, entity, true);
            markExposed();
        } else {
            mediationContainer.setVisibility(View.GONE);
            applyBigBoxStyle();
        }
        show();
        postExposure();
    }

    private void postExposure() {
        // Posted to rotateIcon's queue so it runs after the dialog has been shown and laid out. It
        // binds the helper with adRequest if present, otherwise with the entity, and then starts
        // the animations.
        rotateIcon.post(new Runnable() {
            @Override
            public void run() {
                if (adRequest != null) {
                    actionHelper.bindAdInfo(adRequest);
                } else {
                    actionHelper.bindNewsEntity(entity);
                }
                startAnimations();
            }
        });
    }

    /**
     * super.show comes first so the window exists before click views are bound and exposure is
     * reported. Calling show directly, without showAd, never schedules postExposure, so the
     * animations do not start.
     */
    @Override
    public void show() {
        super.show();
        sDialogShowing = true;
        if (entity != null) {
            entity.setDialogStyle(dialogStyle);
        }
        bindAdViews();
        trackExposure();
        reportShowEvent();
    }

    @Override
    public void dismiss() {
        // Clears the running animations and pauses the helper before the window goes away. The
        // close event, the ad-hide event and the download unbind follow the actual dismissal.
        if (rotateIcon.getAnimation() != null) {
            rotateIcon.clearAnimation();
        }
        if (scaleView.getAnimation() != null) {
            scaleView.clearAnimation();
        }
        actionHelper.pause();
        super.dismiss();
        sDialogShowing = false;
        if (reportOnDismiss) {
            reportDismissEvent();
        }
        // Sends onAdHide only if markExposed recorded a show, so hide events stay paired with show
        // events.
        if (exposed) {
            unmarkExposed();
        }
        adManager.unbind(entity);
    }

    /**
     * The icon turns once every 7000 ms around its centre, linearly and forever. The scale view
     * grows from 0 to full size over 600 ms after a 300 ms delay, and overshoot tension 2 makes it
     * briefly exceed full size before settling.
     */
    private void startAnimations() {
        RotateAnimation rotate = new RotateAnimation(0, 360,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotate.setDuration(7000);
        rotate.setInterpolator(new LinearInterpolator());
        rotate.setRepeatCount(Animation.INFINITE);
        rotateIcon.startAnimation(rotate);

        ScaleAnimation scale = new ScaleAnimation(0f, 1f, 0f, 1f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scale.setDuration(600);
        scale.setStartOffset(300);
        scale.setInterpolator(new OvershootInterpolator(2));
        scaleView.startAnimation(scale);
    }

    private void setMessageText(int coin, String type) {
        // The formatted resource string is used when no custom message is set or the style is
        // "bigcheckin". Otherwise the custom message is shown as plain text.
        if (TextUtils.isEmpty(dialogData.message) || "bigcheckin".equals(type)) {
            Resources res = context.getResources();
            String text = "bigcheckin".equals(type) ?
                    res.getString(R.string.e0, coin) : res.getString(R.string.dw, coin);
            // Highlight the digits of the message
            String digit = Pattern.compile("[^0-9]").matcher(text).replaceAll("").trim();
            int start = text.indexOf(digit);
            int end = start + digit.length();
            SpannableString sp = new SpannableString(text);
            int color = res.getColor(R.color.co);
            sp.setSpan(new ForegroundColorSpan(color),
                    start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            sp.setSpan(new StyleSpan(Typeface.BOLD),
                    start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            // For "bigcheckin", the first occurrence of string dz inside the message is also given
            // the highlight colour.
            if ("bigcheckin".equals(type)) {
                String coinText = res.getString(R.string.dz);
                int index = text.indexOf(coinText);
                sp.setSpan(new ForegroundColorSpan(color),
                        index, index + coinText.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            }
            messageText.setText(sp);
        } else {
            messageText.setText(dialogData.message);
        }
    }

    private void setCoinText(int coin, double price) {
        // INVISIBLE rather than GONE keeps the row's space in the layout when there are no coins
        // or the price is below 0.01.
        if (coin <= 0 || price < 0.01) {
            coinText.setVisibility(View.INVISIBLE);
        } else {
            Resources res = context.getResources();
            SpannableStringBuilder ssb = new SpannableStringBuilder("\u6211\u7684\u91d1\u5e01: ");
            Drawable drawable = res.getDrawable(R.drawable.hu);
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            // Placeholder text replaced by the coin icon
            int start = ssb.length();
            ssb.append("img");
            ssb.setSpan(new CenterImageSpan(drawable), start, ssb.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            ssb.append(" ");
            // Groups the coin count in thousands using the default locale, so 12345 becomes
            // "12,345" where a comma is the grouping separator.
            String coinStr = new DecimalFormat("#,###").format(coin);
            start = ssb.length();
            int color = res.getColor(R.color.f9);
            ForegroundColorSpan coinSpan = new ForegroundColorSpan(color);
            ssb.append(coinStr);
            ssb.setSpan(coinSpan, start, ssb.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

            // Locale.CHINA fixes the decimal point to '.', so a price of 1.234 is shown as 1.23
            // with fixed text around it.
            String strPrice = String.format(Locale.CHINA, "\u2248%.2f\u5143", price);
            start = ssb.length();
            color = res.getColor(R.color.cb);
            ForegroundColorSpan priceSpan = new ForegroundColorSpan(color);
            ssb.append(strPrice);
            ssb.setSpan(priceSpan, start, ssb.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            coinText.setText(ssb);
        }
    }

    /**
     * Picks one of three click-wiring paths by the entity's ad type; CSJ is checked first, then
     * GDT, then the local listener.
     */
    private void bindAdViews() {
        LinkedList<View> actionViews = actionHelper.getClickViews();
        if (CsjAdHelper.isCsjAd(entity)) {
            View[] array = toViewArray(actionViews);
            // For CSJ, both normal and creative clicks count as body clicks. The view array puts
            // touchLayout and actionButton ahead of the helper's views.
            CsjAdHelper.registerViews(entity, adContainer, array, new AdInteractionListener() {
                @Override
                public void onClicked(View view) {
                    onBodyClicked();
                }

                @Override
                public void onCreativeClicked(View view) {
                    onBodyClicked();
                }

                @Override
                public void onShow() {

                }
            });
        } else if (AdUtils.isGdtAd(entity)) {
            // For GDT, the text, logo, helper views and action button are handed over together
            // with the mediation container and the params from createButtonParams.
            List<View> views = new ArrayList<>();
            views.add(descText);
            views.add(logoImage);
            views.addAll(actionViews);
            views.add(titleText);
            views.add(actionButton);
            FrameLayout.LayoutParams params = createButtonParams();
            GdtAdHelper.registerViews(getContext(), entity, views, mediationContainer, params, new AdClickCallback() {
                @Override
                public void onClick() {
                    onBodyClicked();
                }
            });
        } else {
            adManager.bind(context, entity, actionButton);
            // One listener is shared by touchLayout, actionButton and the helper's views, and the
            // view id tells an action-button click (lb) from a body click. The last reportClick
            // argument is true only for the action button when adRequest is null.
            View.OnClickListener listener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (adRequest != null) {
                        DialogAdReporter.report(1, entity);
                        AdUtils.reportClick(entity.getLocalAdPosition(),
                                entity, actionViews.get(0), interceptHelper, false);
                    } else if (entity != null) {
                        if (v.getId() == R.id.lb) {
                            AdUtils.reportClick(entity.getLocalAdPosition(),
                                    entity, actionViews.get(0), interceptHelper, true);
                        } else {
                            AdUtils.reportClick(entity.getLocalAdPosition(),
                                    entity, actionViews.get(0), interceptHelper, false);
                        }
                    }
                    if (v.getId() == R.id.lb) {
                        onActionClicked();
                    } else {
                        onBodyClicked();
                    }
                }
            };
            touchLayout.setOnClickListener(listener);
            actionButton.setOnClickListener(listener);
            for (View v : actionViews) {
                v.setOnClickListener(listener);
            }
        }
    }

    /**
     * The array length is the list size plus two: touchLayout at index 0, actionButton at 1, then
     * the views in list order. For example, three helper views give an array of length 5.
     */
    private View[] toViewArray(LinkedList<View> views) {
        View[] array = new View[views.size() + 2];
        array[0] = touchLayout;
        array[1] = actionButton;
        int index = 2;
        for (View view : views) {
            array[index++] = view;
        }
        return array;
    }

    /**
     * With adRequest set, report code 2 is sent. Otherwise the show is reported at once, and the
     * view-show report is either posted to run after layout, when needsPostExposure says so, or
     * sent immediately.
     */
    private void trackExposure() {
        if (adRequest != null) {
            DialogAdReporter.report(2, entity);
        } else if (entity != null) {
            ExposureReporter.reportShow(entity.getLocalAdPosition(), entity);
            if (AdUtils.needsPostExposure(entity)) {
                touchLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        ExposureReporter.reportViewShow(entity.getLocalAdPosition(), touchLayout, entity);
                    }
                });
            } else {
                ExposureReporter.reportViewShow(entity.getLocalAdPosition(), touchLayout, entity);
            }
        }
    }

    private void reportShowEvent() {
        reportVisibility(true);
    }

    private void reportDismissEvent() {
        reportVisibility(false);
    }

    /**
     * Show and close events are dropped entirely when reporting is disabled.
     */
    private void reportVisibility(boolean show) {
        if (!reportEnabled) {
            return;
        }
        reporter.onShowChanged(show);
    }

    /**
     * exposed is set only when reporting is enabled, so dismiss never sends a hide event for a
     * show that was not reported.
     */
    private void markExposed() {
        if (!reportEnabled) {
            return;
        }
        exposed = true;
        reporter.onAdShow();
    }

    private void unmarkExposed() {
        if (!reportEnabled) {
            return;
        }
        exposed = false;
        reporter.onAdHide();
    }

    private void onBodyClicked() {
        if (!reportEnabled) {
            return;
        }
        reporter.onAdClick();
    }

    private void onActionClicked() {
        if (!reportEnabled) {
            return;
        }
        reporter.onActionClick();
    }

    private void onSkipClicked() {
        if (!reportEnabled) {
            return;
        }
        reporter.onSkipClick();
    }

    /**
     * Maps isdownload "1" to 1, "2" to 2, and anything else to 3, including null, which the
     * literal-first equals handles.
     */
    private void setDownloadStatus(NewsEntity entity) {
        int type;
        if ("1".equals(entity.getIsdownload())) {
            type = 1;
        } else if ("2".equals(entity.getIsdownload())) {
            type = 2;
        } else {
            type = 3;
        }
        AdUtils.setDownloadButtonText(actionButton, type);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Resumes the helper when the window gains focus and pauses it when focus is lost, for
        // example under another window.
        if (hasFocus) {
            actionHelper.resume();
        } else {
            actionHelper.pause();
        }
    }

    /**
     * The returned layout must contain every view id looked up in initViews; it is inflated during
     * the base constructor.
     */
    protected abstract int getLayoutId();

    /**
     * Hook run at the very end of construction, after views, window size and cancel settings are
     * in place.
     */
    protected void onPostInit() {

    }
}
