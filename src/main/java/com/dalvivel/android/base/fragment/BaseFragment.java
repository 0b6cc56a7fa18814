/*
 * Base fragment that inflates the subclass layout, injects FragmentArgs arguments in onCreate and
 * binds views with ButterKnife once the view exists. The Unbinder from onViewCreated is released
 * in onDestroyView, and Icepick fields are saved with the instance state and restored once the
 * view state is restored.
 */
package com.dalvivel.android.base.fragment;

import android.os.Bundle;
import androidx.annotation.CallSuper;
import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.hannesdorfmann.fragmentargs.FragmentArgs;

import icepick.Icepick;

public abstract class BaseFragment extends Fragment {

    private Unbinder unbinder;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(getLayoutId(), container, false);
    }

    @CallSuper
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The Unbinder is kept so the same bindings can be released when the view is destroyed.
        unbinder = ButterKnife.bind(this, view);
    }

    @CallSuper
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Arguments are injected in onCreate, before any view callback can read the annotated
        // fields.
        FragmentArgs.inject(this);
    }

    @CallSuper
    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Releases the view references bound in onViewCreated, since the fragment can outlive its
        // view.
        unbinder.unbind();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    @CallSuper
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Icepick.saveInstanceState(this, outState);
    }

    @CallSuper
    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        // Restoring here runs after the view and its bindings exist; on first creation the Bundle
        // is null and Icepick leaves fields unchanged.
        Icepick.restoreInstanceState(this, savedInstanceState);
    }

    @LayoutRes
    protected abstract int getLayoutId();
}
