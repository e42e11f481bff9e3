package unnamed;

import android.content.DialogInterface;

/**
 * One click listener shared by several dialogs. listenerType picks the branch.
 */
public final class DialogDismissListener implements DialogInterface.OnClickListener, DialogInterface.OnDismissListener,
      android.widget.PopupWindow.OnDismissListener {
   public final byte listenerType;

   /** The explorer whose dialog this listener closes (its own constructor); null otherwise. */
   public final FileExplorerFragment fragment;

   public DialogDismissListener(byte listenerType) {
      this.listenerType = listenerType;
      this.fragment = null;
   }

   public DialogDismissListener(FileExplorerFragment fragment, byte listenerType) {
      this.listenerType = listenerType;
      this.fragment = fragment;
   }

   /** An explorer dialog closed: the launcher is told, so it leaves its dialog state. */
   @Override
   public final void onDismiss(DialogInterface dialog) {
      if (fragment != null) {
         fragment.resetMainActivityState();
      }
   }

   /** An explorer popup menu closed: as a dialog closing. */
   @Override
   public final void onDismiss() {
      onDismiss((DialogInterface) null);
   }

   @Override
   public final void onClick(DialogInterface dialog, int which) {
      // Type 1 calls dismiss directly. Every other type, including any value above 5, goes through
      // DownloadDir.dismissDialog.
      switch (this.listenerType) {
         case 0: {
            DownloadDir.dismissDialog(dialog);
            return;
         }
         case 1:
            dialog.dismiss();
            return;
         case 2:
            DownloadDir.dismissDialog(dialog);
            return;
         case 3: {
            DownloadDir.dismissDialog(dialog);
            return;
         }
         case 4: {
            DownloadDir.dismissDialog(dialog);
            return;
         }
         case 5: {
            DownloadDir.dismissDialog(dialog);
            return;
         }
         default: {
            DownloadDir.dismissDialog(dialog);
            return;
         }
      }
   }
}
