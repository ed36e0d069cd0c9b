/*
 * Small working replacement for cardslib's Card (the library is not served here), with only what
 * the app calls: a card is its header above its inner layout, and a click on it calls its listener.
 */
package it.gmariotti.cardslib.library.internal;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

public class Card {

    public interface OnCardClickListener {
        void onClick(Card card, View view);
    }

    protected Context mContext;
    protected int mInnerLayout;
    protected String mId;
    protected CardHeader mCardHeader;
    protected OnCardClickListener mOnClickListener;

    public Card(Context context, int innerLayout) {
        mContext = context;
        mInnerLayout = innerLayout;
    }

    public void setId(String id) {
        mId = id;
    }

    public void addCardHeader(CardHeader header) {
        mCardHeader = header;
    }

    public void setOnClickListener(OnCardClickListener listener) {
        mOnClickListener = listener;
    }

    /**
     * Called when the card's view is built: parent holds the inflated inner layout, view.
     */
    public void setupInnerViewElements(ViewGroup parent, View view) {
    }

    View buildView(ViewGroup list) {
        Context context = list.getContext();
        LinearLayout card = new LinearLayout(context);
        card.setOrientation(LinearLayout.VERTICAL);
        if (mCardHeader != null) {
            card.addView(mCardHeader.buildView(this, card));
        }
        FrameLayout parent = new FrameLayout(context);
        View inner = LayoutInflater.from(context).inflate(mInnerLayout, parent, false);
        parent.addView(inner);
        card.addView(parent);
        setupInnerViewElements(parent, inner);
        if (mOnClickListener != null) {
            card.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnClickListener.onClick(Card.this, v);
                }
            });
        }
        return card;
    }
}
