/*
 * Holds the sample page's form: three text input layouts with the edit fields inside them, a
 * submit button and a progress bar, each found by id in the root once at construction. inflate
 * takes the parent for layout parameters and attaches to it only when attachToRoot is true.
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
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import com.example.hpos.R;

/**
 * Binding of layout/fragment_test_right_exp_sample: the views the screen uses, looked up by id in the bound root.
 */
public abstract class FragmentTestRightExpSampleBinding extends ViewDataBinding {
  public final ConstraintLayout clParent;
  /**
   * Each TextInputLayout field is followed by the TextInputEditText it wraps; the tests'
   * submitForm sets text on the fields ending in Block, not on the layouts.
   */
  public final TextInputLayout etName;
  public final TextInputEditText etNameBlock;
  public final TextInputLayout etAge;
  public final TextInputEditText etAgeBlock;
  public final TextInputLayout ddGender;
  public final TextInputEditText etGenderBlock;
  public final MaterialButton btnSubmit;
  public final ProgressBar progressBar;

  protected FragmentTestRightExpSampleBinding(DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root);
    clParent = root.findViewById(R.id.cl_parent);
    etName = root.findViewById(R.id.et_name);
    etNameBlock = root.findViewById(R.id.et_name_block);
    etAge = root.findViewById(R.id.et_age);
    etAgeBlock = root.findViewById(R.id.et_age_block);
    ddGender = root.findViewById(R.id.dd_gender);
    etGenderBlock = root.findViewById(R.id.et_gender_block);
    // submitForm presses this button after filling the three edit fields.
    btnSubmit = root.findViewById(R.id.btn_submit);
    progressBar = root.findViewById(R.id.progressBar);
  }

  public static FragmentTestRightExpSampleBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
    return DataBindingUtil.inflate(inflater, R.layout.fragment_test_right_exp_sample, root, attachToRoot);
  }
}
