/*
 * Builds a home screen: a ListView whose header holds an image banner and shortcut tiles, with a
 * paged list of institutions from the server below it. A one-shot location fix sets the province
 * and then triggers getData, which fills the list, the banner and the practice and mock status
 * fields. In parallel, checkUpdate compares the server's version number with the installed
 * versionCode, asks for storage permission and shows an update dialog whose download goes through
 * loadApk. Shared state ties these paths together: page and list drive paging, the status strings
 * gate the tile clicks, and uri, apkName, dialog_update and hasPermission carry the update from
 * checkUpdate to loadApk.
 */
package com.example.lsq.developmentandproduction.main_fragment;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.jpush.android.api.JPushInterface;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.example.lsq.developmentandproduction.R;
import com.example.lsq.developmentandproduction.activity.BannerDetailsActivity;
import com.example.lsq.developmentandproduction.activity.BindingCertificateActivity;
import com.example.lsq.developmentandproduction.activity.CheckTestActivity;
import com.example.lsq.developmentandproduction.activity.ChooseTypeActivity;
import com.example.lsq.developmentandproduction.activity.DetailsJiGouActivity;
import com.example.lsq.developmentandproduction.activity.PeiXunActivity;
import com.example.lsq.developmentandproduction.activity.TestActivity;
import com.example.lsq.developmentandproduction.activity.VIPActivity;
import com.example.lsq.developmentandproduction.activity.WrongTopicBookActivity;
import com.example.lsq.developmentandproduction.activity.ZhengShuChaXun;
import com.example.lsq.developmentandproduction.activity2.LoginActivity;
import com.example.lsq.developmentandproduction.model.FragmentMainBean;
import com.example.lsq.developmentandproduction.model.LoadBean;
import com.example.lsq.developmentandproduction.utils.ApkUtil;
import com.example.lsq.developmentandproduction.utils.BannerGlideImageLoader;
import com.example.lsq.developmentandproduction.utils.CommonUtil;
import com.example.lsq.developmentandproduction.utils.GlideUtil;
import com.example.lsq.developmentandproduction.utils.RetrofitUtil;
import com.example.lsq.developmentandproduction.utils.SPutils;
import com.example.lsq.developmentandproduction.view_and_dialog.AlertDialog_Update;
import com.example.lsq.developmentandproduction.view_and_dialog.RefreshDialog;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadLargeFileListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;
import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.abslistview.ViewHolder;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements AMapLocationListener so that a location result can start the first data load, and
 * View.OnClickListener so that every header tile is routed through onClick.
 */
public class Main_F extends Fragment implements View.OnClickListener, AMapLocationListener {

    /**
     * Read from shared preferences in onCreateView and sent with every list request.
     */
    private String token = "";
    /**
     * Banner entries from the latest successful response; the banner click handler indexes into
     * this list by position.
     */
    private List<FragmentMainBean.DataBean.LunboBean> pic;
    Banner banner;
    /**
     * Full banner image URLs, built as BASE_URL plus each entry's lpic; cleared at the start of
     * every getData call and refilled from the response.
     */
    private List<String> picList;
    LinearLayout ll1, ll2, ll3, ll4, ll5, ll6, ll7, ll8;
    TextView tvExaminationContinueAnswer, tvExaminationNumberOfAnswers, tvPracticeContinueAnswer, tvPracticeNumberOfAnswers;
    TextView tvMore;
    RelativeLayout layoutLianxi, layoutMoni;
    private View headView;
    /**
     * Backs the adapter; because the header occupies row 0, the item at list index i appears as
     * ListView row i+1.
     */
    private List<FragmentMainBean.DataBean.ListBean> list;
    /**
     * The status strings start as "", so the equals calls in onClick cannot throw; until a
     * response arrives, no branch matches and those tiles do nothing.
     */
    private String moniStatus = "";
    private String lianxiStatus = "";
    private String vipStatus = "";
    /**
     * The hosting activity, obtained by a cast in onCreate; the cast throws ClassCastException if
     * the activity does not implement the interface.
     */
    private onClickActiteListner listener;
    @BindView(R.id.list_view)
    ListView listView;
    private CommonAdapter<FragmentMainBean.DataBean.ListBean> adapter;
    @BindView(R.id.smartrefresh)
    SmartRefreshLayout smartrefresh;
    private boolean first = false;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_left)
    TextView tvLeft;

    /**
     * Created in initLocation and destroyed in onDestroyView.
     */
    public AMapLocationClient mlocationClient;
    public AMapLocationClientOption mLocationOption = null;

    Unbinder unbinder;
    private View view;
    private String uri;
    private String apkName;
    /**
     * Set by checkPermission or onRequestPermissionsResult, and checked when the user confirms the
     * update dialog.
     */
    private boolean hasPermission=false;
    /**
     * Next page number to request; reset to 1 on pull-to-refresh and advanced only when a
     * successful response returns items. For example, after a refresh that returns 10 items it
     * becomes 2, so the next load-more sends "2"; an empty page leaves it unchanged.
     */
    private int page=1;



    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Done in onCreate so that the listener exists before any click can reach onClick or the
        // banner handler.
        listener = (onClickActiteListner) getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_main, null);
        unbinder = ButterKnife.bind(this, view);
        // Read once per view creation, so a token stored later is only picked up when the view is
        // recreated.
        token = SPutils.getInstance().getStringFromSp(getActivity(), SPutils.getInstance().KEY_Token);
        tvTitle.setText("首页");
        //禁用左上角按钮
        tvLeft.setEnabled(false);

        headView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_main_header, null);
        // The header is added before setAdapter, which older ListView versions require.
        listView.addHeaderView(headView);
        list = new ArrayList<>();
        pic = new ArrayList<>();
        picList = new ArrayList<>();
        // Must run before the banner listener is set below, because it is what finds the banner
        // inside the header.
        initView();
        //初始化位置信息。
        initLocation();
        // Runs at the same time as the location request; the list data only loads after a location
        // fix arrives.
        checkUpdate();

        JPushInterface.setDebugMode(false);
        JPushInterface.init(getContext());
        String userid=SPutils.getInstance().getStringFromSp(getActivity(),SPutils.getInstance().KEY_UserID);
        // Registers the stored user id as the push alias.
        JPushInterface.setAlias(getContext(), 200, userid);

        smartrefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Resetting to 1 makes getData take its page-1 path, so the response replaces the
                // list instead of being appended to it.
                page=1;
                getData();
            }
        });
        smartrefresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Keeps the current page, which was already advanced after the last non-empty
                // page.
                getData();
            }
        });
        adapter = new CommonAdapter<FragmentMainBean.DataBean.ListBean>(getActivity(), R.layout.item_fragment_mian, list) {
            @Override
            protected void convert(ViewHolder helper, FragmentMainBean.DataBean.ListBean item, final int position) {
                ImageView jigouIamge = helper.getView(R.id.jigou_image);
                // item is the same object as list.get(position); the image path from the server is
                // relative, so BASE_URL is prefixed.
                GlideUtil.getInstance().setPic(getActivity(), RetrofitUtil.getInstance().BASE_URL + list.get(position).getPic(), jigouIamge);
                helper.setText(R.id.tv_jigou_name, list.get(position).getTitle());
                // Color.parseColor throws IllegalArgumentException unless the server sends a
                // parseable color such as "#RRGGBB".
                helper.setTextColor(R.id.tv_jigou_name, Color.parseColor(list.get(position).getColor()));
                helper.setText(R.id.tv_jigou_jieshao, list.get(position).getContent());
                helper.setTextColor(R.id.tv_jigou_name, Color.parseColor(item.getColor()));
            }
        };
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int index, long id) {
                // Row 0 is the header. Tapping the first institution gives index 1, which maps to
                // list.get(0).
                if (index == 0) {
                    return;
                }
                DetailsJiGouActivity.start(getActivity(), "" + list.get(index - 1).getId());
            }
        });
         banner.setOnBannerListener(new OnBannerListener() {
             @Override
             public void OnBannerClick(int position) {
                 // ltype selects the target: "1" or "2" opens the details screen with lhttp as the
                 // "id" extra, "3" opens VIP, "4" reports 1 to the host, "5" opens certificate
                 // binding, and any other value does nothing.
                 String type=pic.get(position).getLtype();
                 if("1".equals(type)| "2".equals(type)){
                     Intent intent=new Intent(getActivity(),BannerDetailsActivity.class);
                     intent.putExtra("id",pic.get(position).getLhttp());
                     getActivity().startActivity(intent);
                 }else if("3".equals(type)){
                     VIPActivity.start(getActivity());
                 }else if("4".equals(type)){
                     listener.setOnClickShopListner(1);
                 }else if("5".equals(type)){
                     BindingCertificateActivity.start(getActivity());
                 }
             }
         });
        return view;
    }

    /**
     * Fetches version info through azbb and compares its bbnum with the installed versionCode;
     * only a strictly newer server version leads to a permission check and the update dialog.
     */
    private void checkUpdate() {
        RefreshDialog.getInstance().showProcessDialog(getActivity());
        Call<LoadBean> loadCall = RetrofitUtil.getInstance().getRetrofitApi().azbb();
        loadCall.enqueue(new Callback<LoadBean>() {
            @Override
            public void onResponse(Call<LoadBean> call, Response<LoadBean> response) {
                // getView is null once the view has been destroyed; returning early avoids
                // touching views that are no longer bound.
                if (getView() == null) {
                    return;
                }
                //关闭下拉刷新
                smartrefresh.finishRefresh();
                //关闭上拉加载
                smartrefresh.finishLoadMore();
                // The dialog is cancelled before the success checks, so it also closes for HTTP
                // errors and empty bodies.
                RefreshDialog.getInstance().cancleShow();
                if (!response.isSuccessful()) {
                    return;
                }
                LoadBean bean = response.body();
                if (bean == null) {
                    return;
                }
                int code = bean.getCode();
                String msg = bean.getMsg();
                if (code == 1) {
                    // Stays 0 if the package lookup fails, and the check below then skips the
                    // update entirely.
                    int currentVersion=0;
                    try {
                        PackageManager packageManager   =getActivity().getPackageManager();
                         currentVersion = packageManager.getPackageInfo(getActivity().getPackageName(), 0).versionCode;

                    } catch (PackageManager.NameNotFoundException e) {
                        e.printStackTrace();
                    }
                    if(currentVersion<=0){
                        return;
                    }
                    // For example, installed 5 and server 6 shows the dialog; 6 against 6 does
                    // not.
                    if(currentVersion<bean.getData().getBbnum()){
                        // If permission has to be requested, its result handler starts loadApk
                        // directly, without waiting for the dialog's confirm button.
                        checkPermission();
                        dialog_update = new AlertDialog_Update(getContext());
                        uri = bean.getData().getUrl();
                        // Keeps only the last path segment of the server name, so "dir/app.apk"
                        // becomes "app.apk".
                        apkName = fileNameOf(bean.getData().getApkname());
                        dialog_update.setOnYesOnclickListener(new AlertDialog_Update.OnYesOnclickListener() {
                            @Override
                            public void onYesClick() {
                                //有存储权限时下载安装包
                                if(hasPermission){
                                    loadApk();
                                }else {
                                    Toast.makeText(getActivity(), getResources().getString(R.string.set_authority), Toast.LENGTH_SHORT).show();
                                }

                            }
                        });
                        dialog_update.show();
                        dialog_update.setSize(bean.getData().getSize());
                    }
                }else if(code==-2){
                    // Code -2 shows the server message, opens the login screen and finishes the
                    // hosting activity.
                    showToastShort("" + msg);
                    LoginActivity.start(getActivity());
                    getActivity().finish();
                }else {
                    showToastShort("" + msg);
                }
            }

            @Override
            public void onFailure(Call<LoadBean> call, Throwable t) {
                // On a network failure, only the progress dialog is closed.
                RefreshDialog.getInstance().cancleShow();
            }
        });
    }

    /**
     * Returns null for null input; "/a/b/c.apk" gives "c.apk", and a name with no separator is
     * returned unchanged.
     */
    private static String fileNameOf(String name) {
        if (name == null) {
            return null;
        }
        return new File(name).getName();
    }

    /**
     * Created in checkUpdate; loadApk and its listener use it, so a download may only start after
     * the dialog exists.
     */
    private AlertDialog_Update dialog_update;
    /**
     * Creates a FileDownloader task for uri and hands it to the dialog, saves the file to the save
     * directory under apkName, and stores the id returned by start in AlertDialog_Update.load_id.
     * The listener updates the dialog's progress and installs the file on completion.
     */
    private void loadApk() {
        BaseDownloadTask task = FileDownloader.getImpl().create(uri);
        dialog_update.setTask(task);
        // start() returns the download id, which is what ends up in load_id.
        AlertDialog_Update.load_id = task.setPath(CommonUtil.getSaveFilePath() + "/" + apkName).setListener(new FileDownloadLargeFileListener() {
            @Override
            protected void pending(BaseDownloadTask task, long soFarBytes, long totalBytes) {

            }
            @Override
            protected void progress(BaseDownloadTask task, long soFarBytes, long totalBytes) {
                //实时获取当前下载百分比
                int PSize = (int) (soFarBytes * 100 / totalBytes);
                // The percentage is computed in long arithmetic before the int cast: 512000 of
                // 2048000 bytes gives 25.
                dialog_update.setProgress(PSize);
            }

            @Override
            protected void completed(BaseDownloadTask task) {
                //完成
                dialog_update.dismiss();
                // Installs from the same path that setPath used for the download.
                ApkUtil.installApk(CommonUtil.getSaveFilePath() + "/" + apkName, getContext());
            }
            // A pause is reported to the dialog as a failure, the same way as an error.
            @Override
            protected void paused(BaseDownloadTask task, long soFarBytes, long totalBytes) {
                //停止下载
                dialog_update.setFailure();
            }

            @Override
            protected void error(BaseDownloadTask task, Throwable e) {
                //失败
                dialog_update.setFailure();

            }

            @Override
            protected void warn(BaseDownloadTask task) {
                //已存在相同下载 当直接下载的时候
            }
        }).start();
    }

    /**
     * Requests one high-accuracy fix; the result arrives in onLocationChanged, which starts
     * getData.
     */
    private void initLocation() {
        //初始化client
        mlocationClient = new AMapLocationClient(getActivity());
        //设置定位参数
        mLocationOption = new AMapLocationClientOption();
        // 设置定位监听
        mlocationClient.setLocationListener(this);
        //设置为高精度定位模式
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //单次定位
        mLocationOption.setOnceLocation(true);
        mlocationClient.setLocationOption(mLocationOption);
        // 启动定位
        mlocationClient.startLocation();
    }

    /**
     * Every view here comes from headView rather than the fragment view, so this must run after
     * the header is inflated.
     */
    private void initView() {
        banner = headView.findViewById(R.id.banner);
        banner.setImageLoader(new BannerGlideImageLoader());
        banner.isAutoPlay(true);
        // Each banner slide is shown for 3500 ms.
        banner.setDelayTime(3500);
        //设置指示器位置（当banner模式中有指示器时）
        banner.setIndicatorGravity(6);
        ll1 = headView.findViewById(R.id.ll_1);
        ll2 = headView.findViewById(R.id.ll_2);
        ll3 = headView.findViewById(R.id.ll_3);
        ll4 = headView.findViewById(R.id.ll_4);
        ll5 = headView.findViewById(R.id.ll_5);
        ll6 = headView.findViewById(R.id.ll_6);
        ll7 = headView.findViewById(R.id.ll_7);
        ll8 = headView.findViewById(R.id.ll_8);
        tvExaminationContinueAnswer = headView.findViewById(R.id.tv_examination_continue_answer);
        tvExaminationNumberOfAnswers = headView.findViewById(R.id.tv_examination_number_of_answers);
        tvPracticeContinueAnswer = headView.findViewById(R.id.tv_practice_continue_answer);
        tvPracticeNumberOfAnswers = headView.findViewById(R.id.tv_practice_number_of_answers);
        layoutLianxi = headView.findViewById(R.id.layout_lianxi);
        layoutMoni = headView.findViewById(R.id.layout_moni);

        tvMore = headView.findViewById(R.id.tv_see_more);

        // All tiles share this fragment's onClick, which dispatches on the view id.
        ll1.setOnClickListener(this);
        ll8.setOnClickListener(this);
        ll7.setOnClickListener(this);
        ll6.setOnClickListener(this);
        ll5.setOnClickListener(this);
        ll4.setOnClickListener(this);
        ll3.setOnClickListener(this);
        ll2.setOnClickListener(this);
        tvMore.setOnClickListener(this);
        layoutLianxi.setOnClickListener(this);
        layoutMoni.setOnClickListener(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The location client is destroyed together with the view because it is created in
        // onCreateView.
        unbinder.unbind();
        mlocationClient.onDestroy();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_1:
                // moniStatus "0" shows the out-of-uses toast, "2" opens TestActivity directly with
                // "1", "1" opens ChooseTypeActivity with "1", and any other value does nothing.
                // layout_moni repeats this logic.
                if (moniStatus.equals("0")) {
                    showToastShort("您的次数已用光，请尽快办理会员");
                } else if (moniStatus.equals("2")) {
                    TestActivity.start(getActivity(), "", "2", "1");
                } else if (moniStatus.equals("1")) {
                    ChooseTypeActivity.start(getActivity(), "1");
                }
                break;
            case R.id.ll_2:
                // There is no "0" branch for lianxiStatus; in that case getData disables both
                // practice entries instead.
                if (lianxiStatus.equals("2")) {
                    TestActivity.start(getActivity(), "", "2", "2");
                } else if (lianxiStatus.equals("1")) {
                    ChooseTypeActivity.start(getActivity(), "2");
                }
                break;
            case R.id.ll_3:
                WrongTopicBookActivity.start(getActivity());
                break;
            case R.id.ll_4:
                CheckTestActivity.start(getActivity());
                break;
            case R.id.ll_5:
                // Only the number is passed to the host; the host activity decides what 1 and 2
                // mean.
                listener.setOnClickShopListner(2);
                break;
            case R.id.ll_6:
                getActivity().startActivity(new Intent(getActivity(), ZhengShuChaXun.class));
                break;
            case R.id.ll_7:
                listener.setOnClickShopListner(1);
                break;
            case R.id.ll_8:
                PeiXunActivity.start(getActivity());
                break;
            case R.id.tv_see_more:
                listener.setOnClickShopListner(1);
                break;
            case R.id.layout_lianxi:
                if (lianxiStatus.equals("2")) {
                    TestActivity.start(getActivity(), "", "2", "2");
                } else if (lianxiStatus.equals("1")) {
                    ChooseTypeActivity.start(getActivity(), "2");
                }
                break;

            case R.id.layout_moni:
                if (moniStatus.equals("0")) {
                    showToastShort("您的次数已用光，请尽快办理会员");
                } else if (moniStatus.equals("2")) {
                    TestActivity.start(getActivity(), "", "2", "1");
                } else if (moniStatus.equals("1")) {
                    ChooseTypeActivity.start(getActivity(), "1");
                }
                break;
        }
    }

    /**
     * 定位监听
     */
    @Override
    public void onLocationChanged(AMapLocation loc) {
        // A null result or a nonzero error code skips getData, so the list stays empty until the
        // user pulls to refresh.
        if (null != loc) {
            //解析定位结果
            if (loc.getErrorCode() == 0) {
                int locationType = loc.getLocationType();//获取当前定位结果来源
                double latitude = loc.getLatitude();//获取纬度
                double longitude = loc.getLongitude();//获取经度
                float accuracy = loc.getAccuracy();//获取精度信息
                // The city is shown in the left title and saved to preferences; the province is
                // kept for the list request.
                tvLeft.setText(loc.getCity());
                province = loc.getProvince();
                SPutils.getInstance().putStringIntoSp(getActivity(), SPutils.getInstance().KEY_LOCATION, loc.getCity());
                //请求数据
                getData();
            } else {
                //定位失败
                Log.e("AmapError", "location Error, ErrCode:"
                        + loc.getErrorCode() + ", errInfo:"
                        + loc.getErrorInfo());
            }
        }
    }

    /**
     * Set only by a successful location fix, so a refresh made before any fix sends null.
     */
    private String province;

    /**
     * Clears the banner URLs, shows the progress dialog and requests the current page with the
     * token and province. On success it appends items and rebuilds the banner; on failure it
     * clears the list only when page is 1.
     */
    private void getData() {
        // Cleared before the request, so the banner is rebuilt only from this response's images.
        picList.clear();
        RefreshDialog.getInstance().showProcessDialog(getActivity());
        Call<FragmentMainBean> call = RetrofitUtil.getInstance().getRetrofitApi().ShouyeList(token, province,""+page);
        call.enqueue(new Callback<FragmentMainBean>() {
            @Override
            public void onResponse(Call<FragmentMainBean> call, Response<FragmentMainBean> response) {
                if (getView() == null) {
                    return;
                }
                RefreshDialog.getInstance().cancleShow();
                //关闭下拉刷新
                smartrefresh.finishRefresh();
                //关闭上拉加载
                smartrefresh.finishLoadMore();
                if (!response.isSuccessful()) {
                    //http 错误
                    showToastShort(getActivity().getResources().getString(R.string.net_error));
                    // A failed refresh removes stale rows, while a failed load-more keeps the rows
                    // already loaded.
                    if (page == 1) {
                        list.clear();
                    }
                    adapter.notifyDataSetChanged();
                    return;
                }
                FragmentMainBean bean = response.body();
                if (bean == null) {
                    //响应体为空
                    showToastShort(getActivity().getResources().getString(R.string.net_error));
                    if (page == 1) {
                        list.clear();
                    }
                    adapter.notifyDataSetChanged();
                    return;
                }
                int code = bean.getCode();
                String msg = bean.getMsg();
                if (code == 1) {
                    //成功
                    if(page==1){
                        // Clears on page 1 so that the refreshed items replace the old ones.
                        list.clear();
                        adapter.notifyDataSetChanged();
                    }
                    try {
                        // The whole success path is inside try: any exception, such as a null data
                        // or member object, goes to the catch block and then falls through to the
                        // final notify, without restarting the banner.
                        List<FragmentMainBean.DataBean.ListBean> listBeans = bean.getData().getList();
                        pic = bean.getData().getLunbo();
                        bean.getData().getMember();
                        if (listBeans != null & listBeans != null && listBeans.size() > 0) {
                            list.addAll(listBeans);
                            adapter.notifyDataSetChanged();
                            // The page only advances when items arrive.
                            page++;
                        }

                        // pic is replaced even when null, and the banner click handler reads it by
                        // position.
                        if (pic != null & pic != null && pic.size() > 0) {
                            for (int i = 0; i < pic.size(); i++) {
                                picList.add(RetrofitUtil.getInstance().BASE_URL + pic.get(i).getLpic());
                            }
                        }
                        //练习
                        if (bean.getData().getXiaolianxi() != null) {
                            tvPracticeContinueAnswer.setText(bean.getData().getXiaolianxi().getWord());
                            tvPracticeNumberOfAnswers.setText(bean.getData().getXiaolianxi().getTestpaper_num());
                            lianxiStatus = bean.getData().getXiaolianxi().getStatus();
                            //状态为0时练习入口不可点击
                            if ("0".equals(lianxiStatus)) {
                                // Both practice entries are disabled when the status is "0".
                                layoutLianxi.setEnabled(false);
                                ll2.setEnabled(false);
                            }
                        }
                        //模拟
                        if (bean.getData().getMoni() != null) {
                            tvExaminationContinueAnswer.setText(bean.getData().getMoni().getWord());
                            tvExaminationNumberOfAnswers.setText(bean.getData().getMoni().getTestpaper_num());
                            moniStatus = bean.getData().getMoni().getStatus();
                        }
                        if (bean.getData().getMember().getM_vip() != null) {
                            vipStatus = bean.getData().getMember().getM_vip();
                            // The VIP status is persisted to preferences under KEY_VIP_STATUS.
                            SPutils.getInstance().putStringIntoSp(getContext(), SPutils.getInstance().KEY_VIP_STATUS, vipStatus);
                        }
                        // Setting the images and then calling start re-renders the banner with the
                        // new URL list.
                        banner.setImages(picList);
                        banner.start();
                        // Returns early because the adapter has already been notified in the steps
                        // above.
                        return;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }else if(code==-2){
                    showToastShort("" + msg);
                    LoginActivity.start(getActivity());
                    getActivity().finish();
                }else {
                    showToastShort("" + msg);
                }
                // Reached for codes other than 1 and after an exception in the success path.
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(Call<FragmentMainBean> call, Throwable t) {
                // Same guard as in onResponse, for a view destroyed before the call failed.
                if (getView() == null) {
                    return;
                }
                RefreshDialog.getInstance().cancleShow();
                showToastShort(getActivity().getResources().getString(R.string.net_error));
                //关闭下拉刷新
                smartrefresh.finishRefresh();
                //关闭上拉加载
                smartrefresh.finishLoadMore();
                if (page == 1) {
                    list.clear();
                }
                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * 监听接口
     */
    public interface onClickActiteListner {
        /**
         * The fragment only passes 1 or 2; the host activity decides what happens.
         */
        void setOnClickShopListner(int num);
    }

    /**
     * When permission is already granted, hasPermission becomes true at once; otherwise a request
     * with code 1 is made, and its result arrives in onRequestPermissionsResult.
     */
    private void checkPermission() {
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            // 没有权限，申请权限。
            requestPermissions(
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    1);
        } else {
            hasPermission= true;
        }
    }

    private void showToastShort(String msg) {
        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
    }
    @Override
    public void onResume(){
        super.onResume();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Matches the request code 1 used in checkPermission.
        if (requestCode == 1) {
            // Any denied entry sets hasPermission to false, shows a long toast and stops; an empty
            // result array skips the loop and reaches the download.
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    hasPermission = false;
                    showToastLong(getResources().getString(R.string.set_authority));
                    return;
                }
            }
            //获取权限成功，开始下载安装包
            hasPermission = true;
            // Starts the download right after the grant; this relies on checkUpdate having already
            // set uri, apkName and dialog_update.
            loadApk();
        }
    }
    /**
     * 显示长消息
     */
    protected void showToastLong(String msg) {
        // Shows the message for the long duration; used for the permission-denied notice.
        Toast.makeText(getActivity(), msg, Toast.LENGTH_LONG).show();
    }
}
