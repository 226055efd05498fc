/*
 * A Serializable theme record holding a name, a package and a preview path.
 */
package com.bp.model;

import java.io.Serializable;

public class ThemeBean implements Serializable {
  public String name;
  public String pkgName;
  public String previewPath;
}
