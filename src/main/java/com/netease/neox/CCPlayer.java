/*
 * Wraps an ijk media player for live and on-demand playback and passes its callbacks to native
 * code through static native methods keyed by m_handle. playLive and playVOD create the player
 * lazily through initPlayer. stop, destroy, onDestroy and a bitrate change in setVbr release it,
 * and the next play call builds a fresh one. The source, user, device and extra settings are read
 * only when playLive starts, so they must be set before it. Writes and reads of m_handle, the
 * texture flag and each player release happen under the object lock, so callbacks see either a
 * live player or null.
 */
package com.netease.neox;

import android.app.Activity;
import android.content.Context;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.util.List;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

public class CCPlayer implements IMediaPlayer.onGetVbrListListener, IMediaPlayer.OnErrorListener, IMediaPlayer.OnRequestUpdateTexture, IMediaPlayer.OnCompletionListener, IMediaPlayer.onReportStatics, IMediaPlayer.OnSeekCompleteListener
{
	/**
	 * Used only to reach the telephony service when no device id was set.
	 */
	private Activity m_context = null;
	private IjkMediaPlayer m_player = null;
	private String m_src = null;
	private String m_urs = null;
	private int m_game_uid = 0;
	private String m_device_id = null;
	/**
	 * Never null: setExtraInfo turns null into an empty string before it is passed to StartPlay.
	 */
	private String m_extra_info = "";
	private int m_width = 0;
	private int m_height = 0;
	/**
	 * Bitrate name handed to StartPlay. setVbr changes it, and setVbrList overwrites it with the
	 * bitrate the player reports.
	 */
	private String m_curVbr = "";
	/**
	 * Null until the player reports its list; while null, setVbr accepts any non-empty name.
	 */
	private List<String> m_vbrList = null;
	private String m_url = null;
	/**
	 * Set by the texture callback and cleared by updateExternal, so each frame request leads to
	 * one content update.
	 */
	private boolean m_update_texture = false;
	/**
	 * Zero means no native peer; every native call checks it under the lock first.
	 */
	private long m_handle = 0;
	/**
	 * Latched by the first texture request that has a handle, so nativeOnVideoReady fires once.
	 */
	private boolean m_is_video_ready = false;

	public CCPlayer(Activity context)
	{
		m_context = context;
	}

	/**
	 * Clears the handle before releasing, so callbacks raised during release reach no native code.
	 */
	void destroy() 
	{
		setHandle(0);
		if (null != m_player) {
			synchronized(this)
			{
				m_player.release();
				m_player = null;
			}
		}
	}

	/**
	 * Returns 0 while no player exists.
	 */
	public int getTextureName()
	{
		int tex_name = 0;
		if (null != m_player)
		{
			tex_name = m_player.getTextureName();
		}
		return tex_name;
	}

	/**
	 * Does nothing if a player exists. Hardware decoding is turned on only when the library names
	 * a preferred H.264 decoder. This object is registered for all six callbacks it implements.
	 */
	private void initPlayer()
	{
		if (null == m_player)
		{
			m_player = new IjkMediaPlayer();
			m_player.setDevMode(false);

			String prefHWCodec = IjkMediaPlayer.getPreferH264Decoder();
			if (null != prefHWCodec && !prefHWCodec.isEmpty())
			{
				m_player.setMediaCodecEnabled(true);
			}
			else
			{
				m_player.setMediaCodecEnabled(false);
			}

			m_player.setOnGetVbrListListener(this);
			m_player.setOnErrorListener(this);
			m_player.setOnReUpdateTextureListener(this);
			m_player.setOnCompletionListener(this);
			m_player.setOnReportStatics(this);
			m_player.setOnSeekCompleteListener(this);			
		}
	}

	/**
	 * Keeps the url so setVbr can restart the stream. Does nothing while already playing, and a
	 * non-zero StartPlay result is reported as a native error.
	 */
	public void playLive(String url)
	{
		m_url = url;
		initPlayer();

		if (!m_player.isPlaying())
		{
			int retVal = 0;

			// Null or empty settings fall back to fixed defaults. The device id comes from the
			// telephony service when none was set, and falls back too when reading it is refused.
			String src = (null == m_src || m_src.isEmpty()) ? "xyq" : m_src;
			String urs = (null == m_urs || m_urs.isEmpty()) ? "user@mail.example" : m_urs;
			String device_id = null;
			try
			{
				device_id = (null == m_device_id || m_device_id.isEmpty()) ? ((TelephonyManager)m_context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId() : m_device_id;
			}
			catch(SecurityException e)
			{
				e.printStackTrace();
			}
			device_id = (null == device_id) ? "whatever" : device_id;
			// Passing m_curVbr makes a bitrate chosen earlier through setVbr apply from the start.
			retVal = m_player.StartPlay(url, src, urs, m_game_uid, device_id, m_curVbr, m_extra_info, false);
			if (0 != retVal)
			{
				synchronized(this)
				{
					if (m_handle != 0)
					{
						nativeOnError(m_handle);
					}
				}
			}
		}
	}

	/**
	 * Same flow as playLive, but only the url is given to the player.
	 */
	public void playVOD(String url)
	{
		m_url = url;
		initPlayer();

		if (!m_player.isPlaying())
		{
			int retVal = m_player.StartPlay(url);
			if (0 != retVal)
			{
				synchronized(this)
				{
					if (m_handle != 0)
					{
						nativeOnError(m_handle);
					}
				}
			}
		}
	}

	public void login(String src, String urs, String password)
	{
		m_src = src;
		m_urs = urs;
	}

	public void setUserInfo(int game_uid, String device_id)
	{
		m_game_uid = game_uid;
		m_device_id = device_id;
	}

	public void setExtraInfo(String params)
	{
		if (null != params)
		{
			m_extra_info = params;
		}
		else
		{
			m_extra_info = "";
		}
	}

	/**
	 * Listeners are detached before stop so no callback reaches this object during teardown. The
	 * next play call then creates a new player.
	 */
	public void stop()
	{
		if (null != m_player)
		{
			m_player.setOnGetVbrListListener(null);
			m_player.setOnErrorListener(null);
			m_player.setOnReUpdateTextureListener(null);
			m_player.setOnCompletionListener(null);
			m_player.setOnReportStatics(null);
			m_player.setOnSeekCompleteListener(null);
			m_player.stop();
			synchronized(this)
			{
				m_player.release();
				m_player = null;
			}
		}
	}

	public void setVolume(float volume)
	{
		if (null != m_player)
		{
			m_player.setVolume(volume, volume);
		}
	}

	/**
	 * With a known list, only a different name that is in the list is taken. Example: list [a, b],
	 * current a, setVbr("b") while playing releases the player, and playLive(m_url) rebuilds it
	 * with b. Without a list, any name is stored and the player is released even if the name is
	 * unchanged. It restarts only if it was playing.
	 */
	public void setVbr(String name)
	{
		if (null != name && !name.isEmpty())
		{
			boolean needCallPlay = false;
			boolean needRelease = false;
			if (null == m_vbrList)
			{
				m_curVbr = name;

				if (null != m_player)
				{
					needRelease = true;
					if (m_player.isPlaying())
					{
						needCallPlay = true;
					}
				}
			}
			else if (!m_curVbr.equals(name) && m_vbrList.contains(name))
			{
				m_curVbr = name;
				needRelease = true;

				if (null != m_player)
				{
					if (m_player.isPlaying())
					{
						needCallPlay = true;
					}
				}
			}

			if (needRelease)
			{
				if (null != m_player)
				{
					synchronized(this)
					{
						m_player.release();
						m_player = null;
					}
				}
			}

			if (needCallPlay)
			{
				playLive(m_url);
			}
		}
	}

	public int getWidth()
	{
		return m_width;
	}

	public int getHeight()
	{
		return m_height;
	}

	/**
	 * Does nothing unless a frame was requested. The flag stays set while there is no player, so
	 * the update happens once one exists.
	 */
	public void updateExternal()
	{
		synchronized(this)
		{
			if (m_update_texture)
			{
				if (null != m_player)
				{
					m_update_texture = false;
					m_player.updateTextureContent();
				}
			}
		}
	}

	public void setHandle(long handle)
	{
		synchronized(this)
		{
			m_handle = handle;
		}
	}
	
	public long getDuration()
	{
		long duration = 0;
		if (null != m_player)
		{
			duration = m_player.getDuration();
		}
		return duration;
	}
	
	public long getCurrentPosition()
	{
		long position = 0;
		if (null != m_player)
		{
			position = m_player.getCurrentPosition();
		}
		return position;
	}
	
	/**
	 * An IllegalStateException from the player is reported to native code as an error instead of
	 * being thrown; resume and seekTo do the same.
	 */
	public void pause()
	{
		if (null != m_player)
		{
			try
			{
				m_player.pause();
			}
			catch(IllegalStateException e)
			{
				e.printStackTrace();
				synchronized(this)
				{
					if (m_handle != 0)
					{
						nativeOnError(m_handle);
					}
				}
			}
		}
	}
	
	public void resume()
	{
		if (null != m_player)
		{
			try
			{
				m_player.start();
			}
			catch(IllegalStateException e)
			{
				e.printStackTrace();
				synchronized(this)
				{
					if (m_handle != 0)
					{
						nativeOnError(m_handle);
					}
				}
			}
		}
	}
	
	public void seekTo(long msec)
	{
		if (null != m_player)
		{
			try
			{
				m_player.seekTo(msec);
			}
			catch(IllegalStateException e)
			{
				e.printStackTrace();
				synchronized(this)
				{
					if (m_handle != 0)
					{
						nativeOnError(m_handle);
					}
				}
			}
		}
	}

	/**
	 * Undoes onPause: shows video again and unmutes (0 unmuted, 1 muted).
	 */
	public void onResume()
	{
		if (null != m_player)
		{
			m_player.resumeVideoDisplay();
			m_player.setMuted(0);
		}
	}

	public void onPause()
	{
		if (null != m_player)
		{
			m_player.pauseVideoDisplay();
			m_player.setMuted(1);
		}
	}

	public void onDestroy()
	{
		setHandle(0);
		if (null != m_player)
		{
			synchronized(this)
			{
				m_player.release();
				m_player = null;
			}
		}
	}

	/**
	 * The list array is sized exactly to the list, and it is sent together with the bitrate the
	 * player says is current.
	 */
	@Override
	public void setVbrList(List<String> list, String viewBit)
	{
		m_vbrList = list;

		if (null != m_player)
		{
			m_curVbr = m_player.getCurrentPlayVbr();

			synchronized(this)
			{
				if (m_handle != 0)
				{
					String[] array = new String[list.size()];
					nativeOnGetVbrList(m_handle, m_curVbr, list.toArray(array));
				}
			}
		}
	}

	/**
	 * Returning true marks the error as handled after native code is told.
	 */
	@Override
	public boolean onError(IMediaPlayer mp, int what, int extra)
	{
		Log.e("NeoXCCPlayer", "Error: "+what+","+extra);

		synchronized(this)
		{
			if (m_handle != 0)
			{
				nativeOnError(m_handle);
			}
		}
		return true;
	}

	/**
	 * Caches the video size that getWidth and getHeight return, then marks a new frame for
	 * updateExternal.
	 */
	@Override
	public void onRequestUpdateTexture() 
	{
		synchronized(this)
		{
			if(null != m_player)
			{
				m_width = m_player.getVideoWidth();
				m_height = m_player.getVideoHeight();
			}

			m_update_texture = true;

			if(!m_is_video_ready
				&& null != m_player
				&& m_handle != 0)
			{
				m_is_video_ready = true;
				nativeOnVideoReady(m_handle);
			}
		}
	}
	
	/**
	 * Also sets the ready latch, so a completion without any frame request suppresses the later
	 * ready callback.
	 */
	@Override
	public void onCompletion(IMediaPlayer mp)
	{
		synchronized (this)
		{
			if (null != m_player && m_handle != 0)
			{
				m_is_video_ready = true;
				nativeOnVideoComplete(m_handle);
			}
		}
	}
	
	@Override
	public void reportHttpStatics(String report)
	{
		synchronized(this)
		{
			if (m_handle != 0)
			{
				nativeOnReportStat(m_handle, report);
			}
		}
	}
	
	@Override
    public void onSeekComplete(IMediaPlayer mp)
	{
		synchronized (this)
		{
			if (null != m_player && m_handle != 0)
			{
				nativeOnSeekComplete(m_handle);
			}
		}
	}

	/**
	 * All callbacks are static; the handle alone tells native code which player they belong to.
	 */
	public static native void nativeOnError(long handle);

	public static native void nativeOnGetVbrList(long handle, String curVbr, String[] vbrList);

	public static native void nativeOnReportStat(long handle, String report);
	
	public static native void nativeOnVideoReady(long handle);

	public static native void nativeOnVideoComplete(long handle);
	
	public static native void nativeOnSeekComplete(long handle);
}
