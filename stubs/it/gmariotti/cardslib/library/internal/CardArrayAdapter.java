/*
 * Small working replacement for cardslib's CardArrayAdapter (the library is not served here): a
 * list adapter over the very list of cards it is given, one card view a row.
 */
package it.gmariotti.cardslib.library.internal;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import java.util.List;

public class CardArrayAdapter extends ArrayAdapter<Card> {

    public CardArrayAdapter(Context context, List<Card> cards) {
        super(context, 0, cards);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getItem(position).buildView(parent);
    }
}
