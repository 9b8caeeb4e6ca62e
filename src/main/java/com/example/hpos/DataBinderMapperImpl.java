/*
 * Maps this app's layout resource ids and root view tags to generated binding classes.
 * getDataBinder turns a layout id into a small internal number through INTERNAL_LAYOUT_ID_LOOKUP.
 * It then builds the matching binding only when the root view's tag equals that layout's expected
 * tag string. getLayoutId goes the other way, from tag to layout id, through InnerLayoutIdLookup,
 * so each tag checked in a switch case must equal the key stored for that layout there.
 * convertBrIdToString reads InnerBrLookup, and collectDependencies returns the library's base
 * adapter mapper.
 */
package com.example.hpos;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.example.hpos.databinding.ActivityMainBindingImpl;
import com.example.hpos.databinding.ActivitySplashBindingImpl;
import com.example.hpos.databinding.ActivityTestRightBindingImpl;
import com.example.hpos.databinding.FragmentTestRightExpReferenceBindingImpl;
import com.example.hpos.databinding.FragmentTestRightExpSampleBindingImpl;
import com.example.hpos.databinding.FragmentTestRightResultsBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Internal numbers start at 1 because SparseIntArray.get returns 0 for an absent key, so 0 can
   * only mean a layout this mapper does not handle.
   */
  private static final int LAYOUT_ACTIVITYMAIN = 1;

  private static final int LAYOUT_ACTIVITYSPLASH = 2;

  private static final int LAYOUT_ACTIVITYTESTRIGHT = 3;

  private static final int LAYOUT_FRAGMENTTESTRIGHTEXPREFERENCE = 4;

  private static final int LAYOUT_FRAGMENTTESTRIGHTEXPSAMPLE = 5;

  private static final int LAYOUT_FRAGMENTTESTRIGHTRESULTS = 6;

  /**
   * Sized for the six layouts below. Keys are R.layout ids and values are the internal numbers
   * above.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(6);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_main, LAYOUT_ACTIVITYMAIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_splash, LAYOUT_ACTIVITYSPLASH);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_test_right, LAYOUT_ACTIVITYTESTRIGHT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_test_right_exp_reference, LAYOUT_FRAGMENTTESTRIGHTEXPREFERENCE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_test_right_exp_sample, LAYOUT_FRAGMENTTESTRIGHTEXPSAMPLE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_test_right_results, LAYOUT_FRAGMENTTESTRIGHTRESULTS);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // For example, R.layout.activity_main (0x7f0d001c) gives 1. R.layout.table_item is not in the
    // table, so it gives 0 and the method falls through to return null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag is the only check that the view was inflated from the expected layout, so a
      // missing tag raises an error instead of returning null.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYMAIN: {
          // equals is called on the constant, so a tag that is not a String fails the comparison
          // and reaches the exception below.
          if ("layout/activity_main_0".equals(tag)) {
            return new ActivityMainBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_main is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSPLASH: {
          if ("layout/activity_splash_0".equals(tag)) {
            return new ActivitySplashBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_splash is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYTESTRIGHT: {
          if ("layout/activity_test_right_0".equals(tag)) {
            return new ActivityTestRightBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_test_right is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTTESTRIGHTEXPREFERENCE: {
          if ("layout/fragment_test_right_exp_reference_0".equals(tag)) {
            return new FragmentTestRightExpReferenceBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_test_right_exp_reference is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTTESTRIGHTEXPSAMPLE: {
          if ("layout/fragment_test_right_exp_sample_0".equals(tag)) {
            return new FragmentTestRightExpSampleBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_test_right_exp_sample is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTTESTRIGHTRESULTS: {
          if ("layout/fragment_test_right_results_0".equals(tag)) {
            return new FragmentTestRightResultsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_test_right_results is invalid. Received: " + tag);
        }
      }
    }
    // Null tells the caller that this mapper does not handle the layout id.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // Null or empty input returns null before any lookup is done.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is inspected. Even for a known layout whose first view has a
      // tag, this method returns null below.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag and an unknown tag both return 0, the same value SparseIntArray returns for a
    // missing key.
    if (tag == null) {
      return 0;
    }
    // For example, "layout/activity_splash_0" returns R.layout.activity_splash. The Integer is
    // unboxed only after the null check, so a missing key cannot throw.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // SparseArray.get returns null for an absent key, so only id 0 yields a name ("_all"),
    // matching BR._all.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Capacity 1 fits the single mapper added, and a new instance is created on each call.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * A nested holder class, so its table is built only when the class is first used, on the first
   * convertBrIdToString call.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(1);

    static {
      sKeys.put(0, "_all");
    }
  }

  /**
   * Built on the first getLayoutId call with a non-null tag. Each key must be the exact string
   * that its layout's case checks in getDataBinder.
   */
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(6);

    static {
      sKeys.put("layout/activity_main_0", R.layout.activity_main);
      sKeys.put("layout/activity_splash_0", R.layout.activity_splash);
      sKeys.put("layout/activity_test_right_0", R.layout.activity_test_right);
      sKeys.put("layout/fragment_test_right_exp_reference_0", R.layout.fragment_test_right_exp_reference);
      sKeys.put("layout/fragment_test_right_exp_sample_0", R.layout.fragment_test_right_exp_sample);
      sKeys.put("layout/fragment_test_right_results_0", R.layout.fragment_test_right_results);
    }
  }
}
