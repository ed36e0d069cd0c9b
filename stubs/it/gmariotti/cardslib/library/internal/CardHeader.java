/*
 * Small working replacement for cardslib's CardHeader (the library is not served here), with only
 * what the app calls. The title shows in the view with id android:id/title of the inner layout;
 * the other button, when visible, calls its listener with the card.
 */
package it.gmariotti.cardslib.library.internal;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class CardHeader {

    public interface OnClickCardHeaderOtherButtonListener {
        void onButtonItemClick(Card card, View view);
    }

    protected Context mContext;
    protected int mInnerLayout;
    protected String mTitle;
    protected boolean mOtherButtonVisible;
    protected OnClickCardHeaderOtherButtonListener mOtherButtonClickListener;

    public CardHeader(Context context, int innerLayout) {
        mContext = context;
        mInnerLayout = innerLayout;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public void setOtherButtonVisible(boolean visible) {
        mOtherButtonVisible = visible;
    }

    public void setOtherButtonClickListener(OnClickCardHeaderOtherButtonListener listener) {
        mOtherButtonClickListener = listener;
    }

    View buildView(final Card card, ViewGroup parent) {
        Context context = parent.getContext();
        LinearLayout header = new LinearLayout(context);
        header.setGravity(Gravity.CENTER_VERTICAL);
        View inner = LayoutInflater.from(context).inflate(mInnerLayout, header, false);
        TextView title = (TextView) inner.findViewById(android.R.id.title);
        if (title != null) {
            title.setText(mTitle);
        }
        header.addView(inner);
        // In cardslib the other button is an image button showing a drawable set on the header;
        // this stub adds a plain Button with the fixed text Remove after the inner layout.
        if (mOtherButtonVisible) {
            Button other = new Button(context);
            other.setText("Remove");
            other.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOtherButtonClickListener != null) {
                        mOtherButtonClickListener.onButtonItemClick(card, v);
                    }
                }
            });
            header.addView(other);
        }
        return header;
    }
}
