/*
 * Shows the app's about screen: once the view exists it writes the app version into tv_version,
 * reports a show event, and sends clicks on the privacy and check-update rows to one handler. The
 * bound view fields and both click listeners are set up by AboutFragment_ViewBinding.
 */
package com.music.youngtunes.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.music.youngtunes.R;
import com.music.youngtunes.common.DeviceUtils;
import com.music.youngtunes.common.Navigator;
import com.music.youngtunes.common.PointEvent;
import com.music.youngtunes.base.BaseFragment;
import com.music.youngtunes.ui.activity.SimpleBackPage;
import com.music.youngtunes.ui.activity.SimplePageActivity;

public class AboutFragment extends BaseFragment {

    @BindView(R.id.privacy)
    View policy;
    @BindView(R.id.checkupdate)
    View mUpdate;
    @BindView(R.id.tv_version)
    TextView tv_version;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_about;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The version name gets a "V" prefix, so a version name of 1.2.0 displays as V1.2.0.
        tv_version.setText("V"+ DeviceUtils.getAppVersionName(getContext()));
        PointEvent.reportAboutShow();
    }

    @OnClick({R.id.checkupdate, R.id.privacy})
    public void onClickAction(View v) {
        // Each row reports its own click code, "1" for privacy and "2" for check-update. Only the
        // privacy row also opens another page.
        switch (v.getId()) {
            case R.id.checkupdate:
                PointEvent.reportAboutClick("2");
                break;
            case R.id.privacy:
                PointEvent.reportAboutClick("1");
                Navigator.openPolicy(getActivity());
                break;
        }
    }


    private void showPrivacyPolicy(Context context) {
        Bundle args = new Bundle();
        args.putString("BUNDLE_KEY_TITLE",
                getString(R.string.app_name_bold));

        Intent intent = new Intent(context, SimplePageActivity.class);
        intent.putExtra("BUNDLE_KEY_PAGE", SimpleBackPage.POLICY.getValue());
        intent.putExtra("BUNDLE_KEY_ARGS", args);

        context.startActivity(intent);
    }

}
