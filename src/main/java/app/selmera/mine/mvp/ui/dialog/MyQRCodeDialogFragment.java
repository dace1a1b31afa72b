/*
 * Hosts MyQRCodeFragment inside a dialog. The dialog inflates a container layout, and once its
 * view exists it adds the child fragment into R.id.container through the child fragment manager.
 */
package app.selmera.mine.mvp.ui.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.selmera.mine.R;
import app.selmera.mine.mvp.ui.fragment.MyQRCodeFragment;

public class MyQRCodeDialogFragment extends DialogFragment {

    /**
     * Set after the first add, so any later view creation on the same instance does not add a
     * second child.
     */
    protected boolean childAttached = false;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.base_fragment_framelayout, null);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Both checks are needed. After recreation the child fragment manager restores the child
        // while childAttached is back to false, and the lookup catches that case.
        if (!childAttached && getChildFragmentManager().findFragmentById(R.id.container) == null) {
            FragmentManager fragmentManager = getChildFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.add(R.id.container, MyQRCodeFragment.newInstance());
            // Allowing state loss means the add does not throw if the host state is already saved.
            transaction.commitAllowingStateLoss();
            childAttached = true;
        }
    }
}
