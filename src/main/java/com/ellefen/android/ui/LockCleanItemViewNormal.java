/*
 * Shows a clock and one native ad in a lock-screen card. refresh applies a one-second gate and a
 * first-call flag, then may release the current ad and call loadAd. loadAd applies its own
 * two-second gate, clears the container and requests a "bignormal" slot from MediationManager. The
 * result reaches AdLoadListener through an AdHolder that holds weak references to the activity,
 * the container and the loaded MediaSource; on success showAd builds and binds the ad view, and
 * stopAd pauses whatever ad the holder still references.
 */
package com.ellefen.android.ui;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.ellefen.android.core.control.ad.AdShowRecorder;
import com.ellefen.android.report.LockReporter;
import com.ellefen.android.util.LockScreenUtils;
import com.braleria.drawsth.standalone.free.android.R;
import com.fenvenex.shadow.base.Platform;
import com.fenvenex.shadow.base.ShadowSdk;
import com.fenvenex.shadow.mediation.MediationManager;
import com.fenvenex.shadow.mediation.callback.MaterialInteractionListener;
import com.fenvenex.shadow.mediation.callback.MaterialLoadListener;
import com.fenvenex.shadow.mediation.display.AdMaterial;
import com.fenvenex.shadow.mediation.display.BaseMaterialView;
import com.fenvenex.shadow.mediation.source.LoadMaterialError;
import com.fenvenex.shadow.mediation.source.MaterialRequest;
import com.fenvenex.shadow.mediation.source.MediaSource;

import java.lang.ref.WeakReference;

public class LockCleanItemViewNormal extends LinearLayout {

    private Activity activity;
    private FrameLayout advContainer;
    private LockTimeViewNormal timeView;
    private AdHolder holder;
    private boolean firstRefresh = true;

    public LockCleanItemViewNormal(Context context) {
        super(context);
        initView(context);
    }

    /**
     * Because the references are weak, a pending load does not keep the activity, container or ad
     * reachable. Each getter returns null once its target is collected; the ad getter also returns
     * null before any load succeeds or after loadAd clears it.
     */
    private static class AdHolder {
        private WeakReference<Activity> activityRef;
        private WeakReference<FrameLayout> layoutRef;
        private WeakReference<MediaSource> adRef;

        public AdHolder(Activity activity, FrameLayout layout) {
            activityRef = new WeakReference<>(activity);
            layoutRef = new WeakReference<>(layout);
        }

        public MediaSource getAd() {
            return adRef == null ? null : adRef.get();
        }


        public FrameLayout getLayout() {
            return layoutRef == null ? null : layoutRef.get();
        }

        public Activity getActivity() {
            return activityRef == null ? null : activityRef.get();
        }
    }


    /**
     * lastRefreshTime gates refresh at one second. lastLoadTime gates loadAd at two seconds and is
     * also read by refresh to decide whether to release the old ad.
     */
    private long lastRefreshTime;
    private long lastLoadTime;

    private static class AdLoadListener implements MaterialLoadListener<MediaSource> {
        private AdHolder holder;

        public AdLoadListener(AdHolder holder) {
            this.holder = holder;
        }

        /**
         * Returns false without showing anything when the holder is null, the platform reports the
         * activity as not alive, or the container has been collected. Otherwise it stores the ad
         * in the holder, shows it and records the show.
         */
        @Override
        public boolean onLoadSuccess(MediaSource mediaSource) {
            Platform base = ShadowSdk.getPlatform();
            if (holder == null) return false;
            if (!base.isActivityAlive(holder.getActivity())) return false;

            FrameLayout layout = holder.getLayout();
            if (layout == null) return false;
            holder.adRef = new WeakReference<>(mediaSource);
            showAd(layout, mediaSource);

            AdShowRecorder.recordShow();
            return true;
        }

        /**
         * A failed load hides and empties the container, so no stale ad stays on screen.
         */
        @Override
        public void onLoadFailed(LoadMaterialError loadMaterialError) {
            clearAdView(holder);
        }
    }

    private static void clearAdView(AdHolder holder) {
        FrameLayout layout = holder.getLayout();
        if (layout == null) return;
        layout.setVisibility(View.GONE);
        layout.removeAllViews();
    }

    private void loadAd() {
        long now = System.currentTimeMillis();
        // Ignore reloads within two seconds of the previous one
        if (now - lastLoadTime < 2000L) {
            Log.d("LockAd", "invalid refresh");
            return;
        }
        MaterialRequest request;
        // The old reference is dropped before the new request, so stopAd and refresh do not act on
        // the ad being replaced.
        holder.adRef = null;
        clearAdView(holder);
        lastLoadTime = now;
        Log.d("LockAd", "");
        request = new MaterialRequest();
        Platform base = ShadowSdk.getPlatform();
        request.setSlotType("bignormal");
        Context context = base.getContext();
        // Example: a 1080-pixel screen with dpToPx returning 72 for 24 gives a width of 1080 - 144
        // = 936.
        request.setWidth(base.getScreenWidth(context) - base.dpToPx(context, 24.0F) * 2);
        request.addParam("gametype", "");
        request.addParam("except", "1");
        request.setExtraParams(base.getAdConfig().getExtraParams("bignormal", ""));
        MediationManager.getInstance().loadMaterial("bignormal", request, new AdLoadListener(holder));
    }


    public void updateTime() {
        timeView.updateTime();
    }

    private void initView(Context context) {
        // The context must be an Activity, otherwise this cast throws ClassCastException.
        activity = (Activity) context;
        inflate(activity, R.layout.look_screen_clean_tool_item_normal, this);
        timeView = findViewById(R.id.moke_time_view);
        advContainer = findViewById(R.id.moke_adv_container);
        holder = new AdHolder(activity, advContainer);
    }

    /**
     * Runs on each successful load: the container's contents are replaced by a fresh
     * MokeScreenMaterialViewNormal before the ad is bound to it.
     */
    private static void showAd(FrameLayout container, MediaSource mediaSource) {
        container.setVisibility(View.VISIBLE);
        container.removeAllViews();
        Context context = container.getContext();
        BaseMaterialView materialView = new MokeScreenMaterialViewNormal(context);
        container.addView(materialView.getRoot());
        AdMaterial adMaterial = new AdMaterial();
        adMaterial.context = context;
        adMaterial.flags = new int[]{8, 1, 64};
        adMaterial.cornerRadii = new float[]{5, 5, 5, 5};

        // With no icon URL, the icon view is hidden if the material view has one, instead of
        // leaving an empty slot.
        if (TextUtils.isEmpty(mediaSource.getIconUrl())) {
            if (materialView.getIconView() != null)
                materialView.getIconView().setVisibility(GONE);
        }
        mediaSource.bindView(materialView, adMaterial, new MaterialInteractionListener() {
            @Override
            public void onShow() {
                LockReporter.reportAdShow("1");
            }

            @Override
            public void onClick() {
                LockScreenUtils.leave(ShadowSdk.getPlatform().getContext());
                LockReporter.reportAdClick("1");
            }

            @Override
            public void onClose() {

            }
        });
    }

    /**
     * do/while(false) acts as a breakable block: a skipped call breaks out and only moves
     * lastRefreshTime, so calls under a second apart keep pushing the window forward. Example with
     * runDirectly false: calls at 0, 500 and 1200 ms load only at 0, since each later call is
     * under 1000 ms after the one before.
     */
    public void refresh(boolean runDirectly) {
        long now = System.currentTimeMillis();
        do {
            // Refreshes closer than one second apart only update the timestamp, unless run directly
            if (!runDirectly && now - lastRefreshTime < 1000L)
                break;
            if (firstRefresh) {
                firstRefresh = false;
            } else {
                MediaSource mediaSource = holder.getAd();
                // Released only when loadAd will replace it, outside its two-second window
                if (mediaSource != null && now - lastLoadTime >= 2000L)
                    mediaSource.release();
            }
            lastRefreshTime = now;
            loadAd();
            return;
        } while (false);
        lastRefreshTime = now;
    }

    /**
     * Does nothing when no load has succeeded yet, or when the reference was cleared by loadAd or
     * collected.
     */
    public void stopAd() {
        MediaSource mediaSource = holder.getAd();
        if (mediaSource != null) {
            mediaSource.pause();
            mediaSource.stopVideo();
        }
    }
}
