/*
 * Base Mosby LCE view-state fragment that inflates the subclass layout, injects FragmentArgs,
 * binds views and looks up optional error, retry and empty-content views. Loading, content and
 * error transitions animate errorLayout rather than the default error view, and errors become user
 * messages by type. An empty-content overlay is faded in or hidden on request. View state is kept
 * with RetainingLceViewState, and Icepick fields are saved and restored with instance state.
 */
package com.dalvivel.android.base.fragment;

import android.graphics.PorterDuff;
import android.os.Bundle;
import androidx.annotation.CallSuper;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.hannesdorfmann.fragmentargs.FragmentArgs;
import com.rabbitsoft.skillway.R;

import icepick.Icepick;

import java.io.IOException;

import retrofit2.HttpException;

public abstract class BaseLceFragment<CV extends View, M, V extends com.hannesdorfmann.mosby3.mvp.lce.MvpLceView<M>, P extends com.hannesdorfmann.mosby3.mvp.MvpBasePresenter<V>>
				extends com.hannesdorfmann.mosby3.mvp.viewstate.lce.MvpLceViewStateFragment<CV, M, V, P> {

	private static final String TAG = BaseLceFragment.class.getName();

	private Unbinder unbinder;

	/**
	 * View lookups in onViewCreated fill these, and onDestroyView clears them; any can be null
	 * when the layout lacks the id.
	 */
	@Nullable
	protected ViewGroup errorLayout;
	@Nullable
	protected Button retryButton;
	@Nullable
	protected ViewGroup emptyContentView;
	@Nullable
	protected ImageView emptyImage;
	@Nullable
	protected TextView emptyText;

	/**
	 * Shows or hides the empty-content overlay through its alpha only; without the view it does
	 * nothing.
	 */
	public void showEmptyContent(boolean show) {
		if (emptyContentView == null) {
			return;
		}
		if (show) {
			// Fades in from the current alpha over 300 ms.
			emptyContentView.animate()
							.setDuration(300)
							.alpha(1f)
							.start();
		} else {
			// Cancelling first stops a running fade-in from raising alpha again after it is set to
			// 0.
			emptyContentView.animate()
							.cancel();
			emptyContentView.setAlpha(0f);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(getLayoutId(), container, false);
	}

	@CallSuper
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		FragmentArgs.inject(this);
	}

	@CallSuper
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		// loadingView is assigned by the super call above, so this check must follow it.
		if (loadingView instanceof ProgressBar) {
			// Tint the loading indicator
			((ProgressBar) loadingView)
							.getIndeterminateDrawable()
							.setColorFilter(
											0xff7a8793,
											PorterDuff.Mode.MULTIPLY);
		}

		unbinder = ButterKnife.bind(this, view);
		errorLayout = (ViewGroup) view.findViewById(R.id.errorLayout);
		retryButton = (Button) view.findViewById(R.id.retryButton);

		emptyContentView = (ViewGroup) view.findViewById(R.id.empty_content_view);
		emptyImage = (ImageView) view.findViewById(R.id.empty_image);
		emptyText = (TextView) view.findViewById(R.id.empty_text);

		// The overlay starts invisible until showEmptyContent(true).
		if (emptyContentView != null) {
			emptyContentView.setAlpha(0f);
		}

		// Removes any click handler on errorView, so reloads come only from the retry button.
		errorView.setOnClickListener(null);
		retryButton.setOnClickListener(new RetryClickListener(this));
	}

	@CallSuper
	@Override
	public void onDestroyView() {
		super.onDestroyView();

		unbinder.unbind();

		// Dropping the references keeps the destroyed view hierarchy from being held until the
		// next onViewCreated.
		errorLayout = null;
		retryButton = null;
		emptyContentView = null;
		emptyImage = null;
		emptyText = null;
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
		Icepick.restoreInstanceState(this, savedInstanceState);
	}

	@LayoutRes
	protected abstract int getLayoutId();

	@Override
	@CallSuper
	protected final String getErrorMessage(Throwable e, boolean pullToRefresh) {
		Log.e(BaseLceFragment.class.getName(), "Error occurred while loading or processing data.", e);

		if (e instanceof IOException) {
			return pullToRefresh ?
							getString(R.string.error_message_network_light) :
							getString(R.string.error_message_network);
		}

		if (e instanceof HttpException) {
			switch (((HttpException) e).code()) {
				case 401:
					return "Authentication error";
				case 403:
					return "Permission error";
				default:
					return pullToRefresh ?
									getString(R.string.error_message_generic_light) :
									getString(R.string.error_message_generic);
			}
		} else if (e.getLocalizedMessage() != null) {
			return e.getLocalizedMessage();
		} else {
			return pullToRefresh ?
							getString(R.string.error_message_generic_light) :
							getString(R.string.error_message_generic);
		}
	}

	@Override
	protected final void animateErrorViewIn() {
		// Animating errorLayout instead of errorView moves the whole error block, including the
		// retry button.
		com.hannesdorfmann.mosby3.mvp.lce.LceAnimator.showErrorView(loadingView, contentView, errorLayout);
	}

	@Override
	@CallSuper
	public void animateContentViewIn() {
		com.hannesdorfmann.mosby3.mvp.lce.LceAnimator.showContent(loadingView, contentView, errorLayout);
	}

	@Override
	protected final void animateLoadingViewIn() {
		com.hannesdorfmann.mosby3.mvp.lce.LceAnimator.showLoading(loadingView, contentView, errorLayout);
	}

	@CallSuper
	@Override
	public final void showLoading(boolean animate) {
		// A non-animated load hides the empty overlay at once, so it doesn't show over the loading
		// view.
		super.showLoading(animate);

		if (!animate) {
			showEmptyContent(false);
		}
	}

	// Composite errors are reported by their first cause
	@CallSuper
	@Override
	public void showError(Throwable e, boolean pullToRefresh) {
		super.showError(e instanceof io.reactivex.exceptions.CompositeException ?
										((io.reactivex.exceptions.CompositeException) e).getExceptions().get(0) :
										e, pullToRefresh);
	}

	@Override
	@NonNull
	public final com.hannesdorfmann.mosby3.mvp.viewstate.lce.LceViewState<M, V> createViewState() {
		// The retaining view state holds loaded data in memory rather than parcelling it, so M
		// need not be Parcelable.
		return new com.hannesdorfmann.mosby3.mvp.viewstate.lce.data.RetainingLceViewState<>();
	}
}
