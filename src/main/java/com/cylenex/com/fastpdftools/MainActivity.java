/*
 * Home screen that lists the app's PDF tools as cards. onCreate sets the toolbar, builds the card
 * list, loads the banner ad and asks for read and write storage together when either one is
 * missing. Each card starts one tool screen through startActivityFromIntent, except the last,
 * which only shows a toast. Back must be pressed twice within two seconds to leave.
 */
package com.cylenex.com.fastpdftools;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.cylenex.com.fastpdftools.activities.DeletePagesActivity;
import com.cylenex.com.fastpdftools.activities.ExtractPagesActivity;
import com.cylenex.com.fastpdftools.activities.LockActivity;
import com.cylenex.com.fastpdftools.activities.MergeActivity;
import com.cylenex.com.fastpdftools.activities.ReorderPagesActivity;
import com.cylenex.com.fastpdftools.activities.RotatePagesActivity;
import com.cylenex.com.fastpdftools.activities.SplitActivity;
import com.cylenex.com.fastpdftools.activities.UnlockActivity;

import it.gmariotti.cardslib.library.internal.Card;
import it.gmariotti.cardslib.library.internal.CardArrayAdapter;
import it.gmariotti.cardslib.library.view.CardListView;

import java.util.ArrayList;

public class MainActivity extends BaseActivity {

    /**
     * Time of the previous back press in milliseconds; zero until the first press.
     */
    private static long back_pressed;
    /**
     * Static and shared, so buildMainMenu clears it before refilling it, which avoids duplicate
     * cards when the screen is created again.
     */
    public static ArrayList<Card> cards=new ArrayList<Card>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        buildMainMenu();
        // Called after setContentView, so the adView id can be found in the inflated layout.
        addAdView();
        int permissionCheck1 = ContextCompat.checkSelfPermission(getApplicationContext(),
                Manifest.permission.READ_EXTERNAL_STORAGE);
        int permissionCheck2 = ContextCompat.checkSelfPermission(getApplicationContext(),
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // If either permission is missing, both are requested in one dialog with request code 10;
        // the screen is built whatever the answer.
        if (permissionCheck1!=PackageManager.PERMISSION_GRANTED || permissionCheck2!=PackageManager.PERMISSION_GRANTED)
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    10);
    }

    private void buildMainMenu()
    {
        // Clearing first keeps exactly nine cards each time the menu is built.
        cards.clear();


        // Each card gets a title, a description and an icon, and its click listener opens the
        // matching tool screen; the same pattern repeats for every card below.
        CustomCardView card = new CustomCardView(getApplicationContext()
                , getString(R.string.main_menu_title_1)
                , getString(R.string.main_menu_description_1)
                ,R.drawable.ic_call_split_black_48dp);
        card.setOnClickListener(new Card.OnCardClickListener() {
            @Override
            public void onClick(Card card, View view) {
                startActivityFromIntent(SplitActivity.class);
            }
        });
        cards.add(card);
        card = new CustomCardView(getApplicationContext()
                , getString(R.string.main_menu_title_2)
                , getString(R.string.main_menu_description_2)
                ,R.drawable.ic_call_merge_black_48dp);
        card.setOnClickListener(new Card.OnCardClickListener() {
            @Override
            public void onClick(Card card, View view) {
                startActivityFromIntent(MergeActivity.class);
            }
        });
        cards.add(card);
        card = new CustomCardView(getApplicationContext()
                , getString(R.string.main_menu_title_3)
                , getString(R.string.main_menu_description_3)
                ,R.drawable.ic_remove_circle_outline_black_48dp);
        card.setOnClickListener(new Card.OnCardClickListener() {
            @Override
            public void onClick(Card card, View view) {
                startActivityFromIntent(DeletePagesActivity.class);
            }
        });
        cards.add(card);
        card = new CustomCardView(getApplicationContext()
                , getString(R.string.main_menu_title_4)
                , getString(R.string.main_menu_description_4)
                ,R.drawable.ic_open_in_new_black_48dp);
        card.setOnClickListener(new Card.OnCardClickListener() {
            @Override
            public void onClick(Card card, View view) {
                startActivityFromIntent(ExtractPagesActivity.class);
            }
        });
        cards.add(card);
        card = new CustomCardView(getApplicationContext()
                , getString(R.string.main_menu_title_5)
                , getString(R.string.main_menu_description_5)
                ,R.drawable.ic_lock_outline_black_48dp);
        card.setOnClickListener(new Card.OnCardClickListener() {
            @Override
            public void onClick(Card card, View view) {
                startActivityFromIntent(LockActivity.class);
            }
        });
        cards.add(card);
        card = new CustomCardView(getApplicationContext()
                , getString(R.string.main_menu_title_6)
                , getString(R.string.main_menu_description_6)
                ,R.drawable.ic_lock_open_black_48dp);
        card.setOnClickListener(new Card.OnCardClickListener() {
            @Override
            public void onClick(Card card, View view) {
                startActivityFromIntent(UnlockActivity.class);
            }
        });
        cards.add(card);
        card = new CustomCardView(getApplicationContext()
                , getString(R.string.main_menu_title_7)
                , getString(R.string.main_menu_description_7)
                ,R.drawable.rotate);
        card.setOnClickListener(new Card.OnCardClickListener() {
            @Override
            public void onClick(Card card, View view) {
                startActivityFromIntent(RotatePagesActivity.class);
            }
        });
        cards.add(card);
        card = new CustomCardView(getApplicationContext()
                , getString(R.string.main_menu_title_13)
                , getString(R.string.main_menu_description_13)
                ,R.drawable.ic_reorder_black_48dp);
        card.setOnClickListener(new Card.OnCardClickListener() {
            @Override
            public void onClick(Card card, View view) {
                startActivityFromIntent(ReorderPagesActivity.class);
            }
        });
        cards.add(card);
        card = new CustomCardView(getApplicationContext()
                , getString(R.string.main_menu_title_99)
                , getString(R.string.main_menu_description_99)
                ,R.drawable.clock);
        card.setOnClickListener(new Card.OnCardClickListener() {
            @Override
            public void onClick(Card card, View view) {
                // This card opens no screen; it only shows a toast.
                ToastWithGravity("Coming soon, please check new version in play market ",Gravity.BOTTOM);
            }
        });
        cards.add(card);
        // The adapter gets the shared static list, so its rows follow the cards list.
        CardArrayAdapter mCardArrayAdapter = new CardArrayAdapter(this, cards);
        CardListView listView = (CardListView) findViewById(R.id.myList);
        // The adapter is attached only if the layout has a list with id myList.
        if (listView != null) {
            listView.setAdapter(mCardArrayAdapter);
        }
    }

    @Override
    public void onBackPressed(){
        // Exits only if the previous press was under 2000 ms ago. For example, presses at 10000
        // and 11500 give 12000 > 11500, so the second press closes the screen. The very first
        // press compares 2000 with the current clock, so it only shows the hint.
        if (back_pressed + 2000 > System.currentTimeMillis()) super.onBackPressed();
        else Toast.makeText(getBaseContext(), getString(R.string.pre_exit_message), Toast.LENGTH_SHORT).show();
        // Stored after every press, so a press after the hint starts a new two-second window.
        back_pressed = System.currentTimeMillis();
    }

    /**
     * Card whose inner layout is main_list_inner_content, filled with a title, a description and
     * an image resource.
     */
    public class CustomCardView extends Card {

        protected String title;
        protected String description;
        /**
         * Zero until the four-argument constructor sets it.
         */
        private int imageResource=0;

        /**
         * Used by the four-argument constructor; a card built only this way keeps a null title and
         * description.
         */
        public CustomCardView(Context context, int innerLayout) {
            super(context,innerLayout);
        }

        /**
         * Chains to the layout constructor first, then keeps the values that
         * setupInnerViewElements writes into the views.
         */
        public CustomCardView(Context context, String title,String description,int imageResource) {
            this(context, R.layout.main_list_inner_content);
            this.title = title;
            this.description = description;
            this.imageResource = imageResource;
        }

        /**
         * Called by the card library with the inflated inner layout. It looks up the title,
         * description and image views inside parent and fills them from the stored fields, setting
         * the icon both as background and as image.
         */
        @Override
        public void setupInnerViewElements(ViewGroup parent, View view) {
            TextView mTitleTextView = (TextView) parent.findViewById(R.id.card_main_inner_simple_title);
            TextView mDecription = (TextView) parent.findViewById(R.id.card_main_decription);
            ImageView mImageView = (ImageView) parent.findViewById(R.id.colorBorder);
            mImageView.setBackgroundResource(imageResource);
            mTitleTextView.setText(title);
            mDecription.setText(description);
            if (mImageView!=null)
                mImageView.setImageResource(imageResource);
        }
    }
}
