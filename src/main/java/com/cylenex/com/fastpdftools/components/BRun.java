/*
 * Wraps an inflated layout holding one button in a LinearLayout, so a screen can place it in XML
 * or code and drive the button through it. Each constructor inflates the layout and caches its
 * views; callers then set the caption, enable or disable the button, and attach click handling to
 * the view that getClickView returns.
 */
package com.cylenex.com.fastpdftools.components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.cylenex.com.fastpdftools.R;

public class BRun extends LinearLayout{
	
	private LinearLayout mainLayout;
	private LinearLayout clickPane;
	
	private Button bRun;
	
	public BRun(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initComponent();
    }

    public BRun(Context context, AttributeSet attrs) {
        super(context, attrs);
        initComponent();
    }

    public BRun(Context context) {
        super(context);
        initComponent();
    }
	
    private void initComponent() {

        String infService = Context.LAYOUT_INFLATER_SERVICE;
        LayoutInflater li = (LayoutInflater) getContext().getSystemService(infService);
        
        // Inflating with this as the root attaches the children to this view, which is what lets
        // the findViewById lookups below find them.
        li.inflate(R.layout.component_brun, this);

        mainLayout = (LinearLayout) findViewById(R.id.mainLayout);
        clickPane = (LinearLayout) findViewById(R.id.click_pane);
        bRun = (Button) findViewById(R.id.bRun);
	}
    
    public View getClickView() {
    	return findViewById(R.id.bRun);
    }
    
    public void setCaption(String text) {
    	bRun.setText(text);
    }
    
    @Override
    public void setEnabled(boolean enabled) {
    	// Only the inner button is toggled, and a disabled Button does not fire the click
    	// listeners attached through getClickView.
    	bRun.setEnabled(enabled);
    }

}
