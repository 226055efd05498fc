/*
 * Carousel adapter over a shared WallpaperModel list: items with type 1 get the ad layout, and all
 * others get a preview image loaded from guidePath. The list is held by reference, so its owner
 * must call the notify methods itself after changing it.
 */
package com.bp.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bp.api.ApiRequest;
import com.bp.model.WallpaperModel;
import com.bumptech.glide.Glide;

import java.util.List;

import live.wallpaper.cool.neon.circuit.board.R;

/** The carousel: a card per wallpaper, and an ad card for a type 1 item. */
public class ResPreAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
  private static final int TYPE_AD = 1;
  private final Context context;
  private final List<WallpaperModel> list;

  public ResPreAdapter(Context context, List<WallpaperModel> list) {
    this.context = context;
    this.list = list;
  }

  public static class GoogleAdHolder extends RecyclerView.ViewHolder {
    /**
     * The fl_ad view inside the ad card, looked up once when the holder is created.
     */
    public final View adLayout;

    GoogleAdHolder(View itemView) {
      super(itemView);
      adLayout = itemView.findViewById(R.id.fl_ad);
    }
  }

  @Override
  public int getItemViewType(int position) {
    // Any type other than 1 maps to view type 0, the plain wallpaper card.
    return list.get(position).type == 1 ? TYPE_AD : 0;
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    LayoutInflater inflater = LayoutInflater.from(context);
    if (viewType == TYPE_AD) {
      return new GoogleAdHolder(inflater.inflate(R.layout.item_ad, parent, false));
    }
    return new RecyclerView.ViewHolder(inflater.inflate(R.layout.item_wallpaper, parent, false)) {
    };
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    // Ad cards get nothing bound here; only non-ad holders load a preview.
    if (!(holder instanceof GoogleAdHolder)) {
      Glide.with(context).load(ApiRequest.url(list.get(position).guidePath))
          .into((ImageView) holder.itemView.findViewById(R.id.iv_preview));
    }
  }

  @Override
  public int getItemCount() {
    return list.size();
  }
}
