/*
 * Collects the fields of a certificate record, checks them, and posts them with any attached
 * pictures as a multipart form to the zhengshuAdd endpoint. Name and ID number come back from
 * EditActivity through onActivityResult, and the ID type comes from a fixed local list. The
 * person-type tree, with its nested work, company and allowed-project lists, is fetched once in
 * onCreate into mData. Choosing a person type decides which rows are visible, loads their lists
 * and the review and expiry year offsets, and clears choices made under the previous type. Picking
 * the publish date derives the review and expiry dates and sets the lower bound of their pickers
 * through the shared year, month and day fields, so those pickers are dropped and rebuilt.
 */
package com.example.lsq.developmentandproduction.activity2;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.example.lsq.developmentandproduction.BaseActivity;
import com.example.lsq.developmentandproduction.R;
import com.example.lsq.developmentandproduction.adapter.Pic_Del_Adapter;
import com.example.lsq.developmentandproduction.model.CertificateTypesResult;
import com.example.lsq.developmentandproduction.utils.CommonUtil;
import com.example.lsq.developmentandproduction.utils.GetTime;
import com.example.lsq.developmentandproduction.utils.RetrofitUtil;
import com.example.lsq.developmentandproduction.utils.SPutils;
import com.example.lsq.developmentandproduction.utils.photo_util.CreatePhotoPopwindow;
import com.example.lsq.developmentandproduction.view_and_dialog.AlertDialog_My;
import com.example.lsq.developmentandproduction.view_and_dialog.AlertDialog_SingleChoose;
import com.example.lsq.developmentandproduction.view_and_dialog.RefreshDialog;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Receives grid item clicks from Pic_Del_Adapter through onItemClick. The clicked index decides
 * whether a returned picture is added or replaces an existing one.
 */
public class AddCertificateActivity extends BaseActivity implements Pic_Del_Adapter.MyOnItemClickListener {

    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_certificate_type)
    TextView tvCertificateType;
    @BindView(R.id.tv_certificate_number)
    TextView tvCertificateNumber;
    @BindView(R.id.tv_member_type)
    TextView tvMemberType;
    /**
     * Three-column grid that shows pics, set up in initRecyclerView.
     */
    @BindView(R.id.recycler)
    RecyclerView recyclerView;
    @BindView(R.id.btn_confirm)
    Button btnConfirm;
    /**
     * The person-type dialog sets the visibility of this row and of the allowed-project and
     * company-type rows. That visibility also decides which selections the confirm check demands.
     */
    @BindView(R.id.ll_work_type)
    LinearLayout ll_work_type;
    @BindView(R.id.tv_work_type)
    TextView tvWorkType;
    @BindView(R.id.ll_allowed_project)
    LinearLayout ll_allowed_project;
    @BindView(R.id.tv_allowed_project)
    TextView tvAllowedProject;
    @BindView(R.id.ll__company_type)
    LinearLayout ll_company_type;
    @BindView(R.id.tv_company_type)
    TextView tvCompanyType;
    @BindView(R.id.tv_publish_date)
    TextView tvPublishDate;
    @BindView(R.id.tv_review_date)
    TextView tvReviewDate;
    @BindView(R.id.tv_end_date)
    TextView tvEndDate;
    @BindView(R.id.tv_review_alert_date)
    TextView tvReviewAlertDate;
    @BindView(R.id.tv_end_alert_date)
    TextView tvEndAlertDate;
    /**
     * Shows the alertStatus state; each tap flips both the value and the icon.
     */
    @BindView(R.id.iv_toggle)
    ImageView ivToggle;


    private Unbinder bind;
    private String token;

    /**
     * True only after both storage and camera permissions are seen as granted, either at start or
     * in onRequestPermissionsResult. showPopwindow refuses to open the picture popup without it.
     */
    private Boolean hasPermission = false;
    private CreatePhotoPopwindow createPhotoPopwindow;
    /**
     * Index of the last clicked grid item. If it equals the index of the trailing add icon, a
     * returned picture is inserted; otherwise the picture at that index is replaced.
     */
    private int currentPosition = 0;
    /**
     * The request-100 result is read from this file; it is replaced from the popup helper each
     * time the popup opens.
     */
    private File tempFile;
    private String realFilePath;


    /**
     * Mixed list: picked File objects first, then one Integer drawable id for the add icon. The
     * icon stays last because new files always go in at index 0. Example: after two picks the list
     * is [file2, file1, icon].
     */
    List<Object> pics;
    Pic_Del_Adapter picAdapter;

    /**
     * Request codes for the two EditActivity round trips, distinct from the 100 and 101 codes
     * handled for pictures and from the permission code 1.
     */
    private final int REQUEST_Name = 632;
    private final int REQUEST_IdCardNum = 232;
    /**
     * A single Intent is reused for both EditActivity launches. Its from extra is overwritten
     * before each launch, so only the latest value is sent.
     */
    private Intent intent;
    /**
     * Cached pickers. A null value makes the next show call build a new one, and that is how their
     * date bounds are refreshed.
     */
    private TimePickerView pvTime_Publish;
    private TimePickerView pvTime_Review;
    private TimePickerView pvTime_End;
    private List<AlertDialog_SingleChoose.Model> mIdTypes;
    /**
     * Each choice dialog is built on first open and then cached. Setting one to null makes the
     * next open rebuild it with the current list.
     */
    private AlertDialog_SingleChoose dialog_Id_Types;
    private AlertDialog_SingleChoose dialog_People_Types;
    private AlertDialog_SingleChoose dialog_Work_Types;
    private AlertDialog_SingleChoose dialog_Allowed_Projects;
    private AlertDialog_SingleChoose dialog_Company_Types;
    /**
     * Id of the chosen ID type, "1" or "2" from mIdTypes; sent as ztype and required by the
     * confirm check.
     */
    private String idTypeId;
    /**
     * Built from mData in the same order, so a dialog position is also an index into mData.
     */
    private List<AlertDialog_SingleChoose.Model> peopleTypes4dialog;
    private List<CertificateTypesResult.DataBean> mData;
    private String peopleTypeId;
    /**
     * Raw work types kept beside the dialog models in the same order. This lets the chosen
     * position reach that entry's nested allowed-project sub-list.
     */
    private List<CertificateTypesResult.DataBean.SonlistBean.PlistBean> mWorkTypesOrigin;
    private List<AlertDialog_SingleChoose.Model> mWorkTypes;
    /**
     * Holds the chosen work type id, or the chosen company type id for person types 1 and 2. Both
     * dialogs write it, and a person-type change clears it.
     */
    private String zwork1;
    private List<AlertDialog_SingleChoose.Model> mAllowProjects;
    private List<CertificateTypesResult.DataBean.SonlistBean.PlistBean> mCompanyTypesOrigin;
    private List<AlertDialog_SingleChoose.Model> mCompanyTypes;
    /**
     * Chosen allowed-project id. It is cleared whenever the work type or the person type changes,
     * because the list it came from is replaced.
     */
    private String zwork2;
    /**
     * Date strings produced by GetTime. publishDateStr is also parsed back with
     * GetTime.str2long_yMd when the person type changes.
     */
    private String publishDateStr;
    private String reviewDateStr;
    private String endDateStr;
    /**
     * Year offsets parsed from the chosen person type's fushen and daoqi values and added to the
     * publish year. Both stay 0 until a person type at position 0, 1 or 2 is chosen, so a publish
     * pick made before that gives review and expiry dates equal to the publish date.
     */
    private int reviewYears;
    private int endYears;
    /**
     * Optional alert dates, added to the form only when non-empty.
     */
    private String reViewAlertTime;
    private String endTimeAlertTime;
    private TimePickerView pvTime_ReViewAlert;
    private TimePickerView pvTime_EndAlert;
    /**
     * Set from the EditActivity result and null until then; the confirm check rejects a null or
     * empty value.
     */
    String name;
    String idCardNum;
    // 1开启的滑动开关 0是关闭的滑动开关
    private String alertStatus = "0";

    /**
     * ButterKnife binding must come before initRecyclerView, which uses the bound RecyclerView.
     * The token must be read before getPeopleTypes sends it. checkPermission may open the system
     * prompt while the rest of setup carries on.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_certificate);
        bind = ButterKnife.bind(this);
        setToolBar("证书绑定");

        token = SPutils.getInstance().getStringFromSp(this, SPutils.getInstance().KEY_Token);

        checkPermission();
        initRecyclerView(savedInstanceState);

        initIdTypes();

        intent = new Intent(this, EditActivity.class);
        getPeopleTypes();
        //初始化时间选择器
        Date date = new Date(2037 - 1900, 0, 1);
        // Date counts years from 1900 and months from 0, so the Date above is 1 January 2037. It
        // is the upper bound of the review, expiry and alert pickers.
        calendarInstance = Calendar.getInstance();
        calendarInstance.setTime(date);

        Date date1 = new Date();
        // The moment onCreate ran becomes the upper bound of the publish picker, so no later issue
        // date can be picked.
        calendarNow = Calendar.getInstance();
        calendarNow.setTime(date1);
    }

    /**
     * Routes every bound view click. Most cases open a dialog or a picker; the toggle flips
     * alertStatus; btn_confirm runs the required-field checks before upDate.
     */
    @OnClick({R.id.tv_name, R.id.tv_certificate_type, R.id.tv_certificate_number, R.id.tv_member_type,
            R.id.tv_work_type, R.id.tv_allowed_project, R.id.tv_company_type, R.id.tv_publish_date, R.id.tv_review_date, R.id.tv_end_date
            , R.id.tv_review_alert_date, R.id.tv_end_alert_date, R.id.iv_toggle, R.id.btn_confirm})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_name:
                intent.putExtra("from", "name");
                startActivityForResult(intent, REQUEST_Name);
                break;
            case R.id.tv_certificate_type:
                showIdTypeDiaolog();
                break;
            case R.id.tv_certificate_number:
                intent.putExtra("from", "idNum");
                startActivityForResult(intent, REQUEST_IdCardNum);
                break;
            case R.id.tv_member_type:
                showPeopleTypeDiaolog();
                break;
            case R.id.tv_work_type:
                showWorkTypeDiaolog();
                break;
            case R.id.tv_allowed_project:
                showAllowedTypeDiaolog();
                break;
            case R.id.tv_company_type:
                showCompanyTypeDiaolog();
                break;
            case R.id.tv_publish_date:
                showPublishDate();
                break;
            case R.id.tv_review_date:
                showReviewDate();
                break;
            case R.id.tv_end_date:
                showEndDate();
                break;
            case R.id.tv_review_alert_date:
                showReViewTimeAlert();
                break;
            case R.id.tv_end_alert_date:
                showEndTimeAlert();
                break;
            case R.id.iv_toggle:
                // alertStatus only ever holds "0" or "1", and each tap moves it to the other value
                // together with the icon. The value is sent as ztxstatus.
                if (alertStatus.equals("0")) {
                    alertStatus = "1";
                    ivToggle.setImageResource(R.drawable.kaiguan_kai_icon);
                } else if (alertStatus.equals("1")) {
                    alertStatus = "0";
                    ivToggle.setImageResource(R.drawable.kaiguan_guan_icon);
                }
                break;
            // Checks run in a fixed order and stop at the first missing value with a toast, so
            // upDate runs only when all of them pass.
            case R.id.btn_confirm:
                if (TextUtils.isEmpty(name)) {
                    showToastShort("请输入姓名");
                    return;
                }
                if (TextUtils.isEmpty(idTypeId)) {
                    showToastShort("请选择证件类型");
                    return;
                }
                if (TextUtils.isEmpty(idCardNum)) {
                    showToastShort("请输入证件号码");
                    return;
                }
                if (TextUtils.isEmpty(peopleTypeId)) {
                    showToastShort("请选择人员类型");
                    return;
                }
                // Work-type and company-type choices share zwork1, so the same empty value raises
                // whichever message matches the row that is visible.
                if (TextUtils.isEmpty(zwork1) && ll_work_type.getVisibility() == View.VISIBLE) {
                    showToastShort("请选择工种");
                    return;
                }
                if (TextUtils.isEmpty(zwork1) && ll_company_type.getVisibility() == View.VISIBLE) {
                    showToastShort("请选择单位类型");
                    return;
                }
                // The allowed project is required only while its row is visible, which is the case
                // after person type position 0 is chosen.
                if (TextUtils.isEmpty(zwork2) && ll_allowed_project.getVisibility() == View.VISIBLE) {
                    showToastShort("请选择准操项");
                    return;
                }
                // Only the publish date is checked. The review and expiry dates are normally
                // derived from it when it is picked.
                if (TextUtils.isEmpty(publishDateStr)) {
                    showToastShort("请选择发证日期");
                    return;
                }
                if (TextUtils.isEmpty(publishDateStr)) {
                    showToastShort("请选择发证日期");
                    return;
                }

                upDate();
                break;
            default:
                break;
        }
    }

    /**
     * The picker opens on its lower bound and can go up to 1 January 2037. Before any publish or
     * review pick, year, month and day are all 0, which the lenient Date reads as the day before 1
     * January 1900, so the range starts there.
     */
    private void showEndDate() {
        if (pvTime_End == null) {
            // The range start is taken from year/month/day when this picker is built. A later
            // publish or review pick drops the cached picker, so it is built anew from that date.
            // calendarInstance is the upper bound.
            Date date = new Date(year, month, day);
            Calendar instance = Calendar.getInstance();
            instance.setTime(date);

            pvTime_End = new TimePickerBuilder(this, new OnTimeSelectListener() {
                @Override
                public void onTimeSelect(Date date, View view) {
                    // An end pick stores only the text and leaves year, month and day alone, so it
                    // moves no other picker's bounds.
                    endDateStr = GetTime.long2Str_yMd(date.getTime());
                    tvEndDate.setText(endDateStr);

                }
            })
                    .isCyclic(false)
                    .setDate(instance)
                    .setCancelColor(getResources().getColor(R.color.blue))
                    .setSubmitColor(getResources().getColor(R.color.blue))
                    .setRangDate(instance, calendarInstance)
                    .build();
        }
        pvTime_End.show();
    }

    /**
     * These fields use Date conventions: year counts from 1900 and month from 0. They are set by
     * the publish and review pickers and read when the review and end pickers are built.
     */
    private int year = 0, month = 0, day = 0;

    /**
     * Built lazily and cached. Its range starts at the picked publish date, or just before 1900 if
     * none was picked, and ends at the 2037 bound.
     */
    private void showReviewDate() {
        if (pvTime_Review == null) {
            // Same rule as the end picker: the start bound is taken when this picker is built, and a
            // publish pick drops it.
            Date date = new Date(year, month, day);
            Calendar instance = Calendar.getInstance();
            instance.setTime(date);
            pvTime_Review = new TimePickerBuilder(this, new OnTimeSelectListener() {
                @Override
                public void onTimeSelect(Date date, View view) {
                    // A review pick also sets the lower bound of the end picker, which is built
                    // anew.
                    year = date.getYear();
                    month = date.getMonth();
                    day = date.getDate();
                    pvTime_End = null;
                    // Unlike a publish pick, a review pick does not recompute endDateStr. The
                    // expiry date stays whatever the publish pick or the end picker last set.
                    reviewDateStr = GetTime.long2Str_yMd(date.getTime());
                    tvReviewDate.setText(reviewDateStr);
                }
            })
                    .isCyclic(false)
                    .setDate(instance)
                    .setCancelColor(getResources().getColor(R.color.blue))
                    .setSubmitColor(getResources().getColor(R.color.blue))
                    .setRangDate(instance, calendarInstance)
                    .build();
        }
        pvTime_Review.show();
    }


    /**
     * Fixed local ID types. The id strings "1" and "2" are what ztype carries, and each model
     * starts unchecked.
     */
    private void initIdTypes() {
        mIdTypes = new ArrayList<>();
        mIdTypes.add(new AlertDialog_SingleChoose.Model("身份证", "1", false));
        mIdTypes.add(new AlertDialog_SingleChoose.Model("护照", "2", false));
    }

    /**
     * Fetches the person-type tree with the token and shows a progress dialog until the call ends
     * either way. Code "1" stores the tree in mData and builds dialog models in the same order.
     * Code "-2" toasts the message, opens LoginActivity and finishes. Other codes only toast. A
     * non-2xx response or a null body leaves peopleTypes4dialog null and shows nothing.
     */
    private void getPeopleTypes() {
        RefreshDialog.getInstance().showProcessDialog(this);

        RetrofitUtil.getInstance().getRetrofitApi().certificatesTypes(token).enqueue(new retrofit2.Callback<CertificateTypesResult>() {
            @Override
            public void onResponse(Call<CertificateTypesResult> call, Response<CertificateTypesResult> response) {
                RefreshDialog.getInstance().cancleShow();
                if (response.isSuccessful()) {
                    CertificateTypesResult result = response.body();
                    if (result != null) {
                        String code = result.getCode();
                        String msg = result.getMsg();
                        if (code.equals("1")) {
                            mData = result.getData();
                            if (mData != null) {
                                peopleTypes4dialog = new ArrayList<>();
                                for (int i = 0; i < mData.size(); i++) {
                                    // The numeric id is concatenated with an empty string because
                                    // the dialog model takes its id as a String.
                                    peopleTypes4dialog.add(new AlertDialog_SingleChoose.Model(mData.get(i).getName(), "" + mData.get(i).getId(), false));
                                }
                            }
                        } else if (code.equals("-2")) {
                            showToastShort(msg + "");
                            LoginActivity.start(AddCertificateActivity.this);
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


    /**
     * Posts the form through OkHttpUtils on the same base URL the Retrofit API uses, behind a
     * progress dialog that both outcomes cancel. The required fields are always added. zwork1,
     * zwork2 and the two alert dates are added only when non-empty, so fields that were never
     * chosen are left out of the form.
     */
    private void upDate() {
        RefreshDialog.getInstance().showProcessDialog(this);
        PostFormBuilder postFormBuilder = OkHttpUtils.post()
                .url(RetrofitUtil.getInstance().BASE_URL + "home/Zhengshu/zhengshuAdd")
                .addParams("token", token)
                .addParams("zname", name)
                .addParams("ztype", idTypeId)
                .addParams("zidcard", idCardNum)
                .addParams("zrenyuan", peopleTypeId)
                .addParams("zfztime", publishDateStr)
                .addParams("zfstime", reviewDateStr)
                .addParams("zdqtime", endDateStr)
                .addParams("ztxstatus", alertStatus);
        if (!TextUtils.isEmpty(zwork1))
            postFormBuilder.addParams("zwork1", zwork1);

        if (!TextUtils.isEmpty(zwork2))
            postFormBuilder.addParams("zwork2", zwork2);

        if (!TextUtils.isEmpty(reViewAlertTime))
            postFormBuilder.addParams("ztxfstime", reViewAlertTime);

        if (!TextUtils.isEmpty(endTimeAlertTime))
            postFormBuilder.addParams("ztxdqtime", endTimeAlertTime);

        // The last element is the add icon, so a size of 1 means there are no pictures. The loop
        // stops one short of the end, so every element it reads is a File. Each file is added
        // under the same pic[] key. Example: [file2, file1, icon] uploads file2, then file1.
        if (pics.size() > 1) {
            for (int i = 0; i < pics.size() - 1; i++) {
                File file = (File) pics.get(i);
                postFormBuilder.addFile("pic[]", file.getName(), file);
            }
        }

        postFormBuilder.build().execute(new com.zhy.http.okhttp.callback.Callback() {
            @Override
            public Object parseNetworkResponse(okhttp3.Response response, int id) throws Exception {
                // convert turns the body into the String that onResponse casts. The JSON code
                // field then decides the outcome as in getPeopleTypes, except that code "1" opens
                // the success dialog.
                return RetrofitUtil.getInstance().convert(response.body());
            }

            @Override
            public void onError(okhttp3.Call call, Exception e, int id) {
                RefreshDialog.getInstance().cancleShow();
                showToastShort(R.string.net_error);
            }

            @Override
            public void onResponse(Object response, int id) {
                RefreshDialog.getInstance().cancleShow();
                String responseStr = (String) response;
                if (responseStr != null) {
                    JSONObject jsonObject = JSON.parseObject(responseStr);
                    if (jsonObject != null) {
                        String code = jsonObject.getString("code");
                        String msg = jsonObject.getString("msg");
                        if (code.equals("1")) {
                            showSuccessDialog();
                        } else if (code.equals("-2")) {
                            showToastShort(msg + "");
                            LoginActivity.start(AddCertificateActivity.this);
                            finish();
                        } else {
                            showToastShort(msg + "");
                        }
                    }
                }
            }
        });
    }

    /**
     * Creates the photo popup helper and its first temp file, passing the saved state to
     * createCameraTempFile. It then seeds pics with the add icon as its only item.
     */
    private void initRecyclerView(Bundle savedInstanceState) {
        //创建调出相机的popwindow和拍照后文件存储的文件
        createPhotoPopwindow = new CreatePhotoPopwindow(this);
        createPhotoPopwindow.createCameraTempFile(savedInstanceState);
        tempFile = createPhotoPopwindow.tempFile;

        //recyclerview初始化
        pics = new ArrayList();
        // The icon id is an Integer and the only non-File entry; upDate relies on it staying last.
        pics.add(0, R.drawable.addpicture_icon);
        picAdapter = new Pic_Del_Adapter(pics, this, 2);
        picAdapter.setMyOnItemClickListener(this);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        recyclerView.setVisibility(View.VISIBLE);
        recyclerView.setAdapter(picAdapter);
    }


    /**
     * Every grid item, the add icon included, opens the popup. The index is kept so
     * onActivityResult can decide between adding and replacing.
     */
    @Override
    public void onItemClick(int position) {
        currentPosition = position;
        showPopwindow();
    }

    /**
     * tempFile is refreshed from the helper before each popup, and request 100 later reads its
     * path from it. Without permission, only a toast is shown.
     */
    private void showPopwindow() {
        if (hasPermission) {
            createPhotoPopwindow.createCameraTempFile(null);
            tempFile = createPhotoPopwindow.tempFile;
            createPhotoPopwindow.getPopWindow(R.layout.activity_consult);
        } else {
            showToastLong(getResources().getString(R.string.set_authority));
        }
    }

    /**
     * hasPermission is set only when storage and camera are both already granted. Otherwise both
     * are requested with code 1, and the answer arrives in onRequestPermissionsResult.
     */
    private void checkPermission() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            hasPermission = true;
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.CAMERA}, 1);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 1) {
            // Any single denied entry clears hasPermission, shows a toast and returns. Only when
            // no entry is denied does it become true.
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    hasPermission = false;
                    showToastLong(getResources().getString(R.string.set_authority));
                    return;
                }
            }
            hasPermission = true;
        }
    }


    /**
     * Handles four request codes: 100 and 101 bring back a picture, and REQUEST_Name and
     * REQUEST_IdCardNum bring back text from EditActivity. A result code other than RESULT_OK
     * leaves all state unchanged.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 100:
                if (resultCode == RESULT_OK) {
                    // For request 100 the picture is the file at tempFile, and compression
                    // overwrites it in place.
                    realFilePath = tempFile.getAbsolutePath();
                    if (realFilePath != null && !realFilePath.equals("")) {
                        CommonUtil.compressPicCoverOrigin(realFilePath);
                    } else {
                        Toast.makeText(this, "未获取到图片资源", Toast.LENGTH_SHORT).show();
                    }
                    File file = new File(realFilePath);
                    //获取选中的图片成功后，在本次活动中显示出来。
                    if (currentPosition == pics.size() - 1) {
                        // The add icon, the last index, was clicked: the new file goes in front
                        // and the icon stays last. Example: pics [f1, icon], a click on index 1
                        // and a result give [f2, f1, icon].
                        pics.add(0, file);
                        picAdapter.notifyDataSetChanged();

                    } else {
                        // An existing picture was clicked: it is removed and the new file goes to
                        // index 0, so a replaced picture moves to the front. Example: [f2, f1,
                        // icon], a click on index 1 and a result give [f3, f2, icon].
                        pics.remove(currentPosition);
                        pics.add(0, file);
                        picAdapter.notifyDataSetChanged();
                    }
                }
                break;
            case 101:
                if (resultCode == RESULT_OK) {
                    if (data != null) {
                        Uri uri = data.getData();
                        // For request 101 the returned Uri is resolved to a path. Compression
                        // writes a new file, and that file's path is used instead of the original.
                        realFilePath = createPhotoPopwindow.getRealFilePathFromUri(this, uri);
                        String finalFilePath = CommonUtil.compressPicReturnNewPath(realFilePath);
                        File file = new File(finalFilePath);
                        //获取选中的图片成功后，在本次活动中显示出来。
                        if (currentPosition == pics.size() - 1) {
                            pics.add(0, file);
                            picAdapter.notifyDataSetChanged();
                        } else {
                            pics.remove(currentPosition);
                            pics.add(0, file);
                            picAdapter.notifyDataSetChanged();
                        }
                    }
                }
                break;
            case REQUEST_Name:
                if (resultCode == RESULT_OK) {
                    if (data != null) {
                        // A missing extra still sets name to null, which the confirm check then
                        // rejects; only a non-null value updates the label.
                        name = data.getStringExtra("name");
                        if (name != null)
                            tvName.setText(name);
                    }
                }
                break;
            case REQUEST_IdCardNum:
                if (resultCode == RESULT_OK) {
                    if (data != null) {
                        // Same handling as the name: the idnum extra sets idCardNum even when it
                        // is null, and the label changes only for a non-null value.
                        idCardNum = data.getStringExtra("idnum");
                        if (idCardNum != null)
                            tvCertificateNumber.setText(idCardNum);
                    }
                }
                break;

            default:
                break;
        }

    }

    /**
     * Both buttons call finish, so after a successful post the form closes whichever button is
     * pressed.
     */
    private void showSuccessDialog() {
        AlertDialog_My alertDialog_my = new AlertDialog_My(this);
        alertDialog_my.setMessage("恭喜您，提交成功！");
        alertDialog_my.setNoOnclickListener("取消", new AlertDialog_My.onNoOnclickListener() {
            @Override
            public void onNoClick() {
                finish();
            }
        });
        alertDialog_my.setYesOnclickListener("确定", new AlertDialog_My.onYesOnclickListener() {
            @Override
            public void onYesClick() {
                finish();
            }
        });
        alertDialog_my.show();
    }

    /**
     * The dialog is built once and reused, so it keeps its list and its last choice between
     * openings. A position of -1 means nothing was chosen: a toast shows and the dialog stays
     * open. Otherwise the id and text at that position are stored and shown.
     */
    private void showIdTypeDiaolog() {

        if (dialog_Id_Types == null) {
            dialog_Id_Types = new AlertDialog_SingleChoose(this);
            dialog_Id_Types.setMlist(mIdTypes);
            dialog_Id_Types.setNoOnclickListener(new AlertDialog_SingleChoose.onNoOnclickListener() {
                @Override
                public void onNoClick() {
                    dialog_Id_Types.dismiss();
                }
            });
            dialog_Id_Types.setYesOnclickListener(new AlertDialog_SingleChoose.onYesOnclickListener() {
                @Override
                public void onYesClick() {
                    int choosedPosition = dialog_Id_Types.getChoosedPosition();
                    if (choosedPosition == -1) {//没选
                        showToastShort("请选择证件类型");
                    } else {
                        idTypeId = mIdTypes.get(dialog_Id_Types.getChoosedPosition()).getId();
                        tvCertificateType.setText(mIdTypes.get(dialog_Id_Types.getChoosedPosition()).getText());
                        dialog_Id_Types.dismiss();
                    }
                }
            });
        }
        dialog_Id_Types.show();
    }

    /**
     * The dialog is built once with whatever peopleTypes4dialog holds at first open. The chosen
     * position picks the mData entry at the same index. Position 0 shows the work-type and
     * allowed-project rows and loads work types. Positions 1 and 2 show the company-type row and
     * load company types. Positions above 2 change no row and keep the previous year offsets.
     */
    private void showPeopleTypeDiaolog() {
        if (dialog_People_Types == null) {
            dialog_People_Types = new AlertDialog_SingleChoose(this);
            dialog_People_Types.setMlist(peopleTypes4dialog);
            dialog_People_Types.setNoOnclickListener(new AlertDialog_SingleChoose.onNoOnclickListener() {
                @Override
                public void onNoClick() {
                    dialog_People_Types.dismiss();
                }
            });
            dialog_People_Types.setYesOnclickListener(new AlertDialog_SingleChoose.onYesOnclickListener() {
                @Override
                public void onYesClick() {
                    int choosedPosition = dialog_People_Types.getChoosedPosition();
                    if (choosedPosition == -1) {//没选
                        showToastShort("请选择人员类型");
                    } else {
                        peopleTypeId = peopleTypes4dialog.get(choosedPosition).getId();
                        tvMemberType.setText(peopleTypes4dialog.get(choosedPosition).getText());
                        dialog_People_Types.dismiss();//关闭dialog


                        if (choosedPosition == 0) {//表示选的是第一个:
                            ll_work_type.setVisibility(View.VISIBLE);
                            ll_allowed_project.setVisibility(View.VISIBLE);
                            ll_company_type.setVisibility(View.GONE);

                            CertificateTypesResult.DataBean dataBean = mData.get(0);
                            // Integer.parseInt throws NumberFormatException if fushen or daoqi is
                            // not a plain integer string.
                            reviewYears = Integer.parseInt(dataBean.getFushen());
                            endYears = Integer.parseInt(dataBean.getDaoqi());

                            mWorkTypesOrigin = dataBean.getSonlist().getPlist();
                            mWorkTypes = new ArrayList<>();
                            for (int i = 0; i < mWorkTypesOrigin.size(); i++) {
                                mWorkTypes.add(new AlertDialog_SingleChoose.Model(mWorkTypesOrigin.get(i).getName(), mWorkTypesOrigin.get(i).getId() + "", false));
                            }
                            // Dropping the cached dialog makes the next open build it with the new
                            // list. zwork1 is cleared because the earlier id belongs to the old
                            // list.
                            dialog_Work_Types = null;
                            zwork1 = null;
                        } else if (choosedPosition == 1) {
                            ll_work_type.setVisibility(View.GONE);
                            ll_allowed_project.setVisibility(View.GONE);
                            ll_company_type.setVisibility(View.VISIBLE);

                            CertificateTypesResult.DataBean dataBean = mData.get(1);
                            reviewYears = Integer.parseInt(dataBean.getFushen());
                            endYears = Integer.parseInt(dataBean.getDaoqi());

                            mCompanyTypesOrigin = dataBean.getSonlist().getPlist();
                            mCompanyTypes = new ArrayList<>();
                            for (int i = 0; i < mCompanyTypesOrigin.size(); i++) {
                                mCompanyTypes.add(new AlertDialog_SingleChoose.Model(mCompanyTypesOrigin.get(i).getName(), mCompanyTypesOrigin.get(i).getId() + "", false));
                            }
                            dialog_Company_Types = null;
                            zwork1 = null;
                        } else if (choosedPosition == 2) {
                            ll_work_type.setVisibility(View.GONE);
                            ll_allowed_project.setVisibility(View.GONE);
                            ll_company_type.setVisibility(View.VISIBLE);

                            CertificateTypesResult.DataBean dataBean = mData.get(2);
                            reviewYears = Integer.parseInt(dataBean.getFushen());
                            endYears = Integer.parseInt(dataBean.getDaoqi());

                            mCompanyTypesOrigin = dataBean.getSonlist().getPlist();
                            mCompanyTypes = new ArrayList<>();
                            for (int i = 0; i < mCompanyTypesOrigin.size(); i++) {
                                mCompanyTypes.add(new AlertDialog_SingleChoose.Model(mCompanyTypesOrigin.get(i).getName(), mCompanyTypesOrigin.get(i).getId() + "", false));
                            }
                            dialog_Company_Types = null;
                            zwork1 = null;
                        }

                        // For every chosen position, the work, allowed-project and company labels
                        // and zwork2 are cleared.
                        tvWorkType.setText("");
                        zwork2 = null;
                        tvAllowedProject.setText("");
                        tvCompanyType.setText("");

                        // If a publish date exists, the review and expiry dates are recomputed
                        // with the new offsets. setYear changes date in place, so the original
                        // year is kept and each offset is added to it, not to the already shifted
                        // date. Example: offsets 3 and 6 give a review three years and an expiry
                        // six years after the publish date, on the same month and day.
                        if (publishDateStr != null) {
                            long start = GetTime.str2long_yMd(publishDateStr);
                            Date date = new Date(start);
                            int year = date.getYear();

                            date.setYear(year + reviewYears);
                            reviewDateStr = GetTime.long2Str_yMd(date.getTime());

                            date.setYear(year + endYears);
                            endDateStr = GetTime.long2Str_yMd(date.getTime());

                            tvEndDate.setText(endDateStr);
                            tvReviewDate.setText(reviewDateStr);
                        }
                    }
                }
            });
        }
        dialog_People_Types.show();
    }

    /**
     * Choosing a work type builds the allowed-project list from that type's sub-list. It then
     * resets zwork2, its label and the allowed-project dialog so the next open shows the new list.
     */
    private void showWorkTypeDiaolog() {
        if (dialog_Work_Types == null) {
            dialog_Work_Types = new AlertDialog_SingleChoose(this);
            dialog_Work_Types.setMlist(mWorkTypes);
            dialog_Work_Types.setNoOnclickListener(new AlertDialog_SingleChoose.onNoOnclickListener() {
                @Override
                public void onNoClick() {
                    dialog_Work_Types.dismiss();
                }
            });
            dialog_Work_Types.setYesOnclickListener(new AlertDialog_SingleChoose.onYesOnclickListener() {
                @Override
                public void onYesClick() {
                    int choosedPosition = dialog_Work_Types.getChoosedPosition();
                    if (choosedPosition == -1) {//没选
                        showToastShort("请选择工种");
                    } else {
                        zwork1 = mWorkTypes.get(dialog_Work_Types.getChoosedPosition()).getId();
                        tvWorkType.setText(mWorkTypes.get(dialog_Work_Types.getChoosedPosition()).getText());
                        dialog_Work_Types.dismiss();

                        // The position read here is the one just chosen. mWorkTypesOrigin has the
                        // same order as mWorkTypes, so this finds the raw entry whose nested
                        // sub-list becomes the allowed projects.
                        List<CertificateTypesResult.DataBean.SonlistBean.PlistBean.TypelistBean.SonlistSonBean> sonlistSonlistBeans = mWorkTypesOrigin.get(dialog_Work_Types.getChoosedPosition()).getTypelist().getSonlist_son();
                        mAllowProjects = new ArrayList<>();
                        for (int i = 0; i < sonlistSonlistBeans.size(); i++) {
                            mAllowProjects.add(new AlertDialog_SingleChoose.Model(sonlistSonlistBeans.get(i).getName(), sonlistSonlistBeans.get(i).getId() + "", false));
                        }
                        dialog_Allowed_Projects = null;
                        zwork2 = null;
                        tvAllowedProject.setText("");

                    }
                }
            });
        }
        dialog_Work_Types.show();
    }

    /**
     * Uses mAllowProjects as it stood when the dialog was built. A work-type pick sets the dialog
     * to null so the next open uses that work type's list.
     */
    private void showAllowedTypeDiaolog() {
        if (dialog_Allowed_Projects == null) {
            dialog_Allowed_Projects = new AlertDialog_SingleChoose(this);
            dialog_Allowed_Projects.setMlist(mAllowProjects);
            dialog_Allowed_Projects.setNoOnclickListener(new AlertDialog_SingleChoose.onNoOnclickListener() {
                @Override
                public void onNoClick() {
                    dialog_Allowed_Projects.dismiss();
                }
            });
            dialog_Allowed_Projects.setYesOnclickListener(new AlertDialog_SingleChoose.onYesOnclickListener() {
                @Override
                public void onYesClick() {
                    int choosedPosition = dialog_Allowed_Projects.getChoosedPosition();
                    if (choosedPosition == -1) {//没选
                        showToastShort("请选择准操项");
                    } else {
                        zwork2 = mAllowProjects.get(dialog_Allowed_Projects.getChoosedPosition()).getId();
                        tvAllowedProject.setText(mAllowProjects.get(dialog_Allowed_Projects.getChoosedPosition()).getText());
                        dialog_Allowed_Projects.dismiss();
                    }
                }
            });
        }
        dialog_Allowed_Projects.show();
    }

    /**
     * Writes the company type id into zwork1, the field also used for work types. A person-type
     * change sets this dialog to null so it is rebuilt from the new mCompanyTypes.
     */
    private void showCompanyTypeDiaolog() {

        if (dialog_Company_Types == null) {
            dialog_Company_Types = new AlertDialog_SingleChoose(this);
            dialog_Company_Types.setMlist(mCompanyTypes);
            dialog_Company_Types.setNoOnclickListener(new AlertDialog_SingleChoose.onNoOnclickListener() {
                @Override
                public void onNoClick() {
                    dialog_Company_Types.dismiss();
                }
            });
            dialog_Company_Types.setYesOnclickListener(new AlertDialog_SingleChoose.onYesOnclickListener() {
                @Override
                public void onYesClick() {
                    int choosedPosition = dialog_Company_Types.getChoosedPosition();
                    if (choosedPosition == -1) {//没选
                        showToastShort("请选择单位类型");
                    } else {
                        zwork1 = mCompanyTypes.get(dialog_Company_Types.getChoosedPosition()).getId();
                        tvCompanyType.setText(mCompanyTypes.get(dialog_Company_Types.getChoosedPosition()).getText());
                        dialog_Company_Types.dismiss();
                    }
                }
            });
        }
        dialog_Company_Types.show();
    }


    /**
     * Upper bound for the review, expiry and alert pickers, set to 1 January 2037 in onCreate.
     */
    private Calendar calendarInstance;
    private Calendar calendarNow;

    /**
     * The range runs from 1 January twenty years before the current year up to the moment onCreate
     * ran, with today preselected. getYear returns years since 1900, so 124 gives 104, which Date
     * reads as 1 January twenty years earlier. The range is fixed when the picker is first built,
     * and later calls reuse it.
     */
    private void showPublishDate() {
        Date date1 = new Date();
        int year2 = date1.getYear();
        int year3 = year2 - 20;
        Date date = new Date(year3, 0, 1);
        if (pvTime_Publish == null) {
            Calendar instance = Calendar.getInstance();
            instance.setTime(date);
            pvTime_Publish = new TimePickerBuilder(this, new OnTimeSelectListener() {
                @Override
                public void onTimeSelect(Date date, View v) {//选中事件回调
                    // The string is formatted before date is changed in place below, so it holds
                    // the picked day itself.
                    publishDateStr = GetTime.date2Str_yMd(date);
                    tvPublishDate.setText(publishDateStr);

                    // year, month and day become the lower bound of the review and end pickers,
                    // which are built anew.
                    year = date.getYear();
                    month = date.getMonth();

                    day = date.getDate();
                    // Both dependent pickers are dropped so their next open uses the new lower
                    // bound.
                    pvTime_Review = null;
                    pvTime_End = null;
                    // setYear changes the picked date in place, which is why year, month and day
                    // are read above first. Each offset is added to year1, the original year, so
                    // the expiry does not stack on the review offset. A 29 February pick rolls to
                    // 1 March when the target year is not a leap year, because Date is lenient.
                    int year1 = date.getYear();
                    date.setYear(year1 + reviewYears);
                    reviewDateStr = GetTime.long2Str_yMd(date.getTime());

                    date.setYear(year1 + endYears);
                    endDateStr = GetTime.long2Str_yMd(date.getTime());

                    tvEndDate.setText(endDateStr);
                    tvReviewDate.setText(reviewDateStr);
                }
            })
                    .isCyclic(false)
                    .setDate(Calendar.getInstance())
                    .setCancelColor(getResources().getColor(R.color.blue))
                    .setSubmitColor(getResources().getColor(R.color.blue))
                    .setRangDate(instance, calendarNow)
                    .build();
        }

        pvTime_Publish.show();
    }

    /**
     * Built once with a range from that moment to the 2037 bound and no preselected date. The pick
     * is stored as reViewAlertTime and sent as ztxfstime.
     */
    private void showReViewTimeAlert() {
        if (pvTime_ReViewAlert == null) {
            pvTime_ReViewAlert = new TimePickerBuilder(this, new OnTimeSelectListener() {
                @Override
                public void onTimeSelect(Date date, View v) {//选中事件回调
                    reViewAlertTime = GetTime.date2Str_yMd(date);
                    tvReviewAlertDate.setText(reViewAlertTime);
                }
            })
                    .isCyclic(false)
                    .setCancelColor(getResources().getColor(R.color.blue))
                    .setSubmitColor(getResources().getColor(R.color.blue))
                    .setRangDate(Calendar.getInstance(), calendarInstance)
                    .build();
        }
        pvTime_ReViewAlert.show();
    }

    /**
     * Same as the review alert picker, but the pick is stored as endTimeAlertTime and sent as
     * ztxdqtime.
     */
    private void showEndTimeAlert() {
        if (pvTime_EndAlert == null) {
            pvTime_EndAlert = new TimePickerBuilder(this, new OnTimeSelectListener() {
                @Override
                public void onTimeSelect(Date date, View v) {//选中事件回调
                    endTimeAlertTime = GetTime.date2Str_yMd(date);
                    tvEndAlertDate.setText(endTimeAlertTime);
                }
            })
                    .isCyclic(false)
                    .setCancelColor(getResources().getColor(R.color.blue))
                    .setSubmitColor(getResources().getColor(R.color.blue))
                    .setRangDate(Calendar.getInstance(), calendarInstance)
                    .build();
        }
        pvTime_EndAlert.show();
    }

    /**
     * Releases the ButterKnife bindings made in onCreate.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        bind.unbind();
    }
}
