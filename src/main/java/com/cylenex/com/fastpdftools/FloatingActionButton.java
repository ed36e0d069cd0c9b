/*
 * Draws a round, clickable button filled with one colour, with an optional drawable centred inside
 * it, and lays it over an activity's content. Builder collects the drawable, colour, gravity and
 * margins in dp. create converts the size and margins to pixels with the screen density and adds
 * the view to the android.R.id.content frame. Being nested, Builder sets the view's private paint
 * and drawable directly, and no other code shown sets them.
 */
package com.cylenex.com.fastpdftools;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Round button with a drawable in its middle, laid over an activity's content. Made with Builder.
 */
public class FloatingActionButton extends android.view.View {

    /**
     * Diameter in dp. For example, at density 2.0 create makes a 112 by 112 pixel square.
     */
    private static final int SIZE_DP = 56;
    private final Paint mButtonPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Drawable mDrawable;

    public FloatingActionButton(Context context) {
        super(context);
        setClickable(true);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Taking the smaller side keeps the circle inside the view when width and height differ. A
        // 112 by 112 view gives radius 56.
        float radius = Math.min(getWidth(), getHeight()) / 2f;
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius, mButtonPaint);
        if (mDrawable != null) {
            // An inset of half the radius leaves the drawable the middle half of the view. With
            // radius 56 the inset is 28, so the bounds run from 28 to 84. Bounds are set on every
            // draw, so they follow size changes.
            int inset = (int) (radius / 2);
            mDrawable.setBounds(inset, inset, getWidth() - inset, getHeight() - inset);
            mDrawable.draw(canvas);
        }
    }

    public static class Builder {
        private final Activity activity;
        private Drawable drawable;
        private int color = Color.WHITE;
        /**
         * Defaults give a white button in the bottom-right corner with zero margins.
         */
        private int gravity = Gravity.BOTTOM | Gravity.RIGHT;
        /**
         * Left, top, right and bottom in dp, in that order.
         */
        private final int[] margins = new int[4];

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder withDrawable(Drawable drawable) {
            this.drawable = drawable;
            return this;
        }

        public Builder withButtonColor(int color) {
            this.color = color;
            return this;
        }

        public Builder withGravity(int gravity) {
            this.gravity = gravity;
            return this;
        }

        /**
         * In dp.
         */
        public Builder withMargins(int left, int top, int right, int bottom) {
            margins[0] = left;
            margins[1] = top;
            margins[2] = right;
            margins[3] = bottom;
            return this;
        }

        /**
         * Adds the button to the activity's content frame, so call it after setContentView.
         */
        public FloatingActionButton create() {
            FloatingActionButton button = new FloatingActionButton(activity);
            button.mDrawable = drawable;
            button.mButtonPaint.setColor(color);
            float density = activity.getResources().getDisplayMetrics().density;
            // The cast truncates toward zero. At density 1.5 the size is exactly 84 px.
            int size = (int) (SIZE_DP * density);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(size, size, gravity);
            // Margins are scaled the same way: 16 dp at density 1.5 becomes 24 px.
            params.setMargins((int) (margins[0] * density), (int) (margins[1] * density),
                    (int) (margins[2] * density), (int) (margins[3] * density));
            // findViewById looks up the content frame that setContentView fills. Each call to
            // create adds one more button to it.
            ViewGroup root = (ViewGroup) activity.findViewById(android.R.id.content);
            root.addView(button, params);
            return button;
        }
    }
}
