/*
 * Prints one line per wallpaper, starred at the current index, with its wallpaperType, lock level
 * and type. It then prints which of the apply, unlock and VIP unlock buttons show, and it asserts
 * nothing.
 */
package com.bp.activity;

import com.bp.model.WallpaperModel;

import live.wallpaper.cool.neon.circuit.board.R;

import org.junit.Test;

/** The README's start: launches the app against the stub server and prints the main screen. */
public class MainScreenStart extends AppTest {
  @Test
  public void start() {
    launch();
    for (int i = 0; i < items().size(); i++) {
      WallpaperModel model = items().get(i);
      System.out.println((i == activity.currentIndex ? "* " : "  ") + model.pkgName
          + " wallpaperType=" + model.wallpaperType + " level=" + model.unLock + " type=" + model.type);
    }
    System.out.println("apply: " + shown(R.id.aplay) + ", unlock: " + shown(R.id.btn_unlock)
        + ", VIP unlock: " + shown(R.id.btn_vip_unlock));
  }
}
