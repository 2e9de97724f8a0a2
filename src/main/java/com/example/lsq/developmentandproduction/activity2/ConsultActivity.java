/*
 * Lets the user write a question, attach photos from the camera or the gallery, and send it as a
 * multipart form post: as a new consultation, or, when an "id" extra was passed in, as a follow-up
 * sent with that id as "mid". pics backs the photo grid and keeps the add-button drawable as its
 * last element, with chosen files inserted at the front. Clicking a grid cell records its position
 * and opens the picker, and onActivityResult inserts or replaces a file from request code 100
 * (camera) or 101 (gallery). Storage and camera permission is checked at start, and the picker is
 * offered only after both are granted. Both submit paths read the JSON code: 1 shows a success
 * dialog that closes the screen, -2 opens login.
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
import android.widget.EditText;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.lsq.developmentandproduction.BaseActivity;
import com.example.lsq.developmentandproduction.R;
import com.example.lsq.developmentandproduction.adapter.Pic_Del_Adapter;
import com.example.lsq.developmentandproduction.utils.CommonUtil;
import com.example.lsq.developmentandproduction.utils.RetrofitUtil;
import com.example.lsq.developmentandproduction.utils.photo_util.CreatePhotoPopwindow;
import com.example.lsq.developmentandproduction.view_and_dialog.AlertDialog_My;
import com.example.lsq.developmentandproduction.view_and_dialog.RefreshDialog;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.Callback;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 问题咨询
 */
public class ConsultActivity extends BaseActivity implements Pic_Del_Adapter.MyOnItemClickListener {
    EditText etContent;
    RecyclerView recyclerView;
    Button btnConfirm;

    private String token;
    Intent intentRecord;
    /**
     * Holds File objects followed by one Integer drawable id as the last element; the submit
     * methods cast every element except the last to File, so that order must be kept.
     */
    List<Object> pics;
    Pic_Del_Adapter picAdapter;
    private CreatePhotoPopwindow createPhotoPopwindow;
    /**
     * Camera output file taken from the photo helper; replaced each time the picker opens and read
     * when request code 100 returns.
     */
    private File tempFile;
    private Boolean hasPermission = false;   // 是否有存储和相机权限
    /**
     * Grid index last clicked; compared with pics.size() - 1 to tell a click on the add button
     * from a click on an existing photo.
     */
    private int currentPosition = 0;
    private String realFilePath;  //当前图片的外存路径
    private String id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_consult);
        token = getIntent().getStringExtra("token");
        id = getIntent().getStringExtra("id");
        intentRecord = new Intent(ConsultActivity.this, ConsultRecordsActivity.class);
        setToolBar("问题咨询", "咨询记录", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                intentRecord.putExtra("token", token);
                startActivity(intentRecord);
            }
        });
        etContent = findViewById(R.id.et_content);
        recyclerView = findViewById(R.id.recycler);
        btnConfirm = findViewById(R.id.btn_confirm);

        // When a permission is missing the request is asynchronous, and hasPermission is set later
        // in onRequestPermissionsResult.
        checkPermission();
        initRecyclerView(savedInstanceState);

        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Text is required; photos alone do not allow a submit.
                if (etContent.getText() == null || etContent.getText().toString().isEmpty()) {
                    showToastShort("请输入内容");
                } else {
                    // The id extra selects the endpoint: none means a new question, otherwise the
                    // text is added to the consultation with that id.
                    if (id == null || TextUtils.isEmpty(id)) {
                        updateNew();
                    } else {
                        updateContinue();
                    }
                }
            }
        });
    }


    private void initRecyclerView(Bundle savedInstanceState) {
        createPhotoPopwindow = new CreatePhotoPopwindow(this);
        createPhotoPopwindow.createCameraTempFile(savedInstanceState);
        tempFile = createPhotoPopwindow.tempFile;
        pics = new ArrayList<Object>();
        // The add button starts as the only element and stays last because every new file is
        // inserted at index 0.
        pics.add(0, R.drawable.addpicture_icon);
        picAdapter = new Pic_Del_Adapter(pics, ConsultActivity.this, 9);
        picAdapter.setMyOnItemClickListener(this);
        recyclerView.setLayoutManager(new GridLayoutManager(ConsultActivity.this, 3));
        recyclerView.setVisibility(View.VISIBLE);
        recyclerView.setAdapter(picAdapter);
    }

    @Override
    public void onItemClick(int position) {
        // Stored for onActivityResult, which runs only after the picker returns.
        this.currentPosition = position;
        showPopwindow();
        hideSoftKeyBoard(etContent);

    }

    /**
     * 新咨询提交
     */
    private void updateNew() {
        RefreshDialog.getInstance().showProcessDialog(this);
        PostFormBuilder postFormBuilder = OkHttpUtils.post()
                .url(RetrofitUtil.getInstance().BASE_URL + "home/Person/questionCommit")
                .addParams("token", token)
                .addParams("content", etContent.getText().toString());
        // Example: with two photos pics is [File, File, Integer], size 3, so i runs 0 to 1 and the
        // trailing drawable id is skipped; every file goes under the repeated field name "pic[]".
        if (pics.size() > 1) {
            for (int i = 0; i < pics.size() - 1; i++) {
                File file = (File) pics.get(i);
                postFormBuilder.addFile("pic[]", file.getName(), file);
            }
        }

        postFormBuilder
                .build()
                .execute(new Callback() {
                    @Override
                    public Object parseNetworkResponse(Response response, int id) throws Exception {
                        // RetrofitUtil.convert turns the body into the value that onResponse then
                        // casts to String.
                        return RetrofitUtil.getInstance().convert(response.body());
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        RefreshDialog.getInstance().cancleShow();
                        showToastShort(R.string.net_error);
                    }

                    @Override
                    public void onResponse(Object response, int id) {
                        RefreshDialog.getInstance().cancleShow();
                        String orignal = (String) response;
                        if (orignal != null) {
                            JSONObject jsonObject = JSON.parseObject(orignal);
                            if (jsonObject != null) {
                                // The code is read as a string, so it is compared with "1" and
                                // "-2" as text.
                                String code = jsonObject.getString("code");
                                String msg = jsonObject.getString("msg");
                                if (code.equals("1")) {
                                    showSuccessDialog();
                                } else if (code.equals("-2")) {
                                    showToastShort(""+msg);
                                    LoginActivity.start(ConsultActivity.this);
                                    finish();
                                } else {
                                    showToastShort(""+msg);
                                }
                            }
                        }
                    }
                });
    }

    /**
     * 继续咨询
     */
    private void updateContinue() {
        RefreshDialog.getInstance().showProcessDialog(this);
        // Same as updateNew except for the endpoint and the extra "mid" field carrying the id
        // passed in.
        PostFormBuilder postFormBuilder = OkHttpUtils.post()
                .url(RetrofitUtil.getInstance().BASE_URL + "home/Person/continueConsult")
                .addParams("token", token)
                .addParams("mid", id)
                .addParams("content", etContent.getText().toString());
        if (pics.size() > 1) {
            for (int i = 0; i < pics.size() - 1; i++) {
                File file = (File) pics.get(i);
                postFormBuilder.addFile("pic[]", file.getName(), file);
            }
        }

        postFormBuilder
                .build()
                .execute(new Callback() {
                    @Override
                    public Object parseNetworkResponse(Response response, int id) throws Exception {
                        return RetrofitUtil.getInstance().convert(response.body());
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        RefreshDialog.getInstance().cancleShow();
                        showToastShort(R.string.net_error);
                    }

                    @Override
                    public void onResponse(Object response, int id) {
                        RefreshDialog.getInstance().cancleShow();
                        String orignal = (String) response;
                        if (orignal != null) {
                            JSONObject jsonObject = JSON.parseObject(orignal);
                            if (jsonObject != null) {
                                String code = jsonObject.getString("code");
                                String msg = jsonObject.getString("msg");
                                if (code.equals("1")) {
                                    showSuccessDialog();
                                } else if (code.equals("-2")) {
                                    showToastShort(""+msg);
                                    LoginActivity.start(ConsultActivity.this);
                                    finish();
                                } else {
                                    showToastShort(""+msg);
                                }
                            }
                        }
                    }
                });
    }

    private void showSuccessDialog() {
        // Both buttons call finish, so after a successful submit the screen closes whichever one
        // is pressed.
        AlertDialog_My alertDialog = new AlertDialog_My(ConsultActivity.this);
        alertDialog.setMessage("恭喜您，提交成功！");
        alertDialog.setNoOnclickListener("取消", new AlertDialog_My.onNoOnclickListener() {
            @Override
            public void onNoClick() {
                finish();
            }
        });
        alertDialog.setYesOnclickListener("确定", new AlertDialog_My.onYesOnclickListener() {
            @Override
            public void onYesClick() {
                finish();
            }
        });
        alertDialog.show();
    }

    /**
     * 显示选择图片的弹窗
     */
    private void showPopwindow() {
        // Without both permissions only a toast appears; otherwise a fresh temp file is made each
        // time, so tempFile matches the latest camera capture.
        if (hasPermission) {
            createPhotoPopwindow.createCameraTempFile(null);
            tempFile = createPhotoPopwindow.tempFile;
            createPhotoPopwindow.getPopWindow(R.layout.activity_consult);
        } else {
            showToastLong(getResources().getString(R.string.set_authority));
        }
    }

    /**
     * 检验权限
     */
    private void checkPermission() {
        // Both permissions must already be granted; otherwise both are requested together with
        // request code 1, handled in onRequestPermissionsResult.
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(this,
                Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            hasPermission = true;
        } else {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA},
                    1);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 1:
                // The first denied entry sets hasPermission to false and returns; it becomes true
                // only when no entry is denied.
                for (int i = 0; i < grantResults.length; i++) {
                    if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                        hasPermission = false;
                        showToastLong(getResources().getString(R.string.set_authority));
                        return;
                    }
                }
                hasPermission = true;
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case 100:    //调用相机后返回
                if (resultCode == RESULT_OK) {
                    // The camera wrote into tempFile, so its path is the picture's path; it is
                    // passed to CommonUtil.compressPicCoverOrigin before being added.
                    realFilePath = tempFile.getAbsolutePath();
                    if (realFilePath != null && !realFilePath.equals("")) {
                        CommonUtil.compressPicCoverOrigin(realFilePath);
                    } else {
                        Toast.makeText(this, "未获取到图片资源", Toast.LENGTH_SHORT).show();
                    }

                    File file = new File(realFilePath);
                    //更新列表
                    //当前选择的是最后一个（添加按钮）
                    if (currentPosition == pics.size() - 1) {
                        // Clicking the add button inserts at the front, e.g. [A, add] becomes
                        // [new, A, add], leaving the button last.
                        pics.add(0, file);
                        picAdapter.notifyDataSetChanged();
                    } else {
                        // A click on an existing photo removes it and puts the new file at the
                        // front rather than in its old slot: with [A, B, add] and position 1, the
                        // result is [new, A, add].
                        pics.remove(currentPosition);   //替換
                        pics.add(0, file);
                        picAdapter.notifyDataSetChanged();
                    }
                }
                break;
            case 101: //调用相册后返回
                if (resultCode == RESULT_OK && data != null) {
                    // The gallery returns a Uri, which is resolved to a file path and compressed
                    // into a new file whose path is used.
                    Uri newUri = data.getData();
                    realFilePath = CreatePhotoPopwindow.getRealFilePathFromUri(this, newUri);
                    String newPath = CommonUtil.compressPicReturnNewPath(realFilePath);   //压缩图片并生成新的文件路径
                    File file = new File(newPath);
                    //更新列表
                    //当前选择的是最后一个（添加按钮）
                    if (currentPosition == pics.size() - 1) {
                        // Same insert-or-replace rule as the camera branch, using currentPosition
                        // from the last grid click.
                        pics.add(0, file);
                        picAdapter.notifyDataSetChanged();
                    } else {
                        pics.remove(currentPosition);   //替換
                        pics.add(0, file);
                        picAdapter.notifyDataSetChanged();
                    }
                }
                break;
        }
    }
}
