/*
 * Handles swipes on a RecyclerView of call-history rows by moving only each row's
 * primaryActionView, so just that foreground layout slides while the rest of the row stays put.
 * Swipe results go to the listener along with the adapter position.
 */
package com.garvidex.blockCalls.utility;

import android.graphics.Canvas;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.garvidex.blockCalls.viewholder.CallDetailHistoryViewHolder;

public class ContactInfoSwipeToDeleteHelper extends ItemTouchHelper.SimpleCallback
{
	public interface RecyclerItemTouchHelperListener
	{
		void onSwiped(RecyclerView.ViewHolder viewHolder, int direction, int position);
	}

	private final RecyclerItemTouchHelperListener listener;

	public ContactInfoSwipeToDeleteHelper(int dragDirs, int swipeDirs, RecyclerItemTouchHelperListener listener)
	{
		super(dragDirs, swipeDirs);
		this.listener = listener;
	}

	@Override
	public void clearView(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder)
	{
		// Every holder given to this callback must be a CallDetailHistoryViewHolder, since the
		// cast fails otherwise.
		final LinearLayout foregroundView = ((CallDetailHistoryViewHolder) viewHolder).primaryActionView;
		// Resets the offset that onChildDraw applied to the foreground layout once the gesture
		// ends.
		getDefaultUIUtil().clearView(foregroundView);
	}

	@Override
	public int convertToAbsoluteDirection(int flags, int layoutDirection)
	{
		return super.convertToAbsoluteDirection(flags, layoutDirection);
	}

	@Override
	public void onChildDraw(@NonNull Canvas c, @NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive)
	{
		final LinearLayout foregroundView = ((CallDetailHistoryViewHolder) viewHolder).primaryActionView;
		// Only the foreground layout is moved by dX and dY, revealing what lies behind it as the
		// user swipes.
		getDefaultUIUtil().onDraw(c, recyclerView, foregroundView, dX, dY, actionState, isCurrentlyActive);
	}

	@Override
	public void onChildDrawOver(@NonNull Canvas c, @NonNull RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder,
								float dX, float dY, int actionState, boolean isCurrentlyActive)
	{
		final LinearLayout foregroundView = ((CallDetailHistoryViewHolder) viewHolder).primaryActionView;
		getDefaultUIUtil().onDrawOver(c, recyclerView, foregroundView, dX, dY, actionState, isCurrentlyActive);
	}

	@Override
	public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull RecyclerView.ViewHolder target)
	{
		// Reports every move as accepted while leaving adapter order unchanged.
		return true;
	}

	@Override
	public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction)
	{
		// Position is read at swipe time and may be RecyclerView.NO_POSITION if the item is no
		// longer bound.
		listener.onSwiped(viewHolder, direction, viewHolder.getAdapterPosition());
	}
}
