/*
 * Builds a list of levels when constructed by scanning every XML resource through reflection, and
 * keeps each "name" inside a "level" element when the unlocked list holds that name or "ALL".
 * Drawing and tap handling share the static PlanetSelectActivity.currentMap. When it is null the
 * view shows a row of level tiles; when it is set, it shows a detail screen with Start and Back
 * buttons. The loading flag overrides both and shows a loading message. Taps reach onSingleTapUp
 * through a GestureDetectorCompat, which changes this state and calls invalidate so that onDraw
 * repaints.
 */
package com.velvovia.blockparty.game;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v4.view.GestureDetectorCompat;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;

import com.velvovia.blockparty.R;
import com.velvovia.blockparty.userinterface.activities.PlanetSelectActivity;
import com.velvovia.blockparty.util.Unlocked;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Canvas view that lists the unlocked levels and lets the user pick one to start.
 *
 */
public class PlanetSelectCanvasView extends View implements 
GestureDetector.OnGestureListener,GestureDetector.OnDoubleTapListener{

    public SurfaceHolder surfaceHolder;

    /**
     * Set once Start is tapped. While it is true, onDraw shows only the loading text, and nothing
     * in this class sets it back to false.
     */
    private boolean loading = false;
    private Paint paint = new Paint();
    /**
     * Levels are kept in the order they are found, with one entry per unlocked name, so a file
     * holding several level names adds several entries that share one resource id.
     */
    private ArrayList<Map> levels = new ArrayList<Map>();
    private GestureDetectorCompat  mDetector; 

    public PlanetSelectCanvasView(Context context) {
        super(context);
        try {
            // Each public static field of R.xml holds one XML resource id, so every packaged XML
            // file is visited, and files with no level element add nothing.
            Field[] fields = R.xml.class.getFields();
            Log.d("SELECTION","Length: "+ fields.length);
            for (int i = 0; i < fields.length; i++){
                try {
                    // The fields are static, so no instance is passed.
                    int resId = fields[i].getInt(null);
                    XmlResourceParser mapParser = getResources().getXml(resId);
                    while(mapParser.getEventType() != XmlPullParser.END_DOCUMENT){
                        if (mapParser.getEventType() == XmlPullParser.START_TAG && mapParser.getName().equals("level")){
                            // The walk stays inside this level element until its matching end tag,
                            // picking up any name element nested within it.
                            while (mapParser.getEventType() != XmlPullParser.END_TAG || !mapParser.getName().equals("level")){
                                if (mapParser.getEventType()==XmlPullParser.START_TAG && mapParser.getName().equals("name")){
                                    // getText now returns the text event that holds the level
                                    // name.
                                    mapParser.next(); // next line goes to text
                                    // The unlock list is read again for each name element found.
                                    ArrayList<String> unlocks = Unlocked.read();
                                    Log.d("Debug",mapParser.getText()+"::"+unlocks.contains(mapParser.getText()));
                                    if (unlocks.contains("ALL") || unlocks.contains(mapParser.getText()))
                                        levels.add(new Map(mapParser.getText(),resId));
                                }
                                mapParser.next();
                            }
                        }
                        mapParser.next();
                    }
                    mapParser.close();
                } catch (XmlPullParserException e){
                    e.printStackTrace();
                } catch (IOException e){
                    e.printStackTrace();
                }
            }
        } catch (Resources.NotFoundException e){
            e.printStackTrace();
        } catch (IllegalArgumentException e){

            e.printStackTrace();
        } catch (IllegalAccessException e){
            
            e.printStackTrace();
        }
        mDetector = new GestureDetectorCompat (context,this);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Sizes come from the activity's display, not from this view's bounds, so the layout
        // assumes the view fills the screen.
        float width = PlanetSelectActivity.instance.getWindowManager().getDefaultDisplay().getWidth();
        float height = PlanetSelectActivity.instance.getWindowManager().getDefaultDisplay().getHeight();
        if (loading){
            paint.setARGB(255,255,255,255);
            paint.setTextAlign(Paint.Align.CENTER);
            paint.setTextSize(width / 20f);
            canvas.drawText("Loading...",width / 2f, 3 * height / 4f, paint);
        }else if (PlanetSelectActivity.currentMap != null){
            paint.setTextAlign(Paint.Align.LEFT);
            paint.setTextSize(width / 20f);
            paint.setARGB(255,255,0,0);
            // For a height of 800, one unit is 40, so the red panel spans x 40 to 760 and y about
            // 55.4 to 760, all to the left of the buttons, which start at x equal to height.
            canvas.drawRect(height/20f, height/70f + ((height / 20f)+height/200f), 19 * (height/20f), 19 * (height/20f), paint);
            paint.setARGB(255,255,255,255);
            canvas.drawText(PlanetSelectActivity.currentMap.name,(height/20f),(height/20f)+height/70f,paint);
            paint.setARGB(255,200,200,200);
            // The Start button is at x 800 to 1380 and y 480 to 600 when the height is 800.
            // onSingleTapUp hit-tests the same numbers, so the two must change together.
            canvas.drawRect(height, (height / 20f)*12, (int)(height / 20f * 34.5),(height / 20f)*15,paint);
            canvas.drawRect(height, (height / 20f)*16, (int)(height / 20f * 34.5),(height / 20f)*19,paint);
            paint.setARGB(255,0,0,0);
            paint.setTextAlign(Paint.Align.CENTER);
            paint.setTextSize(width / 30f);
            // The label baseline sits two units below the button top, 560 for a height of 800.
            canvas.drawText("Start", height + (int)(height / 20f * 7.5)     ,( (height / 20f)*12 + (height / 20f)*(2)),paint);
            canvas.drawText("Back", height + (int)(height / 20f * 7.5)     ,( (height / 20f)*16 + (height / 20f)*(2)),paint);
        } else {
            paint.setTextAlign(Paint.Align.CENTER);
            paint.setTextSize(width / 50f);
            if (levels.size() != 0){
                // Each level gets an equal column. With a width of 1200 and 3 levels, inc is 400,
                // so the second tile is at x 420 to 780 and y 20 to 380.
                float inc = width / levels.size();
                for (int i = 0; i < levels.size(); i++){
                    paint.setARGB(255,255,0,0);
                    canvas.drawRect(20 + i*inc,20,((i+1)*(inc))-20,inc-20,paint);
                    paint.setARGB(255,255,255,255);
                    // The name is centred in its column, with its baseline one text size above the
                    // column's bottom.
                    canvas.drawText(levels.get(i).name, i*inc+(inc/2f),inc-(width/50f),paint);
                }
            }
        }
    }

    public boolean onTouchEvent(MotionEvent event){
        return mDetector.onTouchEvent(event);
    }

    /**
     * Returning true here keeps the detector receiving the rest of the gesture; without it, no
     * single tap would be reported.
     */
    @Override
    public boolean onDown(MotionEvent e) {
        return true;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
            float velocityY) {
        return true;
    }

    @Override
    public void onLongPress(MotionEvent e) {
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
            float distanceY) {
        return true;
    }

    @Override
    public void onShowPress(MotionEvent e) {
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        float width = PlanetSelectActivity.instance.getWindowManager().getDefaultDisplay().getWidth();
        float height = PlanetSelectActivity.instance.getWindowManager().getDefaultDisplay().getHeight();
        // The detail screen only reacts to the two button rectangles drawn in onDraw; taps
        // elsewhere do nothing.
        if (PlanetSelectActivity.currentMap != null){
            if (new RectF(height, (height / 20f)*12, (int)(height / 20f*34.5),(height / 20f)*15).contains(e.getX(),e.getY())){
                // Loading is set and a repaint requested before openMap, so the loading text is
                // what gets drawn next.
                loading = true;
                invalidate();
                PlanetSelectActivity.instance.openMap(PlanetSelectActivity.currentMap);
            } else if (new RectF(height, (height / 20f)*16, (int)(height / 20f*34.5),(height / 20f)*19).contains(e.getX(),e.getY())){
                // Clearing currentMap returns the view to the level row.
                PlanetSelectActivity.currentMap = null;
                invalidate();
            }
        } else if (levels.size() != 0) {
            float x = e.getX();
            // The column index is x divided by the column width. With a width of 1200 and 3
            // levels, x = 500 gives 1.25, which selects index 1. The height of the tap is not
            // checked.
            PlanetSelectActivity.currentMap = levels.get((int)(x / (width / levels.size())));
            invalidate();
        }
        // True is returned even when the tap hits nothing.
        return true;
    }

    /**
     * Double taps are ignored, so taps are handled only through onSingleTapUp.
     */
    @Override
    public boolean onDoubleTap(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onDoubleTapEvent(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        return false;
    }
}
