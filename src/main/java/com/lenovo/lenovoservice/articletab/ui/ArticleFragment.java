/*
 * Shows an article tab in which a row of label tabs drives a ViewPager of article pages, with a
 * retry view and a prompt panel about related devices. The label row, tabs, pager and add button
 * start hidden, and a delayed handler message reveals them once the first adapter is attached.
 * Each label load rebuilds the shared tabList with an id "0" entry first, creates or refreshes the
 * adapter, then calls switchPage to choose the current page. Each tab's selected state is kept as
 * a ",true" or ",false" suffix on its tag name and is rewritten in onPageSelected. Pending network
 * calls are cancelled in onDestroyView.
 */
package com.lenovo.lenovoservice.articletab.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lenovo.common.utils.MD5Util;
import com.lenovo.common.utils.SharePreferenceUtils;
import com.lenovo.lenovoservice.R;
import com.lenovo.lenovoservice.articletab.adapter.ArticlePageAdapter;
import com.lenovo.lenovoservice.articletab.bean.LabelListBean;
import com.lenovo.lenovoservice.base.BaseFragment;
import com.lenovo.lenovoservice.customviews.NoDoubleClickListener;
import com.lenovo.lenovoservice.minetab.bean.UserCommentResult;
import com.lenovo.lenovoservice.minetab.ui.device.DeviceListActivity;
import com.lenovo.lenovoservice.rest.BindDeviceInterface;
import com.lenovo.lenovoservice.rest.LenovoIDInterface;
import com.lenovo.lenovoservice.rest.Result;
import com.lenovo.getui.device.ServiceGenerator;
import com.lenovo.lenovoservice.utils.DeviceUtils;
import com.lenovo.lenovoservice.utils.LenovoPassParameter;
import com.lenovo.lenovoservice.utils.LenovoSDKUtils;
import com.lenovo.lenovoservice.view.RecyclerTabLayout;
import com.lenovo.umengstatistics.UAPPUtils;

import java.util.ArrayList;
import java.util.List;

import lenovo.chatservice.utils.LogUtil;
import lenovo.chatservice.utils.NetUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 文章tab
 */

public class ArticleFragment extends BaseFragment implements RecyclerTabLayout.OnSwitchLabelState, ViewPager.OnPageChangeListener {

    /**
     * Used as the last input to the MD5 signature of both requests this fragment sends: the label
     * request and the user info request.
     */
    private static final String SIGN_KEY = "YOUR_SIGN_KEY";

    private LinearLayout label_layout;
    private RecyclerTabLayout article_tab_recycler_layout;
    private ViewPager article_viewPager;
    private BindDeviceInterface bdInterface;

    private ArticlePageAdapter articlePageAdapter;
    private RelativeLayout add_label;
    private Context mContext;

    private View fail_view;
    private TextView load_fail_click;

    /**
     * The label that was current when the add button was pressed; isSelectedLabel matches its tag
     * id to return to that page after the label chooser closes.
     */
    private LabelListBean.DataBean selectedLabelBean;

    /**
     * Shared list behind the adapter and the tab layout. Each rebuild puts the id "0" entry first,
     * and every tag_name carries a ",true" or ",false" suffix that marks the selected tab.
     */
    private List<LabelListBean.DataBean> tabList = new ArrayList<>();
    /**
     * Tag id returned by the label chooser; switchPage reads it and then resets it to "".
     */
    private String openPosition = "";
    /**
     * Both calls are stored so onDestroyView can cancel them.
     */
    private Call<Result<UserCommentResult>> deviceCall;
    private Call<LabelListBean> labelCall;
    private View view;
    private LinearLayout layout_tip_click;
    private TextView tv_tip_click;
    private View article_relevant_layout;
    private ImageView tv_close_article_relevant;


    /**
     * Arguments are attached only when a bundle is given.
     */
    public static ArticleFragment newInstance(Bundle bundle) {
        ArticleFragment fragment = new ArticleFragment();
        if (bundle != null) {
            fragment.setArguments(bundle);
        }
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mContext = activity;
        // The host must implement OnFragmentInteractionListener, because mListener carries every
        // numeric code this fragment reports; any other host makes attach throw.
        if (activity instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) activity;
        } else {
            throw new RuntimeException(activity.toString()
                    + " must implement OnListFragmentInteractionListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with the pause call below under the same tag, so the analytics page time covers
        // only the resumed period.
        UAPPUtils.FragmentResume("article_fragment_tag");
    }

    @Override
    public void onPause() {
        super.onPause();
        UAPPUtils.FragmentPause("article_fragment_tag");
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    @Override
    public int provideLayoutRes() {
        return R.layout.fragment_article;
    }

    @Override
    public void bindViews(View view) {
        super.bindViews(view);

        // Views are cast to the exact layout types that fragment_article must declare for these
        // ids.
        label_layout = (LinearLayout) view.findViewById(R.id.label_layout);
        article_tab_recycler_layout = (RecyclerTabLayout) view.findViewById(R.id.article_tab_recycler_layout);
        article_viewPager = (ViewPager) view.findViewById(R.id.article_viewPager);
        add_label = (RelativeLayout) view.findViewById(R.id.add_label);
        article_relevant_layout = view.findViewById(R.id.article_relevant_layout);
        tv_close_article_relevant = (ImageView) view.findViewById(R.id.tv_close_article_relevant);

        tv_tip_click = (TextView) view.findViewById(R.id.tv_tip_click);
        layout_tip_click = (LinearLayout) view.findViewById(R.id.layout_tip_click);
        // Underlines the tip text.
        tv_tip_click.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
        fail_view = view.findViewById(R.id.fail_view);
        ((ImageView) fail_view.findViewById(R.id.load_fail_iv)).setImageResource(R.drawable.icon_article_fail);
        load_fail_click = (TextView) fail_view.findViewById(R.id.load_fail_click);
        // These four stay invisible until mHandler receives the message sent by the first
        // initPageView, so no content shows before the tabs are attached to the pager.
        label_layout.setVisibility(View.INVISIBLE);
        article_tab_recycler_layout.setVisibility(View.INVISIBLE);
        article_viewPager.setVisibility(View.INVISIBLE);
        add_label.setVisibility(View.INVISIBLE);
    }

    @Override
    public void initData() {
        super.initData();
        // Created here so getLabelData can use it; getLabelData needs initData to have run first.
        bdInterface = ServiceGenerator.createService(BindDeviceInterface.class);
        // Labels are requested here only when the "first_use_imei" preference flag is set;
        // otherwise initData starts no request.
        if (SharePreferenceUtils.getInstance(getActivity()).getBoo("first_use_imei")) {
            requestData();
            LogUtil.e("设备已储存，直接请求接口");
        }
    }


    /**
     * When online, fetches the labels and checks whether to show the device prompt. When offline,
     * shows a single fallback tab and reports the offline code to the host.
     */
    public void requestData() {
        LogUtil.e("获取文章数据");
        if (NetUtils.isNetworkAvailable(mContext)) {
            getLabelData();
            changeArticleStatus(getActivity());
        } else {
            tabList.clear();
            tabList.add(new LabelListBean.DataBean("0", "全部,true"));
            initPageView();
            mListener.onFragmentInteraction(16711719);
        }
    }

    /**
     * The first call creates the adapter, links the tab layout to the pager and schedules the
     * reveal message after 100 ms. Later calls only notify the adapter, because tabList has been
     * changed in place.
     */
    private void initPageView() {
        if (articlePageAdapter == null) {
            articlePageAdapter = new ArticlePageAdapter(getChildFragmentManager(), tabList, getActivity());
            article_viewPager.setAdapter(articlePageAdapter);
            article_tab_recycler_layout.setUpWithViewPager(article_viewPager, this);
            if (mHandler != null)
                mHandler.sendEmptyMessageDelayed(DELAY_REFRESH_TABLE, 100);
        } else {
            articlePageAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void setClickListener() {
        super.setClickListener();
        add_label.setOnClickListener(mNoDoubleClickListener);
        layout_tip_click.setOnClickListener(mNoDoubleClickListener);
        tv_close_article_relevant.setOnClickListener(mNoDoubleClickListener);
        load_fail_click.setOnClickListener(mNoDoubleClickListener);
        // Page changes go to onPageSelected, which moves the ",true" suffix to the new tab.
        article_viewPager.setOnPageChangeListener(this);
    }


    /**
     * Sets whether article_relevant_layout is shown: a logged-in user is checked against the
     * server, a logged-out user always sees the prompt, and offline only the host is told.
     */
    public void changeArticleStatus(Context mContext) {
        if (NetUtils.isNetworkAvailable(mContext)) {

            if (LenovoSDKUtils.getUserStatus(mContext)) {
                String lenovoId = SharePreferenceUtils.getInstance(mContext).getString("uid");
                requestAllInfo(lenovoId);
            } else {
                article_relevant_layout.setVisibility(View.VISIBLE);
            }
        } else {
            mListener.onFragmentInteraction(16711719);
        }
    }

    private void requestAllInfo(String lenovoId) {
        LenovoIDInterface adInterface = ServiceGenerator.createService(LenovoIDInterface.class);
        // The signature is the MD5Util hash of the id together with SIGN_KEY.
        deviceCall = adInterface.getUserCommentInfo(lenovoId, MD5Util.getInstance().getMD5String(lenovoId, SIGN_KEY));
        deviceCall.enqueue(new Callback<Result<UserCommentResult>>() {
            @Override
            public void onResponse(Call<Result<UserCommentResult>> call, Response<Result<UserCommentResult>> response) {
                if (response != null && response.body() != null) {
                    Result<UserCommentResult> result = response.body();
                    // Only status 200 changes the prompt: an empty sn shows it, a non-empty sn
                    // hides it, and any other status leaves it as it was.
                    if (result.getStatus() == 200) {
                        UserCommentResult mResult = result.getObject();
                        if (TextUtils.isEmpty(mResult.getSn())) {
                            article_relevant_layout.setVisibility(View.VISIBLE);
                        } else {
                            article_relevant_layout.setVisibility(View.GONE);
                        }
                    }
                }

            }

            @Override
            public void onFailure(Call<Result<UserCommentResult>> call, Throwable t) {
                // A failed request shows the prompt.
                article_relevant_layout.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Chooses the identity for the label request: the stored uid with id_type 1 when logged in,
     * otherwise the IMEI with id_type 2. With neither, no request is made. For example, a
     * logged-out device with an IMEI signs the IMEI, "2" and SIGN_KEY.
     */
    public void getLabelData() {
        String uid = "";
        int id_type = 0;
        if (LenovoSDKUtils.getUserStatus(mContext)) {
            uid = SharePreferenceUtils.getInstance(mContext).getString("uid");
            id_type = 1;
        } else if (!TextUtils.isEmpty(DeviceUtils.getIMEI(mContext))) {
            uid = DeviceUtils.getIMEI(mContext);
            id_type = 2;
        }
        if (!TextUtils.isEmpty(uid)) {
            labelCall = bdInterface.getLabelData(uid, id_type,
                    MD5Util.getInstance().getMD5String(uid, id_type + "", SIGN_KEY));
            LogUtil.e("uid:" + uid + ",idType:" + id_type);


            labelCall.enqueue(new Callback<LabelListBean>() {
                @Override
                public void onResponse(Call<LabelListBean> call, Response<LabelListBean> response) {
                    LabelListBean labelListBean = response.body();
                    // A non-empty label list rebuilds tabList as the "全部,true" entry followed by
                    // each server label marked false, so server labels A and B give "全部,true",
                    // "A,false" and "B,false". Null or empty data leaves only the first entry.
                    if (labelListBean != null && labelListBean.getData() != null && labelListBean.getData().size() != 0) {
                        List<LabelListBean.DataBean> list = labelListBean.getData();
                        tabList.clear();
                        tabList.add(new LabelListBean.DataBean("0", "全部,true"));
                        for (LabelListBean.DataBean bean : list
                        ) {
                            bean.setTag_name(bean.getTag_name() + "," + "false");
                            tabList.add(bean);

                        }
                        initPageView();
                    } else {
                        tabList.clear();
                        tabList.add(new LabelListBean.DataBean("0", "全部,true"));
                        initPageView();
                    }
                    // Runs after either rebuild so the chooser's target or the previously selected
                    // label becomes current again.
                    switchPage();
                }

                @Override
                public void onFailure(Call<LabelListBean> call, Throwable t) {
                    // On failure the list is filled only if no adapter exists yet, so pages
                    // already shown stay as they are.
                    if (articlePageAdapter == null) {
                        tabList.add(new LabelListBean.DataBean("0", "全部,true"));
                        initPageView();

                    }
                }
            });

        }
    }

    /**
     * Ignores rapid repeat taps. Every branch that needs the network reports the offline code to
     * the host when there is no connection.
     */
    NoDoubleClickListener mNoDoubleClickListener = new NoDoubleClickListener() {
        @Override
        public void doClick(View v) {
            Intent intent = null;
            switch (v.getId()) {
                case R.id.layout_tip_click:
                    if (NetUtils.isNetworkAvailable(mContext)) {
                        UAPPUtils.ClickEvent(getActivity(), "layout_tip_click");
                        // A logged-in user opens the device list; any other user is sent to the
                        // host with a code.
                        if (LenovoSDKUtils.getUserStatus(mContext)) {
                            openActivity(getActivity(), DeviceListActivity.class, null);
                        } else {
                            mListener.onFragmentInteraction(16711683);
                        }
                    } else {
                        mListener.onFragmentInteraction(16711719);
                    }
                    break;
                case R.id.tv_close_article_relevant:
                    UAPPUtils.ClickEvent(getActivity(), "hide_tv_tip_click");
                    article_relevant_layout.setVisibility(View.GONE);
                    break;
                // Retry repeats the same online or offline steps as requestData.
                case R.id.load_fail_click:
                    if (NetUtils.isNetworkAvailable(mContext)) {
                        UAPPUtils.ClickEvent(getActivity(), "refresh_article_click");
                        getLabelData();
                        changeArticleStatus(getActivity());
                    } else {
                        tabList.clear();
                        tabList.add(new LabelListBean.DataBean("0", "全部,true"));
                        initPageView();

                        mListener.onFragmentInteraction(16711719);
                    }
                    break;

                case R.id.add_label:
                    if (NetUtils.isNetworkAvailable(mContext)) {
                        LenovoPassParameter.getInstance(getActivity()).eventAnalysisParameter("精选-+号-按钮");
                        UAPPUtils.ClickEvent(getActivity(), "add_label_click");
                        // Remembers the current tab before the chooser opens; request code 1014 is
                        // matched in onActivityResult.
                        selectedLabelBean = tabList.get(article_viewPager.getCurrentItem());
                        intent = new Intent(getActivity(), ChoiceLabelActivity.class);
                        startActivityForResult(intent, 1014);
                    } else {
                        mListener.onFragmentInteraction(16711719);
                    }
                    break;
                default:
                    break;
            }
        }
    };


    @Override
    public void switchLabelState(int poistion) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Clears the suffix on every tab, then marks only the selected one. Selecting 2 in
        // "全部,true", "A,false", "B,false" gives "全部,false", "A,false", "B,true". split(",")[0]
        // keeps only the text before the first comma.
        for (LabelListBean.DataBean dataBean1 : tabList
        ) {
            String[] tagNameArray = dataBean1.getTag_name().split(",");
            dataBean1.setTag_name(tagNameArray[0] + "," + "false");
        }
        String[] tagNameArray = tabList.get(position).getTag_name().split(",");
        tabList.get(position).setTag_name(tagNameArray[0] + "," + "true");
        // Redraws the tab row so it shows the new suffixes.
        article_tab_recycler_layout.tabNotifyDataSetChanged();
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }


    /**
     * Any message reveals the four hidden views. The visibility check makes the reveal happen only
     * while the tab layout is still invisible.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (article_tab_recycler_layout.getVisibility() == View.INVISIBLE) {
                label_layout.setVisibility(View.VISIBLE);
                article_tab_recycler_layout.setVisibility(View.VISIBLE);
                article_viewPager.setVisibility(View.VISIBLE);
                add_label.setVisibility(View.VISIBLE);
            }
        }
    };

    /**
     * Returns the index of the tab whose tag id matches selectedLabelBean, or 0 when no label was
     * saved or none matches. A match at index 0 therefore looks the same as no match.
     */
    private int isSelectedLabel() {
        int location = 0;
        if (selectedLabelBean != null) {
            for (LabelListBean.DataBean bean : tabList) {
                if (bean.getTag_id().equals(selectedLabelBean.getTag_id())) {
                    location = tabList.indexOf(bean);
                    break;
                }
            }
        }
        return location;
    }

    /**
     * Priority is the chooser's openPosition, then the label saved before the chooser, then the
     * first page. onPageSelected is called directly so the suffixes update even when the pager is
     * already on that page.
     */
    public void switchPage() {
        if (openPosition != null && !openPosition.isEmpty()) {
            for (int i = 0; i < tabList.size(); i++) {
                if (openPosition.equals(tabList.get(i).getTag_id())) {
                    article_viewPager.setCurrentItem(i);
                    onPageSelected(i);
                }
            }
            // Cleared so later label reloads do not jump to the same tag again.
            openPosition = "";

        } else if (isSelectedLabel() != 0) {
            article_viewPager.setCurrentItem(isSelectedLabel());
            onPageSelected(isSelectedLabel());
        } else {
            article_viewPager.setCurrentItem(0);
            // On the first page only the tab row is redrawn; the suffixes keep their current
            // values.
            article_tab_recycler_layout.tabNotifyDataSetChanged();
            LogUtil.e("article_viewPager 走了");
        }
    }

    public interface OnAddLayoutListener {
        View getLayout(String status);

        void setLayout(String status, View view);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only RESULT_OK results are handled.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 1014:
                    // A true flag means the labels changed, so they are reloaded; the reload's
                    // callback calls switchPage with the new openPosition. Otherwise the page
                    // switches at once.
                    boolean flag = data.getBooleanExtra("flag", false);
                    openPosition = data.getStringExtra("position");
                    if (flag) {
                        getLabelData();
                    } else {
                        switchPage();
                    }
                    LogUtil.e("tag_id       " + openPosition);
                    LogUtil.e("选择标签后返回！");
                    break;


                case 1011:
                    // Result 1011 is passed on to the host as a code.
                    mListener.onFragmentInteraction(16711688);
                    break;
            }
        }

    }



    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancels pending calls so their callbacks do not reach views after this view is
        // destroyed.
        if (labelCall != null) {
            labelCall.cancel();
        }
        if (deviceCall != null)
        {
            deviceCall.cancel();
        }
    }

    /**
     * What mHandler posts after the first adapter setup; handleMessage does not check the message
     * value.
     */
    private final static int DELAY_REFRESH_TABLE = 1;
}
