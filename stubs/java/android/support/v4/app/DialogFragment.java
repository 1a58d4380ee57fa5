// Stand-in for support-fragment's DialogFragment (not served here), on the framework DialogFragment and FragmentManager.
package android.support.v4.app;

import android.view.View;

public class DialogFragment extends android.app.DialogFragment {
    public final View requireView() {
        View v = getView();
        if (v == null) throw new IllegalStateException("DialogFragment " + this + " did not return a View from onCreateView()");
        return v;
    }
}
