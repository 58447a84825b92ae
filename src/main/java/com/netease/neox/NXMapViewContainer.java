/*
 * Connects an AMap map, rendered by a separate NXAMapGLThread into a host texture, to touch input
 * that the host passes as flat pointer arrays. The constructor takes the map from the
 * UnityGLRenderer singleton, moves the camera to a fixed start point and starts the thread with
 * the texture name, size and a shared AtomicBoolean. destroy clears that flag, joins the thread
 * and then calls cleanUp. The map covers a rectangle at the offset with the set width and height
 * in host coordinates. onMotionEvent keeps only pointers that went down inside that rectangle,
 * renumbers action indices for the reduced pointer set, shifts coordinates into the map's frame
 * and dispatches a rebuilt MotionEvent to the renderer.
 */
package com.netease.neox;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Point;
import android.view.MotionEvent;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.UnityGLRenderer;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.concurrent.atomic.AtomicBoolean;

public class NXMapViewContainer
{
	/**
	 * Top-left corner of the map area in the host's touch coordinates; subtracted from every
	 * forwarded pointer.
	 */
	private float m_offsetX = 0.0f;
	private float m_offsetY = 0.0f;
	/**
	 * Defaults of 512 are the size given to the thread at construction, before any setSize call.
	 */
	private int m_width = 512;
	private int m_height = 512;
	private AMap m_amap = null;
	/**
	 * Shared with the render thread; destroy sets it false before waiting for the thread to end.
	 */
	private AtomicBoolean m_shouldRender;
	private NXAMapGLThread m_thread;

	/**
	 * Ids of pointers that went down inside the map area, kept across events until their up or a
	 * cancel.
	 */
	private HashSet<Integer> m_valid_pointers = new HashSet<Integer>();
	
	/**
	 * pointerCoords holds nine floats per pointer in the PC_ order, and pointerProperties holds
	 * two ints per pointer. Example: pointer 2's y is at 2*9+8 = 26 and its id at 2*2+0 = 4.
	 */
	private final static int PC_ORIENTATION = 0;
	private final static int PC_PRESSURE = 1;
	private final static int PC_SIZE = 2;
	private final static int PC_TOOLMAJOR = 3;
	private final static int PC_TOOLMINOR = 4;
	private final static int PC_TOUCHMAJOR = 5;
	private final static int PC_TOUCHMINOR = 6;
	private final static int PC_X = 7;
	private final static int PC_Y = 8;
	private final static int PC_ITEM_COUNT = 9;
	private final static int PP_ID = 0;
	private final static int PP_TOOLTYPE = 1;
	private final static int PP_ITEM_COUNT = 2;
	
	@SuppressLint("NewApi")
	public NXMapViewContainer(Context context, int tex_name)
	{
		UnityGLRenderer.getInstance().setContext(context.getApplicationContext());
        m_amap = UnityGLRenderer.getInstance().getMap();
        
        final LatLng CHINA = new LatLng(23.12622703, 113.37332323);
		// Starts two levels below the map's maximum zoom.
		CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(CHINA, m_amap.getMaxZoomLevel() - 2.0f);
		m_amap.moveCamera(cameraUpdate);

		m_shouldRender = new AtomicBoolean(true);
		m_thread = new NXAMapGLThread(context, tex_name, m_width, m_height, m_shouldRender);
		// A failed start is only printed, so the container still exists without a running render
		// thread.
		try {
			m_thread.start();
		} catch (IllegalThreadStateException exp) {
			exp.printStackTrace();
		}
	}

	/**
	 * The order matters: clear the flag, wait for the thread to finish, and only then call cleanUp
	 * on it. If the join is interrupted, cleanUp still runs.
	 */
	void destroy() {
		m_shouldRender.set(false);
		if (m_thread != null) {
			try {
				m_thread.join();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}

			m_thread.cleanUp();
			m_thread = null;
		}
	}

	void onResume() {
		UnityGLRenderer.getInstance().onResume();

		if (m_thread != null) {
			m_thread.resumeRender();
		}
	}

	void onPause() {
		UnityGLRenderer.getInstance().onPause();

		if (m_thread != null) {
			m_thread.pauseRender();
		}
	}

	/**
	 * Only the renderer is notified here; the render thread is stopped by destroy.
	 */
	void onDestroy() {
		UnityGLRenderer.getInstance().onDestroy();
	}

	public void setOffset(float x, float y)
	{
		m_offsetX = x;
		m_offsetY = y;
	}
	
	public float[] getOffset()
	{
		float[] offset = new float[2];
		offset[0] = m_offsetX;
		offset[1] = m_offsetY;
		return offset;
	}

	/**
	 * Also changes the hit-test rectangle that onMotionEvent uses.
	 */
	public void setSize(int w, int h)
	{
		m_width = w;
		m_height = h;
		if (m_thread != null) {
			m_thread.setSize(m_width, m_height);
		}
	}

	public int[] getSize()
	{
		int[] size = new int[2];
		size[0] = m_width;
		size[1] = m_height;
		return size;
	}

	public int getWidth()
	{
		return m_width;
	}

	public int getHeight()
	{
		return m_height;
	}


	public double getZoom()
	{
		CameraPosition cameraPosition = m_amap.getCameraPosition();
		return cameraPosition.zoom;
	}
	
	public void setZoom(double zoom)
	{
		CameraUpdate cameraUpdate = CameraUpdateFactory.zoomTo((float)zoom);
		m_amap.animateCamera(cameraUpdate);
	}
	
	public double getMaxZoom()
	{
		return m_amap.getMaxZoomLevel();
	}
	
	public double getMinZoom()
	{
		return m_amap.getMinZoomLevel();
	}
	
	public void updateExternal()
	{
		if (m_thread != null) {
			m_thread.updateExternal();
		}
	}
	
	/**
	 * Altitude is not used; the camera moves only in latitude and longitude.
	 */
	public void setLocation(double latitude, double longitude, double altitude)
	{
		LatLng latlng = new LatLng(latitude, longitude);
		CameraUpdate cameraUpdate = CameraUpdateFactory.changeLatLng(latlng);
		m_amap.animateCamera(cameraUpdate);
	}
	
	/**
	 * Returns latitude, longitude and 0, or null when no map exists.
	 */
	public double[] getLocation()
	{
		double[] location = null;
		
		if (m_amap != null)
		{
			CameraPosition cameraPosition = m_amap.getCameraPosition();
			location = new double[3];
			location[0] = cameraPosition.target.latitude;
			location[1] = cameraPosition.target.longitude;
			location[2] = 0.0;
		}
	
		return location;
	}
	
	/**
	 * Six values: north-east latitude, longitude, 0, then south-west latitude, longitude, 0.
	 * Returns null when no map exists or the visible region has no bounds.
	 */
	public double[] getLocationBounds()
	{	
		if (m_amap != null)
		{
			LatLngBounds latLngBounds = m_amap.getProjection().getVisibleRegion().latLngBounds;
			if (latLngBounds != null)
			{
				double[] bounds = new double[6];
				bounds[0] = latLngBounds.northeast.latitude;
				bounds[1] = latLngBounds.northeast.longitude;
				bounds[2] = 0.0;
				bounds[3] = latLngBounds.southwest.latitude;
				bounds[4] = latLngBounds.southwest.longitude;
				bounds[5] = 0.0;
				return bounds;
			}
		}
		return null;
	}

	/**
	 * Fractional pixels are truncated to whole ones, so 10.7 becomes 10, before projection.
	 */
	public double[] pixelToLocation(float xPos, float yPos)
	{
		double[] location = null;	
		if (m_amap != null)
		{
			LatLng latLng = m_amap.getProjection().fromScreenLocation(new Point((int)xPos, (int)yPos));
	        location = new double[3];
	        location[0] = latLng.latitude;
	        location[1] = latLng.longitude;
	        location[2] = 0.0;
		}
		return location;
	}

	/**
	 * Returns {x, y} in screen pixels from the map projection, or null if no map exists or the
	 * projection gives no point.
	 */
	public float[] locationToPixel(double latitude, double longitude, double altitude)
	{
		if (m_amap != null)
		{
			LatLng latLng = new LatLng(latitude, longitude);
			Point point = m_amap.getProjection().toScreenLocation(latLng);
			if (point != null)
			{
				return new float[]{point.x, point.y};
			}
		}
		
		return null;
	}

	/**
	 * Every event runs in three steps. First, the action's pointer is checked against the tracked
	 * set. Second, the list collects the original indices of the tracked pointers. Third, the
	 * event is rebuilt from those pointers alone, with its action adjusted so indices refer to the
	 * reduced set.
	 */
	public void onMotionEvent(
		long downTime,
		long eventTime,
		int action,
		int pointerCount,
		int[] pointerProperties,
		float[] pointerCoords,
		int metaState,
		int buttonState,
		float xPrecision,
		float yPrecision,
		int deviceId,
		int edgeFlags,
		int source,
		int flags) {

		if (m_amap != null)
		{
			int pIndex = 0;
			// For pointer down or up, pIndex is the original index of the acting pointer; for all
			// other actions it stays 0.
			int actionMask = action & MotionEvent.ACTION_MASK;
			if (actionMask == MotionEvent.ACTION_POINTER_DOWN || actionMask == MotionEvent.ACTION_POINTER_UP)
			{
				// extract the index of the pointer that went down or up
				pIndex = (action & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
			}

			// Counts tracked pointers before pIndex, which becomes the acting pointer's index in
			// the rebuilt event.
			int target_index = 0;
			
			ArrayList<Integer> list = new ArrayList<Integer>();

			switch (actionMask)
			{
			case MotionEvent.ACTION_DOWN:
			case MotionEvent.ACTION_POINTER_DOWN:
				{
					float x = pointerCoords[pIndex * PC_ITEM_COUNT + PC_X];
					float y = pointerCoords[pIndex * PC_ITEM_COUNT + PC_Y];
					int id = pointerProperties[pIndex * PP_ITEM_COUNT + PP_ID];
					// Half-open hit test. With offset (100, 50) and size 512, x from 100 to 611 is
					// inside, while 612 is out.
					if (x >= m_offsetX && y >= m_offsetY && x < m_offsetX + m_width && y < m_offsetY + m_height)
					{
						/** Pointer went down inside the map area: start tracking it */
						m_valid_pointers.add(id);
						
						for (int i = 0; i < pointerCount; i++) {
				        	int id_tmp = pointerProperties[i * PP_ITEM_COUNT + PP_ID];
				        	if (m_valid_pointers.contains(id_tmp)) {
				        		/** add valid pointer to list */
				        		list.add(i);
				        		/** Count valid pointers before the action pointer to get its new index **/
				        		if (i < pIndex) {
				        			target_index++;
				        		}
				        	}
						}
						
						// Example: pointers 0 (untracked) and 1 (tracked) are down, and pointer 2
						// lands inside. The list becomes [1, 2] and target_index is 1, so the
						// action is POINTER_DOWN at index 1. A lone tracked pointer becomes
						// ACTION_DOWN instead.
						if (list.size() == 1) {
							action = MotionEvent.ACTION_DOWN;
						} else if (list.size() > 1) {
							action = MotionEvent.ACTION_POINTER_DOWN | (target_index << MotionEvent.ACTION_POINTER_INDEX_SHIFT);
						}
					} else {
						// Out of MapView, ignore current event
						return;
					}
				}
				break;

			case MotionEvent.ACTION_POINTER_UP:
			case MotionEvent.ACTION_UP:
				{
					if (!m_valid_pointers.contains(pointerProperties[pIndex * PP_ITEM_COUNT + PP_ID])) {
						// The lifted pointer went down outside MapView, ignore current event
						return;
					}
					// The lifted pointer stays in the list even though it leaves the tracked set,
					// since the up event must still carry it.
					for (int i = 0; i < pointerCount; i++) {
						int id_tmp = pointerProperties[i * PP_ITEM_COUNT + PP_ID];
			        	if (m_valid_pointers.contains(id_tmp))
			        	{
			        		list.add(i);
			        		
			        		/** Count valid pointers before the action pointer to get its new index **/
			        		if (i < pIndex) {
			        			target_index++;
			        		}

			        		// stop tracking the pointer that left the touch sensor
			        		if (i == pIndex) {
			        			m_valid_pointers.remove(id_tmp);
			        		}
			        	}
					}

					if (actionMask == MotionEvent.ACTION_POINTER_UP)
					{
		        		// If the lifted pointer is the only tracked one, the map sees a plain
		        		// ACTION_UP. An ACTION_UP input keeps its action.
		        		if (m_valid_pointers.isEmpty() || list.size() == 1)
		        		{
		        			action = MotionEvent.ACTION_UP;
		        		}
		        		else
		        		{
		        			action = MotionEvent.ACTION_POINTER_UP | (target_index << MotionEvent.ACTION_POINTER_INDEX_SHIFT);
		        		}
					}
				}
				break;
				
			// Forwards the cancel with whatever was tracked, then forgets every pointer.
			case MotionEvent.ACTION_CANCEL:
				{
					for (int i = 0; i < pointerCount; i++) {
						int id_tmp = pointerProperties[i * PP_ITEM_COUNT + PP_ID];
			        	if (m_valid_pointers.contains(id_tmp))
			        	{
			        		list.add(i);
			        	}
					}

					m_valid_pointers.clear();
				}
				break;
				
			// Moves and other actions keep their action and carry only the tracked pointers.
			default:
				{
					for (int i = 0; i < pointerCount; i++) {
						int id_tmp = pointerProperties[i * PP_ITEM_COUNT + PP_ID];
			        	if (m_valid_pointers.contains(id_tmp))
			        	{
			        		list.add(i);
			        	}
					}
				}
				break;
			}

			// no valid pointer, ignore the event
			if (list.size() == 0)
			{
				return;
			}

			MotionEvent.PointerProperties[] trackedPointerPropertyArray = new MotionEvent.PointerProperties[list.size()];
			MotionEvent.PointerCoords[] trackedPointerCoordsArray = new MotionEvent.PointerCoords[list.size()];
			
			for (int i = 0; i < list.size(); i++)
			{
				int index = list.get(i);
				
				trackedPointerPropertyArray[i] = new MotionEvent.PointerProperties();
				trackedPointerCoordsArray[i] = new MotionEvent.PointerCoords();

				trackedPointerPropertyArray[i].id = pointerProperties[index * PP_ITEM_COUNT + PP_ID];
				trackedPointerPropertyArray[i].toolType = pointerProperties[index * PP_ITEM_COUNT + PP_TOOLTYPE];
				
				trackedPointerCoordsArray[i].orientation = pointerCoords[index * PC_ITEM_COUNT + PC_ORIENTATION];
				trackedPointerCoordsArray[i].pressure = pointerCoords[index * PC_ITEM_COUNT + PC_PRESSURE];
				trackedPointerCoordsArray[i].size = pointerCoords[index * PC_ITEM_COUNT + PC_SIZE];
				trackedPointerCoordsArray[i].toolMajor = pointerCoords[index * PC_ITEM_COUNT + PC_TOOLMAJOR];
				trackedPointerCoordsArray[i].toolMinor = pointerCoords[index * PC_ITEM_COUNT + PC_TOOLMINOR];
				trackedPointerCoordsArray[i].touchMajor = pointerCoords[index * PC_ITEM_COUNT + PC_TOUCHMAJOR];
				trackedPointerCoordsArray[i].touchMinor = pointerCoords[index * PC_ITEM_COUNT + PC_TOUCHMINOR];
				
				// Shifts coordinates so the map area's top-left corner becomes (0, 0).
				trackedPointerCoordsArray[i].x = pointerCoords[index * PC_ITEM_COUNT + PC_X] - m_offsetX;
				trackedPointerCoordsArray[i].y = pointerCoords[index * PC_ITEM_COUNT + PC_Y] - m_offsetY;
			}

			MotionEvent tmp_event = MotionEvent.obtain(
  				  downTime,
    			  eventTime,
    			  action,
    			  list.size(),
    			  trackedPointerPropertyArray,
    			  trackedPointerCoordsArray,
    			  metaState,
    			  buttonState,
    			  xPrecision,
    			  yPrecision,
    			  deviceId,
    			  edgeFlags,
    			  source, 
    			  flags);
			
			
			UnityGLRenderer.getInstance().onTouch(tmp_event);

			// The rebuilt event goes back to the MotionEvent pool once onTouch returns.
			tmp_event.recycle();
		}
    }
}
