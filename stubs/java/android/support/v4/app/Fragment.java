// Stand-in for support-fragment's Fragment (not served here), on the framework Fragment; getActivity() is the framework's (final there).
package android.support.v4.app;

import android.view.View;

public class Fragment extends android.app.Fragment {
    public final View requireView() {
        View v = getView();
        if (v == null) throw new IllegalStateException("Fragment " + this + " did not return a View from onCreateView()");
        return v;
    }
}
