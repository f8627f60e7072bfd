/*
 * Applies a choice from one of WomanRecordDetailFragment's list dialogs by writing the picked text
 * into fields of that fragment. kind selects the dialog. Kind 1 is the record type: it can be
 * refused while a request of that type is pending, and otherwise it switches between the pregnancy
 * and postpartum sections and resets their inputs. Kinds 2, 4, 5 and 6 each set one text view, and
 * 4 to 6 also set a matching flag to "1". Any other kind only closes the dialog.
 */
package com.valnovo.macfamily.activity.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

import com.valnovo.macfamily.R;
import com.valnovo.macfamily.view.CustomDialog;

import text.JsonHelper;

class SelectItemListener implements DialogInterface.OnClickListener {
    final WomanRecordDetailFragment fragment;
    /**
     * Chooses the branch in onClick; the values 1, 2, 4, 5 and 6 have handling.
     */
    final int kind;

    SelectItemListener(WomanRecordDetailFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    public void onClick(DialogInterface dialog, int which) {
        // The item is cast to String below, so the dialog's adapter must hold strings.
        Object item = ((AlertDialog) dialog).getListView().getAdapter().getItem(which);
        // The dialog is closed before branching, so it also closes on the refused and unmatched
        // paths.
        dialog.dismiss();
        int i = this.kind;
        if (i == 1) {
            // The type text is set before the pending check; a refused pick restores the previous
            // label.
            CharSequence previousType = fragment.typeView.getText();
            fragment.typeView.setText((String) item);
            // The check runs against the label that was just set, which holds the picked item.
            if (JsonHelper.textEquals(fragment.typeView, "怀孕备案")) {
                // The pending flags are strings compared with "true"; null or any other value lets
                // the pick go through.
                if ("true".equals(fragment.hasPregnancyPending)) {
                    new CustomDialog.Builder(fragment.getActivity()).setTitle("提示").setMessage("   有怀孕类别的申请单正在处理中，暂不能申请！").setNegativeButton("确定", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).create().show();
                    fragment.typeView.setText(previousType);
                    return;
                }
                // Type code "1" shows the pregnancy section, hides the postpartum one, and resets
                // its inputs to the prompt or the auto-calculated placeholder.
                fragment.applyTypeCode = "1";
                fragment.pregnancyInfos.setVisibility(View.VISIBLE);
                fragment.postpartumInfos.setVisibility(View.GONE);
                fragment.childBirthdayView.setText(R.string.pleaselect);
                fragment.lateChildbirthView.setText("由系统自动算出");
                fragment.breastfeedDateView.setText("由系统自动算出");
            } else if (JsonHelper.textEquals(fragment.typeView, "哺乳备案")) {
                if ("true".equals(fragment.hasPostpartumPending)) {
                    new CustomDialog.Builder(fragment.getActivity()).setTitle("提示").setMessage("   有哺乳类别的申请单正在处理中，暂不能申请！").setNegativeButton("确定", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).create().show();
                    fragment.typeView.setText(previousType);
                    return;
                }
                // Type code "2" does the reverse: it shows the postpartum section, hides the
                // pregnancy one, and resets the postpartum inputs.
                fragment.applyTypeCode = "2";
                fragment.postpartumInfos.setVisibility(View.VISIBLE);
                fragment.pregnancyInfos.setVisibility(View.GONE);
                fragment.birthTimesView.setText(R.string.pleaselect);
                fragment.pregnancyDateView.setText(R.string.pleaselect);
                fragment.weeksView.setText("由系统自动算出");
                fragment.dueDateView.setText("由系统自动算出");
            }
        } else if (i == 2) {
            fragment.areaView.setText((String) item);
        } else if (i == 4) {
            // Each of kinds 4, 5 and 6 sets its flag to "1" before writing the picked text into
            // its view.
            fragment.areaNoDefault = "1";
            fragment.birthTimesView.setText((String) item);
        } else if (i == 5) {
            fragment.loftNameDefault = "1";
            fragment.dangerousView.setText((String) item);
        } else if (i == 6) {
            fragment.floorNameDefault = "1";
            fragment.childCountView.setText((String) item);
        }
    }
}
