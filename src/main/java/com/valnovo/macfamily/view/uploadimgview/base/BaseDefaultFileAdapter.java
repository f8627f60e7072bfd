/*
 * Backs a RecyclerView of files stored on a server under one group number, affixNo, and passes
 * upload options through to the server. query fetches the group's fileInfoList and rebuilds
 * fileBeans. It then redraws through refreshData (placeholder first while editable) and informs
 * both the DefaultListener and any callback given to query(callback). upload compresses the files
 * when asked, posts them with affixNo, dir and three flags, adopts the returned group number,
 * marks the adapter dirty and re-queries. delete and removeAllFile change the server first and
 * touch the local list only on success.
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
import com.valnovo.macfamily.util.MiscUtils;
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

public abstract class BaseDefaultFileAdapter extends BaseQuickAdapter<FileBean> {
    protected boolean editable = true;

    protected boolean dirty = false;

    // 分组标识符
    protected String affixNo;

    /**
     * Sent with each upload as isGroup.
     */
    protected String isGroup;

    // 文件所存储的目录
    protected String dir;

    // 是否需要转存图片到FJF服务器
    protected String isStoreFjf;

    // 是否需要压缩图片，默认需要压缩
    protected String isCompress="Y";

    // 是否需要在MS文件服务器存储图片
    protected String isHaveMSImg;

    protected String uploadImgUrl = Urls.uploadImgs.getValue();

    protected String queryImgUrl = Urls.queryAffix.getValue();

    protected String deleteImgUrl = Urls.removeFile.getValue();

    /**
     * Defaults to the same endpoint as deleteImgUrl; removeAllFile sends only the group number to
     * it.
     */
    protected String deleteAllImgUrl = Urls.removeFile.getValue();

    /**
     * delete, upload and removeAllFile cast this straight to Activity, while query checks it
     * first.
     */
    public Context context;

    /**
     * Server entries only, without the placeholder; the rows are rebuilt from it only in
     * refreshData, so edits made from outside show after the next refreshData.
     */
    public List<FileBean> fileBeans;

    private DefaultListener defaultListener;

    private OnAffixNoChanged onAffixNoChangedListener;

    /**
     * Set by query(callback) and kept, so every later successful query also reports its count
     * here.
     */
    private MiscUtils.ResultCallback queryCallback;
    
    public BaseDefaultFileAdapter(Context context, int layoutResId, List<FileBean> fileBeans) {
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
     * Sends both the affix id and the group number; the server's reply may carry a different group
     * number, which then replaces affixNo.
     */
    public void delete(final FileBean fileBean, final int position) {
        HttpRequestManager.HttpJsonAsyncTaskBuilder builder = new HttpRequestManager.HttpJsonAsyncTaskBuilder((Activity) context);
        builder.usePost();
        builder.setUrl(deleteImgUrl);
        builder.addParam("affixId", (Object) fileBean.getAffixId());
        builder.addParam("affixGroupNo", (Object) affixNo);
        builder.setToken(AppUtil2.getToken(context));
        builder.setCallback(new HttpJsonAsyncOptions.HttpJsonOptionsCallback() {
            @Override
            public void callback(boolean statue, String rst, HttpJsonAsyncOptions options) {
                if(statue) {
                    try {
                        JSONObject rstJson = JSON.parseObject(rst);
                        // A reply without affixGroupNo sets affixNo to null, after which query
                        // sends nothing until a new number is set.
                        affixNo = rstJson.getString("affixGroupNo");
                        // position - 1 maps an adapter position past the leading placeholder to
                        // its fileBeans index, so position 2 becomes index 1.
                        notifyItemRemoved(position - 1);
                        fileBeans.remove(position-1);
                        refreshData();
                        if (defaultListener != null) {
                            defaultListener.onDelete(fileBeans != null ? fileBeans.size() : 0, fileBeans);
                        }
                        if (onAffixNoChangedListener != null) {
                            // Fires after the local list is updated and carries no value;
                            // listeners read getAffixNo for the current number.
                            onAffixNoChangedListener.onAffixNoChanged();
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

    public String getDeleteAllImgUrl() {
        return deleteAllImgUrl;
    }

    public String getDeleteImgUrl() {
        return deleteImgUrl;
    }

    public String getDir() {
        return dir;
    }

    public String getIsCompress() {
        return isCompress;
    }

    public String getIsGroup() {
        return isGroup;
    }

    public String getIsHaveMSImg() {
        return isHaveMSImg;
    }

    public String getIsStoreFjf() {
        return isStoreFjf;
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
     * Sends nothing unless affixNo is non-empty and context is an Activity; the request also turns
     * on the builder's loading mask and error alert.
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
            builder.setMaskMessage("圖片加載中");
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
                                // The display path joins the folder and the stored name, so
                                // filePath /up/2 with fileName a.png gives /up/2/a.png; the
                                // original name comes from fileOldName and the type from the last
                                // dot, png.
                                FileBean fileBean = new FileBean(fileInfo.getFileOldName(), fileInfo.getFileName(), fileInfo.getFilePath() + "/" + fileInfo.getFileName());
                                fileBean.setAffixId(fileInfo.getAffixId());
                                String[] split = fileInfo.getFileName().split("\\.");
                                if (split.length > 0) {
                                    fileBean.setType(split[split.length-1]);
                                }
                                // Every entry is kept, in the response order.
                                fileBeans.add(fileBean);
                            }
                            refreshData();
                            if (defaultListener != null) {
                                defaultListener.onQuery(fileBeans != null ? fileBeans.size() : 0, fileBeans);
                            }
                            // Reports the new count, for example 0 after removeAllFile empties the
                            // group.
                            if (queryCallback != null) {
                                queryCallback.onResult(fileBeans.size());
                            }
                        }
                    }
                }
            });
            builder.execute();
        }
    }

    /**
     * The placeholder comes first while editable, so adapter positions run one ahead of fileBeans
     * indexes.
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
     * Deletes the whole group on the server and then re-queries instead of clearing locally, so
     * the rows match what the server still holds.
     */
    public void removeAllFile() {
        HttpRequestManager.HttpJsonAsyncTaskBuilder builder = new HttpRequestManager.HttpJsonAsyncTaskBuilder((Activity) context);
        builder.usePost();
        builder.setUrl(deleteAllImgUrl);
        builder.addParam("affixGroupNo", (Object) affixNo);
        builder.setToken(AppUtil2.getToken(context));
        builder.enableErrorAlert();
        builder.setCallback(new HttpJsonAsyncOptions.HttpJsonOptionsCallback() {
            @Override
            public void callback(boolean statue, String rst, HttpJsonAsyncOptions options) {
                if(statue) {
                    query();
                }
            }
        });
        builder.execute();
    }

    /**
     * Null and empty both become "", which makes the following query send nothing.
     */
    public void setAffixNo(String affixNo) {
        if (affixNo != null && !"".equals(affixNo)) {
            this.affixNo = affixNo;
        } else {
            this.affixNo = "";
        }
        query();
    }

    /**
     * Registers the DefaultListener that is told of delete and query results.
     */
    public void setDatingListener(DefaultListener defaultListener) {
        this.defaultListener = defaultListener;
    }

    public void setDeleteAllImgUrl(String deleteAllImgUrl) {
        this.deleteAllImgUrl = deleteAllImgUrl;
    }

    public void setDeleteImgUrl(String deleteImgUrl) {
        this.deleteImgUrl = deleteImgUrl;
    }

    public void setDir(String dir) {
        this.dir = dir;
    }

    /**
     * Changes the mode and redraws at once, adding or removing the placeholder row.
     */
    public void setEdit(boolean edit) {
        editable = edit;
        refreshData();
    }

    public void setIsCompress(String isCompress) {
        this.isCompress = isCompress;
    }

    public void setIsGroup(String isGroup) {
        this.isGroup = isGroup;
    }

    public void setIsHaveMSImg(String isHaveMSImg) {
        this.isHaveMSImg = isHaveMSImg;
    }

    public void setIsStoreFjf(String isStoreFjf) {
        this.isStoreFjf = isStoreFjf;
    }

    public void setOnAffixNoChanged(OnAffixNoChanged onAffixNoChangedListener) {
        this.onAffixNoChangedListener = onAffixNoChangedListener;
    }

    public void setQueryImgUrl(String queryImgUrl) {
        this.queryImgUrl=queryImgUrl;
    }

    public void setUploadImgUrl(String uploadImgUrl) {
        this.uploadImgUrl = uploadImgUrl;
        System.out.println(uploadImgUrl);
    }

    /**
     * Compression runs only when isCompress is "Y", the default, and other values send the files
     * as given; the array entries are replaced in place.
     */
    public void upload(File[] files) {
        for (int i = 0; i < files.length; i++) {
            if ("Y".equals(isCompress)) {
                files[i] = MyBitmapUtils.compressBitmap(files[i]);
            }
        }
        // Options that were never set go into the map as null, and the server receives whatever
        // each field holds.
        Map<String, Object> params = new HashMap<>();
        params.put("affixGroupNo", affixNo);
        params.put("dir", dir);
        params.put("isStoreFjf", isStoreFjf);
        params.put("isGroup", isGroup);
        params.put("isHaveMSImg", isHaveMSImg);
        FileUploadTask2.upload((Activity) context, params, files, new FileUploadTask2.UploadCallback() {
            @Override
            public void onResult(JSONObject rst) {
                // A null result changes nothing, so affixNo, dirty and the list stay as they were.
                if (rst != null) {
                    dirty = true;
                    // The returned group number always replaces the current one here, whereas
                    // BaseFileAdapter keeps a differing one.
                    affixNo = rst.getString("affixGroupNo");
                    if (onAffixNoChangedListener != null) {
                        onAffixNoChangedListener.onAffixNoChanged();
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

    /**
     * Told the remaining count and the live list after a delete and after a query.
     */
    public interface DefaultListener {
        void onDelete(int fileNum, List<FileBean> fileBeanList);

        void onQuery(int fileNum, List<FileBean> fileBeanList);
    }

    /**
     * Replaces any earlier callback before querying; with an empty affixNo no request runs, so the
     * callback is not called yet.
     */
    public void query(MiscUtils.ResultCallback callback) {
        this.queryCallback = callback;
        query();
    }


}
