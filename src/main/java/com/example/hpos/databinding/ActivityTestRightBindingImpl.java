/*
 * Concrete subclass that adds nothing; ActivityTestRightBinding's constructor looks up both views.
 */
package com.example.hpos.databinding;

import android.view.View;
import androidx.databinding.DataBindingComponent;

public class ActivityTestRightBindingImpl extends ActivityTestRightBinding {
  public ActivityTestRightBindingImpl(DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root);
  }
}
