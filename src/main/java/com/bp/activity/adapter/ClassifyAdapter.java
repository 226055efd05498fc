/*
 * RecyclerView adapter listing app entries, each with a name and a Glide-loaded icon from a
 * server-resolved path. setData replaces the whole list with a copy and redraws every row; a click
 * passes the item's pkgName to the OnItemListener.
 */
package com.bp.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bp.api.ApiRequest;
import com.bp.model.ClassifyModel;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

import live.wallpaper.cool.neon.circuit.board.R;

/** A list of apps; a click hands the app's package to the listener. */
public class ClassifyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
  private final Context context;
  private List<ClassifyModel> data = new ArrayList<>();
  private OnItemListener listener;

  public interface OnItemListener {
    void setValue(String fixedPackageName);
  }

  public ClassifyAdapter(Context context) {
    this.context = context;
  }

  public void setItemListener(OnItemListener listener) {
    this.listener = listener;
  }

  public void setData(List<ClassifyModel> list) {
    // Copied so that later changes to the caller's list do not reach the adapter without a notify.
    data = new ArrayList<>(list);
    notifyDataSetChanged();
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    // An anonymous subclass, because RecyclerView.ViewHolder is abstract; views are looked up on
    // each bind rather than cached.
    return new RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_classify, parent, false)) {
    };
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    ClassifyModel model = data.get(position);
    ((TextView) holder.itemView.findViewById(R.id.tv_name)).setText(model.name);
    Glide.with(context).load(ApiRequest.url(model.iconPath))
        .into((ImageView) holder.itemView.findViewById(R.id.iv_icon));
    // setItemListener must be called before the first click, because the listener is used without
    // a null check.
    holder.itemView.setOnClickListener(v -> listener.setValue(model.pkgName));
  }

  @Override
  public int getItemCount() {
    return data.size();
  }
}
