/*
 * Shows the planet picker in a PlanetSelectCanvasView and starts GameActivity for a chosen map.
 * The static instance and currentMap let the view reach this activity and track the selected map,
 * which the back key clears before it leaves.
 */
package com.velvovia.blockparty.userinterface.activities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;

import com.velvovia.blockparty.game.Map;
import com.velvovia.blockparty.game.PlanetSelectCanvasView;
import com.velvovia.blockparty.util.OurSoundPlayer;

public class PlanetSelectActivity extends Activity {
	public static Point screen = new Point();
	public static PlanetSelectActivity instance = null;
	public static Map currentMap = null;
	private PlanetSelectCanvasView surface;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		instance = this;
		super.onCreate(savedInstanceState);
		// Menu music resumes only if it was paused while the menu flag was still set; GameActivity
		// clears that flag when it starts.
		if (OurSoundPlayer.ispaused() == true && OurSoundPlayer.mainmenu==true ) {
			OurSoundPlayer.unpause();
		}
		surface = new PlanetSelectCanvasView(this);
		setContentView(surface);
	}
	
	public void openMap(Map map) {
		Intent myIntent = new Intent(this, GameActivity.class);
		// These extra keys match what GameActivity.onCreate reads.
		myIntent.putExtra("name", map.name);
		myIntent.putExtra("xml", map.xmlId);
		startActivity(myIntent);
		finish();
		surface.invalidate();
		currentMap=null;
	}
	
	// Leaves the selected map first, the activity only when none is selected
	public void onBackPressed() {
		if(currentMap == null) {
			super.onBackPressed();
		} else {
			currentMap = null;
			surface.invalidate();
		}
	}
}
