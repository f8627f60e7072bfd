/*
 * Quantity stepper with a minus button, a numeric EditText and a plus button side by side. All
 * three share the value field: the buttons step it by one and write it back to the text, while a
 * text watcher parses typed digits, caps them at a ceiling and stores them. Both bounds stay null
 * until setMax or setMin is called, and each of those fills in the other bound with a default if
 * it is unset. setOnNumChanged adds a further watcher that reports each edit, clamped, to a
 * caller's callback.
 */
package com.valnovo.macfamily.view;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valnovo.macfamily.util.DisplayUtil;

import com.valnovo.macfamily.R;

public class HorizontalNumberPicker extends LinearLayout {

	/**
	 * Current quantity, 1 after every constructor; the buttons, the text watcher, the editor
	 * action and setNum write it, and getNum reads it.
	 */
	private Integer value;
	private Integer minValue;
	private Integer maxValue;
	/**
	 * Purchase cap; 0 means none, and only a positive limit no larger than maxValue lowers the
	 * typed ceiling and changes the toast text.
	 */
	private Integer limit = 0;

	private TextView plusButton;
	private TextView minusButton;
	private EditText numberInput;

	public HorizontalNumberPicker(Context context) {
		super(context);
		value = 1;
		initView();
	}

	public HorizontalNumberPicker(Context context, AttributeSet attrs) {
		super(context, attrs);
		value = 1;
		initView();
	}

	public HorizontalNumberPicker(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, 0);
		value = 1;
		initView();
	}

	private void initView() {
		// One LayoutParams instance with weight 1 is shared by all three children, so leftover
		// width is split evenly among them.
		LayoutParams childParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		childParams.weight = 1;

		plusButton = new TextView(getContext());
		plusButton.setLayoutParams(childParams);
		plusButton.setBackgroundDrawable(getContext().getResources().getDrawable(R.drawable.background_activated));
		plusButton.setGravity(Gravity.CENTER);
		plusButton.setPadding(DisplayUtil.dip2px(getContext(), 10), 0, DisplayUtil.dip2px(getContext(), 15), 0);
		plusButton.setTextColor(getResources().getColor(R.color.black));
		plusButton.setTextSize(20);
		plusButton.setText("+");
		plusButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Works on a copy so value changes only when the step is accepted; with maxValue 5
				// and value 5, the step to 6 is rejected, plus is disabled and dimmed, and the
				// text is reset to 5.
				Integer plusedNum = value;
				plusedNum++;
				if (maxValue == null) {
					value = plusedNum;
				} else if (maxValue != null && plusedNum > maxValue) {
					plusButton.setEnabled(false);
					plusButton.setAlpha(0.3f);
					String msg;
					// The toast names the limit only when it is positive and not above maxValue;
					// otherwise it says there is no more stock.
					if (limit == null || limit <= 0 || limit > maxValue)
						msg = "亲，没有更多的货物了!";
					else
						msg = "亲，已超出限购数量! 限购" + limit + "件";
					Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
					numberInput.setText(maxValue.toString());
					return;
				} else {
					value = plusedNum;
				}

				// A successful step up re-enables minus, which may have been disabled at the lower
				// bound.
				if (!minusButton.isEnabled()) {
					minusButton.setEnabled(true);
					minusButton.setAlpha(1f);
				}
				// Writing the text also fires the text watchers, so the new number passes through
				// the ceiling check again.
				setText();
			}
		});

		numberInput = new EditText(getContext());
		numberInput.setLayoutParams(childParams);
		numberInput.setBackgroundDrawable(getContext().getResources().getDrawable(R.drawable.background_activated));
		numberInput.setGravity(Gravity.CENTER);
		numberInput.setPadding(DisplayUtil.dip2px(getContext(), 10), 0, DisplayUtil.dip2px(getContext(), 10), 0);
		numberInput.setTextColor(getResources().getColor(R.color.normal_theme));
		numberInput.setTextSize(16);
		numberInput.setInputType(InputType.TYPE_CLASS_NUMBER);
		numberInput.setText("1");
		numberInput.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Empty text is ignored, so value keeps its previous number while the field is
				// cleared.
				if (s.toString() == null || "".equals(s.toString()))
					return;
				if (maxValue == null || minValue == null)
					return;
				// The ceiling is maxValue unless limit is positive and no larger; with maxValue
				// 10, limit 3 gives ceiling 3 and the limit message, while limit 20 keeps 10.
				Integer maxValueLimit = maxValue;
				String msg = "亲，没有更多的货物了!";
				if (limit != null && limit > 0) {
					if (limit > maxValue)
						maxValueLimit = maxValue;
					else {
						maxValueLimit = limit;
						msg = "亲，已超出限购数量! 限购" + limit + "件";
					}
				}

				int typed;
				try {
					typed = Integer.parseInt(s.toString());
				} catch (NumberFormatException e) {
					// Digits beyond the int range count as above any ceiling.
					typed = Integer.MAX_VALUE;
				}
				// Setting the text here re-enters this watcher with the capped number, which is
				// then not above the ceiling and is stored again.
				if (typed > maxValueLimit) {
					numberInput.setText(maxValueLimit.toString());
					Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
					value = maxValueLimit;
				}

				else if (typed >= minValue) {
					// Reached only when typed is at least minValue; smaller numbers stay in the
					// field while value keeps its last accepted number.
					value = typed;
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		numberInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// On an editor action an empty field is reset to 1 in both the text and value;
				// returning false leaves the action to the default handling.
				if (numberInput.getText().toString() == null
						|| "".equals(numberInput.getText().toString())) {
					numberInput.setText("1");
					Toast.makeText(getContext(), "数量超出范围!", Toast.LENGTH_SHORT).show();
					value = 1;
				}
				return false;
			}
		});

		minusButton = new TextView(getContext());
		minusButton.setLayoutParams(childParams);
		minusButton.setBackgroundDrawable(getContext().getResources().getDrawable(R.drawable.background_activated));
		minusButton.setGravity(Gravity.CENTER);
		minusButton.setPadding(DisplayUtil.dip2px(getContext(), 10), 0, DisplayUtil.dip2px(getContext(), 15), 0);
		minusButton.setTextColor(getResources().getColor(R.color.black));
		minusButton.setTextSize(20);
		minusButton.setText("-");
		minusButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Mirrors the plus button: with minValue 1 and value 1, the step to 0 is rejected,
				// minus is disabled and the text shows 1.
				Integer plusedNum = value;
				plusedNum--;
				if (minValue == null) {
					value = plusedNum;
				} else if (minValue != null && plusedNum < minValue) {
					minusButton.setEnabled(false);
					minusButton.setAlpha(0.3f);
					Toast.makeText(getContext(), "亲，已经不能再少了!", Toast.LENGTH_SHORT).show();
					numberInput.setText(minValue.toString());
					return;
				} else {
					value = plusedNum;
				}

				if (!plusButton.isEnabled()) {
					plusButton.setAlpha(1f);
					plusButton.setEnabled(true);
				}

				setText();
			}
		});

		// The order of addView sets the left-to-right order: minus, field, plus.
		addView(minusButton);
		addView(numberInput);
		addView(plusButton);
	}

	public Integer getNum() {
		return this.value;
	}

	/**
	 * Re-enables all three children at full opacity without touching value or the bounds, undoing
	 * the disabling done by a button at a bound.
	 */
	public void refresh() {
		minusButton.setEnabled(true);
		minusButton.setAlpha(1f);
		numberInput.setEnabled(true);
		plusButton.setEnabled(true);
		plusButton.setAlpha(1f);
	}

	/**
	 * Applies to the container and each child; the field is dimmed here, while refresh only
	 * restores the buttons' alpha.
	 */
	@Override
	public void setEnabled(boolean isEnabled) {
		super.setEnabled(isEnabled);
		minusButton.setEnabled(isEnabled);
		numberInput.setEnabled(isEnabled);
		plusButton.setEnabled(isEnabled);
		if (isEnabled) {
			minusButton.setAlpha(1f);
			plusButton.setAlpha(1f);
			numberInput.setAlpha(1f);
		} else {
			minusButton.setAlpha(0.3f);
			plusButton.setAlpha(0.3f);
			numberInput.setAlpha(0.3f);
		}
	}

	public void setLimit(Integer limitNum) {
		this.limit = limitNum;
	}

	/**
	 * Defaults a missing minValue and a null max to 0. The check only runs once maxValue is
	 * already set, so a first call with max -1 and minValue 0 still stores -1.
	 */
	public void setMax(Integer max) {
		if (this.minValue == null)
			this.minValue = 0;
		if (max == null)
			max = 0;
		if (this.maxValue != null && this.minValue > max) {
			Log.e("horizontalNumbearPicker", "最大值" + max + "不能小于最小值" + this.minValue);
			return;
		}
		this.maxValue = max;
	}

	/**
	 * Defaults a missing maxValue to 1. The check only runs once minValue is set, so a first
	 * setMin(3) stores 3 even though maxValue has just become 1.
	 */
	public void setMin(Integer min) {
		if (this.maxValue == null)
			this.maxValue = 1;
		if (min == null)
			min = 0;
		if (this.minValue != null && min > this.maxValue) {
			Log.e("horizontalNumbearPicker", "最小值" + min + "不能大于最大值" + this.maxValue);
			return;
		}
		this.minValue = min;
	}

	/**
	 * Stores the number before writing the text, and the watcher may then cap it; setNum(8) with a
	 * ceiling of 5 leaves value at 5.
	 */
	public void setNum(Integer initialNum) {
		this.value = initialNum;
		numberInput.setText(initialNum.toString());
	}

	/**
	 * Each call adds one more watcher, so callbacks accumulate.
	 */
	public void setOnNumChanged(final NumChangedCallback callback) {
		numberInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // This local String shadows the value field, and the watcher never changes the
                // field.
                String value = s.toString();
                // Empty text still triggers the callback, reporting 0.
                if (value == null || "".equals(value)) {
                    callback.onNumChanged(Integer.parseInt("0"));
                    return;
                }
                try {
                    Integer.parseInt(value);
                } catch (NumberFormatException e) {
                    // Digits beyond the int range count as above any ceiling.
                    value = String.valueOf(Integer.MAX_VALUE);
                }
                // The number is clamped only once both bounds are set. Below 1 the field is reset
                // to 1; otherwise the cap is limit when it is positive and below maxValue, else
                // maxValue. With maxValue 10 and limit 3, typing 7 reports 3.
                if (minValue != null && maxValue != null) {
                	if(Integer.parseInt(value) < 1) {
            			numberInput.setText("1");
            			value = "1";
            		}
            		else if(maxValue > limit && limit > 0) {
            			if (Integer.parseInt(value) > limit)
                        	value = limit.toString();
            		}else {
            			if (Integer.parseInt(value) > maxValue)
                        	value = maxValue.toString();
            		}
                }

                callback.onNumChanged(Integer.parseInt(value));
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
	}

	/**
	 * Writes value into the field, which runs the text watchers on the new text.
	 */
	public void setText() {
		numberInput.setText(value.toString());
	}

	/**
	 * Receives the number reported by the watcher that setOnNumChanged adds.
	 */
	public interface NumChangedCallback {
		void onNumChanged(int value);
	}
}
