package com.bp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import live.wallpaper.cool.neon.circuit.board.R;

import org.junit.Test;

public class BrowseTest extends AppTest {
  @Test
  public void carouselFillsFromServerAndSwipeSetsControlsByLevel() {
    launch();
    assertEquals(7, items().size());
    assertEquals("com.example.wp.aurora", items().get(0).pkgName);
    assertTrue(shown(R.id.aplay));

    select(3);
    assertTrue(shown(R.id.btn_unlock));
    assertFalse(shown(R.id.aplay));
    select(4);
    assertTrue(shown(R.id.btn_vip_unlock));
    assertFalse(shown(R.id.btn_unlock));
  }
}
