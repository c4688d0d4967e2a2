package com.lyrebirdstudio.lyrebirdlibrary;

import android.graphics.Bitmap;
import android.graphics.ColorMatrix;

/**
 * Stand-in for the photo effects library (outside code that no registry serves). Effect i, 0 to
 * 33, is a colour matrix applied to every pixel of the bitmap in place.
 */
public class EffectFragment {

    /** The colour matrices of the effects, by index; a() prepares them. */
    public static ColorMatrix[] d;

    public static void a() {
        ColorMatrix[] matrices = new ColorMatrix[34];
        int n = 0;
        ColorMatrix grey = new ColorMatrix();
        grey.setSaturation(0f);
        matrices[n++] = grey;
        ColorMatrix sepia = new ColorMatrix();
        sepia.setSaturation(0f);
        sepia.postConcat(scale(1.07f, 0.74f, 0.43f, 0f));
        matrices[n++] = sepia;
        matrices[n++] = scale(-1f, -1f, -1f, 255f);
        for (int turn = 1; turn <= 8; turn++) {
            matrices[n++] = hue(turn * 40f);
        }
        for (float saturation : new float[]{0.3f, 0.6f, 1.6f, 2.2f}) {
            ColorMatrix m = new ColorMatrix();
            m.setSaturation(saturation);
            matrices[n++] = m;
        }
        for (float contrast : new float[]{0.6f, 0.8f, 1.3f, 1.6f}) {
            matrices[n++] = contrast(contrast);
        }
        for (float brightness : new float[]{-60f, -30f, 30f, 60f}) {
            matrices[n++] = scale(1f, 1f, 1f, brightness);
        }
        int[][] orders = {{0, 2, 1}, {1, 0, 2}, {1, 2, 0}, {2, 0, 1}, {2, 1, 0}};
        for (int[] order : orders) {
            float[] m = new float[20];
            for (int c = 0; c < 3; c++) {
                m[c * 5 + order[c]] = 1;
            }
            m[18] = 1;
            matrices[n++] = new ColorMatrix(m);
        }
        matrices[n++] = scale(1.2f, 1.0f, 0.8f, 0f);
        matrices[n++] = scale(0.8f, 1.0f, 1.25f, 0f);
        matrices[n++] = scale(0.85f, 1.2f, 0.85f, 0f);
        matrices[n++] = scale(1.2f, 0.8f, 1.2f, 0f);
        ColorMatrix faded = contrast(0.7f);
        faded.postConcat(scale(1f, 1f, 1f, 40f));
        matrices[n++] = faded;
        ColorMatrix noir = new ColorMatrix();
        noir.setSaturation(0f);
        noir.postConcat(contrast(2f));
        matrices[n] = noir;
        d = matrices;
    }

    public static void a(int i, Bitmap bitmap) {
        float[] m = d[i].getArray();
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        int[] out = new int[3];
        for (int p = 0; p < pixels.length; p++) {
            int a = pixels[p] >>> 24;
            int r = (pixels[p] >> 16) & 0xff;
            int g = (pixels[p] >> 8) & 0xff;
            int b = pixels[p] & 0xff;
            for (int c = 0; c < 3; c++) {
                float v = m[c * 5] * r + m[c * 5 + 1] * g + m[c * 5 + 2] * b + m[c * 5 + 3] * a + m[c * 5 + 4];
                out[c] = Math.max(0, Math.min(255, Math.round(v)));
            }
            pixels[p] = (a << 24) | (out[0] << 16) | (out[1] << 8) | out[2];
        }
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
    }

    private static ColorMatrix scale(float r, float g, float b, float offset) {
        return new ColorMatrix(new float[]{r, 0, 0, 0, offset, 0, g, 0, 0, offset, 0, 0, b, 0, offset, 0, 0, 0, 1, 0});
    }

    private static ColorMatrix contrast(float c) {
        return scale(c, c, c, 128f * (1 - c));
    }

    /** Turns the hue by the given degrees, keeping the luminance. */
    private static ColorMatrix hue(float degrees) {
        double rad = Math.toRadians(degrees);
        float cos = (float) Math.cos(rad);
        float sin = (float) Math.sin(rad);
        float lr = 0.213f, lg = 0.715f, lb = 0.072f;
        return new ColorMatrix(new float[]{
                lr + cos * (1 - lr) + sin * (-lr), lg + cos * (-lg) + sin * (-lg), lb + cos * (-lb) + sin * (1 - lb), 0, 0,
                lr + cos * (-lr) + sin * 0.143f, lg + cos * (1 - lg) + sin * 0.140f, lb + cos * (-lb) + sin * (-0.283f), 0, 0,
                lr + cos * (-lr) + sin * (-(1 - lr)), lg + cos * (-lg) + sin * lg, lb + cos * (1 - lb) + sin * lb, 0, 0,
                0, 0, 0, 1, 0});
    }
}
