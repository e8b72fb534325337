/*
 * Feedback form: the user types text and taps nextStepTv, and non-empty text is posted with the
 * stored user id to the feedback endpoint. The screen closes only when the server answers with
 * code 0. Otherwise the server's msg or the request error is shown and the form stays open. On
 * start the title is set, kztext is hidden, and initData does nothing.
 */
package com.fennelin.jzservercord.activity.fankui;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.finalteam.okhttpfinal.BaseHttpRequestCallback;
import cn.finalteam.okhttpfinal.HttpRequest;
import cn.finalteam.okhttpfinal.RequestParams;

import com.blankj.utilcode.util.ToastUtils;
import com.fennelin.jzservercord.R;
import com.fennelin.jzservercord.base.BaseActivity;
import com.fennelin.jzservercord.constants.Urls;
import com.fennelin.jzservercord.utils.MyAESUril;
import com.fennelin.jzservercord.utils.MyMD5;
import com.fennelin.jzservercord.view.ClearAbleEditTextWithIcon;

import org.json.JSONException;
import org.json.JSONObject;

public class FeedBackActivity extends BaseActivity {

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.nextStepTv)
    TextView nextStepTv;
    @BindView(R.id.kztext)
    TextView kztext;
    @BindView(R.id.et_feedback)
    ClearAbleEditTextWithIcon etFeedback;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_feed_back;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        tvTitle.setText("意见反馈");
        kztext.setVisibility(View.GONE);
    }

    @Override
    public void initData() {

    }

    @OnClick({R.id.iv_back, R.id.nextStepTv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.nextStepTv:
                // Only a zero-length string is rejected; whitespace-only text passes and is
                // submitted.
                if (etFeedback.getText().toString().isEmpty()) {
                    ToastUtils.showLong("提交内容不能为空");
                } else {
                    tijiao();
                }

                break;

        }
    }

    /**
     * Builds a JSON object with content and user_id and sends it as the "plain" field via
     * MyAESUril.getMes, with an MD5 "sign" over Urls.Key. customDialog is shown from onStart until
     * onFinish.
     */
    private void tijiao() {
        JSONObject object = new JSONObject();
        try {
            object.put("content",etFeedback.getText().toString());
            object.put("user_id",infoSp.getString("id",""));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.e("意见反馈 = ", object.toString());

        RequestParams params = new RequestParams();
        params.addFormDataPart("plain", MyAESUril.getMes(object));
        //MD5签名，传入我们的key值
        params.addFormDataPart("sign", MyMD5.returnSting(Urls.Key));
        HttpRequest.post("http://203.0.113.1:8081/api/index/feedback", params, new BaseHttpRequestCallback<String>() {
            @Override
            public void onStart() {
                customDialog.show();
            }

            @Override
            protected void onSuccess(String content) {
                try {
                    JSONObject jo = new JSONObject(content);
                    Log.e("提交意见",jo.toString());
                    String msg = jo.optString("msg");
                    // optInt yields 0 for a missing or non-numeric code, so such replies also
                    // count as success and close the screen.
                    if (jo.optInt("code") == 0) {
                        ToastUtils.showLong("提交成功");
                        finish();
                    } else {
                        ToastUtils.showShort(msg);
                    }
                } catch (JSONException e) {
                    ToastUtils.showShort(e.getMessage());
                    customDialog.dismiss();
                }
            }
            @Override
            public void onFailure(int errorCode, String msg) {
                // Only the numeric error code is logged; the message text goes to the toast
                // instead.
                Log.e("请求错误",errorCode+"");
                ToastUtils.showShort(msg);
            }
            @Override
            public void onFinish() {
                customDialog.dismiss();
            }
        });
    }
}
