package com.dalvivel.android.component.home;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.dalvivel.android.base.fragment.BaseLoadingMvpFragment;
import com.dalvivel.android.model.Group;
import com.dalvivel.android.util.AppPreferences;
import com.hannesdorfmann.fragmentargs.annotation.Arg;
import com.hannesdorfmann.fragmentargs.annotation.FragmentWithArgs;
import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter;
import com.hannesdorfmann.mosby3.mvp.MvpPresenter;
import com.hannesdorfmann.mosby3.mvp.MvpView;
import com.rabbitsoft.skillway.R;
import com.squareup.picasso.Picasso;

/**
 * The group's landing tab: the current group's name and its account's logo.
 */
@FragmentWithArgs
public class HomeFragment extends BaseLoadingMvpFragment implements MvpView {

    public static final String TAG = HomeFragment.class.getName();

    @Arg
    int mGroupId;

    @BindView(R.id.group_logo)
    ImageView mGroupLogo;
    @BindView(R.id.group_title)
    TextView mGroupTitle;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home;
    }

    @Override
    public MvpPresenter createPresenter() {
        return new MvpBasePresenter<>();
    }

    @Override
    public void loadData(boolean pullToRefresh) {
        Group group = AppPreferences.getCurrentGroup(getContext());
        if (group == null || group.getId() != mGroupId) {
            return;
        }
        mGroupTitle.setText(group.getFriendlyName());
        if (group.getAccount() != null && group.getAccount().getLogoUrl() != null) {
            Picasso.with(getContext()).load(group.getAccount().getLogoUrl() + ".lg").into(mGroupLogo);
        }
    }
}
