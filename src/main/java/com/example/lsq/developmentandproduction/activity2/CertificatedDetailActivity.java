/*
 * Loads one saved certificate into an editable form and posts the edited form back to the server.
 * On creation it fetches the person types first, and only when that succeeds does it fetch the
 * certificate, because restoring the saved choices indexes into the person-type lists.
 * Single-choice dialogs, date pickers, an edit screen and a photo grid write into plain fields
 * such as idTypeId, peopleTypeId, zwork1, zwork2 and the date strings. The confirm button
 * validates those fields and upDate sends them as a multipart form. The chosen person type decides
 * which second-level rows are shown, and changing it clears the dependent picks.
 */
package com.example.lsq.developmentandproduction.activity2;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.NotificationManagerCompat;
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
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.example.lsq.developmentandproduction.BaseActivity;
import com.example.lsq.developmentandproduction.R;
import com.example.lsq.developmentandproduction.adapter.Pic_Del_Adapter;
import com.example.lsq.developmentandproduction.model.CertificateDetailResult;
import com.example.lsq.developmentandproduction.model.CertificateTypesResult;
import com.example.lsq.developmentandproduction.model.CertificateTypesResult.DataBean.SonlistBean.PlistBean;
import com.example.lsq.developmentandproduction.utils.CommonUtil;
import com.example.lsq.developmentandproduction.utils.GetTime;
import com.example.lsq.developmentandproduction.utils.NotificationsUtils;
import com.example.lsq.developmentandproduction.utils.RetrofitUtil;
import com.example.lsq.developmentandproduction.utils.SPutils;
import com.example.lsq.developmentandproduction.utils.photo_util.CreatePhotoPopwindow;
import com.example.lsq.developmentandproduction.view_and_dialog.AlertDialog_My;
import com.example.lsq.developmentandproduction.view_and_dialog.AlertDialog_SingleChoose;
import com.example.lsq.developmentandproduction.view_and_dialog.AlertDialog_SingleChoose.Model;
import com.example.lsq.developmentandproduction.view_and_dialog.RefreshDialog;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.Callback;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Receives taps from the photo grid's adapter through onItemClick; the grid's list pics holds the
 * picked image files followed by a trailing add-picture tile.
 */
public class CertificatedDetailActivity extends BaseActivity implements Pic_Del_Adapter.MyOnItemClickListener{

    @BindView(R.id.iv_toggle)
    ImageView ivToggle;
    @BindView(R.id.tv_publish_date)
    TextView tvPublishDate;
    @BindView(R.id.tv_review_date)
    TextView tvReviewDate;
    /**
     * The visibility of this row, together with ll_work_type and ll_company_type, is what the
     * confirm check reads to decide whether zwork1 and zwork2 are required, so any code that
     * switches the person type must set all three.
     */
    @BindView(R.id.ll_allowed_project)
    LinearLayout ll_allowed_project;
    @BindView(R.id.tv_end_date)
    TextView tvEndDate;
    @BindView(R.id.tv_review_alert_date)
    TextView tvReviewAlertDate;
    @BindView(R.id.tv_end_alert_date)
    TextView tvEndAlertDate;
    @BindView(R.id.tv_work_type)
    TextView tvWorkType;
    @BindView(R.id.tv_allowed_project)
    TextView tvAllowedProject;
    @BindView(R.id.ll__company_type)
    LinearLayout ll_company_type;
    @BindView(R.id.tv_company_type)
    TextView tvCompanyType;
    @BindView(R.id.btn_confirm)
    Button btnConfirm;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_certificate_type)
    TextView tvCertificateType;
    @BindView(R.id.tv_certificate_number)
    TextView tvCertificateNumber;
    @BindView(R.id.tv_member_type)
    TextView tvMemberType;
    @BindView(R.id.ll_work_type)
    LinearLayout ll_work_type;
    /**
     * Certificate id passed in by the launching screen under the extra "id"; getDetails uses it to
     * load the record and upDate sends it back as zid.
     */
    private String id;
    /**
     * Session token read from SPutils in onCreate and sent with every request made here.
     */
    private String token;
    private Unbinder bind;
    /**
     * Work-type dialog options built from mWorkTypesOrigin in the same order, so a position chosen
     * in the dialog indexes both lists alike.
     */
    private List<AlertDialog_SingleChoose.Model> mWorkTypes;
    private List<AlertDialog_SingleChoose.Model> mCompanyTypes;
    /**
     * Options for the allowed-project dialog, rebuilt from the sub-list of whichever work type was
     * last chosen or restored.
     */
    private List<AlertDialog_SingleChoose.Model> mAllowProjects;
    /**
     * Person-type options built from mData in the same order, so position i here and in mData
     * describe the same entry; the person-type dialog and getDetails rely on this to look up mData
     * by position.
     */
    private List<AlertDialog_SingleChoose.Model> peopleTypes4dialog;
    private List<CertificateTypesResult.DataBean.SonlistBean.PlistBean> mCompanyTypesOrigin;
    /**
     * Raw work-type entries of the first person type, kept because their nested sub-lists feed
     * mAllowProjects when a work type is picked.
     */
    private List<CertificateTypesResult.DataBean.SonlistBean.PlistBean> mWorkTypesOrigin;
    /**
     * Person types from the server, each carrying its review and expiry intervals in years as
     * strings plus its second-level list; stays null until getPeopleTypes succeeds.
     */
    private List<CertificateTypesResult.DataBean> mData;
    /**
     * One intent to EditActivity reused for both the name and the number edits; its "from" extra
     * is overwritten before each launch.
     */
    private Intent intent;
    String name;
    String idCardNum;
    private AlertDialog_SingleChoose dialog_People_Types;
    private AlertDialog_SingleChoose dialog_Work_Types;
    private AlertDialog_SingleChoose dialog_Allowed_Projects;
    private AlertDialog_SingleChoose dialog_Company_Types;
    /**
     * Years added to the publish date to derive the review date and the end date; set from the
     * chosen person type's mData entry and 0 until one is known.
     */
    private int reviewYears;
    private int endYears;
    private AlertDialog_SingleChoose dialog_Id_Types;
    private List<AlertDialog_SingleChoose.Model> mIdTypes;
    /**
     * Becomes true once both the storage write and camera permissions are granted; the photo popup
     * does not open while it is false.
     */
    private Boolean hasPermission = false;
    /**
     * Grid index of the last tapped photo tile, read when the picture result arrives to decide
     * between adding and replacing.
     */
    private int currentPosition = 0;
    private String realFilePath;

    Pic_Del_Adapter picAdapter;
    @BindView(R.id.recycler)
    RecyclerView recyclerView;
    /**
     * Holds File objects for chosen pictures, with the add-picture tile's drawable id as the last
     * element; files are inserted at index 0 so that tile stays last.
     */
    List<Object> pics;
    private CreatePhotoPopwindow createPhotoPopwindow;
    /**
     * Camera output file, taken again from the popup helper each time the popup opens so each
     * capture writes to the file created for it.
     */
    private File tempFile;
    /**
     * Request codes for the two EditActivity launches, matched in onActivityResult.
     */
    private final int REQUEST_Name = 632;
    private final int REQUEST_IdCardNum = 232;
    private TimePickerView pvTime_Publish;
    /**
     * The current moment, used as the latest selectable publish date.
     */
    private Calendar calendarNow;
    /**
     * Upper bound shared by the review, end and reminder pickers: January 1 thirty years after the
     * current year.
     */
    private Calendar calendarInstance;
    private TimePickerView pvTime_Review;
    private TimePickerView pvTime_ReViewAlert;
    private TimePickerView pvTime_EndAlert;
    private TimePickerView pvTime_End;
    /**
     * Reminder switch state as sent to the server: "1" on, "0" off.
     */
    private String alertStatus = "0";
    private String idTypeId;
    private String peopleTypeId;
    /**
     * Id of the first-level choice: a work type for person type position 0, or a company type for
     * positions 1 and 2; both rows write into this one field.
     */
    private String zwork1;
    /**
     * Id of the allowed project under the chosen work type; only required while that row is
     * visible.
     */
    private String zwork2;
    /**
     * Dates are kept as the year-month-day text produced by GetTime and sent exactly as stored.
     */
    private String publishDateStr;
    private String reviewDateStr;
    private String endDateStr;
    private String reViewAlertTime;
    private String endTimeAlertTime;
    /**
     * Year, month and day of the last picked review date in java.util.Date's deprecated form
     * (years counted from 1900, months from 0); they set the earliest date the end-date picker
     * allows, and all start at 0 until a review date is picked.
     */
    private int year = 0;
    private int month = 0;
    private int day = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_certificated_detail);
        // Views must be bound here, before initRecyclerView and the network callbacks touch them.
        bind = ButterKnife.bind(this);
        setToolBar("证书绑定");
        token = SPutils.getInstance().getStringFromSp(this, SPutils.getInstance().KEY_Token);
        id = getIntent().getStringExtra("id");
        // Asks for storage and camera permissions up front; the answer arrives in
        // onRequestPermissionsResult, which sets hasPermission.
        checkPermission();
        // Creates the photo helper and a grid holding only the add tile; pictures stored on the
        // server are added later by getDetails.
        initRecyclerView(savedInstanceState);
        initIdTypes();
        intent = new Intent(this, EditActivity.class);
        // Starts the load chain: person types first, then getDetails from inside the success
        // callback.
        getPeopleTypes();
        // 时间选择器 (最大范围：30年之后的1月1日)
        Date maxDate = new Date(new Date().getYear() + 30, 0, 1);
        // maxDate uses the deprecated Date constructor, which takes a year counted from 1900, the
        // same form getYear returns, so adding 30 needs no conversion: if getYear gives N, the
        // bound is January 1 of year N + 30 in that form.
        Date minDate = new Date();
        calendarInstance = Calendar.getInstance();
        calendarNow = Calendar.getInstance();
        calendarInstance.setTime(maxDate);
        calendarNow.setTime(minDate);
    }

    /**
     * Routes every bound click: the date and option entries open lazily built pickers or dialogs,
     * the name and number entries open EditActivity for a result, and the confirm button validates
     * before uploading.
     */
    @OnClick({R.id.iv_toggle, R.id.tv_publish_date, R.id.tv_review_date, R.id.tv_end_date, R.id.tv_review_alert_date,
            R.id.tv_end_alert_date, R.id.tv_work_type, R.id.tv_allowed_project, R.id.tv_company_type, R.id.btn_confirm,
            R.id.tv_name, R.id.tv_certificate_type, R.id.tv_member_type, R.id.tv_certificate_number})
    public void onViewClicked(View view) {
        switch (view.getId()) {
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
            case R.id.tv_work_type:
                showWorkTypeDiaolog();
                break;
            case R.id.tv_allowed_project:
                showAllowedTypeDiaolog();
                break;
            case R.id.tv_company_type:
                showCompanyTypeDiaolog();
                break;
            case R.id.tv_certificate_type:
                showIdTypeDiaolog();
                break;
            case R.id.tv_member_type:
                showPeopleTypeDiaolog();
                break;
            case R.id.iv_toggle:
                // Turning the switch on also checks whether notifications are enabled and calls
                // NotificationsUtils.getTongZhi when they are not; turning it off does no check.
                if (alertStatus.equals("0")) {//开
                    alertStatus = "1";
                    ivToggle.setImageResource(R.drawable.kaiguan_kai_icon);
                    // Below KitKat the check goes through
                    // NotificationsUtils.isNotificationEnabled; from KitKat on
                    // NotificationManagerCompat.areNotificationsEnabled answers it.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                        if (!NotificationsUtils.isNotificationEnabled(this)) {
                            NotificationsUtils.getTongZhi(this);
                        }
                    } else {
                        NotificationManagerCompat notificationManagerCompat = NotificationManagerCompat.from(this);
                        boolean isOpened = notificationManagerCompat.areNotificationsEnabled();
                        if (!isOpened) {
                            NotificationsUtils.getTongZhi(this);
                        }
                    }
                } else if (alertStatus.equals("1")) {//关
                    alertStatus = "0";
                    ivToggle.setImageResource(R.drawable.kaiguan_guan_icon);
                }
                break;
            case R.id.tv_name:
                // The "from" extra tells EditActivity which value to edit; the reply comes back
                // under REQUEST_Name and is read from the "name" extra.
                intent.putExtra("from", "name");
                startActivityForResult(intent, REQUEST_Name);
                break;
            case R.id.tv_certificate_number:
                intent.putExtra("from", "idNum");
                startActivityForResult(intent, REQUEST_IdCardNum);
                break;
            case R.id.btn_confirm:
                // Checks run in form order and stop at the first missing value with one toast;
                // name and idCardNum come from EditActivity or getDetails, not from the text
                // views.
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
                // zwork1 is required whenever the work-type row or the company-type row is
                // visible; the two checks differ only in their message, picked by which row is
                // showing.
                if (TextUtils.isEmpty(zwork1) && ll_work_type.getVisibility() == View.VISIBLE) {
                    showToastShort("请选择工种");
                    return;
                }
                if (TextUtils.isEmpty(zwork1) && ll_company_type.getVisibility() == View.VISIBLE) {
                    showToastShort("请选择单位类型");
                    return;
                }
                // zwork2 is only required while the allowed-project row is shown, which the
                // person-type code does for position 0 only.
                if (TextUtils.isEmpty(zwork2) && ll_allowed_project.getVisibility() == View.VISIBLE) {
                    showToastShort("请选择准操项");
                    return;
                }
                // Review and end dates are not checked here and are passed to upDate as they
                // stand, since they are normally derived from the publish date.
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
        }
    }

    /**
     * Builds the two fixed identity-document options with ids "1" and "2"; getDetails relies on
     * this order when it flags index 0 or 1 as chosen.
     */
    private void initIdTypes() {
        mIdTypes = new ArrayList<>();
        Model model = new Model("身份证", "1", false);
        mIdTypes.add(model);
        model = new Model("护照", "2", false);
        mIdTypes.add(model);
    }

    /**
     * Posts the whole form to home/Zhengshu/updateZs as a multipart request with a progress dialog
     * up until a callback runs. The core fields are always added; zwork1, zwork2 and the two
     * reminder dates are added only when non-empty, so a company-type certificate sends no zwork2.
     */
    private void upDate() {
        RefreshDialog.getInstance().showProcessDialog(this);
        PostFormBuilder builder = OkHttpUtils.post()
                .url(RetrofitUtil.getInstance().BASE_URL + "home/Zhengshu/updateZs")
                .addParams("token", token)
                .addParams("zid", id)
                .addParams("zname", name)
                .addParams("ztype", idTypeId)
                .addParams("zidcard", idCardNum)
                .addParams("zrenyuan", peopleTypeId)
                .addParams("zfztime", publishDateStr)
                .addParams("zfstime", reviewDateStr)
                .addParams("zdqtime", endDateStr)
                .addParams("ztxstatus", alertStatus);
        if (!TextUtils.isEmpty(zwork1)) {
            builder.addParams("zwork1", zwork1);
        }
        if (!TextUtils.isEmpty(zwork2)) {
            builder.addParams("zwork2", zwork2);
        }
        if (!TextUtils.isEmpty(reViewAlertTime)) {
            builder.addParams("ztxfstime", reViewAlertTime);
        }
        if (!TextUtils.isEmpty(endTimeAlertTime)) {
            builder.addParams("ztxdqtime", endTimeAlertTime);
        }
        //最后一项是添加图片的按钮，不上传
        if (pics.size() > 1) {
            // The loop stops before the last element, the add tile's Integer id, so each cast here
            // meets a File; with pics = [A, B, tile] it uploads A then B under the repeated key
            // pic[].
            for (int i = 0; i < pics.size() - 1; i++) {
                File file = (File) pics.get(i);
                builder.addFile("pic[]", file.getName(), file);
            }
        }
        builder.build()
                .execute(new Callback() {
                    @Override
                    public Object parseNetworkResponse(Response response, int id) throws Exception {
                        // Converts the body with RetrofitUtil.convert; onResponse then casts that
                        // result to String.
                        return RetrofitUtil.getInstance().convert(response.body());
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Both callbacks close the progress dialog first, so it goes away whether
                        // the request fails or gets an answer.
                        RefreshDialog.getInstance().cancleShow();
                        showToastShort(R.string.net_error);
                    }

                    @Override
                    public void onResponse(Object response, int id) {
                        RefreshDialog.getInstance().cancleShow();
                        String json = (String) response;
                        if (json != null) {
                            JSONObject jsonObject = JSON.parseObject(json);
                            if (jsonObject != null) {
                                // Server codes: "1" shows the success dialog, "-2" opens
                                // LoginActivity and closes this screen, and any other code only
                                // shows msg.
                                String code = jsonObject.getString("code");
                                String msg = jsonObject.getString("msg");
                                if (code.equals("1")) {
                                    showSuccessDialog();
                                } else if (code.equals("-2")) {
                                    showToastShort("" + msg);
                                    LoginActivity.start(CertificatedDetailActivity.this);
                                    finish();
                                } else {
                                    showToastShort("" + msg);
                                }
                            }
                        }
                    }
                });
    }

    /**
     * Sets up the photo helper and a three-column grid whose list starts with just the add tile, a
     * drawable id boxed as Integer; later inserts go to index 0 to keep that tile last.
     */
    private void initRecyclerView(Bundle savedInstanceState) {
        createPhotoPopwindow = new CreatePhotoPopwindow(this);
        createPhotoPopwindow.createCameraTempFile(savedInstanceState);//拍照功能编辑
        tempFile = createPhotoPopwindow.tempFile;
        pics = new ArrayList<>();
        pics.add(0, R.drawable.addpicture_icon);
        picAdapter = new Pic_Del_Adapter(pics, this, 2);
        picAdapter.setMyOnItemClickListener(this);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setVisibility(View.VISIBLE);
        recyclerView.setAdapter(picAdapter);
    }

    /**
     * Every tile, the add tile or an existing photo, opens the same popup; the tapped position is
     * remembered for onActivityResult.
     */
    @Override
    public void onItemClick(int position) {//拍照功能
        currentPosition = position;
        showPopwindow();
    }

    /**
     * A fresh camera temp file is created before each popup so tempFile names the file the next
     * capture writes; without permission only a toast appears.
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
     * 申请权限
     */
    private void checkPermission() {
        // Sets hasPermission directly when both permissions are already granted; otherwise
        // requests both with request code 1, which onRequestPermissionsResult matches.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            hasPermission = true;//已经获取到权限
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, 1);
        }
    }

    /**
     * A single denied result sets hasPermission to false, shows the settings hint and stops; it
     * becomes true only after the loop finds no denial.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 1) {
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
     * Handles four kinds of results: the two EditActivity replies, a camera capture under 100 and
     * a gallery pick under 101.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_Name:
                // Only a RESULT_OK reply with data replaces name, and the text view changes only
                // when the returned value is non-null.
                if (resultCode == RESULT_OK && data != null) {
                    name = data.getStringExtra("name");
                    if (name != null) {
                        tvName.setText(name);
                    }
                }
                break;
            case REQUEST_IdCardNum:
                if (resultCode == RESULT_OK && data != null) {
                    idCardNum = data.getStringExtra("idnum");
                    if (idCardNum != null) {
                        tvCertificateNumber.setText(idCardNum);
                    }
                }
                break;
            case 100://拍照上传照片
                if (resultCode == RESULT_OK) {
                    // The captured image sits in tempFile, fixed when the popup opened; its path
                    // goes to CommonUtil.compressPicCoverOrigin and the file at that same path is
                    // then added to the grid.
                    realFilePath = tempFile.getAbsolutePath();
                    if (realFilePath != null && !realFilePath.equals("")) {
                        CommonUtil.compressPicCoverOrigin(realFilePath);
                    } else {
                        Toast.makeText(this, "未获取到图片资源", Toast.LENGTH_SHORT).show();
                    }
                    File file = new File(realFilePath);
                    //上传图片
                    if (currentPosition == pics.size() - 1) {//点击的是最后一个,添加
                        // Adding at index 0 keeps the add tile last: in [A, B, tile], tapping the
                        // tile at position 2 gives [new, A, B, tile].
                        pics.add(0, file);
                        picAdapter.notifyDataSetChanged();
                    } else {//点击的是其它图片,替换
                        // Replacing removes the tapped file and puts the new one at the front: in
                        // [A, B, tile], tapping B at position 1 gives [new, A, tile].
                        pics.remove(currentPosition);
                        pics.add(0, file);
                        picAdapter.notifyDataSetChanged();
                    }
                }
                break;
            case 101://相册选取照片
                if (resultCode == RESULT_OK && data != null) {
                    Uri uri = data.getData();
                    // A gallery pick arrives as a content Uri, which is resolved to a file path
                    // and compressed; the file at the returned new path enters the grid under the
                    // same add-or-replace rule as the camera case.
                    realFilePath = CreatePhotoPopwindow.getRealFilePathFromUri(this, uri);
                    String newPath = CommonUtil.compressPicReturnNewPath(realFilePath);
                    File file = new File(newPath);
                    //上传图片
                    if (currentPosition == pics.size() - 1) {//点击的是最后一个,添加
                        pics.add(0, file);
                        picAdapter.notifyDataSetChanged();
                    } else {//点击的是其它图片,替换
                        pics.remove(currentPosition);
                        pics.add(0, file);
                        picAdapter.notifyDataSetChanged();
                    }
                }
                break;
        }
    }

    /**
     * Both buttons close this screen after a successful save, so the dialog offers no way to stay
     * on the form.
     */
    private void showSuccessDialog() {
        AlertDialog_My dialog = new AlertDialog_My(this);
        dialog.setMessage("恭喜您，提交成功！");
        dialog.setNoOnclickListener("取消", new AlertDialog_My.onNoOnclickListener() {
            @Override
            public void onNoClick() {
                finish();
            }
        });
        dialog.setYesOnclickListener("确定", new AlertDialog_My.onYesOnclickListener() {
            @Override
            public void onYesClick() {
                finish();
            }
        });
        dialog.show();
    }

    /**
     * Built on first open and reused, always over the fixed mIdTypes; a chosen position of -1
     * means nothing was picked, so a toast appears and the dialog stays open.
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
                    if (dialog_Id_Types.getChoosedPosition() == -1) {
                        showToastShort("请选择证件类型");
                        return;
                    }
                    // The id is what upDate sends as ztype; the label is only shown in the form.
                    idTypeId = mIdTypes.get(dialog_Id_Types.getChoosedPosition()).getId();
                    tvCertificateType.setText(mIdTypes.get(dialog_Id_Types.getChoosedPosition()).getText());
                    dialog_Id_Types.dismiss();
                }
            });
        }
        dialog_Id_Types.show();
    }

    /**
     * Built once over peopleTypes4dialog, so it expects getPeopleTypes to have filled that list.
     * Confirming a person type switches the visible rows, rebuilds the second-level options,
     * clears the old picks and recomputes the derived dates.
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
                    if (choosedPosition == -1) {
                        showToastShort("请选择人员类型");
                        return;
                    }
                    peopleTypeId = peopleTypes4dialog.get(choosedPosition).getId();
                    tvMemberType.setText(peopleTypes4dialog.get(choosedPosition).getText());
                    dialog_People_Types.dismiss();
                    // Position 0 uses the work-type plus allowed-project layout, positions 1 and 2
                    // the company-type layout; each branch reads its mData entry's intervals with
                    // Integer.parseInt, so those values must be numeric strings.
                    if (choosedPosition == 0) {
                        ll_work_type.setVisibility(View.VISIBLE);
                        ll_allowed_project.setVisibility(View.VISIBLE);
                        ll_company_type.setVisibility(View.GONE);
                        CertificateTypesResult.DataBean dataBean = mData.get(0);
                        reviewYears = Integer.parseInt(dataBean.getFushen());
                        endYears = Integer.parseInt(dataBean.getDaoqi());
                        mWorkTypesOrigin = dataBean.getSonlist().getPlist();
                        mWorkTypes = new ArrayList<>();
                        for (int i = 0; i < mWorkTypesOrigin.size(); i++) {
                            mWorkTypes.add(new Model(mWorkTypesOrigin.get(i).getName(), mWorkTypesOrigin.get(i).getId() + "", false));
                        }
                        // Dropping the cached dialog makes showWorkTypeDiaolog build a new one
                        // over the new mWorkTypes; zwork1 is cleared because the old pick belongs
                        // to the previous list.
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
                            mCompanyTypes.add(new Model(mCompanyTypesOrigin.get(i).getName(), mCompanyTypesOrigin.get(i).getId() + "", false));
                        }
                        // As with work types, the cached company dialog is discarded so the next
                        // open shows the new mCompanyTypes.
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
                            mCompanyTypes.add(new Model(mCompanyTypesOrigin.get(i).getName(), mCompanyTypesOrigin.get(i).getId() + "", false));
                        }
                        dialog_Company_Types = null;
                        zwork1 = null;
                    }
                    // Whatever branch ran, the dependent labels and zwork2 are cleared, so no
                    // choice from another person type can be submitted.
                    tvWorkType.setText("");
                    zwork2 = null;
                    tvAllowedProject.setText("");
                    tvCompanyType.setText("");
                    if (publishDateStr != null) {//"发证日期"已选择时，"复审日期"和"到期日期"自动计算得到
                        // With reviewYears 2 and endYears 6, a publish date in year Y gives a
                        // review date in Y + 2 and an end date in Y + 6, same month and day. Both
                        // shifts start from the saved year1, so the second does not build on the
                        // first. This overwrites review or end dates picked by hand.
                        long longD = GetTime.str2long_yMd(publishDateStr);
                        Date publishDate = new Date(longD);
                        int year1 = publishDate.getYear();
                        publishDate.setYear(reviewYears + year1);
                        reviewDateStr = GetTime.long2Str_yMd(publishDate.getTime());
                        publishDate.setYear(year1 + endYears);
                        endDateStr = GetTime.long2Str_yMd(publishDate.getTime());
                        tvEndDate.setText(endDateStr);
                        tvReviewDate.setText(reviewDateStr);
                    }
                }
            });
        }
        dialog_People_Types.show();
    }

    /**
     * Built on first open over mWorkTypes and reused until a person-type change or getDetails sets
     * it to null. Picking a work type stores its id in zwork1 and rebuilds the allowed projects
     * from the matching raw entry.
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
                    if (dialog_Work_Types.getChoosedPosition() == -1) {
                        showToastShort("请选择工种");
                        return;
                    }
                    zwork1 = mWorkTypes.get(dialog_Work_Types.getChoosedPosition()).getId();
                    tvWorkType.setText(mWorkTypes.get(dialog_Work_Types.getChoosedPosition()).getText());
                    dialog_Work_Types.dismiss();
                    // The chosen position indexes mWorkTypesOrigin directly, which works because
                    // mWorkTypes was built from it in the same order; that entry's sub-list
                    // becomes the new project options.
                    List<CertificateTypesResult.DataBean.SonlistBean.PlistBean.TypelistBean.SonlistSonBean> sonlist_son = mWorkTypesOrigin.get(dialog_Work_Types.getChoosedPosition())
                            .getTypelist().getSonlist_son();
                    mAllowProjects = new ArrayList<>();
                    for (int i = 0; i < sonlist_son.size(); i++) {
                        mAllowProjects.add(new Model(sonlist_son.get(i).getName(), sonlist_son.get(i).getId() + "", false));
                    }
                    // Clearing the project dialog, zwork2 and its label keeps a project of the
                    // previous work type from being submitted.
                    dialog_Allowed_Projects = null;
                    zwork2 = null;
                    tvAllowedProject.setText("");
                }
            });
        }
        dialog_Work_Types.show();
    }

    /**
     * Shows the projects under the current work type and writes the pick to zwork2; the dialog is
     * rebuilt only after code elsewhere sets it to null.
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
                    if (dialog_Allowed_Projects.getChoosedPosition() == -1) {
                        showToastShort("请选择准操项");
                        return;
                    }
                    zwork2 = mAllowProjects.get(dialog_Allowed_Projects.getChoosedPosition()).getId();
                    tvAllowedProject.setText(mAllowProjects.get(dialog_Allowed_Projects.getChoosedPosition()).getText());
                    dialog_Allowed_Projects.dismiss();
                }
            });
        }
        dialog_Allowed_Projects.show();
    }

    /**
     * A company type is stored in zwork1, the same field as a work type, because only one of the
     * two rows is in use for a given person type.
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
                    if (dialog_Company_Types.getChoosedPosition() == -1) {
                        showToastShort("请选择单位类型");
                        return;
                    }
                    zwork1 = mCompanyTypes.get(dialog_Company_Types.getChoosedPosition()).getId();
                    tvCompanyType.setText(mCompanyTypes.get(dialog_Company_Types.getChoosedPosition()).getText());
                    dialog_Company_Types.dismiss();
                }
            });
        }
        dialog_Company_Types.show();
    }

    /**
     * Both reminder pickers allow dates from the first open up to the shared upper bound and store
     * the pick as a GetTime year-month-day string sent as ztxfstime or ztxdqtime; neither depends
     * on the review or end dates.
     */
    private void showReViewTimeAlert() {
        if (pvTime_ReViewAlert == null) {
            // Calendar.getInstance() in the range is evaluated when the picker is first built, so
            // the earliest date stays the moment of that first open.
            pvTime_ReViewAlert = new TimePickerBuilder(this, new OnTimeSelectListener() {
                @Override
                public void onTimeSelect(Date date, View v) {//选中事件回调
                    reViewAlertTime = GetTime.date2Str_yMd(date);
                    tvReviewAlertDate.setText(reViewAlertTime);
                }
            }).isCyclic(false)//不循环滚动
                    .setCancelColor(getResources().getColor(R.color.blue))
                    .setSubmitColor(getResources().getColor(R.color.blue))
                    .setRangDate(Calendar.getInstance(), calendarInstance)
                    .build();
        }
        pvTime_ReViewAlert.show();
    }

    /**
     * Same as the review reminder picker, but fills endTimeAlertTime and its label.
     */
    private void showEndTimeAlert() {
        if (pvTime_EndAlert == null) {
            pvTime_EndAlert = new TimePickerBuilder(this, new OnTimeSelectListener() {
                @Override
                public void onTimeSelect(Date date, View v) {//选中事件回调
                    endTimeAlertTime = GetTime.date2Str_yMd(date);
                    tvEndAlertDate.setText(endTimeAlertTime);
                }
            }).isCyclic(false)//不循环滚动
                    .setCancelColor(getResources().getColor(R.color.blue))
                    .setSubmitColor(getResources().getColor(R.color.blue))
                    .setRangDate(Calendar.getInstance(), calendarInstance)
                    .build();
        }
        pvTime_EndAlert.show();
    }

    /**
     * Publish dates run from January 1 thirty years back up to calendarNow. Picking one also
     * derives the review and end dates from reviewYears and endYears, so with both still 0, before
     * any person type is known, all three dates come out equal.
     */
    private void showPublishDate() {
        if (pvTime_Publish == null) {
            Date minDate = new Date(new Date().getYear() - 30, 0, 1);
            // This local calendar hides the field of the same name; the field itself is not
            // changed here.
            Calendar calendarInstance = Calendar.getInstance();
            calendarInstance.setTime(minDate);// sets calendar time/date
            pvTime_Publish = new TimePickerBuilder(this, new OnTimeSelectListener() {
                @Override
                public void onTimeSelect(Date date, View v) {//选中事件回调
                    publishDateStr = GetTime.date2Str_yMd(date);
                    tvPublishDate.setText(publishDateStr);
                    // publishDateStr is formatted before the picked Date is shifted, since that
                    // same object is then moved forward by reviewYears and, from the saved year,
                    // by endYears.
                    int year = date.getYear();
                    date.setYear(reviewYears + year);
                    reviewDateStr = GetTime.long2Str_yMd(date.getTime());
                    date.setYear(year + endYears);
                    endDateStr = GetTime.long2Str_yMd(date.getTime());
                    tvEndDate.setText(endDateStr);
                    tvReviewDate.setText(reviewDateStr);
                }
            }).isCyclic(false)//不循环滚动
                    .setCancelColor(getResources().getColor(R.color.blue))
                    .setSubmitColor(getResources().getColor(R.color.blue))
                    .setRangDate(calendarInstance, calendarNow)
                    .build();
        }
        pvTime_Publish.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the ButterKnife bindings made in onCreate.
        bind.unbind();
    }

    /**
     * Loads the person types with their intervals and second-level lists. On success it stores
     * mData, builds peopleTypes4dialog in the same order and only then calls getDetails, since
     * restoring saved choices needs both. Code "-2" opens LoginActivity and ends this screen;
     * other codes show msg, and an unsuccessful HTTP status just closes the progress dialog.
     */
    private void getPeopleTypes() {
        RefreshDialog.getInstance().showProcessDialog(this);
        RetrofitUtil.getInstance()
                .getRetrofitApi().certificatesTypes(token)
                .enqueue(new retrofit2.Callback<CertificateTypesResult>() {
                    @Override
                    public void onResponse(retrofit2.Call<CertificateTypesResult> call, retrofit2.Response<CertificateTypesResult> response) {
                        RefreshDialog.getInstance().cancleShow();
                        if (response.isSuccessful()) {
                            CertificateTypesResult body = response.body();
                            if (body != null) {
                                String code = body.getCode();
                                String msg = body.getMsg();
                                if (code.equals("1")) {
                                    mData = body.getData();
                                    if (mData != null) {
                                        peopleTypes4dialog = new ArrayList<Model>();
                                        for (int i = 0; i < mData.size(); i++) {//"人员类型"选项集合的创建
                                            // Ids become strings so they match the form of
                                            // peopleTypeId and can be sent as zrenyuan.
                                            Model model = new Model(mData.get(i).getName(), mData.get(i).getId() + "", false);
                                            peopleTypes4dialog.add(model);
                                        }
                                        getDetails();//获取证书详情
                                    }
                                } else if (code.equals("-2")) {
                                    showToastShort("" + msg);
                                    LoginActivity.start(CertificatedDetailActivity.this);
                                    finish();
                                } else {
                                    showToastShort("" + msg);
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(retrofit2.Call<CertificateTypesResult> call, Throwable t) {
                        RefreshDialog.getInstance().cancleShow();
                        showToastShort(R.string.net_error);
                    }
                });
    }

    /**
     * The earliest allowed end date is the last picked review date held in year, month and day,
     * and the latest is the shared upper bound. The picker is cached, but showReviewDate sets it
     * to null after each pick so it is rebuilt with the new minimum.
     */
    private void showEndDate() {
        if (pvTime_End == null) {
            Date minDate = new Date(year, month, day);
            Calendar calendarInstance = Calendar.getInstance();
            calendarInstance.setTime(minDate);// sets calendar time/date
            pvTime_End = new TimePickerBuilder(this, new OnTimeSelectListener() {
                @Override
                public void onTimeSelect(Date date, View v) {//选中事件回调
                    // Only the end date changes here; the review date is left as it was.
                    endDateStr = GetTime.long2Str_yMd(date.getTime());
                    tvEndDate.setText(endDateStr);
                }
            }).isCyclic(false)//不循环滚动
                    .setCancelColor(getResources().getColor(R.color.blue))
                    .setSubmitColor(getResources().getColor(R.color.blue))
                    .setRangDate(calendarInstance, this.calendarInstance)
                    .build();
        }
        pvTime_End.show();
    }

    /**
     * The review picker's range is built once, from year, month and day as they are at first open
     * and the shared upper bound.
     */
    private void showReviewDate() {
        if (pvTime_Review == null) {
            Date minDate = new Date(year, month, day);
            Calendar calendarInstance = Calendar.getInstance();
            calendarInstance.setTime(minDate);// sets calendar time/date
            pvTime_Review = new TimePickerBuilder(this, new OnTimeSelectListener() {
                @Override
                public void onTimeSelect(Date date, View v) {//选中事件回调
                    // Remembering the picked day and dropping pvTime_End makes the next end-date
                    // picker start at this review date.
                    year = date.getYear();
                    month = date.getMonth();
                    day = date.getDate();
                    pvTime_End = null;
                    reviewDateStr = GetTime.long2Str_yMd(date.getTime());
                    tvReviewDate.setText(reviewDateStr);
                }
            }).isCyclic(false)//不循环滚动
                    .setCancelColor(getResources().getColor(R.color.blue))
                    .setSubmitColor(getResources().getColor(R.color.blue))
                    .setRangDate(calendarInstance, this.calendarInstance)
                    .build();
        }
        pvTime_Review.show();
    }

    /**
     * Loads the saved certificate and copies it into the form fields and into the dialog option
     * lists, flagging saved choices as chosen. It must run after getPeopleTypes has filled mData
     * and peopleTypes4dialog, which it indexes. Server pictures are downloaded and added to the
     * grid as local files so they are uploaded again with the form.
     */
    private void getDetails() {
        RefreshDialog.getInstance().showProcessDialog(this);
        RetrofitUtil.getInstance()
                .getRetrofitApi().certificatesDetail(token, id)
                .enqueue(new retrofit2.Callback<CertificateDetailResult>() {
                    @Override
                    public void onResponse(retrofit2.Call<CertificateDetailResult> call, retrofit2.Response<CertificateDetailResult> response) {
                        RefreshDialog.getInstance().cancleShow();
                        if (response.isSuccessful()) {
                            CertificateDetailResult body = response.body();
                            if (body != null) {
                                String code = body.getCode();
                                String msg = body.getMsg();
                                if (code.equals("1")) {
                                    CertificateDetailResult.DataBean data = body.getData();
                                    if (data != null) {
                                        // All the filling runs in one try block; an exception at
                                        // any step is printed and the steps after it are skipped,
                                        // so later fields stay as they were.
                                        try {
                                            name = data.getZname();
                                            // Numeric values become strings so they match the ids
                                            // held by the option models and go back to the server
                                            // in the same form.
                                            idTypeId = data.getZtype() + "";
                                            idCardNum = data.getZidcard();
                                            peopleTypeId = data.getZrenyuan() + "";
                                            publishDateStr = data.getZfztime();
                                            reviewDateStr = data.getZfstime();
                                            endDateStr = data.getZdqtime();
                                            alertStatus = data.getZtxstatus() + "";
                                            reViewAlertTime = data.getZtxfstime();
                                            endTimeAlertTime = data.getZtxdqtime();
                                            tvName.setText(name);
                                            // Sets the matching option's chosen flag in mIdTypes;
                                            // an id other than "1" or "2" sets no label and no
                                            // flag.
                                            if (idTypeId.equals("1")) {
                                                tvCertificateType.setText("身份证");
                                                mIdTypes.get(0).setChoosed(true);
                                            } else if (idTypeId.equals("2")) {
                                                tvCertificateType.setText("护照");
                                                mIdTypes.get(1).setChoosed(true);
                                            }
                                            tvCertificateNumber.setText(idCardNum);
                                            tvMemberType.setText(data.getFu().getName());
                                            // Finds the person type whose id equals the saved
                                            // zrenyuan, takes its intervals, flags it at the same
                                            // index in peopleTypes4dialog and rebuilds its
                                            // second-level options with the saved one flagged; the
                                            // loop stops at the first match.
                                            for (int i = 0; i < mData.size(); i++) {
                                                if (mData.get(i).getId() == data.getZrenyuan()) {
                                                    reviewYears = Integer.parseInt(mData.get(i).getFushen());
                                                    endYears = Integer.parseInt(mData.get(i).getDaoqi());
                                                    peopleTypes4dialog.get(i).setChoosed(true);
                                                    if (i == 0) {
                                                        List<PlistBean> plist = mData.get(0).getSonlist().getPlist();
                                                        mWorkTypesOrigin = plist;
                                                        mWorkTypes = new ArrayList<Model>();
                                                        for (int j = 0; j < plist.size(); j++) {
                                                            // The saved work type is matched by id, and only for
                                                            // that entry are the allowed projects rebuilt with
                                                            // the saved project flagged.
                                                            if (plist.get(j).getId() == data.getZwork1().getContent().getId()) {
                                                                Model model = new Model(plist.get(j).getName(), plist.get(j).getId() + "", true);
                                                                mWorkTypes.add(model);
                                                                List<CertificateTypesResult.DataBean.SonlistBean.PlistBean.TypelistBean.SonlistSonBean> sonlist_son = plist.get(j).getTypelist().getSonlist_son();
                                                                mAllowProjects = new ArrayList<Model>();
                                                                for (int k = 0; k < sonlist_son.size(); k++) {
                                                                    if (sonlist_son.get(k).getId() == data.getZwork2().getContent().getId()) {
                                                                        Model model1 = new Model(sonlist_son.get(k).getName(), sonlist_son.get(k).getId() + "", true);
                                                                        mAllowProjects.add(model1);
                                                                    } else {
                                                                        Model model1 = new Model(sonlist_son.get(k).getName(), sonlist_son.get(k).getId() + "", false);
                                                                        mAllowProjects.add(model1);
                                                                    }
                                                                }
                                                                dialog_Allowed_Projects = null;
                                                                zwork2 = null;
                                                            } else {
                                                                Model model = new Model(plist.get(j).getName(), plist.get(j).getId() + "", false);
                                                                mWorkTypes.add(model);
                                                            }
                                                        }
                                                        // The cached dialogs are dropped so they are rebuilt
                                                        // over the new lists; zwork1 and zwork2 cleared here
                                                        // are set again further down according to znum.
                                                        dialog_Work_Types = null;
                                                        zwork1 = null;
                                                    } else if (i == 1) {
                                                        // Positions 1 and 2 fill mCompanyTypes the same way,
                                                        // flagging the saved company type by id.
                                                        List<PlistBean> plist = mData.get(1).getSonlist().getPlist();
                                                        mCompanyTypes = new ArrayList<Model>();
                                                        for (int j = 0; j < plist.size(); j++) {
                                                            if (plist.get(j).getId() == data.getZwork1().getContent().getId()) {
                                                                Model model = new Model(plist.get(j).getName(), plist.get(j).getId() + "", true);
                                                                mCompanyTypes.add(model);
                                                            } else {
                                                                Model model = new Model(plist.get(j).getName(), plist.get(j).getId() + "", false);
                                                                mCompanyTypes.add(model);
                                                            }
                                                        }
                                                        dialog_Company_Types = null;
                                                        zwork1 = null;
                                                    } else if (i == 2) {
                                                        List<PlistBean> plist = mData.get(2).getSonlist().getPlist();
                                                        mCompanyTypes = new ArrayList<Model>();
                                                        for (int j = 0; j < plist.size(); j++) {
                                                            if (plist.get(j).getId() == data.getZwork1().getContent().getId()) {
                                                                Model model = new Model(plist.get(j).getName(), plist.get(j).getId() + "", true);
                                                                mCompanyTypes.add(model);
                                                            } else {
                                                                Model model = new Model(plist.get(j).getName(), plist.get(j).getId() + "", false);
                                                                mCompanyTypes.add(model);
                                                            }
                                                        }
                                                        dialog_Company_Types = null;
                                                        zwork1 = null;
                                                    }
                                                    break;
                                                }
                                            }
                                            tvPublishDate.setText(publishDateStr);
                                            tvReviewDate.setText(reviewDateStr);
                                            tvEndDate.setText(endDateStr);
                                            // Any status other than "1" shows the switch as off,
                                            // while alertStatus keeps the received string.
                                            if (alertStatus.equals("1")) {
                                                ivToggle.setImageResource(R.drawable.kaiguan_kai_icon);
                                            } else {
                                                ivToggle.setImageResource(R.drawable.kaiguan_guan_icon);
                                            }
                                            tvReviewAlertDate.setText(reViewAlertTime);
                                            tvEndAlertDate.setText(endTimeAlertTime);

                                            CertificateDetailResult.DataBean.Zwork1Bean zwork1Bean = data.getZwork1();
                                            CertificateDetailResult.DataBean.Zwork2Bean zwork2Bean = data.getZwork2();
                                            // znum picks the layout: 2 shows work type and allowed
                                            // project and restores zwork1 and zwork2 from the
                                            // saved contents, 1 shows company type and restores
                                            // only zwork1; other values leave visibility and
                                            // zwork1 as the loop above left them.
                                            if (data.getZnum() == 2) {
                                                ll_work_type.setVisibility(View.VISIBLE);
                                                ll_allowed_project.setVisibility(View.VISIBLE);
                                                ll_company_type.setVisibility(View.GONE);
                                                zwork1 = zwork1Bean.getContent().getId() + "";
                                                zwork2 = zwork2Bean.getContent().getId() + "";
                                                tvWorkType.setText(zwork1Bean.getContent().getName());
                                                tvAllowedProject.setText(zwork2Bean.getContent().getName());
                                            } else if (data.getZnum() == 1) {
                                                ll_work_type.setVisibility(View.GONE);
                                                ll_allowed_project.setVisibility(View.GONE);
                                                ll_company_type.setVisibility(View.VISIBLE);
                                                zwork1 = zwork1Bean.getContent().getId() + "";
                                                tvCompanyType.setText(zwork1Bean.getContent().getName());
                                            }

                                            // Each server picture is fetched as a file by Glide;
                                            // the downloads finish in any order, so grid order may
                                            // differ from server order.
                                            if (data.getPic() != null && data.getPic().size() > 0) {
                                                for (int j = 0; j < data.getPic().size(); j++) {
                                                    Glide.with(CertificatedDetailActivity.this)
                                                            .asFile()
                                                            .load(RetrofitUtil.getInstance().BASE_URL + data.getPic().get(j).getZp_pic())
                                                            .into(new SimpleTarget<File>() {
                                                                // A failed download only runs the default handling,
                                                                // so that picture is simply absent from the grid.
                                                                @Override
                                                                public void onLoadFailed(@Nullable Drawable errorDrawable) {
                                                                    super.onLoadFailed(errorDrawable);
                                                                }

                                                                @Override
                                                                public void onResourceReady(File resource, Transition<? super File> transition) {
                                                                    // The downloaded file is copied under a name built
                                                                    // from the current time in milliseconds, then
                                                                    // inserted at index 0 so the add tile stays last.
                                                                    File resultSource = new File(CommonUtil.getSaveFilePath() + System.currentTimeMillis() + ".jpg");
                                                                    CommonUtil.copyFile(resource, resultSource);
                                                                    pics.add(0, resultSource);
                                                                    picAdapter.notifyDataSetChanged();
                                                                }
                                                            });
                                                }
                                            }

                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                } else if (code.equals("-2")) {
                                    LoginActivity.start(CertificatedDetailActivity.this);
                                    showToastShort("" + msg);
                                    finish();
                                } else {
                                    showToastShort("" + msg);
                                }
                            }
                        } else {
                            // Unlike getPeopleTypes, an unsuccessful HTTP status here shows a
                            // toast as well as closing the progress dialog.
                            showToastShort("服务器出错了");
                        }
                    }

                    @Override
                    public void onFailure(retrofit2.Call<CertificateDetailResult> call, Throwable t) {
                        // A network failure closes the progress dialog and shows the shared
                        // network error text, leaving the form unfilled.
                        RefreshDialog.getInstance().cancleShow();
                        showToastShort(R.string.net_error);
                    }
                });
    }
}
