/*
 * Keeps ScanBotFragment's group and pending camera Uri across recreation through Icepick's
 * Injector. save writes the superclass state first and then both fields. restore reads both fields
 * back and then hands over to super.restore.
 */
package com.dalvivel.android.component.scanbot;

import android.os.Bundle;

import com.dalvivel.android.bundler.ParcelBundler;

import icepick.Bundler;
import icepick.Injector;

import java.util.HashMap;
import java.util.Map;

/**
 * Saves and restores mGroup and the camera photo's Uri through ParcelBundler. The keys are
 * prefixed with this class name.
 */
public class ScanBotFragment$$Icepick<T extends ScanBotFragment> extends Injector.Object<T> {
  /**
   * Maps each saved field name to its bundler. It is filled once by the static block and shared by
   * every instance of this injector.
   */
  private static final Map<String, Bundler<?>> BUNDLERS = new HashMap<String, Bundler<?>>();
  private static final Injector.Helper H = new Injector.Helper("com.dalvivel.android.component.scanbot.ScanBotFragment$$Icepick.", BUNDLERS);

  static {
    BUNDLERS.put("mGroup", new ParcelBundler());
    BUNDLERS.put("cameraPhotoUri", new ParcelBundler());
  }

  @Override public void restore(T target, Bundle state) {
    // A null bundle means there is no saved state, so the fields keep whatever values they already
    // have.
    if (state == null) return;
    target.mGroup = (com.dalvivel.android.model.Group) H.getWithBundler(state, "mGroup");
    target.cameraPhotoUri = (android.net.Uri) H.getWithBundler(state, "cameraPhotoUri");
    super.restore(target, state);
  }

  @Override public void save(T target, Bundle state) {
    super.save(target, state);
    H.putWithBundler(state, "mGroup", target.mGroup);
    H.putWithBundler(state, "cameraPhotoUri", target.cameraPhotoUri);
  }
}
