/*
 * A stateless singleton; each call reads the current Firebase Remote Config value of the
 * "showTheme" flag.
 */
package com.bp.manager.config;

import com.bp.BpApplication;

/** Switches from the remote config. */
public class ConfigManager {
  private static final ConfigManager INSTANCE = new ConfigManager();

  public static ConfigManager getInstance() {
    return INSTANCE;
  }

  public boolean isThemeEnabled() {
    return BpApplication.getRemoteConfig().getBoolean("showTheme");
  }
}
