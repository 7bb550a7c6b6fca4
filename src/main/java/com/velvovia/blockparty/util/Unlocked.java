/*
 * Keeps the names of unlocked items in a static list mirrored to unlocked.txt at the root of
 * external storage, one name per line. read merges the file into the list and seeds a missing file
 * with "ALL"; write appends a name and rewrites the file from the list.
 */
package com.velvovia.blockparty.util;

import android.os.Environment;
import android.util.Log;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;

public class Unlocked {
	 /**
	  * The list persists across calls, and each read adds the file's lines that it lacks.
	  */
	 static ArrayList<String> list = new ArrayList<String>();
	
		public static ArrayList<String> read()throws IOException{
	 
	        BufferedReader input;
	        File file = new File(Environment.getExternalStorageDirectory(), "/unlocked.txt");
	      
	        if (!file.exists()){
				file.createNewFile();
		        
				BufferedWriter writer = new BufferedWriter(new FileWriter(file));
				writer.write("ALL" );
				writer.close();
	        }
	        
	        
	        if(file.exists()){
	        	input = new BufferedReader(new FileReader(file));
	        	String line = input.readLine();
		        
		        while (line != null) {
		           
		            // Lines already held are skipped, so a file of ALL, Demo, ALL read into an
		            // empty list gives ALL, Demo.
		            if (!list.contains(line))
		            	list.add(line);
		            line = input.readLine();
		        }
	        input.close();
	        }
	       Log.d("Debug", list.get(0)); 
	        return list;
	 
	    }
	
	/**
	 * Rewrites the whole list one item per line. A missing file gets only "Demo", and errors are
	 * logged.
	 */
	public static void write(String add) {
		// Unlike read, this add does not check for duplicates, so the same name can appear twice
		// in the list and the file.
		list.add(add);
		try{
			File file = new File(Environment.getExternalStorageDirectory(), "/unlocked.txt");
			
		if (file.exists()) {
			// FileWriter without append truncates the file, so its contents end up exactly the
			// list.
			BufferedWriter writer = new BufferedWriter(new FileWriter(file));
			for(String item : list )
			{
				writer.write(item);
				writer.write("\n");
				}
			writer.close();
			
		}else {
			file.createNewFile();
			BufferedWriter writer = new BufferedWriter(new FileWriter(file));
			writer.write("Demo");
			writer.close();
		}
		
		}catch (Exception e) {
			Log.e("Unlocked", "Could not write unlocked.txt", e);
		}
		
		
		
	}
	
	
	}
