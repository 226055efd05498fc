/*
 * Plain data for a recommended app, with a package, a name and two paths.
 */
package com.bp.model;

public class RecommdModel {
  public String pkgName;
  public String name;
  public String iconPath;
  public String recomPath;
}
