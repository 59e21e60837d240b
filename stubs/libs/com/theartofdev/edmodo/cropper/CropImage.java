// Stand-in for the unserved Android image cropper library: picks an image (no cropping) through CropImageActivity.
package com.theartofdev.edmodo.cropper;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public class CropImage {

    public static final int CROP_IMAGE_ACTIVITY_REQUEST_CODE = 203;

    public static ActivityBuilder activity() {
        return new ActivityBuilder();
    }

    // The picked image's file Uri from CropImageActivity's result intent; null when there is none.
    public static ActivityResult getActivityResult(Intent data) {
        // The library reads the result from a parcelable extra, not the intent's data.
        return data == null || data.getData() == null ? null : new ActivityResult(data.getData());
    }

    public static class ActivityBuilder {

        // The stand-in screen has no cropping UI to draw guidelines on.
        public ActivityBuilder setGuidelines(CropImageView.Guidelines guidelines) {
            return this;
        }

        public void start(Activity activity) {
            Intent intent = new Intent(activity, CropImageActivity.class);
            activity.startActivityForResult(intent, CROP_IMAGE_ACTIVITY_REQUEST_CODE);
        }
    }

    public static class ActivityResult {

        private final Uri uri;

        ActivityResult(Uri uri) {
            this.uri = uri;
        }

        public Uri getUri() {
            return uri;
        }
    }
}
