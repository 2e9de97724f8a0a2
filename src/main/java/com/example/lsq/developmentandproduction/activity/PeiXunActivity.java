/*
 * Shows a paged list of training entries loaded over Retrofit, with pull-to-refresh and load-more
 * from SmartRefreshLayout, a filter panel that narrows the list by province, city and person type,
 * and a search entry. Provinces and their cities come from a bundled province.json, parsed once in
 * onCreate into detail. Person types are fetched from the server each time the type popup opens.
 * The chosen filter values sit in the province, city and persontype fields, which getData sends
 * with the page number; confirming the filter panel resets page to 1 and reloads. Filters must be
 * picked in order: city only after a province, type only after both.
 */
package com.example.lsq.developmentandproduction.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.example.lsq.developmentandproduction.BaseActivity;
import com.example.lsq.developmentandproduction.R;
import com.example.lsq.developmentandproduction.activity2.LoginActivity;
import com.example.lsq.developmentandproduction.adapter.PopListAdapter;
import com.example.lsq.developmentandproduction.model.JsonBean;
import com.example.lsq.developmentandproduction.model.PeiXunListBean;
import com.example.lsq.developmentandproduction.model.PersonTypeBean;
import com.example.lsq.developmentandproduction.model.TypeString;
import com.example.lsq.developmentandproduction.utils.GetJsonDataUtil;
import com.example.lsq.developmentandproduction.utils.GlideUtil;
import com.example.lsq.developmentandproduction.utils.RetrofitUtil;
import com.example.lsq.developmentandproduction.utils.SPutils;
import com.example.lsq.developmentandproduction.view_and_dialog.RefreshDialog;
import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.abslistview.ViewHolder;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PeiXunActivity extends BaseActivity implements OnRefreshLoadMoreListener {

    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.app_bar_layout)
    AppBarLayout appBarLayout;
    @BindView(R.id.rela_nodata)
    RelativeLayout relaNodata;
    /**
     * A second inflation of the activity layout, never set as the content view; it is only passed
     * as the parent view to showAtLocation for the bottom popups.
     */
    private View view;
    @BindView(R.id.layout_search)
    RelativeLayout layoutSearch;
    @BindView(R.id.list_view)
    ListView listView;
    @BindView(R.id.smart_refresh)
    SmartRefreshLayout smartRefresh;
    private CommonAdapter<PeiXunListBean.DataBean> adapter;
    /**
     * Backing list shared with adapter; getData clears it when loading page 1 and appends each
     * later non-empty page.
     */
    private List<PeiXunListBean.DataBean> list;


    private PopListAdapter adapterProvince;
    private PopupWindow pop_Province;
    private TextView chooseProvince;
    private TextView chooseType;
    private TextView chooseCity;
    private PopupWindow pop_City;
    /**
     * Rebuilt from detail each time the province popup opens, in the same order as detail;
     * OnItemClick_Province relies on that shared index order to find the cities.
     */
    private ArrayList<TypeString> strsProvince;
    private TextView sure;
    private PopupWindow pop_ShuaiXuan;
    private PopListAdapter adapterCity;
    private PopListAdapter adapterType;
    private PopupWindow pop_Type;
    private List<PersonTypeBean.DataBean> typeBeans;
    /**
     * Allocated once in onCreate and never replaced: the province listener clears and refills this
     * same list, and adapterCity wraps it, so the city popup shows the cities of the last picked
     * province.
     */
    private ArrayList<TypeString> strsCity;
    private ArrayList<TypeString> strsType;
    /**
     * One JsonBean per province parsed from province.json, each holding its city list.
     */
    private ArrayList<JsonBean> detail;
    /**
     * Page number to request next: reset to 1 by a refresh and by confirming the filter panel, and
     * advanced only after a non-empty page arrives.
     */
    private int page = 1;
    /**
     * Numbers the list requests. Only the answer to the latest one is used.
     */
    private int listRequest;
    /**
     * True while the province popup is shown; cleared by its dismiss listener, so the next tap on
     * the province label shows a fresh popup.
     */
    private boolean isPopProvince = false;

    private String chooseStr = "";
    private boolean isPopCity = false;
    private boolean isPopType = false;


    /**
     * Filter values sent unchanged to pxList; they start empty and are set by the popup listeners.
     */
    String province = "";
    String persontype = "";
    String city = "";
    /**
     * Filled by getData from shared preferences; getPersontypeData reuses whatever value the
     * latest list load stored.
     */
    String token = "";

    /**
     * Records the tapped province, clears any city picked under the previous one, checks only the
     * tapped row and rebuilds strsCity from that province's city list before closing the popup.
     */
    AdapterView.OnItemClickListener OnItemClick_Province = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent,
                                View view, int position, long id) {

            strsCity.clear();
            chooseProvince.setText(strsProvince.get(position).getName() + "  ");
            province = strsProvince.get(position).getName();
            // Clears the city so the list request never pairs a city from the old province with
            // the new province.
            city = "";

            for (int i = 0; i < strsProvince.size(); i++) {
                strsProvince.get(i).setChecked(false);
            }
            strsProvince.get(position).setChecked(true);
            chooseStr = strsProvince.get(position).getName();
            adapterProvince.notifyDataSetChanged();

            // Finds the checked row by index and reads the cities at the same index in detail.
            // Example: tapping row 3 checks strsProvince[3], so strsCity is refilled from
            // detail[3].getCityList().
            for (int i = 0; i < detail.size(); i++) {
                if (strsProvince.get(i).isChecked()) {
                    for (int j = 0; j < detail.get(i).getCityList().size(); j++) {
                        TypeString str1 = new TypeString(detail.get(i).getCityList().get(j).getName(), false, "");
                        strsCity.add(str1);
                    }
                }
            }

            pop_Province.dismiss();
        }
    };

    /**
     * Stores the tapped city's name in city and marks only that row as checked; the label gets two
     * trailing spaces after the name.
     */
    AdapterView.OnItemClickListener OnItemClick_City = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent,
                                View view, int position, long id) {
            chooseCity.setText(strsCity.get(position).getName() + "  ");

            for (int i = 0; i < strsCity.size(); i++) {
                strsCity.get(i).setChecked(false);
            }
            strsCity.get(position).setChecked(true);
            city = strsCity.get(position).getName();
            chooseStr = strsCity.get(position).getName();
            adapterCity.notifyDataSetChanged();
            pop_City.dismiss();
        }
    };

    /**
     * Stores the tapped type's display name, not an id, in persontype, which getData sends as is.
     */
    AdapterView.OnItemClickListener OnItemClick_Type = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent,
                                View view, int position, long id) {

            chooseType.setText(strsType.get(position).getName() + "  ");

            for (int i = 0; i < strsType.size(); i++) {
                strsType.get(i).setChecked(false);
            }
            strsType.get(position).setChecked(true);
            persontype = strsType.get(position).getName();
            chooseStr = strsType.get(position).getName();
            adapterType.notifyDataSetChanged();
            pop_Type.dismiss();
        }
    };
    /**
     * Shared by the cancel icon of every popup; it closes each popup that exists, including the
     * filter panel, so cancelling a list popup also closes the panel behind it.
     */
    View.OnClickListener onCancelClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (pop_Province != null) {
                pop_Province.dismiss();
            }
            if (pop_City != null) {
                pop_City.dismiss();
            }
            if (pop_Type != null) {
                pop_Type.dismiss();
            }
            if (pop_ShuaiXuan != null) {
                pop_ShuaiXuan.dismiss();
            }
        }
    };

    /**
     * Binds the views before any field is used, parses the province data before any popup can need
     * it, and sets up the list adapter before the first load fills list.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pei_xun);
        ButterKnife.bind(this);
        setToolBar("培训信息");
        view = LayoutInflater.from(PeiXunActivity.this).inflate(R.layout.activity_pei_xun, null);

        typeBeans = new ArrayList<>();
        strsCity = new ArrayList<>();
        GetJsonDataUtil getJsonDataUtil = new GetJsonDataUtil();
        // The raw province.json text; parseData turns it into detail and leaves detail empty if
        // the text is not a JSON array.
        String JSON = getJsonDataUtil.getJson(PeiXunActivity.this, "province.json");
        parseData(JSON);


        list = new ArrayList<>();
        adapter = new CommonAdapter<PeiXunListBean.DataBean>(PeiXunActivity.this, R.layout.item_fragment_mian, list) {
            @Override
            protected void convert(ViewHolder viewHolder, PeiXunListBean.DataBean item, int position) {
                ImageView imageView = viewHolder.getView(R.id.jigou_image);
                // Image address is the Retrofit BASE_URL with the entry's p_pic appended, so p_pic
                // is expected to be a path relative to that base.
                GlideUtil.getInstance().setPic(PeiXunActivity.this, RetrofitUtil.getInstance().BASE_URL + list.get(position).getP_pic(), imageView);
                viewHolder.setText(R.id.tv_jigou_name, list.get(position).getP_title());
                // Color.parseColor throws IllegalArgumentException for a string it cannot parse,
                // such as an empty p_color.
                viewHolder.setTextColor(R.id.tv_jigou_name, Color.parseColor(list.get(position).getP_color()));
                viewHolder.setText(R.id.tv_jigou_jieshao, list.get(position).getP_content());

            }
        };
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Opens the details screen with the tapped entry's p_id turned into a string.
                PeiXunDetailsActivity.start(PeiXunActivity.this, list.get(position).getP_id() + "");
            }
        });

        // Starts the first load through onRefresh, which resets page to 1.
        smartRefresh.autoRefresh();
        smartRefresh.setOnRefreshLoadMoreListener(this);

    }

    /**
     * Starts this screen from another activity; no extras are passed.
     */
    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, PeiXunActivity.class));

    }

    /**
     * page already points at the next page, because getData advances it after each non-empty page.
     */
    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
        getData();
    }

    /**
     * Going back to page 1 makes getData replace the list instead of appending.
     */
    @Override
    public void onRefresh(@NonNull RefreshLayout refreshlayout) {
        page = 1;
        getData();
    }


    /**
     * Builds a new province popup on each call with every row unchecked, so an earlier pick is not
     * shown as checked. isPopProvince decides between showing it and dismissing it.
     */
    private void showPopProvince() {
        strsProvince = new ArrayList<>();
        for (int i = 0; i < detail.size(); i++) {
            TypeString str = new TypeString(detail.get(i).getName(), false, "");
            strsProvince.add(str);
        }
        pop_Province = new PopupWindow();
        pop_Province.setAnimationStyle(R.style.PopupAnimFromBottom);
        pop_Province.setOutsideTouchable(true);
        pop_Province.setFocusable(true);

        // Window attributes captured before the popup is shown and set back when it is dismissed.
        final WindowManager.LayoutParams params = getWindow().getAttributes();
        pop_Province.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                getWindow().setAttributes(params);
                isPopProvince = false;
            }
        });
        View popView = LayoutInflater.from(PeiXunActivity.this).inflate(
                R.layout.popwindow_list, null);
        pop_Province.setContentView(popView);

        ListView listView = (ListView) popView.findViewById(R.id.listview_pop);
        TextView title = (TextView) popView.findViewById(R.id.tv_pop_title);
        ImageView cancel = (ImageView) popView.findViewById(R.id.iv_cancel_pop);
        title.setText("选择地区");
        cancel.setOnClickListener(onCancelClick);
        adapterProvince = new PopListAdapter(strsProvince, PeiXunActivity.this);
        listView.setAdapter(adapterProvince);
        listView.setOnItemClickListener(OnItemClick_Province);
        pop_Province.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        pop_Province.setHeight(getResources().getDimensionPixelOffset(R.dimen.listpop_height));

        // Because the dismiss listener clears isPopProvince, this branch shows the popup after any
        // earlier dismissal.
        if (!isPopProvince) {


            if (pop_Province != null) {
                pop_Province.showAtLocation(
                        this.view,
                        Gravity.BOTTOM, 0, 0);
                WindowManager.LayoutParams lp = getWindow().getAttributes();

                getWindow().setAttributes(lp);
                isPopProvince = true;
            }
        } else {
            pop_Province.dismiss();
        }

    }

    /**
     * Builds the city popup over the shared strsCity, which the province listener filled; the same
     * show-or-dismiss flag scheme as the province popup is used with isPopCity.
     */
    private void showCity() {
        pop_City = new PopupWindow();
        pop_City.setAnimationStyle(R.style.PopupAnimFromBottom);
        pop_City.setOutsideTouchable(true);
        pop_City.setFocusable(true);

        final WindowManager.LayoutParams params = getWindow().getAttributes();
        pop_City.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                getWindow().setAttributes(params);
                isPopCity = false;
            }
        });
        View popView = LayoutInflater.from(PeiXunActivity.this).inflate(
                R.layout.popwindow_list, null);
        pop_City.setContentView(popView);

        ListView listView = (ListView) popView.findViewById(R.id.listview_pop);
        TextView title = (TextView) popView.findViewById(R.id.tv_pop_title);
        ImageView cancel = (ImageView) popView.findViewById(R.id.iv_cancel_pop);
        title.setText("城市");
        cancel.setOnClickListener(onCancelClick);
        adapterCity = new PopListAdapter(strsCity, PeiXunActivity.this);
        listView.setAdapter(adapterCity);
        listView.setOnItemClickListener(OnItemClick_City);
        pop_City.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        pop_City.setHeight(getResources().getDimensionPixelOffset(R.dimen.listpop_height));

        // isPopCity is cleared on dismiss, so a tap after the popup closed shows it again.
        if (!isPopCity) {


            if (pop_City != null) {
                pop_City.showAtLocation(
                        this.view,
                        Gravity.BOTTOM, 0, 0);
                WindowManager.LayoutParams lp = getWindow().getAttributes();

                getWindow().setAttributes(lp);
                isPopCity = true;
            }
        } else {
            pop_City.dismiss();
        }
    }

    /**
     * Builds the person-type popup over a new, empty strsType and starts the request that fills
     * it.
     */
    private void showType() {

        strsType = new ArrayList<>();
        // The request is started before adapterType is created below; Retrofit on Android runs its
        // callbacks on the main thread after this method returns, so adapterType is set when
        // onResponse uses it.
        getPersontypeData();


        pop_Type = new PopupWindow();
        pop_Type.setAnimationStyle(R.style.PopupAnimFromBottom);
        pop_Type.setOutsideTouchable(true);
        pop_Type.setFocusable(true);

        final WindowManager.LayoutParams params = getWindow().getAttributes();
        pop_Type.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                getWindow().setAttributes(params);
                isPopType = false;
            }
        });
        View popView = LayoutInflater.from(PeiXunActivity.this).inflate(
                R.layout.popwindow_list, null);
        pop_Type.setContentView(popView);

        ListView listView = (ListView) popView.findViewById(R.id.listview_pop);
        TextView title = (TextView) popView.findViewById(R.id.tv_pop_title);
        ImageView cancel = (ImageView) popView.findViewById(R.id.iv_cancel_pop);
        title.setText("人员类型");
        cancel.setOnClickListener(onCancelClick);
        adapterType = new PopListAdapter(strsType, PeiXunActivity.this);
        listView.setAdapter(adapterType);
        listView.setOnItemClickListener(OnItemClick_Type);
        pop_Type.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        pop_Type.setHeight(getResources().getDimensionPixelOffset(R.dimen.listpop_height));

        // isPopType follows the same rule as the other two popups: shown when false, set back to
        // false by the dismiss listener.
        if (!isPopType) {


            if (pop_Type != null) {
                pop_Type.showAtLocation(
                        this.view,
                        Gravity.BOTTOM, 0, 0);
                WindowManager.LayoutParams lp = getWindow().getAttributes();

                getWindow().setAttributes(lp);
                isPopType = true;
            }
        } else {
            pop_Type.dismiss();
        }

    }

    /**
     * Builds a new filter panel on each call and drops it below the app bar. Its labels are new
     * views each time, while the province, city and persontype fields keep earlier values. A label
     * whose text is 请选择 is treated as not chosen.
     */
    private void showShaiXuan() {
        pop_ShuaiXuan = new PopupWindow();
        pop_ShuaiXuan.setAnimationStyle(R.style.ShuaiXuanDialog);
        pop_ShuaiXuan.setOutsideTouchable(true);
        pop_ShuaiXuan.setFocusable(true);
        View view = View.inflate(PeiXunActivity.this, R.layout.dialog_shuaixuan, null);
        pop_ShuaiXuan.setContentView(view);
        final WindowManager.LayoutParams finalParams = getWindow().getAttributes();
        pop_ShuaiXuan.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                getWindow().setAttributes(finalParams);
            }
        });

        // 获取控件

        chooseProvince = (TextView) view.findViewById(R.id.choose_province);
        chooseCity = (TextView) view.findViewById(R.id.choose_city);
        chooseType = (TextView) view.findViewById(R.id.choose_type);
        sure = (TextView) view.findViewById(R.id.tv_sure);


        sure.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Clears all three filters only when none of the labels has been set; in any other
                // case the stored field values are kept and sent.
                if (chooseProvince.getText().equals("请选择") && chooseCity.getText().equals("请选择") && chooseType.getText().equals("请选择")) {
                    province = "";
                    city = "";
                    persontype = "";
                }
                // Going back to page 1 makes getData replace the list with the filtered results.
                page = 1;
                getData();

                pop_ShuaiXuan.dismiss();
            }
        });

        chooseProvince.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showPopProvince();
            }
        });


        chooseCity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A city list exists only after a province is picked, so the city popup is blocked
                // until then.
                if (!chooseProvince.getText().toString().equals("请选择")) {
                    showCity();
                } else {
                    Toast.makeText(PeiXunActivity.this, "请先选择省份", Toast.LENGTH_SHORT).show();
                }
            }
        });

        chooseType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The type popup needs both a province and a city picked first.
                if (chooseProvince.getText().toString().equals("请选择") || chooseCity.getText().toString().equals("请选择")) {
                    Toast.makeText(PeiXunActivity.this, "请先选择省份和城市", Toast.LENGTH_SHORT).show();
                } else {
                    showType();
                }
            }
        });


        pop_ShuaiXuan.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        pop_ShuaiXuan.setHeight(getResources().getDimensionPixelOffset(R.dimen.shai_xuan_height));

        if (pop_ShuaiXuan != null) {

            // Anchors the panel under the app bar rather than at the bottom of the screen like the
            // list popups.
            pop_ShuaiXuan.showAsDropDown(appBarLayout);
            WindowManager.LayoutParams lp = getWindow().getAttributes();

            getWindow().setAttributes(lp);
        }
    }


    /**
     * The right toolbar text opens the filter panel; the search layout opens the search history
     * screen for training searches.
     */
    @OnClick({R.id.tv_right, R.id.layout_search})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // 设置筛选功能
            case R.id.tv_right:
                showShaiXuan();
                break;
            // 设置搜索功能
            case R.id.layout_search:
                SearchHistory.start(PeiXunActivity.this, SearchHistory.PeiXun);
                break;

        }
    }


    /**
     * Fetches the person types with the stored token and shows the process dialog until a reply or
     * failure arrives. On code 1 it replaces typeBeans and appends each name to strsType. A -2
     * code shows the message, opens the login screen and closes this one; other codes show the
     * message.
     */
    public void getPersontypeData() {

        RefreshDialog.getInstance().showProcessDialog(PeiXunActivity.this);
        Call<PersonTypeBean> call = RetrofitUtil.getInstance().getRetrofitApi().getAnswerTypeOne(token);

        call.enqueue(new Callback<PersonTypeBean>() {
            @Override
            public void onResponse(Call<PersonTypeBean> call, Response<PersonTypeBean> response) {
                RefreshDialog.getInstance().cancleShow();//  全局隐藏加载框
                if (response.isSuccessful()) {
                    PersonTypeBean result = response.body();
                    if (result != null) {
                        int code = result.getCode();
                        String msg = result.getMsg();
                        switch (code) {
                            case -2:
                                showToastShort("" + msg);
                                LoginActivity.start(PeiXunActivity.this);
                                finish();
                                break;
                            // 选择类型部分
                            case 1:
                                List<PersonTypeBean.DataBean> data = result.getData();
                                typeBeans.clear();
                                // A null data list leaves strsType empty and the adapter is not
                                // notified; an empty one yields an empty popup.
                                if (data != null) {
                                    if (data.size() > 0) {
                                        typeBeans.addAll(data);
                                    }
                                    for (int i = 0; i < typeBeans.size(); i++) {
                                        TypeString str1 = new TypeString(typeBeans.get(i).getName(), false, "");
                                        strsType.add(str1);
                                    }
                                    adapterType.notifyDataSetChanged();

                                }
                                break;
                            default:
                                showToastShort("" + msg);
                                break;
                        }
                    } else {
                        // 数据为空
                        showToastShort(getResources().getString(R.string.net_error));
                    }
                } else {
                    showToastShort(getResources().getString(R.string.net_error));
                }
            }

            @Override
            public void onFailure(Call<PersonTypeBean> call, Throwable t) {
                RefreshDialog.getInstance().cancleShow();//  全局隐藏加载框
                showToastShort(getResources().getString(R.string.net_error));
            }
        });
    }


    /**
     * Turns each element of the JSON array into a JsonBean with Gson. On any exception the
     * elements parsed so far stay in detail, so a bad entry cuts the list short at that point.
     */
    public void parseData(String result) {
        detail = new ArrayList<>();
        try {
            JSONArray data = new JSONArray(result);
            Gson gson = new Gson();
            for (int i = 0; i < data.length(); i++) {
                JsonBean entity = gson.fromJson(data.optJSONObject(i).toString(), JsonBean.class);
                detail.add(entity);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads the current page of the list with the current filters. Each call gets a new number in
     * listRequest, and its callbacks do nothing unless that number is still the latest.
     */
    private void getData() {
        // Reads the token from shared preferences on every call.
        token = SPutils.getInstance().getStringFromSp(PeiXunActivity.this, SPutils.getInstance().KEY_Token);

        // The type parameter is always sent empty.
        String type = "";
        RefreshDialog.getInstance().showProcessDialog(PeiXunActivity.this);
        // Example: a refresh sends request 4 and a load-more then sends request 5; when the reply
        // to 4 arrives listRequest is 5, so it is dropped without touching the list, dialog or
        // refresh indicator.
        final int request = ++listRequest;
        Call<PeiXunListBean> call = RetrofitUtil.getInstance().getRetrofitApi().pxList(token, type, page + "", city, province, persontype);

        call.enqueue(new Callback<PeiXunListBean>() {
            @Override
            public void onResponse(Call<PeiXunListBean> call, Response<PeiXunListBean> response) {
                if (request != listRequest) {
                    return;
                }

                RefreshDialog.getInstance().cancleShow();//  全局隐藏加载框
                // Both indicators are finished so the reply ends whichever of refresh or load-more
                // started it.
                smartRefresh.finishRefresh();
                smartRefresh.finishLoadMore();
                if (response.isSuccessful()) {
                    PeiXunListBean result = response.body();
                    if (result != null) {
                        int code = result.getCode();
                        String msg = result.getMsg();
                        switch (code) {
                            // Shows the message, opens the login screen and closes this one.
                            case -2:
                                showToastShort("" + msg);
                                LoginActivity.start(PeiXunActivity.this);
                                finish();
                                break;
                            case 1:
                                List<PeiXunListBean.DataBean> data = result.getData();
                                // On page 1 the old rows are cleared even if the new page is
                                // empty, and the no-data view shows only when nothing came back.
                                if (page == 1) {
                                    list.clear();
                                    adapter.notifyDataSetChanged();
                                    relaNodata.setVisibility(data == null || data.isEmpty() ? View.VISIBLE : View.GONE);
                                }
                                // A null or empty later page leaves the list, the no-data view and
                                // page unchanged. The next load-more asks for the same page again.
                                // Example: after a refresh, page 1 loads and page becomes 2; if
                                // page 2 comes back empty, the next load-more asks for 2 again.
                                if (data != null && data.size() > 0) {
                                    relaNodata.setVisibility(View.GONE);
                                    list.addAll(data);
                                    adapter.notifyDataSetChanged();
                                    page++;
                                }
                                break;
                            // Shows the no-data view without clearing rows already in the list.
                            case -1:
                                relaNodata.setVisibility(View.VISIBLE);
                                break;
                            default:
                                showToastShort("" + msg);
                                break;
                        }
                    } else {
                        // 数据为空
                        showToastShort(getResources().getString(R.string.net_error));
                    }
                } else {
                    showToastShort(getResources().getString(R.string.net_error));
                }
            }

            @Override
            public void onFailure(Call<PeiXunListBean> call, Throwable t) {
                // A failure of a request that is no longer the latest is ignored, for the same
                // reason as in onResponse.
                if (request != listRequest) {
                    return;
                }
                RefreshDialog.getInstance().cancleShow();//  全局隐藏加载框
                showToastShort(getResources().getString(R.string.net_error));
                smartRefresh.finishRefresh();
                smartRefresh.finishLoadMore();
            }
        });
    }

    /**
     * Empty handler bound to the search layout; the search screen is opened by
     * onViewClicked(View).
     */
    @OnClick(R.id.layout_search)
    public void onViewClicked() {
    }
}
