/*
 * Auto-scroll step for CoverFlowGallery. Unless touching is set, it invokes the gallery's
 * move-next Method by reflection when flingDirection is 0, and the move-previous Method otherwise,
 * skipping either if it is null. The repost after autoScrollInterval depends only on
 * autoScrolling, so it also happens while touching.
 */
package cn.dradario.apps.ui;

import java.lang.reflect.InvocationTargetException;

class GalleryTimerTask implements Runnable{
	final CoverFlowGallery gallery;
	GalleryTimerTask(CoverFlowGallery gal){
		gallery=gal;
	}
	
	@Override
	public void run() {
		if(!gallery.touching)
			try {
			if(gallery.flingDirection == 0){
				if(gallery.moveNextMethod != null)
					gallery.moveNextMethod.invoke(gallery,new Object[0]);
			} else if(gallery.movePreviousMethod != null)
				gallery.movePreviousMethod.invoke(gallery, new Object[0]);
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				e.printStackTrace();
			}
			
			if(gallery.autoScrolling)
				gallery.handler.postDelayed(this, gallery.autoScrollInterval);
		}
}
