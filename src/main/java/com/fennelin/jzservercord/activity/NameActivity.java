/*
 * Lets the user change their nickname. The submit button refuses an empty field; otherwise it
 * posts the user id from infoSp and the new name, using the same plain/sign form as the login
 * screens. On code 0 it returns result code 1 with the new name to the caller and closes. On code
 * 601 it clears Urls.Key and Urls.Iv and sends the same request again.
 */
package com.fennelin.jzservercord.activity;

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
import com.fennelin.jzservercord.view.ClearAbleEditTextWithIcon;

import org.json.JSONException;
import org.json.JSONObject;

public class NameActivity extends BaseActivity {
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.realNameEt)
    ClearAbleEditTextWithIcon realNameEt;
    @BindView(R.id.loginTv)
    TextView loginTv;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_name;
    }

    @Override
    protected void initView( Bundle savedInstanceState )
    {
        // The title is set in code rather than in the layout.
        tvTitle.setText("修改昵称");
    }

    @Override
    public void initData()
    {

    }


    @OnClick({ R.id.iv_back, R.id.loginTv })
    public void onViewClicked( View view )
    {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.loginTv:
                // Only emptiness is checked, so a name made only of spaces is accepted.
                if(realNameEt.getText().toString().isEmpty()){
                    ToastUtils.showLong("请输入正确的昵称");
                }else{
                    sendName();
                }
                break;
        }
    }

    /*************************************************   修   改   昵    称     开    始       ***********************************************************************/

    /**
     * 修改昵称
     */
    private void sendName() {
        JSONObject object = new JSONObject();

        try {
            // The id comes from infoSp and defaults to an empty string when no id is stored.
            object.put("user_id", infoSp.getString("id", ""));
            object.put("nickname", realNameEt.getText().toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Log.e("dev------>json串 = ", object.toString());
        RequestParams params = new RequestParams();
        params.addFormDataPart("plain", MyAESUril.getMes(object));
        Log.e("dev------>MD5签名 = ", MyMD5.returnSting(Urls.Key));
        params.addFormDataPart("sign", MyMD5.returnSting(Urls.Key));
        HttpRequest.post("http://203.0.113.10:8081/api/users/updateUserNickName", params, new BaseHttpRequestCallback<String>() {

            @Override
            public void onStart() {
                customDialog.show();
            }

            @Override
            protected void onSuccess(String s) {

                JSONObject jo = null;

                try {
                    jo = new JSONObject(s);
                    Log.e("我的信息", jo.toString());
                    String msg = jo.optString("msg");
                    // On 601 the request is rebuilt from scratch, so the resent sign and plain are
                    // computed after Key and Iv have been cleared; the retry repeats for as long
                    // as the server keeps answering 601.
                    if (jo.optInt("code") == 601) {
                        Urls.Key = "";
                        Urls.Iv = "";
                        sendName();
                    } else if (jo.optInt("code") == 0) {
                        ToastUtils.showShort(msg);
                        // The SetActivity component is only carried in the result intent and is
                        // not started; the caller reads the name extra from the result with code
                        // 1.
                        Intent intent = new Intent(mContext, SetActivity.class);
                        Bundle bundle=new Bundle();
                        bundle.putString( "name", realNameEt.getText().toString() );
                        intent.putExtras(bundle);
                        setResult(1,intent);
                        finish();
                    } else {
                        ToastUtils.showShort(msg);
                    }
                } catch (JSONException e) {
                    ToastUtils.showShort(e.getMessage());
                    // Dismissing here as well as in onFinish keeps the dialog from staying up when
                    // the reply is not valid JSON.
                    customDialog.dismiss();
                }
            }

            @Override
            public void onFailure( int errorCode, String msg) {
                ToastUtils.showShort(msg);
            }

            @Override
            public void onFinish() {
                customDialog.dismiss();
            }
        });
    }

    /*************************************************   修   改   昵    称     结    束      ***********************************************************************/
}
