/*
 * Click handler for one banner entry that keeps the adapter, the entry's index and its item, and
 * passes them with the carousel's context to the carousel's click callback.
 */
package com.valnovo.macfamily.view;

import android.view.View;

 class BannerItemClickListener implements View.OnClickListener {
    private final BannerCarousel.BannerAdapter holder;
    private final int position;
    private final ImageFlow.ImageFlowItem item;

    BannerItemClickListener(BannerCarousel.BannerAdapter holder, int position, ImageFlow.ImageFlowItem item) {
        this.holder = holder;
        this.position = position;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        // The callback is read at tap time, and a null callback makes the tap do nothing.
        if (holder.carousel.itemClickCallback != null) {
            holder.carousel.itemClickCallback.click(holder.carousel.context, position, item);
        }
    }
}
