/*
 * Home tab: its buttons route to other screens, and a bulletin and an app list are filled from the
 * server. The root view and context kept in onCreateView are what initView and the request
 * callbacks use, together with infoSp and customDialog inherited from BaseFragment. getHome runs
 * from initData and again on each EventBusChangeProBean event, which relies on the EventBus
 * registration made in initListener and dropped in onDestroyView. getHome and getSF send user_id
 * through MyAESUril.getMes with a sign made from the shared Urls.Key, and handle code 601 by
 * clearing Urls.Key and Urls.Iv; getMyKDUrl posts user_id as a plain form field.
 */
package com.fennelin.jzservercord.fragment;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.finalteam.okhttpfinal.BaseHttpRequestCallback;
import cn.finalteam.okhttpfinal.HttpRequest;
import cn.finalteam.okhttpfinal.RequestParams;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.fennelin.jzservercord.R;
import com.fennelin.jzservercord.activity.QRCodeActivity;
import com.fennelin.jzservercord.activity.msg.MsgActivity;
import com.fennelin.jzservercord.activity.search.SearchActivity;
import com.fennelin.jzservercord.activity.shiming.ShenFenActivity;
import com.fennelin.jzservercord.activity.web.WebAgentActivity;
import com.fennelin.jzservercord.activity.zhengjian.AddShenFenActivity;
import com.fennelin.jzservercord.activity.zhengjian.CardPackageActivity;
import com.fennelin.jzservercord.activity.zhengjian.RenLianActivity;
import com.fennelin.jzservercord.adapter.HomeAdapter;
import com.fennelin.jzservercord.base.BaseFragment;
import com.fennelin.jzservercord.bean.EventBusChangeProBean;
import com.fennelin.jzservercord.bean.HomeBean;
import com.fennelin.jzservercord.bean.SearchBean;
import com.fennelin.jzservercord.constants.Urls;
import com.fennelin.jzservercord.gaode.GaoDe1Activity;
import com.fennelin.jzservercord.kuaidian.KuaiDianActivity;
import com.fennelin.jzservercord.utils.MyAESUril;
import com.fennelin.jzservercord.utils.MyMD5;
import com.fennelin.jzservercord.view.BulletinView;
import com.fennelin.jzservercord.zxing.activity.CaptureActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class FirstFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Only checked in onRequestPermissionsResult below; the request is made on the host activity,
     * so the grant reaches this fragment only if that activity passes it on.
     */
    private static final int REQUEST_CAMERA = 11006;//扫码前申请相机权限

    private BulletinView bulletinView;
    private RecyclerView listApp;
    /**
     * Created empty in initView; getHome replaces its list with setNewData after each successful
     * home request.
     */
    BaseQuickAdapter<SearchBean, BaseViewHolder> mYingYongAdapter;
    /**
     * Null until the first home response decodes; until then the map button sends an empty url.
     */
    private HomeBean bean;

    /**
     * Set to the host activity in onCreateView and used as the context for intents, Glide and
     * permission checks.
     */
    Context mContext;
    View view;

    public static FirstFragment newInstance(String param1) {
        return new FirstFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Kept in a field because initView looks up every view through it rather than through a
        // parameter.
        view = super.onCreateView(inflater, container, savedInstanceState);
        mContext = getActivity();
        return view;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_first;
    }

    @Override
    protected void initView() {
        bulletinView = view.findViewById(R.id.bulletin_view);
        listApp = view.findViewById(R.id.list_app);
        // Every id here must exist in fragment_first, since a null from findViewById would throw
        // on setOnClickListener, and each one has its own case in onClick.
        int[] ids = {R.id.search, R.id.msg, R.id.saoma, R.id.tushuguan, R.id.bowuguan, R.id.kejiguan, R.id.guihuaguan,
                R.id.kabao, R.id.kuaidian, R.id.duzhezheng, R.id.zhaopian, R.id.renlian, R.id.ditu};
        for (int id : ids) {
            view.findViewById(id).setOnClickListener(this);
        }
        mYingYongAdapter = new BaseQuickAdapter<SearchBean, BaseViewHolder>(R.layout.item_yingyong) {
            @Override
            protected void convert(BaseViewHolder helper, final SearchBean item) {
                // Each row binds the image, the name and a click handler on the tiaomu view,
                // capturing that row's own SearchBean.
                Glide.with(mContext).load(item.getImg()).into((ImageView) helper.getView(R.id.ImgIv));
                helper.setText(R.id.nameTv, item.getName());
                helper.getView(R.id.tiaomu).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only url_type 1 opens a page: for a url U and a stored id 7 the extra
                        // becomes U?user_id=7, and with no stored id it ends in ?user_id= with
                        // nothing after it. Any other type shows a not-yet-available toast.
                        if (item.getUrl_type() == 1) {
                            Intent intent = new Intent(mContext, WebAgentActivity.class);
                            intent.putExtra("url", item.getUrl() + "?user_id=" + infoSp.getString("id", ""));
                            intent.putExtra("title", "");
                            startActivity(intent);
                        } else {
                            ToastUtils.showLong("暂未开放此功能");
                        }
                    }
                });
            }
        };
        listApp.setLayoutManager(new LinearLayoutManager(mContext));
        listApp.setFocusable(false);
        listApp.setAdapter(mYingYongAdapter);
    }

    @Override
    protected void initData() {
        // The first home load; later loads come from onEvent.
        getHome();
    }

    @Override
    protected void initListener() {
        // EventBus throws if the same subscriber registers twice, so each call here must be
        // balanced by the unregister in onDestroyView.
        EventBus.getDefault().register(this);
    }

    //登录、退出后刷新首页
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventBusChangeProBean event) {
        // Delivered on the main thread; reloads the bulletin, the app list and the map url
        // together.
        getHome();
    }

    @Override
    public void onDestroyView() {
        // Pairs with the register in initListener, so no reload event reaches this fragment once
        // its view is destroyed.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.search:
                startActivity(new Intent(mContext, SearchActivity.class));
                break;
            case R.id.msg:
                startActivity(new Intent(mContext, MsgActivity.class));
                break;
            case R.id.saoma:
                // Without the camera permission the scan does not start now: it starts from
                // onRequestPermissionsResult if the user grants, and nothing happens on refusal.
                if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA);
                } else {
                    startScan();
                }
                break;
            case R.id.tushuguan:
                // The four venue buttons differ only in the zhuangtai extra, "1" to "4", passed to
                // QRCodeActivity.
                openCode("1");
                break;
            case R.id.bowuguan:
                openCode("2");
                break;
            case R.id.kejiguan:
                openCode("3");
                break;
            case R.id.guihuaguan:
                openCode("4");
                break;
            case R.id.kabao:
                startActivity(new Intent(mContext, CardPackageActivity.class));
                break;
            case R.id.kuaidian:
                // Needs a server round trip for the page address before KuaiDianActivity can open.
                getMyKDUrl();
                break;
            case R.id.duzhezheng:
                startActivity(new Intent(mContext, ShenFenActivity.class));
                break;
            case R.id.zhaopian:
                startActivity(new Intent(mContext, AddShenFenActivity.class));
                break;
            case R.id.renlian:
                // Fetches the user's name and ID number first; RenLianActivity opens only once
                // they arrive.
                getSF();
                break;
            case R.id.ditu:
                Intent intent = new Intent(mContext, GaoDe1Activity.class);
                intent.putExtra("url", bean == null ? "" : bean.getMap_url());
                startActivity(intent);
                break;
        }
    }

    //MainActivity转发的权限结果
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only one permission was requested, so only the first result matters; an empty array, as
        // on a cancelled request, starts nothing.
        if (requestCode == REQUEST_CAMERA && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            startScan();
        }
    }

    //扫码结果由MainActivity的onActivityResult(11002)处理
    private void startScan() {
        // Started on the activity, so the result with request code 11002 goes to the activity's
        // onActivityResult rather than this fragment's.
        getActivity().startActivityForResult(new Intent(mContext, CaptureActivity.class), 11002);
    }

    private void openCode(String zhuangtai) {
        Intent intent = new Intent(mContext, QRCodeActivity.class);
        intent.putExtra("zhuangtai", zhuangtai);
        startActivity(intent);
    }

    //首页数据：公告、应用、地图页地址
    private void getHome() {
        JSONObject json = new JSONObject();
        try {
            // When logged out the stored id is missing and user_id is sent as an empty string; the
            // request still goes out.
            json.put("user_id", infoSp.getString("id", ""));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.e("dbg------>json串 = ", json.toString());

        RequestParams params = new RequestParams();
        // The JSON is not sent as separate fields: it travels whole as plain after
        // MyAESUril.getMes, and sign is MyMD5.returnSting of the shared Urls.Key, so both depend
        // on that static being set.
        params.addFormDataPart("plain", MyAESUril.getMes(json));
        params.addFormDataPart("sign", MyMD5.returnSting(Urls.Key));

        HttpRequest.post("http://203.0.113.10:8081/api/index/index", params, new BaseHttpRequestCallback<String>() {
            @Override
            public void onStart() {
                // Shows the shared progress dialog; onFinish dismisses it whatever the outcome.
                customDialog.show();
            }

            @Override
            protected void onSuccess(String t) {
                try {
                    JSONObject jo = new JSONObject(t);
                    Log.e("首页数据", jo.toString());
                    String msg = jo.optString("msg");
                    // Clearing Urls.Key and Urls.Iv changes every later call that signs with them;
                    // here nothing is reloaded or shown, and the screen keeps its old data.
                    if (jo.optInt("code") == 601) {//需要重新获取签名
                        Urls.Key = "";
                        Urls.Iv = "";
                    } else if (jo.optInt("code") == 0) {
                        // data comes back as an encoded string, which MyAESUril.getJson decodes
                        // and Gson maps into HomeBean. The bulletin gets a new adapter each time,
                        // while the app list reuses its adapter.
                        JSONObject dataJson = MyAESUril.getJson(jo.optString("data"));
                        bean = GsonUtils.fromJson(dataJson.toString(), HomeBean.class);
                        bulletinView.setAdapter(new HomeAdapter(bean.getGonggao()));
                        mYingYongAdapter.setNewData(bean.getApp());
                    } else {
                        ToastUtils.showShort(msg);
                    }
                } catch (JSONException e) {
                    // A body that is not valid JSON shows the parser's message; the dismiss here
                    // repeats what onFinish does.
                    ToastUtils.showShort(e.getMessage());
                    customDialog.dismiss();
                }
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                // Network or HTTP failures show the library's message and leave the current data
                // in place.
                ToastUtils.showShort(msg);
            }

            @Override
            public void onFinish() {
                customDialog.dismiss();
            }
        });
    }

    /*******
     * 获取快电个人中心的URL
     */
    private void getMyKDUrl() {
        RequestParams params = new RequestParams();
        // Unlike getHome and getSF, this request sends user_id as an ordinary form field with no
        // plain or sign.
        params.addFormDataPart("user_id", infoSp.getString("id", ""));
        HttpRequest.post("http://203.0.113.10:8081/api/fleetin/getUserCenterUrl", params, new BaseHttpRequestCallback<String>() {
            @Override
            public void onStart() {
                customDialog.show();
            }

            @Override
            protected void onSuccess(String content) {
                try {
                    JSONObject jo = new JSONObject(content);
                    Log.e("获取快电URL", jo.toString());
                    if (jo.optInt("code") == 0) {
                        // data holds a JSON string that is parsed a second time; missing url or
                        // seq keys reach KuaiDianActivity as empty strings through optString.
                        JSONObject jsonObject = new JSONObject(jo.optString("data"));
                        Intent intent = new Intent(mContext, KuaiDianActivity.class);
                        intent.putExtra("url", jsonObject.optString("url"));
                        intent.putExtra("seq", jsonObject.optString("seq"));
                        startActivity(intent);
                    } else {
                        ToastUtils.showShort(jo.optString("msg"));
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

    //人脸核验：先取本人姓名、身份证号
    private void getSF() {
        JSONObject object = new JSONObject();
        try {
            object.put("user_id", infoSp.getString("id", ""));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestParams params = new RequestParams();
        params.addFormDataPart("plain", MyAESUril.getMes(object));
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
                    // Same 601 handling as getHome: the shared keys are cleared and no screen
                    // opens.
                    if (jo.optInt("code") == 601) {
                        Urls.Key = "";
                        Urls.Iv = "";
                    } else if (jo.optInt("code") == 0) {
                        JSONObject jsonObject = MyAESUril.getJson(jo.optString("data"));
                        Intent intent = new Intent(mContext, RenLianActivity.class);
                        // Unlike optString, getString throws when name or id_card is missing; the
                        // catch below then shows its message and RenLianActivity does not open.
                        intent.putExtra("name", jsonObject.getString("name"));
                        intent.putExtra("id_card", jsonObject.getString("id_card"));
                        startActivity(intent);
                    } else {
                        ToastUtils.showShort(jo.optString("msg"));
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
}
