/*
 * Loads a level from an XML resource into a three-level tile array indexed by room, column and
 * row. It places the player, crates, boulders, exits, pits and paired teleporters, then builds
 * each wall's texture from a sprite sheet according to its neighbours. The constructor only stores
 * the name and resource id, and fullLoad must run before draw; it creates the player before
 * parsing because row parsing positions the player and item events check the player's items.
 * viewOffsetX and viewOffsetY are shared camera state: set from the player's start cell, shifted
 * by move, swapped by flip and added to every tile position in draw. currentMap selects the room
 * that draw and pointToTile use.
 */
package com.velvovia.blockparty.game;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.util.Log;
import android.view.MotionEvent;

import com.velvovia.blockparty.R;
import com.velvovia.blockparty.game.entities.breakable.Boulder;
import com.velvovia.blockparty.game.entities.breakable.CrackedBoulder;
import com.velvovia.blockparty.game.entities.doors.Exit;
import com.velvovia.blockparty.game.entities.doors.Teleporter;
import com.velvovia.blockparty.game.entities.events.ItemEvent;
import com.velvovia.blockparty.game.entities.mobile.Player;
import com.velvovia.blockparty.game.entities.moveable.Crate;
import com.velvovia.blockparty.game.entities.moveable.HeavyCrate;
import com.velvovia.blockparty.game.tiles.Pit;
import com.velvovia.blockparty.game.tiles.Tile;
import com.velvovia.blockparty.game.tiles.WalkableTile;
import com.velvovia.blockparty.game.tiles.WallTile;
import com.velvovia.blockparty.userinterface.activities.GameActivity;
import com.velvovia.blockparty.userinterface.activities.PlanetSelectActivity;
import com.velvovia.blockparty.util.GauntletRes;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 
 *         This class defines the map data structure, which is a 3D
 *         tile array.
 * 
 */
public class Map {

	// The tiles the map is composed of
	public Tile[][][] tiles;

	// The current room the player is in.
	// If there is only one room, it will set to 0.
	public int currentMap = 0;

	// The player of the game.
	public Player player;

	/**
	 * Replaced by the text of a name tag if the XML has one.
	 */
	public String name;

	/**
	 * When true, draw shows a fixed message instead of the tiles and player.
	 */
	public boolean finished = false;
	
	//offsets for screen drawing
	public float viewOffsetX = 0;
	/**
	 * Pixel shifts added to every tile's position in draw, so changing them scrolls the whole
	 * room.
	 */
	public float viewOffsetY = 0;
	
	/**
	 * Stays -1 unless the XML has a music tag, which sets it to a raw resource id.
	 */
	public int music = -1;
	
	/**
	 * Drawable ids read from the walkable and wall tags; both must be set before any row or wall
	 * texture uses them.
	 */
	private int walkSprite;
	private int wallSprite;
	
	/**
	 * Last configuration passed to flip, or null before the first call.
	 */
	Configuration config;
	
	public int xmlId;
	
	/**
	 * Teleporters still waiting for a partner with the same sisterNum; kept as a field so pairs
	 * can span rows and rooms.
	 */
	ArrayList<Teleporter> unlinkedTeles = new ArrayList<Teleporter>();
	
	// Stores the map name and the id of the xml resource to load it from.
	public Map(String newName, int xmlMapId) {
		name = newName;
		xmlId = xmlMapId;
	}
	
	public void fullLoad(Resources res) {
		// Created before parsing because a marker 3 cell sets the player's position and item
		// events ask whether the player already has the item.
		player = new Player(GameActivity.tileSize, GameActivity.tileSize, res);
		readFromXML(res, xmlId);
	}
	
	/**
	 * Reads map data from the given xml resource
	 * @param rs Resources to read from
	 * @param xmlMapId ID of the xml file to read
	 */
	private void readFromXML(Resources rs, int xmlMapId) {
		// Each simple tag is read by calling next() to reach its text event and then getText().
		// The rooms tag must come before any room tag, since it allocates the outer array that
		// rows are written into.
		XmlResourceParser xml = rs.getXml(xmlMapId);
	    try {
	    	int event = xml.getEventType();
	    	int mapNum = 0;
		    while (event != XmlPullParser.END_DOCUMENT) {
		      if(event==XmlPullParser.START_TAG) {
		    	  if(xml.getName().equals("name")) {
		    		  xml.next();
		    		  this.name = xml.getText();
		    	  }
		    	  else if(xml.getName().equals("music")) {
		    		  xml.next();
		    		  // The music and sprite texts are resource names resolved through GauntletRes
		    		  // against R.raw or R.drawable.
		    		  music = GauntletRes.getResId(xml.getText(), R.raw.class);
		    	  }
		    	  else if(xml.getName().equals("rooms")) {
		    		  xml.next();
		    		  tiles = new Tile[Integer.parseInt(xml.getText())][][];
		    	  }
		    	  else if(xml.getName().equals("walkable")) {
		    		  xml.next();
		    		  walkSprite = GauntletRes.getResId(xml.getText(), R.drawable.class);
		    	  }
		    	  else if(xml.getName().equals("wall")) {
		    		  xml.next();
		    		  wallSprite = GauntletRes.getResId(xml.getText(), R.drawable.class);
		    	  }
		    	  else if(xml.getName().equals("room")){
		    		  // A room's column array is allocated when the second of width and height
		    		  // arrives, in either order; rows must come after both.
		    		  int height = -1;
		    		  int width = -1;
		    		  int currentY = 0;
		    		  while(!(xml.getEventType() == XmlPullParser.END_TAG && xml.getName().equals("room"))) {
		    			  if(xml.getEventType() == XmlPullParser.START_TAG) {
		    				  if(xml.getName().equals("height")) {
		    					  xml.next();
		    					  height = Integer.parseInt(xml.getText());
		    					  if(width != -1)
		    						  tiles[mapNum] = new Tile[width][height];
		    				  }
		    				  else if(xml.getName().equals("width")) {
		    					  xml.next();
		    					  width = Integer.parseInt(xml.getText());
		    					  if(height != -1)
		    						  tiles[mapNum] = new Tile[width][height];
		    				  }
		    				  else if(xml.getName().equals("row")) {
		    					  xml.next();
		    					  String row = xml.getText();
		    					  // Rows are numbered in the order they appear, so the first row
		    					  // tag becomes y = 0.
		    					  parseRow(rs, row, tiles, mapNum, currentY);
		    					  currentY++;
		    				  }
		    				  else if(xml.getName().equals("events")) {
		    					  xml.next();
		    					  String eventType = null;
		    					  String eventName = null;
		    					  int[] coords = null;
		    					  while(!(xml.getEventType() == XmlPullParser.END_TAG && xml.getName().equals("events"))) {
		    						  if(xml.getEventType() == XmlPullParser.START_TAG) {
		    							  if(xml.getName().equals("event")) {
		    								  xml.next();
		    								  while(!(xml.getEventType() == XmlPullParser.END_TAG && xml.getName().equals("event"))) {
		    									  if(xml.getEventType() == XmlPullParser.START_TAG) {
		    										  if(xml.getName().equals("type")) {
		    											  // After reading the text, two next() calls step past
		    											  // the text and the closing tag.
		    											  xml.next();
		    											  eventType = xml.getText();
		    											  xml.next();
		    											  xml.next();
		    										  }
		    										  else if(xml.getName().equals("eventName")) {
		    											  xml.next();
		    											  eventName = xml.getText();
		    											  xml.next();
		    											  xml.next();
		    										  }
		    										  else if(xml.getName().equals("loc")) {
		    											  xml.next();
		    											  coords = new int[3];
		    											  // Expected as "room, x, y"; spaces are stripped and
		    											  // only the first three values are used, so fewer
		    											  // than three values throw an out-of-bounds
		    											  // exception.
		    											  String[] locs = xml.getText().split(",");
		    											  System.out.println("The loc length = " + locs.length);
		    											  for(int g = 0; g < locs.length; g++)
		    											  {
		    												  locs[g] = locs[g].replaceAll(" ", "");    												  
		    											  }
		    											  for(int g = 0; g < 3; g++)
		    											  {
		    												  coords[g] = Integer.valueOf(locs[g]);
		    												  System.out.println(coords[g]);
		    											  }
		    											  xml.next();
		    											  xml.next();
		    										  }
		    										  else xml.next();
		    									  }
		    									  else xml.next();
		    								  }
		    							  }
		    							  // Checked at each start tag inside events; once type,
		    							  // name and location are all set the event is placed and
		    							  // the three are cleared, so each event needs its own
		    							  // full set.
		    							  if(eventType != null && eventName != null && coords != null) {
		    								  initializeEvent(rs, eventName, eventType, coords);
		    								  eventName = null;
		    								  eventType = null;
		    								  coords = null;
		    							  }
		    						  }
		    						  // Advances the events loop; without it the loop would test
		    						  // the same event forever.
		    						  xml.next();
		    					  }
		    				  }
		    			  }
		    			  // Advances the room loop until the closing room tag is reached.
		    			  xml.next();
		    		  }
		    		  mapNum++;
		    	  }
		    	  
		      }
		      event = xml.next();
		    }
		    // Runs only after every room is parsed, because a wall's texture depends on its
		    // neighbours. A caught exception skips it.
		    setWallBitmaps(rs);
		} 
	    catch (XmlPullParserException e) {
			// Only XmlPullParserException and IOException are caught and printed; others, such as
			// a NumberFormatException from a bad number, propagate after the finally block closes
			// the parser.
			e.printStackTrace();
		} 
	    catch (IOException e) {
			e.printStackTrace();
		}
	    finally {
			xml.close();
		}
	}

	private void initializeEvent(Resources rs, String eventName, String eventType, int[] loc) {
		// Only Item events whose name is one of the two known names place an entity, and only when
		// the player lacks that item. loc holds room, x and y, in that order.
		if(eventType.equals("Item")) {
			if(!player.hasItem(eventName)) {
				if(eventName.equals("Spiked-Gauntlets")) {
					tiles[loc[0]][loc[1]][loc[2]].setEntity(new ItemEvent(rs, R.drawable.bear, tiles[loc[0]][loc[1]][loc[2]], loc[1], loc[2], true, eventName));
				}
				else if(eventName.equals("Sword")) {
					tiles[loc[0]][loc[1]][loc[2]].setEntity(new ItemEvent(rs, R.drawable.sword, tiles[loc[0]][loc[1]][loc[2]], loc[1], loc[2], true, eventName));
				}
			}
		}
		else if(eventType.equals("Dialogue")) {
			
		}
	}
	
	/**
	 * Private method called by readFromXML, will parse a row from the xml file.
	 * @param rs The resource to create the TileBitmaps with.
	 * @param row The row of text information.
	 * @param tiles The tile array to set.
	 * @param currentMap The current map number.
	 * @param y The current row number.
	 */
	private void parseRow(Resources rs, String row, Tile[][][] tiles, int currentMap, int y) {
		// Each comma-separated value becomes the cell at column i of row y. Markers: -1 empty, 0
		// floor, 1 wall, 2 crate on floor, 3 player start on floor, 5 exit on a wall tile, 6 heavy
		// crate, 7 boulder, 8 pit, 9 cracked boulder, 400–499 teleporter. Any other value, such as
		// 4, leaves the cell as allocated.
		String[] rowArray = row.split(",");
		for(int i = 0; i < rowArray.length; i++) {
			int intMarker = Integer.parseInt(rowArray[i].replaceAll(",", "").replaceAll(" ", ""));
			switch(intMarker) {
				case -1:
					tiles[currentMap][i][y] = null;
					break;
				case 0:
					tiles[currentMap][i][y] = new WalkableTile(i, y, BitmapFactory.decodeResource(rs, walkSprite));
					break;
				case 1:
					tiles[currentMap][i][y] = new WallTile(i, y);
					break;
				case 2:
					tiles[currentMap][i][y] = new WalkableTile(i, y, BitmapFactory.decodeResource(rs, walkSprite));
					tiles[currentMap][i][y].setEntity(new Crate(rs, tiles[currentMap][i][y], i, y));
					break;
				case 3:
					player.setX(GameActivity.tileSize*i);
				    player.setY(GameActivity.tileSize*y);
				    
				    // Centres the view on the start cell. For example, with a window 1080 wide, a
				    // tile size of 100 and i = 3, viewOffsetX = 540 − 300 = 240, so that tile
				    // draws at 300 + 240 = 540. Needs PlanetSelectActivity.instance to be set.
				    float windowWidth = PlanetSelectActivity.instance.getWindowManager().getDefaultDisplay().getWidth();
				    float windowHeight = PlanetSelectActivity.instance.getWindowManager().getDefaultDisplay().getHeight();
				    viewOffsetX = (((int)windowWidth)/2) - (GameActivity.tileSize*i);
				    viewOffsetY = (((int)windowHeight)/2) - (GameActivity.tileSize*y);
				    
					tiles[currentMap][i][y] = new WalkableTile(i, y, BitmapFactory.decodeResource(rs, walkSprite));
					break;
				case 5:
					tiles[currentMap][i][y] = new WallTile(i, y);
					tiles[currentMap][i][y].setEntity(new Exit(rs, tiles[currentMap][i][y], i, y));
					break;
				case 6:
					tiles[currentMap][i][y] = new WalkableTile(i, y, BitmapFactory.decodeResource(rs, walkSprite));
					tiles[currentMap][i][y].setEntity(new HeavyCrate(rs, tiles[currentMap][i][y], i, y));
					break;
				case 7:
					tiles[currentMap][i][y] = new WalkableTile(i, y, BitmapFactory.decodeResource(rs, walkSprite));
					tiles[currentMap][i][y].setEntity(new Boulder(rs, tiles[currentMap][i][y], i, y));
					break;
				case 8:
					tiles[currentMap][i][y] = new Pit(i, y, BitmapFactory.decodeResource(rs, walkSprite));
					break;
				case 9:
					tiles[currentMap][i][y] = new WalkableTile(i, y, BitmapFactory.decodeResource(rs, walkSprite));
					tiles[currentMap][i][y].setEntity(new CrackedBoulder(rs, tiles[currentMap][i][y], i, y));
					break;
				default:
					// Integer division puts 400–499 here; the remainder is the pair number, so 403
					// passes 3 to the teleporter.
					if(intMarker/100 == 4) {
						tiles[currentMap][i][y] = new WalkableTile(i, y, BitmapFactory.decodeResource(rs, walkSprite));
						
						Teleporter teleporter = new Teleporter(rs, intMarker%400, tiles[currentMap][i][y], currentMap, i, y);
						tiles[currentMap][i][y].setEntity(teleporter);
						
						//search through unlinked first, see if we can link a sisterTele right away
						Iterator<Teleporter> it = unlinkedTeles.iterator();
						boolean linked = false;
						while(it.hasNext()) {
							Teleporter tele = it.next();
							if(tele.sisterNum == teleporter.sisterNum) {
								tele.sisterTele = teleporter;
								teleporter.sisterTele = tele;
								unlinkedTeles.remove(tele);
								linked = true;
								// Leaving the loop right after the removal means the iterator is
								// not advanced over the changed list.
								break;
							}
						}
						if(!linked) {
							unlinkedTeles.add(teleporter);
						}
						
					}
					

			}
		}
	}
	
	private void setWallBitmaps(Resources res) {
		// The sheet is decoded once and shared by all walls.
		Bitmap bmp = BitmapFactory.decodeResource(res, wallSprite);
		Log.d("Stuff", bmp.getWidth() + ", " + bmp.getHeight());
		for(int k = 0; k < tiles.length; k++) {
			Tile[][] room = tiles[k];
			for(int i = 0; i < tiles[k].length; i++) {
				for(int j = 0; j < tiles[k][i].length; j++) {
					if(tiles[k][i][j] instanceof WallTile) {

						WallTile tile = (WallTile) tiles[k][i][j];
						
						// Each wall gets a 100 × 100 texture built from four 50 × 50 quarters,
						// each chosen by getSpriteOffset. Source column = offset + x, so a
						// top-right quarter with offset 100 copies sheet columns 150–199.
						Bitmap newTexture = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
						
						int quad1 = getSpriteOffset(room, 0, i, j);
						int quad2 = getSpriteOffset(room, 1, i, j);
						int quad3 = getSpriteOffset(room, 2, i, j);
						int quad4 = getSpriteOffset(room, 3, i, j);
						
						for(int x = 0; x < 50; x++) {
							for(int y = 0; y < 50; y++) {
								newTexture.setPixel(x, y, bmp.getPixel(quad1 + x, y));
							}
						}
						
						for(int x = 50; x < 100; x++) {
							for(int y = 0; y < 50; y++) {
								newTexture.setPixel(x, y, bmp.getPixel(quad2 + x, y));
							}
						}
						
						// Rows are copied unchanged, so the bottom quarters read rows 50–99 of the
						// sheet.
						for(int x = 0; x < 50; x++) {
							for(int y = 50; y < 100; y++) {
								newTexture.setPixel(x, y, bmp.getPixel(quad3 + x, y));
							}
						}
						
						for(int x = 50; x < 100; x++) {
							for(int y = 50; y < 100; y++) {
								newTexture.setPixel(x, y, bmp.getPixel(quad4 + x, y));
							}
						}
						
						
						
						// Replaces the wall's sprite with the composed texture.
						tile.setSprite(newTexture);
					}
				}
			}
		}
		
	}
	
	/**
	 * @param tiles 2D array of tiles for the current map
	 * @param corner Corner number (0 top left, 1 top right, 2 bottom left, 3 bottom right)
	 * @param x X Coordinate of the tile itself
	 * @param y Y Coordinate of the tile itself
	 * @return The horizontal offset for the sprite texture
	*/
	private int getSpriteOffset(Tile[][] tiles, int corner, int x, int y) {
		// For a corner, a missing or out-of-range side neighbour gives 0. Otherwise both sides
		// walkable give 300, both sides walls with the diagonal walkable give 400, only the
		// horizontal side walkable gives 200, and only the vertical side walkable gives 100.
		// Example: corner 1 of (3,2) with (4,2) walkable and (3,1) a wall gives 200.
		if(corner==0) {
			// The edge test comes first so short-circuiting keeps x − 1 from indexing below 0.
			if(x == 0 || tiles[x-1][y] == null)
				return 0;
			if(y == 0 || tiles[x][y-1] == null)
				return 0;
			
			if(tiles[x-1][y] instanceof WalkableTile && tiles[x][y-1] instanceof WalkableTile)
				return 300;
			if(tiles[x-1][y] instanceof WallTile && tiles[x][y-1] instanceof WallTile && tiles[x-1][y-1] instanceof WalkableTile)
				return 400;
			if(tiles[x-1][y] instanceof WalkableTile)
				return 200;
			if(tiles[x][y-1] instanceof WalkableTile)
				return 100;
		}
		if(corner==1) {
			if(x == tiles.length-1 || tiles[x+1][y] == null)
				return 0;
			if(y == 0 || tiles[x][y-1] == null)
				return 0;

			if(tiles[x+1][y] instanceof WalkableTile && tiles[x][y-1] instanceof WalkableTile)
				return 300;
			if(tiles[x+1][y] instanceof WallTile && tiles[x][y-1] instanceof WallTile && tiles[x+1][y-1] instanceof WalkableTile)
				return 400;
			if(tiles[x+1][y] instanceof WalkableTile)
				return 200;
			if(tiles[x][y-1] instanceof WalkableTile)
				return 100;
		}
		if(corner==2) {
			if(x == 0 || tiles[x-1][y] == null)
				return 0;
			if(y == tiles[x].length-1 || tiles[x][y+1] == null)
				return 0;

			if(tiles[x-1][y] instanceof WalkableTile && tiles[x][y+1] instanceof WalkableTile)
				return 300;
			if(tiles[x-1][y] instanceof WallTile && tiles[x][y+1] instanceof WallTile && tiles[x-1][y+1] instanceof WalkableTile)
				return 400;
			if(tiles[x-1][y] instanceof WalkableTile)
				return 200;
			if(tiles[x][y+1] instanceof WalkableTile)
				return 100;
		}
		if(corner==3) {
			if(x == tiles.length-1 || tiles[x+1][y] == null)
				return 0;
			if(y == tiles[x].length-1 || tiles[x][y+1] == null)
				return 0;

			if(tiles[x+1][y] instanceof WalkableTile && tiles[x][y+1] instanceof WalkableTile)
				return 300;
			if(tiles[x+1][y] instanceof WallTile && tiles[x][y+1] instanceof WallTile && tiles[x+1][y+1] instanceof WalkableTile)
				return 400;
			if(tiles[x+1][y] instanceof WalkableTile)
				return 200;
			if(tiles[x][y+1] instanceof WalkableTile)
				return 100;
		}
		// Reached when no rule matched, for example when both side neighbours are walls and the
		// diagonal is not walkable.
		return 0;
	}
	

	/**
	 * Sets the size of each of the map dimensions.
	 * 
	 * @param maps
	 *            - number of maps in the level
	 * @param rows
	 *            - number of rows in each map
	 * @param cols
	 *            - number of columns in each map
	 */
	public void setSize(int maps, int rows, int cols) {
		// Replaces the whole array with maps × rows × cols null cells.
		tiles = new Tile[maps][rows][cols];
	}

	
	/**
	 * Draw the entire map to the canvas
	 * @param canvas Place to draw the map
	 */
	public void draw(Canvas canvas) {
		if(!finished) {
			// Row by row across the current room, using the length of column 0 as the height, so
			// every column must be as tall as the first.
			for(int j = 0; j < tiles[currentMap][0].length; j++)
			{
				for(int i = 0; i < tiles[currentMap].length; i++)
				{
					if(tiles[currentMap][i][j] != null)
					{
						tiles[currentMap][i][j].draw(canvas, (int)((GameActivity.tileSize*i)+viewOffsetX), (int)((GameActivity.tileSize*j)+viewOffsetY));
					}
					
				}
			}
			
			// Drawn after the tiles so it appears on top.
			player.draw(canvas, 0, 0);
		}
		else {
			Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
			paint.setARGB(255, 255, 255, 255);
			paint.setTextSize(45);
			canvas.drawText("Demo finished", 100, 100, paint);
		}
	}
	
	public Point pointToTile(float x, float y) {
		// The modulo wraps points outside the room. For example, with a tile size of 50 in a room
		// 10 wide, x = 620 gives 12 % 10 = 2.
		int i = ((int)x/GameActivity.tileSize)%tiles[currentMap].length;
		int j = ((int)y/GameActivity.tileSize)%tiles[currentMap][0].length;
		return new Point(i, j);
	}

	public void move(MotionEvent motionevent) {
		float oldX = player.xCoord;
		float oldY = player.yCoord;
		player.move(motionevent, this);
		// Shifts the view by the opposite of the player's movement, so the player stays at the
		// same screen spot. A move from x 500 to 550 lowers viewOffsetX by 50.
		viewOffsetX += -player.xCoord+oldX;
		viewOffsetY += -player.yCoord+oldY;
	}

	public void flip(Configuration newConfig) {
		// Swaps the offsets when the orientation changes, and also on the first call, when no
		// configuration has been seen.
		if(config == null || config.orientation != newConfig.orientation) {
			float temp = viewOffsetX;
			viewOffsetX = viewOffsetY;
			viewOffsetY = temp;
		}
		config = newConfig;
	}
}
