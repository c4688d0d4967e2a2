package com.standlib.crop;

/**
 * Stand-in for the cropping library's view class (outside code that no registry serves): only the
 * guideline modes that callers name.
 */
public class CropImageView {

    /** When the crop guidelines show. */
    public enum c {
        OFF, ON_TOUCH, ON
    }
}
