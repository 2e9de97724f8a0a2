/*
 * RecyclerView adapter for chosen pictures in which the list's last entry serves as an add tile.
 * Each entry, a path or a drawable id stored as Object, is loaded with Glide. Every row except the
 * last shows a delete icon. The last row hides its picture once its position equals limit. Delete
 * taps change the caller's own list and refresh every row; picture taps report the row's position
 * to MyOnItemClickListener.
 */
package com.example.lsq.developmentandproduction.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.example.lsq.developmentandproduction.R;

import java.util.List;

/**
 * 功能：选择图片上传，带删除图标功能，默认加载最后一张图片加图标
 */
public class Pic_Del_Adapter extends RecyclerView.Adapter<Pic_Del_Adapter.ViewHolder> {

    //图片地址的集合
    List<Object> list;
    Context context;
    /**
     * The last tile is hidden when its position equals this value, that is, when list.size() ==
     * limit + 1. For example, with limit 3, three pictures plus the tile make four items, the tile
     * sits at position 3 and is hidden, so no more can be added.
     */
    int limit = 0;
    MyOnItemClickListener myOnItemClickListener;

    public Pic_Del_Adapter(List<Object> list, Context context,int limit) {
        this.list = list;
        this.context = context;
        this.limit = limit;

    }

    //加载布局
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with no parent, so the root's layout params from the item XML are not applied.
        View view = LayoutInflater.from(context).inflate(R.layout.item_red_x_delete_imageview, null);
        return new ViewHolder(view);
    }

    //加载数据
    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        Glide.with(context).load(list.get(position)).into(holder.ivPic);
        // Only the last row sets ivPic's visibility; earlier rows keep whatever their holder
        // already had.
        if (position == list.size() - 1) {
            holder.ivDelete.setVisibility(View.GONE);
            if (position == limit) {
                holder.ivPic.setVisibility(View.GONE);
            }else {
                holder.ivPic.setVisibility(View.VISIBLE);
            }

        } else {
            holder.ivDelete.setVisibility(View.VISIBLE);
        }

    }

    //获取填充数量
    @Override
    public int getItemCount() {
        return list.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView ivPic;
        ImageView ivDelete;

        public ViewHolder(View itemView) {
            super(itemView);
            // Holders are not reused for other positions, so a picture hidden on an old last row
            // cannot carry over to another position.
            setIsRecyclable(false);
            ivPic = (ImageView) itemView.findViewById(R.id.iv_pic);
            ivDelete = (ImageView) itemView.findViewById(R.id.iv_delete);
            ivPic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Reports the laid-out position; setMyOnItemClickListener must have been
                    // called before any tap.
                    myOnItemClickListener.onItemClick(getLayoutPosition());
                }
            });
            //删除图片功能
            ivDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // remove(Object) drops the first element equal to the tapped entry. Deleting
                    // the last row appends the add-picture drawable id, so the list still ends
                    // with an add entry.
                    if (getLayoutPosition() == list.size() - 1) {
                        list.remove(list.get(getLayoutPosition()));
                        list.add(R.drawable.addpicture_icon);
                    } else {
                        list.remove(list.get(getLayoutPosition()));
                    }
                    // Rebinds every row so the delete icons and the hidden tile follow the new
                    // last position.
                    notifyDataSetChanged();
                }
            });
        }
    }

    public void setMyOnItemClickListener(MyOnItemClickListener myOnItemClickListener) {
        this.myOnItemClickListener = myOnItemClickListener;

    }

    public interface MyOnItemClickListener {
        void onItemClick(int position);
    }
}
