/*
 * Declares a BaseQuickAdapter over RoomApplyInfo items; its protected constructor passes null as
 * the initial data.
 */
package com.valnovo.macfamily.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.valnovo.macfamily.bean.RoomApplyInfo;

public class RoomApplyAdapter extends BaseQuickAdapter<RoomApplyInfo> {

  protected void convert(BaseViewHolder helper, RoomApplyInfo item) {
    throw new AbstractMethodError();
  }

  protected RoomApplyAdapter() {
    super(null);
  }
}
