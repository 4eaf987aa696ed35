/*
 * Android side of the vertical scroll view: a ScrollView inside a pull-to-refresh container, and
 * GetRealView hands that container to the page. The model drives it through ShowView, the scroll
 * methods and the refresh and color setters. A header refresh gesture completes at once and then
 * passes on to the model's OnDownRebound.
 */
package z012lib.z012Core.z012Model.z012ModelUIDM.z012Views.z012VScrollView;

import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import java.util.Date;

import z012lib.z012Core.z012Model.z012ModelUIDM.z012IViewBaseView;
import z012lib.z012Core.z012Model.z012ModelUIDM.z012ViewBaseModel;
import z012lib.z012Core.z012Model.z012ModelUIDM.z012ViewControl;
import z012lib.z012RunTime.z012RunTimeEnv;
import z012lib.z012Tools.z012PullToRefreshView;

public class z012VScrollViewView extends z012ViewControl
{
	public boolean isSupportHeaderRefresh;
	protected z012PullToRefreshView mPullToRefreshView;
	protected ScrollView Controls;

	private z012IViewBaseView currentView;

	public z012VScrollViewView(z012ViewBaseModel def)
	{
		super(def);
		InitializeComponent();
	}

	/**
	 * Runs in the constructor while isSupportHeaderRefresh is still false, so header refresh
	 * starts off until allowdownrebound turns it on; the footer is turned off and hidden.
	 */
	private void InitializeComponent()
	{
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		mPullToRefreshView = new z012PullToRefreshView(
				currentViewModel.currentPage.getCurrentActivity());
		mPullToRefreshView.setLayoutParams(params);
		mPullToRefreshView.setBackgroundColor(Color.WHITE);

		mPullToRefreshView.setSupportHeaderRefresh(isSupportHeaderRefresh);
		mPullToRefreshView.setSupportFooterRefresh(false);
		Controls = new ScrollView(
				currentViewModel.currentPage.getCurrentActivity());
		Controls.setOnTouchListener(new View.OnTouchListener()
		{
			@Override
			public boolean onTouch(View view, MotionEvent event)
			{
				return false;
			}
		});
		mPullToRefreshView.addView(Controls, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		mPullToRefreshView.onFinishInflate();
		mPullToRefreshView.setFooterViewGone();
		mPullToRefreshView
				.setOnHeaderRefreshListener(new z012PullToRefreshView.OnHeaderRefreshListener()
				{
					@Override
					public void onHeaderRefresh(z012PullToRefreshView view)
					{
						mPullToRefreshView.post(new Runnable()
						{
							@Override
							public void run()
							{
								mPullToRefreshView
										.onHeaderRefreshComplete("更新于:"
												+ new Date().toLocaleString());
								OnDownRebound();
							}
						});

					}
				});
	}

	private void OnDownRebound()
	{
		try
		{
			((z012VScrollViewModel) currentViewModel).OnDownRebound();
		}
		catch (Exception err)
		{
			z012RunTimeEnv.Instance.getRunTimeLog().WriteErrorLog(
					"z012ListViewView : onDownRebound\n", err);
		}
	}

	@Override
	public View GetRealView()
	{
		return this.mPullToRefreshView;
	}

	public void ShowView(z012ViewBaseModel item)
	{
		if (item != null)
		{
			z012IViewBaseView subview = item.GetView();
			// Showing the same child again does nothing; a different child replaces the previous
			// one.
			if (subview != this.currentView)
			{
				if (this.currentView != null)
					Controls.removeView(this.currentView.GetRealView());
				Controls.addView(subview.GetRealView());
				this.currentView = subview;
			}
		}
	}

	public void scrollToBottom()
	{
		// ScrollView clamps the offset to the content's end.
		Controls.scrollTo(Controls.getLeft(), Controls.getChildAt(0).getHeight());
	}

	public void scrollToTop()
	{
		Controls.scrollTo(Controls.getLeft(), 0);
	}

	protected void setBoundcolor(int boundcolor)
	{
		this.mPullToRefreshView.setBoundcolor(boundcolor);
	}
}
