/*
 * Shows a file choice as an icon, a title and a description inside a LinearLayout. Construction
 * inflates the layout, caches its views and shows placeholder text; setFile later replaces both
 * texts and keeps the chosen File, and getTitle reads the title back. Callers attach their own
 * click handling to the icon returned by getOpenPaneView to start picking a file.
 */
package com.cylenex.com.fastpdftools.components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cylenex.com.fastpdftools.R;

import java.io.File;

public class FileSelector extends LinearLayout{
	
	private LinearLayout mainLayout;
	private LinearLayout clickPane;
	private LinearLayout clickPane2;
	
	private ImageView iVIcon;
	private TextView tVTitle;
	private TextView tVDescription;
	
	private File file = null;
	
	public FileSelector(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initComponent();
    }

    public FileSelector(Context context, AttributeSet attrs) {
        super(context, attrs);
        initComponent();
    }

    public FileSelector(Context context) {
        super(context);
        initComponent();
    }
	
    private void initComponent() {

        String infService = Context.LAYOUT_INFLATER_SERVICE;
        LayoutInflater li = (LayoutInflater) getContext().getSystemService(infService);
        
        li.inflate(R.layout.file_selector, this);

        mainLayout = (LinearLayout) findViewById(R.id.mainLayout);
        clickPane = (LinearLayout) findViewById(R.id.click_pane);
        clickPane2 = (LinearLayout) findViewById(R.id.click_pane2);
        iVIcon = (ImageView) findViewById(R.id.iVIcon);
        tVTitle = (TextView) findViewById(R.id.tVTitle);
        tVDescription = (TextView) findViewById(R.id.tVDescription);

        // These placeholders stay until setFile or the setters replace them, so getTitle returns
        // "Please select file" while nothing has been chosen.
        setTitle("Please select file");
        setDescription("No file selected");
	}
    
    public void setFile(File f) {
    	// f must be non-null, because its name and path are read before it is stored; the title
    	// becomes the bare file name and the description the absolute path.
    	tVTitle.setText(f.getName());
    	tVDescription.setText(f.getAbsolutePath());
    	file = f;
    }
    
    public View getOpenPaneView() {
    	return iVIcon;
    }
    
    public void setTitle(String title) {
    	tVTitle.setText(title);
    }
    
    public void setDescription(String description) {
    	tVDescription.setText(description);
    }
    
    public void incrementDescription() {
    	;
    }
    
    public String getTitle() {
    	return tVTitle.getText().toString();
    }

}
