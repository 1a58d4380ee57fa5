// Stand-in for support-fragment's FragmentActivity: exists for Glide 3.7's instanceof check; the app's activities are not one.
package android.support.v4.app;

import android.app.Activity;

public class FragmentActivity extends Activity {
}
