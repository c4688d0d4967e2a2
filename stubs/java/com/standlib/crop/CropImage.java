package com.standlib.crop;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/**
 * Stand-in for the cropping library's entry point (outside code that no registry serves).
 * a(Uri) builds a request that CropImageActivity carries out for request code 203; a(Intent)
 * reads its result.
 */
public class CropImage {

    public static final int CROP_IMAGE_ACTIVITY_REQUEST_CODE = 203;
    public static final int CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE = 204;
    static final String EXTRA_SOURCE = "CROP_IMAGE_EXTRA_SOURCE";
    static final String EXTRA_RESULT = "CROP_IMAGE_EXTRA_RESULT";
    static final String EXTRA_ASPECT_X = "CROP_IMAGE_EXTRA_ASPECT_X";
    static final String EXTRA_ASPECT_Y = "CROP_IMAGE_EXTRA_ASPECT_Y";

    public static ActivityBuilder a(Uri source) {
        return new ActivityBuilder(source);
    }

    public static ActivityResult a(Intent data) {
        return data == null ? null : new ActivityResult((Uri) data.getParcelableExtra(EXTRA_RESULT));
    }

    public static class ActivityBuilder {
        private final Uri source;
        private int aspectX;
        private int aspectY;

        ActivityBuilder(Uri source) {
            this.source = source;
        }

        /** Guidelines are drawn by the library's view only; the crop itself ignores them. */
        public ActivityBuilder a(CropImageView.c guidelines) {
            return this;
        }

        /** Whether the crop window may be resized; the crop is always the largest centred part. */
        public ActivityBuilder c(boolean enabled) {
            return this;
        }

        /** Whether the aspect ratio is fixed; a(int, int) sets it. */
        public ActivityBuilder d(boolean fixAspectRatio) {
            return this;
        }

        public ActivityBuilder a(int aspectX, int aspectY) {
            this.aspectX = aspectX;
            this.aspectY = aspectY;
            return this;
        }

        public void a(Activity activity) {
            Intent intent = new Intent(activity, CropImageActivity.class);
            intent.putExtra(EXTRA_SOURCE, source);
            intent.putExtra(EXTRA_ASPECT_X, aspectX);
            intent.putExtra(EXTRA_ASPECT_Y, aspectY);
            activity.startActivityForResult(intent, CROP_IMAGE_ACTIVITY_REQUEST_CODE);
        }
    }

    public static class ActivityResult {
        private final Uri uri;

        ActivityResult(Uri uri) {
            this.uri = uri;
        }

        /** The cropped image's Uri. */
        public Uri c() {
            return uri;
        }
    }
}
