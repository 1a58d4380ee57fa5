// Stand-in for support multidex: the host runs the app from one class path (one "dex"), so there is nothing to install.
package android.support.multidex;

import android.content.Context;

public class MultiDex {
    public static void install(Context context) {
    }
}
