/*
 * Gson type token for List<CoursewareGradeLog>, so a JSON array can be read into grade log
 * objects; the fragment argument is not kept.
 */
package com.valnovo.macfamily.ccm.activity.courseware;

import com.valnovo.macfamily.ccm.bean.CoursewareGradeLog;
import com.google.gson.reflect.TypeToken;

import java.util.List;

class CoursewareGradeLogListType extends TypeToken<List<CoursewareGradeLog>> {
    CoursewareGradeLogListType(CoursewareDetailFragment detailFragment) {
    }
}
