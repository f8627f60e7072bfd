/*
 * Shows picked files as thumbnails with an add tile at the end, and lets the user pick more
 * photos, preview one or delete one. fileList holds only the real files. refreshData copies them
 * into the adapter's data and, unless editMode is on, appends a placeholder FileBean whose name
 * and parent name are both "add". convert draws that placeholder as a button that opens the picker
 * popup. It draws every other entry from Base64 image bytes, with a delete button and
 * tap-to-preview. removeItem drops a file, rebuilds the data and tells the AffixChangeListener.
 */
package com.valnovo.macfamily.upload;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.Base64;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.valnovo.macfamily.R;
import com.valnovo.macfamily.view.uploadimgview.entity.FileBean;
import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;
import java.util.List;

import droidninja.filepicker.FilePickerBuilder;

/**
 * 图片上传模块
 */
public class FileUploadAdapter extends BaseQuickAdapter<FileBean> {
    private PopupWindow popupWindow;
    /**
     * Upper bound on files: both the picker's allowance and the cut-off for visible rows are
     * derived from it.
     */
    public Integer maxCount = 10;
    public Context context;
    public Activity activity;
    public View anchorView;
    /**
     * Real files only. The adapter's own data is a separate copy that may end with the extra add
     * tile.
     */
    public List<FileBean> fileList = new ArrayList<>();
    /**
     * When true, refreshData adds no add tile and convert hides every delete button. The
     * constructor's own refreshData call always sees it false.
     */
    public Boolean editMode = false;
    /**
     * Optional; removeItem calls it only when it has been set.
     */
    private AffixChangeListener listener;

    /**
     * The list passed to super is replaced right away by refreshData's copy, so the caller's list
     * never gets the placeholder.
     */
    public FileUploadAdapter(Activity activity, Context context, View anchorView, List<FileBean> fileList) {
        super(context, R.layout.item_dating_recycler_filepicker, fileList);
        this.activity = activity;
        this.context = context;
        this.anchorView = anchorView;
        this.fileList = fileList;
        refreshData();
    }

    /**
     * Rebuilds the shown data from fileList. Example: 3 files with editMode false give 4 items,
     * the last being the add tile; with editMode true the same files give 3 items.
     */
    public void refreshData() {
        List<FileBean> list = new ArrayList<>();
        list.addAll(fileList);
        if (!editMode) {
            list.add(new FileBean("add", "add", null));
        }
        setNewData(list);
    }


    /**
     * Opens a bottom sheet on anchorView with a photo button and a cancel button. context must be
     * an Activity because of the cast. Each call creates a new PopupWindow and stores it in
     * popupWindow, which the button handlers then dismiss.
     */
    public void showPickerPopup() {
        View outerView = ((Activity)context).getLayoutInflater().inflate(R.layout.pop_chuanzhao, null);
        Button tntPhoto = (Button) outerView.findViewById(R.id.pop_tuku);
        final View btnCancel = outerView.findViewById(R.id.pop_cancel);
        final LinearLayout ll_popup = (LinearLayout) outerView.findViewById(R.id.ll_popup);
        popupWindow = new PopupWindow(outerView);
        // 其中的2个参数是宽&高
        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Outside touch, focus and a background drawable together let a tap outside the sheet
        // close it. The half_trans colour fills the sheet.
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setTouchable(true);
        ColorDrawable cd = new ColorDrawable(context.getResources().getColor(R.color.half_trans));
        popupWindow.setBackgroundDrawable(cd);
        popupWindow.update();
        popupWindow.showAtLocation(anchorView, Gravity.BOTTOM, 0, 0);
        tntPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getData counts the add tile, so size minus one is the number of files. Example:
                // maxCount 10 with 10 files gives 11 items, and 10 >= 10, so the snackbar shows
                // and no picker opens.
                if (getData().size() - 1 >= maxCount) {
                    Snackbar.make( activity.getWindow().getDecorView() , "上传文件超出数量", -1).show();
                    popupWindow.dismiss();
                    ll_popup.clearAnimation();
                } else {
                    FilePickerBuilder pickerBuilder = new FilePickerBuilder();
                    pickerBuilder.setActivityTheme(R.style.AppBaseTheme); //设置主题
                    // The picker may only fill the remaining room. Example: maxCount 10 with 4
                    // files (5 items) allows 6 more. Nothing in this adapter receives the picked
                    // files.
                    pickerBuilder.setMaxCount(maxCount - (getData().size() - 1));   //设置最多图片可选数量
                    pickerBuilder.pickPhoto(activity);
                    ll_popup.clearAnimation();
                    popupWindow.dismiss();
                }
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                ll_popup.clearAnimation();
            }
        });

    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, FileBean fileBean) {
        // Index without header rows. It is used both for the delete listener and for the maxCount
        // cut-off below.
        int position = baseViewHolder.getLayoutPosition() - getHeaderLayoutCount();
        String fileName = fileBean.getFileParentName();
        String mode = fileBean.getType();
        ImageView imagView = baseViewHolder.getView(R.id.filePhoto);
        ImageView imageDelete = baseViewHolder.getView(R.id.image_delete);

        // The placeholder is recognised only when both names equal "add", which matches the bean
        // that refreshData appends.
        if ("add".equals(fileBean.getFileName()) && "add".equals(fileBean.getFileParentName())) {
            RequestBuilder<Drawable> drawableFDrawableTypeRequest =
                    Glide.with(mContext)
                            .load(R.drawable.addtu);
            // The inner apply sets the error drawable again and overrides the first one, so
            // emptyimage_m is what shows when loading fails.
            RequestOptions apply = new RequestOptions()
                    .centerCrop()
                    .error(android.R.drawable.stat_notify_sync)
                    .apply(new RequestOptions().error(R.drawable.emptyimage_m));
            drawableFDrawableTypeRequest.apply(apply);
            drawableFDrawableTypeRequest.into(imagView);
            imageDelete.setVisibility(View.GONE);
            imagView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showPickerPopup();
                }
            });
            // The add tile carries no file name label.
            baseViewHolder.setVisible(R.id.file_name_tv, false);
        } else {
            // In edit mode the delete icon is loaded but kept hidden, so the user cannot delete.
            if (editMode) {
                imageDelete.setVisibility(View.GONE);
                Glide.with(mContext)
                    .load(R.drawable.icon_image_delete)
                    .into(imageDelete);
            }else{
                imageDelete.setVisibility(View.VISIBLE);
            }
            // The listener is attached in both modes, but it can only be clicked while the button
            // is visible.
            imageDelete.setOnClickListener(new DeleteImageListener(this,position));
            // getFilePath holds Base64 image data, not a path. Glide loads the decoded byte array.
            // Input that is not valid Base64 makes Base64.decode throw IllegalArgumentException.
            byte[] decode = Base64.decode(fileBean.getFilePath(), Base64.DEFAULT);

            RequestBuilder<Drawable> drawableFDrawableTypeRequest =
                    Glide.with(mContext)
                            .load(decode);
            RequestOptions apply = new RequestOptions()
                    .centerCrop()
                    .error(android.R.drawable.stat_notify_sync)
                    .apply(new RequestOptions().error(R.drawable.emptyimage_m));
            drawableFDrawableTypeRequest.apply(apply);
            drawableFDrawableTypeRequest.into(imagView);
            baseViewHolder.setVisible(R.id.file_name_tv, true);
            baseViewHolder.setText(R.id.file_name_tv, fileName);
            imagView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showImagePreview(v, fileBean);
                }
            });
        }
        // Rows at index maxCount or later are hidden but keep their adapter slot. Example:
        // maxCount 10 with 10 files puts the add tile at index 10, so it is hidden and no more can
        // be added from the list.
        if (position >= maxCount) {
            baseViewHolder.convertView.setVisibility(View.GONE);
        } else {
            baseViewHolder.convertView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Removes the file at position from fileList, rebuilds the data through refreshData, then
     * notifies the listener if one is set. Files come first in the data, so the adapter index and
     * the fileList index agree.
     */
    public void removeItem(int position) {
        notifyItemRemoved(position);
        fileList.remove(position);
        refreshData();
        if (listener!=null){
            listener.onAffixNoChanged();
        }
    }


    /**
     * Only entries whose mode is not "document" get a preview. A null mode also counts as not a
     * document. The image is decoded from Base64 again, shown in a full-screen popup over the
     * tapped view, and closed when it is tapped.
     */
    public void showImagePreview(View view, FileBean fileBean) {
        String mode = fileBean.getMode();
        if (!"document".equals(mode)) {
            // 图片查看 用imageview展示就好了
            View outerView = LayoutInflater.from(mContext).inflate(R.layout.popwindow_image, null);
            PopupWindow imagPopupWindow = new PopupWindow(outerView);
            ImageView imagView = outerView.findViewById(R.id.pop_image);
            byte[] decode = Base64.decode(fileBean.getFilePath(), Base64.DEFAULT);
            RequestBuilder<Drawable> drawableFDrawableTypeRequest =
                    Glide.with(mContext)
                            .load(decode);
            RequestOptions apply = new RequestOptions()
                    .centerCrop()
                    .error(android.R.drawable.stat_notify_sync)
                    .apply(new RequestOptions().error(R.drawable.emptyimage_m));
            drawableFDrawableTypeRequest.apply(apply);
            drawableFDrawableTypeRequest.into(imagView);
            imagView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (imagPopupWindow.isShowing()) {
                        imagPopupWindow.dismiss();
                    }
                }
            });
            // Attaches the smalltobig animation to the popup content before the popup is shown.
            outerView.setAnimation(AnimationUtils.loadAnimation(mContext, R.anim.smalltobig));
            imagPopupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            imagPopupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            imagPopupWindow.setOutsideTouchable(true);
            imagPopupWindow.setFocusable(true);
            imagPopupWindow.setTouchable(true);
            ColorDrawable cd = new ColorDrawable(mContext.getResources().getColor(R.color.half_trans));
            imagPopupWindow.setBackgroundDrawable(cd);
            imagPopupWindow.update();
            imagPopupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
        }
    }


    /**
     * Callback fired after removeItem has changed the file list.
     */
    public interface AffixChangeListener {
        void onAffixNoChanged();
    }

    public void setAffixChangeListener(AffixChangeListener listener) {
        this.listener = listener;
    }
}
