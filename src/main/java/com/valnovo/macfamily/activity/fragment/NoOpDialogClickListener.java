/*
 * Dialog button listener whose onClick does nothing, so pressing the button runs no extra action.
 */
package com.valnovo.macfamily.activity.fragment;

import android.content.DialogInterface;

class NoOpDialogClickListener
  implements DialogInterface.OnClickListener
{
  NoOpDialogClickListener(MainFragment fragment) {}

  @Override
  public void onClick(DialogInterface dialog, int which) {}
}
