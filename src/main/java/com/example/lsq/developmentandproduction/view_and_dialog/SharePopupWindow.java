/*
 * Shows a bottom sheet of share targets over an Activity and dims that Activity's window while the
 * sheet is open. show() places the popup at the bottom of the decor view and sets the window alpha
 * to 0.5, and each way out (the dismiss listener and each button) sets it back to 1 through the
 * same params object. The two WeChat rows build a web-page message and send it through the
 * application's shared WeChat API, one to a chat and one to the timeline. The third row starts
 * QQShareActivity for a result with positon and requestCode, so their setters must be called
 * before that row is tapped.
 */
package com.example.lsq.developmentandproduction.view_and_dialog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.example.lsq.developmentandproduction.MyAplication;
import com.example.lsq.developmentandproduction.R;
import com.example.lsq.developmentandproduction.utils.SPutils;
import com.example.lsq.developmentandproduction.wxapi.QQShareActivity;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;

import java.io.ByteArrayOutputStream;

/**
 * 分享的popwindow
 */

public class SharePopupWindow extends PopupWindow {
    /**
     * Owning Activity: its window is dimmed and restored, and it starts the QQ share for a result.
     */
    Activity activity;
    private Intent intentQQShare;


    /**
     * Attributes of the Activity window, read once in the constructor; a change to alpha here only
     * takes effect when it is passed back through setAttributes.
     */
    WindowManager.LayoutParams params;
    /**
     * Sent as the int extra "position" to QQShareActivity; it stays -1 unless setPositon is called
     * before the QQ row is tapped.
     */
    int positon = -1;

    public int getRequestCode() {
        return requestCode;
    }

    public void setRequestCode(int requestCode) {
        this.requestCode = requestCode;
    }

    /**
     * Request code for the QQ share Activity, so the host's onActivityResult can tell its result
     * apart; defaults to 0.
     */
    private int requestCode = 0;


    /**
     * Undoes the 0.5 dim that show applies, however the popup is closed.
     */
    PopupWindow.OnDismissListener onDismissListener = new PopupWindow.OnDismissListener() {
        @Override
        public void onDismiss() {
            params.alpha = 1f;
            activity.getWindow().setAttributes(params);
        }
    };

    public SharePopupWindow(Context context) {
        super(context);
        // The cast needs an Activity context; any other Context throws ClassCastException here.
        activity = (Activity) context;

        params = activity.getWindow().getAttributes();
        View inflate = LayoutInflater.from(context).inflate(R.layout.popwindow_invite, null);
        setContentView(inflate);
        setOutsideTouchable(false);
        setFocusable(true);

        // An empty drawable still gives the popup a non-null background, which PopupWindow uses to
        // handle touches and the back key for dismissal.
        setBackgroundDrawable(new ColorDrawable());

        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);

        LinearLayout ll_shouzhuandianmina = (LinearLayout) inflate.findViewById(R.id.ll_shouzhuandianmina);
        LinearLayout ll_shouzhuan_xiezilou = (LinearLayout) inflate.findViewById(R.id.ll_shouzhuan_xiezilou);
        LinearLayout ll_shouzhuan_jiyahuopin = (LinearLayout) inflate.findViewById(R.id.ll_shouzhuan_jiyahuopin);
        TextView tv_cancle = (TextView) inflate.findViewById(R.id.tv_cancle);

        //关闭时恢复后景的透明度
        setOnDismissListener(onDismissListener);


        ll_shouzhuandianmina.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                SharePopupWindow.this.dismiss();

                params.alpha = 1f;
                activity.getWindow().setAttributes(params);

                //初始化一个WXWebpageObject对象
                WXWebpageObject webpage = new WXWebpageObject();
                // The share link carries the stored nickname and title picture, each passed
                // through Uri.encode so that spaces, ampersands or non-ASCII characters stay
                // inside their query values; fen is left empty.
                webpage.webpageUrl = "http://www.share-site.example/h5?name=" + Uri.encode(SPutils.getInstance().getStringFromSp(activity, SPutils.getInstance().KEY_NICKNAME)) + "&fen=&img=" + Uri.encode(SPutils.getInstance().getStringFromSp(activity, SPutils.getInstance().KEY_TitlePic));//这个地方填写的是分享的网页的Url

                WXMediaMessage msg = new WXMediaMessage(webpage);
                msg.title = context.getResources().getString(R.string.app_name);
                msg.description = "安全生产考试通是一款服务于“三项岗位人员”考试及安全生产培训机构的专业APP。";
                Bitmap bmp = BitmapFactory.decodeResource(context.getResources(), R.drawable.logo);
                // The decoded logo is recycled right after compression because only its PNG bytes
                // are kept in the message.
                msg.thumbData = bmpToByteArray(bmp, true);


                SendMessageToWX.Req req = new SendMessageToWX.Req();
                // The current time in milliseconds serves as the request's transaction id.
                req.transaction = String.valueOf(System.currentTimeMillis());  //transaction字段用于唯一标识一个请求
                req.message = msg;
                // Chat scene; the next row builds the same message and differs only in using the
                // timeline scene.
                req.scene = SendMessageToWX.Req.WXSceneSession;//朋友；
                MyAplication.getInstance().getmWxApi().sendReq(req);
            }
        });

        ll_shouzhuan_xiezilou.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharePopupWindow.this.dismiss();
                params.alpha = 1f;
                activity.getWindow().setAttributes(params);
                //初始化一个WXWebpageObject对象
                WXWebpageObject webpage = new WXWebpageObject();

                    webpage.webpageUrl = "http://www.share-site.example/h5?name="+Uri.encode(SPutils.getInstance().getStringFromSp(activity, SPutils.getInstance().KEY_NICKNAME))+"&fen=&img="+Uri.encode(SPutils.getInstance().getStringFromSp(activity, SPutils.getInstance().KEY_TitlePic));//这个地方填写的是分享的网页的Url

                WXMediaMessage msg = new WXMediaMessage(webpage);
                msg.title = context.getResources().getString(R.string.app_name);
                msg.description = "安全生产考试通是一款服务于“三项岗位人员”考试及安全生产培训机构的专业APP。";
                Bitmap bmp = BitmapFactory.decodeResource(context.getResources(), R.drawable.logo);
                msg.thumbData = bmpToByteArray(bmp, true);


                SendMessageToWX.Req req = new SendMessageToWX.Req();
                req.transaction = String.valueOf(System.currentTimeMillis());  //transaction字段用于唯一标识一个请求
                req.message = msg;
                req.scene = SendMessageToWX.Req.WXSceneTimeline;//朋友圈；
                MyAplication.getInstance().getmWxApi().sendReq(req);
            }
        });
        ll_shouzhuan_jiyahuopin.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                SharePopupWindow.this.dismiss();
                params.alpha = 1f;
                activity.getWindow().setAttributes(params);

                intentQQShare = new Intent(context,QQShareActivity.class);
                intentQQShare.putExtra("position",positon);
                // Type "1" makes QQShareActivity share to QQ friends; any other value sends it to
                // Qzone.
                intentQQShare.putExtra("type","1");
                // Started for a result, so the host Activity gets RESULT_OK under requestCode when
                // QQShareActivity reports completion.
                activity.startActivityForResult(intentQQShare,requestCode);
            }
        });
        
        tv_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                SharePopupWindow.this.dismiss();
                params.alpha = 1f;
                activity.getWindow().setAttributes(params);
            }
        });
    }

    /**
     * 显示popwindow的方法
     */
    public void show() {

        //显示
        showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        // The window is dimmed after the popup is shown; the dismiss listener sets alpha back to
        // 1.
        params.alpha = 0.5f;
        activity.getWindow().setAttributes(params);
    }

    public void setPositon(int positon) {
        this.positon = positon;
    }

    /**
     * Encodes the bitmap as PNG and returns the bytes; PNG is lossless, so the quality of 100 has
     * no effect. With needRecycle the bitmap is recycled and must not be drawn or reused
     * afterwards.
     */
    public static byte[] bmpToByteArray(final Bitmap bmp, final boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
        if (needRecycle) {
            bmp.recycle();
        }

        // The bytes are complete once compress returns, and closing a ByteArrayOutputStream has no
        // effect, so they are read before close.
        byte[] result = output.toByteArray();
        try {
            output.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

}
