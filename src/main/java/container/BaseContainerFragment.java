package container;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.example.i.documentviewerfragment.R;

/**
 * Holds the app's screens as child fragments in one FrameLayout, with their own back stack.
 */
public class BaseContainerFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_container, container, false);
    }

    //show fragment over the current one
    public void addFragment(Fragment fragment, boolean addToBackStack) {
        commit(getChildFragmentManager().beginTransaction().add(R.id.container_framelayout, fragment), addToBackStack);
    }

    //show fragment in place of the current ones
    public void replaceFragment(Fragment fragment, boolean addToBackStack) {
        commit(getChildFragmentManager().beginTransaction().replace(R.id.container_framelayout, fragment), addToBackStack);
    }

    // Runs at once, together with any pop asked for before, so that callers see the new screen.
    private void commit(FragmentTransaction transaction, boolean addToBackStack) {
        if (addToBackStack) {
            transaction.addToBackStack(null);
        }
        transaction.commit();
        getChildFragmentManager().executePendingTransactions();
    }

    /**
     * Asks to pop the top screen; false when the back stack is empty.
     */
    public boolean popFragment() {
        if (getChildFragmentManager().getBackStackEntryCount() == 0) {
            return false;
        }
        getChildFragmentManager().popBackStack();
        return true;
    }
}
