/*
 * Provides a script-callable model named PictureView whose one registered method, show, opens a
 * full-screen image browser. A single shared instance is built in the static block.
 * GetModelInstance rejects path or cache loading, binds that instance to the caller's current page
 * and returns it, and show later reads this page. show turns up to nine source paths and an
 * optional default image into full file names. It scales the dot size and bottom margin by the
 * page's Y zoom, packs everything into a Bundle and starts z012ShowPictureViewActivity with a
 * right-to-left slide.
 */
package z012lib.z012Core.z012Model.z012ModelDefine.z012PictureView;

import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

import z012lib.z012Core.z012ConfigData.z012JsonNode;
import z012lib.z012Core.z012ConfigData.z012JsonValue;
import z012lib.z012Core.z012Language.z012IScriptEnv;
import z012lib.z012Core.z012Model.z012InvokeResult;
import z012lib.z012Core.z012Model.z012ModelBase;
import z012lib.z012Core.z012Model.z012ModelDefine.z012DefineBaseModel;
import z012lib.z012Core.z012Model.z012ModelMethodBase;
import z012lib.z012Core.z012Model.z012ModelUIDM.z012Page;
import z012lib.z012RunTime.z012BaseActivity;
import z012lib.z012Tools.z012AnimationUtil;

public class z012PictureView extends z012DefineBaseModel
{
	private z012PictureView() throws Exception
	{
	}

	public z012PictureView(z012IScriptEnv currentEnv, z012JsonNode model) throws Exception
	{
	}

	@Override
	public String GetModelDesc()
	{
		return "图片浏览视图，支持手势缩放";
	}

	/**
	 * The shared object returned by every GetModelInstance call, so its current page is whichever
	 * page asked for it last.
	 */
	public static z012PictureView Instance;

	static
	{
		try
		{
			// If the private constructor throws, the trace is printed and Instance stays null.
			Instance = new z012PictureView();
		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	@Override
	public z012ModelBase GetModelInstance(z012IScriptEnv currentEnv, String path, String cacheId) throws Exception
	{
		if (path != null && path.length() > 0) { throw new Exception(GetModelName() + "不允许从指定Path路径中装载"); }
		if (cacheId != null && cacheId.length() > 0) { throw new Exception(GetModelName() + "不允许从指定CacheID的缓存装载"); }
		// Must happen before show runs, because Show reads the page and activity from
		// currentModel.getCurrentPage().
		setCurrentPage(currentEnv.getCurrentPage());
		return Instance;
	}

	@Override
	public String GetModelName()
	{
		return "PictureView";
	}

	@Override
	public void OnInit() throws Exception
	{
		super.OnInit();
		RegistMethod(new Show(this));
	}

	/**
	 * 打开图片浏览视图
	 */
	private class Show extends z012ModelMethodBase
	{
		@Override
		public String getMethodName()
		{
			return "show";
		}

		@Override
		public String getMethodDesc()
		{
			return "开始浏览图片";
		}

		private z012PictureView currentModel;

		public Show(z012PictureView currentModel)
		{
			this.currentModel = currentModel;
		}

		@Override
		public void InvokeMethod(z012IScriptEnv jsoEnv, z012JsonNode currentNode, String callBackFuncName, z012InvokeResult result) throws Exception
		{
			z012Page thisPage = currentModel.getCurrentPage();
			z012BaseActivity activity = thisPage.getCurrentActivity();
			List<z012JsonValue> sources = currentNode.GetOneArray("source");
			// Defaults to 0 when absent and is passed on unchanged, without any check against the
			// number of sources.
			int pictureIndex = currentNode.GetOneInteger("index", 0);
			String defaultImage = currentNode.GetOneText("defaultimage", null);
			// 图片全路径
			String defaultImageFullName = defaultImage == null ? null : currentModel.getCurrentPage().getUIDesignAppFile().GetSouceFileFullName(defaultImage);
			ArrayList<String> sources2 = new ArrayList<String>();
			// Only the first nine entries are kept; for example, 12 sources yield 9 full paths,
			// and an empty array yields an empty list.
			if (sources.size() > 0)
			{
				// 支持最多九张图片
				for (int i = 0; i < 9 && i < sources.size(); i++)
				{
					String thisSource = sources.get(i).GetText("");
					// 转换为图片全路径
					thisSource = currentModel.getCurrentPage().getUIDesignAppFile().GetSouceFileFullName(thisSource);
					sources2.add(thisSource);
				}
			}
			// A zoom of 0 is treated as 1 so the sizes never collapse to zero; a zoom of 1.5 gives
			// a dot of 15 and a margin of 30, and the int casts truncate fractions.
			double size = thisPage.getYZoom();
			if (size == 0)
			{
				size = 1;
			}
			// 小点点直径
			int PSize = (int) (10 * size);
			// 距底部距离
			int bottomMargin = (int) (20 * size);
			// The extras keys below must match the keys the target activity reads.
			Intent it = new Intent(activity, z012ShowPictureViewActivity.class);
			Bundle mBundle = new Bundle();
			mBundle.putString("defaultimage", defaultImageFullName);
			mBundle.putStringArrayList("source", sources2);
			mBundle.putInt("index", pictureIndex);
			mBundle.putInt("pSize", PSize);
			mBundle.putInt("bottomMargin", bottomMargin);
			it.putExtras(mBundle);

			activity.startActivity(it);
			// Called right after startActivity so that the transition applies to this launch.
			z012AnimationUtil.setActivityAnimation(activity, "slide_r2l", false);
		}
	}
}
