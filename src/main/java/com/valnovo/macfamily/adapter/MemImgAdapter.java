/*
 * Binds each ImgInfo item to a mem_img_recycler_layout row by loading its picture into the
 * mem_img_view ImageView with Glide. The image address is the base download URL followed by the
 * item's image path.
 */
package com.valnovo.macfamily.adapter;

import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.valnovo.macfamily.R;
import com.valnovo.macfamily.bean.ImgInfo;
import com.valnovo.macfamily.bean.Urls;

import java.util.List;

import text.JsonHelper;

public class MemImgAdapter extends BaseQuickAdapter {
    public MemImgAdapter( List data) {
        super(R.layout.mem_img_recycler_layout, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        // Items are cast without a check, so any list entry that is not an ImgInfo throws
        // ClassCastException here.
        ImgInfo info = (ImgInfo) item;

        String url = JsonHelper.builder(Urls.base.getBaseDownloadUrl()).append(info.getImgUrl()).toString();
            com.bumptech.glide.RequestBuilder<Drawable> req = com.bumptech.glide.Glide.with(mContext)
                .load(Uri.parse(url));
        // While the image loads, image_placeholder is shown; if the load fails, emptyimage_s is
        // shown instead.
        req.apply(JsonHelper.withPlaceholder(R.drawable.image_placeholder, new com.bumptech.glide.request.RequestOptions()).apply(new com.bumptech.glide.request.RequestOptions().error(R.drawable.emptyimage_s)));
        req.into((ImageView) helper.getView(R.id.mem_img_view));
    }
}
