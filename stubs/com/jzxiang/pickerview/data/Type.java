// Stand-in for jzxiang TimePickerDialog (com.jzxiang.pickerview.data.Type): which wheels the picker shows.
package com.jzxiang.pickerview.data;

public enum Type {
    YEAR_MONTH_DAY,
    YEAR_MONTH
}
