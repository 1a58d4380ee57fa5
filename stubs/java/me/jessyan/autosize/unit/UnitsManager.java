// Stand-in for AndroidAutoSize's UnitsManager (AndroidX).
package me.jessyan.autosize.unit;

public class UnitsManager {
    private boolean mSupportSP = true;

    public boolean isSupportSP() {
        return mSupportSP;
    }

    public UnitsManager setSupportSP(boolean supportSP) {
        mSupportSP = supportSP;
        return this;
    }
}
