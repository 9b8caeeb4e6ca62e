/*
 * Holds the reference page's parent layout, its Set reference button and a progress bar, each
 * found by id in the root once at construction. inflate passes the given parent so the root gets
 * layout parameters from it, and attaches the view to that parent only when attachToRoot is true.
 */
package com.example.hpos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.google.android.material.button.MaterialButton;

import com.example.hpos.R;

/**
 * Binding of layout/fragment_test_right_exp_reference: the views the screen uses, looked up by id in the bound root.
 */
public abstract class FragmentTestRightExpReferenceBinding extends ViewDataBinding {
  public final ConstraintLayout clParent;
  public final MaterialButton btnSetReference;
  public final ProgressBar progressBar;

  protected FragmentTestRightExpReferenceBinding(DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root);
    clParent = root.findViewById(R.id.cl_parent);
    // The tests wait for this button to be enabled before pressing it, and again after a failed
    // step.
    btnSetReference = root.findViewById(R.id.btn_set_reference);
    progressBar = root.findViewById(R.id.progressBar);
  }

  public static FragmentTestRightExpReferenceBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
    return DataBindingUtil.inflate(inflater, R.layout.fragment_test_right_exp_reference, root, attachToRoot);
  }
}
