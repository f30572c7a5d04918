package com.theartofdev.edmodo.cropper;

/**
 * Stand-in for Android Image Cropper's CropImageView (image cropper library, not served here):
 * only its Guidelines enum, which CropImage.ActivityBuilder.setGuidelines takes. The stand-in's
 * crop has no interactive frame, so the value changes nothing.
 */
public class CropImageView {

    private CropImageView() {
    }

    public enum Guidelines {
        ON
    }
}
