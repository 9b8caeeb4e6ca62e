/*
 * Holds the results page: text views for name, age and gender, five result text views, a
 * recommendation text and two image views, each found once by id in the root at construction.
 * inflate takes the parent for layout parameters and attaches only when attachToRoot is true.
 */
package com.example.hpos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.example.hpos.R;

/**
 * Binding of layout/fragment_test_right_results: the views the screen uses, looked up by id in the bound root.
 */
public abstract class FragmentTestRightResultsBinding extends ViewDataBinding {
  public final TextView tvName;
  public final TextView tvAge;
  public final TextView tvGender;
  public final TextView resultNormal;
  public final TextView resultDisease;
  public final TextView resultTrait;
  public final TextView resultPositiveBorderline;
  public final TextView resultNegativeBorderline;
  public final TextView tvRecommended;
  public final ImageView ivHome;
  public final ImageView ivNext;

  protected FragmentTestRightResultsBinding(DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root);
    tvName = root.findViewById(R.id.tv_name);
    tvAge = root.findViewById(R.id.tv_age);
    tvGender = root.findViewById(R.id.tv_gender);
    // The five result views' names match the result types other than UNDEFINED that the
    // calculation tests expect.
    resultNormal = root.findViewById(R.id.result_normal);
    resultDisease = root.findViewById(R.id.result_disease);
    resultTrait = root.findViewById(R.id.result_trait);
    resultPositiveBorderline = root.findViewById(R.id.result_positive_borderline);
    resultNegativeBorderline = root.findViewById(R.id.result_negative_borderline);
    tvRecommended = root.findViewById(R.id.tv_recommended);
    // This class only finds the two image views; it sets no click listeners on them.
    ivHome = root.findViewById(R.id.iv_home);
    ivNext = root.findViewById(R.id.iv_next);
  }

  public static FragmentTestRightResultsBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
    return DataBindingUtil.inflate(inflater, R.layout.fragment_test_right_results, root, attachToRoot);
  }
}
