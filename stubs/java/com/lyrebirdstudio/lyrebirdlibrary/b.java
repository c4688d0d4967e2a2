package com.lyrebirdstudio.lyrebirdlibrary;

/**
 * Stand-in for the effects library's list of effect names (outside code that no registry serves):
 * one entry per effect of EffectFragment, then the original.
 */
public class b {

    public static final String[] a = {"Grey", "Sepia", "Invert", "Hue 40", "Hue 80", "Hue 120", "Hue 160",
            "Hue 200", "Hue 240", "Hue 280", "Hue 320", "Muted", "Soft", "Vivid", "Intense", "Flat", "Mellow",
            "Crisp", "Punch", "Dark", "Dim", "Bright", "Glow", "Swap GB", "Swap RG", "Cycle", "Cycle 2", "Swap RB",
            "Warm", "Cool", "Green", "Magenta", "Faded", "Noir", "Original"};
}
