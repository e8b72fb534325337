/*
 * A search screen: at startup it fetches hot search terms from the server and reads the current
 * user's saved search history from the local database, showing both as clickable tags in two flow
 * layouts. A search starts from the keyboard's search action or from a tap on any tag. It stores
 * the query in the shared content field, records it in history, and sends two asynchronous POST
 * requests back to back: one for SearchBean items and one for WenZhangBean articles. Each
 * successful response is decrypted into a list and given a freshly built adapter, and the screen
 * swaps from the no_ui panel to the yes_ui panel, with its own empty-state label per list. Tapping
 * a result row or gengduo opens WebAgentActivity with a URL built from the item or the query.
 */
package com.fennelin.jzservercord.activity.search;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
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
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.fennelin.jzservercord.R;
import com.fennelin.jzservercord.activity.sqlist.DBService;
import com.fennelin.jzservercord.activity.web.WebAgentActivity;
import com.fennelin.jzservercord.base.BaseActivity;
import com.fennelin.jzservercord.bean.SearchBean;
import com.fennelin.jzservercord.bean.SearchHistoryBean;
import com.fennelin.jzservercord.bean.WenZhangBean;
import com.fennelin.jzservercord.constants.Urls;
import com.fennelin.jzservercord.utils.MyAESUril;
import com.fennelin.jzservercord.utils.MyMD5;
import com.fennelin.jzservercord.view.ClearAbleEditTextWithIcon;
import com.fennelin.jzservercord.view.FlowGroupView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchActivity extends BaseActivity {
    /**
     * Filled by getHotList's success handler and rendered by loadHotData; entries are only
     * appended here.
     */
    private ArrayList<String> hotSearchContents = new ArrayList<>();
    @BindView(R.id.searchEt)
    ClearAbleEditTextWithIcon searchEt;
    @BindView(R.id.bt_quxiao)
    TextView btQuxiao;
    @BindView(R.id.hotSearchFlowLayout)
    FlowGroupView hotSearchFlowLayout;
    @BindView(R.id.hotSearchLayout)
    LinearLayout hotSearchLayout;
    @BindView(R.id.lishi_jilv)
    FlowGroupView lishi_jilv;
    @BindView(R.id.lishi)
    LinearLayout lishi;
    @BindView(R.id.no_ui)
    LinearLayout noUi;
    @BindView(R.id.list_yingyong)
    RecyclerView listYingyong;
    @BindView(R.id.list_zixun)
    RecyclerView listZixun;
    @BindView(R.id.gengduo)
    TextView gengduo;
    @BindView(R.id.yes_ui)
    LinearLayout yesUi;
    /**
     * The query shared by getData, getWenData and the gengduo handler; it starts empty, so gengduo
     * before any search sends an empty title.
     */
    private String content = "";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_search;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Fixed size plus disabled nested scrolling keeps each list from running its own nested
        // scroll, so it moves with its parent.
        listYingyong.setHasFixedSize(true);
        listYingyong.setNestedScrollingEnabled(false);
        listZixun.setHasFixedSize(true);
        listZixun.setNestedScrollingEnabled(false);
        // Start in the pre-search state: hot terms and history are visible, while the results
        // panel and both empty labels stay hidden until a response arrives.
        noUi.setVisibility(View.VISIBLE);
        yesUi.setVisibility(View.GONE);
        null_wz.setVisibility(View.GONE);
        null_yy.setVisibility(View.GONE);

        searchEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId,

                                          KeyEvent event) {

                // Only the IME search action starts a search; returning true consumes it, and
                // other actions return false so their default handling still runs.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // Trimming keeps surrounding spaces out of the stored history entry and the
                    // request title; an empty trimmed query still sends both requests.
                    content = searchEt.getText().toString().trim();
                    getData();
                    getWenData();
                    return true;
                }
                return false;
            }
        });
        // Must run here, before any search, because it also sets userId, which addHistory stores
        // with each entry.
        loadHistoryData();

    }

    /**
     * Stores one row holding the insertion time, the query, userId and the type "1";
     * loadHistoryData reads rows back by the same user id and "1", so the two must stay in step.
     * Nothing here checks for an existing identical entry.
     */
    private void addHistory(String con) {
        SearchHistoryBean bean = new SearchHistoryBean(System.currentTimeMillis(),
                con, userId, "1");
        DBService.getInstance(mContext).insertHisSearch(bean);
    }

    /**
     * Set by loadHistoryData from the stored "id" preference, or "0" when that is empty.
     */
    String userId;

    private void loadHistoryData() {
        // Example: with no saved id the value is "0", so guest history is written and read under
        // "0".
        userId = infoSp.getString("id", "").isEmpty() ? "0" : infoSp.getString("id", "");
        // Clearing first keeps repeat calls from stacking duplicate tags.
        removeTextView(lishi_jilv);
        List<SearchHistoryBean> histories = DBService.getInstance(mContext).findHistories(userId, "1");
        // A null or empty result leaves the history layout empty.
        if (histories != null && histories.size() > 0) {
            for (int i = 0; i < histories.size(); i++) {
                addTextView(lishi_jilv, histories.get(i).getSearchContent());
            }
        }
    }
    @BindView(R.id.null_wz)
    TextView null_wz;
    @BindView(R.id.null_yy)
    TextView null_yy;

    /**
     * Article search. The query is wrapped as {"title": content}, encrypted by MyAESUril.getMes
     * into the plain form field, and sent with a sign field built from Urls.Key. The response's
     * data field is decrypted into a JSON array, and each object is mapped by Gson into a
     * WenZhangBean.
     */
    private void getWenData() {
        JSONObject object = new JSONObject();
        try {
            object.put("title", content);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.e("dev------>登录请求 = ", object.toString());

        RequestParams params = new RequestParams();
        params.addFormDataPart("plain", MyAESUril.getMes(object));
        params.addFormDataPart("sign", MyMD5.returnSting(Urls.Key));

        HttpRequest.post("http://203.0.113.10:8081/api/article/appsearch", params, new BaseHttpRequestCallback<String>() {
            @Override
            public void onStart() {
                // customDialog is shared with getData and getHotList, so the first of these
                // requests to finish hides it for all.
                customDialog.show();
            }

            // The parameter content shadows the query field; inside this callback it is the raw
            // response body.
            @Override
            protected void onSuccess(String content) {
                try {
                    JSONObject jo = new JSONObject(content);
                    Log.e("搜索文章结果", jo.toString());
                    String msg = jo.optString("msg");
                    // Code 0 means success; any other code shows the server's msg and leaves the
                    // previous results on screen.
                    if (jo.optInt("code") == 0) {
                        // Clearing before refilling makes a new search replace the prior results
                        // rather than extend them.
                        wenZhangBeans.clear();
                        String information = jo.optString("data");
                        JSONArray jsonArray = MyAESUril.getJsonArray(information);

                        for (int i = 0; i < jsonArray.length(); i++) {
                            WenZhangBean wenZhangBean = GsonUtils.fromJson(String.valueOf(jsonArray.optJSONObject(i)), WenZhangBean.class);
                            wenZhangBeans.add(wenZhangBean);
                        }

                        // A new adapter is built and attached on every successful response, and it
                        // switches to yes_ui even when the list comes back empty.
                        initWenAdapter();

                        // Empty results hide the list and gengduo and show null_wz; otherwise the
                        // filled list is handed to the adapter.
                        if (wenZhangBeans.size() == 0) {
                            listZixun.setVisibility(View.GONE);
                            null_wz.setVisibility(View.VISIBLE);
                            gengduo.setVisibility(View.GONE);
                        } else {
                            listZixun.setVisibility(View.VISIBLE);
                            null_wz.setVisibility(View.GONE);
                            gengduo.setVisibility(View.VISIBLE);
                            mWenZhangAdapter.setNewData(wenZhangBeans);
                        }

                    } else {
                        ToastUtils.showShort(msg);
                    }
                } catch (JSONException e) {
                    // A malformed body shows the parser's message instead of results.
                    ToastUtils.showShort(e.getMessage());
                    customDialog.dismiss();
                }
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                // On a network or HTTP failure only a toast appears; the current lists stay as
                // they were.
                ToastUtils.showShort(msg);
            }

            @Override
            public void onFinish() {
                customDialog.dismiss();
            }
        });


    }

    /**
     * Result lists reused across searches; each is cleared at the start of its successful
     * response.
     */
    private ArrayList<SearchBean> searchBeans = new ArrayList<>();
    private ArrayList<WenZhangBean> wenZhangBeans = new ArrayList<>();
    BaseQuickAdapter<WenZhangBean, BaseViewHolder> mWenZhangAdapter;
    /**
     * Rows show the article image, title and description; a tap on the tiaomu view opens the
     * article detail page for that item with an empty title extra.
     */
    private void initWenAdapter() {
        noUi.setVisibility(View.GONE);
        yesUi.setVisibility(View.VISIBLE);
        mWenZhangAdapter = new BaseQuickAdapter<WenZhangBean, BaseViewHolder>(R.layout.item_zhixun) {
            @Override
            protected void convert(BaseViewHolder helper, final WenZhangBean item) {
                Glide.with(mContext).load(item.getImg()).into((ImageView) helper.getView(R.id.ImgIv));
                helper.setText(R.id.nameTv, item.getTitle());
                helper.setText(R.id.descTv, item.getDesc());
                helper.getView(R.id.tiaomu).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mContext, WebAgentActivity.class);
                        // The item id becomes the id query parameter; for example, id 42 makes the
                        // URL end in info?id=42.
                        intent.putExtra("url", "http://203.0.113.10:8081/api/article/info?id=" + item.getId());
                        intent.putExtra("title", "");
                        startActivity(intent);
                    }
                });
            }
        };
        listZixun.setLayoutManager(new LinearLayoutManager(mContext));
        // Not focusable, so filling the list does not pull focus from other views.
        listZixun.setFocusable(false);
        listZixun.setAdapter(mWenZhangAdapter);
        mWenZhangAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {





            }
        });
    }

    /**
     * Rebuilt by initAdapter on each successful getData response; null before the first one.
     */
    BaseQuickAdapter<SearchBean, BaseViewHolder> mYingYongAdapter;

    @Override
    public void initData() {
        getHotList();
    }

    /**
     * Records the query in history before the request, so even a failed or empty search is listed
     * the next time the screen loads. It then posts the same encrypted {"title"} payload as
     * getWenData to the app search endpoint and maps the results to SearchBean.
     */
    private void getData() {
        // History tags already on screen are not refreshed here; loadHistoryData runs only from
        // initView.
        addHistory(content);
        JSONObject object = new JSONObject();
        try {
            object.put("title", content);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.e("dev------>登录请求 = ", object.toString());

        RequestParams params = new RequestParams();
        params.addFormDataPart("plain", MyAESUril.getMes(object));
        params.addFormDataPart("sign", MyMD5.returnSting(Urls.Key));

        HttpRequest.post("http://203.0.113.10:8081/api/other_fun/appSearch", params, new BaseHttpRequestCallback<String>() {
            @Override
            public void onStart() {
                customDialog.show();
            }

            @Override
            protected void onSuccess(String content) {
                try {
                    JSONObject jo = new JSONObject(content);
                    Log.e("搜索结果", jo.toString());
                    String msg = jo.optString("msg");
                    if (jo.optInt("code") == 0) {
                        searchBeans.clear();
                        String information = jo.optString("data");
                        JSONArray jsonArray = MyAESUril.getJsonArray(information);

                        for (int i = 0; i < jsonArray.length(); i++) {
                            SearchBean searchBean = GsonUtils.fromJson(String.valueOf(jsonArray.optJSONObject(i)), SearchBean.class);
                            searchBeans.add(searchBean);
                        }

                        initAdapter();

                        // Unlike the article branch, gengduo is left alone here, so only
                        // getWenData controls its visibility.
                        if (searchBeans.size() == 0) {
                            listYingyong.setVisibility(View.GONE);
                            null_yy.setVisibility(View.VISIBLE);
                        } else {
                            listYingyong.setVisibility(View.VISIBLE);
                            null_yy.setVisibility(View.GONE);
                            mYingYongAdapter.setNewData(searchBeans);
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
                ToastUtils.showShort(msg);
            }

            @Override
            public void onFinish() {
                customDialog.dismiss();
            }
        });


    }

    /**
     * Rows show the item image and name; what a tap does depends on the item's url_type.
     */
    private void initAdapter() {
        noUi.setVisibility(View.GONE);
        yesUi.setVisibility(View.VISIBLE);
        mYingYongAdapter = new BaseQuickAdapter<SearchBean, BaseViewHolder>(R.layout.item_yingyong) {
            @Override
            protected void convert(BaseViewHolder helper, final SearchBean item) {
                Glide.with(mContext).load(item.getImg()).into((ImageView) helper.getView(R.id.ImgIv));
                helper.setText(R.id.nameTv, item.getName());
                helper.getView(R.id.tiaomu).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only url_type 1 opens a page; any other value shows a long toast.
                        if(item.getUrl_type() == 1){
                            Intent intent = new Intent(mContext, WebAgentActivity.class);
                            // Example: url ".../x" with stored id "7" gives ".../x?user_id=7".
                            // This reads infoSp directly, not userId, so with no saved id the
                            // parameter is empty rather than "0".
                            intent.putExtra("url", item.getUrl()+"?user_id="+infoSp.getString("id",""));

                            intent.putExtra("title", "");
                            startActivity(intent);
                        }else{

                            ToastUtils.showLong("暂未开放此功能");
                        }
                    }
                });
            }
        };
        listYingyong.setLayoutManager(new LinearLayoutManager(mContext));
        listYingyong.setFocusable(false);
        listYingyong.setAdapter(mYingYongAdapter);
        mYingYongAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {





            }
        });
    }

    /**
     * Sends only the sign field; unlike the two searches, there is no encrypted plain payload.
     */
    private void getHotList() {


        RequestParams params = new RequestParams();
        params.addFormDataPart("sign", MyMD5.returnSting(Urls.Key));

        HttpRequest.post("http://203.0.113.10:8081/api/other_fun/rmSearch", params, new BaseHttpRequestCallback<String>() {
            @Override
            public void onStart() {
                customDialog.show();
            }

            @Override
            protected void onSuccess(String content) {
                try {
                    JSONObject jo = new JSONObject(content);
                    Log.e("获取热门搜索词列表", jo.toString());
                    String msg = jo.optString("msg");
                    // Code 601 resets the shared Urls.Key and Urls.Iv and immediately repeats the
                    // request, so the next sign is built from the reset key.
                    if (jo.optInt("code")==601) {
                        Urls.Key = "";
                        Urls.Iv = "";
                        getHotList();
                    }else   if (jo.optInt("code") == 0) {
                        String information = jo.optString("data");
                        // Each array element becomes its string form; for example, ["a","b"]
                        // yields the tags a and b, and a numeric element 5 yields "5".
                        JSONArray jsonArray = MyAESUril.getJsonArray(information);

                        String[] arr = new String[jsonArray.length()];
                        for (int i = 0; i < jsonArray.length(); i++) {
                            arr[i] = jsonArray.get(i).toString();
                        }

                        Log.e("dev---->热门搜索词列表数据：", jsonArray.length() + "");

                        for (int i = 0; i < arr.length; i++) {
                            hotSearchContents.add(arr[i]);
                        }

                        loadHotData();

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

    /**
     * Rebuilds the hot-term tags from hotSearchContents, clearing the layout first so tags are not
     * doubled.
     */
    private void loadHotData() {
        //加载热搜数据
        removeTextView(hotSearchFlowLayout);
        if (hotSearchContents != null && hotSearchContents.size() > 0) {
            for (int i = 0; i < hotSearchContents.size(); i++) {
                addTextView(hotSearchFlowLayout, hotSearchContents.get(i));
            }
        }
    }

    /**
     * 移除所有的标签元素
     */
    private void removeTextView(FlowGroupView view) {
        view.removeAllViews();
    }

    /**
     * 添加一个标签
     */
    private void addTextView(FlowGroupView view, String str) {
        // Each tag is a single-line wrap-content TextView whose MarginLayoutParams carry 15px side
        // and 10px top/bottom margins into the flow layout; setMargins takes pixels, not dp.
        TextView child = new TextView(mContext);
        final ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        params.setMargins(15, 10, 15, 10);
        child.setLayoutParams(params);
        child.setBackgroundResource(R.drawable.bg_tv_search);
        child.setText(str);
        child.setSingleLine(true);
        // The size is in sp, the default unit of setTextSize.
        child.setTextSize(12);
        // A 25-em cap with END ellipsizing cuts long terms off with an ellipsis instead of
        // wrapping.
        child.setMaxEms(25);
        child.setEllipsize(TextUtils.TruncateAt.END);
        child.setTextColor(Color.parseColor("#666666"));
        // Wiring the click here makes both hot tags and history tags start a search.
        initEvents(child);
        view.addView(child);
    }

    /**
     * 添加事件
     */
    private void initEvents(final TextView tv) {
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag's text becomes the query untrimmed, is echoed into the search box, and
                // runs both searches just as the IME action does; getData also adds it to history
                // again.
                content = tv.getText().toString();
                searchEt.setText(content);
                getData();
                getWenData();
            }
        });
    }

    /**
     * bt_quxiao closes the screen; gengduo opens the article list filtered by the current query.
     */
    @OnClick({R.id.bt_quxiao, R.id.gengduo})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.bt_quxiao:
                finish();
                break;
            case R.id.gengduo:
                String title;
                try {
                    // Example: "a b" encodes as "a+b". UTF-8 support is required of every Java
                    // platform, so the raw-text fallback is not expected to run.
                    title = URLEncoder.encode(content, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    title = content;
                }
                Intent intent = new Intent(mContext, WebAgentActivity.class);
                // cid is left empty, so only title filters the list.
                intent.putExtra("url", "http://203.0.113.10:8081/api/article/lists?cid=&title=" + title);
                intent.putExtra("title", "");
                startActivity(intent);
                break;
        }
    }
}
