/*
 * Fetches the signed-in user's identity details when the screen loads and lets the user submit
 * them. getData sends the user id through MyAESUril.getMes with an MD5 sign. A code-0 reply is
 * turned back into JSON by MyAESUril.getJson and fills the name and number fields. customDialog is
 * shown in onStart and dismissed in onFinish. The submit button checks only the field contents
 * before opening DengDaiActivity.
 */
package com.fennelin.jzservercord.activity.zhengjian;

import android.content.Intent;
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

import org.json.JSONException;
import org.json.JSONObject;

public class AddSFActivity extends BaseActivity {
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.name)
    TextView name;
    @BindView(R.id.sf_hao)
    TextView sfHao;
    @BindView(R.id.tijao_Tv)
    TextView tijaoTv;
    @BindView(R.id.tuichu)
    ImageView tuichu;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_sf;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        tvTitle.setText("身份认证");


    }

    @Override
    public void initData() {
        // The fields stay empty until the request started here succeeds with code 0.
        getData();
    }


    private void getData() {

        JSONObject object = new JSONObject();
        try {
            // An absent "id" preference is sent as an empty user_id rather than stopping the
            // request.
            object.put("user_id", infoSp.getString("id", ""));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.e("zxp------>json串 = ", object.toString());

        RequestParams params = new RequestParams();
        // Only two form fields go out: plain, which is getMes applied to the JSON, and sign.
        params.addFormDataPart("plain", MyAESUril.getMes(object));

        Log.e("zxp------>MD5签名 = ", MyMD5.returnSting(Urls.Key));
        // sign depends only on Urls.Key, not on the payload, so it is the same for every request
        // while the key is unchanged.
        params.addFormDataPart("sign", MyMD5.returnSting(Urls.Key));


        HttpRequest.post("http://203.0.113.10:8081/api/users/getUserMgInfo", params, new BaseHttpRequestCallback<String>() {
            @Override
            public void onStart() {
                customDialog.show();
            }

            @Override
            protected void onSuccess(String content) {
                try {
                    JSONObject jo = new JSONObject(content);

                    Log.e("身份信息", jo.toString());

                    String msg = jo.optString("msg");
                    // Code 601 blanks the static Urls.Key and Urls.Iv, so the change outlasts this
                    // screen; no message is shown and the fields stay empty.
                    if (jo.optInt("code") == 601) {
                        Urls.Key = "";
                        Urls.Iv = "";

                    } else if (jo.optInt("code") == 0) {
                        // If id_card is missing, getString throws after name is already set, so
                        // the name shows with a blank number and the exception text is toasted.
                        String information = jo.optString("data");
                        JSONObject jsonObject = MyAESUril.getJson(information);
                        Log.e("zxp---->身份信息：", "已实名");
                        name.setText(jsonObject.getString("name"));
                        sfHao.setText(jsonObject.getString("id_card"));

                    } else if (jo.optInt("code") == 1) {
                        Log.e("zxp---->身份信息：", "未实名，用户自己填写身份信息");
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
                ToastUtils.showShort(msg);
            }

            @Override
            public void onFinish() {
                customDialog.dismiss();
            }
        });
    }

    @OnClick({R.id.iv_back, R.id.tijao_Tv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tijao_Tv:

                // A blank name is rejected first, without checking the number. The number must be
                // exactly 18 characters, and only its length is checked; e.g. 17 or 19 characters
                // gives the id-number toast. Nothing from the fields is put in the Intent.
                if (name.getText().toString().length() > 0) {
                    if (sfHao.getText().toString().length() == 18) {
                        startActivity(new Intent(mContext, DengDaiActivity.class));
                    } else {
                        ToastUtils.showLong("请输入正确的身份证号");
                    }


                } else {
                    ToastUtils.showLong("请输入正确的姓名");
                }


                break;
        }
    }
}
