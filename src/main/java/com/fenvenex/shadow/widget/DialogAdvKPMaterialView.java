/*
 * Lays out a dialog ad from the layout named by getLayoutId. It places the media renderer's root
 * beneath the other content of a media container and fills an app-info row with an icon, title and
 * description. getMediaView returns null until bindMediaView runs. bindAdInfo reads imageUrl,
 * title and desc from the base class, so those must be set first. The icon load decides what stays
 * visible: on failure the app-info row is hidden, and on success the separate title and
 * description views are hidden.
 */
package com.fenvenex.shadow.widget;

import android.content.Context;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.pelraria.lib.common.image.ImageLoader;
import com.fenvenex.shadow.common.AdCallbacks;
import com.braleria.drawsth.standalone.free.android.R;
import com.fenvenex.shadow.mediation.display.MediaView;
import com.fenvenex.shadow.mediation.display.api.MediaRenderer;

public class DialogAdvKPMaterialView extends AnimBaseMaterialView {

    /**
     * Null until bindMediaView is called; getMediaView returns it as is.
     */
    private MediaView mediaView;

    private TextView descView;

    private TextView titleView;

    private ImageView appIconView;

    private TextView appTitleView;

    private TextView appDescView;

    private LinearLayout appInfoContainer;

    public DialogAdvKPMaterialView(Context context) {
        super(context);
        initViews();
    }

    public DialogAdvKPMaterialView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public DialogAdvKPMaterialView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public DialogAdvKPMaterialView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews();
    }

    /**
     * Every constructor calls this after the superclass constructor, so lookups see only the
     * children present by then. Any id missing from the tree leaves its field null.
     */
    private void initViews() {
        descView = findViewById(R.id.adv_desc_view);
        titleView = findViewById(R.id.adv_title_view);

        appIconView = findViewById(R.id.adv_app_icon);
        appTitleView = findViewById(R.id.adv_app_title);
        appDescView = findViewById(R.id.adv_app_des);
        appInfoContainer = findViewById(R.id.ll_adv_app);
    }

    @Override
    public MediaRenderer getMediaView() {
        return mediaView;
    }

    @Override
    public int getLayoutId() {
        return R.layout.adv_material_view_for_dialog_adv_kp;
    }

    @Override
    public void bindMediaView(FrameLayout mediaRootView, MediaView mediaView) {
        this.mediaView = mediaView;
        FrameLayout container = findViewById(R.id.adv_media_view_container);
        // Index 0 places the media root behind the container's other children.
        container.addView(mediaRootView, 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    @Override
    public void bindAdInfo(AdCallbacks.LoadListener listener) {
        // Both callbacks return false, which leaves Glide's own handling of the target in place.
        ImageLoader.load(appIconView.getContext(), appIconView, imageUrl, new RequestListener() {

            @Override
            public boolean onException(Exception e, Object model, Target target, boolean isFirstResource) {
                // Failure hides the whole app-info row and reports onFailure, leaving the plain
                // title and description views visible.
                appInfoContainer.setVisibility(View.GONE);
                if (listener != null) {
                    listener.onFailure();
                }
                return false;
            }

            @Override
            public boolean onResourceReady(Object resource, Object model, Target target, boolean isFromMemoryCache, boolean isFirstResource) {
                // Success hides the plain title and description views, since the app-info row
                // carries the same title and description.
                descView.setVisibility(View.GONE);
                titleView.setVisibility(View.GONE);
                if (listener != null) {
                    listener.onSuccess();
                }
                return false;
            }
        });
        // These texts are set whether or not the icon loads; they are only visible while the row
        // stays shown.
        appTitleView.setText(title);
        appDescView.setText(desc);
    }

}
