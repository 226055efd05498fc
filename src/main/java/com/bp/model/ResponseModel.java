/*
 * Parses the reply envelope; every key is required, so a missing field throws JSONException.
 */
package com.bp.model;

import org.json.JSONException;
import org.json.JSONObject;

/** The server's envelope: {"code":0,"msg":"...","result":...}. */
public class ResponseModel {
  public int code = -1;
  public String message;
  public String result;

  public static ResponseModel parse(String content) throws JSONException {
    JSONObject json = new JSONObject(content);
    ResponseModel model = new ResponseModel();
    model.code = json.getInt("code");
    model.message = json.getString("msg");
    // getString turns a nested array or object into its JSON text, which WallpaperManager then
    // parses again.
    model.result = json.getString("result");
    return model;
  }

  public boolean success() {
    return code == 0;
  }
}
