package cn.drarenia.regularbuyer.fragment;

import android.content.Context;

import androidx.fragment.app.Fragment;

/**
 * Base of the app's tab and web fragments. context is the host activity, set as soon as the
 * fragment is attached, so it is ready in onCreateView.
 */
public abstract class BaseFragment extends Fragment {
    protected Context context;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    /**
     * True for fragments that are a top level tab of the main screen.
     */
    public boolean isTopLevelFragment() {
        return false;
    }

    /**
     * A new, not yet added instance of the fragment class whose full name is the tag.
     */
    public static BaseFragment newInstance(Context ctx, String tag) {
        return (BaseFragment) Fragment.instantiate(ctx, tag);
    }
}
