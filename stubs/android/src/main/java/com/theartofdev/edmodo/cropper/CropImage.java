// Stand-in for Android-Image-Cropper's CropImage: starts CropImageActivity with the options set and reads its result.
package com.theartofdev.edmodo.cropper;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.app.Fragment;

public final class CropImage {
    public static final int CROP_IMAGE_ACTIVITY_REQUEST_CODE = 203;
    public static final int CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE = 204;

    static final String CROP_IMAGE_EXTRA_RESULT = "CROP_IMAGE_EXTRA_RESULT";
    static final String EXTRA_ASPECT_RATIO_X = "ASPECT_RATIO_X";
    static final String EXTRA_ASPECT_RATIO_Y = "ASPECT_RATIO_Y";
    static final String EXTRA_TITLE = "ACTIVITY_TITLE";
    static final String EXTRA_COMPRESS_FORMAT = "OUTPUT_COMPRESS_FORMAT";
    static final String EXTRA_REQUESTED_WIDTH = "REQUESTED_WIDTH";
    static final String EXTRA_REQUESTED_HEIGHT = "REQUESTED_HEIGHT";

    private CropImage() {
    }

    /** Crops an image that the activity first asks the user to pick. */
    public static ActivityBuilder activity() {
        return new ActivityBuilder();
    }

    public static ActivityResult getActivityResult(Intent data) {
        return data != null ? (ActivityResult) data.getParcelableExtra(CROP_IMAGE_EXTRA_RESULT) : null;
    }

    public static final class ActivityBuilder {
        private final Bundle options = new Bundle();

        private ActivityBuilder() {
        }

        /** The shape of the crop window; the stand-in shows none and always writes a rectangle. */
        public ActivityBuilder setCropShape(CropImageView.CropShape cropShape) {
            return this;
        }

        /** Guidelines of the crop window; the stand-in shows none. */
        public ActivityBuilder setGuidelines(CropImageView.Guidelines guidelines) {
            return this;
        }

        /** The stand-in always crops at the aspect ratio, centred. */
        public ActivityBuilder setFixAspectRatio(boolean fixAspectRatio) {
            return this;
        }

        /**
         * No range check here, unlike the library, where this call also fixes the aspect ratio and
         * values of 0 or less are rejected when the activity starts.
         */
        public ActivityBuilder setAspectRatio(int aspectRatioX, int aspectRatioY) {
            options.putInt(EXTRA_ASPECT_RATIO_X, aspectRatioX);
            options.putInt(EXTRA_ASPECT_RATIO_Y, aspectRatioY);
            return this;
        }

        public ActivityBuilder setActivityTitle(CharSequence activityTitle) {
            options.putCharSequence(EXTRA_TITLE, activityTitle);
            return this;
        }

        public ActivityBuilder setOutputCompressFormat(Bitmap.CompressFormat outputCompressFormat) {
            options.putString(EXTRA_COMPRESS_FORMAT, outputCompressFormat.name());
            return this;
        }

        /** A larger crop is scaled down to fit inside this size. */
        public ActivityBuilder setRequestedSize(int reqWidth, int reqHeight) {
            options.putInt(EXTRA_REQUESTED_WIDTH, reqWidth);
            options.putInt(EXTRA_REQUESTED_HEIGHT, reqHeight);
            return this;
        }

        public void start(Context context, Fragment fragment) {
            // Options go as plain extras, not as the library's single parcelled options object.
            fragment.startActivityForResult(new Intent(context, CropImageActivity.class).putExtras(options),
                    CROP_IMAGE_ACTIVITY_REQUEST_CODE);
        }
    }

    /** The cropped image's file Uri, or the error that stopped the crop. */
    public static final class ActivityResult implements Parcelable {
        /**
         * Only the Uri and error; the library's result also has the original Uri, crop rectangle,
         * rotation and isSuccessful().
         */
        private final Uri uri;
        private final Exception error;

        ActivityResult(Uri uri, Exception error) {
            this.uri = uri;
            this.error = error;
        }

        public Uri getUri() {
            return uri;
        }

        public Exception getError() {
            return error;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeParcelable(uri, flags);
            dest.writeSerializable(error);
        }

        public static final Creator<ActivityResult> CREATOR = new Creator<ActivityResult>() {
            @Override
            public ActivityResult createFromParcel(Parcel source) {
                return new ActivityResult(source.<Uri>readParcelable(Uri.class.getClassLoader()),
                        (Exception) source.readSerializable());
            }

            @Override
            public ActivityResult[] newArray(int size) {
                return new ActivityResult[size];
            }
        };
    }
}
