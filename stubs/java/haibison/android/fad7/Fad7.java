// Stand-in for the haibison fad7 library.
package haibison.android.fad7;

import android.support.v4.app.Fragment;

public class Fad7 extends Fragment {
    /**
     * @return true when this fragment handled the back press.
     */
    public boolean onBackPressed() {
        return false;
    }
}
