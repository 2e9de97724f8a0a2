/*
 * Shows a paged list of institutions from the server, with pull-to-refresh, load-more and a filter
 * panel for province, city and person type. onCreateView binds the views, reads the saved token
 * and location, parses a bundled province/city JSON asset into detail, builds the list adapter and
 * asks for the first page. getData sends the current page and the province, city and persontype
 * strings; the filter pickers write those strings, and the panel's confirm button resets page to 1
 * and calls getData again. A request counter shared by getData and onDestroyView drops answers
 * that are out of date or arrive after the view is gone. Person types are fetched by a separate
 * request each time the type picker opens.
 */
package com.example.lsq.developmentandproduction.main_fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.example.lsq.developmentandproduction.R;
import com.example.lsq.developmentandproduction.activity.DetailsJiGouActivity;
import com.example.lsq.developmentandproduction.activity.SearchHistory;
import com.example.lsq.developmentandproduction.activity2.LoginActivity;
import com.example.lsq.developmentandproduction.adapter.PopListAdapter;
import com.example.lsq.developmentandproduction.model.JiGouBean;
import com.example.lsq.developmentandproduction.model.JsonBean;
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

/**
 * 机构查询
 */
public class JiGouChaXun_F extends Fragment implements OnRefreshLoadMoreListener {


    /**
     * Bound by ButterKnife in onCreateView and released in onDestroyView, so these views are only
     * usable between those two calls.
     */
    @BindView(R.id.layout_search)
    LinearLayout layoutSearch;
    @BindView(R.id.tv_location)
    TextView tvLocation;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.list_view)
    ListView listView;

    @BindView(R.id.smart_refresh)
    SmartRefreshLayout smartRefresh;
    @BindView(R.id.rela_nodata)
    RelativeLayout relaNodata;
    @BindView(R.id.app_bar_layout)
    AppBarLayout appBarLayout;

    /**
     * Wraps the same list object held in list, so every change to list must be followed by
     * notifyDataSetChanged.
     */
    private CommonAdapter<JiGouBean.DataBean> adapter;

    private List<JiGouBean.DataBean> list;
    /**
     * Next page number to request. It starts at 1, goes up only after a successful non-empty page,
     * and goes back to 1 on refresh or filter confirm; after pages 1 and 2 have loaded it is 3, so
     * the next load-more asks for page 3.
     */
    private int page = 1;
    // Numbers the list requests. Only the answer to the latest one is used, and none once the view
    // is destroyed.
    private int listRequest;


    /**
     * Root view of the fragment, also used as the anchor when the province, city and type pickers
     * are shown at the bottom of the screen.
     */
    private View view;
    Unbinder unbinder;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_jigou_ruzhu, null);
        unbinder = ButterKnife.bind(this, view);
        // The token is read once per view and passed to both the list request and the person type
        // request.
        token = SPutils.getInstance().getStringFromSp(getActivity(), SPutils.getInstance().KEY_Token);
        list = new ArrayList<>();
        tvTitle.setText("机构查询");
        tvRight.setText("筛选");
        // typeBeans and strsCity are created here and never replaced, so the city adapter built
        // later keeps seeing the cities that a province pick puts into this same list.
        typeBeans = new ArrayList<>();
        strsCity = new ArrayList<>();
        tvLocation.setText(SPutils.getInstance().getStringFromSp(getActivity(),SPutils.getInstance().KEY_LOCATION));
        // parseData fills detail from this asset text; the province picker and the city lookup
        // both read detail, so it must be parsed before either picker can open.
        String province = new GetJsonDataUtil().getJson(getContext(), "province.json");
        parseData(province);


        // Builds each row from list at the row position: picture, title colored by the item's
        // color string, and content text.
        adapter = new CommonAdapter<JiGouBean.DataBean>(getActivity(), R.layout.item_fragment_mian, list) {
            @Override
            protected void convert(ViewHolder holder, JiGouBean.DataBean dataBean, int i) {
                ImageView jigou_image = holder.getView(R.id.jigou_image);
                // The server sends only a relative picture path, and it is appended to the server
                // host here.
                GlideUtil.getInstance()
                        .setPic(getActivity(), RetrofitUtil.getInstance().BASE_URL + list.get(i).getPic(), jigou_image);
                holder.setText(R.id.tv_jigou_name, list.get(i).getTitle());
                // The color string must be in a form Color.parseColor accepts, such as "#FF3300";
                // any other value makes the call throw while the row is drawn.
                holder.setTextColor(R.id.tv_jigou_name, Color.parseColor(dataBean.getColor()));
                holder.setTextColor(R.id.tv_jigou_name, Color.parseColor(list.get(i).getColor()));
                holder.setText(R.id.tv_jigou_jieshao, list.get(i).getContent());

            }
        };

        // The request is only enqueued here; its answer is handled later on the main thread, by
        // which time the adapter below has been set on the list view.
        getData();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The item id is turned into a string by concatenation before it is passed to the
                // details screen.
                DetailsJiGouActivity.start(getActivity(), list.get(position).getId() + "");
            }
        });
        smartRefresh.setOnRefreshLoadMoreListener(this);
        // Load-more stays off until the rows fill the screen, so a short first page does not set
        // off a second request at once.
        smartRefresh.setEnableLoadMoreWhenContentNotFull(false);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        // Moving the counter on makes the number held by any request still in flight out of date,
        // so its callback returns before touching views that are now unbound.
        listRequest++;
    }

    /**
     * Shows the process dialog and requests the current page with the token, an empty string, the
     * page number as text and the three filter strings as they stand. Success, failure and every
     * server code all end the refresh and load-more states.
     */
    private void getData() {
        RefreshDialog.getInstance().showProcessDialog(getActivity());
        // Each call takes a new number; if a refresh makes call 2 while call 1 is still open, call
        // 1's answer no longer matches listRequest and is ignored.
        final int request = ++listRequest;
        RetrofitUtil.getInstance().getRetrofitApi().jigouList(token, "", page + "", city, province, persontype)
                .enqueue(new Callback<JiGouBean>() {
                    @Override
                    public void onResponse(Call<JiGouBean> call, Response<JiGouBean> response) {
                        if (request != listRequest) {
                            return;
                        }
                        RefreshDialog.getInstance().cancleShow();
                        // Both are finished whatever started the request, since the same method
                        // serves refresh, load-more, filter confirm and the first load.
                        smartRefresh.finishRefresh();
                        smartRefresh.finishLoadMore();
                        if (response.isSuccessful()) {
                            JiGouBean jiGouBean = response.body();
                            if (jiGouBean != null) {
                                int code = jiGouBean.getCode();
                                String msg = jiGouBean.getMsg();
                                if (code == 1) {
                                    List<JiGouBean.DataBean> data = jiGouBean.getData();
                                    // Page 1 replaces the results, and later pages append to them.
                                    // An empty first page leaves the list cleared and shows the
                                    // no-data layer.
                                    if (page == 1) {
                                        list.clear();
                                        adapter.notifyDataSetChanged();
                                        relaNodata.setVisibility(data == null || data.isEmpty() ? View.VISIBLE : View.GONE);
                                    }
                                    if (data != null) {
                                        if (data.size() > 0) {
                                            relaNodata.setVisibility(View.GONE);
                                            list.addAll(data);
                                            adapter.notifyDataSetChanged();
                                            // An empty later page leaves page as it was, so the
                                            // next load-more asks for the same page again.
                                            page++;
                                        }
                                    }
                                } else if (code == -2) {
                                    showToastShort(msg + "");
                                    LoginActivity.start(getActivity());
                                    getActivity().finish();
                                } else if (code == -1) {
                                    relaNodata.setVisibility(View.VISIBLE);
                                } else {
                                    showToastShort(msg + "");
                                }
                            } else {
                                // A successful HTTP answer with no parsable body is reported the
                                // same way as a network error.
                                showToastShort(getResources().getString(R.string.net_error));
                            }
                        } else {
                            showToastShort(getResources().getString(R.string.net_error));
                        }
                    }

                    @Override
                    public void onFailure(Call<JiGouBean> call, Throwable t) {
                        // Same staleness check as in onResponse, so an old failure neither hides
                        // the dialog nor toasts.
                        if (request != listRequest) {
                            return;
                        }
                        RefreshDialog.getInstance().cancleShow();
                        showToastShort(getResources().getString(R.string.net_error));
                        smartRefresh.finishRefresh();
                        smartRefresh.finishLoadMore();
                    }
                });
    }

    private void showToastShort(String msg) {
        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        getData();
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Resetting page to 1 makes getData clear list and replace it with the first page.
        page = 1;
        getData();
    }

    /**
     * The filter button opens the filter panel; the search bar opens the search history screen in
     * its institution mode.
     */
    @OnClick({R.id.tv_right, R.id.layout_search})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_right:
                showShaiXuan();
                break;
            case R.id.layout_search:
                SearchHistory.start(getActivity(), SearchHistory.JiGou);
                break;
        }
    }

    /**
     * Picker data: strsProvince is rebuilt from detail each time the province picker opens,
     * strsCity is refilled on each province pick, and strsType is filled from the person type
     * request.
     */
    private ArrayList<TypeString> strsProvince;
    private ArrayList<TypeString> strsCity;
    private ArrayList<TypeString> strsType;
    private List<PersonTypeBean.DataBean> typeBeans;

    private TextView chooseProvince;
    private TextView chooseCity;
    private TextView chooseType;
    private TextView sure;
    private PopupWindow pop_ShuaiXuan;

    private PopupWindow pop_Province;
    private PopupWindow pop_City;
    private PopupWindow pop_Type;
    private PopListAdapter adapterProvince;
    private PopListAdapter adapterCity;
    private PopListAdapter adapterType;
    private String chooseStr = "";
    /**
     * Each flag is set when its picker is shown and cleared by that picker's dismiss listener.
     */
    private boolean isPopProvince = false;
    private boolean isPopCity = false;
    private boolean isPopType = false;
    /**
     * Parsed province entries from the asset, in asset order; index j here matches index j of
     * strsProvince.
     */
    private ArrayList<JsonBean> detail;

    /**
     * Builds the filter panel and wires its controls the same way showShaiXuan does, but does not
     * show it.
     */
    private void initShaiXuan() {
        pop_ShuaiXuan = new PopupWindow();
        pop_ShuaiXuan.setAnimationStyle(R.style.ShuaiXuanDialog);
        pop_ShuaiXuan.setOutsideTouchable(true);
        pop_ShuaiXuan.setFocusable(true);
        View inflate = View.inflate(getActivity(), R.layout.dialog_shuaixuan, null);
        pop_ShuaiXuan.setContentView(inflate);
        // The window attributes are taken before the panel opens so the dismiss listener can put
        // them back.
        final WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        pop_ShuaiXuan.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                getActivity().getWindow().setAttributes(lp);
            }
        });
        chooseProvince = (TextView) inflate.findViewById(R.id.choose_province);
        chooseCity = (TextView) inflate.findViewById(R.id.choose_city);
        chooseType = (TextView) inflate.findViewById(R.id.choose_type);
        sure = (TextView) inflate.findViewById(R.id.tv_sure);
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The stored filters are emptied only when all three selectors still read "请选择";
                // otherwise province, city and persontype keep the values set by the last picks.
                if (chooseProvince.getText().equals("请选择")
                        && chooseCity.getText().equals("请选择")
                        && chooseType.getText().equals("请选择")) {
                    province = "";
                    city = "";
                    persontype = "";
                }

                page = 1;
                getData();
                pop_ShuaiXuan.dismiss();
            }
        });

        chooseProvince.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPopProvince();
            }
        });
        chooseCity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!chooseProvince.getText().toString().equals("请选择")) {
                    showCity();
                } else {
                    Toast.makeText(getActivity(), "请先选择省份", Toast.LENGTH_SHORT).show();
                }

            }
        });

        chooseType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!chooseProvince.getText().toString().equals("请选择") &&
                        !chooseCity.getText().toString().equals("请选择")) {
                    showType();
                } else {
                    Toast.makeText(getActivity(), "请先选择省份和城市", Toast.LENGTH_SHORT).show();
                }

            }
        });

        pop_ShuaiXuan.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        pop_ShuaiXuan.setHeight(getContext().getResources().getDimensionPixelOffset(R.dimen.shai_xuan_height));
    }

    /**
     * Lists every province in a bottom picker. The picker and its entries are rebuilt on each
     * call, so every entry starts unchecked.
     */
    private void showPopProvince() {
        strsProvince = new ArrayList<>();

        // One entry per parsed province, in detail order, which OnItemClick_Province relies on to
        // find the matching city list by index.
        for (int i = 0; i < detail.size(); i++) {
            TypeString come = new TypeString(detail.get(i).getName(), false, "");
            strsProvince.add(come);
        }


        pop_Province = new PopupWindow();
        pop_Province.setAnimationStyle(R.style.PopupAnimFromBottom);
        pop_Province.setOutsideTouchable(true);
        pop_Province.setFocusable(true);
        final WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        pop_Province.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                getActivity().getWindow().setAttributes(lp);
                isPopProvince = false;
            }
        });
        View inflate = LayoutInflater.from(getContext()).inflate(R.layout.popwindow_list, null);
        pop_Province.setContentView(inflate);
        ListView listView = (ListView) inflate.findViewById(R.id.listview_pop);
        TextView tv_title = (TextView) inflate.findViewById(R.id.tv_pop_title);
        ImageView iv_cancel = (ImageView) inflate.findViewById(R.id.iv_cancel_pop);

        tv_title.setText("选择地区");
        // The shared cancel handler closes every picker made so far and the filter panel too.
        iv_cancel.setOnClickListener(onCancelClick);
        adapterProvince = new PopListAdapter(strsProvince, getContext());
        listView.setAdapter(adapterProvince);
        listView.setOnItemClickListener(OnItemClick_Province);

        pop_Province.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        pop_Province.setHeight(getContext().getResources().getDimensionPixelOffset(R.dimen.listpop_height));

        if (isPopProvince == false) {
            if (pop_Province != null) {
                pop_Province.showAtLocation(view, Gravity.BOTTOM, 0, 0);
                WindowManager.LayoutParams params = getActivity().getWindow().getAttributes();
                getActivity().getWindow().setAttributes(params);
                isPopProvince = true;
            }
        } else {
            pop_Province.dismiss();
        }

    }

    /**
     * Shows strsCity as filled by the last province pick. The list object is kept between opens,
     * so the check mark from an earlier city pick stays.
     */
    private void showCity() {

        pop_City = new PopupWindow();
        pop_City.setAnimationStyle(R.style.PopupAnimFromBottom);
        pop_City.setOutsideTouchable(true);
        pop_City.setFocusable(true);
        final WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        pop_City.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                getActivity().getWindow().setAttributes(lp);
                isPopCity = false;
            }
        });
        View inflate = LayoutInflater.from(getContext()).inflate(R.layout.popwindow_list, null);
        pop_City.setContentView(inflate);
        ListView listView = (ListView) inflate.findViewById(R.id.listview_pop);
        TextView tv_title = (TextView) inflate.findViewById(R.id.tv_pop_title);
        ImageView iv_cancel = (ImageView) inflate.findViewById(R.id.iv_cancel_pop);

        tv_title.setText("城市");
        iv_cancel.setOnClickListener(onCancelClick);
        adapterCity = new PopListAdapter(strsCity, getContext());
        listView.setAdapter(adapterCity);
        listView.setOnItemClickListener(OnItemClick_City);

        pop_City.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        pop_City.setHeight(getContext().getResources().getDimensionPixelOffset(R.dimen.listpop_height));

        if (isPopCity == false) {
            if (pop_City != null) {
                pop_City.showAtLocation(view, Gravity.BOTTOM, 0, 0);
                WindowManager.LayoutParams params = getActivity().getWindow().getAttributes();
                getActivity().getWindow().setAttributes(params);
                isPopCity = true;
            }
        } else {
            pop_City.dismiss();
        }
    }

    private void showType() {

        strsType = new ArrayList<>();
        // The request is enqueued before adapterType is made below; its answer arrives later on
        // the main thread, when adapterType exists and wraps this new strsType.
        getPersontypeData();

        pop_Type = new PopupWindow();
        pop_Type.setAnimationStyle(R.style.PopupAnimFromBottom);
        pop_Type.setOutsideTouchable(true);
        pop_Type.setFocusable(true);
        final WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        pop_Type.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                getActivity().getWindow().setAttributes(lp);
                isPopType = false;
            }
        });
        View inflate = LayoutInflater.from(getContext()).inflate(R.layout.popwindow_list, null);
        pop_Type.setContentView(inflate);
        ListView listView = (ListView) inflate.findViewById(R.id.listview_pop);
        TextView tv_title = (TextView) inflate.findViewById(R.id.tv_pop_title);
        ImageView iv_cancel = (ImageView) inflate.findViewById(R.id.iv_cancel_pop);

        tv_title.setText("人员类型");
        iv_cancel.setOnClickListener(onCancelClick);
        adapterType = new PopListAdapter(strsType, getContext());
        listView.setAdapter(adapterType);
        listView.setOnItemClickListener(OnItemClick_Type);

        pop_Type.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        pop_Type.setHeight(getContext().getResources().getDimensionPixelOffset(R.dimen.listpop_height));

        if (isPopType == false) {
            if (pop_Type != null) {
                pop_Type.showAtLocation(view, Gravity.BOTTOM, 0, 0);
                WindowManager.LayoutParams params = getActivity().getWindow().getAttributes();
                getActivity().getWindow().setAttributes(params);
                isPopType = true;
            }
        } else {
            pop_Type.dismiss();
        }
    }

    /**
     * Builds a new filter panel on each call, so the selector labels start as the layout sets them
     * while province, city and persontype keep their earlier values.
     */
    private void showShaiXuan() {
        pop_ShuaiXuan = new PopupWindow();
        pop_ShuaiXuan.setAnimationStyle(R.style.ShuaiXuanDialog);
        pop_ShuaiXuan.setOutsideTouchable(true);
        pop_ShuaiXuan.setFocusable(true);
        View inflate = View.inflate(getActivity(), R.layout.dialog_shuaixuan, null);
        pop_ShuaiXuan.setContentView(inflate);
        final WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        pop_ShuaiXuan.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                getActivity().getWindow().setAttributes(lp);
            }
        });
        chooseProvince = (TextView) inflate.findViewById(R.id.choose_province);
        chooseCity = (TextView) inflate.findViewById(R.id.choose_city);
        chooseType = (TextView) inflate.findViewById(R.id.choose_type);
        sure = (TextView) inflate.findViewById(R.id.tv_sure);
        // Confirm always starts again from page 1, so getData replaces the list with the first
        // filtered page.
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (chooseProvince.getText().equals("请选择")
                        && chooseCity.getText().equals("请选择")
                        && chooseType.getText().equals("请选择")) {
                    province = "";
                    city = "";
                    persontype = "";
                }

                page = 1;
                getData();
                pop_ShuaiXuan.dismiss();
            }
        });

        chooseProvince.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPopProvince();
            }
        });

        chooseCity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // City can be picked only after the province selector no longer reads "请选择".
                if (!chooseProvince.getText().toString().equals("请选择")) {
                    showCity();
                } else {
                    Toast.makeText(getActivity(), "请先选择省份", Toast.LENGTH_SHORT).show();
                }
            }
        });

        chooseType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Person type can be picked only after both province and city have been chosen.
                if (!chooseProvince.getText().toString().equals("请选择") &&
                        !chooseCity.getText().toString().equals("请选择")) {
                    showType();
                } else {
                    Toast.makeText(getActivity(), "请先选择省份和城市", Toast.LENGTH_SHORT).show();
                }
            }
        });

        pop_ShuaiXuan.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        pop_ShuaiXuan.setHeight(getContext().getResources().getDimensionPixelOffset(R.dimen.shai_xuan_height));

        if (pop_ShuaiXuan != null) {
            // The panel drops down just below the app bar.
            pop_ShuaiXuan.showAsDropDown(appBarLayout);
            WindowManager.LayoutParams params = getActivity().getWindow().getAttributes();
            getActivity().getWindow().setAttributes(params);
        }

    }

    /**
     * Province pick: shows the name in the selector with two trailing spaces, stores it in
     * province, clears city, checks only the picked entry and refills strsCity from the matching
     * detail entry. Picking position 3 fills strsCity with the city names of detail.get(3).
     */
    AdapterView.OnItemClickListener OnItemClick_Province = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Cleared first so cities from an earlier province do not stay; since adapterCity
            // wraps this same list object, the next city picker shows only the new ones.
            strsCity.clear();
            chooseProvince.setText(strsProvince.get(position).getName() + "  ");
            province = strsProvince.get(position).getName();
            // city is cleared here so a confirm without a new city pick does not send a city from
            // another province.
            city = "";
            for (int i = 0; i < strsProvince.size(); i++) {
                strsProvince.get(i).setChecked(false);
            }
            strsProvince.get(position).setChecked(true);
            chooseStr = strsProvince.get(position).getName();
            adapterProvince.notifyDataSetChanged();
            // Walks detail and strsProvince by the same index, so only the checked province adds
            // its cities.
            for (int j = 0; j < detail.size(); j++) {
                if (strsProvince.get(j).isChecked()) {
                    for (int i = 0; i < detail.get(j).getCityList().size(); i++) {
                        TypeString come = new TypeString(detail.get(j).getCityList().get(i).getName(), false, "");
                        strsCity.add(come);
                    }
                }
            }
            pop_Province.dismiss();
        }
    };

    /**
     * City pick: shows the name in the selector, stores it in city and checks only the picked
     * entry before closing the picker.
     */
    AdapterView.OnItemClickListener OnItemClick_City = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            chooseCity.setText(strsCity.get(position).getName() + "  ");
            city = strsCity.get(position).getName();
            for (int i = 0; i < strsCity.size(); i++) {
                strsCity.get(i).setChecked(false);
            }
            strsCity.get(position).setChecked(true);
            chooseStr = strsCity.get(position).getName();
            adapterCity.notifyDataSetChanged();
            pop_City.dismiss();
        }
    };

    /**
     * Type pick: shows the name in the selector, stores it in persontype and checks only the
     * picked entry before closing the picker.
     */
    AdapterView.OnItemClickListener OnItemClick_Type = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            chooseType.setText(strsType.get(position).getName() + "  ");
            persontype = strsType.get(position).getName();
            for (int i = 0; i < strsType.size(); i++) {
                strsType.get(i).setChecked(false);
            }
            strsType.get(position).setChecked(true);
            chooseStr = strsType.get(position).getName();
            adapterType.notifyDataSetChanged();
            pop_Type.dismiss();
        }
    };

    /**
     * Dismisses each popup that has been created, so cancel in any picker also closes the filter
     * panel.
     */
    View.OnClickListener onCancelClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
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
     * Filter values sent as they are with each list request; they start empty and are emptied
     * again only by a confirm with nothing picked.
     */
    String province = "";
    String persontype = "";
    String city = "";
    String token = "";


    /**
     * Parses each array element into a JsonBean with Gson. Any exception stops the loop and keeps
     * what was parsed so far, so if element 5 fails, detail holds elements 0 to 4.
     */
    public void parseData(String result) {//Gson 解析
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
     * Fetches the person types, replaces typeBeans with them and adds one unchecked picker entry
     * per type to strsType. strsType is not cleared here; showType gives it a fresh empty list
     * before each request. Code -2 sends the user to login as getData does.
     */
    public void getPersontypeData() {
        RefreshDialog.getInstance().showProcessDialog(getActivity());
        RetrofitUtil.getInstance().getRetrofitApi().getAnswerTypeOne(token)
                .enqueue(new Callback<PersonTypeBean>() {
                    @Override
                    public void onResponse(Call<PersonTypeBean> call, Response<PersonTypeBean> response) {
                        RefreshDialog.getInstance().cancleShow();
                        if (response.isSuccessful()) {
                            PersonTypeBean personTypeBean = response.body();
                            if (personTypeBean != null) {
                                int code = personTypeBean.getCode();
                                String msg = personTypeBean.getMsg();
                                if (code == 1) {
                                    List<PersonTypeBean.DataBean> data = personTypeBean.getData();
                                    typeBeans.clear();

                                    if (data != null) {
                                        if (data.size() > 0) {
                                            typeBeans.addAll(data);
                                        }

                                        // The loop runs over typeBeans, so an empty data list adds
                                        // no entries and the picker stays empty.
                                        for (int i = 0; i < typeBeans.size(); i++) {
                                            TypeString come = new TypeString(typeBeans.get(i).getName(), false, "");
                                            strsType.add(come);
                                        }
                                        adapterType.notifyDataSetChanged();
                                    }


                                } else if (code == -2) {
                                    showToastShort(msg + "");
                                    LoginActivity.start(getActivity());
                                    getActivity().finish();
                                } else {
                                    showToastShort(msg + "");
                                }
                            } else {
                                showToastShort(getResources().getString(R.string.net_error));
                            }
                        } else {
                            showToastShort(getResources().getString(R.string.net_error));
                        }
                    }

                    @Override
                    public void onFailure(Call<PersonTypeBean> call, Throwable t) {
                        RefreshDialog.getInstance().cancleShow();
                        showToastShort(getResources().getString(R.string.net_error));
                    }
                });
    }


}
