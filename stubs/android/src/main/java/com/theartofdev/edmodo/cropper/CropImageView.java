// Stand-in for Android-Image-Cropper's CropImageView: only the option types the app passes to CropImage.activity().
package com.theartofdev.edmodo.cropper;

public final class CropImageView {
    private CropImageView() {
    }

    public enum CropShape {
        /**
         * The library also has RECTANGLE.
         */
        OVAL
    }

    public enum Guidelines {
        ON
    }
}
