package me.jessyan.autosize.internal;

/**
 * Stand-in for AndroidAutoSize's CustomAdapt (not served by any registry): an activity
 * implementing it is laid out against a design size of its own; InitProvider applies it.
 */
public interface CustomAdapt {

    /**
     * true to fit the design width to the screen width, false to fit the height.
     */
    boolean isBaseOnWidth();

    /**
     * The design width (or height) in dp.
     */
    float getSizeInDp();
}
