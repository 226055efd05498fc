/*
 * Drives the main wallpaper gallery screen: a horizontally paging banner of wallpaper previews
 * over a Cocos2d-x surface that plays the selected live wallpaper, with apply, unlock, share and
 * purchase actions. Data enters through the WallpaperManager load callback, first from cache on
 * the UI thread and then from the network, and onWallpaperListLoaded rebuilds wallpaperList, which
 * the banner adapter shares, and queues download tasks for live items. Page selection drives
 * showSelectedWallpaper, which starts a task; its preview arrives through PreviewReadyListener,
 * and the Cocos scene reports the swap through a broadcast handled by onReplaceEnd, which starts
 * the next queued task. Applying goes either to a static-wallpaper screen or to ApplyUtils, and
 * onActivityResult then leads through an optional interstitial to the success flow. The
 * layout-dependent setup in onStartCreateView must run after the content view is measured, so it
 * is posted to contentLayout.
 */
package com.bp.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import base.mvp.core.AutoDisposeUtils;
import base.mvp.core.NativeCallbackListener;
import base.mvp.core.callback.DataCallback;

import com.bp.BpApplication;
import com.bp.activity.adapter.ClassifyAdapter;
import com.bp.activity.adapter.ResPreAdapter;
import com.bp.ads.AdAppOpenManager;
import com.bp.ads.AdManager;
import com.bp.ads.AdRequestBuilder;
import com.bp.ads.InterstitialManager;
import com.bp.api.ApiRequest;
import com.bp.api.ExitRecommendRequest;
import com.bp.api.ImageLoader;
import com.bp.api.MoreDataRequest;
import com.bp.api.VersionRequest;
import com.bp.coc.extra.CustomCocos2dxLayerActivity;
import com.bp.coc.extra.NativeCallbackCenter;
import com.bp.core.network.base.AppContext;
import com.bp.core.network.base.RequestHandle;
import com.bp.core.network.callback.ResponseCallback;
import com.bp.core.store.settings.WallpaperSettings;
import com.bp.data.WallpaperManager;
import com.bp.event.CloseEvent;
import com.bp.listener.PopMarkListener;
import com.bp.listener.UnlockListener;
import com.bp.manager.billing.BillingManager;
import com.bp.manager.config.ConfigManager;
import com.bp.model.ClassifyModel;
import com.bp.model.RecommdModel;
import com.bp.model.ResponseModel;
import com.bp.model.ThemeBean;
import com.bp.model.WallpaperModel;
import com.bp.module.feedback.FeedBackActivity;
import com.bp.module.main.StaticWallpaperSetActivity;
import com.bp.module.main.widget.WallpaperLayoutManager;
import com.bp.module.themestore.MoreAppActivity;
import com.bp.module.themestore.ThemeDetailActivity;
import com.bp.module.themestore.api.ThemeApi;
import com.bp.util.AppState;
import com.bp.util.AppUtils;
import com.bp.util.ApplyUtils;
import com.bp.util.ContextUtils;
import com.bp.util.DisplayUtils;
import com.bp.util.EventLogger;
import com.bp.util.LogUtils;
import com.bp.util.SpUtils;
import com.bp.util.ToastUtils;
import com.bp.util.premium.PremiumUtils;
import com.bp.util.push.PushUtils;
import com.bp.widget.BannerDecoration;
import com.bp.widget.ExitRecomDialog;
import com.bp.widget.MoreContainer;
import com.bp.widget.PageSnapHelper;
import com.bp.widget.PopMark;
import com.bp.widget.PopVersionUpdate;
import com.bp.widget.SnapHelper;
import com.bp.widget.VerticListItemDecoration;
import com.bp.widget.YFloatingButton;
import com.bumptech.glide.Glide;
import com.github.chengang.library.TickView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.InterstitialAd;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lwp.mvp.exception.ApiException;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.lang.ref.WeakReference;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import live.wallpaper.cool.neon.circuit.board.R;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Native callbacks from the Cocos layer reach this activity through NativeCallbackCenter, which is
 * set in onFinishedCreateView and released in finish.
 */
public class ActMainActivity extends CustomCocos2dxLayerActivity
    implements View.OnClickListener, NativeCallbackListener {

  /**
   * Process-wide instance; its load callback points back at this activity and is cleared in
   * onDestroy so a late load cannot reach a destroyed screen.
   */
  private WallpaperManager wallpaperManager;
  private WallpaperLayoutManager wallpaperView;
  /**
   * The same list instance is handed to ResPreAdapter, so every add or remove here must be
   * followed by the matching notify call. Entries with type 1 are native-ad slots, type 2 marks
   * items whose wallpaperType is 2, and type 0 are ordinary wallpapers.
   */
  private List<WallpaperModel> wallpaperList = new ArrayList<>();
  private List<ClassifyModel> classifyList = new ArrayList<>();

  private LinearLayoutManager bannerLayoutManager;
  private RecyclerView bannerRecycler;
  private ResPreAdapter bannerAdapter;
  /**
   * Download tasks for live items that were not ready when the list loaded; onReplaceEnd starts
   * them one at a time, and onDestroy releases them and sets the field to null.
   */
  private ArrayList<WallpaperTask> taskQueue = new ArrayList<>();
  private RecyclerView classifyRecycler;
  private ClassifyAdapter classifyAdapter;

  private RelativeLayout unlockLayout;
  private LinearLayout vipUnlockLayout;
  private RelativeLayout applyLayout;
  private View lockView;
  private ImageView bannerIcon;
  private RelativeLayout contentLayout;
  private RelativeLayout loadingLayout;
  private MoreContainer moreContainer;

  /**
   * Measured size of rl_content, filled in the post after layout; layoutBanner derives all banner
   * padding from these two values.
   */
  private int contentWidth;
  private int contentHeight;
  /**
   * Half a banner item width; the first-start hint scroll moves the banner by this distance so the
   * next preview peeks in.
   */
  private int halfItemWidth;
  private ImageView loadingImage;
  private AnimationDrawable loadingAnimation;
  private TextView lockText;
  private FrameLayout loadingFrame;

  private ViewGroup adContainer;
  private AlphaAnimation fadeAnimation;

  private ProgressDialog loadingDialog;
  private UnlockManager unlockManager;
  private UnlockCallback unlockCallback;
  private InterstitialAd interstitialAd;
  private YFloatingButton floatingButton;
  private ImageView faqButton;
  /**
   * True while the classify drawer is open; back press closes it first, and loadMoreData only
   * pushes new data into the adapter while it is open.
   */
  private boolean classifyShowing;
  private View bgBlackView;
  private View successView;
  private TickView tickView;
  private TextView successText;
  private FrameLayout rewardAdLayout;
  private Handler handler = new Handler();
  private Handler delayHandler = new Handler();

  /**
   * Set while the automatic first-start hint scroll runs; the next page selection consumes it and
   * scrolls back instead of loading a wallpaper. A touch on the banner clears it.
   */
  private boolean scrolling;
  /**
   * When true, indexOfPackage ignores any match and the list opens on the first item.
   */
  private boolean skipMatch;
  /**
   * Read once from preferences in onStartCreateView and then stored as false, so it is true only
   * for the first launch.
   */
  private boolean firstStart;
  /**
   * Allows the first-start hint scroll; set only for a cached list of at least two items and
   * cleared by any touch on the banner.
   */
  private boolean pendingScroll;
  private ViewTreeObserver.OnDrawListener drawListener;

  ProgressBar progressBar;
  TextView progressText;
  RelativeLayout progressLayout;
  private boolean firstResume = true;

  private boolean showBilling = false;

  /**
   * Path most recently reported by the Cocos scene as displayed, compared with currentPath to
   * avoid reloading a scene that is already shown.
   */
  private String shownPath;
  /**
   * Task path of the live wallpaper last requested for display; onReplaceEnd reacts only to a
   * report for this path, and applyWallpaper applies it.
   */
  private String currentPath;
  /**
   * Package of the item shown when the screen was last paused, restored by handleIntent only when
   * the screen was left less than ten minutes ago.
   */
  private String lastPosition;
  /**
   * Package requested from outside, by the param_name extra or a type 103 push; it takes priority
   * over lastPosition when choosing the first page.
   */
  private String pendingPackage;

  private BroadcastReceiver receiver;

  /**
   * Index into wallpaperList of the selected page; currentWallpaper bounds-checks it because the
   * list can shrink or grow while the banner moves.
   */
  int currentIndex = 0;
  private int previousIndex = 0;
  /**
   * Time of the last classify data request, used by loadMoreData as its throttle reference.
   */
  private long lastRequestTime;
  private Bitmap recommendIcon;
  private Bitmap recommendImage;
  private PopMark markPop;

  /**
   * Set by the popup itself once shown, so the rating popup appears at most once per activity
   * instance.
   */
  private boolean popShown = false;
  private boolean recommendShowing;
  private boolean replaced;
  private ExitRecomDialog dialog;
  private TextView moreButton;

  /**
   * Cleared when the banner starts moving and set again when a live item is selected, so a
   * scene-replacement report that arrives after the user has scrolled away is ignored.
   */
  private boolean dynamicPending = true;
  private boolean showSetting = true;
  /**
   * Adapter position of the native-ad page last handled by the page listener; starts at 4 and is
   * updated whenever a non-wallpaper page is selected.
   */
  private int nativeAdPosition = 4;
  /**
   * Taken from the launching intent; when true the version check, the post-apply theme offer and
   * the exit recommendation dialog are all skipped.
   */
  private boolean fromLauncher = false;

  /**
   * Path and target captured when a live wallpaper is sent to the system, read back in
   * onActivityResult to record what was applied.
   */
  private String applyPath;
  private String applyTarget;
  private boolean canShowMark = true;
  private boolean showForbidToast = false;

  private List<RecommdModel> recommendList;
  private CircleImageView typeImage;
  private ImageView redDot;
  private boolean isShowListNativeAds = false;
  private boolean isShowLuckBoxNativeAds = true;

  /**
   * Banner listener that deliberately reacts to nothing; the banner's visibility is managed by
   * setAdVisible instead.
   */
  private static final class EmptyAdCallback implements AdManager.BannerListener {
    @Override
    public void onBannerReady() {
      // no-op
    }

    @Override
    public void onBannerClosed() {
      // no-op
    }

    @Override
    public void onBannerClicked() {
      // no-op
    }
  }

  /**
   * Records whether the native engine library loaded; onStartCreateView checks it before anything
   * touches Cocos2d-x.
   */
  private static boolean isLibraryLoaded = true;

  static {
    try {
      // Loaded once per class in a static initializer so the library is present before any Cocos
      // view is created; a failure is kept in the flag instead of crashing class loading.
      System.loadLibrary("cocos2dcpp");
    } catch (UnsatisfiedLinkError e) {
      e.printStackTrace();
      isLibraryLoaded = false;
    }
  }

  /**
   * Shows the preview for the page at currentIndex: a live item reuses the running scene or starts
   * its download task, and a static item hides and pauses the live view. The floating purchase
   * button, hidden during scrolling, is shown again first.
   */
  private void showSelectedWallpaper() {
    floatingButton.show();

    // This selection came from the automatic hint scroll, not from the user. When it landed on
    // index 1 the banner is sent back to index 0 after 300 ms, so the hint ends where it started
    // and no wallpaper is loaded for the interim page.
    if (scrolling) {
      scrolling = false;
      if (currentIndex == 1) {
        handler.postDelayed(new Runnable() {
          @Override
          public void run() {
            bannerRecycler.smoothScrollToPosition(0);   // 回滚
          }
        }, 300);
      }
      return;
    }

    WallpaperModel wallpaper = wallpaperList.get(currentIndex);

    LogUtils.debug("WallpaperManager : " + wallpaper.id + "::" + wallpaper.unLock);
    LogUtils.debug("WallpaperSelect : index = " + currentIndex + " wallpapertype = " + wallpaper.wallpaperType);
    LogUtils.info("wallpaper pkgname = " + wallpaper.pkgName);

    // Types 1 and 3 are live items backed by a WallpaperTask; any other type is shown as a static
    // preview.
    if (wallpaper.wallpaperType == 1 || wallpaper.wallpaperType == 3) {
      LogUtils.debug("WallpaperSelect : show dynamic ");
      dynamicPending = true;
      currentPath = wallpaper.task.getPath();
      // Same page as before and the scene already shows its path: only the buttons and the live
      // view need restoring. Otherwise the loading overlay stays up until onReplaceEnd reports the
      // new path.
      if (previousIndex == currentIndex && currentPath.equals(shownPath)) {
        LogUtils.debug("WallpaperSelect : show dynamic 1");
        updateViewLevel(wallpaper);
        setWallpaperVisible(true);
      } else {
        LogUtils.debug("WallpaperSelect : show dynamic 2");
        loadingFrame.setVisibility(View.VISIBLE);
        wallpaper.task.start();
      }
    } else {
      // The live view is hidden and paused so the Cocos scene stops drawing behind a static
      // preview.
      setWallpaperVisible(false);
      wallpaperView.pause();
      updateViewLevel(wallpaper);
    }
  }

  private void openFeedback() {
    EventLogger.logEvent("LWP_MainPage", "Help_Click", null, 0);
    Intent intent = new Intent(this, FeedBackActivity.class);
    startActivity(intent);
    overridePendingTransition(org.cocos2dx.lib.R.anim.activity_right_in, org.cocos2dx.lib.R.anim.activity_out_none);
  }

  /**
   * showPosition only goes to the analytics event: 0 for the More button, 1 when paging past the
   * last banner item.
   */
  private void openMoreApps(int showPosition) {
    EventLogger.logEvent("LWP_MainPage", "More_Click", null, showPosition);
    Intent intent = new Intent(this, MoreAppActivity.class);
    Bundle bundle = new Bundle();
    bundle.putBoolean("fromLauncher", fromLauncher);
    intent.putExtras(bundle);
    startActivity(intent);
    overridePendingTransition(org.cocos2dx.lib.R.anim.activity_right_in, org.cocos2dx.lib.R.anim.activity_out_none);
  }

  /**
   * Reads the launch extras into pendingPackage, fromLauncher and lastPosition, which
   * findInitialPosition and the rest of the screen use later. Runs on creation and again from
   * onNewIntent.
   */
  private void handleIntent(Intent intent) {
    handlePushExtras(intent);

    Bundle bundle = intent.getExtras();
    if (bundle != null && bundle.containsKey("param_name")) {
      pendingPackage = bundle.getString("param_name", "");
    }
    if (bundle != null && bundle.containsKey("fcm_wallpaper")) {
      if (bundle.getBoolean("fcm_wallpaper")) {
        EventLogger.logEvent("Firebase_msg", "fcm_wallpaper_click", pendingPackage, 0);
      }
    }
    if (bundle != null && bundle.containsKey("fromLauncher")) {
      fromLauncher = bundle.getBoolean("fromLauncher", false);
    }

    // onPause stores this time and the last package; with no stored time the default 0 gives a
    // huge interval, so nothing is restored.
    long exitTime = SpUtils.getLong(this, "wallpaper_list_destroy_time", 0);
    long interval = System.currentTimeMillis() - exitTime;

    // the last position is only restored within 10 minutes after leaving
    if (interval < 1000 * 60 * 10) {
      lastPosition = SpUtils.getString(this, "wallpaper_list_last_position", "");
    }

    // The version check waits one second so it does not compete with the screen's startup work.
    if (!fromLauncher) {

      handler.postDelayed(new Runnable() {

        @Override
        public void run() {
          requestVersionCheck();
        }
      }, 1000);
    }
  }

  /**
   * Listens for the Cocos layer's load_sence broadcast: code 100 reports a scene load and code 101
   * carries the path whose scene replacement finished. The receiver object is created once and
   * reused; onDestroy unregisters it.
   */
  private void registerSceneReceiver() {

    if (receiver == null) {
      receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
          int code = intent.getIntExtra("code", 0);
          if (code == 100) {
            onSceneLoad();
          } else if (code == 101) {
            String path = intent.getStringExtra("data");
            onReplaceEnd(path);
          }
        }
      };
    }

    IntentFilter filter = new IntentFilter();
    filter.addAction("load_sence");
    registerReceiver(receiver, filter);
  }

  public void onSceneLoad() {

  }

  /**
   * Shows or hides the bottom banner ad; for premium users a request to show is ignored, while
   * hiding always goes through.
   */
  private void setAdVisible(boolean state) {
    if (state) {
      if (PremiumUtils.isPremium()) {
        return;
      }
      adContainer.setVisibility(View.VISIBLE);
    } else {
      adContainer.setVisibility(View.GONE);
    }
  }

  /**
   * Sizes the banner and overlays from the measured content area, then inflates the lock and
   * loading overlays. It must run after initBannerList because it pads bannerRecycler, and only
   * once, since each call adds another copy of both overlays.
   */
  private void layoutBanner() {
    // item width keeps a 16:9 ratio to the content height
    int itemWidth = (int) Math.rint(contentHeight / 1.7777777910232544);
    LogUtils.debug("bannerview content\u00a0width = " + contentWidth + " height = " + contentHeight + " itemWidth = " + itemWidth);

    // Example: contentHeight 1600 gives itemWidth 900; with contentWidth 1080 each side margin
    // is 90 and halfItemWidth is 450.
    int sideMargin = (int) ((contentWidth - itemWidth) / 2f);
    LogUtils.debug("bannerview leftRightMargin = " + sideMargin);

    wallpaperView.setPadding(sideMargin, 0, sideMargin, 0);
    rewardAdLayout.setPadding(sideMargin, 0, sideMargin, 0);
    loadingFrame.setPadding(sideMargin, 0, sideMargin, 0);
    // The type icon sits 28 px inside the left edge of the centred item.
    bannerIcon.setPadding(sideMargin + 28, 28, 0, 0);
    halfItemWidth = itemWidth / 2;

    // The recycler padding is 9 dp smaller on each side than the item margin, the same 9 given to
    // BannerDecoration, so neighbouring items can show at the edges.
    int margin = DisplayUtils.dp2px(9.0f);
    bannerRecycler.setPadding(sideMargin - margin, 0, sideMargin - margin, 0);

    // The lock overlay's iv_lock goes to onClick, where it triggers the same reward unlock as
    // btn_unlock.
    View unlockView = LayoutInflater.from(this).inflate(R.layout.w_lock_layout, rewardAdLayout, false);

    lockText = unlockView.findViewById(R.id.tv_lock);
    lockView = unlockView.findViewById(R.id.iv_lock);
    lockView.setOnClickListener(this);
    rewardAdLayout.addView(unlockView);

    View loadingView = LayoutInflater.from(this).inflate(R.layout.w_load_layout, loadingFrame, false);
    loadingImage = loadingView.findViewById(R.id.iv_loading);
    loadingFrame.addView(loadingView);

    // The frame animation starts once here and keeps running; showing or hiding loadingFrame is
    // enough to show or hide the spinner.
    loadingAnimation = (AnimationDrawable) getResources().getDrawable(R.drawable.iv_loading_anim);
    loadingImage.setBackground(loadingAnimation);
    loadingAnimation.start();
  }

  /**
   * Returns null instead of throwing when currentIndex is outside the list, for example before any
   * data has loaded.
   */
  WallpaperModel currentWallpaper() {
    WallpaperModel wallpaperModel = null;
    if (currentIndex >= 0 && currentIndex < wallpaperList.size()) {
      wallpaperModel = wallpaperList.get(currentIndex);
    }
    return wallpaperModel;
  }

  final void applyLiveWallpaper(byte wallpaperType, String previewPath, String taskPath) {
    wallpaperView.setLiveWallpaper(wallpaperType, previewPath, taskPath);
  }

  /**
   * Switches the bottom controls by the lock level AppUtils computes for the item. Levels other
   * than 0, 1 and 2 change nothing, leaving whatever was visible before.
   */
  private void updateViewLevel(WallpaperModel wallpaper) {
    int level = AppUtils.getViewLevel(wallpaper);
    LogUtils.debug("view level = " + level);
    switch (level) {
      // Unlocked: only ordinary wallpapers (type 0) get the apply button and the banner ad; ad and
      // type 2 pages get neither.
      case 0:
        if (wallpaper.type == 0) {
          applyLayout.setVisibility(View.VISIBLE);
          setAdVisible(true);
        } else {
          setAdVisible(false);
        }
        vipUnlockLayout.setVisibility(View.GONE);
        rewardAdLayout.setVisibility(View.GONE);
        unlockLayout.setVisibility(View.GONE);
        break;
      // Unlockable by watching a rewarded video: the lock overlay and unlock button are shown.
      case 1:
        applyLayout.setVisibility(View.GONE);
        rewardAdLayout.setVisibility(View.VISIBLE);
        unlockLayout.setVisibility(View.VISIBLE);
        vipUnlockLayout.setVisibility(View.GONE);
        setAdVisible(false);
        break;
      // Unlockable only by purchase: the VIP button opens the billing screen.
      case 2:
        applyLayout.setVisibility(View.GONE);
        rewardAdLayout.setVisibility(View.GONE);
        unlockLayout.setVisibility(View.GONE);
        vipUnlockLayout.setVisibility(View.VISIBLE);
        setAdVisible(false);
        break;
      default:
        break;
    }
  }

  /**
   * Posted to the UI thread because it is also called from task callbacks on other threads; a
   * failure to post is only logged.
   */
  final void resetProgress() {
    try {
      runOnUiThread(new Runnable() {
        @Override
        public void run() {
          if (progressBar != null) {
            progressBar.setProgress(0);
          }
          if (progressText != null) {
            progressText.setText("0%");
          }
        }
      });
    } catch (Exception e) {
      LogUtils.logException(e);
    }
  }

  /**
   * Shows the rating popup once per instance when allowed. The dismiss time it saves is what
   * onStartCreateView compares with getCheckInterval before calling this again on a later launch.
   */
  private void showMarkPopup() {

    if (canShowMark && !popShown) {
      if (isFinishing()) {
        return;
      }

      markPop = new PopMark(this);
      markPop.setListener(new PopMarkListener() {
        @Override
        public void onPopShow() {
          popShown = true;
        }

        @Override
        public void onPopDismiss() {

          // The popup's dismissal time is stored so it is not offered again until getCheckInterval
          // has passed.
          long now = System.currentTimeMillis();

          SpUtils.putLong(ActMainActivity.this, "POP_MARK_DISMISSTIME", now);
          Log.i("onPopDismiss", "onPopDismiss: :" + now);
        }
      });
      markPop.showPopWindow(getWallpaperView(), BpApplication.getInstance().getPackageName());
    }
  }

  /**
   * Asks the server whether a newer build exists and, if so, shows the update popup on the UI
   * thread. A missing key or malformed body ends in JSONException and is only logged; network
   * errors are only logged.
   */
  private RequestHandle requestVersionCheck() {

    HashMap<String, String> params = new HashMap<>();
    params.put("pkgName", getPackageName());
    params.put("versionCode", "201885");
    params.put("versionName", "2.4.3");

    ApiRequest request = new VersionRequest();
    request.setParams(params);
    return request.request(new ResponseCallback() {
      @Override
      public void onSuccess(String content) {
        LogUtils.debug("content = " + content);
        ResponseModel responseModel = new ResponseModel();
        JSONObject json;
        try {
          json = new JSONObject(content);
          responseModel.code = json.getInt("code");
          responseModel.message = json.getString("msg");
          responseModel.result = json.getString("result");

          if (responseModel.success()) {
            // The result field is itself a JSON string and must be parsed a second time to reach
            // hasNew.
            JSONObject result = new JSONObject(responseModel.result);
            boolean hasNew = result.getBoolean("hasNew");
            if (hasNew) {
              runOnUiThread(new Runnable() {
                @Override
                public void run() {
                  new PopVersionUpdate(ActMainActivity.this).showPopWindow(getWallpaperView());
                }
              });
            }
          }
        } catch (JSONException e) {
          LogUtils.logException(e);
        }
      }

      @Override
      public void onError() {
        LogUtils.debug("check version error!!!");
      }
    });
  }

  /**
   * The adapter is refilled from classifyList on every open, so data fetched while the drawer was
   * closed appears the next time it is shown.
   */
  private void showClassify() {
    classifyShowing = true;
    classifyAdapter.setData(classifyList);
    moreContainer.setAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_in_right));
    bgBlackView.setAnimation(AnimationUtils.loadAnimation(this, R.anim.bg_in));
    moreContainer.setVisibility(View.VISIBLE);
    bgBlackView.setVisibility(View.VISIBLE);
  }

  /**
   * Animations are attached before the views go GONE so the slide-out still plays.
   */
  private void hideClassify() {
    classifyShowing = false;
    Animation gone = AnimationUtils.loadAnimation(this, R.anim.slide_out_right);
    Animation bgGone = AnimationUtils.loadAnimation(this, R.anim.bg_out);
    bgBlackView.setAnimation(bgGone);
    moreContainer.setAnimation(gone);
    moreContainer.setVisibility(View.GONE);
    bgBlackView.setVisibility(View.GONE);
  }

  /**
   * Builds the exit dialog for the first recommendation: Cancel finishes the activity, Download
   * opens the store page and leaves the screen open. recommendShowing stays true, so onBackPressed
   * uses dialog.isShow() to avoid stacking a second dialog.
   */
  private void showExitRecommend(RecommdModel recommend, Bitmap icon, Bitmap image) {
    recommendShowing = true;
    LogUtils.debug("recomm showing");
    dialog = new ExitRecomDialog(new ExitRecomDialog.PopListener() {
      @Override
      public void onCancelClick() {
        ActMainActivity.this.finish();
      }

      @Override
      public void onDownloadClick() {
        if (recommend != null) {
          EventLogger.logEvent("LWP_MainPage", "ExitRecomClick", getPackageName(), 0);
          AppUtils.openStorePage(ActMainActivity.this, recommend.pkgName, "lwp_magicbox_exit_pop");
        }
      }
    });
    if (!isFinishing() && !isDestroyed()) {
      dialog.showPopWindow(this, getWallpaperView(), recommend, icon, image);
    }
  }

  private void setWallpaperVisible(boolean shouldShow) {
    wallpaperView.setWallpaperVisible(shouldShow);
  }

  /**
   * Modal spinner shown while a rewarded video loads for an unlock; it is skipped for a finishing
   * or destroyed activity, where a dialog cannot attach.
   */
  private void showLoading(Context context) {
    if (isFinishing() || isDestroyed()) {
      return;
    }
    loadingDialog = ProgressDialog.show(context, "",
        context.getResources().getString(R.string.loading_video), true, true);
    loadingDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

      // cancel the unlock when the dialog is closed with the back key
      @Override
      public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
          unlockManager.cancel();
        }
        // Returning false lets the dialog handle back as well, so it cancels itself after the
        // unlock is cancelled.
        return false;
      }
    });
    loadingDialog.setCanceledOnTouchOutside(false);
  }

  /**
   * The reference is cleared only when the dialog was actually dismissed, so a later call can
   * still reach a dialog left showing during finishing.
   */
  private void dismissLoading() {
    if (loadingDialog != null && loadingDialog.isShowing()
        && !isFinishing()) {
      loadingDialog.dismiss();
      loadingDialog = null;
    }
  }

  /**
   * Removes every native-ad entry (type 1) and notifies each removal. position advances only past
   * kept items because each removal shifts later items left: for [w, ad, w, ad] the removals are
   * notified at 1 and then at 2.
   */
  private void removeDynamicAds() {
    Iterator<WallpaperModel> iterator = wallpaperList.iterator();
    int position = 0;
    while (iterator.hasNext()) {
      final WallpaperModel next = iterator.next();
      if (next.type == 1) {
        iterator.remove();
        bannerAdapter.notifyItemRemoved(position);
      } else {
        position++;
      }
    }
  }

  /**
   * Adaptive banner width must be given in dp, so the screen width in pixels is divided by
   * density, for example 1080 px at density 3 gives 360.
   */
  private AdSize buildAdSize() {
    Display display = getWindowManager().getDefaultDisplay();
    DisplayMetrics outMetrics = new DisplayMetrics();
    display.getMetrics(outMetrics);
    float widthPixels = outMetrics.widthPixels;
    float density = outMetrics.density;
    int adWidth = (int) (widthPixels / density);
    return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
  }

  /**
   * A package from the launching intent or push wins; otherwise the package saved on the last
   * pause is used. Both fall back to position 0 when nothing matches.
   */
  private int findInitialPosition() {
    int initPosition = 0;
    if (!TextUtils.isEmpty(pendingPackage)) {
      initPosition = indexOfPackage(pendingPackage);
    } else {
      initPosition = indexOfPackage(lastPosition);
    }
    return initPosition;
  }

  /**
   * Linear search for the first item with this package. No match, or a null pkgName argument,
   * gives 0, and skipMatch forces 0 even when a match exists.
   */
  private int indexOfPackage(final String pkgName) {
    int position = 0;
    for (int i = 0; i < wallpaperList.size(); i++) {
      String targetPkg = wallpaperList.get(i).pkgName;
      if (targetPkg != null && targetPkg.equals(pkgName)) {
        position = i;
        break;
      }
    }
    if (skipMatch) {
      return 0;
    } else {
      return position;
    }
  }

  /**
   * Handles push-launched intents: type 103 only selects the wallpaper named in the push payload,
   * and any other non-zero type goes to PushUtils. Intents without a type read as 0 and are
   * ignored.
   */
  private void handlePushExtras(Intent intent) {

    if (intent == null || intent.getExtras() == null) {
      return;
    }

    int type = intent.getExtras().getInt("type");
    if (type == 0) {
      return;
    }

    if (type == 103) {
      String pushJson = PushUtils.getPushData(intent);
      if (!TextUtils.isEmpty(pushJson)) {
        try {
          JSONObject jsonObject = new JSONObject(pushJson);
          pendingPackage = jsonObject.optString("pkgName", "");
        } catch (JSONException e) {
          e.printStackTrace();
        }
      }
    } else {
      PushUtils.handlePush(this, intent);
    }
  }

  /**
   * Fetches the exit-screen recommendations and downloads the first one's icon and large image in
   * the background. onBackPressed offers the exit dialog only once both bitmaps have arrived.
   */
  private RequestHandle requestExitRecommend() {
    ApiRequest request = new ExitRecommendRequest();
    HashMap<String, String> params = new HashMap<>();
    params.put("type", getString(R.string.default_type_code));
    params.put("pkgName", getPackageName());
    request.setParams(params);
    return request.request(new ResponseCallback() {
      @Override
      public void onSuccess(String content) {
        LogUtils.debug("Exit Recommend result:" + content);
        ResponseModel responseModel = new ResponseModel();
        JSONObject json;
        try {
          json = new JSONObject(content);
          responseModel.code = json.getInt("code");
          responseModel.message = json.getString("msg");
          responseModel.result = json.getString("result");
        } catch (JSONException e) {
          e.printStackTrace();
        }

        // If parsing failed, the model keeps whatever code it was constructed with, so this check
        // is the only guard before Gson reads result.
        if (responseModel.code == 0) {
          LogUtils.debug("Exit Recommend result: result = " + responseModel.result);
          Gson gson = new Gson();
          Type type = new TypeToken<List<RecommdModel>>() {
          }.getType();
          recommendList = gson.fromJson(responseModel.result, type);
          if (recommendList == null || recommendList.size() <= 0) {
            return;
          }
          // Both downloads start together and land independently; the icon and the image fields
          // fill in whichever order the callbacks arrive.
          ImageLoader.load(BpApplication.getInstance(), recommendList.get(0).iconPath, new ImageLoader.ImageCallback() {
            @Override
            public void onImageDownload(Bitmap bitmap) {
              recommendIcon = bitmap;
            }
          });
          ImageLoader.load(BpApplication.getInstance(), recommendList.get(0).recomPath, new ImageLoader.ImageCallback() {
            @Override
            public void onImageDownload(Bitmap bitmap) {
              recommendImage = bitmap;
            }
          });
        }
      }

      @Override
      public void onError() {
        LogUtils.warn("load recommend data error");
      }
    });
  }

  /**
   * Success flow after a wallpaper was applied: a toast, then, unless launched from the launcher,
   * an offer of a theme. It is reached directly from onSetSuccess or after an interstitial closes.
   */
  private void showApplySuccess() {
    ToastUtils.show(R.string.hint_set_wallpaper_success);

    if (fromLauncher) {
      return;
    }

    boolean iapReady = BillingManager.getInstance().hasPurchased();
    boolean remoteEnabled = ConfigManager.getInstance().isThemeEnabled();
    // The theme is fetched when the user has purchased or the remote config enables themes.
    if (iapReady || remoteEnabled) {
      ThemeApi.getInstance().fetchTheme(AppContext.get().getPackageName(), new DataCallback<ThemeBean>(this) {
        @Override
        protected void onData(ThemeBean themeBean) {
          // The theme screen is not opened once the app has gone to the background while the fetch
          // was running.
          if (AppState.isBackground()) {
            return;
          }
          Intent intent = new Intent(ActMainActivity.this, ThemeDetailActivity.class);
          intent.putExtra("theme_info", themeBean);
          intent.putExtra("theme_type", 1);
          startActivity(intent);
        }
      });
    }
  }

  /**
   * A loaded interstitial, for non-premium users, is shown before the success flow, and its close
   * listener then calls showApplySuccess; otherwise the success flow runs at once. The banner is
   * hidden so two ads are not on screen together.
   */
  private void onSetSuccess() {
    if (interstitialAd != null && interstitialAd.isLoaded() && !PremiumUtils.isPremium()) {
      setAdVisible(false);
      interstitialAd.show();
    } else {
      showApplySuccess();
    }
  }

  /**
   * Wires the horizontal banner to wallpaperList and attaches a page snap helper whose callbacks
   * drive selection. Must run before layoutBanner and before any data is loaded, since
   * onWallpaperListLoaded uses bannerAdapter.
   */
  public void initBannerList() {
    bannerRecycler = findViewById(R.id.rv_banner);
    bannerLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
    bannerAdapter = new ResPreAdapter(this, wallpaperList);
    BannerDecoration decoration = new BannerDecoration(9);
    bannerRecycler.setLayoutManager(bannerLayoutManager);
    bannerRecycler.setAdapter(bannerAdapter);
    bannerRecycler.addItemDecoration(decoration);

    PageSnapHelper helper = new PageSnapHelper();
    helper.setListener(new SnapHelper.PageChangeListener() {
      @Override
      public void onLastPage() {
        openMoreApps(1);
      }

      @Override
      public void onPageScroll() {
        // hide the banner Apply button and other views when in animation
        hideAppliedState();
        findViewById(R.id.re_aplay).setVisibility(View.GONE);
      }

      @SuppressLint("ResourceType")
      @Override
      public void onPageSelect(int position) {
        if (wallpaperList.size() == 0) {
          return;
        }

        // The modulo keeps the index within the list even if the helper reports a position past
        // its end; for 10 items, position 12 selects index 2.
        int currentPosition = position % wallpaperList.size();
        previousIndex = currentIndex;
        currentIndex = currentPosition;
        if (previousIndex != currentIndex) {
          onIndexChanged();
        }

        // The page next to the known ad slot makes that ad's layout visible, so the ad is already
        // shown as it slides in. findViewHolderForAdapterPosition returns null when that page is
        // not laid out, and the instanceof check skips it.
        if (Math.abs(nativeAdPosition - currentIndex) == 1) {

          LogUtils.debug("rvbanner cover native ad");
          final RecyclerView.ViewHolder viewHolder =
              bannerRecycler.findViewHolderForAdapterPosition(nativeAdPosition);
          if (viewHolder instanceof ResPreAdapter.GoogleAdHolder) {
            ((ResPreAdapter.GoogleAdHolder) viewHolder).adLayout.setVisibility(View.VISIBLE);
          }
        }

        // Ordinary wallpapers get the apply area faded in over one second, and the icon and lock
        // text chosen by static (wallpaperType 0) or live type.
        if (wallpaperList.get(currentIndex).type == 0) {
          findViewById(R.id.re_aplay).setVisibility(View.VISIBLE);
          fadeAnimation.setDuration(1000);  // set animation time
          findViewById(R.id.re_aplay).startAnimation(fadeAnimation);  // set animation
          if (wallpaperList.get(currentIndex).wallpaperType == 0) {
            bannerIcon.setImageDrawable(getResources().getDrawable(R.drawable.bpic_app_picicon));
            lockText.setText(R.string.video_to_unlock_wallpaper);
          } else {
            bannerIcon.setImageDrawable(getResources().getDrawable(R.drawable.bpic_app_move_picicon));
            lockText.setText(R.string.video_to_unlock_live_wallpaper);
          }
          bannerIcon.setVisibility(View.VISIBLE);
        } else {
          // A non-wallpaper page, an ad or a type 2 item, hides the apply controls; it becomes the
          // tracked ad slot and its ad layout is hidden.
          findViewById(R.id.re_aplay).setVisibility(View.GONE);
          bannerIcon.setVisibility(View.GONE);

          nativeAdPosition = currentIndex;
          final RecyclerView.ViewHolder viewHolder =
              bannerRecycler.findViewHolderForAdapterPosition(nativeAdPosition);
          if (viewHolder instanceof ResPreAdapter.GoogleAdHolder) {
            ((ResPreAdapter.GoogleAdHolder) viewHolder).adLayout.setVisibility(View.GONE);
          }
        }
        // Runs last so the buttons set above are in place before showSelectedWallpaper applies the
        // view level.
        showSelectedWallpaper();
      }
    });
    helper.attachToRecyclerView(bannerRecycler);
  }

  /**
   * The side drawer lists other apps from classifyList; tapping an item opens its store page, and
   * a right fling or the back control closes it.
   */
  private void initClassifyView() {
    moreContainer = findViewById(R.id.rl_more);
    moreContainer.setListener(new MoreContainer.OnRightFling() {
      @Override
      public void onSlideRight() {
        hideClassify();
      }
    });
    bgBlackView = findViewById(R.id.bg_black_view);
    classifyRecycler = findViewById(R.id.classify_recycle);
    findViewById(R.id.classify_back).setOnClickListener(this);
    findViewById(R.id.classify_set).setOnClickListener(this);
    classifyAdapter = new ClassifyAdapter(this);
    classifyRecycler.setLayoutManager(new LinearLayoutManager(this));
    classifyRecycler.addItemDecoration(new VerticListItemDecoration(this, 12));
    classifyRecycler.setAdapter(classifyAdapter);
    classifyAdapter.setItemListener(new ClassifyAdapter.OnItemListener() {
      @Override
      public void setValue(String fixedPackageName) {
        EventLogger.logEvent("LWP_MorePage", "Wallpaper_Item_Click", fixedPackageName, 0);
        AppUtils.openStorePage(ActMainActivity.this, fixedPackageName, "lwp_magicbox_more");
      }
    });
  }

  /**
   * Premium users get no rewarded-video unlock, so unlockManager stays null for them. Slot 0
   * registered here is the slot onClick unlocks.
   */
  private void initRewardAd() {

    if (PremiumUtils.isPremium()) {
      return;
    }
    unlockManager = UnlockManager.getInstance();
    unlockManager.attach(this);
    unlockCallback = new UnlockCallback(this);
    // UnlockCallback holds the activity weakly, so the shared UnlockManager does not keep a
    // finished screen alive.
    unlockManager.register(0, unlockCallback);
    unlockManager.start();
  }

  /**
   * Looks up and wires every control except the banner, which needs the measured size and is set
   * up later. It also starts the bottom banner ad and the exit-recommendation request.
   */
  private void initViews() {
    initClassifyView();


    rewardAdLayout = findViewById(R.id.fl_reward_ad);
    loadingFrame = findViewById(R.id.fl_loading);
    contentLayout = findViewById(R.id.rl_content);
    floatingButton = findViewById(R.id.yfb);
    floatingButton.setOnClickListener(this);
    findViewById(R.id.iv_billing).setOnClickListener(this);
    ImageView luckyBox = findViewById(R.id.lucky_boxy);

    applyLayout = findViewById(R.id.aplay);
    unlockLayout = findViewById(R.id.btn_unlock);
    unlockLayout.setOnClickListener(this);

    vipUnlockLayout = findViewById(R.id.btn_vip_unlock);
    vipUnlockLayout.setOnClickListener(this);


    applyLayout.setOnClickListener(this);
    findViewById(R.id.share).setOnClickListener(this);

    progressLayout = findViewById(R.id.progress_display);
    progressBar = findViewById(R.id.proress);
    progressText = findViewById(R.id.proresstext);
    bannerIcon = findViewById(R.id.bannericon);


    luckyBox.setOnClickListener(this);

    wallpaperView = findViewById(R.id.frame_surfaceview);
    typeImage = findViewById(R.id.type_image);
    redDot = findViewById(R.id.iv_red_dot);

    moreButton = findViewById(R.id.btn_more);
    loadingLayout = findViewById(R.id.wallpaper_loging);

    // A stored preference can hide the More button; the getmore click handler is then never
    // attached.
    boolean hideMoreButton = SpUtils.getBoolean(BpApplication.getInstance(), "sp_key_hide_more_button",
        false);
    if (hideMoreButton) {
      moreButton.setVisibility(View.GONE);
    } else {
      moreButton.setVisibility(View.VISIBLE);
      findViewById(R.id.getmore).setOnClickListener(this);
    }


    adContainer = findViewById(R.id.rl_linear);
    loadBannerAd();

    // One alpha animation instance is reused for the apply area on each page selection;
    // onPageSelect sets its duration.
    fadeAnimation = new AlphaAnimation(0.0f, 1.0f);


    Glide.with(this)
        .load(R.drawable.icon_type)
        .apply(com.bumptech.glide.request.RequestOptions.circleCropTransform())
        .into(typeImage);


    resetProgress();

    // fromLauncher is read here, before handleIntent runs in onStartCreateView.
    if (!fromLauncher) {
      requestExitRecommend();
    }
    successView = findViewById(R.id.rl_success);
    tickView = findViewById(R.id.tick_view_accent);
    successText = findViewById(R.id.tv_apply_success_long);
    faqButton = findViewById(R.id.faq);
    faqButton.setOnClickListener(this);
  }

  /**
   * Loads the adaptive bottom banner into adContainer; whether it shows is decided separately by
   * setAdVisible.
   */
  private void loadBannerAd() {
    AdManager.loadBanner(this,
        buildAdSize(),
        getString(R.string.banner_ad_id),
      adContainer, new EmptyAdCallback());
  }

  /**
   * Asks the manager to reload, which arrives through the load callback set in onStartCreateView.
   * Does nothing before that callback exists, and any exception is only logged.
   */
  private void reloadWallpapers() {
    try {
      if (wallpaperManager != null) {
        wallpaperManager.reload();
      }
    } catch (Exception e) {
      LogUtils.logException(e);
    }
  }

  /**
   * A new launch intent can name a different wallpaper, so the extras are re-read and the list is
   * reloaded to reposition it.
   */
  @Override
  protected void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
    handleIntent(intent);
    reloadWallpapers();
  }

  /**
   * A fresh interstitial is requested here at startup and again each time one closes, so one is
   * ready for the next apply.
   */
  private void loadInterstitial() {
    LogUtils.debug("ads --> id = " + getString(R.string.Interstitial_ad_apply_id));
    interstitialAd = InterstitialManager.load(getApplicationContext(),
        getString(R.string.Interstitial_ad_apply_id),
        new InterstitialCloseListener(this));
  }

  /**
   * Requests one native ad and inserts it into the banner as a type 1 item, keeping at most one ad
   * in the list. AppUtils decides whether ads may load at all.
   */
  private void loadNativeAds() {

    if (!AppUtils.canLoadNativeAds(getContext())) {
      return;
    }

    AdManager.loadNative(this, AdRequestBuilder.create(getString(R.string.magicbox_list_natived_id), 1),
        new AdManager.NativeListener() {
      @Override
      public void onNativeAdFailed(int errorCode) {
        LogUtils.debug("native ad load error =" + errorCode);
      }

      @Override
      public void onNativeAdLoaded(com.google.android.gms.ads.formats.UnifiedNativeAd
          loadedNativeAd) {
        LogUtils.debug("native ad loaded");
        // Lists shorter than five items get no ad, so an ad never sits inside a very short
        // gallery.
        if (wallpaperList == null || wallpaperList.size() < 5) {
          return;
        }

        //remove ad to avoid showing several ads
        removeDynamicAds();

        WallpaperModel googleAd = new WallpaperModel();
        googleAd.type = 1;
        googleAd.googleAd = loadedNativeAd;
        LogUtils.info("nativead firstStart=" + firstStart);
        LogUtils.info("nativead currentIndex=" + currentIndex);
        LogUtils.info("nativead max data size=" + wallpaperList.size());
        // On the first launch while still on the first page the ad goes to index 3, after the
        // first few wallpapers. Otherwise it goes two pages ahead of the current one, for example
        // currentIndex 4 in a list of 10 inserts at 6, and nothing is inserted when that slot
        // would be past the end.
        if (firstStart && currentIndex == 0) {
          wallpaperList.add(3, googleAd);
          LogUtils.info("nativead insert data pos =" + 3);
          bannerAdapter.notifyDataSetChanged();
        } else {
          if (wallpaperList.size() > currentIndex + 2) {
            int pos = currentIndex + 2;
            wallpaperList.add(pos, googleAd);
            LogUtils.info("nativead insert data pos =" + pos);
            bannerAdapter.notifyItemInserted(pos);
          }

        }
      }
    });
  }

  /**
   * Fetches the classify drawer's app list at most once per throttle window; a skipped call
   * returns without any request.
   */
  private void loadMoreData() {

    boolean isExpired = AppUtils.isIntervalElapsed(lastRequestTime, 300000L);

    if (!isExpired) {
      return;
    }
    // The time is stored before the request is sent, so a failed or pending request still counts
    // toward the throttle.
    lastRequestTime = System.currentTimeMillis();

    ApiRequest request = new MoreDataRequest();
    HashMap<String, String> params = new HashMap<>();
    params.put("type", getString(R.string.default_type_code));
    params.put("pkgName", getPackageName());
    request.setParams(params);
    request.request(new ResponseCallback() {
      @Override
      public void onSuccess(String content) {
        LogUtils.debug("moredata content = " + content);
        ResponseModel responseModel = new ResponseModel();
        JSONObject json;
        try {
          json = new JSONObject(content);
          responseModel.code = json.getInt("code");
          responseModel.message = json.getString("msg");
          responseModel.result = json.getString("result");
        } catch (JSONException e) {
          e.printStackTrace();
        }

        if (responseModel.code == 0) {
          Gson gson = new Gson();
          Type type = new TypeToken<List<ClassifyModel>>() {
          }.getType();
          List<ClassifyModel> resList = gson.fromJson(responseModel.result, type);
          // An empty or unparseable result keeps the previous list instead of blanking the drawer.
          if (resList != null && resList.size() > 0) {
            classifyList.clear();
            classifyList.addAll(resList);
            // A closed drawer picks up the new list in showClassify.
            if (classifyShowing) {
              classifyAdapter.setData(classifyList);
            }
          }
        }
      }

      @Override
      public void onError() {
      }
    });
  }

  /**
   * Rebuilds wallpaperList from a load result: it filters and classifies items, creates download
   * tasks for live ones, then positions the banner and starts the current item. The cache load
   * also picks the initial page and may arm the first-start hint scroll. Returns early when any
   * list is null.
   */
  private void onWallpaperListLoaded(List<WallpaperModel> result, final boolean isCache) {
    LogUtils.debug("ActMainActivity onLoadWallpaperData start!!!");
    if (wallpaperList == null || taskQueue == null || result == null) {
      LogUtils.warn(
          (wallpaperList == null ? "wallpaperDatas == null" : "")
              + (taskQueue == null ? "taskQueue == null" : "")
              + (result == null ? "result == null" : ""));
      return;
    }
    // Both are cleared together so no queued task belongs to an item that has been dropped.
    wallpaperList.clear();
    taskQueue.clear();

    // Always 0 after the clear, so a task's index is its position in result, which can run ahead
    // of its position in wallpaperList once duplicates or ads are skipped.
    int startIndex = wallpaperList.size();

    for (int i = 0; i < result.size(); i++) {
      try {
        WallpaperModel wallpaper = result.get(i);
        // contains relies on WallpaperModel equality and drops repeats within one result.
        if (wallpaperList.contains(wallpaper)) {
          continue;
        }
        if (wallpaper.type == 1) {
          continue;
        }

        // Items with wallpaperType 2 are retagged as type 2 so the banner and page listener treat
        // them as non-wallpaper pages.
        if (wallpaper.wallpaperType == 2) {
          wallpaper.type = 2;
        }

        if (wallpaper.wallpaperType == 1 || wallpaper.wallpaperType == 3) {

          if (wallpaper.wallpaperType == 1) {
            // Type 1 downloads from resPath and type 3 from moviePath.
            wallpaper.task = new WallpaperTask(startIndex + i, wallpaper.resPath, wallpaper.wallpaperType);
          } else {
            if (wallpaper.wallpaperType == 3) {
              wallpaper.task = new WallpaperTask(startIndex + i, wallpaper.moviePath, wallpaper.wallpaperType);
            } else {
              return;
            }
          }

          wallpaper.task.readyListener = new PreviewReadyListener(this, wallpaper);

          // Ready tasks are not queued.
          if (wallpaper.task.state != WallpaperTask.STATE_READY) {
            if (taskQueue != null) {
              taskQueue.add(wallpaper.task);
            }
          }
        }

        wallpaperList.add(wallpaper);
      } catch (Exception e) {
        LogUtils.logException(e);
      }
    }

    if (!isCache) {
      // move the last charge or ad item to the end of the list
      WallpaperModel lastRemoved = null;
      // Example: [a, c1, b, c2], where c1 and c2 are type 2, becomes [a, b, c2]; every such item
      // is removed and only the last is appended.
      Iterator<WallpaperModel> iterator = wallpaperList.iterator();
      while (iterator.hasNext()) {
        WallpaperModel wallpaper = iterator.next();

        if (wallpaper.wallpaperType == 2
            || wallpaper.type == 1) {
          iterator.remove();
          lastRemoved = wallpaper;
        }
      }
      if (lastRemoved != null) {
        wallpaperList.add(lastRemoved);
      }

      // The network list is saved as JSON so the next launch can show it from cache.
      Gson gson = new Gson();
      Type type = new TypeToken<List<WallpaperModel>>() {
      }.getType();
      String json = gson.toJson(wallpaperList, type);
      AppUtils.saveToFile(json, BpApplication.dataPath + File.separator + "wallpapers" + File.separator
          + "local_data_json.txt");
    } else {
      // Any native-ad entries are removed from the cached list.
      removeDynamicAds();
    }

    // The hint scroll is considered only on the cache pass; the later network pass turns it off.
    if ((wallpaperList.size() >= 2) && isCache) {
      pendingScroll = true;
    } else {
      pendingScroll = false;
    }

    try {
      bannerAdapter.notifyDataSetChanged();
      if (isCache) {
        // Only the cache pass chooses the starting page; the network pass keeps the page the user
        // is on.
        currentIndex = findInitialPosition();
        bannerRecycler.scrollToPosition(currentIndex);
        // Any touch cancels the pending hint scroll. Returning false leaves the touch to the
        // recycler, so scrolling is not blocked.
        bannerRecycler.setOnTouchListener(new View.OnTouchListener() {
          @Override
          public boolean onTouch(View v, MotionEvent event) {
            pendingScroll = false;
            scrolling = false;
            return false;
          }
        });
      }

      // scroll to the second item on the first time.
      if (firstStart && currentIndex == 0 && pendingScroll) {
        // On the first launch the banner nudges by half an item 500 ms after it draws, to show
        // that it scrolls; scrolling makes the next page selection roll back to 0. The listener is
        // removed inside the delayed run, so several draws can queue runs, but the scrolling check
        // lets only the first one scroll. Native ads load after the nudge, otherwise at once.
        drawListener = new ViewTreeObserver.OnDrawListener() {
          @Override
          public void onDraw() {
            if (currentIndex == 0 && pendingScroll) {
              handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                  bannerRecycler.getViewTreeObserver().removeOnDrawListener(drawListener);
                  if (!scrolling) {
                    scrolling = true;
                    bannerRecycler.smoothScrollBy(halfItemWidth, 0, new LinearInterpolator(), 500);
                    loadNativeAds();
                  }
                }
              }, 500);
            }
          }
        };
        bannerRecycler.getViewTreeObserver().addOnDrawListener(drawListener);
      } else {
        loadNativeAds();
      }

      // A live current item starts its download or scene load at once with the spinner shown;
      // onReplaceEnd hides it later.
      if (wallpaperList != null && wallpaperList.size() > currentIndex &&
          (wallpaperList.get(currentIndex).wallpaperType == 1
              || wallpaperList.get(currentIndex).wallpaperType == 3)) {

        loadingFrame.setVisibility(View.VISIBLE);

        currentPath = wallpaperList.get(currentIndex).task.getPath();
        wallpaperList.get(currentIndex).task.start();
      }
      // wallpaperType 0 items need no task, so their progress bar is hidden and their controls are
      // applied directly.
      if (wallpaperList.get(currentIndex).wallpaperType == 0) {
        progressLayout.setVisibility(View.GONE);
        updateViewLevel(wallpaperList.get(currentIndex));
      }

      // Ordinary wallpapers get the static or live icon and lock text, matching what onPageSelect
      // sets.
      if (wallpaperList.get(currentIndex).type == 0) {

        if (wallpaperList.get(currentIndex).wallpaperType == 0) {
          bannerIcon.setImageDrawable(getResources().getDrawable(R.drawable.bpic_app_picicon));
          lockText.setText(R.string.video_to_unlock_wallpaper);
        } else {
          bannerIcon.setImageDrawable(getResources().getDrawable(R.drawable.bpic_app_move_picicon));
          lockText.setText(R.string.video_to_unlock_live_wallpaper);
        }

        bannerIcon.setVisibility(View.VISIBLE);
      }
    } catch (Exception ex) {
      LogUtils.logException(ex);
    }

    LogUtils.debug("ActMainActivity onLoadWallpaperData end!!!");
  }

  @Override
  public void onEngineInitialized() {
  }

  @Override
  public <T> com.uber.autodispose.AutoDisposeConverter<T> autoDisposeScope() {
    return AutoDisposeUtils.bind(this);
  }

  @Override
  public void onResult(Object obj) {
  }

  @Override
  public void onCancel() {
  }

  @Override
  public void onMessage(String msg) {
  }

  @Override
  public void onError(ApiException e) {
  }

  /**
   * The Cocos base activity renders into the GL view owned by the custom wallpaper layout, not one
   * from this layout; the two id getters below return 0 for that reason.
   */
  @Override
  protected Cocos2dxGLSurfaceView getCocos2dxGlSurfaceView() {
    return wallpaperView.getCocos2dxGLSurfaceView();
  }

  /**
   * Clears everything tied to the current preview while the banner moves, and clears
   * dynamicPending so a scene report arriving mid-scroll is ignored.
   */
  private void hideAppliedState() {
    dynamicPending = false;
    setWallpaperVisible(false);
    progressLayout.setVisibility(View.GONE);
    rewardAdLayout.setVisibility(View.GONE);
    loadingFrame.setVisibility(View.GONE);
    bannerIcon.setVisibility(View.GONE);
    floatingButton.hide();
    resetProgress();
  }

  public final View getWallpaperView() {
    return findViewById(R.id.view_wallpaler);
  }

  @Override
  protected int getCocos2dxGLSurfaceViewId() {
    return 0;
  }

  @Override
  protected int getCocos2dxEditTextId() {
    return 0;
  }

  @Override
  public Context getContext() {
    return this;
  }

  /**
   * Handles results for request 10 and for request 100, the static-wallpaper screen. Both lead to
   * onSetSuccess only on success, and request 10 also records applyPath as the applied path.
   */
  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    LogUtils.debug("set wallpaper return : MANUFACTURER = " + Build.MANUFACTURER + " , resultCode = "
        + resultCode + ", ok_code = " + RESULT_OK + " cancel_code = " + RESULT_CANCELED);
    // Request 10: for two manufacturers checked by name the result code is ignored and success is
    // judged by whether the target is ready. Elsewhere only RESULT_OK counts.
    if (requestCode == 10) {
      if (Build.MANUFACTURER.equalsIgnoreCase("OPPO") || Build.MANUFACTURER.equalsIgnoreCase("vivo")) {
        if (ApplyUtils.isApplyTargetReady(this, applyTarget)) {
          WallpaperSettings.getInstance(this).setAppliedPath(false, applyPath);
          onSetSuccess();
        }
      } else if (resultCode == RESULT_OK) {
        // The applied flag is cleared and the new path recorded, so a later apply of the same path
        // can take the shortcut in applyWallpaper.
        WallpaperSettings.getInstance(AppContext.get()).setApplied(false);
        WallpaperSettings.getInstance(AppContext.get()).setAppliedPath(false, applyPath);

        onSetSuccess();
      }
    } else if (requestCode == 100) {
      // The wallpaper loading overlay is hidden whatever the result code.
      if (loadingLayout != null) {
        loadingLayout.setVisibility(View.GONE);
      }

      if (resultCode == RESULT_OK) {
        onSetSuccess();
      }
    }
  }

  /**
   * Back first closes the classify drawer. Otherwise the screen exits directly unless an exit
   * recommendation is fully loaded, in which case the recommendation dialog is shown and exiting
   * is left to its Cancel button.
   */
  @Override
  public void onBackPressed() {
    LogUtils.debug("onbackpress!!1");
    if (classifyShowing) {
      hideClassify();
      return;
    }
    wallpaperView.stopAnimation();
    // Direct exit covers launcher launches, logged-in users and a recommendation whose list or
    // either bitmap is missing.
    if (fromLauncher || BpApplication.getLoginUser() != null || recommendList == null || recommendList.size() == 0 || recommendIcon == null || recommendImage == null) {
      LogUtils.debug("recommd == null ");
      finish();
      super.onBackPressed();
    } else {

      // A second back press while the dialog is up is swallowed rather than opening another
      // dialog.
      if (recommendShowing && dialog.isShow()) {
        return;
      }
      showExitRecommend(recommendList.get(0), recommendIcon, recommendImage);
    }
  }

  /**
   * Single click handler for every control wired in initViews and layoutBanner; model may be null
   * when the list is empty, and only the share and apply paths use it.
   */
  @Override
  public void onClick(View v) {
    WallpaperModel model = currentWallpaper();
    switch (v.getId()) {
      case R.id.iv_lock:
      case R.id.btn_unlock:
        // unlockManager is created only in initRewardAd for non-premium users.
        unlockManager.unlock(0);
        break;
      case R.id.getmore:
        openMoreApps(0);
        break;
      case R.id.aplay:
        applyWallpaper(model);
        break;
      case R.id.share:
        if (model != null) {
          EventLogger.logEvent("LWP_MainPage", "Share_Click", model.pkgName,
              0);

          // Shares this app's store page as plain text, adding a referrer parameter when AppUtils
          // provides one.
          Intent share = new Intent(Intent.ACTION_SEND);
          share.setType("text/plain");
          share.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
          share.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.share_content));
          String utm = AppUtils.getReferrer(this, "lwp_magicbox_share");
          String shareUrl = "https://play.google.com/store/apps/details?id=" + getPackageName();
          if (!TextUtils.isEmpty(utm)) {
            shareUrl = shareUrl + "&referrer=" + utm;
          }
          share.putExtra(Intent.EXTRA_TEXT, shareUrl);
          startActivity(Intent.createChooser(share, getString(org.cocos2dx.lib.R.string.app_name)));

          EventLogger.logEvent("LWP_MainPage",
              "Recomm_Click_lwp_magicbox_share", getPackageName(), 0);
        }
        break;
      case R.id.classify_back:
        hideClassify();
        break;
      case R.id.lucky_boxy:
        showClassify();
        break;
      case R.id.faq:
        openFeedback();
        break;
      case R.id.yfb: {
        EventLogger.logEvent("Billing", "act_floating", "", 0);
        startActivity(new Intent(ActMainActivity.this, BillingActivity.class));
        break;
      }
      case R.id.btn_vip_unlock:{
          startActivity(new Intent(ActMainActivity.this, BillingActivity.class));
      }
      break;
      case R.id.iv_billing: {
        EventLogger.logEvent("Billing", "act_toolbar", "", 0);
        startActivity(new Intent(ActMainActivity.this, BillingActivity.class));
      }
      break;
      default:
        break;
    }
  }

  /**
   * Applies the selected item. Static items go to StaticWallpaperSetActivity (request 100); live
   * items go to the system through ApplyUtils once the preview is ready, and onActivityResult
   * finishes either path.
   */
  public void applyWallpaper(WallpaperModel model) {
    if (model != null) {
      Log.i("setWallpaper  : ", model.guidePath + ":" + model.resPath);
      if (model.isFirstUnLock) {
        model.isFirstUnLock = false;
      }
      // An item with neither a guide nor a resource path cannot be applied and is silently
      // ignored.
      if (TextUtils.isEmpty(model.guidePath) && TextUtils.isEmpty(model.resPath)) {
        return;
      }
      EventLogger.logEvent("LWP_MainPage", "Apply_Click", model.pkgName, currentIndex);
      if (model.wallpaperType != 1 && model.wallpaperType != 3) {
        Intent intent = new Intent(this, StaticWallpaperSetActivity.class);
        intent.putExtra("img_url", model.guidePath);
        intent.putExtra("fromLauncher", fromLauncher);
        startActivityForResult(intent, 100);
      } else {
        // Counted before the readiness check, so taps that only produce the loading toast are
        // counted too.
        AdAppOpenManager.applyClickCount++;
        // Needs a ready model; type 1 items additionally need the live view visible, meaning the
        // scene has shown them.
        if (model.hasReady() && (model.wallpaperType != 1 || wallpaperView.getVisibility() == View.VISIBLE)) {
          // Saved for onActivityResult, which records applyPath as applied when the system reports
          // success.
          applyPath = currentPath;
          applyTarget = ApplyUtils.getApplyTarget(this, model.wallpaperType);
          String appliedPath = WallpaperSettings.getInstance(this).getAppliedPath(false);
          // already applied with the same resource: only show the success flow
          if (ApplyUtils.isApplyTargetReady(this, applyTarget) && TextUtils.equals(appliedPath, applyPath)) {
            onSetSuccess();
          } else {
            ApplyUtils.startApply(this, currentPath, applyTarget);
          }
        } else {
          Toast.makeText(this, R.string.tip_live_wallpaper_loading, Toast.LENGTH_SHORT).show();
        }
      }
    }
  }

  /**
   * The leave time and current package saved here let handleIntent reopen the same page when the
   * screen returns within ten minutes. Popups are dismissed so they do not outlive the window, and
   * the live view is paused.
   */
  @Override
  public void onPause() {
    super.onPause();
    SpUtils.putLong(this, "wallpaper_list_destroy_time", System.currentTimeMillis());
    WallpaperModel wallpaper = currentWallpaper();
    String packageName = wallpaper != null ? wallpaper.pkgName : "";
    SpUtils.putString(this, "wallpaper_list_last_position", packageName);
    LogUtils.debug("ActMainActivity onPause !!!");
    if (markPop != null) {
      markPop.dimiss();
    }
    if (dialog != null && dialog.isShow()) {
      dialog.dimiss();
    }

    wallpaperView.pause();
  }

  @Override
  protected void onRestart() {
    super.onRestart();
    LogUtils.info("ActMainActivity on Restart");
  }

  /**
   * The banner ad is hidden and then shown again by updateViewLevel when the current item is an
   * unlocked ordinary wallpaper, so purchases or unlocks made elsewhere are reflected on return.
   */
  @Override
  public void onResume() {
    super.onResume();
    LogUtils.debug("ActMainActivity onResume !!!");
    if (firstResume) {
      firstResume = false;
    }

    // Must come before updateViewLevel, which is what may show it again.
    setAdVisible(false);

    if (PremiumUtils.isPremium()) {
      floatingButton.setVisibility(View.GONE);
    }

    if (wallpaperList != null && wallpaperList.size() > currentIndex) {
      updateViewLevel(wallpaperList.get(currentIndex));
    }

    wallpaperView.resume();
  }

  /**
   * 259200000 ms, three days between rating popups counted from the last dismissal.
   */
  private long getCheckInterval() {
    return 259200000L;
  }

  /**
   * Any CloseEvent posted on the EventBus closes this screen on the main thread.
   */
  @Subscribe(sticky = false, threadMode = ThreadMode.MAIN)
  public void onEvent(CloseEvent adEvent) {
    finish();
  }

  /**
   * The isRegistered check keeps a repeated call from registering twice, which EventBus rejects.
   */
  @Override
  protected void onFinishedCreateView(Bundle bundle) {
    super.onFinishedCreateView(bundle);
    NativeCallbackCenter.setListener(this);
    LogUtils.debug("ActMainActivity onFinishedCreateView !!!");
    if (!EventBus.getDefault().isRegistered(this)) {
      EventBus.getDefault().register(this);
    }
  }

  /**
   * Teardown mirrors setup: the receiver, the manager callback, queued tasks, ad views, the
   * EventBus subscription and the live view. The manager callback is cleared before tasks are
   * released so no new load can queue tasks during teardown.
   */
  @Override
  protected void onDestroy() {
    if (receiver != null) {
      unregisterReceiver(receiver);
    }
    if (wallpaperManager != null) {
      wallpaperManager.setLoadCallback(null);
      wallpaperManager = null;
    }
    try {
      if (taskQueue != null) {
        for (WallpaperTask task : taskQueue) {
          task.release();
        }
        taskQueue.clear();
        taskQueue = null;
      }
    } catch (Exception e) {
      e.printStackTrace();
    }

    if (adContainer != null) {
      adContainer.removeAllViews();
    }

    if (EventBus.getDefault().isRegistered(this)) {
      EventBus.getDefault().unregister(this);
    }
    if (wallpaperView != null) {
      wallpaperView.release();
    }
    super.onDestroy();
  }

  @Override
  protected void onStart() {
    super.onStart();
    LogUtils.info("ActMainActivity on onStart");

  }

  /**
   * Startup order matters: the library check comes before any Cocos code; views exist before the
   * manager callback can deliver data; handleIntent sets pendingPackage before the first load
   * picks a page; and banner setup and the first reload wait for layout.
   */
  @Override
  protected void onStartCreateView(Bundle savedInstanceState) {
    // Without the native library the screen cannot work, so the user is told and creation is
    // aborted by rethrowing.
    if (!isLibraryLoaded) {
      ToastUtils.showLong(R.string.lib_load_error);
      throw new UnsatisfiedLinkError("load error finish now");
    }

    super.onStartCreateView(savedInstanceState);
    LogUtils.debug("ActMainActivity onStartCreateView !!!");
    registerSceneReceiver();
    loadInterstitial();
    initRewardAd();

    initViews();

    wallpaperManager = WallpaperManager.getInstance();
    // Cache results are moved onto the UI thread and then trigger the network request; network
    // results arrive through the same callback and are handled on whatever thread delivers them.
    wallpaperManager.setLoadCallback(new WallpaperManager.LoadCallback() {
      @Override
      public void onLoaded(List<WallpaperModel> result, boolean isCache) {
        // avoid NullPointer exception
        if (isFinishing() || isDestroyed()) {

          return;
        }

        // Loading network data only after the cache pass keeps the cached list on screen until the
        // fresher one replaces it.
        if (isCache) {
          runOnUiThread(() -> {
                onWallpaperListLoaded(result, true);
                if (ContextUtils.isAlive(getContext()) && wallpaperManager != null) {
                  wallpaperManager.requestData(Integer.parseInt(getContext().getString(R.string.default_type_code)),
                      getPackageName());
                }
          });
        } else {
          onWallpaperListLoaded(result, false);
        }
      }

      @Override
      public void onEmpty() {
      }
    });

    handleIntent(getIntent());

    // Width and height are 0 until layout has run, so measuring, banner setup and the first reload
    // are posted to run after it.
    contentLayout.post(new Runnable() {
      @Override
      public void run() {
        contentWidth = contentLayout.getWidth();
        contentHeight = contentLayout.getHeight();
        initBannerList();
        layoutBanner();
        reloadWallpapers();
      }
    });

    LogUtils.debug("ActMainActivity initView !!!");

    // The flag is flipped at once, so even a crash later in startup ends the first-launch state.
    firstStart = SpUtils.getBoolean(this, "wallpaper_first_start", true);
    if (firstStart) {
      SpUtils.putBoolean(this, "wallpaper_first_start", false);
    } else {
      //evaluate pop
      delayHandler.postDelayed(new Runnable() {
        @Override
        public void run() {
          long lastDismissTime = SpUtils.getLong(ActMainActivity.this, "POP_MARK_DISMISSTIME", 0);
          long now = System.currentTimeMillis();
          long diff = now - lastDismissTime;
          // The rating popup appears 3 seconds after a non-first start, and only once more than
          // getCheckInterval has passed since its last dismissal; with no stored time the default
          // 0 always passes.
          if (diff > getCheckInterval()) {
            showMarkPopup();
          }
        }
      }, 3000);
    }

    LogUtils.debug("ActMainActivity FirebaseRemoteConfig !!!");
    FirebaseRemoteConfig remoteConfig = BpApplication.getRemoteConfig();
    if (remoteConfig == null) {
      LogUtils.info("firebase remote config is null");
    } else {
      // Remote flags update fields and preferences only after a successful fetch; on failure the
      // defaults set on the fields stay in force.
      remoteConfig.fetchAndActivate().addOnCompleteListener(this, task -> {
        if (task.isSuccessful()) {
          showSetting = remoteConfig.getBoolean("isShowSetting");
          showForbidToast = remoteConfig.getBoolean("showForbidToast");
          showBilling = remoteConfig.getBoolean("showBilling");
          isShowListNativeAds = remoteConfig.getBoolean("showListNativeAds");
          isShowLuckBoxNativeAds = remoteConfig.getBoolean("showLuckyboxNativeAds");
          SpUtils.putBoolean(getContext(), "show_list_native_ads", isShowListNativeAds);
          SpUtils.putBoolean(getContext(), "show_luckybox_native_ads", isShowLuckBoxNativeAds);


          LogUtils.info("firebase remote config fetch isShowSetting is " + showSetting);
          LogUtils.info("firebase remote config fetch showForbidToast is " + showForbidToast);
          LogUtils.info("firebase remote config fetch isShowBilling is " + showBilling);

          LogUtils.info("firebase remote config fetch isShowListNativeAds is "
              + SpUtils.getBoolean(getContext(), "show_list_native_ads", false));
          LogUtils.info("firebase remote config fetch isShowListNativeAds is "
              + SpUtils.getBoolean(getContext(), "show_luckybox_native_ads", true));
        } else {
          LogUtils.info("firebase remote config fetch Failed");
        }
      });
    }

    LogUtils.debug("ActMainActivity loadData !!!");

    // Prefetches the drawer data so it is ready before the user opens it.
    loadMoreData();

  }

  /**
   * Per-item callbacks from a WallpaperTask, possibly on a background thread. Each reports to the
   * UI only while its item is still the selected one, so a background download for another page
   * cannot change the visible progress or scene.
   */
  final class PreviewReadyListener implements WallpaperTask.PreviewReadyListener {
    final WallpaperModel model;
    final ActMainActivity activity;

    PreviewReadyListener(ActMainActivity activity, WallpaperModel model) {
      this.model = model;
      this.activity = activity;
    }

    @Override
    public void onPreviewReady() {
      LogUtils.debug("onPreviewReady: index = " + model.task.index);

      // Compared by identity: the same model object must still be selected.
      if (currentWallpaper() == model) {
        runOnUiThread(new PreviewApplyRunnable(this));
      }
    }

    @Override
    public void onProgressChanged(int total, int now) {
      // Example: now 30 of total 120 gives 25. With total 0 the float division yields NaN or
      // infinity, which the cast turns into 0 or Integer.MAX_VALUE.
      int progress = (int) (now / (float) total * 100);
      LogUtils.debug("onProgressChanged: now = " + now + " totalSize = " + total);
      if (currentWallpaper() == model) {
        runOnUiThread(new PreviewProgressRunnable(this, progress));
      }
    }
  }

  /**
   * Writes one progress value to the bar and its label; posted by PreviewReadyListener so widget
   * updates happen on the UI thread.
   */
  final class PreviewProgressRunnable implements Runnable {
    final PreviewReadyListener listener;
    final int progress;

    PreviewProgressRunnable(PreviewReadyListener listener, int progress) {
      this.listener = listener;
      this.progress = progress;
    }

    @Override
    public void run() {
      if (progressBar != null) {
        progressBar.setProgress(progress);
      }
      if (progressText != null) {
        progressText.setText(progress + "%");
      }
    }
  }

  private void onIndexChanged() {
  }

  /**
   * Called from the load_sence broadcast when the scene has switched to path. shownPath is
   * recorded for every report, but the screen reacts only when the report matches the item still
   * wanted, and then uses the idle moment to start the next queued download.
   */
  public void onReplaceEnd(String path) {
    shownPath = path;
    LogUtils.info("onReplaceEnd: currentshowpath = " + shownPath);
    LogUtils.info("onReplaceEnd: currentPath = " + currentPath);
    // Reports for a path the user has scrolled away from, or that arrive after hideAppliedState,
    // leave the loading overlay and controls alone.
    if (dynamicPending && path.equals(currentPath)) {
      runOnUiThread(new Runnable() {
        @Override
        public void run() {
          if (handler != null) {
            // The 100 ms delay gives the new scene time to draw before the live view is revealed.
            handler.postDelayed(new Runnable() {
              @Override
              public void run() {

                replaced = true;
                loadingFrame.setVisibility(View.GONE);
                updateViewLevel(currentWallpaper());
                setWallpaperVisible(true);

                // start preparing the next queued task, skipping the one just shown
                if (taskQueue != null && taskQueue.size() > 0) {
                  // A queued task is compared through its folderPath plus /lwp/, the form compared
                  // with the reported path. If the head of the queue is the wallpaper just shown
                  // it is dropped and the next one starts instead, so at most one task is skipped
                  // per report.
                  WallpaperTask task = taskQueue.remove(0);
                  if (shownPath.equals(task.folderPath + File.separator + "lwp" + File.separator)) {
                    task = null;
                  }
                  if (task == null && taskQueue.size() > 0) {
                    task = taskQueue.remove(0);
                  }
                  if (task != null) {
                    task.start();
                  }
                }
              }
            }, 100);
          }
        }
      });
    }
  }

  /**
   * The native callback registration is dropped here so it no longer points at a finishing screen.
   */
  @Override
  public void finish() {
    super.finish();
    NativeCallbackCenter.release(this);
  }

  /**
   * Interstitial listener holding the activity weakly; closing the ad is what continues the apply
   * success flow postponed by onSetSuccess.
   */
  private static final class InterstitialCloseListener extends AdListener {
    private final WeakReference<Activity> activityRef;

    public InterstitialCloseListener(Activity activity) {
      activityRef = new WeakReference<>(activity);
    }

    @Override
    public void onAdClicked() {
      super.onAdClicked();
      LogUtils.debug("ads --> onAdClicked");
    }

    @Override
    public void onAdClosed() {
      super.onAdClosed();
      LogUtils.debug("ads --> onAdClosed");
      if (activityRef != null && activityRef.get() != null
          && activityRef.get() instanceof ActMainActivity) {

        // With the app in the background the next interstitial is not requested and the success
        // flow is skipped.
        if (AppState.isBackground()) {
          LogUtils.warn("ads --> activity is not forground return");
          return;
        }

        ActMainActivity act = (ActMainActivity) activityRef.get();
        // A new interstitial is requested before the success flow so one is ready for the next
        // apply.
        act.loadInterstitial();

        act.showApplySuccess();
      }
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
      super.onAdFailedToLoad(errorCode);
      LogUtils.debug("ads --> onAdFailedToLoad\uff1a" + errorCode);
    }

    @Override
    public void onAdImpression() {
      super.onAdImpression();
    }

    @Override
    public void onAdLeftApplication() {
      super.onAdLeftApplication();
    }

    @Override
    public void onAdLoaded() {
      super.onAdLoaded();
      LogUtils.debug("ads --> onAdLoaded");
    }

    @Override
    public void onAdOpened() {
      super.onAdOpened();
      LogUtils.debug("ads --> onAdOpened");
    }
  }

  /**
   * Bridges UnlockManager events to the activity through a weak reference; start and end callbacks
   * do nothing once the activity is finishing or destroyed, because a dialog cannot attach then.
   */
  private static class UnlockCallback implements UnlockListener {
    private final WeakReference<ActMainActivity> activityRef;

    public UnlockCallback(ActMainActivity activity) {
      activityRef = new WeakReference<>(activity);
    }

    @Override
    public void onLoadStart() {

    }

    @Override
    public void onUnlockStart() {
      // The loading dialog shown here is closed by onUnlockEnd.
      if (activityRef == null || activityRef.get() == null || activityRef.get().isFinishing() || activityRef.get().isDestroyed()) {
        return;
      }
      activityRef.get().showLoading(activityRef.get());
    }

    @Override
    public void onLoadEnd() {
    }

    @Override
    public void onUnlockEnd() {
      if (activityRef == null || activityRef.get() == null || activityRef.get().isFinishing() || activityRef.get().isDestroyed()) {
        return;
      }
      activityRef.get().dismissLoading();
    }

    /**
     * A successful rewarded unlock switches the controls to the apply button, then marks the
     * current item unlocked in the manager and logs the event with value 1.
     */
    @Override
    public void onUnlockSuccess() {
      LogUtils.debug("unlockserver unlock success");
      if (activityRef == null || activityRef.get() == null) {
        return;
      }
      activityRef.get().rewardAdLayout.setVisibility(View.GONE);
      activityRef.get().applyLayout.setVisibility(View.VISIBLE);
      activityRef.get().unlockLayout.setVisibility(View.GONE);
      WallpaperModel wallpaperModel = activityRef.get().currentWallpaper();
      if (wallpaperModel != null && activityRef.get().wallpaperManager != null) {
        wallpaperModel.isFirstUnLock = true;
        // isFirstUnLock stays true until the next applyWallpaper call clears it.
        activityRef.get().wallpaperManager.markUnlocked(wallpaperModel);
        EventLogger.logEvent("LWP_MainPage", "Unlock_Click",
            wallpaperModel.pkgName, 1);
      }
    }

    @Override
    public void onUnlockCanceled() {
    }

    /**
     * Failures only log the failure code with the current package, or an empty string when no item
     * is selected.
     */
    @Override
    public void onUnlockFailed(int failCode) {
      if (activityRef == null || activityRef.get() == null) {
        return;
      }
      WallpaperModel wallpaperModel = activityRef.get().currentWallpaper();
      EventLogger.logEvent("LWP_MainPage", "Unlock_Click",
          wallpaperModel != null ? wallpaperModel.pkgName : "", failCode);
    }

    @Override
    public void onStateChanged(boolean enable) {

    }
  }

  @Override
  protected int getLayoutId() {
    return R.layout.w_activity_main_noemoji;
  }

}
