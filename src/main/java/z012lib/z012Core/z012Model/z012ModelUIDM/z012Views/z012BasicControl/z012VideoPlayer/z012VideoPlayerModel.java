/*
 * Exposes a video player control to page scripts. As with the other controls, a static prototype
 * is built with null arguments and GetViewInstance creates the per-page models. OnInit registers a
 * url property and four script methods: play, pause, resume and stop. Each of these calls straight
 * into the z012VideoPlayerView that OnInstanceInit creates. Size, url and background colour
 * changes are passed to that view, and Dispose releases its media player before the base cleanup.
 */
package z012lib.z012Core.z012Model.z012ModelUIDM.z012Views.z012BasicControl.z012VideoPlayer;

import z012lib.z012Core.z012ConfigData.z012JsonNode;
import z012lib.z012Core.z012Language.z012IScriptEnv;
import z012lib.z012Core.z012Model.z012InvokeResult;
import z012lib.z012Core.z012Model.z012ModelBase;
import z012lib.z012Core.z012Model.z012ModelMethodBase;
import z012lib.z012Core.z012Model.z012ModelPropertyBase;
import z012lib.z012Core.z012Model.z012ModelUIDM.z012Page;
import z012lib.z012Core.z012Model.z012ModelUIDM.z012ViewBaseModel;
import z012lib.z012Tools.z012MyTools;

public class z012VideoPlayerModel extends z012ViewBaseModel
{
	public static z012VideoPlayerModel Instance;
	
	static
	{
		try
		{
			Instance=new z012VideoPlayerModel();
		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	private z012VideoPlayerModel() throws Exception
	{
		super(null,null,null);
	}
	
	private z012VideoPlayerView internalView;
	public z012VideoPlayerModel(z012Page page,z012JsonNode modelNode,z012ModelBase parent) throws Exception
	{
		super(page, modelNode, parent);
	}

	/**
	 * The view's player is released first, so playback stops before the base model's Dispose runs.
	 */
	@Override
	public void Dispose()
	{
		internalView.Dispose();
		super.Dispose();
	}
	
	@Override
	public String GetModelDesc() 
	{
		return "视频播放";
	}

	@Override
	public String GetModelName()
	{
		return "VideoPlayer";
	}

	@Override
	public z012ViewBaseModel GetViewInstance(z012Page page,z012JsonNode modelNode, z012ModelBase parent) throws Exception 
	{
		return new z012VideoPlayerModel(page, modelNode, parent);
	}

	@Override
	public void LoadModelNode(z012JsonNode modelNode) throws Exception
	{
		super.LoadModelNode(modelNode);
	}

	/**
	 * The script method classes are inner classes so they can reach internalView; they rely on
	 * OnInstanceInit having run before a script invokes them.
	 */
	class Stop extends z012ModelMethodBase
	{

		@Override
		public String getMethodDesc()
		{
			return "停止播放";
		}

		@Override
		public String getMethodName() {
			return "stop";
		}
		
		@Override
		public  void InvokeMethod(z012IScriptEnv currentEnv,
				z012JsonNode methodNode, String methodName,z012InvokeResult result) throws Exception 
		{
			internalView.stop();
		}

	}
	
	class Resume extends z012ModelMethodBase
	{
		
		@Override
		public String getMethodDesc()
		{
			return "继续播放";
		}

		@Override
		public String getMethodName()
		{
			return "resume";
		}
		
		@Override
		public  void InvokeMethod(z012IScriptEnv currentEnv,z012JsonNode methodNode, String methodName,z012InvokeResult result) throws Exception
		{
			internalView.resume();
		}
	}
	
	class Pause extends z012ModelMethodBase
	{

		@Override
		public String getMethodDesc() {
			return "暂停播放";
		}

		@Override
		public String getMethodName() {
			return "pause";
		}
		
		@Override
		public  void InvokeMethod(z012IScriptEnv currentEnv,z012JsonNode methodNode, String methodName,z012InvokeResult result) throws Exception 
		{
			internalView.pause();
		}

	}
	
	class Play extends z012ModelMethodBase
	{

		@Override
		public String getMethodDesc() {
			return "开始播放";
		}

		@Override
		public String getMethodName() {
			return "play";
		}
		
		@Override
		public  void InvokeMethod(z012IScriptEnv currentEnv,z012JsonNode methodNode, String methodName,z012InvokeResult result) throws Exception 
		{
			// The url comes from the call's own arguments and defaults to empty; an empty value
			// keeps the last resolved path, so play with no url restarts the previous file.
			String val=methodNode.GetOneText("url", "");
			internalView.play(val);
		}

	}

	
	@Override
	public void OnInit() throws Exception 
	{
		super.OnInit();
		this.RegistProperty(new z012ModelPropertyBase(this, "专有属性", "url", "播放的文件路径","", false, "text"));
		this.RegistMethod(new Play());
		this.RegistMethod(new Pause());
		this.RegistMethod(new Resume());
		this.RegistMethod(new Stop());
	}

	
	@Override
	public void OnInstanceInit() throws Exception
	{
		super.OnInstanceInit();
		// internalView is assigned before the defaults below because OnPropertyChanging ignores
		// every change while it is null; width and height start at 200 and url starts empty.
		internalView=new z012VideoPlayerView(this);
		this.currentView=this.internalView;
		this.SetPropertyValue("width", "200", null, false);
		this.SetPropertyValue("height", "200", null, false);
		this.SetPropertyValue("url", "", null, false);
	}
	
	@Override
	public boolean OnPropertyChanging(String proName, String odlValue,String newValue) throws Exception
	{
		super.OnPropertyChanging(proName, odlValue,newValue);
		if(internalView!=null)
		{
			if(proName.equals("width"))
			{
				if(newValue!=null && !newValue.equals("") && !newValue.equals("*"))
				{
					this.currentView.SetViewWidth(Integer.parseInt(newValue));
				}
			}else if(proName.equals("height"))
			{	
				// Height also accepts "auto" as a no-op, which width does not; other non-numeric
				// values make parseInt throw.
				if(newValue!=null && !newValue.equals("") && !newValue.equals("*") && !newValue.equals("auto"))
				{
					this.currentView.SetViewHeight(Integer.parseInt(newValue));
				}
			}else if(proName.equals("url"))
			{
				// Only resolves the path; playback starts when play is invoked. An empty or null
				// url leaves the previous path in place.
				internalView.setUrl(newValue);
			}else if(proName.equals("backgroundcolor"))
			{
				if(newValue!=null && !newValue.equals(""))
				{
					// The string is converted by z012MyTools with a second argument of 0; empty or
					// null values leave the background unchanged.
					internalView.GetRealView().setBackgroundColor(z012MyTools.Instance.GetColorFromString(newValue, 0));
				}
			}
		}
		return true;
	}
}
