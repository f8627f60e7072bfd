// Stand-in for android-saripaar's Validator (com.mobsandgeeks.saripaar), which Maven Central does
// not serve. validate() checks the text of the controller's fields annotated with @NotEmpty,
// @Length, @Pattern and @Past (fields by @Order, then in declaration order) and the rules put()
// for other views, and calls the listener's onValidationSucceeded() or onValidationFailed().
// Views that are not shown (they or a parent are hidden) are not checked.
package com.mobsandgeeks.saripaar;

import android.content.Context;
import android.view.View;
import android.view.ViewParent;
import android.widget.TextView;

import com.mobsandgeeks.saripaar.annotation.Length;
import com.mobsandgeeks.saripaar.annotation.NotEmpty;
import com.mobsandgeeks.saripaar.annotation.Order;
import com.mobsandgeeks.saripaar.annotation.Past;
import com.mobsandgeeks.saripaar.annotation.Pattern;

import java.lang.reflect.Field;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Validator {

    /** BURST reports every invalid view; IMMEDIATE stops at the first. */
    public enum Mode {
        /**
         * Saripaar also has an ORDERED mode; this stub offers only these two.
         */
        BURST, IMMEDIATE
    }

    public interface ValidationListener {
        void onValidationSucceeded();

        void onValidationFailed(List<ValidationError> errors);
    }

    private final Object controller;
    private ValidationListener validationListener;
    private Mode validationMode = Mode.BURST;
    private final Map<View, List<QuickRule>> quickRules = new LinkedHashMap<>();

    public Validator(Object controller) {
        this.controller = controller;
    }

    public void setValidationListener(ValidationListener validationListener) {
        this.validationListener = validationListener;
    }

    public void setValidationMode(Mode validationMode) {
        this.validationMode = validationMode;
    }

    public <VIEW extends View> void put(VIEW view, QuickRule<VIEW> quickRule) {
        List<QuickRule> rules = quickRules.get(view);
        if (rules == null) {
            rules = new ArrayList<>();
            quickRules.put(view, rules);
        }
        rules.add(quickRule);
    }

    public void validate() {
        List<ValidationError> errors = new ArrayList<>();
        for (Map.Entry<View, List<QuickRule>> entry : viewsAndRules().entrySet()) {
            View view = entry.getKey();
            if (!isShown(view)) {
                continue;
            }
            List<QuickRule> failed = failedRules(view, entry.getValue());
            if (!failed.isEmpty()) {
                errors.add(new ValidationError(view, failed));
                if (validationMode == Mode.IMMEDIATE) {
                    break;
                }
            }
        }
        if (errors.isEmpty()) {
            validationListener.onValidationSucceeded();
        } else {
            validationListener.onValidationFailed(errors);
        }
    }

    /** Rules run by ascending sequence; once rules of one sequence fail, later ones are skipped. */
    @SuppressWarnings("unchecked")
    private static List<QuickRule> failedRules(View view, List<QuickRule> rules) {
        List<QuickRule> failed = new ArrayList<>();
        int failedSequence = 0;
        for (QuickRule rule : rules) {
            int sequence = rule instanceof AnnotationRule ? ((AnnotationRule) rule).sequence : Integer.MAX_VALUE;
            if (!failed.isEmpty() && sequence != failedSequence) {
                break;
            }
            if (!rule.isValid(view)) {
                failed.add(rule);
                failedSequence = sequence;
            }
        }
        return failed;
    }

    private static boolean isShown(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return false;
        }
        ViewParent parent = view.getParent();
        while (parent instanceof View) {
            if (((View) parent).getVisibility() != View.VISIBLE) {
                return false;
            }
            parent = parent.getParent();
        }
        return true;
    }

    private Map<View, List<QuickRule>> viewsAndRules() {
        List<Field> fields = new ArrayList<>();
        for (Field field : controller.getClass().getDeclaredFields()) {
            if (!rulesOf(field).isEmpty()) {
                fields.add(field);
            }
        }
        // Fields without @Order sort last here, and the stable sort keeps declaration order among
        // equal keys, so validation never fails for want of @Order; Saripaar in IMMEDIATE mode
        // requires @Order on every annotated field and throws otherwise.
        Collections.sort(fields, new Comparator<Field>() {
            @Override
            public int compare(Field a, Field b) {
                return Integer.compare(orderOf(a), orderOf(b));
            }
        });
        Map<View, List<QuickRule>> result = new LinkedHashMap<>();
        for (Field field : fields) {
            View view;
            try {
                field.setAccessible(true);
                view = (View) field.get(controller);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
            if (view != null) {
                result.put(view, rulesOf(field));
            }
        }
        for (Map.Entry<View, List<QuickRule>> entry : quickRules.entrySet()) {
            List<QuickRule> rules = result.get(entry.getKey());
            if (rules == null) {
                result.put(entry.getKey(), entry.getValue());
            } else {
                rules.addAll(entry.getValue());
            }
        }
        return result;
    }

    private static int orderOf(Field field) {
        Order order = field.getAnnotation(Order.class);
        return order == null ? Integer.MAX_VALUE : order.value();
    }

    private static List<QuickRule> rulesOf(Field field) {
        List<AnnotationRule> rules = new ArrayList<>();
        final NotEmpty notEmpty = field.getAnnotation(NotEmpty.class);
        if (notEmpty != null) {
            rules.add(new AnnotationRule(notEmpty.sequence(), notEmpty.message()) {
                @Override
                boolean isValidText(String text) {
                    if (notEmpty.trim()) {
                        text = text.trim();
                    }
                    return text.length() > 0 && !text.equals(notEmpty.emptyText());
                }
            });
        }
        final Length length = field.getAnnotation(Length.class);
        if (length != null) {
            rules.add(new AnnotationRule(length.sequence(), length.message()) {
                @Override
                boolean isValidText(String text) {
                    return text.length() >= length.min() && text.length() <= length.max();
                }
            });
        }
        final Pattern pattern = field.getAnnotation(Pattern.class);
        if (pattern != null) {
            rules.add(new AnnotationRule(pattern.sequence(), pattern.message()) {
                @Override
                boolean isValidText(String text) {
                    int flags = pattern.caseSensitive() ? 0 : java.util.regex.Pattern.CASE_INSENSITIVE;
                    return java.util.regex.Pattern.compile(pattern.regex(), flags).matcher(text).matches();
                }
            });
        }
        final Past past = field.getAnnotation(Past.class);
        if (past != null) {
            rules.add(new AnnotationRule(past.sequence(), past.message()) {
                @Override
                boolean isValidText(String text) {
                    SimpleDateFormat format = new SimpleDateFormat(past.dateFormat());
                    format.setLenient(false);
                    try {
                        return format.parse(text).before(new Date());
                    } catch (ParseException e) {
                        return false;
                    }
                }
            });
        }
        Collections.sort(rules, new Comparator<AnnotationRule>() {
            @Override
            public int compare(AnnotationRule a, AnnotationRule b) {
                return Integer.compare(a.sequence, b.sequence);
            }
        });
        return new ArrayList<QuickRule>(rules);
    }

    /** A rule from an annotation on a TextView field, checking the view's text. */
    private abstract static class AnnotationRule extends QuickRule<View> {
        final int sequence;
        private final String message;

        AnnotationRule(int sequence, String message) {
            this.sequence = sequence;
            this.message = message;
        }

        abstract boolean isValidText(String text);

        @Override
        public boolean isValid(View view) {
            CharSequence text = ((TextView) view).getText();
            return isValidText(text == null ? "" : text.toString());
        }

        @Override
        public String getMessage(Context context) {
            return message;
        }
    }
}
