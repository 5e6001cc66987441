/*
 * Starts the crop intent of the CropAppInfo the user tapped in the chooser, with request code 202,
 * the same code as the single-app path in AvatarImagePicker.
 */
package com.selbenor.fuliduo.graphic;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

import java.util.ArrayList;

class CropAppSelectListener implements DialogInterface.OnClickListener
{

  final AvatarImagePicker owner;

  /**
   * Must be an Activity, because it is cast to one to start the crop for a result.
   */
  private final Context context;

  private final ArrayList cropApps;

  CropAppSelectListener(AvatarImagePicker picker, Context context, ArrayList cropApps)
  {
    this.owner = picker;
    this.context = context;
    this.cropApps = cropApps;
  }


  @Override
  public void onClick(DialogInterface dialog, int which)
  {
	  ((Activity)context).startActivityForResult(((CropAppInfo)this.cropApps.get(which)).intent, 202);
  }
}
