package com.z012.single.z012v3.UIView;

/**
 * 视图控件
 */
public interface UIViewControlBase {
}
