/*
 * Holds the fixed tables of drawable ids for frames, masks and stickers, and the folder and text
 * used for saving and sharing.
 */
package photo.maker.frames.skull.utils;

import photo.maker.frames.skull.R;

/**
 * The art the editor offers, by drawable id, and the folder that saved creations go to.
 */
public class AppConstants {

    /**
     * Resolved under the external storage root by CreationActivity when it lists creations.
     */
    public static final String folderName = "PhotoFrames";
    public static final String shareText = "Made with Photo Frames";

    /**
     * frameImages and frameThumbs both hold three entries, one pair per index.
     */
    public static final Integer[] frameImages = {R.drawable.frame1, R.drawable.frame2, R.drawable.frame3};
    public static final Integer[] frameThumbs = {R.drawable.frame_thumb1, R.drawable.frame_thumb2, R.drawable.frame_thumb3};

    /**
     * maskResources and shapeThumbs both hold five entries, one pair per index.
     */
    public static final Integer[] maskResources = {R.drawable.mask1, R.drawable.mask2, R.drawable.mask3,
            R.drawable.mask4, R.drawable.mask5};
    public static final Integer[] shapeThumbs = {R.drawable.shape_thumb1, R.drawable.shape_thumb2,
            R.drawable.shape_thumb3, R.drawable.shape_thumb4, R.drawable.shape_thumb5};

    /**
     * SmileyActivity reads the eight groups in this order as groups 1 to 8; a drawable may appear
     * in more than one group.
     */
    public static final Integer[] smileyGroup1 = {R.drawable.sticker1, R.drawable.sticker2};
    public static final Integer[] smileyGroup2 = {R.drawable.sticker3};
    public static final Integer[] smileyGroup3 = {R.drawable.sticker4};
    public static final Integer[] smileyGroup4 = {R.drawable.sticker5};
    public static final Integer[] smileyGroup5 = {R.drawable.sticker6};
    public static final Integer[] smileyGroup6 = {R.drawable.sticker7};
    public static final Integer[] smileyGroup7 = {R.drawable.sticker8};
    public static final Integer[] smileyGroup8 = {R.drawable.sticker1, R.drawable.sticker8};
}
