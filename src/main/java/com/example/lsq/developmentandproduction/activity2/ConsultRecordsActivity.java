/*
 * Lists the user's past consultations page by page, fetched with the "token" extra, and opens a
 * chosen record in the detail screen. onCreate binds the views and builds an adapter that draws
 * each record's question (wen) and answer (da) with optional picture grids. It wires row taps,
 * pull-to-refresh, load-more and the consult button, then calls getData once. getData requests
 * page currPage and appends any rows it gets, moving currPage on. An empty result, an error code
 * and a network failure all end in one empty-state rule: page 1 is cleared and shows the no-data
 * view, while later pages keep their rows.
 */
package com.example.lsq.developmentandproduction.activity2;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.lsq.developmentandproduction.BaseActivity;
import com.example.lsq.developmentandproduction.R;
import com.example.lsq.developmentandproduction.model.ConsultRecordResult;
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

public class ConsultRecordsActivity extends BaseActivity {
    SmartRefreshLayout refreshLayout;
    ListView listView;
    RelativeLayout relaNodata;
    Button btnConstult;
    String token;
    private CommonAdapter adapter;
    /**
     * Both intents are created once and reused; each click overwrites their extras before starting
     * the activity.
     */
    Intent intentDetail;
    Intent intentConsult;
    /**
     * Next page to request. Refresh sets it to 1, and it goes up only after a page brings back at
     * least one row.
     */
    int currPage=1;
    /**
     * Shared with the adapter and read by the row-click handler, so list positions line up with
     * the rows on screen.
     */
    List<ConsultRecordResult.DataBean> mList=new ArrayList<ConsultRecordResult.DataBean>();
    String baseUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_consult_records);
        setToolBar("问题咨询");
        token=getIntent().getStringExtra("token");
        refreshLayout=findViewById(R.id.smartrefresh);
        listView=findViewById(R.id.listview);
        relaNodata=findViewById(R.id.rela_nodata);
        btnConstult=findViewById(R.id.btn_consult);
        // Prefix added to the relative picture paths from the server to form full image URLs.
        baseUrl=RetrofitUtil.getInstance().BASE_URL;
        intentDetail = new Intent(ConsultRecordsActivity.this, ConsultDetailActivity.class);
        intentConsult = new Intent(ConsultRecordsActivity.this, ConsultActivity.class);
         adapter=new CommonAdapter<ConsultRecordResult.DataBean>(ConsultRecordsActivity.this,R.layout.item_consult_records,mList) {
             @Override
             protected void convert(ViewHolder holder, ConsultRecordResult.DataBean bean, int position) {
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
                     List<ConsultRecordResult.DataBean.WenBean.PicBean> picList=bean.getWen().getPic();
                     ArrayList<ImageInfo> imageInfo=new ArrayList<>();
                     for (int i=0;i<picList.size();i++){
                         ImageInfo imageInfo1=new ImageInfo();
                         imageInfo1.setThumbnailUrl(baseUrl+picList.get(i).getPic());
                         imageInfo1.setBigImageUrl(baseUrl+picList.get(i).getPic());
                         imageInfo.add(imageInfo1);
                     }
                     mGrid1.setAdapter(new NineGridViewClickAdapter(ConsultRecordsActivity.this,imageInfo));
                 }else{
                     mGrid1.setVisibility(View.GONE);
                 }
                 //答的图片
                 if(bean.getDa().getPic()!=null&&bean.getDa().getPic().size()!=0){
                     mGrid2.setVisibility(View.VISIBLE);
                     List<ConsultRecordResult.DataBean.DaBean.PicBeanX> picList2=bean.getDa().getPic();
                     ArrayList<ImageInfo> imageInfo2=new ArrayList<>();
                     for (int i=0;i<picList2.size();i++){
                         ImageInfo imageInfo1=new ImageInfo();
                         imageInfo1.setThumbnailUrl(baseUrl+picList2.get(i).getHp_pic());
                         imageInfo1.setBigImageUrl(baseUrl+picList2.get(i).getHp_pic());
                         imageInfo2.add(imageInfo1);
                     }
                     mGrid2.setAdapter(new NineGridViewClickAdapter(ConsultRecordsActivity.this,imageInfo2));
                 }else{
                     mGrid2.setVisibility(View.GONE);
                 }

             }


        };
        listView.setAdapter(adapter);
        // The tapped position indexes mList directly and sends that record's mid, together with
        // the token, to the detail screen.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                intentDetail.putExtra("mid", mList.get(position).getMid());
                intentDetail.putExtra("token", token);
                startActivity(intentDetail);
            }
        });
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Back to page 1 so the response replaces the list rather than adding to it.
                currPage=1;
                getData();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Keeps currPage, which already names the page after the last one that loaded.
                getData();
            }
        });
        btnConstult.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // Only the token is passed here; this button sends no record id.
                intentConsult.putExtra("token",token);
                startActivity(intentConsult);
            }
        });
        getData();
    }
    private void getData(){
        // Asynchronous call. Both callbacks close the dialog and end both the refresh and
        // load-more animations, since either could have started it.
        RefreshDialog.getInstance().showProcessDialog(this);
        Call<ConsultRecordResult> data= RetrofitUtil.getInstance().getRetrofitApi().consultRecord(token,currPage+"");
        data.enqueue(new Callback<ConsultRecordResult>() {
            @Override
            public void onResponse(Call<ConsultRecordResult> call, Response<ConsultRecordResult> response) {
                RefreshDialog.getInstance().cancleShow();
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                if (response.isSuccessful()){
                    ConsultRecordResult consultRecordResult=response.body();
                    if (consultRecordResult!=null){
                        int code=consultRecordResult.getCode();
                        String msg=consultRecordResult.getMsg();
                        if(code==1){
                            List<ConsultRecordResult.DataBean> data=consultRecordResult.getData();
                            if(data!=null){
                                // Only a code-1 page that has rows returns here, after appending.
                                // For example, page 1 with five rows replaces the list with those
                                // five and sets currPage to 2. A null or empty list falls through
                                // to the empty-state block below.
                                if (data != null && data.size() > 0) {
                                    relaNodata.setVisibility(View.GONE);
                                    if (currPage == 1) {
                                        mList.clear();
                                    }
                                    mList.addAll(data);
                                    adapter.notifyDataSetChanged();
                                    currPage++;
                                    return;
                                }
                            }

                        }else if(code==-2){
                            showToastShort(""+msg);
                            LoginActivity.start(ConsultRecordsActivity.this);
                            finish();
                        }else{
                            showToastShort(""+msg);
                        }
                        // Reached for an empty or null list, code -2 and any other code. Page 1 is
                        // cleared and shows no-data, while later pages keep their rows. currPage
                        // does not change, so the next load-more retries the same page.
                        if (currPage == 1) {
                            mList.clear();
                            adapter.notifyDataSetChanged();
                            relaNodata.setVisibility(View.VISIBLE);
                        } else {
                            relaNodata.setVisibility(View.GONE);
                        }

                        // Skips the network-error path below once a body has been parsed.
                        return;
                    }
                }
                // Reached when the HTTP status is not successful or the body is null. It adds the
                // network-error toast to the same empty-state rule.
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
            public void onFailure(Call<ConsultRecordResult> call, Throwable t) {
                // A transport failure is handled like an unusable response: toast, then page 1 is
                // cleared and shows no-data, while later pages keep their rows.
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
