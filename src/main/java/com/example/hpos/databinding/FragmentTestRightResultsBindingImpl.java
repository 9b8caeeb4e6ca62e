/*
 * Concrete subclass that adds nothing; the parent constructor looks up all eleven views.
 */
package com.example.hpos.databinding;

import android.view.View;
import androidx.databinding.DataBindingComponent;

public class FragmentTestRightResultsBindingImpl extends FragmentTestRightResultsBinding {
  public FragmentTestRightResultsBindingImpl(DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root);
  }
}
