/*
 * Flow key parceler that casts each key to Parcelable and back unchanged, so any non-Parcelable
 * key throws ClassCastException.
 */
package com.allenex.syrefen.ui.attributes;

import android.os.Parcelable;

import flow.KeyParceler;

public class ParcelableSerializer implements KeyParceler {
  @Override
  public Parcelable toParcelable(Object instance) {
    return (Parcelable) instance;
  }

  @Override
  public Object toKey(Parcelable parcelable) {
    return parcelable;
  }
}
