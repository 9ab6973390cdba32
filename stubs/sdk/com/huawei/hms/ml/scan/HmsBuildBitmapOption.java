package com.huawei.hms.ml.scan;

import android.graphics.Color;

/**
 * Stand-in for Huawei Scan Kit's HmsBuildBitmapOption (not served by any registry): how
 * ScanUtil.buildBitmap draws a code, built with a Creator. Unset values draw black modules on
 * white with a margin of 1 module.
 */
public class HmsBuildBitmapOption {
    /**
     * Quiet zone around the code, in modules.
     */
    public final int bitmapMargin;
    /**
     * Color of the dark modules.
     */
    public final int bitmapColor;
    /**
     * Color of the light modules and the margin.
     */
    public final int bitmapBackgroundColor;

    private HmsBuildBitmapOption(int bitmapMargin, int bitmapColor, int bitmapBackgroundColor) {
        this.bitmapMargin = bitmapMargin;
        this.bitmapColor = bitmapColor;
        this.bitmapBackgroundColor = bitmapBackgroundColor;
    }

    public static class Creator {
        private int bitmapMargin = 1;
        private int bitmapColor = Color.BLACK;
        private int bitmapBackgroundColor = Color.WHITE;

        public Creator setBitmapMargin(int bitmapMargin) {
            this.bitmapMargin = bitmapMargin;
            return this;
        }

        public Creator setBitmapColor(int bitmapColor) {
            this.bitmapColor = bitmapColor;
            return this;
        }

        public Creator setBitmapBackgroundColor(int bitmapBackgroundColor) {
            this.bitmapBackgroundColor = bitmapBackgroundColor;
            return this;
        }

        public HmsBuildBitmapOption create() {
            return new HmsBuildBitmapOption(bitmapMargin, bitmapColor, bitmapBackgroundColor);
        }
    }
}
