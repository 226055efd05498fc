/*
 * One app entry as ClassifyAdapter shows it: package, name and icon path.
 */
package com.bp.model;

public class ClassifyModel {
  public String pkgName;
  public String name;
  public String iconPath;
}
