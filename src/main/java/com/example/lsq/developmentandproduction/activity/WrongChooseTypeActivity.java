/*
 * Lets the user narrow a wrong-answer book through a chain of pop-up lists and then opens
 * WrongTopicBookActivity filtered by that choice. onCreate loads the first level of categories
 * from the server once. Each pick in a list fills the list of the level below from the nested
 * server data and rebuilds typestr, a comma-joined chain of ids. The question type is chosen
 * first, then up to three category levels, each one only after the level above it. Start hands
 * typestr to a new WrongTopicBookActivity after checking that every visible level has a choice.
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

import com.example.lsq.developmentandproduction.BaseActivity;
import com.example.lsq.developmentandproduction.R;
import com.example.lsq.developmentandproduction.activity2.LoginActivity;
import com.example.lsq.developmentandproduction.adapter.PopListAdapter;
import com.example.lsq.developmentandproduction.model.CertificateTypesResult;
import com.example.lsq.developmentandproduction.model.TypeString;
import com.example.lsq.developmentandproduction.utils.RetrofitUtil;
import com.example.lsq.developmentandproduction.utils.SPutils;
import com.example.lsq.developmentandproduction.view_and_dialog.RefreshDialog;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Holds the selection as plain fields (names, ids, typestr) that the item-click listeners write
 * and the click handler and showDialog read; nothing is saved across recreation.
 */
public class WrongChooseTypeActivity extends BaseActivity {

    @BindView(R.id.choose_type)
    TextView chooseType;
    @BindView(R.id.choose_one)
    TextView chooseOne;
    @BindView(R.id.choose_two)
    TextView chooseTwo;
    @BindView(R.id.choose_three)
    TextView chooseThree;
    @BindView(R.id.tv_start_test)
    TextView tvStartTest;

    /**
     * A pop-up window is built anew on each call to its show method, so a field holds only the
     * latest one; onCancelClick dismisses whichever of them is non-null.
     */
    private PopupWindow pop_Province, pop_PersonType, pop_City, pop_Type;
    /**
     * First-level entries from the server; position i here matches position i in strsProvince, and
     * each entry's nested sonlist supplies the next level.
     */
    private List<CertificateTypesResult.DataBean> mData;
    /**
     * Backing lists for the pop-up adapters; strsCity and strsPersonType are cleared and refilled
     * by the listener of the level above.
     */
    private ArrayList<TypeString> strsProvince;
    private ArrayList<TypeString> strsPersonType;
    private ArrayList<TypeString> strsCity;
    /**
     * Inflated but never attached to the screen; it is used only as the anchor passed to
     * showAtLocation.
     */
    private View view;
    private PopListAdapter adapterProvince, adapterPersonType, adapterCity;
    private String token;
    /**
     * Each isPop flag is set true when its window is shown and reset to false by that window's
     * dismiss listener.
     */
    private boolean isPopProvince = false;
    private boolean isPopType = false;
    private String chooseStr = "";
    private boolean isPopCity = false;
    private boolean isPopPersonType = false;
    @BindView(R.id.layout_one)
    LinearLayout layoutOne;
    @BindView(R.id.layout_two)
    LinearLayout layoutTwo;
    @BindView(R.id.layout_three)
    LinearLayout layoutThree;
    @BindView(R.id.tv_one)
    TextView tvOne;
    @BindView(R.id.tv_two)
    TextView tvTwo;
    @BindView(R.id.tv_three)
    TextView tvThree;
    /**
     * Chosen names; an empty string means that level is not chosen, which the checks in
     * onViewClicked and showDialog test for.
     */
    String province = "";
    String personType = "";
    String city = "";
    /**
     * Ids joined into typestr in the order typeId, provinceId, cityId, personTypeId.
     */
    String provinceId = "";
    String personTypeId = "";
    String cityId = "";
    String typeId = "";
    /**
     * Pop-up titles; titleOne is fixed, while titleTwo and titleThree are copied from the server
     * data when the level above is picked.
     */
    String titleOne = "人员类型";
    String titleTwo = "";
    String titleThree = "";
    /**
     * Filter passed to WrongTopicBookActivity as the "type" extra, e.g. "1,5,12" after a question
     * type, a first level and a second level are picked.
     */
    String typestr = "";
    private String testType="";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wrong_choose_type);
        ButterKnife.bind(this);
        setToolBar("错题本");
        // All lists are created here, before getData or any listener can add to them.
        mData = new ArrayList<>();
        strsCity = new ArrayList<>();
        strsProvince = new ArrayList<>();
        strsPersonType = new ArrayList<>();
        cityTypeList = new ArrayList<>();
        personTypeList = new ArrayList<>();
        strsType = new ArrayList<>();
        // The third argument is the id that OnItemClick_Type stores in typeId.
        strsType.add(new TypeString("选择题",false,"1"));
        strsType.add(new TypeString("判断题",false,"2"));
        view = LayoutInflater.from(this).inflate(R.layout.activity_choose_type, null);
        // The stored token is sent with the category request; a reply with code -2 sends the user
        // to login.
        token = SPutils.getInstance().getStringFromSp(this, SPutils.getInstance().KEY_Token);
        // adapterProvince is kept for the activity's lifetime, so notifyDataSetChanged in getData
        // updates it even if the list is already open; the city and person-type adapters are
        // instead created in their show methods.
        adapterProvince = new PopListAdapter(strsProvince, this);
        adapterType = new PopListAdapter(strsType, this);
        getData();
    }


    /**
     * Convenience launcher used by other screens.
     */
    public static void start(Activity context) {
        context.startActivity(new Intent(context, WrongChooseTypeActivity.class));
    }
    /**
     * Routes each selector row to its pop-up and the start button to showDialog.
     */
    @OnClick({R.id.choose_three, R.id.choose_two, R.id.choose_one,R.id.choose_type, R.id.tv_start_test})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.choose_three:
                // The third list may open only once the second level is chosen, if the second row
                // is shown; the city check and the placeholder text check must both pass for the
                // toast to show.
                if (layoutTwo.getVisibility() == View.VISIBLE && TextUtils.isEmpty(city)  &&
                        chooseTwo.getText().toString().trim().equals("请选择")) {
                    showToastShort("请选择" + tvTwo.getText());
                    return;
                }
                showPersonType();
                break;
            case R.id.choose_two:
                showCity();
                break;
            case R.id.choose_one:
                showPopProvince();
                break;
            case R.id.choose_type:
                showPopType();
                break;
            case R.id.tv_start_test:
                showDialog();
                break;
        }
    }

    private void getData() {
        RefreshDialog.getInstance().showProcessDialog(this);
        // Shows a progress dialog, then requests the category tree asynchronously; both callbacks
        // hide the dialog before handling the result.
        RetrofitUtil.getInstance().getRetrofitApi().certificatesTypes(token).enqueue(new retrofit2.Callback<CertificateTypesResult>() {
            @Override
            public void onResponse(Call<CertificateTypesResult> call, Response<CertificateTypesResult> response) {
                RefreshDialog.getInstance().cancleShow();
                // A non-successful HTTP reply or a null body is ignored without a message.
                if (response.isSuccessful()) {
                    CertificateTypesResult result = response.body();
                    if (result != null) {
                        String code = result.getCode();
                        String msg = result.getMsg();
                        // Code "1" is success; each entry becomes a list row holding its name and
                        // its id as a string.
                        if (code.equals("1")) {
                            mData = result.getData();
                            if (mData != null) {
                                for (int i = 0; i < mData.size(); i++) {
                                    // strsProvince is built in mData order, so a list position
                                    // also indexes mData in OnItemClick_Province.
                                    TypeString typeString = new TypeString(mData.get(i).getName(), false, mData.get(i).getId() + "");
                                    strsProvince.add(typeString);
                                }
                                adapterProvince.notifyDataSetChanged();
                            }
                        } else if (code.equals("-2")) {
                            showToastShort("" + msg);
                            LoginActivity.start(WrongChooseTypeActivity.this);
                            finish();
                        } else {
                            showToastShort("" + msg);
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

    /**
     * Checks the levels from the top down and stops at the first missing one, naming it with the
     * row's current label; the third row is checked only when it is visible.
     */
    private void showDialog() {
        if (TextUtils.isEmpty(province)) {
            showToastShort("请选择人员类型");
            return;
        }
        if (layoutTwo.getVisibility() == View.VISIBLE && TextUtils.isEmpty(city)  &&
                chooseTwo.getText().toString().trim().equals("请选择")) {
            showToastShort("请选择" + tvTwo.getText());
            return;
        }
        if (layoutThree.getVisibility() == View.VISIBLE && TextUtils.isEmpty(personType)  &&
                chooseThree.getText().toString().trim().equals("请选择")) {
            showToastShort("请选择" + tvThree.getText());
            return;
        }
        // Expects the static WrongTopicBookActivity.instance to be set; it is closed so the screen
        // reopens with the new filter rather than stacking a second copy.
        WrongTopicBookActivity.instance.finish();
        Intent intent = new Intent(this, WrongTopicBookActivity.class);
        // typestr holds as many ids as levels were picked, e.g. "2,7" with one category level or
        // "2,7,13,40" with all three.
        intent.putExtra("type", typestr);
        startActivity(intent);
        finish();
    }

    /**
     * Choosing a question type replaces typestr with just typeId and clears the levels, putting the
     * 请选择 placeholder back in their labels.
     */
    AdapterView.OnItemClickListener OnItemClick_Type = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            typestr="";
            // This label is overwritten with the placeholder below; the chosen name ends up in
            // chooseType.
            chooseOne.setText(strsType.get(position).getName() + "  ");
            typeId=strsType.get(position).getType();
            // The levels are chosen again from the first one.
            provinceId="";
            province = "";
            city = "";
            personType = "";
            typestr=typeId;
            //调整checked
            for (int i = 0; i < strsType.size(); i++) {
                strsType.get(i).setChecked(false);
            }
            strsType.get(position).setChecked(true);
            //刷新
            adapterType.notifyDataSetChanged();

            chooseType.setText(strsType.get(position).getName());
            chooseTwo.setText("请选择");
            chooseThree.setText("请选择");
            chooseOne.setText("请选择");
            // Dismissing runs the listener set in showPopType, which restores the window
            // attributes and clears isPopType.
            pop_Type.dismiss();
        }
    };
    /**
     * Picking a first-level entry drops all lower choices and rebuilds the second level from that
     * entry's sonlist.
     */
    AdapterView.OnItemClickListener OnItemClick_Province = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Clear the lower-level lists first, or the children of an earlier pick would stay
            // mixed in with the new ones.
            personTypeList.clear();
            cityTypeList.clear();
            strsPersonType.clear();
            strsCity.clear();
            personType = "";
            province = "";
            city = "";
            chooseOne.setText(strsProvince.get(position).getName() + "  ");
            province = strsProvince.get(position).getName();
            provinceId = strsProvince.get(position).getType();
            // Appends to the question type id, e.g. typeId "2" and provinceId "7" give "2,7".
            typestr=typeId+","+provinceId;
            //调整checked
            for (int i = 0; i < strsProvince.size(); i++) {
                strsProvince.get(i).setChecked(false);
            }
            strsProvince.get(position).setChecked(true);
            //刷新
            adapterProvince.notifyDataSetChanged();

            chooseTwo.setText("请选择");
            chooseThree.setText("请选择");

            // The second row is always shown; the third stays hidden unless some second-level
            // entry has children of its own.
            layoutTwo.setVisibility(View.VISIBLE);
            layoutThree.setVisibility(View.GONE);
            // Expects every first-level entry to carry a sonlist; position indexes mData because
            // strsProvince was built in the same order.
            tvTwo.setText(mData.get(position).getSonlist().getName());
            titleTwo = mData.get(position).getSonlist().getName();
            cityTypeList.addAll(mData.get(position).getSonlist().getPlist());
            for (int i = 0; i < mData.get(position).getSonlist().getPlist().size(); i++) {
                TypeString typeString = new TypeString(mData.get(position).getSonlist().getPlist().get(i).getName(), false, mData.get(position).getSonlist().getPlist().get(i).getId() + "");
                strsCity.add(typeString);
                // Any single entry with children is enough to show the third row; its label always
                // comes from the first entry's typelist name.
                if (mData.get(position).getSonlist().getPlist().get(i).getTypelist().getSonlist_son() != null) {
                    if (mData.get(position).getSonlist().getPlist().get(i).getTypelist().getSonlist_son().size() > 0) {
                        layoutThree.setVisibility(View.VISIBLE);
                        tvThree.setText(mData.get(position).getSonlist().getPlist().get(0).getTypelist().getName());
                    }
                }
            }
            pop_Province.dismiss();
        }
    };
    /**
     * The two fixed question types filled in onCreate, shown through adapterType.
     */
    private ArrayList<TypeString> strsType;
    /**
     * Picking a second-level entry refills the third level with that entry's children, if it has
     * any.
     */
    AdapterView.OnItemClickListener OnItemClick_City = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            personTypeList.clear();
            strsPersonType.clear();
            city = "";
            // cityTypeList lines up with strsCity by position, since both were filled together in
            // OnItemClick_Province.
            if (cityTypeList.get(position).getTypelist().getSonlist_son() != null) {
                if (cityTypeList.get(position).getTypelist().getSonlist_son().size() > 0) {
                    personTypeList.addAll(cityTypeList.get(position).getTypelist().getSonlist_son());
                    titleThree = cityTypeList.get(position).getTypelist().getName();
                }
            }
            personType = "";
            // Trailing spaces are part of the label text set for a chosen item.
            chooseTwo.setText(strsCity.get(position).getName() + "  ");
            chooseThree.setText("请选择");
            city = strsCity.get(position).getName();
            for (int i = 0; i < strsCity.size(); i++) {
                strsCity.get(i).setChecked(false);
            }
            strsCity.get(position).setChecked(true);
            chooseStr = strsCity.get(position).getName();
            //刷新
            adapterCity.notifyDataSetChanged();

            cityId = strsCity.get(position).getType();
            // Extends the chain, e.g. "2,7" with cityId "13" gives "2,7,13".
            typestr=typeId+","+provinceId+","+cityId;
            for (int i = 0; i < personTypeList.size(); i++) {
                TypeString typeString = new TypeString(personTypeList.get(i).getName(), false, personTypeList.get(i).getId() + "");
                strsPersonType.add(typeString);
            }
            // The third row shows only when the chosen entry has children.
            layoutThree.setVisibility(personTypeList.size() > 0 ? View.VISIBLE : View.GONE);

            pop_City.dismiss();
        }
    };
    /**
     * Second-level entries of the current first-level pick, kept parallel to strsCity.
     */
    private List<CertificateTypesResult.DataBean.SonlistBean.PlistBean> cityTypeList;
    /**
     * Children of the current second-level pick, kept parallel to strsPersonType.
     */
    private List<CertificateTypesResult.DataBean.SonlistBean.PlistBean.TypelistBean.SonlistSonBean> personTypeList;
    private PopListAdapter adapterType;

    /**
     * Picking a third-level entry completes the chain with all four ids.
     */
    AdapterView.OnItemClickListener OnItemClick_PersonType = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            personType = "";
            chooseThree.setText("请选择");
            chooseThree.setText(strsPersonType.get(position).getName() + "  ");
            personType = strsPersonType.get(position).getName();
            for (int i = 0; i < strsPersonType.size(); i++) {
                strsPersonType.get(i).setChecked(false);
            }
            strsPersonType.get(position).setChecked(true);
            chooseStr = strsPersonType.get(position).getName();
            //刷新
            adapterPersonType.notifyDataSetChanged();
            personTypeId = strsPersonType.get(position).getType();
            // E.g. "2,7,13" with personTypeId "40" gives "2,7,13,40"; typeId, provinceId and
            // cityId keep their last picked values.
            typestr=typeId+","+provinceId+","+cityId+","+personTypeId;
            pop_PersonType.dismiss();
        }
    };


    /**
     * Shared by the close icon of every pop-up; it dismisses all that exist, not only the open
     * one.
     */
    View.OnClickListener onCancelClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (pop_Province != null)
                pop_Province.dismiss();
            if (pop_Type != null)
                pop_Type.dismiss();
            if (pop_City != null)
                pop_City.dismiss();
            if (pop_PersonType != null)
                pop_PersonType.dismiss();
        }
    };

    /**
     * 选择类型
     */
    private void showPopType() {
        // Builds a fresh window and list on each call, all using the same popwindow_list layout as
        // the other pop-ups.
        pop_Type = new PopupWindow();
        pop_Type.setAnimationStyle(R.style.PopupAnimFromBottom);
        pop_Type.setOutsideTouchable(true);
        pop_Type.setFocusable(true);
        // Window attributes are captured before showing so the dismiss listener can put them back.
        final WindowManager.LayoutParams params = getWindow().getAttributes();
        pop_Type.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                getWindow().setAttributes(params);
                isPopType = false;
            }
        });
        View menuView = LayoutInflater.from(this).inflate(R.layout.popwindow_list, null);
        pop_Type.setContentView(menuView);
        ListView lv_city = (ListView) menuView.findViewById(R.id.listview_pop);
        TextView tv_title = (TextView) menuView.findViewById(R.id.tv_pop_title);
        ImageView iv_cancel = (ImageView) menuView.findViewById(R.id.iv_cancel_pop);
        tv_title.setText("题型");
        iv_cancel.setOnClickListener(onCancelClick);
        lv_city.setAdapter(adapterType);
        lv_city.setOnItemClickListener(OnItemClick_Type);
        pop_Type.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        pop_Type.setHeight(getResources().getDimensionPixelOffset(R.dimen.listpop_height));
        // If the flag says a window is already shown, the new one is dismissed instead of shown.
        if (!isPopType) {
            if (pop_Type != null) {
                pop_Type.showAtLocation(view, Gravity.BOTTOM, 0, 0);
                // Reads the current attributes and sets them back unchanged.
                final WindowManager.LayoutParams params1 = getWindow().getAttributes();
                getWindow().setAttributes(params1);
                isPopType = true;
            }
        } else {
            pop_Type.dismiss();
        }
    }

    /**
     * 显示人员类型pop
     */
    private void showPopProvince() {
        // Same build-and-toggle pattern as showPopType, using the persistent adapterProvince and
        // titleOne.
        pop_Province = new PopupWindow();
        pop_Province.setAnimationStyle(R.style.PopupAnimFromBottom);
        pop_Province.setOutsideTouchable(true);
        pop_Province.setFocusable(true);
        final WindowManager.LayoutParams params = getWindow().getAttributes();
        pop_Province.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                getWindow().setAttributes(params);
                isPopProvince = false;
            }
        });
        View menuView = LayoutInflater.from(this).inflate(R.layout.popwindow_list, null);
        pop_Province.setContentView(menuView);
        ListView lv_city = (ListView) menuView.findViewById(R.id.listview_pop);
        TextView tv_title = (TextView) menuView.findViewById(R.id.tv_pop_title);
        ImageView iv_cancel = (ImageView) menuView.findViewById(R.id.iv_cancel_pop);
        tv_title.setText(titleOne);
        iv_cancel.setOnClickListener(onCancelClick);
        lv_city.setAdapter(adapterProvince);
        lv_city.setOnItemClickListener(OnItemClick_Province);
        pop_Province.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        pop_Province.setHeight(getResources().getDimensionPixelOffset(R.dimen.listpop_height));
        if (!isPopProvince) {
            if (pop_Province != null) {
                pop_Province.showAtLocation(view, Gravity.BOTTOM, 0, 0);
                final WindowManager.LayoutParams params1 = getWindow().getAttributes();
                getWindow().setAttributes(params1);
                isPopProvince = true;
            }
        } else {
            pop_Province.dismiss();
        }
    }

    /**
     * 显示市的pop
     */
    private void showCity() {
        // Wraps strsCity in a new adapter each time; before any first-level pick, the list is
        // empty and titleTwo is still empty.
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
        View menuView = LayoutInflater.from(this).inflate(R.layout.popwindow_list, null);
        pop_City.setContentView(menuView);
        ListView lv_city = (ListView) menuView.findViewById(R.id.listview_pop);
        TextView tv_title = (TextView) menuView.findViewById(R.id.tv_pop_title);
        ImageView iv_cancel = (ImageView) menuView.findViewById(R.id.iv_cancel_pop);
        tv_title.setText(titleTwo);
        iv_cancel.setOnClickListener(onCancelClick);
        adapterCity = new PopListAdapter(strsCity, this);
        lv_city.setAdapter(adapterCity);
        lv_city.setOnItemClickListener(OnItemClick_City);
        pop_City.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        pop_City.setHeight(getResources().getDimensionPixelOffset(R.dimen.listpop_height));
        if (!isPopCity) {
            if (pop_City != null) {
                pop_City.showAtLocation(view, Gravity.BOTTOM, 0, 0);
                final WindowManager.LayoutParams params1 = getWindow().getAttributes();
                getWindow().setAttributes(params1);
                isPopCity = true;
            }
        } else {
            pop_City.dismiss();
        }
    }

    /**
     * 显示personType
     */
    private void showPersonType() {
        // Wraps strsPersonType in a new adapter each time; the list is empty until a second-level
        // entry with children is picked.
        pop_PersonType = new PopupWindow();
        pop_PersonType.setAnimationStyle(R.style.PopupAnimFromBottom);
        pop_PersonType.setOutsideTouchable(true);
        pop_PersonType.setFocusable(true);
        final WindowManager.LayoutParams params = getWindow().getAttributes();
        pop_PersonType.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                getWindow().setAttributes(params);
                isPopPersonType = false;
            }
        });
        View menuView = LayoutInflater.from(this).inflate(R.layout.popwindow_list, null);
        pop_PersonType.setContentView(menuView);
        ListView lv_city = (ListView) menuView.findViewById(R.id.listview_pop);
        TextView tv_title = (TextView) menuView.findViewById(R.id.tv_pop_title);
        ImageView iv_cancel = (ImageView) menuView.findViewById(R.id.iv_cancel_pop);
        tv_title.setText(titleThree);
        iv_cancel.setOnClickListener(onCancelClick);
        adapterPersonType = new PopListAdapter(strsPersonType, this);
        lv_city.setAdapter(adapterPersonType);
        lv_city.setOnItemClickListener(OnItemClick_PersonType);
        pop_PersonType.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        pop_PersonType.setHeight(getResources().getDimensionPixelOffset(R.dimen.listpop_height));
        if (!isPopPersonType) {
            if (pop_PersonType != null) {
                pop_PersonType.showAtLocation(view, Gravity.BOTTOM, 0, 0);
                final WindowManager.LayoutParams params1 = getWindow().getAttributes();
                getWindow().setAttributes(params1);
                isPopPersonType = true;
            }
        } else {
            pop_PersonType.dismiss();
        }
    }
}
