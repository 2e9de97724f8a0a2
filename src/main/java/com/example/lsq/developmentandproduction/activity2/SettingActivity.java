/*
 * Runs the account settings screen. On creation it reads the saved token and the QQ and WeChat
 * binding labels from preferences, shows them, and then asks the server for fresh status to refill
 * them. Taps on the rows lead to the phone, password and device screens, to bind or unbind dialogs
 * for WeChat and QQ, to an update check that can download and install an APK, or to a logout
 * confirmation. Binding WeChat runs from an auth request to a broadcast carrying a code, then to
 * an access-token call on a separate Retrofit instance, then to the server bind call; binding QQ
 * runs from the SDK login through onActivityResult to the listener and then to the server. The
 * fields token, qq, wechat and phonestatus are state shared by the dialogs and the server
 * callbacks, and every call made through RetrofitUtil answers code "-2" by opening the login
 * screen and finishing this activity.
 */
package com.example.lsq.developmentandproduction.activity2;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.lsq.developmentandproduction.BaseActivity;
import com.example.lsq.developmentandproduction.MainConstant;
import com.example.lsq.developmentandproduction.MyAplication;
import com.example.lsq.developmentandproduction.R;
import com.example.lsq.developmentandproduction.model.LoadBean;
import com.example.lsq.developmentandproduction.utils.ApkUtil;
import com.example.lsq.developmentandproduction.utils.CommonUtil;
import com.example.lsq.developmentandproduction.utils.Constant;
import com.example.lsq.developmentandproduction.utils.FastJsonConverterFactory;
import com.example.lsq.developmentandproduction.utils.RetrofitApi;
import com.example.lsq.developmentandproduction.utils.RetrofitUtil;
import com.example.lsq.developmentandproduction.utils.SPutils;
import com.example.lsq.developmentandproduction.view_and_dialog.AlertDialog_My;
import com.example.lsq.developmentandproduction.view_and_dialog.AlertDialog_Update;
import com.example.lsq.developmentandproduction.view_and_dialog.RefreshDialog;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadLargeFileListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.io.File;
import java.io.IOException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class SettingActivity extends BaseActivity {
        @BindView(R.id.ll_change_phone)
        LinearLayout llChangePhone;
        @BindView(R.id.tv_version_name)
        TextView tvVersionName;
        @BindView(R.id.ll_changepwd)
        LinearLayout llChangepwd;
        @BindView(R.id.tv_bind_wechat)
        TextView tvBindWechat;
        @BindView(R.id.ll_bind_wechat)
        LinearLayout llBindWechat;
        @BindView(R.id.tv_bind_qq)
        TextView tvBindQq;
        @BindView(R.id.ll_bind_qq)
        LinearLayout llBindQq;
        @BindView(R.id.ll_bind_device)
        LinearLayout llBindDevice;
        @BindView(R.id.tv_log_out)
        TextView tvLogOut;
        /**
         * One Intent is reused for every navigation. Each use calls setClass and
         * putExtra("token"), which overwrite the previous target and extra, so the child screen
         * always gets the current token.
         */
        Intent intent;
        private String token;
        /**
         * Set only from the getData response. Until that response arrives it is null, and the
         * change-phone row treats null the same as "0", meaning no change is allowed this month.
         */
        private String phonestatus;
        /**
         * Holds the label text shown for QQ. It is compared with "已绑定" to choose between unbind
         * and bind, and it is rewritten after a successful bind or unbind so the next dialog
         * offers the opposite action.
         */
        private String qq;
        /**
         * Same role as qq but for WeChat; showWX_Dialog, unbindWeChat and bindWX read and update
         * it.
         */
        private String wechat;
        /**
         * Created in loginQQ and also passed to Tencent.onActivityResultData in onActivityResult.
         * It stays null until the first QQ login attempt.
         */
        private IUiListener qqListener;
        private Tencent mTencent;
        /**
         * A separate Retrofit rooted at the WeChat sns endpoint, used only by getWX_OpenId. The
         * app's own server calls go through RetrofitUtil instead.
         */
        private RetrofitApi retrofitApi4WeChat;
        private Retrofit build4WeChat;
        /**
         * dialog_update, uri and apkName are filled only when checkUpdate finds a newer version.
         * loadApk and getApkFilePath read them, so those methods run only after that point, from
         * the dialog's confirm button.
         */
        private AlertDialog_Update dialog_update;
        private String uri;
        private String apkName;
        /**
         * Becomes true either at once in checkPermission, when write access is already granted, or
         * later in onRequestPermissionsResult. It is read when the user confirms the update, not
         * when the dialog opens.
         */
        private boolean hasPermission=false;
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_setting);
            ButterKnife.bind(this);

            setToolBar("设置");

            intent = new Intent();
            // The token is read once here and then passed to every server call and to the child
            // screens that need it.
            token = SPutils.getInstance().getStringFromSp(this, SPutils.getInstance().KEY_Token);
            qq = SPutils.getInstance().getStringFromSp(this, SPutils.getInstance().KEY_QQ_STATUS);
            wechat = SPutils.getInstance().getStringFromSp(this, SPutils.getInstance().KEY_WECHAT_STATUS);
            //为获取微信的openID而用
            Retrofit.Builder retrofitBuilder=new Retrofit.Builder();
            // Retrofit requires a base URL that ends in "/" so that the relative endpoint paths in
            // RetrofitApi resolve under /sns/. Responses are parsed with the FastJson converter.
            retrofitBuilder.baseUrl("https://api.weixin.qq.com/sns/");
            retrofitBuilder.addConverterFactory(FastJsonConverterFactory.create());
            build4WeChat = retrofitBuilder.build();
            retrofitApi4WeChat = build4WeChat.create(RetrofitApi.class);

            try {
                // Looks up this app's own package. For versionName "1.2.0" the label reads "v
                // 1.2.0"; if the lookup fails, the label keeps its layout text.
                PackageInfo info = getPackageManager().getPackageInfo(getPackageName(),0);
                tvVersionName.setText("v "+info.versionName);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            // The stored labels are shown at once, before getData returns. A null value means
            // nothing was stored, and the label is left unchanged.
            if (qq!=null){
                tvBindQq.setText(qq);
            }
            if (wechat!=null){
                tvBindWechat.setText(wechat);
            }

            // getData shows a progress dialog and refreshes qq, wechat and phonestatus
            // asynchronously.
            getData();
            // Registered here and unregistered in onDestroy, so WeChat auth codes are received
            // only while this screen exists.
            registerReceiver(mBroadcastReceiver,new IntentFilter(Constant.getInstance().LOGIN_WE_CHAT));
        }

        @OnClick({R.id.ll_change_phone, R.id.ll_changepwd, R.id.ll_bind_wechat, R.id.ll_bind_qq, R.id.ll_bind_device, R.id.ll_contact_customer_service, R.id.tv_log_out})
        public void onViewClicked(View view) {
            switch (view.getId()) {
                case R.id.ll_change_phone:
                    // "1" allows a change. null or "0" shows the no-changes-left message. Any
                    // other value does nothing.
                    if (phonestatus==null||phonestatus.equals("0")){
                        showDialog(false);
                    }else if (phonestatus.equals("1")){
                        showDialog(true);
                    }
                    break;
                case R.id.ll_changepwd:
                    intent.setClass(SettingActivity.this, ChangePwdActivity.class);
                    intent.putExtra("token",token);
                    startActivity(intent);
                    break;
                case R.id.ll_bind_wechat:
                    showWX_Dialog();
                    break;
                case R.id.ll_bind_qq:
                    showQQ_Dialog();
                    break;
                case R.id.ll_bind_device:
                    intent.setClass(SettingActivity.this,DevicesListActivity.class);
                    intent.putExtra("token",token);
                    startActivity(intent);
                    break;
                case R.id.ll_contact_customer_service:
                    contactCustomerService();
                    break;
                case R.id.tv_log_out:
                    // Declared final so the cancel listener can dismiss it. The confirm listener
                    // starts logout, which shows its own progress dialog.
                    final AlertDialog_My dialogMy = new AlertDialog_My(this);
                    dialogMy.setTxetColor("#1F9BEE");
                    dialogMy.setMessage("是否确定退出当前账号？");
                    dialogMy.setYesOnclickListener("确定", new AlertDialog_My.onYesOnclickListener() {
                        @Override
                        public void onYesClick() {
                            logout();
                        }
                    });
                    dialogMy.setNoOnclickListener("取消", new AlertDialog_My.onNoOnclickListener() {
                        @Override
                        public void onNoClick() {
                            dialogMy.dismiss();
                        }
                    });
                    dialogMy.show();
                    break;
            }
        }

        /* 联系客服, 检查版本更新 */
        private void contactCustomerService() {
                // The customer-service row currently only runs the version check.
                checkUpdate();
        }
        //检查版本更新
    private void checkUpdate() {
        // Asks the server for the latest version info. On code 1 it compares the server's version
        // number with the installed versionCode and either offers the update or reports that the
        // app is current.
        RetrofitUtil.getInstance().getRetrofitApi().azbb()
                .enqueue(new Callback<LoadBean>() {
                    @Override
                    public void onResponse(Call<LoadBean> call, Response<LoadBean> response) {
                        // A non-2xx response or a null body ends the callback silently, with no
                        // toast.
                        if (response.isSuccessful()){
                            LoadBean loadBean = response.body();
                            if (loadBean!=null){
                                int code = loadBean.getCode();
                                String msg = loadBean.getMsg();
                                if (code==1){
                                    int bnum=0;
                                    try {
                                        PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
                                        // If the lookup fails, bnum stays 0. The bnum>0 test then
                                        // fails, and the code takes the "already latest" branch.
                                        bnum = packageInfo.versionCode;
                                    } catch (PackageManager.NameNotFoundException e) {
                                        e.printStackTrace();
                                    }
                                    // Example: installed versionCode 5 and server bbnum 6 opens
                                    // the update dialog; 6 against 6 shows "已是最新版本".
                                    if (bnum>0&&bnum<loadBean.getData().getBbnum()){
                                        // The permission request is asynchronous and the dialog is
                                        // shown right away. If the user grants access in the
                                        // system prompt, hasPermission is true by the time they
                                        // tap confirm.
                                        checkPermission();//用于检查写入SD卡的权限
                                        dialog_update =new AlertDialog_Update(SettingActivity.this);
                                        // The download URL and file name are kept in fields
                                        // because loadApk runs later from the dialog button.
                                        uri=loadBean.getData().getUrl();
                                        apkName=loadBean.getData().getApkname();
                                        dialog_update.setOnYesOnclickListener(new AlertDialog_Update.OnYesOnclickListener() {
                                            @Override
                                            public void onYesClick() {
                                                // Without write permission the download is not
                                                // started, and the user is told to grant the
                                                // permission instead.
                                                if (hasPermission) {
                                                        loadApk();
                                                }else {
                                                    Toast.makeText(SettingActivity.this,SettingActivity.this.getResources().getString(R.string.set_authority),Toast.LENGTH_SHORT).show();
                                                }
                                            }
                                        });
                                        dialog_update.show();
                                        dialog_update.setSize(loadBean.getData().getSize());
                                    }else {
                                        showToastShort("已是最新版本");
                                    }
                                }else if (code==-2){
                                    showToastShort(""+msg);
                                    LoginActivity.start(SettingActivity.this);
                                    SettingActivity.this.finish();
                                }else {
                                    showToastShort(""+msg);
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<LoadBean> call, Throwable t) {
                        showToastShort(R.string.net_error);
                    }
                });
        }
        //检查Sd卡读写权限
    private void checkPermission() {
        //写权限
        int writePermission = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Request code 1 must match the case in onRequestPermissionsResult, which sets
        // hasPermission from the user's answer.
        if (writePermission!= PackageManager.PERMISSION_GRANTED){
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
        }else {
            hasPermission=true;
        }
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch(requestCode){
            case 1:
                // Any denied entry clears the flag, shows the permission toast and returns. With
                // an empty grantResults the loop does nothing, and the flag becomes true.
                for (int i=0;i<grantResults.length;i++){
                    if (grantResults[i]!= PackageManager.PERMISSION_GRANTED){
                        hasPermission=false;
                        showToastLong(getResources().getString(R.string.set_authority));
                        return;
                    }
                }
                hasPermission=true;
                break;
        }
    }
    //用户退出登录
        private void logout() {
            // The progress dialog is cancelled first in both onResponse and onFailure, so it
            // closes whatever the result.
            RefreshDialog.getInstance().showProcessDialog(this);
            RetrofitUtil.getInstance().getRetrofitApi().logout(token).
                  enqueue(new Callback<String>() {
                      @Override
                      public void onResponse(Call<String> call, Response<String> response) {
                          RefreshDialog.getInstance().cancleShow();
                          if (response.isSuccessful()){
                              String body = response.body();
                              if (body!=null){
                                  JSONObject jsonObject = JSON.parseObject(body);
                                  if (jsonObject!=null){
                                      String code = jsonObject.getString("code");
                                      String msg = jsonObject.getString("msg");
                                      showToastShort(""+msg);
                                      // Both "1" and "-2" end on the login screen with this
                                      // activity finished. Any other code only shows the toast
                                      // already displayed above.
                                      if (code.equals("1")){
                                          LoginActivity.start(SettingActivity.this);
                                          SettingActivity.this.finish();
                                      }else if (code.equals("-2")){
                                          LoginActivity.start(SettingActivity.this);
                                          SettingActivity.this.finish();
                                      }
                                  }
                              }
                          }
                      }

                      @Override
                      public void onFailure(Call<String> call, Throwable t) {
                          RefreshDialog.getInstance().cancleShow();
                          showToastShort(R.string.net_error);
                      }
                  });
        }
        private void getData() {
            // Refreshes the binding labels and phonestatus from the settings endpoint, overriding
            // the values loaded from preferences in onCreate.
            RefreshDialog.getInstance().showProcessDialog(this);
            RetrofitUtil.getInstance().getRetrofitApi().settting(token).
                    enqueue(new Callback<String>() {
                        @Override
                        public void onResponse(Call<String> call, Response<String> response) {
                            RefreshDialog.getInstance().cancleShow();
                            if (response.isSuccessful()){
                                String body = response.body();
                                if (body!=null){
                                    JSONObject jsonObject = JSON.parseObject(body);
                                    if (jsonObject!=null){
                                        String code = jsonObject.getString("code");
                                        String msg = jsonObject.getString("msg");
                                        // On success only the in-memory fields and labels change.
                                        // The preference values written by bind and unbind calls
                                        // are not rewritten here.
                                        if (code.equals("1")){
                                            JSONObject data = jsonObject.getJSONObject("data");
                                            if (data!=null){
                                                wechat = data.getString("weixin");
                                                qq = data.getString("qq");
                                                phonestatus = data.getString("phonestatus");
                                                // A missing key in data gives null, which leaves
                                                // that label as it was.
                                                if (qq!=null){
                                                    tvBindQq.setText(qq);
                                                }
                                                if (wechat!=null){
                                                    tvBindWechat.setText(wechat);
                                                }
                                            }
                                        }else if (code.equals("-2")){
                                            showToastShort(""+msg);
                                            LoginActivity.start(SettingActivity.this);
                                            SettingActivity.this.finish();
                                        }else {
                                            showToastShort(""+msg);
                                        }
                                    }
                                }
                            }
                        }

                        @Override
                        public void onFailure(Call<String> call, Throwable t) {
                            RefreshDialog.getInstance().cancleShow();
                            showToastShort(R.string.net_error);
                        }
                    });
        }

        /**
         * canChange picks both the message and whether confirming does anything. When it is false,
         * the yes button only closes nothing and opens nothing.
         */
        private void showDialog(final boolean canChange) {
            AlertDialog_My dialogMy = new AlertDialog_My(this);
            if (canChange){
                dialogMy.setMessage("每月只能修改一次手机号码 , 确定要修改手机号吗？");
            }else {
                dialogMy.setMessage("每月只能修改一次手机号码 , 本月已没有次数");
            }
            dialogMy.setYesOnclickListener("确定", new AlertDialog_My.onYesOnclickListener() {
                @Override
                public void onYesClick() {
                    if (canChange){
                        // Reuses the shared intent, which carries the current token to
                        // ChangePhoneActivity.
                        intent.setClass(SettingActivity.this,ChangePhoneActivity.class);
                        intent.putExtra("token",token);
                        startActivity(intent);
                    }
                }
            });
            dialogMy.setNoOnclickListener("取消", new AlertDialog_My.onNoOnclickListener() {
                @Override
                public void onNoClick() {

                }
            });
            dialogMy.show();
        }


        /**
         * The message is chosen from wechat when the dialog opens. The confirm handler checks
         * wechat again at tap time, so a change in between selects the matching action.
         */
        private void showWX_Dialog() {
           final AlertDialog_My dialog = new AlertDialog_My(this);
            if ("已绑定".equals(wechat)){
                dialog.setMessage("是否解绑微信账号？");
            }else {
                dialog.setMessage("是否绑定微信账号？");
            }
            dialog.setNoOnclickListener("取消", new AlertDialog_My.onNoOnclickListener() {
                @Override
                public void onNoClick() {
                    dialog.dismiss();
                }
            });
            dialog.setYesOnclickListener("确定", new AlertDialog_My.onYesOnclickListener() {
                @Override
                public void onYesClick() {
                    if ("已绑定".equals(wechat)){
                        unbindWeChat();
                    }else {
                        bindWeChat();
                    }
                }
            });
            dialog.show();
        }
    /**
     * Calls jcWxQq with type "1"; unbindQQ calls the same endpoint with "2".
     */
    private void unbindWeChat() {
        RefreshDialog.getInstance().showProcessDialog(this);
        RetrofitUtil.getInstance().getRetrofitApi().jcWxQq(token,"1").
                enqueue(new Callback<String>() {
                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {
                        RefreshDialog.getInstance().cancleShow();
                        if (response.isSuccessful()){
                            String body = response.body();
                            if (body!=null){
                                JSONObject jsonObject = JSON.parseObject(body);
                                if (jsonObject!=null){
                                    String code = jsonObject.getString("code");
                                    String msg = jsonObject.getString("msg");
                                    if (code.equals("1")){
                                        // The label, the preference and the field are updated
                                        // together, so the next dialog and the next launch of this
                                        // screen agree on "未绑定".
                                        tvBindWechat.setText("未绑定");
                                        SPutils.getInstance().
                                                putStringIntoSp(SettingActivity.this,SPutils.getInstance().
                                                        KEY_WECHAT_STATUS,"未绑定");
                                        wechat="未绑定";
                                        showToastShort(msg);
                                    }else if (code.equals("-2")){
                                        showToastShort(""+msg);
                                        LoginActivity.start(SettingActivity.this);
                                        SettingActivity.this.finish();
                                    }else {
                                        showToastShort(""+msg);
                                    }
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<String> call, Throwable t) {
                        RefreshDialog.getInstance().cancleShow();
                        showToastShort(R.string.net_error);
                    }
                });
    }

        /**
         * This method returns right after sending the auth request. Binding continues only when
         * mBroadcastReceiver gets a LOGIN_WE_CHAT broadcast carrying a "code" extra.
         */
        private void bindWeChat() {
            IWXAPI mWxApi = MyAplication.getInstance().getmWxApi();
            // If the SDK handle is missing or WeChat is not installed, the user gets a toast and
            // no request is sent.
            if (mWxApi == null||!mWxApi.isWXAppInstalled()) {
                Toast.makeText(this,"您还没有安装微信",Toast.LENGTH_SHORT).show();
                return;
            }
            SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            req.state = "123";
            mWxApi.sendReq(req);
        }

        /**
         * Mirrors showWX_Dialog for QQ: "已绑定" leads to unbindQQ, and anything else, including
         * null, starts loginQQ.
         */
        private void showQQ_Dialog() {
            final AlertDialog_My dialog = new AlertDialog_My(this);
            if ("已绑定".equals(qq)){
                dialog.setMessage("是否解绑QQ账号？");
            }else {
                dialog.setMessage("是否绑定QQ账号？");
            }
            dialog.setNoOnclickListener("取消", new AlertDialog_My.onNoOnclickListener() {
                @Override
                public void onNoClick() {
                    dialog.dismiss();
                }
            });
            dialog.setYesOnclickListener("确定", new AlertDialog_My.onYesOnclickListener() {
                @Override
                public void onYesClick() {
                    if ("已绑定".equals(qq)){
                        unbindQQ();
                    }else {
                        loginQQ();
                    }
                }
            });
            dialog.show();
        }

    /**
     * On code 1 it sets the QQ label, the preference and qq to "未绑定", the same way unbindWeChat
     * does for WeChat.
     */
    private void unbindQQ() {
        RefreshDialog.getInstance().showProcessDialog(this);
        RetrofitUtil.getInstance().getRetrofitApi().jcWxQq(token,"2").
                enqueue(new Callback<String>() {
                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {
                        RefreshDialog.getInstance().cancleShow();
                        if (response.isSuccessful()){
                            String body = response.body();
                            if (body!=null){
                                JSONObject jsonObject = JSON.parseObject(body);
                                if (jsonObject!=null){
                                    String code = jsonObject.getString("code");
                                    String msg = jsonObject.getString("msg");
                                    if (code.equals("1")){
                                        tvBindQq.setText("未绑定");
                                        SPutils.getInstance().
                                                putStringIntoSp(SettingActivity.this,SPutils.getInstance().
                                                        KEY_QQ_STATUS,"未绑定");
                                        qq="未绑定";
                                        showToastShort(msg);
                                    }else if (code.equals("-2")){
                                        showToastShort(""+msg);
                                        LoginActivity.start(SettingActivity.this);
                                        SettingActivity.this.finish();
                                    }else {
                                        showToastShort(""+msg);
                                    }
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<String> call, Throwable t) {
                        RefreshDialog.getInstance().cancleShow();
                        showToastShort(R.string.net_error);
                    }
                });
    }

    //绑定微信界面
        private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                // The "code" extra may be null if the sender omitted it. It is passed on unchanged
                // to getWX_OpenId.
                String scode = intent.getStringExtra("code");
                if (action.equals(Constant.getInstance().LOGIN_WE_CHAT)){
                    //获得微信传回的code , 获取openID
                    getWX_OpenId(scode);
                }
            }
        };
    //绑定微信界面
    private void getWX_OpenId(String code) {
        // Exchanges the WeChat auth code for an access-token response and takes its openid. A
        // non-empty openid is handed to bindWX, which asks the app server to bind it to this
        // account.
        Log.i("LoginActivity","走了getWX_OpenId");
        //获取openId
        this.retrofitApi4WeChat.WX_access_token(MainConstant.WX.WEIXIN_APP_ID, "YOUR_WECHAT_APP_SECRET", code, "authorization_code").enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                // Only a 2xx response with parseable JSON and a non-empty openid reaches bindWX.
                // That path returns early because bindWX shows and cancels its own progress
                // dialog.
                if(response.isSuccessful()){
                    String s=response.body();
                    JSONObject jsonObject = JSON.parseObject(s);
                    Log.i("LoginActivity","返回的数据=="+s);
                    if(s!=null&&jsonObject!=null){
                        String openid=jsonObject.getString("openid");
                        Log.i("LoginActivity", "返回的微信openId==" + openid);
                        if(!TextUtils.isEmpty(openid)){
                            bindWX(openid, "1");
                            return;
                        }
                    }
                }
                // Every other outcome, such as a non-2xx response, a null body or an empty openid,
                // ends here. It closes the progress dialog without any message.
                RefreshDialog.getInstance().cancleShow();
            }
            @Override
            public void onFailure(Call<String> call, Throwable t) {
                Log.i("LoginActivity","返回的数据=="+call);
                showToastShort("网络错误");
                RefreshDialog.getInstance().cancleShow();
            }
        });
    }
    //绑定微信界面
    private void bindWX(String openid, String type) {
        // Sends the token and the WeChat openid to qweixinBinding. On code 1, the label, the
        // preference and wechat all become "已绑定".
        RefreshDialog.getInstance().showProcessDialog(this);
        RetrofitUtil.getInstance().
                getRetrofitApi().qweixinBinding(token,openid).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                RefreshDialog.getInstance().cancleShow();
                if (response.isSuccessful()){
                    String body = response.body();
                    if (body!=null){
                        JSONObject jsonObject = JSON.parseObject(body);
                        if (jsonObject!=null){
                            String code = jsonObject.getString("code");
                            String msg = jsonObject.getString("msg");
                            Log.i("settting",code);
                            if (code.equals("1")){
                                showToastShort(msg);
                                tvBindWechat.setText("已绑定");
                                SPutils.getInstance().putStringIntoSp(SettingActivity.this,SPutils.getInstance().KEY_WECHAT_STATUS,"已绑定");
                                wechat="已绑定";
                            }else if (code.equals("-2")){
                                showToastShort(""+msg);
                                LoginActivity.start(SettingActivity.this);
                                SettingActivity.this.finish();
                            }else {
                                showToastShort(""+msg);
                            }
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                RefreshDialog.getInstance().cancleShow();
                showToastShort(R.string.net_error);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with registerReceiver in onCreate.
        unregisterReceiver(mBroadcastReceiver);
    }
//=======================================================初始化QQ===========================================//
        private void loginQQ() {
            // Each call creates a fresh Tencent instance with the application context and a new
            // listener. Both are kept in fields because onActivityResult and initOpenidAndToken
            // use them later.
            mTencent = Tencent.createInstance(MainConstant.QQ.QQ_APP_ID,MyAplication.getInstance());
            Log.i("loginActivity","zoule");
                qqListener= new IUiListener() {
                @Override
                public void onComplete(Object response) {
                    Toast.makeText(SettingActivity.this, "授权成功！", Toast.LENGTH_SHORT).show();
                    // The progress dialog opened here is closed either by the ThirdQQ response or
                    // by the catch block in initOpenidAndToken.
                    RefreshDialog.getInstance().showProcessDialog(SettingActivity.this);
                    initOpenidAndToken((org.json.JSONObject)response);
                }

                @Override
                public void onError(UiError e) {
                    Toast.makeText(SettingActivity.this, "授权失败！", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onCancel() {
                    Toast.makeText(SettingActivity.this, "授权取消！", Toast.LENGTH_SHORT).show();
                }
            };
            // With a valid session, logout comes first, so login always shows the authorization
            // step again and returns a fresh openid to the listener.
            if (!mTencent.isSessionValid()) {
            mTencent.login(this,"all", qqListener);
        }else {
                mTencent.logout(this);
                mTencent.login(this,"all", qqListener);

            }
        }
    /**
     * org.json's getString throws when a key is absent. In that case the catch block closes the
     * progress dialog, and no bind request is sent.
     */
    private void initOpenidAndToken(org.json.JSONObject jsonObject) {
        try {
            String token = jsonObject.getString("access_token");
            String expires = jsonObject.getString("expires_in");
            String openId = jsonObject.getString("openid");
            // The SDK session is updated only when all three values are non-empty. ThirdQQ is
            // still called with whatever openId was read.
            if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(expires)
                    && !TextUtils.isEmpty(openId)){
                mTencent.setAccessToken(token, expires);
                mTencent.setOpenId(openId);
            }
            ThirdQQ(openId, "2");
            Log.i("LoginActivity","返回的QQopenId=="+openId);
        } catch(Exception e) {
            RefreshDialog.getInstance().cancleShow();
        }
    }
    private void ThirdQQ(String openid, String type) {
        // Sends the token and the QQ openid to qqBinding. On code 1, the label, the preference and
        // qq all become "已绑定".
        RefreshDialog.getInstance().showProcessDialog(this);
        RetrofitUtil.getInstance().
                getRetrofitApi().qqBinding(token,openid).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                RefreshDialog.getInstance().cancleShow();
                if (response.isSuccessful()){
                    String body = response.body();
                    if (body!=null){
                        JSONObject jsonObject = JSON.parseObject(body);
                        if (jsonObject!=null){
                            String code = jsonObject.getString("code");
                            String msg = jsonObject.getString("msg");
                            if (code.equals("1")){
                                showToastShort(msg);
                                tvBindQq.setText("已绑定");
                                SPutils.getInstance().putStringIntoSp(SettingActivity.this,SPutils.getInstance().KEY_QQ_STATUS,"已绑定");
                                qq="已绑定";
                            }else if (code.equals("-2")){
                                showToastShort(""+msg);
                                LoginActivity.start(SettingActivity.this);
                                SettingActivity.this.finish();
                            }else {
                                showToastShort(""+msg);
                            }
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                RefreshDialog.getInstance().cancleShow();
                showToastShort(R.string.net_error);
            }
        });
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // QQ 登录回调的请求码
        if(requestCode==11101){
            // Hands the login result to the SDK, which reports it to qqListener through
            // onComplete, onError or onCancel.
            Tencent.onActivityResultData(requestCode,resultCode,data,qqListener);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
    //下载APK
    private void loadApk() {
        // The target path is checked before any download starts. If it is rejected, the update
        // dialog shows its failure state.
        final String apkPath = getApkFilePath();
        if (apkPath == null) {
            dialog_update.setFailure();
            return;
        }
        BaseDownloadTask task = FileDownloader.getImpl().create(uri);
        dialog_update.setTask(task);
        // The dialog gets the task through setTask, and the task's id is stored in the static
        // AlertDialog_Update.load_id. The listener then maps download events onto the dialog.
        AlertDialog_Update.load_id=task.setPath(apkPath)
                .setListener(new FileDownloadLargeFileListener() {

                    @Override
                    protected void pending(BaseDownloadTask task, long soFarBytes, long totalBytes) {
                    }

                    @Override
                    protected void progress(BaseDownloadTask task, long soFarBytes, long totalBytes) {
                        // Example: 5,000,000 of 20,000,000 bytes gives 5,000,000*100/20,000,000 =
                        // 25 percent. The product is computed in long before the cast.
                        int i = (int) (soFarBytes * 100/totalBytes);
                        dialog_update.setProgress(i);
                    }

                    @Override
                    protected void paused(BaseDownloadTask task, long soFarBytes, long totalBytes) {
                        // A pause is shown the same way as an error, through the dialog's failure
                        // state.
                        dialog_update.setFailure();
                    }

                    @Override
                    protected void completed(BaseDownloadTask task) {
                        // The dialog closes before ApkUtil.installApk receives the saved file's
                        // path.
                        dialog_update.dismiss();
                        //安装应用
                        ApkUtil.installApk(apkPath,SettingActivity.this);
                    }

                    @Override
                    protected void error(BaseDownloadTask task, Throwable e) {
                        dialog_update.setFailure();
                    }

                    @Override
                    protected void warn(BaseDownloadTask task) {
                    }
                })
                .start();
    }

    //APK保存路径, 须位于保存目录之内
    private String getApkFilePath() {
        // Returns savePath/apkName only if its canonical form lies strictly inside the save
        // directory. For apkName "app.apk" the canonical path starts with base + separator and is
        // returned; a name such as "../x.apk" resolves outside the directory, and the method
        // returns null. An IOException also gives null.
        String savePath = CommonUtil.getSaveFilePath();
        String path = savePath + "/" + apkName;
        try {
            String basePath = new File(savePath).getCanonicalPath();
            String filePath = new File(path).getCanonicalPath();
            if (filePath.startsWith(basePath + File.separator)) {
                return path;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

}
