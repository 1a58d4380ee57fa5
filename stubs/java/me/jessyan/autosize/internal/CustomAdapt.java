// Stand-in for AndroidAutoSize's CustomAdapt (AndroidX).
package me.jessyan.autosize.internal;

public interface CustomAdapt {
    boolean isBaseOnWidth();

    float getSizeInDp();
}
