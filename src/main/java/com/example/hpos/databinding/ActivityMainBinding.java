/*
 * Holds the main screen's toolbar and two cards, each found by id in the bound root once, in the
 * constructor. inflate builds the layout with no parent and without attaching it, so the caller
 * must put the returned root on screen.
 */
package com.example.hpos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.example.hpos.R;

/**
 * Binding of layout/activity_main: the views the screen uses, looked up by id in the bound root.
 */
public abstract class ActivityMainBinding extends ViewDataBinding {
  public final Toolbar myToolbar;
  public final CardView cvItem1;
  public final CardView cvItem2;

  protected ActivityMainBinding(DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root);
    // findViewById returns null when the layout has no view with this id, so each of these final
    // fields can be null.
    myToolbar = root.findViewById(R.id.my_toolbar);
    cvItem1 = root.findViewById(R.id.cv_item1);
    cvItem2 = root.findViewById(R.id.cv_item2);
  }

  public static ActivityMainBinding inflate(LayoutInflater inflater) {
    return DataBindingUtil.inflate(inflater, R.layout.activity_main, null, false);
  }
}
