// Stand-in for the unserved Android image cropper library: only the guideline setting callers pass.
package com.theartofdev.edmodo.cropper;

public class CropImageView {

    /**
     * The library also offers OFF and ON_TOUCH.
     */
    public enum Guidelines { ON }
}
