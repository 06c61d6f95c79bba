/*
 * Shows the lines of the feelings.txt asset as a list. An empty ArrayAdapter is attached to the
 * ListView first. The asset is then read as UTF-8 line by line, and each line is added to the
 * adapter, which updates the list it backs. Read errors are only printed, so the list keeps
 * whatever lines were already added.
 */
package com.zalveno.mindful.activities;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.zalveno.mindful.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;

public class ListofFeelings extends MenusActivity{

	private ListView mainListView;
	
	private ArrayAdapter<String> listAdapter;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.listof_feelings);
		
		mainListView = findViewById( R.id.listView );
		
		// Create an empty list.
		String[] fileValuesArray = new String[] {};
	    // The list starts empty; the adapter wraps this list, so adding through the adapter fills
	    // it.
	    ArrayList<String> fileList = new ArrayList<String>();
	    fileList.addAll( Arrays.asList(fileValuesArray) );
	
	    //Use an adapter
	    listAdapter = new ArrayAdapter<String>(this, R.layout.list_item, fileList );
	    
	    // Set the ArrayAdapter as the ListView's adapter.
	    mainListView.setAdapter( listAdapter );
		  
	    getAssets();
	    InputStream stream = null;
	    try {
	        stream = getAssets().open("feelings.txt");
	    } catch (IOException e) {
	        e.printStackTrace();
	    }
	    BufferedReader reader = null;
	    try {
	        reader = new BufferedReader( new InputStreamReader(stream, "UTF-8"));
	    } catch (UnsupportedEncodingException e) {
	        e.printStackTrace();
	    }
	    // Add each line of the file to the list.
	    String mLine;
	    try {
	        // Each line, blank ones included, becomes one list item in file order.
	        while ((mLine = reader.readLine()) != null) {
	        	listAdapter.add(mLine);
	        }
	    } catch (IOException e) {
	        e.printStackTrace();
	    } finally {
	        try {
				// Closing the reader also closes the asset stream it wraps.
				reader.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
	    }
	    
	    // Set the ArrayAdapter as the ListView's adapter.
	    mainListView.setAdapter( listAdapter );
	}
}
