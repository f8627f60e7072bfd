// Stand-in for ihsg PatternLocker (com.github.ihsg.patternlocker.OnPatternChangedListener).
package com.github.ihsg.patternlocker;

import java.util.List;

public interface OnPatternChangedListener {
    void onStart(PatternLockerView view);

    void onChange(PatternLockerView view, List<Integer> hitIndexList);

    void onComplete(PatternLockerView view, List<Integer> hitIndexList);

    void onClear(PatternLockerView view);
}
