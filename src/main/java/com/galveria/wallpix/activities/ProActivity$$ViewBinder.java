/*
 * Connects the three ProActivity fields annotated with @Bind to their views. ButterKnife.bind runs
 * bind when the activity is created, and unbind reverses it.
 */
package com.galveria.wallpix.activities;

import android.view.View;

import butterknife.ButterKnife;

import com.galveria.wallpix.R;

public class ProActivity$$ViewBinder<T extends ProActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each view is looked up by id through the finder and then cast to the field's type. The quoted
   * field name is only the label used if the view is missing or has the wrong type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.getPro, "field 'proButton'");
    target.proButton = finder.castView(view, R.id.getPro, "field 'proButton'");
    view = finder.findRequiredView(source, R.id.resTore, "field 'restoreButton'");
    target.restoreButton = finder.castView(view, R.id.resTore, "field 'restoreButton'");
    view = finder.findRequiredView(source, R.id.proToolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.proToolbar, "field 'toolbar'");
  }

  /**
   * Clears the fields so the activity stops holding references to its views.
   */
  @Override public void unbind(T target) {
    target.proButton = null;
    target.restoreButton = null;
    target.toolbar = null;
  }
}
