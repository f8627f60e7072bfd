/*
 * Backs a RecyclerView of server files for one group number, affixNo, with the add placeholder
 * placed after the files rather than before them. query reloads fileBeans from the group's
 * fileInfoList and calls refreshData. upload compresses every file, posts them with affixNo and
 * re-queries, and delete removes one entry on the server and then locally. Because the placeholder
 * comes last, adapter positions equal fileBeans indexes. Subclasses supply convert.
 */
package com.valnovo.macfamily.view.uploadimgview.base;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.valnovo.macfamily.bean.FileInfo;
import com.valnovo.macfamily.bean.HttpJsonAsyncOptions;
import com.valnovo.macfamily.bean.Urls;
import com.valnovo.macfamily.util.AppUtil2;
import com.valnovo.macfamily.util.FileUploadTask2;
import com.valnovo.macfamily.util.HttpRequestManager;
import com.valnovo.macfamily.view.uploadimgview.entity.FileBean;
import com.valnovo.macfamily.view.uploadimgview.utils.MyBitmapUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import text.JsonHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class BaseFileAdapter extends BaseQuickAdapter<FileBean> {
    /**
     * When true, refreshData appends the add placeholder as the last row.
     */
    protected boolean editable = true;

    /**
     * Set only when an upload reply's group number is adopted, and cleared by cancelDirty.
     */
    protected boolean dirty = false;

    protected String uploadImgUrl = Urls.uploadImgs.getValue();

    protected String queryImgUrl = Urls.queryAffix.getValue();

    protected String deleteImgUrl = Urls.removeFile.getValue();

    protected String affixNo;

    protected Context context;

    private OnAffixNoChanged onAffixNoChangedListener;

    /**
     * Server entries only; the displayed list adds the placeholder after these.
     */
    private List<FileBean> fileBeans;

    public BaseFileAdapter(Context context, int layoutResId, List<FileBean> fileBeans) {
        super(layoutResId, fileBeans);
        this.context = context;
        this.fileBeans = fileBeans;
    }

    public void cancelDirty() {
        this.dirty = false;
    }

    public void cancelEdit() {
        editable = false;
        refreshData();
    }

    /**
     * Sends the group number, the stored file name and the affix id; on success the entry at the
     * same index is dropped and the rows are rebuilt.
     */
    public void delete(final FileBean fileBean, final int position) {
        HttpRequestManager.HttpJsonAsyncTaskBuilder builder = new HttpRequestManager.HttpJsonAsyncTaskBuilder((Activity) context);
        builder.usePost();
        builder.setUrl(deleteImgUrl);
        builder.addParam("affixGroupNo", (Object) affixNo);
        builder.addParam("deletefileName", (Object) fileBean.getFileName());
        builder.addParam("affixId", (Object) fileBean.getAffixId());
        builder.setToken(AppUtil2.getToken(context));
        builder.setCallback(new HttpJsonAsyncOptions.HttpJsonOptionsCallback() {
            @Override
            public void callback(boolean statue, String rst, HttpJsonAsyncOptions options) {
                if(statue) {
                    // No offset is needed because the placeholder is last, so adapter position 0
                    // is fileBeans index 0.
                    notifyItemRemoved(position);
                    fileBeans.remove(position);
                    refreshData();
                }
            }
        });
        builder.execute();
    }

    public String getAffixNo() {
        return affixNo;
    }

    public String getDeleteImgUrl() {
        return deleteImgUrl;
    }

    public String getQueryImgUrl() {
        return queryImgUrl;
    }

    public String getUploadImgUrl() {
        return uploadImgUrl;
    }

    public boolean isDirty() {
        return dirty;
    }

    /**
     * True only when there are no server entries.
     */
    public boolean isValid() {
        return fileBeans.size() <= 0;
    }

    /**
     * Sends nothing unless affixNo is non-empty and context is an Activity; a missing fileInfoList
     * leaves the list as it was.
     */
    public void query() {
        if (affixNo != null && !"".equals(affixNo)) {
            if (!(context instanceof Activity)) {
                Toast.makeText(context, "context 必須為Activity", Toast.LENGTH_SHORT).show();
                return;
            }

            HttpRequestManager.HttpJsonAsyncTaskBuilder builder = new HttpRequestManager.HttpJsonAsyncTaskBuilder((Activity) context);
            builder.useGet();
            builder.setUrl(queryImgUrl);
            builder.addParam("affixGroupNo", (Object) affixNo);
            builder.enableErrorAlert();
            builder.setToken(AppUtil2.getToken(context));
            builder.setCallback(new HttpJsonAsyncOptions.HttpJsonOptionsCallback() {
                @Override
                public void callback(boolean statue, String rst, HttpJsonAsyncOptions options) {
                    if(statue) {
                        Gson gson = JsonHelper.createGson("yyyy-MM-dd'T'HH:mm:ss");
                        JSONObject rstObj = JSON.parseObject(rst);
                        JSONArray retFjfObjs = rstObj.getJSONArray("fileInfoList");
                        if (retFjfObjs != null) {
                            List<FileInfo> fileInfos = gson.fromJson(retFjfObjs.toJSONString(), new TypeToken<List<FileInfo>>() {
                            }.getType());
                            fileBeans.clear();
                            for (FileInfo fileInfo : fileInfos) {
                                // Uses filePath alone as the path, without appending the file
                                // name.
                                FileBean fileBean = new FileBean(fileInfo.getFileOldName(), fileInfo.getFileName(), fileInfo.getFilePath());
                                fileBean.setAffixId(fileInfo.getAffixId());
                                // The type is the text after the last dot, so r.v2.pdf gives pdf,
                                // and a name without dots gives the whole name.
                                String[] split = fileInfo.getFileName().split("\\.");
                                if (split.length > 0) {
                                    fileBean.setType(split[split.length-1]);
                                }
                                fileBeans.add(fileBean);
                            }
                            refreshData();
                        }
                    }
                }
            });
            builder.execute();
        }
    }

    /**
     * Two files while editable give three rows: file, file, add.
     */
    public void refreshData() {
        List<FileBean> fileBeanList=new ArrayList<>();
        fileBeanList.addAll(fileBeans);
        if (editable) {
            fileBeanList.add(new FileBean("add", "add", null));
        }
        this.setNewData(fileBeanList);
    }

    /**
     * Stores the value without any null or empty check, and either of those makes the following
     * query send nothing.
     */
    public void setAffixNo(String affixNo) {
        this.affixNo = affixNo;
        query();
    }

    public void setDeleteImgUrl(String deleteImgUrl) {
        this.deleteImgUrl = deleteImgUrl;
    }

    /**
     * Only flips the flag, and the rows change on the next refreshData.
     */
    public void setEdit(boolean edit) {
        editable = edit;
    }

    public void setOnAffixNoChanged(OnAffixNoChanged onAffixNoChangedListener) {
        this.onAffixNoChangedListener = onAffixNoChangedListener;
    }

    public void setQueryImgUrl(String queryImgUrl) {
        this.queryImgUrl = queryImgUrl;
    }

    public void setUploadImgUrl(String uploadImgUrl) {
        this.uploadImgUrl = uploadImgUrl;
    }

    /**
     * Every file is compressed before sending, with no option to skip it.
     */
    public void upload(File[] files) {
        for (int i = 0; i < files.length; i++) {
            files[i] = MyBitmapUtils.compressBitmap(files[i]);
        }
        Map<String, Object> params = new HashMap<>();
        params.put("affixGroupNo", affixNo);
        FileUploadTask2.upload((Activity) context, params, files, new FileUploadTask2.UploadCallback() {
            @Override
            public void onResult(JSONObject rst) {
                if (rst != null) {
                    // Adopts the reply's group number only when none was set yet or when it
                    // matches the current one; a differing number is ignored, but the current
                    // group is still re-queried.
                    if (affixNo == null || "".equals(affixNo) || affixNo.equals(rst.getString("affixGroupNo"))) {
                        dirty = true;
                        affixNo = rst.getString("affixGroupNo");
                        if (onAffixNoChangedListener != null) {
                            onAffixNoChangedListener.onAffixNoChanged();
                        }
                    }
                    query();
                }
            }
        });
    }

    public void setEdit() {
        editable = true;
        refreshData();
    }

    @Override
    protected abstract void convert(BaseViewHolder helper, FileBean item);

    public interface OnAffixNoChanged {
        void onAffixNoChanged();
    }
}
