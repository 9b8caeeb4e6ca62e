/*
 * Holds the test screen's toolbar and the frame that hosts its pages, both found by id in the root
 * once at construction. inflate builds the layout with no parent and leaves it unattached.
 */
package com.example.hpos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.example.hpos.R;

/**
 * Binding of layout/activity_test_right: the views the screen uses, looked up by id in the bound root.
 */
public abstract class ActivityTestRightBinding extends ViewDataBinding {
  public final Toolbar myToolbar;
  public final FrameLayout flMain;

  protected ActivityTestRightBinding(DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root);
    myToolbar = root.findViewById(R.id.my_toolbar);
    // The tests find the current page as the fragment with this frame's id.
    flMain = root.findViewById(R.id.fl_main);
  }

  public static ActivityTestRightBinding inflate(LayoutInflater inflater) {
    return DataBindingUtil.inflate(inflater, R.layout.activity_test_right, null, false);
  }
}
