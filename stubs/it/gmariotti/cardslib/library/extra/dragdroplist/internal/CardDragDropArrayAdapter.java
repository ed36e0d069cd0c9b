/*
 * Small working replacement for cardslib's drag-and-drop adapter (the library is not served here).
 * With drag support on, a long press on a card starts a drag in its CardListDragDropView; the drop
 * moves the card within the very list the adapter was given.
 */
package it.gmariotti.cardslib.library.extra.dragdroplist.internal;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import it.gmariotti.cardslib.library.extra.dragdroplist.view.CardListDragDropView;
import it.gmariotti.cardslib.library.internal.Card;
import it.gmariotti.cardslib.library.internal.CardArrayAdapter;

import java.util.List;

public class CardDragDropArrayAdapter extends CardArrayAdapter {

    private boolean mDragOnLongClick;

    public CardDragDropArrayAdapter(Context context, List<Card> cards) {
        super(context, cards);
    }

    public void setEnableDragSupportOnLongClickOnCard(boolean enable) {
        mDragOnLongClick = enable;
    }

    /**
     * Takes the card at from out and puts it in at to.
     */
    public void move(int from, int to) {
        Card card = getItem(from);
        setNotifyOnChange(false);
        remove(card);
        insert(card, to);
        notifyDataSetChanged();
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        if (mDragOnLongClick && parent instanceof CardListDragDropView) {
            view.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    ((CardListDragDropView) parent).startDrag(position);
                    return true;
                }
            });
        }
        return view;
    }
}
