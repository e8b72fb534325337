/*
 * Shows the user's own tab: avatar, nickname, real-name status and app version, plus rows that
 * open the settings, real-name, FAQ, about and feedback screens. On every onResume it posts the
 * stored user id, wrapped by MyAESUril and signed with MyMD5, to the user-info endpoint. A
 * successful reply is written into infoSp, announced on EventBus, parsed into bean and shown if
 * the view still exists. The settings click later reads the cached bean to fill SetActivity's
 * extras. infoSp and customDialog are inherited, not declared here.
 */
package com.fennelin.jzservercord.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.finalteam.okhttpfinal.BaseHttpRequestCallback;
import cn.finalteam.okhttpfinal.HttpRequest;
import cn.finalteam.okhttpfinal.RequestParams;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.fennelin.jzservercord.MainActivity;
import com.fennelin.jzservercord.R;
import com.fennelin.jzservercord.activity.SetActivity;
import com.fennelin.jzservercord.activity.about.AboutActivity;
import com.fennelin.jzservercord.activity.fankui.FeedBackActivity;
import com.fennelin.jzservercord.activity.shiming.RealNameActivity;
import com.fennelin.jzservercord.activity.web.WebAgentActivity;
import com.fennelin.jzservercord.base.BaseFragment;
import com.fennelin.jzservercord.bean.EventBusChangeProBean;
import com.fennelin.jzservercord.bean.MyDataBean;
import com.fennelin.jzservercord.constants.Constant;
import com.fennelin.jzservercord.constants.Urls;
import com.fennelin.jzservercord.utils.MyAESUril;
import com.fennelin.jzservercord.utils.MyMD5;
import com.fennelin.jzservercord.view.ClearAbleEditTextWithIcon;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class MyFragment extends BaseFragment {

    @BindView(R.id.shezhi)
    ImageView shezhi;
    @BindView(R.id.touxiang)
    ImageView touxiang;
    @BindView(R.id.mingzi)
    TextView mingzi;
    @BindView(R.id.jiancha)
    LinearLayout jiancha;
    @BindView(R.id.banben)
    TextView banben;
    @BindView(R.id.changjian)
    LinearLayout changjian;
    @BindView(R.id.guanyu)
    LinearLayout guanyu;
    @BindView(R.id.yijian)
    LinearLayout yijian;
    @BindView(R.id.shiming)
    LinearLayout shiming;
    /**
     * Looked up by hand in initView rather than bound by ButterKnife, and hidden there straight
     * away.
     */
    private LinearLayout ceshi;
    private Button ok;
    private ClearAbleEditTextWithIcon ce;
    @BindView(R.id.shimingzhuangtai)
    TextView shimingzhuangtai;
    /**
     * Hidden together with the real-name row whenever Constant.is_xy is set.
     */
    private View kong;
    @BindView(R.id.shiming_iv)
    ImageView shimingIv;
    @BindView(R.id.tv_show_get_reward)
    TextView tvShowGetReward;
    /**
     * Null until the first successful user-info reply; while it is null, a settings tap by a
     * logged-in user does nothing.
     */
    private MyDataBean bean;

    Context mContext;
    View view;
    /**
     * Released in onDestroyView so the bound view fields are cleared once the view is gone.
     */
    Unbinder unbinder;

    /**
     * param1 is ignored; every call returns a new fragment with no arguments.
     */
    public static MyFragment newInstance(String param1) {
        return new MyFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = super.onCreateView(inflater, container, savedInstanceState);
        mContext = getActivity();
        // Binds the annotated fields against the view returned by BaseFragment; they cannot be
        // used before this line.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_my;
    }

    @Override
    protected void initView() {
        ce = view.findViewById(R.id.ce);
        ok = view.findViewById(R.id.ok);
        ceshi = view.findViewById(R.id.ceshi);
        kong = view.findViewById(R.id.kong);
        // The test row starts hidden, and nothing here shows it again.
        ceshi.setVisibility(View.GONE);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The input only decides which toast appears: empty text asks for a link, any
                // other text reports success.
                if (ce.getText().toString().equals("")) {
                    ToastUtils.showLong("输入链接");
                } else {
                    ToastUtils.showLong("设置成功");
                }

            }
        });
        // For version name 1.2.0 this shows "V 1.2.0".
        banben.setText("V " + MainActivity.getVersionName(mContext));
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {

    }

    @OnClick({R.id.shezhi, R.id.touxiang, R.id.mingzi, R.id.shimingzhuangtai, R.id.shiming, R.id.changjian, R.id.yijian, R.id.jiancha,
            R.id.guanyu})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.touxiang:
            case R.id.mingzi:
            case R.id.shezhi:
                // An empty stored id counts as logged out, and SetActivity then gets empty strings
                // for all five extras. A logged-in user with bean still null gets no reaction.
                if (infoSp.getString("id","").equals("")) {//没有登录
                    Intent intent = new Intent(mContext, SetActivity.class);
                    intent.putExtra("user_img", "");
                    intent.putExtra("nickname", "");
                    intent.putExtra("real_name", "");
                    intent.putExtra("unionid", "");
                    intent.putExtra("alipay_user_id", "");
                    startActivity(intent);
                } else if (bean != null) {//登陆（资料已返回）
                    Intent intent = new Intent(mContext, SetActivity.class);
                    intent.putExtra("user_img", bean.getUser_img());
                    intent.putExtra("nickname", bean.getNickname());
                    intent.putExtra("real_name", bean.getReal_name());
                    intent.putExtra("unionid", bean.getUnionid());
                    intent.putExtra("alipay_user_id", bean.getAlipay_user_id());
                    startActivity(intent);
                }
                break;
            case R.id.shiming:
                Intent intent1 = new Intent(mContext, RealNameActivity.class);
                startActivity(intent1);
                break;
            case R.id.changjian:
                Intent intent2 = new Intent(mContext, WebAgentActivity.class);
                // Opens the FAQ article list in WebAgentActivity with an empty title.
                intent2.putExtra("url", "http://203.0.113.10:8081/api/article/lists?cid=3");
                intent2.putExtra("title", "");
                startActivity(intent2);
                break;
            case R.id.guanyu:
                Intent intent3 = new Intent(mContext, AboutActivity.class);
                startActivity(intent3);
                break;
            case R.id.yijian:
                Intent intent4 = new Intent(mContext, FeedBackActivity.class);
                startActivity(intent4);

                break;
            case R.id.jiancha:
                // Only shows a fixed "already the latest version" toast; no request is sent.
                ToastUtils.showLong("已是最新版本");

                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refetched on every resume, so the views reflect the server each time the fragment comes
        // back to the foreground.
        getHyxx();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Runs after super; the bound views cannot be used afterwards, which is why onSuccess
        // checks getView before updating them.
        unbinder.unbind();
    }

    /**
     * Sends two form fields: plain, which is the JSON {"user_id": id} passed through
     * MyAESUril.getMes, and sign, which is MyMD5 of Urls.Key. When no one is logged in, the id is
     * an empty string.
     */
    private void getHyxx() {
        JSONObject json = new JSONObject();

        try {
            // put with a non-null key and a String value does not throw, so this catch cannot fire
            // here.
            json.put("user_id", infoSp.getString("id",""));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.e("dbg------>json串 = ", json.toString());

        RequestParams params = new RequestParams();

        params.addFormDataPart("plain", MyAESUril.getMes(json));
        params.addFormDataPart("sign",  MyMD5.returnSting(Urls.Key));

        HttpRequest.post("http://203.0.113.10:8081/api/users/getUserInfo", params, new BaseHttpRequestCallback<String>() {
            @Override
            public void onStart() {
                // Paired with the dismiss in onFinish, which runs after both success and failure.
                customDialog.show();
            }

            @Override
            protected void onSuccess(String t) {

                try {
                    JSONObject jo = new JSONObject(t);
                    Log.e("我的信息", jo.toString());

                    String msg = jo.optString("msg");
                    // Clears the shared Urls.Key and Urls.Iv before calling getHyxx again, so the
                    // retried request is built from the cleared values.
                    if (jo.optInt("code") == 601) {//需要重新获取签名
                        Urls.Key = "";
                        Urls.Iv = "";
                        getHyxx();
                    } else if (jo.optInt("code") == 0) {
                        //获取data
                        String data = jo.optString("data");
                        // The data field arrives as a string, and MyAESUril.getJson turns it into
                        // the profile object.
                        JSONObject dataJson = MyAESUril.getJson(data);

                        // Stores first, then builds bean from the same JSON, so infoSp and bean
                        // hold the same profile.
                        setInfoData(dataJson);
                        bean = GsonUtils.fromJson(dataJson.toString(), MyDataBean.class);
                        if (getView() != null) {//视图已销毁时不再更新
                            initActivity(bean);
                        }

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
                // A network or HTTP failure only shows a toast; bean and the views keep their
                // previous values.
                ToastUtils.showShort(msg);
            }

            @Override
            public void onFinish() {
                customDialog.dismiss();
            }
        });
    }

    private void initActivity(MyDataBean bean) {
        // While Constant.is_xy is true, the real-name label, spacer and row are hidden on every
        // refresh.
        if (Constant.is_xy) {
            shimingzhuangtai.setVisibility(View.INVISIBLE);
            kong.setVisibility(View.GONE);
            shiming.setVisibility(View.GONE);
        }
        RequestOptions requestOptions = new RequestOptions();
        requestOptions.placeholder(R.mipmap.icon_default_img);
        requestOptions.transform(new CircleCrop());
        // Glide shows the placeholder while loading and crops the avatar to a circle.
        Glide.with(mContext).load(bean.getUser_img()).apply(requestOptions).into(touxiang);
        mingzi.setText(bean.getNickname());
        // Only "2" switches the views to the verified state: both labels read 已实名, shimingIv is
        // hidden and the row stops taking taps. Any other value leaves the views as they were,
        // including a verified state set by an earlier refresh.
        if (bean.getIs_smrz().equals("2")) {
            shimingzhuangtai.setText("已实名");
            tvShowGetReward.setText("已实名");
            shimingIv.setVisibility(View.GONE);
            shiming.setEnabled(false);
        }
    }

    /**
     * Copies each listed field as a string, and optString turns missing fields into "". It then
     * applies the edit and posts EventBusChangeProBean(true) on the default EventBus.
     */
    public void setInfoData(JSONObject data) {
        SharedPreferences.Editor edit = infoSp.edit();
        //用户id
        edit.putString("id", data.optString("id"));
        //昵称
        edit.putString("nickname", data.optString("nickname"));
        //真实姓名
        edit.putString("real_name", data.optString("real_name"));
        //性别
        edit.putString("sex", data.optString("sex"));
        //手机号
        edit.putString("mobile", data.optString("mobile"));
        //密码
        edit.putString("password", data.optString("password"));
        //头像url
        edit.putString("user_img", data.optString("user_img"));
        //用户授权码
        edit.putString("auth_code", data.optString("auth_code"));
        //授权时间
        edit.putString("auth_time", data.optString("auth_time"));
        //用户创建时间
        edit.putString("create_time", data.optString("create_time"));
        //是否实名认证（2:已实名）
        edit.putString("is_smrz", data.optString("is_smrz"));
        //国家
        edit.putString("country", data.optString("country"));
        //省份
        edit.putString("province", data.optString("province"));
        //城市
        edit.putString("city", data.optString("city"));
        //用户最后一次登录时间
        edit.putString("login_time", data.optString("login_time"));
        //用户最后登录ip
        edit.putString("user_ip", data.optString("user_ip"));
        //用户备注
        edit.putString("remark", data.optString("remark"));
        //是否为网络正规军
        edit.putString("is_wangzheng", data.optString("is_wangzheng"));
        // apply writes to disk in the background, but reads from infoSp made right after this
        // already see the new values.
        edit.apply();
        EventBus.getDefault().post(new EventBusChangeProBean(true));
    }
}
