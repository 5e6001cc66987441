/*
 * When the crop chooser is cancelled, asks the content resolver to delete the image at the given
 * Uri; a null Uri is skipped.
 */
package com.selbenor.fuliduo.graphic;

import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;

class TempUriCleanupListener
  implements DialogInterface.OnCancelListener
{
  final AvatarImagePicker owner;

  private final Context context;
  private final Uri uri;

  TempUriCleanupListener(AvatarImagePicker picker, Uri uri, Context context)
  {
    this.owner = picker;
    this.uri = uri;
    this.context = context;
  }

  public void onCancel(DialogInterface dialog)
  {
    if (this.uri != null)
      this.context.getContentResolver().delete(this.uri, null, null);
  }
}
