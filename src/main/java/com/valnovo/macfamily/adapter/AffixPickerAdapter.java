/*
 * Backs a grid of attachment tiles made of photos, office documents and one special "add" tile,
 * whose file name and parent name both equal "add". convert decides per item whether to draw the
 * add tile, a type icon for documents, or an image loaded with Glide from the image base URL. It
 * also wires taps either to the picker popup or to a full-screen preview. The popup offers photo
 * picking, file picking or both according to pickMode, and starts FilePickerBuilder with the host
 * fragment, so picked results come back to that fragment. Delete taps pass through
 * DeleteClickListener with the item and its bound position.
 */
package com.valnovo.macfamily.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseViewHolder;
import com.valnovo.macfamily.R;
import com.valnovo.macfamily.activity.DatingMineFragment;
import com.valnovo.macfamily.bean.Urls;
import com.valnovo.macfamily.view.uploadimgview.base.BaseDatingFileAdapter;
import com.valnovo.macfamily.view.uploadimgview.entity.FileBean;
import com.google.android.material.snackbar.Snackbar;

import java.util.List;

import droidninja.filepicker.FilePickerBuilder;
import text.JsonHelper;

public class AffixPickerAdapter extends BaseDatingFileAdapter {
    /**
     * Receives the file picker results and supplies the root view for the snackbars, so
     * host.getView() must be non-null whenever a snackbar is shown.
     */
    private DatingMineFragment host;
    /**
     * A fresh PopupWindow replaces this on every showPickerPopup call, and the button listeners
     * dismiss whichever window was created last.
     */
    private PopupWindow popupWindow;
    /**
     * document、 photo、 both
     *
     */
    private String pickMode = "both";

    /**
     * Builds the empty view: a centered grey 16sp label reading "暫無生活照". The setBackgroundColor
     * call replaces the shape drawable set two lines earlier, so the visible background is plain
     * white.
     */
    public AffixPickerAdapter(DatingMineFragment host, Context context, List<FileBean> data) {
        super(context, R.layout.item_dating_recycler_filepicker, data);
        this.host = host;
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        TextView textView = new TextView(context);
        textView.setLayoutParams(layoutParams);
        textView.setTextColor(context.getResources().getColor(R.color.grey_6));
        textView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.shape_edit_rect_container));
        textView.setTextSize(16);
        textView.setText("暫無生活照");
        textView.setBackgroundColor(context.getResources().getColor(R.color.white));
        textView.setGravity(Gravity.CENTER);
        this.setEmptyView(textView);
    }

    /**
     * Opens the library's document picker (pickFile, not pickPhoto) with one selection allowed;
     * the popup's file button calls this.
     */
    public void pickSingleImage() {
        FilePickerBuilder builder = new FilePickerBuilder();
        builder.setActivityTheme(R.style.AppBaseTheme);
        builder.setMaxCount(1);
        builder.pickFile(host);
    }

    /**
     * Leaves room up to 12 while not counting one data entry. Example: 5 entries give
     * setMaxCount(12 - 4) = 8. Callers in the popup first check getData().size() - 1 < 12, so from
     * there the count is at least 1.
     */
    public void pickImages() {
        FilePickerBuilder builder = new FilePickerBuilder();
        builder.setActivityTheme(R.style.AppBaseTheme);
        builder.setMaxCount(12 - (getData().size() - 1));
        builder.pickPhoto(host);
    }

    @Override
    public boolean isDirty() {
        if (super.isDirty()) {
            Snackbar.make(host.getView(), "圖片有修改，請保存后提交", Snackbar.LENGTH_SHORT).show();
        }
        return super.isDirty();
    }

    @Override
    public void setOnAffixNoChanged(OnAffixNoChanged onAffixNoChanged) {
        super.setOnAffixNoChanged(onAffixNoChanged);
    }

    /**
     * Expects "document", "photo" or "both". showPickerPopup reads it while building the popup, so
     * a change applies the next time the popup opens; any other value leaves both buttons as the
     * layout inflates them.
     */
    public void setPickMode(String pickMode) {
        this.pickMode = pickMode;
    }

    @Override
    protected void convert(BaseViewHolder helper, final FileBean item) {
        // Position within the data list with header rows excluded; the delete listener captures
        // this value at bind time.
        int position = helper.getLayoutPosition() - getHeaderLayoutCount();
        String attachName = item.getFileParentName();
        String fileName = item.getFileName();
        String attactType = item.getType();
        ImageView imgPhoto = helper.getView(R.id.filePhoto);
        ImageView imgDelete = helper.getView(R.id.image_delete);
        // The placeholder tile needs both name fields equal to "add". It shows the add drawable
        // with no delete icon and no name label, and tapping it opens the picker popup.
        if ("add".equals(item.getFileName()) && "add".equals(item.getFileParentName())) {
            RequestBuilder<Drawable> builder = Glide.with(context).load(R.drawable.addtu);
            builder.apply(new RequestOptions().placeholder(android.R.drawable.stat_notify_sync));
            builder.apply(new RequestOptions().error(R.drawable.emptyimage_m));
            builder.into(imgPhoto);
            imgDelete.setVisibility(View.GONE);
            imgPhoto.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    showPickerPopup();
                }
            });
            helper.setVisible(R.id.file_name_tv, false);
        } else {
            // editable comes from the base class. The delete icon is visible only in edit mode,
            // but its click listener is attached either way.
            if (editable) {
                imgDelete.setVisibility(View.VISIBLE);
                JsonHelper.loadDrawable(context, R.drawable.icon_image_delete, imgDelete);
            } else {
                imgDelete.setVisibility(View.GONE);
            }
            imgDelete.setOnClickListener(new DeleteClickListener(this, item, position));
            // getType() must be non-null, because a switch on a null String throws
            // NullPointerException. Matching is case sensitive, so "PDF" falls through to the
            // image branch.
            switch (attactType) {
                case "docx":
                case "doc":
                    Glide.with(context).load(R.drawable.ic_doc).into(imgPhoto);
                    // Marking an item as a document makes showImagePreview ignore it, so a tap on
                    // a document tile opens no preview.
                    item.setMode("document");
                    break;
                case "pdf":
                    Glide.with(context).load(R.drawable.ic_pdf).into(imgPhoto);
                    item.setMode("document");
                    break;
                case "pptx":
                case "ppt":
                    Glide.with(context).load(R.drawable.icon_ppt).into(imgPhoto);
                    item.setMode("document");
                    break;
                case "txt":
                    Glide.with(context).load(R.drawable.ic_txt).into(imgPhoto);
                    item.setMode("document");
                    break;
                case "xls":
                case "xlsx":
                    Glide.with(context).load(R.drawable.ic_xls).into(imgPhoto);
                    item.setMode("document");
                    break;
                // Every other type is loaded as an image from the image base URL with the file
                // path appended, using a sync placeholder and an error image. This branch leaves
                // the item's mode untouched.
                default:
                    RequestBuilder<Drawable> builder = Glide.with(context).load(Urls.loadImage.getImageValue().concat(item.getFilePath()));
                    builder.apply(new RequestOptions().placeholder(android.R.drawable.stat_notify_sync));
                    builder.apply(new RequestOptions().error(R.drawable.emptyimage_m));
                    builder.into(imgPhoto);
                    break;
            }
            // The label shows the parent name, while the preview and image load use the file path.
            helper.setText(R.id.file_name_tv, attachName);
            imgPhoto.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    showImagePreview(view, item);
                }
            });
        }
    }

    /**
     * The popview is the activity's window decor view and serves only as the anchor for
     * showAtLocation.
     */
    public void showPickerPopup() {
        // context must be an Activity for these casts to succeed.
        View popview = ((Activity) context).getWindow().getDecorView();
        View contentView = ((Activity) context).getLayoutInflater().inflate(R.layout.pop_chuanzhao, null);
        final LinearLayout popLayout = contentView.findViewById(R.id.ll_popup);
        final Button imageBtn = contentView.findViewById(R.id.pop_tuku);
        final Button fileBtn = contentView.findViewById(R.id.pop_paizhao);
        View pop_cancel = contentView.findViewById(R.id.pop_cancel);
        popupWindow = new PopupWindow(contentView);
        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        /** 设置弹出窗口特征 **/
        // 点击外部关闭
        popupWindow.setOutsideTouchable(true);
        //获取焦点
        popupWindow.setFocusable(true);
        //触摸
        popupWindow.setTouchable(true);
        // 设置背景
        popupWindow.setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(R.color.half_trans)));
        popupWindow.update();
        imageBtn.setText("上傳圖片");
        fileBtn.setText("上傳文件");
        imageBtn.setOnClickListener(new View.OnClickListener() {//从相册中选择
            @Override
            public void onClick(View v) {
                // One entry is not counted, and the remaining count must be under 12 before the
                // photo picker opens; otherwise a snackbar says at most 12 photos are allowed. The
                // popup is dismissed in either case.
                if (getData().size() - 1 < 12) {
                    pickImages();
                } else {
                    Snackbar.make(host.getView(), "生活照只能上傳12張哦", Snackbar.LENGTH_SHORT).show();
                }
                popLayout.clearAnimation();
                popupWindow.dismiss();
            }
        });
        fileBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The file button opens the single-document picker without checking the count.
                pickSingleImage();
                popLayout.clearAnimation();
                popupWindow.dismiss();
            }
        });
        /** 取消 **/
        pop_cancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                popupWindow.dismiss();
                popLayout.clearAnimation();
            }
        });
        // Button visibility is decided after the listeners are set and just before the window is
        // shown.
        switch (this.pickMode) {
            case "document":
                fileBtn.setVisibility(View.VISIBLE);
                imageBtn.setVisibility(View.GONE);
                break;
            case "photo":
                fileBtn.setVisibility(View.GONE);
                imageBtn.setVisibility(View.VISIBLE);
                break;
            case "both":
                fileBtn.setVisibility(View.VISIBLE);
                imageBtn.setVisibility(View.VISIBLE);
                break;
        }
        popupWindow.showAtLocation(popview, Gravity.CENTER, 0, 0);//居中
    }


    /**
     * Shows a full-screen preview for any item whose mode is not "document". It loads the same URL
     * as the tile (image base plus file path), and tapping the image closes the window.
     */
    public void showImagePreview(View view, final FileBean item) {
        if (!"document".equals(item.getMode())) {
            View contentView = LayoutInflater.from(context).inflate(R.layout.popwindow_image, null);
            final PopupWindow popupPhotoWindow = new PopupWindow(contentView);
            String attachName = item.getFileName();
            String fileId = item.getFilePath();
            ImageView imgPhoto = contentView.findViewById(R.id.pop_image);
            RequestBuilder<Drawable> builder = Glide.with(context).load(Urls.loadImage.getImageValue().concat(fileId));
            builder.apply(new RequestOptions().placeholder(android.R.drawable.stat_notify_sync));
            builder.apply(new RequestOptions().error(R.drawable.emptyimage_m));
            builder.into(imgPhoto);
            imgPhoto.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    if (popupPhotoWindow.isShowing())
                        popupPhotoWindow.dismiss();
                }
            });
            // The smalltobig animation is attached to the content view before the window appears.
            Animation animation = AnimationUtils.loadAnimation(context, R.anim.smalltobig);
            contentView.setAnimation(animation);
            //设置宽度
            popupPhotoWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            //设置高度
            popupPhotoWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            /** 设置弹出窗口特征 **/
            // 点击外部关闭
            popupPhotoWindow.setOutsideTouchable(true);
            //获取焦点
            popupPhotoWindow.setFocusable(true);
            //触摸
            popupPhotoWindow.setTouchable(true);
            // 设置背景
            popupPhotoWindow.setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(R.color.half_trans)));
            /** 设置窗口显示位置 **/
            popupPhotoWindow.update();
            popupPhotoWindow.showAtLocation(view, Gravity.CENTER, 0, 0);//居中
        }
    }
}
