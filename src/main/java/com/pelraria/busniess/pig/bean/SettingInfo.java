/*
 * Describes a settings list in which each SettingBean is one row with a tag, title, tips, icon
 * resources, optional colors and a SettingLayoutStyle that decides how the row is drawn. The
 * style's int value is what CommonSettingAdapter uses as a RecyclerView view type, so every style
 * needs a distinct value.
 */
package com.pelraria.busniess.pig.bean;

import java.io.Serializable;
import java.util.List;

public class SettingInfo implements Serializable{

    private static final long serialVersionUID = 5632623892704437905L;
    public List<SettingBean> data;

    /**
     * Declaration order does not follow the values, since Edit (5) comes before Top (4); nothing
     * here depends on ordinal, because get matches on value.
     */
    public enum SettingLayoutStyle{

        Divider(1),
        Blank(2),
        Normal(3),
        Edit(5),
        Top(4),
        RIGHTIMAGE(6);
        private int value;

        SettingLayoutStyle(int value) {
            this.value = value;
        }

        public int getValue() {
            return this.value;
        }

        /**
         * Linear search over all styles by value; an unknown value such as 0 or 7 returns null
         * rather than throwing, so callers must check the result.
         */
        public static SettingLayoutStyle get(int value) {
            SettingLayoutStyle[] values = SettingLayoutStyle.values();
            for (SettingLayoutStyle style : values) {
                if (style.getValue() == value) {
                    return style;
                }
            }
            return null;
        }

    }

    /**
     * The adapter treats 0 in titleColor and titleTipsColor as unset and substitutes its own
     * fallback color, and it treats a left or right resource of 0 as no icon.
     */
    public static class SettingBean implements Serializable{

        private static final long serialVersionUID = 7191411989070136511L;
        private String tag;
        private String title;
        private int leftRes;
        private int rightRes;
        private SettingLayoutStyle settingLayoutStyle;
        private int titleColor = 0;
        private int titleTipsColor = 0;
        /**
         * The empty default only lasts until a constructor runs, because both constructors
         * overwrite tips with the argument, which may be null; the adapter shows a null tip as
         * empty text.
         */
        private String tips = "";
        /**
         * Set only through its setter; neither constructor touches it.
         */
        private int leftDrawableSize = 0;


        public int getTitleColor() {
            return titleColor;
        }

        public void setTitleColor(int titleColor) {
            this.titleColor = titleColor;
        }

        public int getTitleTipsColor() {
            return titleTipsColor;
        }

        public void setTitleTipsColor(int titleTipsColor) {
            this.titleTipsColor = titleTipsColor;
        }

        public SettingBean(String tag, String title, int leftRes, int rightRes, String tips, int titleColor, int titleTipsColor, SettingLayoutStyle settingLayoutStyle) {
            this.tag = tag;
            this.title = title;
            this.leftRes = leftRes;
            this.rightRes = rightRes;
            this.tips = tips;
            this.titleColor = titleColor;
            this.titleTipsColor = titleTipsColor;
            this.settingLayoutStyle = settingLayoutStyle;
        }

        /**
         * Leaves both colors at 0, so the adapter draws this row's title and tips in its fallback
         * color.
         */
        public SettingBean(String tag, String title, int leftRes, int rightRes, String tips, SettingLayoutStyle settingLayoutStyle) {
            this.tag = tag;
            this.title = title;
            this.leftRes = leftRes;
            this.rightRes = rightRes;
            this.tips = tips;
            this.settingLayoutStyle = settingLayoutStyle;
        }

        public String getTag() {
            return tag;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public int getLeftRes() {
            return leftRes;
        }

        public void setLeftRes(int leftRes) {
            this.leftRes = leftRes;
        }

        public int getRightRes() {
            return rightRes;
        }

        public void setRightRes(int rightRes) {
            this.rightRes = rightRes;
        }

        public String getTips() {
            return tips;
        }

        public void setTips(String tips) {
            this.tips = tips;
        }


        public SettingLayoutStyle getSettingLayoutStyle() {
            return settingLayoutStyle;
        }

        public void setSettingLayoutStyle(SettingLayoutStyle settingLayoutStyle) {
            this.settingLayoutStyle = settingLayoutStyle;
        }

        public int getLeftDrawableSize() {
            return leftDrawableSize;
        }

        public void setLeftDrawableSize(int leftDrawableSize) {
            this.leftDrawableSize = leftDrawableSize;
        }
    }
}
