package cn.dradario.apps.ui;

import android.view.ContextMenu;
import android.view.View;

/**
 * Carries the pressed child view, its adapter position and its row id to context menu handlers.
 * The fields are public and can be changed.
 */
public class CoverContextMenuInfo implements ContextMenu.ContextMenuInfo {
	
    public CoverContextMenuInfo(View targetView, int position, long id) {
        this.targetView = targetView;
        this.position = position;
        this.itemId = id;
    }

    /**
     * The child view for which the context menu is being displayed.
     */
    public View targetView;

    /**
     * The position in the adapter for which the context menu is being
     * displayed.
     */
    public int position;

    /**
     * The row id of the item for which the context menu is being displayed.
     */
    public long itemId;
}
