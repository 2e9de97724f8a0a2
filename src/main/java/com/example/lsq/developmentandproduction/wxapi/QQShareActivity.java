/*
 * Takes a share request from SharePopupWindow, runs it through the Tencent QQ SDK and reports back
 * to the Activity that started it. onCreate reads the "type" and "position" extras and fills a
 * Bundle with title, summary, link and logo. It then calls shareToQQ when type is "1" and
 * shareToQzone otherwise, passing itself as listener. The QQ client's reply comes back through
 * onActivityResult, which forwards it to the SDK so that onComplete, onError or onCancel runs;
 * each shows a toast and finishes, and only onComplete sets RESULT_OK.
 */
package com.example.lsq.developmentandproduction.wxapi;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.widget.Toast;

import com.example.lsq.developmentandproduction.MainConstant;
import com.example.lsq.developmentandproduction.R;
import com.example.lsq.developmentandproduction.utils.SPutils;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.util.ArrayList;

public class QQShareActivity extends AppCompatActivity implements IUiListener {
    private Tencent mTencent;
    private String position;
    private String type;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mTencent=Tencent.createInstance(MainConstant.QQ.QQ_APP_ID,this);
        // Read as a String extra: when it is null or empty, the link's fen parameter stays empty,
        // otherwise it is appended unencoded.
        position=getIntent().getStringExtra("position");
        type=getIntent().getStringExtra("type");
        Bundle bundle=new Bundle();
        // The type extra must be present, since a null value throws on equals.
        if (type.equals("1")){
            bundle.putInt("req_type", 1);
            bundle.putString("title", getResources().getString(R.string.app_name));
            bundle.putString("summary", "安全生产考试通是一款服务于“三项岗位人员”考试及安全生产培训机构的专业APP。");
            if (TextUtils.isEmpty(position)){
                bundle.putString("targetUrl","http://www.share-site.example/h5?name="+Uri.encode(SPutils.getInstance().getStringFromSp(this, SPutils.getInstance().KEY_NICKNAME))+"&fen=&img="+Uri.encode(SPutils.getInstance().getStringFromSp(this, SPutils.getInstance().KEY_TitlePic)));
            }else{
                bundle.putString("targetUrl","http://www.share-site.example/h5?name="+Uri.encode(SPutils.getInstance().getStringFromSp(this, SPutils.getInstance().KEY_NICKNAME))+"&fen="+position+"&img="+Uri.encode(SPutils.getInstance().getStringFromSp(this, SPutils.getInstance().KEY_TitlePic)));
            }
            // The QQ friends branch takes one image URL string, while the Qzone branch below puts
            // a list under the same key.
            bundle.putString("imageUrl", "http://www.share-site.example/Uploads/2018-12-18/logo.png" );
            bundle.putString("appName", getResources().getString(R.string.app_name));
            bundle.putInt("cflag", 2);
            mTencent.shareToQQ(this,bundle,this);
        }else{
            bundle.putInt("req_type", 1);
            bundle.putString("title",  getResources().getString(R.string.app_name));
            bundle.putString("summary","安全生产考试通是一款服务于“三项岗位人员”考试及安全生产培训机构的专业APP。" );
            if (TextUtils.isEmpty(position)){
                bundle.putString("targetUrl", "http://www.share-site.example/h5?name="+Uri.encode(SPutils.getInstance().getStringFromSp(this, SPutils.getInstance().KEY_NICKNAME))+"&fen=&img="+Uri.encode(SPutils.getInstance().getStringFromSp(this, SPutils.getInstance().KEY_TitlePic)));
            }else{
                bundle.putString("targetUrl", "http://www.share-site.example/h5?name="+Uri.encode(SPutils.getInstance().getStringFromSp(this, SPutils.getInstance().KEY_NICKNAME))+"&fen="+position+"&img="+Uri.encode(SPutils.getInstance().getStringFromSp(this, SPutils.getInstance().KEY_TitlePic)));
            }
            ArrayList<String> list = new ArrayList<String>();
            list.add("http://www.share-site.example/Uploads/2018-12-18/logo.png");
            bundle.putStringArrayList("imageUrl", list);
            bundle.putString("appName",  getResources().getString(R.string.app_name));
            bundle.putInt("req_type", 1);
            mTencent.shareToQzone(this, bundle, this);
        }
    }

    @Override
    public void onComplete(Object o) {
        // An empty Intent with RESULT_OK; onError and onCancel finish without setResult, so the
        // caller sees RESULT_CANCELED.
        setResult(RESULT_OK,new Intent());
        Toast.makeText(this,"分享成功",Toast.LENGTH_SHORT).show();
        finish();
    }

    @Override
    public void onError(UiError uiError) {
        Toast.makeText(this,"分享失败！",Toast.LENGTH_SHORT).show();
        finish();
    }

    @Override
    public void onCancel() {
        Toast.makeText(this,"取消分享！",Toast.LENGTH_SHORT).show();
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (mTencent!=null){
            // Lets the SDK decode the QQ client's reply and call this Activity's listener methods.
            Tencent.onActivityResultData(requestCode,resultCode,data,this);
        }
    }
}
