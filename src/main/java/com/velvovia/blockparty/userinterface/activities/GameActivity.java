/*
 * Runs one level: onCreate builds the Map named by the launching intent's "name" and "xml" extras,
 * loads it, hands it to a MapCanvasView and starts the map's music when it has some. Between
 * onStart and onStop a background Clock ticks once per second. Each tick it moves the player by
 * its momentum, resets teleporters the player has walked off and asks the view to redraw. The map,
 * resources, context and tile size are static so other game code can reach them while this
 * activity runs.
 */
package com.velvovia.blockparty.userinterface.activities;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import com.velvovia.blockparty.game.Map;
import com.velvovia.blockparty.game.MapCanvasView;
import com.velvovia.blockparty.game.entities.doors.Teleporter;
import com.velvovia.blockparty.game.entities.mobile.Player;
import com.velvovia.blockparty.util.OurSoundPlayer;

public class GameActivity extends Activity{
    public static boolean isOpen = true;
    public static Resources res;
    public static Map map;

    static SurfaceHolder surfaceHolder;
    static Paint paint;
    public static Context context;
    private Player ply;
    private MapCanvasView surface;
    
    public static int tileSize = 60;
    
    private Clock clock;

    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		OurSoundPlayer.mainmenu = false;
		res = getResources();
		surface = new MapCanvasView(this);
		setContentView(surface);
		context = getApplicationContext();
		// Ten tiles fit across the shorter screen side; a 1080 by 1920 display gives 1080 / 10 =
		// 108 pixels per tile, with integer division dropping any remainder.
		tileSize=Math.min(getWindowManager().getDefaultDisplay().getWidth(),getWindowManager().getDefaultDisplay().getHeight())/10;
		
		Bundle b = getIntent().getExtras();
		// Without extras there is no map to load, so the activity closes itself.
		if(b!=null) {
		    map = new Map(b.getString("name"), b.getInt("xml"));
	        map.fullLoad(getResources());	        
	        surface.setMap(map);
	        // A music id of -1 means the map has none, so whatever is already playing is left
	        // running.
	        if(map.music != -1) {
	        	OurSoundPlayer.stopMusic();
	        	OurSoundPlayer.playMusic(context, map.music); }
	    } else {
	        finish();
	    }
	}
	
	public void onStart() {
		super.onStart();
		// A new Clock each time, as an AsyncTask runs only once; onStop ends it.
		clock = new Clock();
		clock.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (Void) null);
	}
    

	private class Clock extends AsyncTask<Void, Void, Void> {
		public boolean shouldExecute = true;
		
		@Override
		protected Void doInBackground(Void... params) {
			while(shouldExecute) {
					// Each pass rereads map.player, so a replaced player object is picked up on
					// the next tick.
					ply = map.player;
					try {
						checkTeleport();
						Log.d("MOM", "Momentum X "+ply.momentumX+" Y "+ply.momentumY);
						ply.wrappedMove(ply.momentumX, ply.momentumY, map);
						// postInvalidate is used because this loop runs off the UI thread.
						surface.postInvalidate();
					} catch(Exception e) {
						Log.e("CRASH", "Crash in timer: ", e);
						// Any exception ends this loop; the next onStart begins a new Clock.
						return null;
					}
					SystemClock.sleep(1000);
			}
			return null;
		}
		
		/**
		 * A teleporter that has been used stays marked until the player's box no longer overlaps
		 * its tile; only then is didTeleport called. With tileSize 60, the tile at x 2, y 3 spans
		 * pixels 120 to 180 across and 180 to 240 down.
		 */
		private void checkTeleport() {
			for(int x = 0; x < map.tiles[map.currentMap].length; x++) {
				for(int y = 0; y < map.tiles[map.currentMap][x].length; y++) {
					if(map.tiles[map.currentMap][x][y] != null
							&& map.tiles[map.currentMap][x][y].getEntity() instanceof Teleporter) {
						Teleporter t = (Teleporter)map.tiles[map.currentMap][x][y].getEntity();
						if(t.hasTeleported()) {
							Player ply = map.player;
							Rect plyBox = new Rect((int)ply.xCoord,(int)ply.yCoord,(int)(ply.xCoord+ply.w), (int)(ply.yCoord+ply.h));
							Rect tileBox = new Rect(x*tileSize,y*tileSize,(x+1)*tileSize,(y+1)*tileSize);
							if(!tileBox.intersect(plyBox)) {
								t.didTeleport();
							}
						}
					}
				}
			}
		}
		
		@Override
		protected void onCancelled() {
			Log.w("Clock", "Stopped async");
		}
	}
	
	public void onStop() {
		// The flag ends the loop after its current pass, and cancel makes onCancelled run in place
		// of onPostExecute.
		clock.shouldExecute = false;
		clock.cancel(true);
		
		super.onStop();
	}
	
	public void onPause() {
		OurSoundPlayer.pause();
		super.onPause();
	}
	
	public void onResume() {
		OurSoundPlayer.unpause();
		super.onResume();
	}
	
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		map.flip(newConfig);
	}
	
	public boolean onTouch(MotionEvent event) {
		return false;
	}
}
