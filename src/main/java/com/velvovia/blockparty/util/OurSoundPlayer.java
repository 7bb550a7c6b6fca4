package com.velvovia.blockparty.util;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;

import com.velvovia.blockparty.R;

import java.util.HashMap;

public class OurSoundPlayer {
	private static SoundPool soundPool;
	private static HashMap<Integer, Integer> soundPoolMap;
	public static MediaPlayer mp = null;
	public static final int Test =  R.raw.test;

	/** Populate the SoundPool */
	  public static void initSounds(Context context) {
	    soundPool = new SoundPool(2, AudioManager.STREAM_MUSIC, 100);
	    soundPoolMap = new HashMap<Integer, Integer>(3);
	    // The key is the raw resource id and the value is the SoundPool sample id. Only ids put
	    // here can be played.
	    soundPoolMap.put( R.raw.test, soundPool.load(context,  R.raw.test, 1) );
	    
	  }
	  
	  static boolean paused = false;
	  
	  public static boolean ispaused() {
		  return paused;		  
	  }
	  
	  public static void pause() {
		  // Requires playMusic to have run first, so mp is set.
		  mp.pause();
		  paused = true;
	  }
	  
	  public static void unpause() {
		  mp.start();
		  paused = false;
	  }
	  
	  
	  
	  public static void playMusic(Context context, int soundID) {
			// The previous player is not released here. Callers call stopMusic first, as
			// GameActivity does.
			mp = MediaPlayer.create(context, soundID);
			mp.setAudioStreamType(AudioManager.STREAM_MUSIC);
			mp.setLooping(true);
			mp.start();
	    }
	/* A Function to stop the music (releasing the resource) so that we can change it */	  
	public static void stopMusic() {
			// A playing or paused player is stopped and released.
			if (mp != null){
			mp.stop();
			mp.release();		
			mp =null;
		}

	}
	
	
	public static void playSound(Context context, int soundID) {
		if(soundPool == null || soundPoolMap == null){
	      initSounds(context);
	    }
	    float volume = 1;// whatever in the range = 0.0 to 1.0
	 
	   

	    // play sound with same right and left volume, with a priority of 1,
	    // zero repeats (i.e play once), and a playback rate of 1f
	    soundPool.play(soundPoolMap.get(soundID), volume, volume, 1, 0, 1f);
	  }
	/**
	 * True only while menu music is the one in mp.
	 */
	public static boolean mainmenu = false;
	}
