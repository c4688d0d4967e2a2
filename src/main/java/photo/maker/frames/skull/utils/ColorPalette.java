/*
 * Supplies the colour tables for the text screen: one list of flat colours and one method per
 * gradient returning its stops as opaque ARGB ints.
 */
package photo.maker.frames.skull.utils;

import android.graphics.Color;

import java.util.Arrays;
import java.util.List;

/**
 * The flat text colours and the gradients of the text screen.
 */
public class ColorPalette {

    public static List<Integer> getColors() {
        // Arrays.asList gives a fixed-size list, so callers cannot add or remove colours; a new
        // list is built on each call.
        return Arrays.asList(Color.BLACK, Color.WHITE, 0xFFF44336, 0xFFE91E63, 0xFF9C27B0, 0xFF3F51B5,
                0xFF2196F3, 0xFF00BCD4, 0xFF009688, 0xFF4CAF50, 0xFFFFEB3B, 0xFFFF9800, 0xFF795548, 0xFF9E9E9E);
    }

    public static int[] getRainbowGradient() {
        // Seven stops; every other gradient has two.
        return new int[]{0xFFF44336, 0xFFFF9800, 0xFFFFEB3B, 0xFF4CAF50, 0xFF2196F3, 0xFF3F51B5, 0xFF9C27B0};
    }

    public static int[] getYellowOrangeGradient() {
        // Each call returns a new array, so a caller may change it without affecting later calls.
        return new int[]{0xFFFFEB3B, 0xFFFF9800};
    }

    public static int[] getRedBlueGradient() {
        return new int[]{0xFFF44336, 0xFF2196F3};
    }

    public static int[] getOrangePinkGradient() {
        return new int[]{0xFFFF9800, 0xFFE91E63};
    }

    public static int[] getTealGreyGradient() {
        return new int[]{0xFF009688, 0xFF9E9E9E};
    }

    public static int[] getCyanBlueGradient() {
        return new int[]{0xFF00BCD4, 0xFF2196F3};
    }

    public static int[] getYellowGreenGradient() {
        return new int[]{0xFFFFEB3B, 0xFF4CAF50};
    }

    public static int[] getLtBlueGreenGradient() {
        return new int[]{0xFF03A9F4, 0xFF4CAF50};
    }

    public static int[] getDpOrangeBlueGreyGradient() {
        return new int[]{0xFFFF5722, 0xFF607D8B};
    }

    public static int[] getDpOrangePurpleGradient() {
        return new int[]{0xFFFF5722, 0xFF9C27B0};
    }

    public static int[] getTealPinkGradient() {
        return new int[]{0xFF009688, 0xFFE91E63};
    }

    public static int[] getPurpleOrangeGradient() {
        return new int[]{0xFF9C27B0, 0xFFFF9800};
    }

    public static int[] getTealLightBlueGradient() {
        return new int[]{0xFF009688, 0xFF03A9F4};
    }

    public static int[] getCyanLightGreenGradient() {
        return new int[]{0xFF00BCD4, 0xFF8BC34A};
    }
}
