/*
 * Card wallet screen that fetches the user's cards and shows a masked name and number for the
 * identity card. initData calls getCardListData, which posts the user id as a "plain" field built
 * by MyAESUril.getMes plus a "sign" from MyMD5 over Urls.Key. On code 0 the decoded array is
 * parsed into CardListBean objects in dataBeans, and initUI renders them. Code 601 clears the
 * shared Urls.Key and Urls.Iv and sends the request again, and the add button opens
 * AddCardActivity.
 */
package com.fennelin.jzservercord.activity.zhengjian;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.finalteam.okhttpfinal.BaseHttpRequestCallback;
import cn.finalteam.okhttpfinal.HttpRequest;
import cn.finalteam.okhttpfinal.RequestParams;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.fennelin.jzservercord.R;
import com.fennelin.jzservercord.base.BaseActivity;
import com.fennelin.jzservercord.bean.CardListBean;
import com.fennelin.jzservercord.constants.Urls;
import com.fennelin.jzservercord.utils.MyAESUril;
import com.fennelin.jzservercord.utils.MyMD5;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CardPackageActivity extends BaseActivity {
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.bj)
    LinearLayout bj;
    @BindView(R.id.tianjia)
    LinearLayout tianjia;
    @BindView(R.id.guohui)
    ImageView guohui;
    @BindView(R.id.shenfenzheng)
    TextView shenfenzheng;
    @BindView(R.id.sf_bj)
    LinearLayout sfBj;
    @BindView(R.id.jiashi)
    ImageView jiashi;
    @BindView(R.id.jiashizheng)
    TextView jiashizheng;
    @BindView(R.id.jsz_bj)
    LinearLayout jszBj;
    @BindView(R.id.xingshi)
    ImageView xingshi;
    @BindView(R.id.xingshizheng)
    TextView xingshizheng;
    @BindView(R.id.xsz_bj)
    LinearLayout xszBj;
    @BindView(R.id.shebao)
    ImageView shebao;
    @BindView(R.id.shebaoka)
    TextView shebaoka;
    @BindView(R.id.sbk_bj)
    LinearLayout sbkBj;
    @BindView(R.id.sf_name)
    TextView name;
    @BindView(R.id.sf_hm)
    TextView sfHm;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_card_package;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {


    }

    @Override
    public void initData() {
        getCardListData();
    }


    /**
     * Filled only by getCardListData's success branch and read by initUI; entries are appended,
     * never removed.
     */
    List<CardListBean> dataBeans = new ArrayList<>();

    private void getCardListData() {

        JSONObject object = new JSONObject();
        try {
            object.put("user_id", infoSp.getString("id", ""));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.e("zxp------>json串 = ", object.toString());

        RequestParams params = new RequestParams();
        params.addFormDataPart("plain", MyAESUril.getMes(object));

        Log.e("zxp------>MD5签名 = ", MyMD5.returnSting(Urls.Key));
        params.addFormDataPart("sign", MyMD5.returnSting(Urls.Key));


        HttpRequest.post("http://203.0.113.10:8081/api/users/getMyCard", params, new BaseHttpRequestCallback<String>() {
            @Override
            public void onStart() {
                customDialog.show();
            }

            @Override
            protected void onSuccess(String content) {
                try {
                    JSONObject jo = new JSONObject(content);

                    Log.e("获取卡包列表数据", jo.toString());

                    String msg = jo.optString("msg");
                    if (jo.optInt("code") == 601) {
                        Urls.Key = "";
                        Urls.Iv = "";

                        // The retry re-enters this method, so it shows the dialog again and builds
                        // its sign from the cleared Urls.Key.
                        getCardListData();
                    } else if (jo.optInt("code") == 0) {
                        String information = jo.optString("data");
                        // 卡包信息
                        Log.e("zxp---->卡包数据：", information);

                        // MyAESUril.getJsonArray turns the data string into an array. Each element
                        // is written back to text and parsed by Gson into a CardListBean, keeping
                        // the server's order.
                        JSONArray jsonArray = MyAESUril.getJsonArray(information);
                        Log.e("zxp---->卡包json数据：", jsonArray.toString());
                        for (int i = 0; i < jsonArray.length(); i++) {
                            CardListBean dataBean = GsonUtils.fromJson(String.valueOf(jsonArray.optJSONObject(i)), CardListBean.class);
                            dataBeans.add(dataBean);
                        }

                        // Runs after the loop, so initUI sees every card from this reply.
                        initUI();

                    } else {
                        ToastUtils.showShort(msg);
                    }

                } catch (JSONException e) {
                    // A malformed reply or array ends here as a toast, and the dialog is closed at
                    // once instead of waiting for onFinish.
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

    private void initUI() {
        for (int i = 0; i < dataBeans.size(); i++) {
            // Only entries of type 1 fill the name and number views; if several exist, the last
            // one in the list wins.
            if (dataBeans.get(i).getType() == 1) {
                String qian = "";
                String hou = "";
                String hm_qian = "";
                String hm_hou = "";

                if (!dataBeans.get(i).getName().isEmpty()) {
                    qian = dataBeans.get(i).getName().substring(0, 1); // 前
                    hou = dataBeans.get(i).getName().substring(dataBeans.get(i).getName().length() - 1, dataBeans.get(i).getName().length()); // 后
                }
                // Keeps the first and last character around one star: "ABCD" becomes "A*D", a
                // one-letter "A" becomes "A*A", and an empty name shows just "*".
                name.setText(qian + "*" + hou);

                // A code shorter than two characters shows only the fifteen stars. Otherwise the
                // first and last two characters stay, so "12345678" becomes "12***************78"
                // whatever the real length.
                if (dataBeans.get(i).getCode() != null && dataBeans.get(i).getCode().length() >= 2) {
                    hm_qian = dataBeans.get(i).getCode().substring(0, 2); // 前
                    hm_hou = dataBeans.get(i).getCode().substring(dataBeans.get(i).getCode().length() - 2, dataBeans.get(i).getCode().length()); // 后
                }
                sfHm.setText(hm_qian + "***************" + hm_hou);

            }

        }

    }


    @OnClick({R.id.iv_back, R.id.tianjia})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tianjia:

                // This screen is not finished, so returning from AddCardActivity lands back here.
                Intent intent = new Intent(mContext, AddCardActivity.class);
                startActivity(intent);
                break;
        }
    }
}
