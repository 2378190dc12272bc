/*
 * Turns a NativeUnifiedADData into a NewsEntity for the news stream. Both a mini-image list and a
 * single large image are always set, and every image gets a fixed size rather than the ad's own
 * dimensions. The source is always a string resource and the ad source tag is "gdtsdk". The
 * pattern type picks the datatype, and the download flag is set only for app ads.
 */
package com.android.ots.flavor.gdt;

import android.support.shadow.ContextHolder;
import android.support.shadow.utils.TextSplitter;

import com.braleria.drawsth.standalone.free.android.R;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.pelraria.busniess.news.newsstream.bean.ADLogoImg;
import com.pelraria.busniess.news.newsstream.bean.Image;
import com.pelraria.busniess.news.newsstream.bean.NewsEntity;

import java.util.ArrayList;
import java.util.List;

public class GdtUnifiedAdNews extends NewsEntity {

    public GdtUnifiedAdNews(NativeUnifiedADData nativeUnifiedADData) {
        this.fromNativeAd(nativeUnifiedADData);
    }

    private void fromNativeAd(NativeUnifiedADData ad) {
        final int adPatternType = ad.getAdPatternType();
        List<Image> images = new ArrayList<>();
        // For pattern type 3 the mini images come from getImgList, capped at three. For example,
        // five URLs keep the first three, while two URLs keep only the first. A null or empty list
        // falls back to getImgUrl.
        if (adPatternType == 3) {
            List<String> imageList = ad.getImgList();
            if (imageList != null && imageList.size() >= 3) {
                for (int i = 0; i < imageList.size() && i < 3; i++) {
                    images.add(new Image(360, 240, imageList.get(i)));
                }
            } else if (imageList != null && imageList.size() > 0) {
                images.add(new Image(360, 240, imageList.get(0)));
            } else {
                images.add(new Image(360, 240, ad.getImgUrl()));
            }
        } else {
            // Other pattern types get a single mini image from getImgUrl.
            images.add(new Image(360, 240, ad.getImgUrl()));
        }

        this.setMiniimg(images);
        String imgUrl = ad.getImgUrl();
        List<Image> lbImages = new ArrayList<>();
        lbImages.add(new Image(1280, 720, imgUrl)); //使用大图规格
        this.setLbimg(lbImages);
        this.setAdtype(0);
        String[] vs = TextSplitter.split(ad.getTitle(), ad.getDesc());
        // Index 1 of the split result is used for both title and topic, and index 0 for the
        // description.
        this.setTitle(vs[1]);
        this.setTopic(vs[1]);
        this.setDesc(vs[0]);
        this.setTitledisplay("01000000");
        this.setIsshowadvlabel("1");
        this.setAdIcon(ad.getIconUrl());

        ADLogoImg adLogoImg = new ADLogoImg();
        adLogoImg.setImgheight(14);
        adLogoImg.setImgwidth(17);
        adLogoImg.setSrc("R.drawable.gdt");
        this.setLogoimg(adLogoImg);

        // The ad's own source is not consulted here, unlike the csj entities.
        this.setSource(ContextHolder.getString(R.string.dl));
        setLocalThirdPartyAdEntity(ad);
        setLocalAdType(3);
        setIsadv("1");
        setAdsource("gdtsdk");
        setLocalAdSource(2);
        // Pattern type 2 gives datatype 1 and any other type gives 2.
        this.setDatatype(adPatternType == 2 ? 1 : 2);
        setIsThirdAd(true);
        // For non-app ads isdownload is left untouched rather than set to "0".
        if (ad.isAppAd()) {
            setIsdownload("1");
        }
    }
}
