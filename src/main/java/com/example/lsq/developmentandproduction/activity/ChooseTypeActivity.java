/*
 * Lets the user pick a category from a tree of up to three levels fetched from the server, then
 * confirms and starts a test in the chosen mode. onCreate reads the mode from the intent, creates
 * the empty lists and calls getData, which fills the first-level list. Each of the three rows
 * opens a bottom PopupWindow that lists one level. Picking an entry clears every level below it,
 * rebuilds the next level's list from the chosen node and extends typestr. The start button checks
 * the visible rows top-down, requests tanKuang and, once the user confirms the returned message,
 * opens TestActivity with typestr and the mode.
 */
package com.example.lsq.developmentandproduction.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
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
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.lsq.developmentandproduction.BaseActivity;
import com.example.lsq.developmentandproduction.R;
import com.example.lsq.developmentandproduction.activity2.LoginActivity;
import com.example.lsq.developmentandproduction.adapter.PopListAdapter;
import com.example.lsq.developmentandproduction.model.CertificateTypesResult;
import com.example.lsq.developmentandproduction.model.TypeString;
import com.example.lsq.developmentandproduction.utils.RetrofitUtil;
import com.example.lsq.developmentandproduction.utils.SPutils;
import com.example.lsq.developmentandproduction.view_and_dialog.AlertDialog_My;
import com.example.lsq.developmentandproduction.view_and_dialog.RefreshDialog;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ChooseTypeActivity extends BaseActivity {
    @BindView(R.id.choose_one)
    TextView chooseOne;
    @BindView(R.id.layout_one)
    LinearLayout layoutOne;
    @BindView(R.id.choose_two)
    TextView chooseTwo;
    @BindView(R.id.layout_two)
    LinearLayout layoutTwo;
    @BindView(R.id.tv_start_test)
    TextView tvStartTest;
    @BindView(R.id.choose_three)
    TextView chooseThree;
    @BindView(R.id.layout_three)
    LinearLayout layoutThree;
    @BindView(R.id.tv_one)
    TextView tvOne;
    @BindView(R.id.tv_two)
    TextView tvTwo;
    @BindView(R.id.tv_three)
    TextView tvThree;
    @BindView(R.id.text_view)
    TextView textView;

    //接口返回所有数据集合
    private List<CertificateTypesResult.DataBean> mData;

    //市所有数据集合
    private List<CertificateTypesResult.DataBean.SonlistBean.PlistBean> cityTypeList;

    //人员类型所有数据集合
    private List<CertificateTypesResult.DataBean.SonlistBean.PlistBean.TypelistBean.SonlistSonBean> personTypeList;

    /**
     * Each show method builds a new PopupWindow on every open; these fields keep the latest one so
     * that onCancelClick and the item listeners can dismiss it.
     */
    private PopupWindow pop_Province;
    private PopupWindow pop_City;
    private PopupWindow pop_Type;
    /**
     * Each isPop flag is set true when its popup is shown and reset to false by that popup's
     * dismiss listener.
     */
    private boolean isPopProvince = false;
    private String chooseStr = "";

    private PopListAdapter adapterCity;
    private PopListAdapter adapterProvince;
    private PopListAdapter adapterType;
    private boolean isPopCity = false;
    private boolean isPopType = false;

    private View view;
    private String token;

    /**
     * Display rows for the three adapters. strsProvince is built in the same order as mData,
     * strsCity as cityTypeList and strsType as personTypeList, so a clicked position indexes both
     * lists of a pair.
     */
    private ArrayList<TypeString> strsCity;
    private ArrayList<TypeString> strsProvince;
    private ArrayList<TypeString> strsType;
    /**
     * Names of the chosen entries at each level. An empty string means nothing is chosen there,
     * and that is what the choose_three guard and showDialog test for.
     */
    String province = "";
    String personType = "";
    String city = "";
    String provinceId = "";
    String personTypeId = "";
    String cityId = "";
    String titleOne = "人员类型";
    String titleTwo = "";
    String titleThree = "";
    /**
     * Grows as selections are made and is passed to TestActivity when the test starts.
     */
    String typestr = "";

    /**
     * Stores the mode under TestActivity.TestType, which parseData reads back. onCreate reacts to
     * "1" (mock exam) and "2" (practice); any other value leaves the toolbar and button text
     * unset.
     */
    public static void start(Activity activity, String test) {
        Intent intent = new Intent(activity, ChooseTypeActivity.class);
        intent.putExtra(TestActivity.TestType, test);
        activity.startActivity(intent);
    }

    private String test = "";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_type);
        ButterKnife.bind(this);
        // Must run before the mode check below, because test is only filled from the intent here.
        parseData();
        if (test.equals("1")) {
            setToolBar("模拟考试");
            tvStartTest.setText("开始模拟");
            textView.setVisibility(View.VISIBLE);
        } else if (test.equals("2")) {
            setToolBar("小练习");
            textView.setVisibility(View.GONE);
            tvStartTest.setText("开始答题");
        }

        // The lists are created before getData, because its response callback appends to
        // strsProvince.
        mData = new ArrayList<>();
        strsCity = new ArrayList<TypeString>();
        strsProvince = new ArrayList<TypeString>();
        strsType = new ArrayList<TypeString>();
        cityTypeList = new ArrayList<>();
        personTypeList = new ArrayList<>();
        // A second, separate inflation of the activity layout; it is only used as the parent view
        // passed to showAtLocation.
        view = LayoutInflater.from(this).inflate(R.layout.activity_choose_type, null);

        token = SPutils.getInstance().getStringFromSp(this, SPutils.getInstance().KEY_Token);
        // adapterProvince is created once over strsProvince. The callback fills that same list in
        // place and then notifies this adapter, so strsProvince must not be reassigned.
        adapterProvince = new PopListAdapter(strsProvince, this);
        getData();
    }

    private void parseData() {
        test = getIntent().getStringExtra(TestActivity.TestType);
    }

    private void getData() {
        // The progress dialog shown here is cancelled in both onResponse and onFailure.
        RefreshDialog.getInstance().showProcessDialog(this);
        RetrofitUtil.getInstance().getRetrofitApi().certificatesTypes(token)
                .enqueue(new Callback<CertificateTypesResult>() {
                    @Override
                    public void onResponse(Call<CertificateTypesResult> call, Response<CertificateTypesResult> response) {
                        RefreshDialog.getInstance().cancleShow();
                        if (response.isSuccessful()) {
                            CertificateTypesResult certificateTypesResult = response.body();
                            if (certificateTypesResult != null) {
                                String code = certificateTypesResult.getCode();
                                String msg = certificateTypesResult.getMsg();
                                // Code "1" is success. Code "-2" shows the message, opens
                                // LoginActivity and finishes this screen. Any other code only
                                // shows msg; appending "" turns a missing msg into the text
                                // "null".
                                if (code.equals("1")) {
                                    mData = certificateTypesResult.getData();
                                    if (mData != null) {
                                        for (int i = 0; i < mData.size(); i++) {
                                            // Each top-level node becomes an unchecked TypeString
                                            // holding its name and its id as a string, so position
                                            // i here matches mData.get(i).
                                            TypeString item = new TypeString(mData.get(i).getName(), false, mData.get(i).getId() + "");
                                            strsProvince.add(item);
                                        }
                                        adapterProvince.notifyDataSetChanged();
                                    }
                                } else if (code.equals("-2")) {
                                    showToastShort(msg + "");
                                    LoginActivity.start(ChooseTypeActivity.this);
                                    finish();
                                } else {
                                    showToastShort(msg + "");
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<CertificateTypesResult> call, Throwable t) {
                        RefreshDialog.getInstance().cancleShow();
                        showToastShort(R.string.net_error);
                    }
                });
    }

    @OnClick({R.id.choose_one, R.id.choose_three, R.id.choose_two, R.id.tv_start_test})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.choose_one:
                showPopProvince();
                break;
            case R.id.choose_three:
                // Blocks opening the third list while the second row is showing but nothing is
                // chosen in it. Both conditions must hold: an empty city and the placeholder text
                // still on the row.
                if (layoutTwo.getVisibility() == View.VISIBLE && TextUtils.isEmpty(city) &&
                        chooseTwo.getText().toString().trim().equals("请选择")) {
                    showToastShort("请选择" + tvTwo.getText());
                    return;
                }
                showType();
                break;
            case R.id.choose_two:
                showCity();
                break;
            case R.id.tv_start_test:
                showDialog();
                break;
        }
    }

    private void showDialog() {
        // Checks the levels from the top and stops at the first missing one. The toast reuses the
        // row label from tvTwo or tvThree. Hidden rows are skipped, so when the chosen
        // second-level entry has no children, layoutThree is GONE and two levels are enough.
        if (TextUtils.isEmpty(province)) {
            showToastShort("请选择人员类型");
            return;
        }
        if (layoutTwo.getVisibility() == View.VISIBLE && TextUtils.isEmpty(city) &&
                chooseTwo.getText().toString().trim().equals("请选择")) {
            showToastShort("请选择" + tvTwo.getText());
            return;
        }
        if (layoutThree.getVisibility() == View.VISIBLE && TextUtils.isEmpty(personType) &&
                chooseThree.getText().toString().trim().equals("请选择")) {
            showToastShort("请选择" + tvThree.getText());
            return;
        }
        getTanKuang();
    }

    private void getTanKuang() {
        // Sends the token and the mode. The body is a raw JSON string that fastjson parses; on
        // code "1" its data field becomes the confirmation message, and "-2" and other codes are
        // handled the same way as in getData.
        RetrofitUtil.getInstance().getRetrofitApi().tanKuang(token, test).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                RefreshDialog.getInstance().cancleShow();
                if (response.isSuccessful()) {
                    String body = response.body();
                    if (body != null) {
                        JSONObject jsonObject = JSON.parseObject(body);
                        if (jsonObject != null) {
                            String code = jsonObject.getString("code");
                            String msg = jsonObject.getString("msg");
                            if (code.equals("1")) {
                                AlertDialog_My alertDialog_my = new AlertDialog_My(ChooseTypeActivity.this);
                                alertDialog_my.setMessage(jsonObject.getString("data"));
                                alertDialog_my.setNoOnclickListener("取消", new AlertDialog_My.onNoOnclickListener() {
                                    @Override
                                    public void onNoClick() {
                                        alertDialog_my.dismiss();
                                    }
                                });
                                alertDialog_my.setYesOnclickListener("确定", new AlertDialog_My.onYesOnclickListener() {
                                    @Override
                                    public void onYesClick() {
                                        // Confirming starts the test with whatever typestr holds
                                        // at this moment; the literal "1" is passed through as
                                        // given.
                                        TestActivity.start(ChooseTypeActivity.this, typestr, "1", test);
                                    }
                                });
                                alertDialog_my.setTxetColor("#0076FF");
                                alertDialog_my.show();
                            } else if (code.equals("-2")) {
                                showToastShort(msg + "");
                                LoginActivity.start(ChooseTypeActivity.this);
                                finish();
                            } else {
                                showToastShort(msg + "");
                            }
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                showToastShort(R.string.net_error);
            }
        });
    }

    private void showPopProvince() {
        pop_Province = new PopupWindow();
        pop_Province.setAnimationStyle(R.style.PopupAnimFromBottom);
        pop_Province.setOutsideTouchable(true);
        pop_Province.setFocusable(true);

        // The window attributes are captured before the popup shows, so the dismiss listener can
        // put them back whichever way the popup closes.
        final WindowManager.LayoutParams params = getWindow().getAttributes();
        pop_Province.setOnDismissListener(new PopupWindow.OnDismissListener() {
            //在dismiss中恢复窗口属性
            @Override
            public void onDismiss() {
                getWindow().setAttributes(params);
                isPopProvince = false;
            }
        });
        View popView = LayoutInflater.from(this).inflate(R.layout.popwindow_list, null);
        pop_Province.setContentView(popView);

        ListView listView = (ListView) popView.findViewById(R.id.listview_pop);
        TextView tvtitle = (TextView) popView.findViewById(R.id.tv_pop_title);
        ImageView ivCancel = (ImageView) popView.findViewById(R.id.iv_cancel_pop);

        tvtitle.setText(titleOne);
        ivCancel.setOnClickListener(onCancelClick);

        listView.setAdapter(adapterProvince);
        listView.setOnItemClickListener(OnItemClick_Province);

        pop_Province.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        pop_Province.setHeight(getResources().getDimensionPixelOffset(R.dimen.listpop_height));
        // When the flag is false, the popup is shown along the bottom edge at full width with the
        // fixed listpop_height, and the flag is set. Otherwise dismiss is called.
        if (!isPopProvince) {
            if (pop_Province != null) {
                pop_Province.showAtLocation(view, Gravity.BOTTOM, 0, 0);
                final WindowManager.LayoutParams params2 = getWindow().getAttributes();
                getWindow().setAttributes(params2);
                isPopProvince = true;
            }
        } else {
            pop_Province.dismiss();
        }
    }

    /**
     * 选择省份时事件集合
     */
    AdapterView.OnItemClickListener OnItemClick_Province = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            // Choosing a first-level entry resets every lower level first, so a second or third
            // choice from an earlier pick cannot stay in typestr or pass validation.
            personTypeList.clear();
            cityTypeList.clear();
            strsType.clear();
            strsCity.clear();
            personType = "";
            province = "";
            city = "";
            chooseOne.setText(strsProvince.get(position).getName() + "  ");
            province = strsProvince.get(position).getName();
            provinceId = strsProvince.get(position).getType();
            // At this stage typestr holds the chosen name, not an id; it is replaced by joined ids
            // once a second-level entry is picked.
            typestr = province;
            // Single choice: every row is unchecked, then only the clicked one is checked before
            // the adapter refreshes.
            for (int j = 0; j < strsProvince.size(); j++) {
                strsProvince.get(j).setChecked(false);
            }
            strsProvince.get(position).setChecked(true);
            adapterProvince.notifyDataSetChanged();

            // The lower rows go back to the placeholder text that the validation compares against.
            // The second row always becomes visible, and the third starts hidden.
            chooseTwo.setText("请选择");
            chooseThree.setText("请选择");
            layoutTwo.setVisibility(View.VISIBLE);
            layoutThree.setVisibility(View.GONE);
            // position indexes mData directly, which holds because strsProvince was built from
            // mData in the same order.
            tvTwo.setText(mData.get(position).getSonlist().getName());
            titleTwo = mData.get(position).getSonlist().getName();
            // cityTypeList and strsCity are filled from the same plist in the same order, so
            // OnItemClick_City can use one position for both.
            cityTypeList.addAll(mData.get(position).getSonlist().getPlist());
            for (int j = 0; j < mData.get(position).getSonlist().getPlist().size(); j++) {
                TypeString item = new TypeString(mData.get(position).getSonlist().getPlist().get(j).getName(), false,
                        "" + mData.get(position).getSonlist().getPlist().get(j).getId());
                strsCity.add(item);
                // The third row is shown if any second-level entry has a non-null, non-empty
                // sonlist_son, but its label always comes from entry 0's typelist. For example,
                // with three entries where only the last has children, the row appears with the
                // first entry's typelist name.
                if (mData.get(position).getSonlist().getPlist().get(j).getTypelist().getSonlist_son() != null) {
                    if (mData.get(position).getSonlist().getPlist().get(j).getTypelist().getSonlist_son().size() > 0) {
                        layoutThree.setVisibility(View.VISIBLE);
                        tvThree.setText(mData.get(position).getSonlist().getPlist().get(0).getTypelist().getName());
                    }
                }
            }
            // Dismissing runs the listener, which restores the window attributes and clears
            // isPopProvince.
            pop_Province.dismiss();
        }
    };


    private void showCity() {
        pop_City = new PopupWindow();
        pop_City.setAnimationStyle(R.style.PopupAnimFromBottom);
        pop_City.setOutsideTouchable(true);
        pop_City.setFocusable(true);

        final WindowManager.LayoutParams params = getWindow().getAttributes();
        pop_City.setOnDismissListener(new PopupWindow.OnDismissListener() {
            //在dismiss中恢复窗口属性
            @Override
            public void onDismiss() {
                getWindow().setAttributes(params);
                isPopCity = false;
            }
        });
        View popView = LayoutInflater.from(this).inflate(R.layout.popwindow_list, null);
        pop_City.setContentView(popView);

        ListView listView = (ListView) popView.findViewById(R.id.listview_pop);
        TextView tvtitle = (TextView) popView.findViewById(R.id.tv_pop_title);
        ImageView ivCancel = (ImageView) popView.findViewById(R.id.iv_cancel_pop);

        tvtitle.setText(titleTwo);
        ivCancel.setOnClickListener(onCancelClick);

        // A new adapter is made on each open, because strsCity is cleared and refilled on every
        // first-level pick.
        adapterCity = new PopListAdapter(strsCity, this);
        listView.setAdapter(adapterCity);
        listView.setOnItemClickListener(OnItemClick_City);

        pop_City.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        pop_City.setHeight(getResources().getDimensionPixelOffset(R.dimen.listpop_height));
        if (!isPopCity) {
            if (pop_City != null) {
                pop_City.showAtLocation(view, Gravity.BOTTOM, 0, 0);
                final WindowManager.LayoutParams params2 = getWindow().getAttributes();
                getWindow().setAttributes(params2);
                isPopCity = true;
            }
        } else {
            pop_City.dismiss();
        }
    }

    /**
     * 选择地区时事件集合
     */
    AdapterView.OnItemClickListener OnItemClick_City = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            //人员类型
            personTypeList.clear();
            strsType.clear();
            //城市
            city = "";
            // The third-level list and titleThree are set only when sonlist_son is non-null and
            // non-empty. Otherwise personTypeList stays empty and titleThree keeps its previous
            // value.
            if (cityTypeList.get(position).getTypelist().getSonlist_son() != null) {
                if (cityTypeList.get(position).getTypelist().getSonlist_son().size() > 0) {
                    personTypeList.addAll(cityTypeList.get(position).getTypelist().getSonlist_son());
                    titleThree = cityTypeList.get(position).getTypelist().getName();
                }
            }
            personType = "";

            // The chosen name is shown followed by two spaces, as on the first row.
            chooseTwo.setText(strsCity.get(position).getName() + "  ");
            chooseThree.setText("请选择");
            city = strsCity.get(position).getName();
            for (int j = 0; j < strsCity.size(); j++) {
                strsCity.get(j).setChecked(false);
            }
            strsCity.get(position).setChecked(true);
            chooseStr = strsCity.get(position).getName();
            adapterCity.notifyDataSetChanged();
            cityId = strsCity.get(position).getType();
            // typestr becomes the two ids joined by a comma, for example provinceId "3" and cityId
            // "12" give "3,12".
            typestr = provinceId + "," + cityId;
            // strsType mirrors personTypeList index for index, which OnItemClick_Type depends on.
            for (int j = 0; j < personTypeList.size(); j++) {
                TypeString item = new TypeString(personTypeList.get(j).getName(), false, "" + personTypeList.get(j).getId());
                strsType.add(item);
            }
            // The third row shows only when the chosen item has children.
            layoutThree.setVisibility(personTypeList.size() > 0 ? View.VISIBLE : View.GONE);
            pop_City.dismiss();
        }

    };

    private void showType() {
        pop_Type = new PopupWindow();
        pop_Type.setAnimationStyle(R.style.PopupAnimFromBottom);
        pop_Type.setOutsideTouchable(true);
        pop_Type.setFocusable(true);

        final WindowManager.LayoutParams params = getWindow().getAttributes();
        pop_Type.setOnDismissListener(new PopupWindow.OnDismissListener() {
            //在dismiss中恢复窗口属性
            @Override
            public void onDismiss() {
                getWindow().setAttributes(params);
                isPopType = false;
            }
        });
        View popView = LayoutInflater.from(this).inflate(R.layout.popwindow_list, null);
        pop_Type.setContentView(popView);

        ListView listView = (ListView) popView.findViewById(R.id.listview_pop);
        TextView tvtitle = (TextView) popView.findViewById(R.id.tv_pop_title);
        ImageView ivCancel = (ImageView) popView.findViewById(R.id.iv_cancel_pop);

        tvtitle.setText(titleThree);
        ivCancel.setOnClickListener(onCancelClick);

        // Recreated on each open for the same reason as adapterCity: strsType is rebuilt on every
        // second-level pick.
        adapterType = new PopListAdapter(strsType, this);
        listView.setAdapter(adapterType);
        listView.setOnItemClickListener(OnItemClick_Type);

        pop_Type.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        pop_Type.setHeight(getResources().getDimensionPixelOffset(R.dimen.listpop_height));
        if (!isPopType) {
            if (pop_Type != null) {
                pop_Type.showAtLocation(view, Gravity.BOTTOM, 0, 0);
                final WindowManager.LayoutParams params2 = getWindow().getAttributes();
                getWindow().setAttributes(params2);
                isPopType = true;
            }
        } else {
            pop_Type.dismiss();
        }
    }

    /**
     * 选择人员类型时事件集合
     */
    AdapterView.OnItemClickListener OnItemClick_Type = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            // Choosing a third-level entry only affects this level; the higher levels and their
            // ids stay as they are.
            personType = "";
            chooseThree.setText("请选择");
            chooseThree.setText(strsType.get(position).getName() + "  ");
            personType = strsType.get(position).getName();
            // Same single-choice marking as at the other levels.
            for (int j = 0; j < strsType.size(); j++) {
                strsType.get(j).setChecked(false);
            }
            strsType.get(position).setChecked(true);
            chooseStr = strsType.get(position).getName();
            adapterType.notifyDataSetChanged();
            personTypeId = strsType.get(position).getType();
            // The full path of ids, for example "3", "12" and "7" give "3,12,7".
            typestr = provinceId + "," + cityId + "," + personTypeId;
            // Dismissing runs the listener, which restores the window and clears isPopType so the
            // next click on choose_three shows the list again.
            pop_Type.dismiss();
        }

    };

    /**
     * All three popups share one cancel icon listener, so it dismisses each popup that has been
     * created so far rather than tracking which one is open.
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
        }
    };
}
