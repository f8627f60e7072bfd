/*
 * Turns emoji text inside a character sequence into inline image spans. A static block builds one
 * literal regex per default emoji, mapped to its icon resource, and also creates the registry
 * singleton. buildSpannable then wraps the input in a Spannable and runs every pattern over it,
 * setting an ImageSpan on each match that an existing image span does not straddle.
 */
package com.valnovo.macfamily.util.chatmodle;

import android.content.Context;
import android.net.Uri;
import android.text.Spannable;
import android.text.style.ImageSpan;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EmojiSpanBuilder {
    private static final Spannable.Factory spannableFactory = Spannable.Factory.getInstance();
    /**
     * Keys are built with Pattern.quote, so an emoji text such as "[a]" matches literally rather
     * than as a character class; HashMap iteration leaves the order patterns run in unspecified.
     */
    private static final Map<Pattern, Object> emojiPatterns = new HashMap<>();
    static {
        // Map each default emoji's text to its icon resource.
        EaseEmojicon[] emojicons = DefaultEmojicons.getAll();
        for (int i = 0; i < emojicons.length; i++) {
            String gif = emojicons[i].getEmojiText();
            Integer value = emojicons[i].getIcon();
            emojiPatterns.put(Pattern.compile(Pattern.quote(gif)), value);
        }

        EmojiconRegistry.getInstance();
    }

    /**
     * A match overlapped by a span reaching past it is skipped. For example, with a span already
     * on 0..4, a new match at 1..3 keeps the old span, while an old span on 1..3 is removed and
     * replaced.
     */
    public static Spannable buildSpannable(Context context, CharSequence chars) {
        Spannable spannable = spannableFactory.newSpannable(chars);

        Iterator<Map.Entry<Pattern, Object>> patternIter = emojiPatterns.entrySet().iterator();
        while (patternIter.hasNext()) {
            Map.Entry<Pattern, Object> entry = patternIter.next();

            Matcher matcher = entry.getKey().matcher(spannable);
            while (matcher.find()) {
                // Only replace when every image span in the range lies inside the match.
                boolean set = true;
                for (ImageSpan span : spannable.getSpans(matcher.start(), matcher.end(), ImageSpan.class))
                    if (spannable.getSpanStart(span) >= matcher.start()
                            && spannable.getSpanEnd(span) <= matcher.end())
                        spannable.removeSpan(span);
                    else {
                        set = false;
                        break;
                    }
                if (set) {
                    Object val = entry.getValue();
                    // String values not starting with "http" are treated as local file paths; the
                    // static block itself only stores Integer resource ids.
                    if(val instanceof String && !((String)val).startsWith("http")){
                        File file = new File((String)val);
                        if(!file.exists() || file.isDirectory()){
                            // A missing file or a directory ends the whole build, returning the
                            // spannable with only the spans set so far and skipping later
                            // patterns.
                            return spannable;
                        }
                        spannable.setSpan(new ImageSpan(context, Uri.fromFile(file)),
                                matcher.start(), matcher.end(),
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }else{
                        spannable.setSpan(new ImageSpan(context, ((Integer)val).intValue()),
                                matcher.start(), matcher.end(),
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }
            }
        }

        return spannable;
    }
}
