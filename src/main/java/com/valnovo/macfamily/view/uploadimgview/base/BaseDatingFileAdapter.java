/*
 * Backs a RecyclerView of images stored on a server under one group number, affixNo. query fetches
 * the group's list and rebuilds fileBeans from it, then calls refreshData, which puts an add
 * placeholder first while editable and hands the combined list to setNewData. upload compresses
 * the picked files and posts them with affixNo and keyword. It then adopts the returned group
 * number, marks the adapter dirty, notifies OnAffixNoChanged and re-queries. delete removes one
 * entry on the server and then locally, and subclasses supply convert to draw each row.
 */
package com.valnovo.macfamily.view.uploadimgview.base;

import android.app.Activity;
import android.content.Context;
import android.os.Environment;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.valnovo.macfamily.bean.HttpJsonAsyncOptions;
import com.valnovo.macfamily.bean.ImgInfo;
import com.valnovo.macfamily.bean.Urls;
import com.valnovo.macfamily.util.AppUtil2;
import com.valnovo.macfamily.util.FileUploadOptions;
import com.valnovo.macfamily.util.FileUploadTask2;
import com.valnovo.macfamily.util.HttpRequestManager;
import com.valnovo.macfamily.view.uploadimgview.entity.FileBean;
import com.valnovo.macfamily.view.uploadimgview.utils.ImgCompressUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import text.JsonHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class BaseDatingFileAdapter extends BaseQuickAdapter<FileBean> {
    /**
     * When true, refreshData puts an add placeholder at index 0, so every server item sits one
     * position later in the adapter than in fileBeans.
     */
    protected boolean editable = true;

    /**
     * Set true after a successful upload; only cancelDirty clears it, and delete leaves it alone.
     */
    protected boolean dirty = false;

    protected String uploadImgUrl = Urls.uploadImgs.getValue();

    protected String queryImgUrl = Urls.queryAffix.getValue();

    protected String deleteImgUrl = Urls.removeFile.getValue();

    /**
     * Server group number tying the images together; query sends no request while it is null or
     * empty.
     */
    protected String affixNo;

    /**
     * Sent with each upload as the keyword parameter.
     */
    protected String keyword;

    protected Context context;

    private OnAffixNoChanged onAffixNoChangedListener;

    private DatingListener datingListener;

    /**
     * Holds only server entries, never the placeholder; it is the list given to the superclass
     * constructor, and refreshData builds the displayed rows from it.
     */
    private List<FileBean> fileBeans;

    public BaseDatingFileAdapter(Context context, int layoutResId, List<FileBean> fileBeans) {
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
     * Asks the server to remove one image, sending its affix id under the name keyword; the local
     * list changes only after the server reports success.
     */
    public void delete(final FileBean fileBean, final int position) {
        HttpRequestManager.HttpJsonAsyncTaskBuilder builder = new HttpRequestManager.HttpJsonAsyncTaskBuilder((Activity) context);
        builder.usePost();
        builder.setUrl(deleteImgUrl);
        builder.addParam("keyword", (Object) fileBean.getAffixId());
        builder.setToken(AppUtil2.getToken(context));
        builder.setCallback(new HttpJsonAsyncOptions.HttpJsonOptionsCallback() {
            @Override
            public void callback(boolean statue, String rst, HttpJsonAsyncOptions options) {
                if(statue) {
                    try {
                        // position - 1 assumes the add placeholder sits at adapter index 0, so
                        // adapter position 3 maps to fileBeans index 2.
                        notifyItemRemoved(position - 1);
                        fileBeans.remove(position-1);
                        refreshData();
                        if (datingListener != null) {
                            // The listener gets the remaining count and the live list itself.
                            datingListener.onDelete(fileBeans != null ? fileBeans.size() : 0, fileBeans);
                        }
                    }catch (Exception e){}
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

    public String getKeyword() {
        return keyword;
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
     * Returns true only when no server entries are held; the placeholder is not counted.
     */
    public boolean isValid() {
        return fileBeans.size() <= 0;
    }

    /**
     * Needs a non-empty affixNo and an Activity context; without an Activity it shows a toast and
     * returns before any request is built.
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
                        // fastjson only pulls out the fileInfoList array and Gson maps it to
                        // ImgInfo with the given date pattern; a missing array leaves the current
                        // list untouched.
                        Gson gson = JsonHelper.createGson("yyyy-MM-dd'T'HH:mm:ss");
                        JSONObject rstObj = JSON.parseObject(rst);
                        JSONArray retFjfObjs = rstObj.getJSONArray("fileInfoList");
                        if (retFjfObjs != null) {
                            List<ImgInfo> fileInfos = gson.fromJson(retFjfObjs.toJSONString(), new TypeToken<List<ImgInfo>>() {
                            }.getType());
                            // Cleared before refilling so that repeated queries replace the
                            // entries rather than append to them.
                            fileBeans.clear();
                            // Walks the server list from last to first, so rows appear in the
                            // reverse of the response order.
                            for (int i = fileInfos.size(); --i >= 0; ) {
                                ImgInfo imgInfo = fileInfos.get(i);
                                // The name is the last path segment: a url ending in /img/p1.jpg
                                // gives the name p1.jpg, and the text after its last dot gives the
                                // type jpg.
                                String[] split = imgInfo.getImgUrl().split("/");
                                FileBean fileBean = new FileBean("", split[split.length - 1], imgInfo.getImgUrl());
                                fileBean.setAffixId(imgInfo.getImgInfoId().toString());
                                String[] fileNameSplit = imgInfo.getImgUrl().split("\\.");
                                if (split.length > 0) {
                                    fileBean.setType(fileNameSplit[fileNameSplit.length-1]);
                                }
                                // Only entries whose cover flag is "N" are kept, so cover images
                                // never reach the grid.
                                if("N".equals(imgInfo.getIsCoverImg())) {
                                    fileBeans.add(fileBean);
                                }
                            }
                            refreshData();
                            if (datingListener != null) {
                                datingListener.onQuery(fileBeans != null ? fileBeans.size() : 0, fileBeans);
                            }
                        }
                    }
                }
            });
            builder.execute();
        }
    }

    /**
     * Two server images while editable give three rows: add, image, image.
     */
    public void refreshData() {
        List<FileBean> fileBeanList=new ArrayList<>();
        if (editable) {
            fileBeanList.add(new FileBean("add", "add", null));
        }
        fileBeanList.addAll(fileBeans);
        this.setNewData(fileBeanList);
    }

    /**
     * affixNo must not be null, because equals is called on it; an empty value makes the following
     * query send nothing.
     */
    public void setAffixNo(String affixNo) {
        if (affixNo.equals("")) {
            this.affixNo = "";
        } else {
            this.affixNo = affixNo;
        }
        query();
    }

    public void setDatingListener(DatingListener datingListener) {
        this.datingListener = datingListener;
    }

    public void setDeleteImgUrl(String deleteImgUrl) {
        this.deleteImgUrl = deleteImgUrl;
    }

    /**
     * Only flips the flag, and the rows change on the next refreshData, whereas setEdit() with no
     * argument redraws at once.
     */
    public void setEdit(boolean edit) {
        editable = edit;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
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
     * Each file is compressed into the external storage root under its own name, and the original
     * is sent if no compressed file exists; the array entries are replaced in place.
     */
    public void upload(File[] files) {
        for (int i = 0; i < files.length; i++) {
            String filePath = ImgCompressUtils.compressImage(files[i].getAbsolutePath(), Environment.getExternalStorageDirectory() + "/" + files[i].getName(), 30);
            File compressedFile = new File(filePath);
            if (compressedFile.exists()) {
                files[i] = compressedFile;
            }
        }
        Map<String, Object> params = new HashMap<>();
        params.put("affixGroupNo", affixNo);
        params.put("keyword", keyword);
        FileUploadTask2.startUpload((Activity) context, new FileUploadOptions(uploadImgUrl, files, params, AppUtil2.getToken(context), new FileUploadOptions.UploadCallback() {
            @Override
            public void onResult(boolean status, String result, FileUploadOptions options) {
                if(status) {
                    JSONObject rst = JSON.parseObject(result);
                    dirty = true;
                    // The reply's affixGroupNo replaces the current one; the listener is told
                    // before query reloads the list, which then includes the new images.
                    affixNo = rst.getString("affixGroupNo");
                    if (onAffixNoChangedListener != null) {
                        onAffixNoChangedListener.onAffixNoChanged(affixNo);
                    }
                    query();
                }
            }
        }));
    }

    public void setEdit() {
        editable = true;
        refreshData();
    }

    @Override
    protected abstract void convert(BaseViewHolder helper, FileBean item);

    /**
     * Receives the group number after each successful upload.
     */
    public interface OnAffixNoChanged {
        void onAffixNoChanged(String affixNo);
    }

    /**
     * Receives the remaining count and the list after a delete or a query.
     */
    public interface DatingListener {
        void onDelete(int fileNum, List<FileBean> fileBeanList);

        void onQuery(int fileNum, List<FileBean> fileBeanList);
    }
}
