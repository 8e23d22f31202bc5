/*
 * Mutable width and height pair that BitmapLoader.computeSize fills in.
 */
package cn.dradario.apps;

public class ImageSize
{
  public int width;
  public int height;
  final BitmapLoader owner;
  
  public ImageSize(BitmapLoader owner)
  {
    this.owner = owner;
  }
}
