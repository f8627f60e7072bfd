/*
 * Captures the generic type List<FileInfo> as a Gson TypeToken; the constructor ignores its
 * fragment argument.
 */
package com.valnovo.macfamily.ccm.activity.courseware;

import com.valnovo.macfamily.ccm.bean.FileInfo;
import com.google.gson.reflect.TypeToken;

import java.util.List;

class FileInfoListType extends TypeToken<List<FileInfo>> {

    FileInfoListType(CoursewareDetailFragment fragment) {
    }
}
