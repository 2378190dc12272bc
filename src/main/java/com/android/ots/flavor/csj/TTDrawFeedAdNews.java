/*
 * Turns a TTDrawFeedAd into a NewsEntity so the ad can sit in the news stream. The constructor
 * passes the ad to fromNativeAd, which copies images, icon, title and description text, source and
 * a fixed set of ad flags into the inherited setters. Image mode 4 or 2 fills the mini-image list,
 * and mode 3 or 16 fills the large-image list. Any other mode sets neither list nor adtype. The ad
 * object itself is stored on the entity through setLocalThirdPartyAdEntity.
 */
package com.android.ots.flavor.csj;

import android.support.shadow.ContextHolder;
import android.support.shadow.utils.TextSplitter;
import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.TTDrawFeedAd;
import com.bytedance.sdk.openadsdk.TTImage;
import com.braleria.drawsth.standalone.free.android.R;
import com.pelraria.busniess.news.newsstream.bean.ADLogoImg;
import com.pelraria.busniess.news.newsstream.bean.Image;
import com.pelraria.busniess.news.newsstream.bean.NewsEntity;

import java.util.ArrayList;
import java.util.List;

public class TTDrawFeedAdNews extends NewsEntity {

    public TTDrawFeedAdNews(TTDrawFeedAd ttNativeAd) {
        this.fromNativeAd(ttNativeAd);
    }

    void fromNativeAd(TTDrawFeedAd ad) {
        List<Image> images = new ArrayList<>();
        // Both branches build one Image per TTImage, using that image's own width, height and URL.
        // A null or empty image list still sets an empty list.
        if (ad.getImageMode() == 4
                || ad.getImageMode() == 2) {
            List<TTImage> imageList = ad.getImageList();
            if (imageList != null && !imageList.isEmpty()) {
                for (int i = 0; i < imageList.size(); i++) {
                    TTImage image = imageList.get(i);
                    images.add(new Image(image.getWidth(), image.getHeight(), image.getImageUrl()));
                }
            }
            this.setMiniimg(images);
            this.setAdtype(0);

        } else if (ad.getImageMode() == 3
                || ad.getImageMode() == 16) {
            List<TTImage> imageList = ad.getImageList();
            if (imageList != null && !imageList.isEmpty()) {
                for (int i = 0; i < imageList.size(); i++) {
                    TTImage image = imageList.get(i);
                    images.add(new Image(image.getWidth(), image.getHeight(), image.getImageUrl()));
                }
            }
            this.setLbimg(images);
            this.setAdtype(0);
        }

        ADLogoImg adLogoImg = new ADLogoImg();
        adLogoImg.setImgheight(50);
        adLogoImg.setImgwidth(65);
        adLogoImg.setSrc("jinri");
        this.setLogoimg(adLogoImg);
        // The icon is optional, and without one setAdIcon is simply skipped.
        if (ad.getIcon() != null) {
            this.setAdIcon(ad.getIcon().getImageUrl());
        }
        setTitledisplay("01000000");
        // Only interaction type 4 marks the entry as a download ("1"); every other value gives
        // "0".
        setIsdownload(ad.getInteractionType() == 4 ? "1" : "0");

        String temp = ad.getDescription();
        // TextSplitter.split receives the title and description. Index 1 of its result becomes the
        // topic and index 0 the description, so the result must hold at least two elements.
        String[] vs = TextSplitter.split(ad.getTitle(), temp);
        setTopic(vs[1]);
        setDesc(vs[0]);

        setLocalThirdPartyAdEntity(ad);
        String source = ad.getSource();
        // A null or empty source falls back to the string resource R.string.fh.
        this.setSource(TextUtils.isEmpty(source) ? ContextHolder.getString(R.string.fh) : source);

        setLocalAdType(3);
        setLocalAdSource(9);
        // Unlike TTFeedAdNews, datatype here is fixed at 10 whatever the image mode.
        setDatatype(10);
        setIsThirdAd(true);
        setIsadv("1");
        setIsshowadvlabel("1");
    }
}
