package com.huawei.hms.ml.scan;

/**
 * Stand-in for Huawei Scan Kit's HmsScanAnalyzerOptions (not served by any registry): the options
 * passed to ScanUtil.startScan and ScanUtil.decodeWithBitmap, built with a Creator.
 * ScanUtil.decodeWithBitmap always reads a still picture, which is what photo mode asks for, so
 * the flag is only kept here.
 */
public class HmsScanAnalyzerOptions {
    private final boolean photoMode;

    private HmsScanAnalyzerOptions(boolean photoMode) {
        this.photoMode = photoMode;
    }

    public static class Creator {
        private boolean photoMode;

        /**
         * true when the picture to decode is a photo rather than a camera frame.
         */
        public Creator setPhotoMode(boolean photoMode) {
            this.photoMode = photoMode;
            return this;
        }

        public HmsScanAnalyzerOptions create() {
            return new HmsScanAnalyzerOptions(photoMode);
        }
    }
}
