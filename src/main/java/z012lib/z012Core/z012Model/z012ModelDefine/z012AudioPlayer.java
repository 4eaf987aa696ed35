/*
 * Provides a single shared script model, "AudioPlayer", with play, pause, resume and stop methods
 * and an onfinish event, all working on one MediaPlayer field. Play creates the player or resets
 * the existing one. It then loads a file path resolved for the current applet, prepares the player
 * synchronously and starts it. Stop releases the player and clears the field, so the next play
 * builds a new one. Pause and resume act only while a player exists.
 */
package z012lib.z012Core.z012Model.z012ModelDefine;

import android.media.MediaPlayer;

import z012lib.z012Core.z012ConfigData.z012JsonNode;
import z012lib.z012Core.z012Language.z012IScriptEnv;
import z012lib.z012Core.z012Model.z012InvokeResult;
import z012lib.z012Core.z012Model.z012ModelBase;
import z012lib.z012Core.z012Model.z012ModelEventBase;
import z012lib.z012Core.z012Model.z012ModelMethodBase;
import z012lib.z012RunTime.z012RunTimeEnv;
import z012lib.z012Tools.z012IO;

public class z012AudioPlayer extends z012DefineBaseModel {
	/**
	 * The constructor is private, so the static block below makes the only Instance; if
	 * construction throws, the stack trace is printed and Instance stays null.
	 */
	private z012AudioPlayer() throws Exception {
	}

	public static z012AudioPlayer Instance;
	static {
		try {
			Instance = new z012AudioPlayer();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public String GetModelDesc() {
		return "音频播放";
	}

	@Override
	public z012ModelBase GetModelInstance(z012IScriptEnv scriptEnv, String path,
			String cacheID) throws Exception {
		// Loading from a path or a cache entry is refused, so every caller that gets past these
		// checks receives the same Instance and shares its single player.
		if (path != null && path.length() > 0) {
			throw new Exception(GetModelName() + "不允许从指定Path路径中装载");
		}
		if (cacheID != null && cacheID.length() > 0)
			throw new Exception(GetModelName() + "不允许从指定CacheID的缓存装载");
		return Instance;
	}

	@Override
	public String GetModelName() {
		return "AudioPlayer";
	}
	/**
	 * Null before the first play and again after stop; only the nested method classes create,
	 * reset or release it.
	 */
	private  MediaPlayer player;

	@Override
	public void OnInit() throws Exception {
		super.OnInit();

		// Each method is registered under the name returned by its own getMethodName, for example
		// "play".
		RegistMethod(new Play());
		RegistMethod(new Pause());
		RegistMethod(new Resume());
		RegistMethod(new Stop());

		// Fired from the completion listener that Play installs.
		RegistEvent(new z012ModelEventBase("onfinish", "播放完后触发"));
	}



	class Play extends z012ModelMethodBase{

		@Override
		public void InvokeMethod(final z012IScriptEnv _scriptEnv,
								 final z012JsonNode jsonArray, String _callbackFuncName,
								 final z012InvokeResult jsonResult) throws Exception {
			// A missing url argument gives the empty default; the value is turned into a data-file
			// path for the current applet before it is used as the source.
			String url = jsonArray.GetOneText("url", "");
			if(player == null ){
				player = new MediaPlayer();
			} else {
				// an existing player must go back to the idle state before a new source is set
				player.reset();
			}

			player.setDataSource(z012IO.Instance.GetDataFileFullPath(url,_scriptEnv.getCurrentApplet(),false));
			// prepare blocks until the source is ready, and start on the next lines needs a
			// prepared player.
			player.prepare();
			// 播放完后触发onfinish
			player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mp) {
					try {
						FireEvent("onfinish", new z012InvokeResult());
					} catch (Exception e) {
						z012RunTimeEnv.Instance.getRunTimeLog().WriteErrorLog("z012AudioPlayer：onfinish", e);
					}
				}
			});
			player.start();

		}

		@Override
		public String getMethodDesc() {
			return "开始播放";
		}

		@Override
		public String getMethodName() {
			return "play";
		}
	}

	class Pause extends  z012ModelMethodBase{
		@Override
		public void InvokeMethod(final z012IScriptEnv _scriptEnv,
								 final z012JsonNode jsonArray, String _callbackFuncName,
								 final z012InvokeResult jsonResult) throws Exception {
			// Only a player that is currently playing is paused; with no player the call does
			// nothing.
			if(player != null && player.isPlaying()){
				player.pause();
			}
		}

		@Override
		public String getMethodDesc() {
			return "暂停播放";
		}

		@Override
		public String getMethodName() {
			return "pause";
		}
	}

	class  Resume extends  z012ModelMethodBase{
		@Override
		public void InvokeMethod(final z012IScriptEnv _scriptEnv,
								 final z012JsonNode jsonArray, String _callbackFuncName,
								 final z012InvokeResult jsonResult) throws Exception {
			// start continues from the paused position; after stop the field is null, so resume
			// does nothing until play is called again.
			if(player != null ){
				player.start();
			}

		}

		@Override
		public String getMethodDesc() {
			return "继续播放";
		}

		@Override
		public String getMethodName() {
			return "resume";
		}
	}

	class  Stop extends  z012ModelMethodBase{
		@Override
		public void InvokeMethod(final z012IScriptEnv _scriptEnv,
								 final z012JsonNode jsonArray, String _callbackFuncName,
								 final z012InvokeResult jsonResult) throws Exception {
			if(player != null ){
				// stop comes before release, and the field is cleared so Play creates a fresh
				// MediaPlayer instead of resetting a released one.
				player.stop();
				player.release();
				player = null;
			}

		}

		@Override
		public String getMethodDesc() {
			return "停止播放";
		}

		@Override
		public String getMethodName() {
			return "stop";
		}
	}
}
