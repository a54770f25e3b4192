package app.base;

import androidx.fragment.app.Fragment;

/**
 * Page fragment of the main pager. A page that consumes back presses overrides
 * handleBackPressed and returns true.
 */
public class BaseFragment extends Fragment implements BackHandler {

    @Override
    public boolean handleBackPressed() {
        return false;
    }
}
