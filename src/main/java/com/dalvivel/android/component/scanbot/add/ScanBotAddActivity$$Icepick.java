/*
 * Saves and restores ScanBotAddActivity's image list, group name and pending camera Uri in its
 * instance-state Bundle. The list and the Uri go through ParcelBundler and the name is stored as a
 * plain string, all under keys prefixed with this class's name. save writes the superclass state
 * first. restore returns early on a null bundle; otherwise it sets the three fields before calling
 * super.restore.
 */
package com.dalvivel.android.component.scanbot.add;

import android.os.Bundle;

import com.dalvivel.android.bundler.ParcelBundler;

import icepick.Bundler;
import icepick.Injector;

import java.util.HashMap;
import java.util.Map;

public class ScanBotAddActivity$$Icepick<T extends ScanBotAddActivity> extends Injector.Object<T> {
  private static final Map<String, Bundler<?>> BUNDLERS = new HashMap<String, Bundler<?>>();
  private static final Injector.Helper H = new Injector.Helper("com.dalvivel.android.component.scanbot.add.ScanBotAddActivity$$Icepick.", BUNDLERS);

  static {
    // mGroupName needs no bundler because it is stored with putString and read with getString.
    BUNDLERS.put("mImageUris", new ParcelBundler());
    BUNDLERS.put("mCurrentPhotoUri", new ParcelBundler());
  }

  @Override public void restore(T target, Bundle state) {
    if (state == null) return;
    target.mImageUris = (java.util.List<android.net.Uri>) H.getWithBundler(state, "mImageUris");
    target.mGroupName = H.getString(state, "mGroupName");
    target.mCurrentPhotoUri = (android.net.Uri) H.getWithBundler(state, "mCurrentPhotoUri");

    super.restore(target, state);
  }

  @Override public void save(T target, Bundle state) {
    super.save(target, state);
    H.putWithBundler(state, "mImageUris", target.mImageUris);
    H.putString(state, "mGroupName", target.mGroupName);
    H.putWithBundler(state, "mCurrentPhotoUri", target.mCurrentPhotoUri);
  }
}
