// Stand-in for ML Kit's SelfieSegmenterOptions: the detector mode is accepted and not used.
package com.google.mlkit.vision.segmentation.selfie;

public final class SelfieSegmenterOptions {
    public static final int STREAM_MODE = 1;
    public static final int SINGLE_IMAGE_MODE = 2;

    private SelfieSegmenterOptions() {
    }

    public static final class Builder {
        public Builder setDetectorMode(int mode) {
            return this;
        }

        public SelfieSegmenterOptions build() {
            return new SelfieSegmenterOptions();
        }
    }
}
