/*
 * Gson TypeToken subclass that captures the List<FileInfo> type for generic deserialization; its
 * constructor ignores the fragment argument.
 */
package com.valnovo.macfamily.ccm.activity.courseware;

import com.valnovo.macfamily.ccm.bean.FileInfo;
import com.google.gson.reflect.TypeToken;

import java.util.List;

class FileInfoListToken extends TypeToken<List<FileInfo>> {
    FileInfoListToken(CoursewareDetailFragment coursewareDetailFragment) {
    }
}
