// Stand-in for Fragmentation (me.yokeyword.fragmentation, not served): working replacement over
// the androidx FragmentManager.
package me.yokeyword.fragmentation;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.fragment.app.Fragment;

/**
 * A fragment that knows when the user can see it: onSupportVisible/onSupportInvisible follow
 * resume, pause, show/hide and the parent's visibility; onLazyInitView runs once, the first time
 * it becomes visible.
 */
public class SupportFragment extends Fragment {
    private Bundle savedState;
    private boolean lazyInitDone;
    private boolean supportVisible;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        savedState = savedInstanceState;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!isHidden() && parentVisible()) {
            dispatchVisible(true);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        dispatchVisible(false);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (isResumed()) {
            dispatchVisible(!hidden && parentVisible());
        }
    }

    private boolean parentVisible() {
        Fragment parent = getParentFragment();
        if (parent instanceof SupportFragment) {
            return ((SupportFragment) parent).supportVisible;
        }
        return parent == null || !parent.isHidden();
    }

    void dispatchVisible(boolean visible) {
        if (visible == supportVisible) {
            return;
        }
        supportVisible = visible;
        if (visible) {
            if (!lazyInitDone) {
                lazyInitDone = true;
                onLazyInitView(savedState);
            }
            onSupportVisible();
        } else {
            onSupportInvisible();
        }
        if (isAdded()) {
            for (Fragment child : getChildFragmentManager().getFragments()) {
                if (child instanceof SupportFragment && child.isResumed() && !child.isHidden()) {
                    ((SupportFragment) child).dispatchVisible(visible);
                }
            }
        }
    }

    public boolean isSupportVisible() {
        return supportVisible;
    }

    public void onLazyInitView(Bundle savedInstanceState) {
    }

    public void onSupportVisible() {
    }

    public void onSupportInvisible() {
    }

    /** True when this fragment handled the back press; false lets the activity handle it. */
    public boolean onBackPressedSupport() {
        return false;
    }

    /** Offers the back press to the visible child first, then to this fragment. */
    boolean dispatchBackPressed() {
        SupportFragment child = SupportActivity.activeFragment(getChildFragmentManager());
        return (child != null && child.dispatchBackPressed()) || onBackPressedSupport();
    }

    /** Adds the first fragment to a container of this fragment's view (one back-stack entry). */
    public void loadRootFragment(int containerId, SupportFragment toFragment) {
        SupportActivity.loadRoot(getChildFragmentManager(), containerId, toFragment);
    }

    public <T extends SupportFragment> T findChildFragment(Class<T> fragmentClass) {
        return SupportActivity.find(getChildFragmentManager(), fragmentClass);
    }

    /** Shows toFragment over this one, in this fragment's container; pop() goes back. */
    public void start(SupportFragment toFragment) {
        SupportActivity.startOver(getParentFragmentManager(), this, toFragment);
    }

    public void pop() {
        getParentFragmentManager().popBackStack();
    }

    public void showSoftInput(View view) {
        if (view == null) {
            return;
        }
        view.requestFocus();
        view.post(() -> {
            InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
            }
        });
    }
}
