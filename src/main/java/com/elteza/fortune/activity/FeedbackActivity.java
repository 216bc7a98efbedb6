/*
 * Feedback form screen. It restores the last entered title from preferences, requires non-empty
 * content on commit, caches the title again and sends the feedback to the server. The request is
 * tied to this activity's lifecycle. On success it shows a toast and closes the screen. On failure
 * it logs the error and shows an error toast, leaving the form open for another attempt.
 */
package com.elteza.fortune.activity;

import io.reactivex.functions.Consumer;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.elteza.fortune.R;
import com.elteza.fortune.base.BaseActivity;
import com.elteza.fortune.util.Logger;
import com.elteza.fortune.util.SpUtils;
import com.elteza.fortune.data.AppConfig;
import com.elteza.fortune.data.ServerApi;
import com.elteza.fortune.storage.PrefKeys;
import com.elteza.fortune.widget.SimpleToast;

public class FeedbackActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.edt_type)
    EditText edtTitle;
    @BindView(R.id.edt_content)
    EditText edtContent;
    @BindView(R.id.btn_commit)
    Button btnCommit;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_feedback;
    }

    @Override
    protected int initEarly() {
        return 0;
    }

    @Override
    protected int initData() {
        return 0;
    }

    @Override
    protected int initViews() {
        //get cached title
        String title = SpUtils.get(this, PrefKeys.feedbackName, String.class, "");
        // The title read above defaults to "" when nothing was cached, so the field starts blank
        // on first use.
        edtTitle.setText(title);
        return 0;
    }

    @Override
    @OnClick(R.id.btn_commit)
    public void onClick(View v) {
        // Only the commit button is handled; any other id falls through and does nothing.
        switch (v.getId()) {
            case R.id.btn_commit:
                // Null editables become "", so the isEmpty check never sees null; only content is
                // required, and an empty title is accepted.
                String title = edtTitle.getEditableText() == null ? "" : edtTitle.getEditableText().toString();
                String content = edtContent.getEditableText() == null ? "" : edtContent.getEditableText().toString();

                if (TextUtils.isEmpty(content)) {
                    SimpleToast.normal(this, "请输入反馈内容", false).show();
                    return;
                }
                Logger.debug(AppConfig.getInstance().getVersionTag() + " adfj:" + AppConfig.getInstance().getChannel());
                //cache title
                SpUtils.put(this, PrefKeys.feedbackName, title);
                // The title is only cached locally. The request carries the version tag, the
                // channel and the content with a fixed prefix. bindToLifecycle ends the callbacks
                // at the matching lifecycle end event, so finish and the toasts are not reached
                // after the screen is gone.
                ServerApi.getInstance().submitFeedback(bindToLifecycle(), new Consumer<String>() {
                    @Override
                    public void accept(String s) throws Exception {
                        SimpleToast.normal(FeedbackActivity.this, "您的反馈已提交", false).show();
                        finish();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Logger.debug("error=====>" + throwable);
                        SimpleToast.normal(FeedbackActivity.this, "反馈提交失败,请稍后重试！", false).show();
                    }
                }, AppConfig.getInstance().getVersionTag(), AppConfig.getInstance().getChannel(), "时运-1.3.13.0_" + content);
                break;
        }
    }
}
