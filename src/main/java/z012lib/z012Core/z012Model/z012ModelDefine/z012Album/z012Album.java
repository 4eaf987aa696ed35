/*
 * Exposes a script-callable "Album" model as one shared instance that registers two methods,
 * select and save. The select method reads its options, clamps quality, sets the grid's selection
 * limit and hands the work to z012AlbumSelectPhoto. The save method resolves a source file and
 * writes it into the device's DCIM/Camera folder on a background thread. It copies the file as is,
 * or decodes and re-encodes it at a requested size. It then posts the script callback to the UI
 * thread with a true or false result.
 */
package z012lib.z012Core.z012Model.z012ModelDefine.z012Album;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import z012lib.z012Core.z012ConfigData.z012JsonNode;
import z012lib.z012Core.z012Language.z012CallBackTask;
import z012lib.z012Core.z012Language.z012IScriptEnv;
import z012lib.z012Core.z012Model.z012InvokeResult;
import z012lib.z012Core.z012Model.z012ModelBase;
import z012lib.z012Core.z012Model.z012ModelDefine.z012DefineBaseModel;
import z012lib.z012Core.z012Model.z012ModelMethodBase;
import z012lib.z012RunTime.z012RunTimeEnv;
import z012lib.z012Tools.z012IO;
import z012lib.z012Tools.z012ImageManager;
import z012lib.z012Tools.z012MyAndoridTools;

public class z012Album extends z012DefineBaseModel {
	/**
	 * Built once in the static block; if the constructor throws, the error is only printed and
	 * Instance stays null.
	 */
	public static z012Album Instance;
	static 
	{
		try {
			Instance = new z012Album();
		} catch (Exception e) {
			e.printStackTrace();
		}		
	}
	private z012Album() throws Exception
	{}
	@Override
	public String GetModelDesc() {
		return "相册";
	}		
	@Override
	public z012ModelBase GetModelInstance(z012IScriptEnv _scriptEnv,String _path, String _cacheID) throws Exception {
		// Rejects any non-empty path or cache ID, so every caller gets the same shared instance;
		// null and "" are both accepted.
		if( _path != null && _path.length() > 0)
			throw new Exception(GetModelName() + "不允许从指定Path路径中装载");
		if( _cacheID != null && _cacheID.length() > 0)
			throw new Exception(GetModelName() + "不允许从指定CacheID的缓存装载");
		return Instance;
	}
	@Override
	public String GetModelName() {
		return "Album";
	}	
	@Override
	public void OnInit() throws Exception {
		super.OnInit();
		RegistMethod(new SelectPhoto());
		RegistMethod(new SavePhoto());
	}	
	class SavePhoto extends z012ModelMethodBase
	{
		/**
		 * Returns at once after starting a worker thread; the result reaches the script only
		 * through the callback posted at the end of that thread.
		 */
		public void InvokeMethod(final z012IScriptEnv _scriptEnv,z012JsonNode _arguments,final String _callbackFuncName,final z012InvokeResult jsonResult) throws Exception
		{
			final String url=_arguments.GetOneText("url","");	
			// A missing, empty or whitespace-only name falls back to default.jpg.
			String temp_f=_arguments.GetOneText("name","default.jpg");
			if (temp_f==null || temp_f.trim().equals(""))
				temp_f="default.jpg";
			final String f=temp_f;
			final int width=_arguments.GetOneInteger("width", 0);			
			final int height=_arguments.GetOneInteger("height", 0);	
			// Quality is clamped to 1..100, so 150 becomes 100 and 0 becomes 1.
			int quality=_arguments.GetOneInteger("quality",100);	
			if (quality>100)
				quality=100;
			if (quality<1)
				quality=1;
			final int mquality=quality;
			Thread thread=new Thread(new Runnable() {
				public void run() {
					try
					{
						String cameradir=z012MyAndoridTools.Instance.getExternalStorageDirectory()+"/dcim/Camera/";
						String newpathname=cameradir+f;
						// Blocks names that resolve outside the camera folder, for example
						// "../x.jpg", before anything is written.
						if (!isInsideFolder(cameradir, newpathname))
							throw new Exception("文件名不合法："+f);
						String src=z012IO.Instance.GetDataFileFullPath(url, _scriptEnv.getCurrentApplet(),false);						
						if (z012IO.Instance.ExistFile(src))
						{
							// Both sizes must be positive to resize; if either is 0, the source
							// bytes are copied unchanged.
							if (width>0 && height>0)
							{													
								Bitmap image=z012ImageManager.Instance.getImageRealBitmap(_scriptEnv.getCurrentPage().getCurrentActivity(), src, width, height);
								FileOutputStream out = new FileOutputStream(new File(newpathname));
								// The finally block closes the stream even when compress throws.
								try {
									image.compress(Bitmap.CompressFormat.PNG, mquality,out);
								} finally {
									out.close();
								}
							}
							else{
							z012IO.Instance.FileCopy(src, newpathname);
							}
							jsonResult.SetResultBoolean(true);
						}
						else
							jsonResult.SetResultBoolean(false);
					}
					catch(Exception e)
					{
						// Any failure while resolving, resizing or copying is logged and reported
						// as false, and the callback below still runs.
						jsonResult.SetResultBoolean(false);
						z012RunTimeEnv.Instance.getRunTimeLog().WriteErrorLog("z012Camera：onActivityResult\n", e);
					}
					// Sits outside the try block, so the callback is always scheduled, after
					// jsonResult has been set.
					_scriptEnv.getCurrentPage().getCurrentActivity().runOnUiThread(new Runnable() {
						public void run() {
							try {
								z012CallBackTask task = new z012CallBackTask(_scriptEnv,_callbackFuncName);
								task.InvokeMethod(jsonResult);
							}
							catch (Exception e) {
								z012RunTimeEnv.Instance.getRunTimeLog().WriteErrorLog("z012Camera：onActivityResult\n", e);
							}	
						}
					});	
				}
			});
			thread.start();
		}				
		public String getMethodName() {
			return "save";
		}
		public String getMethodDesc() {
			return "保存照片到相册";
		}
	}
	/**
	 * Canonical paths resolve ".." and symbolic links before the comparison. The base gets a
	 * trailing separator, so "/x/Camera2/a.jpg" does not count as inside "/x/Camera".
	 */
	private static boolean isInsideFolder(String folder, String path) throws IOException
	{
		String base = new File(folder).getCanonicalPath();
		String target = new File(path).getCanonicalPath();
		return target.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
	}
	class SelectPhoto extends z012ModelMethodBase
	{
		public void InvokeMethod(final z012IScriptEnv env,z012JsonNode arguments,final String callbackFuncName,final z012InvokeResult result) throws Exception
		{
			boolean issingle=arguments.GetOneBoolean("issingle", false);			
			// Width and height default to -1 and the selection limit to 9; these values go to the
			// picker unchanged.
			int width=arguments.GetOneInteger("width", -1);
			int height=arguments.GetOneInteger("height", -1);
			int quality=arguments.GetOneInteger("quality",100);
			int maxNum=arguments.GetOneInteger("num", 9);			
			if (quality>100)
				quality=100;
			if (quality<1)
				quality=1;
			final int mquality=quality;		
			// Writes the static limit that every grid adapter reads, so it must be set before the
			// picker builds its grid.
			z012AlbumImageGridAdapter.MAX_SELECT_ITEM_NUM=maxNum;
			z012AlbumSelectPhoto photo=new z012AlbumSelectPhoto();
			
			photo.invokeSelectPhoto(env.getCurrentPage().getCurrentActivity(),env, result, issingle, width, height, mquality, callbackFuncName);				
		}				
		public String getMethodName() {
			return "select";
		}
		public String getMethodDesc() {
			return "从相册选择照片";
		}
	}
}
