/*
 * Image shapes for BitmapLoader.computeSize: vertical makes height the long side.
 */
package cn.dradario.apps;

public enum Orientation {
  vertical, horizotal;

  private Orientation()
  {
  }
}
