/*
 * Shows a folder choice as an icon, a title and a description, and keeps a running count of files
 * picked. Each constructor sets the count to 1 before inflating and caching the views; callers set
 * the texts directly and call incrementDescription once per added file to show the count.
 */
package com.cylenex.com.fastpdftools.components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cylenex.com.fastpdftools.R;

public class FolderSelector extends LinearLayout{
	
	private LinearLayout mainLayout;
	private LinearLayout clickPane;
	private LinearLayout clickPane2;
	
	private ImageView iVIcon;
	private TextView tVTitle;
	private TextView tVDescription;
	
	private int counter;
	
	public FolderSelector(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Starting at 1 makes the first incrementDescription call report one file.
        counter = 1;
        initComponent();
    }

    public FolderSelector(Context context, AttributeSet attrs) {
        super(context, attrs);
        counter = 1;
        initComponent();
    }

    public FolderSelector(Context context) {
        super(context);
        counter = 1;
        initComponent();
    }
	
    private void initComponent() {

        String infService = Context.LAYOUT_INFLATER_SERVICE;
        LayoutInflater li = (LayoutInflater) getContext().getSystemService(infService);
        
        li.inflate(R.layout.folder_selector, this);

        mainLayout = (LinearLayout) findViewById(R.id.mainLayout);
        clickPane = (LinearLayout) findViewById(R.id.click_pane);
        clickPane2 = (LinearLayout) findViewById(R.id.click_pane2);
        iVIcon = (ImageView) findViewById(R.id.iVIcon);
        tVTitle = (TextView) findViewById(R.id.tVTitle);
        tVDescription = (TextView) findViewById(R.id.tVDescription);
	}
    
    public void setFolderSelectorTitle(String title) {
    	tVTitle.setText(title);
    }
    
    public void setFolderSelectorDescription(String description) {
    	tVDescription.setText(description);
    }
    
    public void incrementDescription() {
    	// Post-increment formats the current count and then advances it, so the first call shows
    	// "Selected 1 file(s)" and the second "Selected 2 file(s)". Nothing in this class resets
    	// the count, so it keeps growing for the life of the view.
    	tVDescription.setText(String.format("Selected %1$d file(s)", counter++));
    }

}
