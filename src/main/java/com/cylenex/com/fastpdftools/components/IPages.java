/*
 * Collects a page selection typed as comma-separated numbers and ranges, and turns it into page
 * numbers. An input filter limits typing to digits, commas and, optionally, hyphens.
 * getBordersArray splits the text into from/to pairs, and getPageNumbersArray expands those pairs,
 * drops duplicates and pages outside 1..maxpages, and returns them in ascending order. The
 * remaining setters only fill the labels, the hint and the field text.
 */
package com.cylenex.com.fastpdftools.components;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cylenex.com.fastpdftools.Borders;
import com.cylenex.com.fastpdftools.R;

import java.util.ArrayList;
import java.util.Collections;

public class IPages extends LinearLayout{
	
	private LinearLayout mainLayout;
	private LinearLayout layoutLevel1;
	private LinearLayout layoutLevel2;
	
	private TextView tVDescription;
	private TextView tVPageNumbers;
	private EditText eTPageNumbers;
	private TextView tVAddInfo;
	
	/**
	 * Checked exception thrown when a comma-separated entry is neither a number nor exactly one
	 * from-to pair.
	 */
	public class BadPagesRange extends Exception {
		public BadPagesRange() { super(); }
		public BadPagesRange(String message) { super(message); }
	}
	
	public IPages(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initComponent();
    }

    public IPages(Context context, AttributeSet attrs) {
        super(context, attrs);
        initComponent();
    }

    public IPages(Context context) {
        super(context);
        initComponent();
    }
	
    private void initComponent() {

        String infService = Context.LAYOUT_INFLATER_SERVICE;
        LayoutInflater li = (LayoutInflater) getContext().getSystemService(infService);
        
        li.inflate(R.layout.component_inputpagespane, this);

        mainLayout = (LinearLayout) findViewById(R.id.mainLayout);
        layoutLevel1 = (LinearLayout) findViewById(R.id.layoutLevel1);
        layoutLevel2 = (LinearLayout) findViewById(R.id.layoutLevel2);
        tVDescription = (TextView) findViewById(R.id.tVDescription);
        tVPageNumbers = (TextView) findViewById(R.id.tVpageNumbers);
        eTPageNumbers = (EditText) findViewById(R.id.eTPageNumbers);
        tVAddInfo = (TextView) findViewById(R.id.tVAddInfo);
        setFilter(true);
	}
    
    public void setFilter(final boolean allowhyphen) {
    	InputFilter filter = new InputFilter() { 
        	public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) { 
        		String cs = "";
        		for (int i = start; i < end; i++) {
        			// When allowhyphen is false the ternary yields false, so only digits and
        			// commas pass. For example, pasting "1-3a" keeps "1-3" with hyphens allowed
        			// and "13" without them.
        			if (Character.isDigit(source.charAt(i)) || (allowhyphen?source.charAt(i) == '-':allowhyphen) || source.charAt(i) == ',') {
        				cs += source.charAt(i);
        			}
        		}
        		// Returning the kept characters, possibly an empty string, replaces the whole
        		// inserted run, so rejected characters are dropped without discarding the rest of
        		// the insertion.
        		return cs;
            } 
        };
    	
    	eTPageNumbers = (EditText) findViewById(R.id.eTPageNumbers);
    	eTPageNumbers.setFilters(new InputFilter[]{filter});
    }
    
    public String getPagesString() {
    	return eTPageNumbers.getText().toString();
    }
    
    public String[] getPagesStringList() {
    	return eTPageNumbers.getText().toString().split(",");
    }
    
    public ArrayList<Borders> getBordersArray(int maxpages) throws Exception {
    	/*Split list*/
    	ArrayList<Borders> borders_array = new ArrayList<Borders>();
    	String[] string_list = getPagesStringList();
    	
    	/*Parse list*/
    	Borders border;
    	int val;
    	for (String el :string_list) {
    		try {
    			// An entry that parses as an integer becomes a single-page pair, so "7" gives from
    			// 7 and to 7; "-5" also parses here, as a negative page.
    			val = Integer.parseInt(el);
    			border = new Borders(val, val);
				borders_array.add(border);
    		} catch(NumberFormatException e) {
    			border = new Borders();
    			String[] fromto = el.split("-");
    			// Splitting on "-" must yield exactly two parts. An empty field or "3-" gives one
    			// part and "1--3" gives three, and each raises BadPagesRange; a non-number in
    			// either part throws NumberFormatException out of this method.
    			if (fromto.length!=2) {
    				throw new BadPagesRange("Bad pages range");
    			}
    			
    			border.from = Integer.parseInt(fromto[0]);
    			border.to = Integer.parseInt(fromto[1]);
    			
    			borders_array.add(border);
    		}
    	}
    	
    	return borders_array; 
    }
    
    public ArrayList<Integer> getPageNumbersArray(int maxpages) throws Exception {
    	ArrayList<Integer> ipages_temp = new ArrayList<Integer>();
    	ArrayList<Borders> borders = getBordersArray(maxpages);
    	
    	/*Expand ranges into page numbers*/
    	for (Borders border : borders) {
    		// A pair whose from is greater than its to, such as "5-3", adds no pages.
    		for (int i = border.from; i <= border.to; i++) {
    			ipages_temp.add(i);
    		}
    	}
    	
    	// sorted so that equal numbers are adjacent
    	Collections.sort(ipages_temp);
    	
    	/*Create array*/
    	ArrayList<Integer> ipages = new ArrayList<Integer>();
    	int prev = -1;
    	for (Integer i : ipages_temp) {
    		// Sorting puts repeats next to each other, so comparing with the previous value drops
    		// them; starting prev at -1 can only skip a value the range check would drop anyway.
    		// For example, "3,1-4,9" with maxpages 5 expands to [1,2,3,3,4,9] and keeps [1,2,3,4].
    		if (i != prev) { // remove duplicates
	    		if (i <= maxpages && i > 0) { // remove pages that not available
	    			ipages.add(i);
	    		}
    		}
    		prev = i;
    	}
    	
    	//sort numbers
    	Collections.sort(ipages);
    	
    	return ipages;
    }
    
    public void setTitle(String value) {
    	tVPageNumbers.setText(value);
    }
    
    public void setDescription(String value) {
    	tVDescription.setText(value);
    }
    
    public void setValue(String value) {
    	eTPageNumbers.setText(value);
    }
    
    public void setHint(String value) {
    	eTPageNumbers.setHint(value);
    }
    
    public void setAddInfo(String value) {
    	tVAddInfo.setText(value);
    }

}
