// Stand-in for support-fragment's Fragment (not served here), on the framework Fragment; getActivity() is the framework's (final there).
package android.support.v4.app;

public class Fragment extends android.app.Fragment {
}
