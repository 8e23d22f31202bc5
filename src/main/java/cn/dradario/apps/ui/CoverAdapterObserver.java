/*
 * Keeps a CoverAdapterView in step with its adapter by rewriting the view's item counts, selection
 * fields and dataChanged flag whenever the adapter reports a change or an invalidation, then
 * requesting layout. When the adapter has stable ids, invalidation saves the view's instance
 * state, and a later change that refills the adapter restores it instead of running the usual
 * data-change handling.
 */
package cn.dradario.apps.ui;

import android.database.DataSetObserver;
import android.os.Parcelable;

class CoverAdapterObserver extends DataSetObserver {
	private Parcelable savedState = null;
	
	final CoverAdapterView owner;
	
	CoverAdapterObserver(CoverAdapterView view){
		owner=view;
	}
	public void clearSavedState() {
        savedState = null;
    }

    @Override
    public void onChanged() {
        owner.dataChanged = true;
        owner.oldItemCount = owner.itemCount;
        owner.itemCount = owner.getAdapter().getCount();        
        // Detect the case where a cursor that was previously invalidated has
        // been repopulated with new data.
        if(owner.getAdapter().hasStableIds() && savedState != null) {
        	// Restore happens only on a move from zero items to some, e.g. 0 to 12; for any other
        	// count change, such as 5 to 7, savedState is kept and handleDataChanged runs.
        	if(owner.oldItemCount == 0 && owner.itemCount > 0){
        		owner.onRestoreInstanceState(savedState);
        		savedState = null;
        	} else {
        		owner.handleDataChanged();
        	}
        } else {
        	owner.    handleDataChanged();
        }
        owner.        updateEmptyState();
        
        owner.requestLayout();
    }
    
    @Override
    public void onInvalidated() {
        owner.dataChanged = true;

        if (owner.getAdapter().hasStableIds()) {
            // Remember the current state
            savedState = owner.onSaveInstanceState();
        }

        // Data is invalid so we should reset our state
        owner.oldItemCount = owner.itemCount;
        // With the count at 0 and every selection field reset to invalid, the view shows nothing
        // selected until the adapter reports new data.
        owner.itemCount = 0;
        owner.selectedPosition = CoverAdapterView.INVALID_POSITION;
        owner.selectedRowId = CoverAdapterView.INVALID_ROW_ID;
        owner.nextSelectedPosition = CoverAdapterView.INVALID_POSITION;
        owner.nextSelectedRowId = CoverAdapterView.INVALID_ROW_ID;
        owner.needSync = false;

        owner.        clearSelectionState();
        owner.updateEmptyState();
        owner.requestLayout();
    }
}
