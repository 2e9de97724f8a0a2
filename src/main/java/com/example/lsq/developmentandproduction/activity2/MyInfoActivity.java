/*
 * Shows the signed-in user's avatar, nickname and phone, read through SPutils, and lets the user
 * replace the avatar or edit the nickname. onCreate loads the stored values and requests storage
 * and camera permission. The result of that request sets hasPermission, which gates the picture
 * popup. Picture results return through onActivityResult, which compresses the image, stores it in
 * file1 and calls uploadICON. uploadICON posts the token and file, then on success shows file1 and
 * saves the server's newHead path. Nickname edits round-trip through ChangeNickActivity under
 * CHANGE_NICK_NAME.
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
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.example.lsq.developmentandproduction.BaseActivity;
import com.example.lsq.developmentandproduction.R;
import com.example.lsq.developmentandproduction.utils.CommonUtil;
import com.example.lsq.developmentandproduction.utils.GlideUtil;
import com.example.lsq.developmentandproduction.utils.RetrofitParameterBuilder;
import com.example.lsq.developmentandproduction.utils.RetrofitUtil;
import com.example.lsq.developmentandproduction.utils.SPutils;
import com.example.lsq.developmentandproduction.utils.photo_util.CreatePhotoPopwindow;
import com.example.lsq.developmentandproduction.view_and_dialog.RefreshDialog;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MyInfoActivity extends BaseActivity {
    @BindView(R.id.circle_icon)
    CircleImageView circleIcon;
    @BindView(R.id.ll_icon)
    LinearLayout llIcon;
    @BindView(R.id.tv_nickname)
    TextView tvNickname;
    @BindView(R.id.ll_nickname)
    LinearLayout llNickname;
    @BindView(R.id.tv_phone)
    TextView tvPhone;
    /**
     * Helper that owns the temporary picture file; its tempFile is copied into this activity's own
     * field after each createCameraTempFile call.
     */
    private CreatePhotoPopwindow createPhotoPopwindow;
    /**
     * Target of the branch for result 100; it is refreshed in showPopwindow, so it always matches
     * the temp file created for the latest popup.
     */
    private File tempFile;
    private String realFilePath;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_info);
        ButterKnife.bind(this);
        setToolBar("个人信息");
        // The same token is passed to ChangeNickActivity and sent with every avatar upload.
        token = SPutils.getInstance().getStringFromSp(this,SPutils.getInstance().KEY_Token);
        createPhotoPopwindow = new CreatePhotoPopwindow(this);
        createPhotoPopwindow.createCameraTempFile(savedInstanceState);
        tempFile = createPhotoPopwindow.tempFile;
        baseUrl = RetrofitUtil.getInstance().BASE_URL;
        // Runs once, here only; if permission is refused later, showPopwindow can only show a
        // toast until the activity is created again.
        checkPermission();
        String phone = SPutils.getInstance().getStringFromSp(this,SPutils.getInstance().PHONE);
        nickName = SPutils.getInstance().getStringFromSp(this,SPutils.getInstance().KEY_NICKNAME);
        String titlePic = SPutils.getInstance().getStringFromSp(this,SPutils.getInstance().KEY_TitlePic);
        // The stored picture value is appended to BASE_URL, so it is kept as a path relative to
        // that base; uploadICON writes the server's newHead into the same key.
        GlideUtil.getInstance().setPic(this,baseUrl+titlePic,circleIcon);
        // A null or empty stored nickname shows a prompt text in place of a name.
        if(nickName!=null && !nickName.isEmpty())
            tvNickname.setText(nickName);
        else
            tvNickname.setText("去设置");
        if(phone!=null)
            tvPhone.setText(phone);
    }
    /**
     * Stays false until both storage and camera are known to be granted, either immediately in
     * checkPermission or later in onRequestPermissionsResult.
     */
    private Boolean hasPermission = false;
    private String baseUrl;
    private String nickName;
    private String token;
    private Intent intent;
    /**
     * Request code for ChangeNickActivity; onActivityResult tells it apart from the picture
     * results 100 and 101.
     */
    private final int CHANGE_NICK_NAME = 22;
    @OnClick({R.id.ll_icon, R.id.ll_nickname})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_icon:
                showPopwindow();
                break;
            case R.id.ll_nickname:
                // Hands over the current nickname and token; the edited name is expected back in
                // the extra "name".
                intent = new Intent(this,ChangeNickActivity.class);
                intent.putExtra("name",nickName);
                intent.putExtra("token",token);
                startActivityForResult(intent,CHANGE_NICK_NAME);
                break;
        }
    }

    private void showPopwindow() {
        if (hasPermission) {
            // Passing null builds a new temp file on every open, and tempFile is re-read so the
            // branch for result 100 reads the newest one.
            createPhotoPopwindow.createCameraTempFile(null);
            tempFile = createPhotoPopwindow.tempFile;
            createPhotoPopwindow.getPopWindow(R.layout.activity_my_info);
        } else {
            showToastLong(getResources().getString(R.string.set_authority));
        }
    }

    private void checkPermission() {
        // Both permissions must already be granted; otherwise both are requested together under
        // request code 1, which onRequestPermissionsResult matches.
        if (ContextCompat.checkSelfPermission(MyInfoActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(MyInfoActivity.this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            hasPermission = true;
        } else {
            ActivityCompat.requestPermissions(MyInfoActivity.this, new String[]{
                    Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, 1);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 1:
                // A single denied entry clears the flag, shows a toast and returns before the flag
                // can be set to true.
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
            case 100:
                if (resultCode == RESULT_OK) {
                    // The picture for result 100 is read from tempFile, not from the returned
                    // Intent.
                    realFilePath = tempFile.getAbsolutePath();
                    if (realFilePath != null && !realFilePath.equals("")) {
                        //压缩照片，原文件覆盖
                        CommonUtil.compressPicCoverOrigin(realFilePath);
                    } else
                        Toast.makeText(MyInfoActivity.this, "未获取到图片资源", Toast.LENGTH_SHORT).show();
                    file1 = new File(realFilePath);
                    uploadICON();

                }
                break;
            case 101:
                if (resultCode == RESULT_OK) {
                    if (data != null) {
                        Uri uriSelectedImage = data.getData();
                        // For result 101, the Uri in data is resolved to a file path first.
                        realFilePath = CreatePhotoPopwindow.getRealFilePathFromUri(MyInfoActivity.this, uriSelectedImage);
                        // The path returned by compressPicReturnNewPath, not realFilePath, becomes
                        // file1 and is uploaded.
                        String proportionPic1 = CommonUtil.compressPicReturnNewPath(realFilePath);
                        file1 = new File(proportionPic1);
                        uploadICON();
                    }
                }
                break;
            case CHANGE_NICK_NAME:
                if(resultCode == RESULT_OK) {
                    String name = data.getStringExtra("name");
                    if(name!=null) {
                        // Updating the field makes the next ChangeNickActivity launch receive the
                        // new name; the name is not written back through SPutils here.
                        nickName = name;
                        tvNickname.setText(name);
                    }
                }
            // The CHANGE_NICK_NAME case falls through to here, which only breaks.
            default:
                break;
        }
    }

    /**
     * Set in onActivityResult just before uploadICON and read again in onResponse to show the new
     * avatar, so it must not change while an upload is pending.
     */
    private File file1;

    private void uploadICON() {
        // The progress dialog is closed in both onResponse and onFailure.
        RefreshDialog.getInstance().showProcessDialog(this);
        RetrofitParameterBuilder builder = RetrofitParameterBuilder.newBuilder();
        builder.addParameter("token", token);
        builder.addParameter("titlepic",file1);
        // The builder turns the token string and the picture file into the RequestBody map that
        // changeHead expects.
        Map<String, RequestBody> map = builder.build();
        RetrofitUtil.getInstance().getRetrofitApi().changeHead(map).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                RefreshDialog.getInstance().cancleShow();
                // A non-successful HTTP status or a null body only closes the dialog and shows no
                // message.
                if(response.isSuccessful()){
                    String body = response.body();
                    if(body!=null){
                        JSONObject jsonObject = JSON.parseObject(body);
                        if(jsonObject!=null){
                            String code = jsonObject.getString("code");
                            String msg = jsonObject.getString("msg");
                            if(code.equals("1")){
                                showToastShort(""+msg);
                                // Shows the local file that was uploaded rather than loading the
                                // picture back from the server.
                                Glide.with(MyInfoActivity.this).load(file1).into(circleIcon);
                                String newPic = jsonObject.getString("newHead");
                                // newHead is stored only when it is non-empty, so the next
                                // onCreate loads it through baseUrl.
                                if(newPic!=null && !newPic.isEmpty())
                                    SPutils.getInstance().putStringIntoSp(MyInfoActivity.this,SPutils.getInstance().KEY_TitlePic,newPic);
                            }else if(code.equals("-2")){
                                // Code "-2" opens the login screen, but this activity is not
                                // finished.
                                LoginActivity.start(MyInfoActivity.this);
                                showToastShort(""+msg);
                            }else
                                showToastShort(""+msg);
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                RefreshDialog.getInstance().cancleShow();
                // Any transport failure shows the generic network error string.
                showToastShort(R.string.net_error);
            }
        });
    }

    @Override
    protected void onResume() {
        // Only delegates to the superclass.
        super.onResume();
    }
}
