/*
 * Shows an ad's images in one of three layouts chosen by kind. Each layout lives in its own
 * ViewStub, which is inflated the first time that kind is bound and then kept in a holder field.
 * Each bind hides the holders of the other two kinds, shows or creates the one it needs, and feeds
 * it items from the MediaSource. Any kind other than 1, 2 or 4 changes nothing.
 */
package com.fenvenex.shadow.mediation.display.image;

import android.content.Context;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;

import com.braleria.drawsth.standalone.free.android.R;
import com.fenvenex.shadow.mediation.display.AdMaterial;
import com.fenvenex.shadow.mediation.display.api.AdCell;
import com.fenvenex.shadow.mediation.source.MediaItem;
import com.fenvenex.shadow.mediation.source.MediaSource;

import java.util.List;

public class ImageMediaCell extends FrameLayout implements AdCell {

    /**
     * Each holder stays null until its kind is first bound. A stub can be inflated only once, so
     * afterwards the holder is the only handle on the inflated view.
     */
    private GroupImageHolder groupHolder;

    private LargeImageHolder largeHolder;

    private SmallImageHolder smallHolder;

    public ImageMediaCell(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        inflate(context, R.layout.adv_image_media_cell, this);
    }

    @Override
    public void bind(int kind, AdMaterial data, MediaSource dataSource) {
        // 1: large image, 4: image group, 2: small image
        if (kind == 1) {
            if (groupHolder != null) {
                groupHolder.hide();
            }
            if (smallHolder != null) {
                smallHolder.hide();
            }
            if (largeHolder != null) {
                largeHolder.show();
            }
            // Checked after the show call, so a freshly inflated holder is created without passing
            // through show.
            if (largeHolder == null) {
                ViewStub stub = findViewById(R.id.adv_image_media_cell_large_stub);
                View inflatedView = stub.inflate();
                largeHolder = new LargeImageHolder(inflatedView);
            }
            List<MediaItem> mediaItems = dataSource.getItems();

            // A null or empty item list returns after the layout switch, leaving the chosen holder
            // visible but not rebound with this ad's content.
            if (mediaItems == null || mediaItems.isEmpty()) {
                return;
            }
            // Only the first item is used; the title, description and image URL come from the ad
            // material, not from the source.
            MediaItem mediaItem = mediaItems.get(0);
            largeHolder.bind(mediaItem, data.title, data.desc, data.imageUrl);
        } else if (kind == 4) {
            if (largeHolder != null) {
                largeHolder.hide();
            }
            if (smallHolder != null) {
                smallHolder.hide();
            }
            if (groupHolder != null) {
                groupHolder.show();
            }
            if (groupHolder == null) {
                ViewStub stub = findViewById(R.id.adv_image_media_cell_group_stub);
                View inflatedView = stub.inflate();
                groupHolder = new GroupImageHolder(inflatedView);
            }
            List<MediaItem> mediaItems = dataSource.getItems();
            if (mediaItems == null || mediaItems.isEmpty()) {
                return;
            }
            // Unlike the single-image kinds, the group layout receives the whole item list.
            groupHolder.bind(mediaItems);
        } else if (kind == 2) {
            if (groupHolder != null) {
                groupHolder.hide();
            }
            if (largeHolder != null) {
                largeHolder.hide();
            }
            if (smallHolder != null) {
                smallHolder.show();
            }
            if (smallHolder == null) {
                ViewStub stub = findViewById(R.id.adv_image_media_cell_small_stub);
                View inflatedView = stub.inflate();
                smallHolder = new SmallImageHolder(inflatedView);
            }
            List<MediaItem> mediaItems = dataSource.getItems();
            if (mediaItems == null || mediaItems.isEmpty()) {
                return;
            }
            MediaItem mediaItem = mediaItems.get(0);
            smallHolder.bind(mediaItem);
        }
    }

    @Override
    public View getRoot() {
        return this;
    }

}
