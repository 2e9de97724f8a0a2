/*
 * Shows the signed-in user's profile page. Each time the fragment resumes, it reads the stored
 * token, requests the profile over Retrofit, caches the returned fields in SPutils, and renders
 * the avatar, nickname, phone and membership line. A server code of -2 sends the user to
 * LoginActivity and finishes the host activity. Taps on the menu rows open other activities or a
 * share popup, and the token read in onResume is forwarded to two of them.
 */
package com.example.lsq.developmentandproduction.main_fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.example.lsq.developmentandproduction.R;
import com.example.lsq.developmentandproduction.activity.BindingCertificateActivity;
import com.example.lsq.developmentandproduction.activity.VIPActivity;
import com.example.lsq.developmentandproduction.activity2.CommonMattersActivity;
import com.example.lsq.developmentandproduction.activity2.LoginActivity;
import com.example.lsq.developmentandproduction.activity2.MyInfoActivity;
import com.example.lsq.developmentandproduction.activity2.MyMsgActivity;
import com.example.lsq.developmentandproduction.activity2.SettingActivity;
import com.example.lsq.developmentandproduction.model.MyInfoResult;
import com.example.lsq.developmentandproduction.utils.GlideUtil;
import com.example.lsq.developmentandproduction.utils.RetrofitUtil;
import com.example.lsq.developmentandproduction.utils.SPutils;
import com.example.lsq.developmentandproduction.view_and_dialog.RefreshDialog;
import com.example.lsq.developmentandproduction.view_and_dialog.SharePopupWindow;

import de.hdodenhof.circleimageview.CircleImageView;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 我的
 */
public class WoDe_F extends Fragment implements View.OnClickListener {
    private CircleImageView circleIcon;
    private TextView tvNickname, tvPhone, tvVip;
    /**
     * Starts empty and is refreshed from SharedPreferences on every onResume, so clicks always use
     * the most recently stored token.
     */
    private String token = "";

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_wode, container, false);
        circleIcon = view.findViewById(R.id.circle_icon);
        tvNickname = view.findViewById(R.id.tv_nickname);
        tvPhone = view.findViewById(R.id.tv_phone);
        tvVip = view.findViewById(R.id.tv_vip);
        // Every id here must exist in fragment_wode. findViewById returns null for a missing one,
        // and setOnClickListener then throws.
        int[] ids = {R.id.ll_my_info, R.id.tv_my_msg, R.id.tv_my_vip, R.id.tv_my_certificate, R.id.tv_common_matters, R.id.tv_setting, R.id.tv_share};
        for (int id : ids) {
            view.findViewById(id).setOnClickListener(this);
        }
        return view;
    }

    /**
     * The reload runs on every resume, so coming back from the info or VIP screens re-fetches and
     * redraws the profile.
     */
    @Override
    public void onResume() {
        super.onResume();
        token = SPutils.getInstance().getStringFromSp(getActivity(), SPutils.getInstance().KEY_Token);
        getData();
    }

    /**
     * A progress dialog is shown before the asynchronous call, and both onResponse and onFailure
     * dismiss it first.
     */
    private void getData() {
        RefreshDialog.getInstance().showProcessDialog(getActivity());
        RetrofitUtil.getInstance().getRetrofitApi().myInfo(token).enqueue(new Callback<MyInfoResult>() {
            @Override
            public void onResponse(Call<MyInfoResult> call, Response<MyInfoResult> response) {
                RefreshDialog.getInstance().cancleShow();
                if (response.isSuccessful()) {
                    MyInfoResult body = response.body();
                    // A successful HTTP response with a null body only dismisses the dialog and
                    // shows nothing.
                    if (body != null) {
                        int code = body.getCode();
                        String msg = body.getMsg();
                        // Code 1 with data renders the profile. Code 1 with null data falls
                        // through to the final else and toasts msg.
                        if (code == 1 && body.getData() != null) {
                            showData(body.getData());
                        } else if (code == -2) {
                            // Prefixing with an empty string turns a null msg into the text "null"
                            // rather than throwing.
                            Toast.makeText(getActivity(), "" + msg, Toast.LENGTH_SHORT).show();
                            LoginActivity.start(getActivity());
                            getActivity().finish();
                        } else {
                            Toast.makeText(getActivity(), "" + msg, Toast.LENGTH_SHORT).show();
                        }
                    }
                } else {
                    // Non-2xx responses and transport failures show the same net_error message.
                    Toast.makeText(getActivity(), R.string.net_error, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<MyInfoResult> call, Throwable t) {
                RefreshDialog.getInstance().cancleShow();
                Toast.makeText(getActivity(), R.string.net_error, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * The profile fields are stored in SharedPreferences before the views are updated, so screens
     * that read them later see this response's values.
     */
    private void showData(MyInfoResult.DataBean data) {
        SPutils sp = SPutils.getInstance();
        sp.putStringIntoSp(getActivity(), sp.KEY_NICKNAME, data.getM_nickname());
        sp.putStringIntoSp(getActivity(), sp.KEY_TitlePic, data.getM_titlepic());
        sp.putStringIntoSp(getActivity(), sp.PHONE, data.getM_phone());
        sp.putStringIntoSp(getActivity(), sp.KEY_VIP_STATUS, data.getM_vip());
        sp.putStringIntoSp(getActivity(), sp.KEY_VIP_TIME, data.getVip_time());
        // The avatar URL is BASE_URL concatenated directly with the relative m_titlepic, with no
        // separator added.
        GlideUtil.getInstance().setPic(getActivity(), RetrofitUtil.getInstance().BASE_URL + data.getM_titlepic(), circleIcon);
        tvNickname.setText(data.getM_nickname());
        tvPhone.setText(data.getM_phone());
        // Only the exact string "1" counts as a member. A null or any other value shows the fixed
        // non-member text, and "1" shows the prefix followed by vip_time.
        if ("1".equals(data.getM_vip())) {
            tvVip.setText("会员到期时间：" + data.getVip_time());
        } else {
            tvVip.setText("未开通会员");
        }
    }

    /**
     * Ids not listed fall through and do nothing. Only the message and common-matters screens
     * receive the token as an intent extra.
     */
    @Override
    public void onClick(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.ll_my_info:
                startActivity(new Intent(getActivity(), MyInfoActivity.class));
                break;
            case R.id.tv_my_msg:
                intent = new Intent(getActivity(), MyMsgActivity.class);
                intent.putExtra("token", token);
                startActivity(intent);
                break;
            case R.id.tv_my_vip:
                VIPActivity.start(getActivity());
                break;
            case R.id.tv_my_certificate:
                BindingCertificateActivity.start(getActivity());
                break;
            case R.id.tv_common_matters:
                intent = new Intent(getActivity(), CommonMattersActivity.class);
                intent.putExtra("token", token);
                startActivity(intent);
                break;
            case R.id.tv_setting:
                startActivity(new Intent(getActivity(), SettingActivity.class));
                break;
            case R.id.tv_share:
                new SharePopupWindow(getActivity()).show();
                break;
        }
    }
}
