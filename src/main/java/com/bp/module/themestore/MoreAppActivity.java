/*
 * Builds a plain vertical list in code and asks the server for the more-apps list, sending this
 * app's package and a type code. The adapter is filled once the reply parses. Tapping an item
 * opens that package's store page with the more-app source label.
 */
package com.bp.module.themestore;

import android.app.Activity;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bp.activity.adapter.ClassifyAdapter;
import com.bp.api.ApiRequest;
import com.bp.api.MoreDataRequest;
import com.bp.core.network.callback.ResponseCallback;
import com.bp.model.ClassifyModel;
import com.bp.model.ResponseModel;
import com.bp.util.AppUtils;
import com.bp.util.LogUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.List;

import live.wallpaper.cool.neon.circuit.board.R;

import org.json.JSONException;

/** The server's list of more apps; an item opens its store page. */
public class MoreAppActivity extends Activity {
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    RecyclerView list = new RecyclerView(this);
    list.setLayoutManager(new LinearLayoutManager(this));
    ClassifyAdapter adapter = new ClassifyAdapter(this);
    adapter.setItemListener(pkgName -> AppUtils.openStorePage(this, pkgName, "lwp_magicbox_more_app"));
    list.setAdapter(adapter);
    setContentView(list);

    ApiRequest request = new MoreDataRequest();
    HashMap<String, String> params = new HashMap<>();
    params.put("type", getString(R.string.default_type_code));
    params.put("pkgName", getPackageName());
    request.setParams(params);
    request.request(new ResponseCallback() {
      @Override
      public void onSuccess(String content) {
        try {
          ResponseModel response = ResponseModel.parse(content);
          // A TypeToken is needed because a plain List.class would lose the ClassifyModel element
          // type.
          List<ClassifyModel> apps = new Gson().fromJson(response.result, new TypeToken<List<ClassifyModel>>() {
          }.getType());
          // The adapter is touched only on the UI thread, since the callback may arrive on another
          // thread.
          runOnUiThread(() -> adapter.setData(apps));
        } catch (JSONException e) {
          LogUtils.logException(e);
        }
      }

      @Override
      public void onError() {
        // A failed request leaves the list empty, with just a warning in the log.
        LogUtils.warn("load more apps error");
      }
    });
  }
}
