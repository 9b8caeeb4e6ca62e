/*
 * Concrete binding class whose only work is passing the binding component and inflated root view
 * to its superclass constructor.
 */
package com.example.hpos.databinding;

import android.view.View;
import androidx.databinding.DataBindingComponent;

public class FragmentTestRightExpSampleBindingImpl extends FragmentTestRightExpSampleBinding {
  public FragmentTestRightExpSampleBindingImpl(DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root);
  }
}
