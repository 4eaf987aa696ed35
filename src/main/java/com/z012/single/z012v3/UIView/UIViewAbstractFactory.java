package com.z012.single.z012v3.UIView;

/**
 * 视图控件工厂
 */
public abstract class UIViewAbstractFactory {
	public abstract UIViewControlBase CreateView();
}
