/*
 * Concrete subclass with no additions; its parent constructor finds the three views.
 */
package com.example.hpos.databinding;

import android.view.View;
import androidx.databinding.DataBindingComponent;

public class FragmentTestRightExpReferenceBindingImpl extends FragmentTestRightExpReferenceBinding {
  public FragmentTestRightExpReferenceBindingImpl(DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root);
  }
}
