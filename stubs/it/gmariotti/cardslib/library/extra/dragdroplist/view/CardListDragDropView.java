/*
 * Small working replacement for cardslib's drag-and-drop card list (the library is not served
 * here). While a drag runs, the touch stream belongs to the list; releasing it over a row moves the
 * dragged card to that row's place.
 */
package it.gmariotti.cardslib.library.extra.dragdroplist.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import it.gmariotti.cardslib.library.extra.dragdroplist.internal.CardDragDropArrayAdapter;
import it.gmariotti.cardslib.library.view.CardListView;

public class CardListDragDropView extends CardListView {

    private int mDragFrom = INVALID_POSITION;

    public CardListDragDropView(Context context) {
        super(context);
    }

    public CardListDragDropView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startDrag(int position) {
        mDragFrom = position;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (mDragFrom == INVALID_POSITION) {
            return super.dispatchTouchEvent(ev);
        }
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_UP) {
            int to = pointToPosition((int) ev.getX(), (int) ev.getY());
            if (to != INVALID_POSITION && to != mDragFrom && getAdapter() instanceof CardDragDropArrayAdapter) {
                ((CardDragDropArrayAdapter) getAdapter()).move(mDragFrom, to);
            }
        }
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            mDragFrom = INVALID_POSITION;
            // The pressed card still holds the touch: end it there.
            MotionEvent cancel = MotionEvent.obtain(ev);
            cancel.setAction(MotionEvent.ACTION_CANCEL);
            super.dispatchTouchEvent(cancel);
            cancel.recycle();
        }
        return true;
    }
}
