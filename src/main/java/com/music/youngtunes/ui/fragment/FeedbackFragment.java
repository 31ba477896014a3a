/*
 * Collects a feedback text and an email address and sends them to the server when the submit row
 * is tapped. The description is checked before the email, so a toast names only the first empty
 * field. Once both have text, the request is sent and the activity is finished at once, without
 * waiting for the reply. The reply's outcome is only logged.
 */
package com.music.youngtunes.ui.fragment;

import android.text.TextUtils;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.music.youngtunes.R;
import com.music.youngtunes.common.Logger;
import com.music.youngtunes.common.ToastUtils;
import com.music.youngtunes.base.BaseFragment;
import com.music.youngtunes.data.MusicApi;
import com.music.youngtunes.data.bean.IndexedTitle;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FeedbackFragment extends BaseFragment {


    @BindView(R.id.et_desc)
    EditText mEtDesc;
    @BindView(R.id.et_email)
    EditText mEtEmail;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_feedback;
    }

    @OnClick(R.id.rl_submit)
    public void onViewClicked() {
        if (TextUtils.isEmpty(mEtDesc.getText())) {
            ToastUtils.showToast(getContext(), getString(R.string.please_enter_your_advice));
        } else if (TextUtils.isEmpty(mEtEmail.getText())) {
            ToastUtils.showToast(getContext(), getString(R.string.please_enter_your_email));
        } else {
            // The email is passed first and the description second. The callbacks do no more than
            // log, because the screen is already closing.
            MusicApi.submitFeedback("" + mEtEmail.getText().toString(), "" + mEtDesc.getText().toString(), new Callback<IndexedTitle>() {
                @Override
                public void onResponse(Call<IndexedTitle> call, Response<IndexedTitle> response) {
                    Logger.d("feedback success");
                }

                @Override
                public void onFailure(Call<IndexedTitle> call, Throwable t) {
                    Logger.d("feedback failed");
                }
            });
            getActivity().finish();
        }

    }
}
