package com.z012.single.z012v3.UIView.WebView;

import com.z012.single.z012v3.UIView.UIViewAbstractFactory;
import com.z012.single.z012v3.UIView.UIViewControlBase;

/**
 * 网页视图工厂
 */
public class UIViewFactory_WebView extends UIViewAbstractFactory {
	private static final UIViewFactory_WebView instance = new UIViewFactory_WebView();

	public static UIViewFactory_WebView Instance() {
		return instance;
	}

	@Override
	public UIViewControlBase CreateView() {
		return new WebBrowserView();
	}
}
