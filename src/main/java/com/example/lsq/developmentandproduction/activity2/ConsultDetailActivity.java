/*
 * Shows the question-and-answer thread of one consultation as a paged list, using the "token" and
 * "mid" extras from the starting intent. onCreate binds the views and builds an adapter that draws
 * each item's question part (wen) and answer part (da). It wires pull-to-refresh to restart at
 * page 1 and load-more to keep paging, then calls getData once. getData asks the server for page
 * currPage and, when rows come back, appends them to mList and advances currPage. The same
 * response can disable the consult button through its "time" value, and code -2 sends the user to
 * login and closes this screen.
 */
package com.example.lsq.developmentandproduction.activity2;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.lsq.developmentandproduction.BaseActivity;
import com.example.lsq.developmentandproduction.R;
import com.example.lsq.developmentandproduction.model.ConsultDetailResult;
import com.example.lsq.developmentandproduction.utils.RetrofitUtil;
import com.example.lsq.developmentandproduction.view_and_dialog.RefreshDialog;
import com.lzy.ninegrid.ImageInfo;
import com.lzy.ninegrid.NineGridView;
import com.lzy.ninegrid.preview.NineGridViewClickAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.abslistview.ViewHolder;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ConsultDetailActivity extends BaseActivity {
    SmartRefreshLayout refreshLayout;
    ListView listView;
    RelativeLayout relaNodata;
    Button btnConstult;
    String token;
    private CommonAdapter adapter;
    Intent intentConsult;
    /**
     * Next page number to request. It starts at 1, pull-to-refresh sets it back to 1, and it goes
     * up only after a page returns at least one row.
     */
    int currPage=1;
    /**
     * id holds the "mid" extra, which is sent with every request and passed on as "id" to the
     * consult screen; time keeps the last "time" value from the server.
     */
    private String id,time;
    String baseUrl;
    /**
     * The adapter is given this same list instance, so any change to it must be followed by
     * notifyDataSetChanged to show on screen.
     */
    List<ConsultDetailResult.DataBean> mList=new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_consult_detail);
        setToolBar("问题咨询");
        token=getIntent().getStringExtra("token");
        id=getIntent().getStringExtra("mid");
        refreshLayout=findViewById(R.id.smartrefresh);
        listView=findViewById(R.id.listview);
        relaNodata=findViewById(R.id.rela_nodata);
        btnConstult=findViewById(R.id.btn_consult);
        // Picture paths from the server are relative and get this prefix, so a path "p" becomes
        // baseUrl + "p".
        baseUrl=RetrofitUtil.getInstance().BASE_URL;
        // Built once and reused on every click; putExtra overwrites the same keys each time.
        intentConsult=new Intent(ConsultDetailActivity.this,ConsultActivity.class);
        adapter=new CommonAdapter<ConsultDetailResult.DataBean>(ConsultDetailActivity.this,R.layout.item_consult_detail,mList) {
            @Override
            protected void convert(ViewHolder holder, ConsultDetailResult.DataBean bean, int position) {
                // The views are looked up again every time a row is bound, so they always belong
                // to the row view being reused.
                TextView mTvTime1=holder.getConvertView().findViewById(R.id.tv_time1);
                TextView mTvText1=holder.getConvertView().findViewById(R.id.tv_text1);
                NineGridView mGrid1=holder.getConvertView().findViewById(R.id.ninegrid1);
                TextView mTvTime2=holder.getConvertView().findViewById(R.id.tv_time2);
                TextView mTvText2=holder.getConvertView().findViewById(R.id.tv_text2);
                NineGridView mGrid2=holder.getConvertView().findViewById(R.id.ninegrid2);
                //问
                if(bean.getWen().getTime()!=null&&!bean.getWen().getTime().isEmpty()){
                    mTvTime1.setVisibility(View.VISIBLE);
                    holder.setText(R.id.tv_time1,""+bean.getWen().getTime());
                }else{
                    mTvTime1.setVisibility(View.GONE);
                }
                if(bean.getWen().getContent()!=null&&!bean.getWen().getContent().isEmpty()){
                    mTvText1.setVisibility(View.VISIBLE);
                    holder.setText(R.id.tv_text1,""+bean.getWen().getContent());
                }else{
                    mTvText1.setVisibility(View.GONE);
                }
                //答
                if(bean.getDa().getTime()!=null&&!bean.getDa().getTime().isEmpty()){
                    mTvTime2.setVisibility(View.VISIBLE);
                    holder.setText(R.id.tv_time2,""+bean.getDa().getTime());
                }else{
                    mTvTime2.setVisibility(View.GONE);
                }
                if(bean.getDa().getContent()!=null&&!bean.getDa().getContent().isEmpty()){
                    mTvText2.setVisibility(View.VISIBLE);
                    holder.setText(R.id.tv_text2,""+bean.getDa().getContent());
                }else{
                    mTvText2.setVisibility(View.GONE);
                }
                //问的图片
                if(bean.getWen().getPic()!=null&&bean.getWen().getPic().size()!=0){
                    mGrid1.setVisibility(View.VISIBLE);
                    List<ConsultDetailResult.DataBean.WenBean.PicBean> picList=bean.getWen().getPic();
                    ArrayList<ImageInfo> imageInfo=new ArrayList<>();
                    for (int i=0;i<picList.size();i++){
                        ImageInfo imageInfo1=new ImageInfo();
                        imageInfo1.setThumbnailUrl(baseUrl+picList.get(i).getPic());
                        imageInfo1.setBigImageUrl(baseUrl+picList.get(i).getPic());
                        imageInfo.add(imageInfo1);
                    }
                    mGrid1.setAdapter(new NineGridViewClickAdapter(ConsultDetailActivity.this,imageInfo));
                }else{
                    mGrid1.setVisibility(View.GONE);
                }
                //答的图片
                if(bean.getDa().getPic()!=null&&bean.getDa().getPic().size()!=0){
                    mGrid2.setVisibility(View.VISIBLE);
                    List<ConsultDetailResult.DataBean.DaBean.PicBeanX> picList2=bean.getDa().getPic();
                    ArrayList<ImageInfo> imageInfo2=new ArrayList<>();
                    for (int i=0;i<picList2.size();i++){
                        ImageInfo imageInfo1=new ImageInfo();
                        imageInfo1.setThumbnailUrl(baseUrl+picList2.get(i).getHp_pic());
                        imageInfo1.setBigImageUrl(baseUrl+picList2.get(i).getHp_pic());
                        imageInfo2.add(imageInfo1);
                    }
                    mGrid2.setAdapter(new NineGridViewClickAdapter(ConsultDetailActivity.this,imageInfo2));
                }else{
                    mGrid2.setVisibility(View.GONE);
                }

            }


        };
        listView.setAdapter(adapter);
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Going back to page 1 makes the response replace the list instead of adding to
                // it.
                currPage=1;
                getData();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // currPage is left unchanged because it already points past the last page that
                // loaded.
                getData();
            }
        });
        btnConstult.setOnClickListener(new View.OnClickListener(){
           @Override
           public void onClick(View v) {
               intentConsult.putExtra("token",token);
               intentConsult.putExtra("id",id);
               startActivity(intentConsult);
           }
       });
        // Initial load of page 1.
        getData();
    }
    private void getData(){
        // The request runs asynchronously. Both callbacks close this dialog and end the refresh
        // and load-more animations, because either gesture may have started the call.
        RefreshDialog.getInstance().showProcessDialog(this);
        // The page number goes to the server as a string, for example "2".
        Call<ConsultDetailResult> data= RetrofitUtil.getInstance().getRetrofitApi().consultDetail(token,id,currPage+"");
        data.enqueue(new Callback<ConsultDetailResult>() {
            @Override
            public void onResponse(Call<ConsultDetailResult> call, Response<ConsultDetailResult> response) {
                RefreshDialog.getInstance().cancleShow();
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                if (response.isSuccessful()){
                    ConsultDetailResult consultDetailResult=response.body();
                    if (consultDetailResult!=null){
                        int code=consultDetailResult.getCode();
                        String msg=consultDetailResult.getMsg();
                        // Code 1 means success, -2 leads to login, and any other code only shows
                        // the server message.
                        if(code==1){
                            time=consultDetailResult.getTime();
                            List<ConsultDetailResult.DataBean> data=consultDetailResult.getData();
                            // A null, empty or "1" time leaves the button as it is. Any other
                            // value disables it and grays it out, and nothing in this class
                            // enables it again.
                            if(!TextUtils.isEmpty(time)&&!time.equals("1")){
                                btnConstult.setEnabled(false);
                                btnConstult.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_gray_btn));
                            }
                            if(data!=null){
                                // A page with rows clears the list first only when it is page 1,
                                // then appends the rows. An empty page 1 clears the list and shows
                                // the no-data view. An empty later page keeps the current rows and
                                // leaves currPage as it is, so the next load-more asks for the
                                // same page.
                                if (data != null && data.size() > 0) {
                                    relaNodata.setVisibility(View.GONE);
                                    if (currPage == 1) {
                                        mList.clear();
                                    }
                                    mList.addAll(data);
                                    adapter.notifyDataSetChanged();
                                    currPage++;
                                } else {
                                    if (currPage == 1) {
                                        mList.clear();
                                        adapter.notifyDataSetChanged();
                                        relaNodata.setVisibility(View.VISIBLE);
                                    } else {
                                        relaNodata.setVisibility(View.GONE);
                                    }
                                }
                            }

                        }else if(code==-2){
                            showToastShort(""+msg);
                            LoginActivity.start(ConsultDetailActivity.this);
                            finish();
                        }else{
                            showToastShort(""+msg);
                        }
                        // Once the body has been parsed, every code returns here, which skips the
                        // network-error handling below.
                        return;
                    }
                }
                // Reached when the HTTP status is not successful or the body is null. Page 1 is
                // then emptied and shows the no-data view, while later pages keep what is already
                // loaded.
                showToastShort(R.string.net_error);
                if (currPage == 1) {
                    mList.clear();
                    adapter.notifyDataSetChanged();
                    relaNodata.setVisibility(View.VISIBLE);
                } else {
                    relaNodata.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(Call<ConsultDetailResult> call, Throwable t) {
                // A transport failure gets the same treatment as an unusable response: a
                // network-error toast and the page-1 empty state.
                RefreshDialog.getInstance().cancleShow();
                showToastShort(R.string.net_error);
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                if (currPage == 1) {
                    mList.clear();
                    adapter.notifyDataSetChanged();
                    relaNodata.setVisibility(View.VISIBLE);
                } else {
                    relaNodata.setVisibility(View.GONE);
                }
            }
        });

    }


}
