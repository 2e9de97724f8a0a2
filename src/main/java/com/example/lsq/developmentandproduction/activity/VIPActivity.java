/*
 * Shows the user's membership screen: the avatar, nickname and membership state stored in shared
 * preferences, a two-column grid of membership packages loaded from the server, and a button that
 * opens a payment-choice dialog. onCreate binds the views, fills the header, builds the adapter
 * and calls getData; pull-to-refresh and every resume after the first call getData again. Tapping
 * a package marks it chosen and rebinds the grid, and the adapter's convert copies that package's
 * time, price, id and title into fields that showDialog passes to OrderDetailsActivity. The server
 * reply also updates the header and the start and end times sent with the order.
 */
package com.example.lsq.developmentandproduction.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.example.lsq.developmentandproduction.BaseActivity;
import com.example.lsq.developmentandproduction.R;
import com.example.lsq.developmentandproduction.activity2.ExchangeMemberCodeActivity;
import com.example.lsq.developmentandproduction.activity2.LoginActivity;
import com.example.lsq.developmentandproduction.model.VIPBean;
import com.example.lsq.developmentandproduction.utils.GlideUtil;
import com.example.lsq.developmentandproduction.utils.RetrofitUtil;
import com.example.lsq.developmentandproduction.utils.SPutils;
import com.example.lsq.developmentandproduction.view_and_dialog.RefreshDialog;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class VIPActivity extends BaseActivity {
  @BindView(R.id.tv_right)
  TextView tvRight;
  @BindView(R.id.smart_refresh)
  SmartRefreshLayout smartRefresh;
  @BindView(R.id.recycler_view)
  RecyclerView recyclerView;
  @BindView(R.id.circle_icon)
  CircleImageView circleIcon;
  @BindView(R.id.tv_user_name)
  TextView tvUserName;
  @BindView(R.id.tv_vip_time)
  TextView tvVipTime;
  @BindView(R.id.iv_vip)
  ImageView ivVip;

  private String token = "";
  private List<VIPBean.DataBean> list;
  private CommonAdapter<VIPBean.DataBean> adapter;
  /**
   * Set true by any package tap and checked by the confirm button; nothing in this class sets it
   * back to false.
   */
  private boolean choosed = false;
  /**
   * vipselectTime, price, vipId and vipTitle are written only by the adapter's convert for the
   * chosen package and read by showDialog.
   */
  private String vipselectTime;
  private String price;
  private String vipId;
  private String vipTitle;
  private String status;
  private String vipTime;
  private String vipNumer;
  /**
   * startTime and endTime are set only from a reply whose data1 carries both; until then they are
   * null.
   */
  private String startTime;
  private String endTime;
  @BindView(R.id.tv_kaoshinum)
  TextView tvKaoshinum;
  /**
   * Lets onResume skip the resume that directly follows onCreate, which has already requested the
   * data.
   */
  private boolean first = true;
  @BindView(R.id.tv_srue)
  TextView tvSrue;


  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_vip);
    ButterKnife.bind(this);
    //设置Toolbar
    setToolBar("我的会员");
    tvRight.setText("兑换会员码");
    //设置透明状态栏
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {//19
      final WindowManager.LayoutParams attributes = getWindow().getAttributes();
      attributes.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
    }
    // The adapter and the item-click listener share this one list instance, so getData refills it
    // in place instead of replacing it.
    list = new ArrayList<>();
    intiView();
    smartRefresh.setEnableLoadMore(false);
    // The token is read once here and sent with every myVIP request.
    token = SPutils.getInstance().getStringFromSp(this, SPutils.getInstance().KEY_Token);
    adapter = new CommonAdapter<VIPBean.DataBean>(this, R.layout.item_vip, list) {
      @Override
      protected void convert(ViewHolder holder, VIPBean.DataBean o, final int position) {
        // Holders are marked not recyclable, so each row keeps its own holder.
        holder.setIsRecyclable(false);
        holder.setText(R.id.tv_select_che, list.get(position).getVdiscount() + "折");
        holder.setText(R.id.tv_price, "￥" + list.get(position).getVzhanshi());
        holder.setText(R.id.tv_time, list.get(position).getVtitle());
        // Only the chosen package writes the selection fields. Because convert runs as rows are
        // bound, the fields hold that package's values once its row has been rebound after
        // notifyDataSetChanged.
        if (list.get(position).getChoose()) {
          vipselectTime = "" + list.get(position).getVtime();
          price = list.get(position).getVprice();
          vipId = "" + list.get(position).getVid();
          vipTitle = list.get(position).getVtitle();
          holder.setBackgroundRes(R.id.layout_one, R.drawable.shape_vip_select);
          holder.setBackgroundRes(R.id.tv_select_che, R.drawable.jiaobiao_icon);
        } else {
          holder.setBackgroundRes(R.id.layout_one, R.drawable.shape_vip_unselect);
          holder.setBackgroundRes(R.id.tv_select_che, R.drawable.huise_icon);
        }
      }
    };
    recyclerView.setLayoutManager(new GridLayoutManager(this,2));
    recyclerView.setAdapter(adapter);
    getData();
    smartRefresh.setOnRefreshListener(new OnRefreshListener() {
      @Override
      public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        getData();
      }
    });
    adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
      @Override
      public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
        // Example: with three packages and a tap on position 1, items 0 and 2 get false and item 1
        // gets true, so exactly one package is chosen.
        for (int i = 0; i < list.size(); i++) {
          if (i == position) {
            list.get(position).setChoose(true);
          } else {
            list.get(i).setChoose(false);
          }
        }
        choosed = true;
        // Rebinding the whole grid lets convert swap the backgrounds and copy the chosen package's
        // values into the fields.
        adapter.notifyDataSetChanged();
      }

      @Override
      public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
        return false;
      }
    });

  }

  private void intiView() {
    // A status of "1" puts the coloured badge after the name, and any other non-empty value puts
    // the grey one. An empty status leaves the name without a badge.
    status = SPutils.getInstance().getStringFromSp(this, SPutils.getInstance().KEY_VIP_STATUS);
    vipTime = SPutils.getInstance().getStringFromSp(this, SPutils.getInstance().KEY_VIP_TIME);
    GlideUtil.getInstance().setPic(this, RetrofitUtil.getInstance().BASE_URL +
        SPutils.getInstance().getStringFromSp(this, SPutils.getInstance().KEY_TitlePic), circleIcon);
    tvUserName.setText(SPutils.getInstance().getStringFromSp(this, SPutils.getInstance().KEY_NICKNAME));
    if (!TextUtils.isEmpty(status)) {
          if (status.equals("1")) {
            tvUserName.setCompoundDrawables(null, null,
                getResources().getDrawable(R.drawable.viphuiyuan_icon), null);


          } else {
            tvUserName.setCompoundDrawables(null, null,
                getResources().getDrawable(R.drawable.viphuiyuan_hui_icon), null);
        }
    }
    // An empty stored membership time hides the time and count rows and labels the button for a
    // first purchase. Otherwise the time is shown and the button is labelled for renewal.
    if (TextUtils.isEmpty(vipTime)){
      tvKaoshinum.setVisibility(View.GONE);
      tvVipTime.setVisibility(View.GONE);
      tvSrue.setText("立即办理");
    }else {
      tvVipTime.setVisibility(View.VISIBLE);
      tvVipTime.setText("会员期限 "+vipTime);
      tvSrue.setText("立即续费");
    }
    if (!TextUtils.isEmpty(vipNumer)){
      tvKaoshinum.setVisibility(View.VISIBLE);
      tvKaoshinum.setText("会员剩余次数"+vipNumer+"次");
    }
  }

  private void getData() {
    // Clearing first makes a successful reply replace the packages rather than append to them.
    list.clear();
    // The progress dialog opened here is closed in both onResponse and onFailure.
    RefreshDialog.getInstance().showProcessDialog(this);
    RetrofitUtil.getInstance().getRetrofitApi().myVIP(token).enqueue(new Callback<VIPBean>() {
      @Override
      public void onResponse(Call<VIPBean> call, Response<VIPBean> response) {
        RefreshDialog.getInstance().cancleShow();
        smartRefresh.finishRefresh();
        if (response.isSuccessful()) {
          VIPBean body = response.body();
          if (body != null) {
            int code = body.getCode();
            String msg = body.getMsg();
            // Only code 1 is treated as success; the package list and header are updated only on
            // this path, and data1 is read only when data is non-null.
            if (code == 1) {
              List<VIPBean.DataBean> data = body.getData();
              VIPBean.Data1Bean data1 = body.getData1();
              if (data != null) {
                if (data1 != null) {
                  // The two times are stored together or not at all, so the order never gets a
                  // start time without an end time from the same reply.
                  if (data1.getM_endtime() != null && data1.getM_starttime() != null) {
                    endTime=data1.getM_endtime();
                    startTime=data1.getM_starttime();
                  }
                  if (!TextUtils.isEmpty("" + data1.getM_status())) {
                    // The badge is picked from the status read from preferences in intiView, using
                    // the same "1" rule as the name badge.
                    if (status.equals("1")) {
                      ivVip.setImageDrawable(getResources().getDrawable(R.drawable.viphuiyuan_icon));

                    } else {
                      ivVip.setImageDrawable(getResources().getDrawable(R.drawable.viphuiyuan_hui_icon));
                    }
                  }
                  // Applies the same rule as intiView, this time to the server's membership time,
                  // and overrides what intiView showed.
                  if (TextUtils.isEmpty(data1.getVip_time())){
                    tvKaoshinum.setVisibility(View.GONE);
                    tvVipTime.setVisibility(View.GONE);
                    tvSrue.setText("立即办理");
                  }else {
                    tvVipTime.setVisibility(View.VISIBLE);
                    tvVipTime.setText("会员期限 "+data1.getVip_time());
                    tvSrue.setText("立即续费");
                  }
                  // The count row is shown only when buycishu is above zero. vipNumer keeps that
                  // number as text, and the row displays m_cishu.
                  if (data1.getBuycishu()> 0) {
                    tvKaoshinum.setVisibility(View.VISIBLE);
                    vipNumer="" + data1.getBuycishu();
                    tvKaoshinum.setText("会员剩余" +data1.getM_cishu() + "次");
                  }
                }
                if (data != null && data.size() > 0) {
                  // Every loaded package starts unchosen, so no row shows the selected background
                  // until the user taps one.
                  for (int i = 0; i < data.size(); i++) {
                    data.get(i).setChoose(false);
                  }
                  list.addAll(data);
                  adapter.notifyDataSetChanged();
                }
              }
            } else {
              // Code -2 shows the server message, opens LoginActivity and finishes this screen.
              // Any other non-1 code only shows the message.
              if (code == -2) {
                showToastShort("" + msg);
                LoginActivity.start(VIPActivity.this);
                finish();
              } else {
                showToastShort("" + msg);
              }
            }
          } else {
            // A null body and a non-2xx response both end with the same network-error toast.
            showToastShort(R.string.net_error);
          }
        } else {
          showToastShort(R.string.net_error);
        }
      }

      @Override
      public void onFailure(Call<VIPBean> call, Throwable t) {
        // The dialog and refresh indicator are closed on failure too, so neither stays on screen
        // after a failed request.
        RefreshDialog.getInstance().cancleShow();
        showToastShort(R.string.net_error);
        smartRefresh.finishRefresh();
        smartRefresh.finishLoadMore();
      }
    });
  }

  /**
   * Opens this screen from any activity; no extras are passed, since everything shown comes from
   * preferences and the server.
   */
  public static void start(Activity context) {
    Intent intent = new Intent(context, VIPActivity.class);
    context.startActivity(intent);
  }

  @OnClick({R.id.tv_right,R.id.tv_srue})
  public void onViewClicked(View view) {
    switch (view.getId()) {
      case R.id.tv_right:
        startActivity(new Intent(this,ExchangeMemberCodeActivity.class));
        break;
      case R.id.tv_srue:
        // The payment dialog opens only after at least one package tap. Otherwise the user is
        // asked to choose a package first.
        if (choosed){
          showDialog();
        }else{
          showToastShort("请选择会员套餐类型");
        }
        break;
    }
  }

  /**
   * Builds a centred, wrap-content dialog from dialog_pay that shows the current price. Each
   * payment row highlights its own icon, starts OrderDetailsActivity with the stored selection and
   * a method code, and dismisses the dialog.
   */
  private void showDialog() {
    final Dialog dialog = new Dialog(this, R.style.MyDialog);
    View inflate = LayoutInflater.from(this).inflate(R.layout.dialog_pay, null);
    final ImageView weiXin = inflate.findViewById(R.id.select_weixin);
    final ImageView zhiFuBao = inflate.findViewById(R.id.select_zhifubao);
    ImageView cancelPay = inflate.findViewById(R.id.iv_cancel_pay);
    TextView tvprice=inflate.findViewById(R.id.price);
    tvprice.setText("￥"+price);
    LinearLayout layoutWeixin = inflate.findViewById(R.id.layout_weixin);
    LinearLayout layoutZhifubao = inflate.findViewById(R.id.layout_zhifubao);
    dialog.setContentView(inflate);
    Window dialogWindow = dialog.getWindow();
    WindowManager.LayoutParams lp = dialogWindow.getAttributes();
    dialogWindow.setGravity(Gravity.CENTER);
    lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
    lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
    dialogWindow.setAttributes(lp);
    // Tapping outside the dialog or the cancel icon closes it without starting an order.
    dialog.setCanceledOnTouchOutside(true);
    layoutWeixin.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        weiXin.setImageDrawable(getResources().getDrawable(R.drawable.xuanze_yixuan_icon));
        zhiFuBao.setImageDrawable(getResources().getDrawable(R.drawable.xz_weixuan_icon));
        // The layout_weixin row passes "0" as the method code and layout_zhifubao passes "1".
        // startTime and endTime are still null here if no reply has set them.
        OrderDetailsActivity.start(VIPActivity.this, price,vipId,vipTitle,vipselectTime,"0",startTime,endTime);

        dialog.dismiss();
      }
    });
    layoutZhifubao.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        zhiFuBao.setImageDrawable(getResources().getDrawable(R.drawable.xuanze_yixuan_icon));
        weiXin.setImageDrawable(getResources().getDrawable(R.drawable.xz_weixuan_icon));
        OrderDetailsActivity.start(VIPActivity.this, price,vipId,vipTitle,vipselectTime,"1",startTime,endTime);
      dialog.dismiss();
      }
    });
    cancelPay.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        dialog.dismiss();
      }
    });
    dialog.show();
  }

  @Override
  public void onResume() {
    super.onResume();
    // The first resume is skipped because onCreate already called getData. Later resumes, such as
    // returning from the exchange or order screen, reload the packages and header.
    if (first){
      first=false;
    }else{
      getData();
    }
  }
}
