/*
 * Draws video onto a SurfaceView through a MediaPlayer that is created anew for each play call.
 * setUrl turns a script path into a full file name through the page's design app file. The play,
 * pause, resume, stop and Dispose methods all act on the single current player. stop and Dispose
 * release the player and clear the field, so later pause or resume calls do nothing until play
 * runs again.
 */
package z012lib.z012Core.z012Model.z012ModelUIDM.z012Views.z012BasicControl.z012VideoPlayer;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import z012lib.z012Core.z012Model.z012ModelUIDM.z012ViewBaseModel;
import z012lib.z012Core.z012Model.z012ModelUIDM.z012ViewControl;

public class z012VideoPlayerView extends z012ViewControl
{
	protected SurfaceView _surface_view;
	private MediaPlayer mediaPlayer = null;
	private SurfaceHolder _surfaceHolder = null;
	private z012VideoPlayerModel _model;
	/**
	 * Holds the last resolved path; it is never cleared, so it outlives stop and Dispose.
	 */
	private String playUrl=null;
	public z012VideoPlayerView(z012ViewBaseModel model)
	{
		super(model);
		this._model=(z012VideoPlayerModel)model;
		this.InitializeComponent();
	}

	private void InitializeComponent() 
	{
		this._surface_view =new SurfaceView(this.currentViewModel.currentPage.getCurrentActivity()); 
		_surfaceHolder=_surface_view.getHolder();
	}
	
	public void Dispose()
	{
		if (mediaPlayer != null) 
		{
            mediaPlayer.stop();  
            mediaPlayer.release();
            mediaPlayer = null;
        } 	
	}

	@Override
	public View GetRealView() 
	{
		return this._surface_view;
	}

	@Override
	public void ReDrawView() 
	{
		super.ReDrawView();
	}

	public void pause() 
	{
		if (mediaPlayer != null) 
		{
            mediaPlayer.pause();
        }	
	}

	public void play(String url) throws Exception 
	{
		this.setUrl(url);
		if(playUrl!=null && !playUrl.equals(""))
		{
			// Any earlier player is reset and released before a new one is made, so only one
			// player holds the surface at a time.
			if (mediaPlayer != null) 
			{
	            mediaPlayer.reset();
	            mediaPlayer.release();
	        }	
	        mediaPlayer = MediaPlayer.create(this.currentViewModel.currentPage.getCurrentActivity().getApplicationContext(), Uri.parse(this.playUrl),_surfaceHolder);  
		    mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);   
	        mediaPlayer.setDisplay(_surfaceHolder);  
	        try 
	        {
	            // An IllegalStateException here is printed and start still runs; other exceptions
	            // propagate to the calling script method.
	            mediaPlayer.prepare();  
	        } catch (IllegalStateException e) 
	        {
	        	e.printStackTrace();
	        }   
	        mediaPlayer.start();  
		}
	}
	
	public void resume()
	{
		if (mediaPlayer != null) 
		{
            mediaPlayer.start();
        }	
	}
	
	public void setUrl(String url) throws Exception
	{
		if(url!=null && !url.equals(""))
		{
			this.playUrl=this._model.getCurrentPage().getUIDesignAppFile().GetSouceFileFullName(url);	
		}	
	}
	
	public void stop()
	{
		if (mediaPlayer != null) 
		{
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer=null;
        } 
	}
}
