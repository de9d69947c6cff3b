// Stand-in for AndroidAutoSize's CustomAdapt (not served): a screen that gives its own design size (based on
// its width or its height, in dp) for density scaling.
package me.jessyan.autosize.internal;

public interface CustomAdapt {
    boolean isBaseOnWidth();

    float getSizeInDp();
}
