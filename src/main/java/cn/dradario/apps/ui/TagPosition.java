/*
 * Holds one tag's start point (origin) and end point (target) in container pixels. TagCloud fills
 * these fields when it builds its slots, may pull targetX left so the text fits, and reads the
 * target again when the tag's animation ends.
 */
package cn.dradario.apps.ui;

class TagPosition {
	public int targetX;
	public int targetY;
	public int originX;
	public int originY;
	final TagCloud owner;
	
	TagPosition(TagCloud tagcloud){
		this.owner=tagcloud;
	}
	
	public int getTargetX()
	{
		return targetX;
	}
	public void setTargetX(int targetX)
	{
		this.targetX = targetX;
	}
	public int getTargetY()
	{
		return targetY;
	}
	public void setTargetY(int targetY)
	{
		this.targetY = targetY;
	}
	public int getOriginX()
	{
		return originX;
	}
	public void setOriginX(int originX)
	{
		this.originX = originX;
	}
	public int getOriginY()
	{
		return originY;
	}
	public void setOriginY(int originY)
	{
		this.originY = originY;
	}
}
