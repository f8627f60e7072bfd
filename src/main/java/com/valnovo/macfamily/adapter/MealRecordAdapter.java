/*
 * Shows meal consumption records from a fastjson array in a RecyclerView, followed by one footer
 * row. getItemCount adds the footer. getItemViewType marks the last position as type 2, so
 * onCreateViewHolder inflates the footer binding there and the item binding everywhere else.
 * onBindViewHolder fills only item rows, with weekday, consume type, price, place and time. It
 * also picks a meal name and icon from mealInfo by the hour of the record's CONSUMETIME.
 */
package com.valnovo.macfamily.adapter;

import android.content.Context;
import android.graphics.Outline;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.valnovo.macfamily.R;
import com.valnovo.macfamily.databinding.FoodConsumptionFooterBinding;
import com.valnovo.macfamily.databinding.FoodConsumptionItemBinding;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class MealRecordAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
  public JSONArray records;
  public Context context;

  /**
   * Maps meal keys "1" to "4" to a display name, a drawable and a color resource; onBindViewHolder
   * reads only the name and the icon.
   */
  public JSONObject mealInfo = new JSONObject() {
    {
      put("1", new JSONObject() {
        {
          put("name", "早餐");
          put("icon", R.drawable.meal1);
          put("color", R.color.meal1);
        }
      });

      put("2", new JSONObject() {
        {
          put("name", "午餐");
          put("icon", R.drawable.meal2);
          put("color", R.color.meal2);
        }
      });

      put("3", new JSONObject() {
        {
          put("name", "晚餐");
          put("icon", R.drawable.meal3);
          put("color", R.color.meal3);
        }
      });

      put("4", new JSONObject() {
        {
          put("name", "宵夜");
          put("icon", R.drawable.meal4);
          put("color", R.color.meal4);
        }
      });
    }
  };

  public MealRecordAdapter(JSONArray records, Context context) {
    this.records = records;
    this.context = context;
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    if (viewType == 1) {
      FoodConsumptionItemBinding binding = FoodConsumptionItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
      return new ItemViewHolder(binding);
    } else {
      FoodConsumptionFooterBinding binding = FoodConsumptionFooterBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
      return new FooterViewHolder(binding);
    }
  }

  @Override
  public int getItemCount() {
    // A null array still yields one row, the footer, so the list never has zero rows; three
    // records give a count of 4.
    return records!=null?records.size()+1:1;
  }

  @Override
  public int getItemViewType(int position) {
    // With three records the count is 4, so position 3 is the footer and positions 0 to 2 are
    // records.
    if(position == getItemCount()-1) {
      return 2;
    } else {
      return 1;
    }
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    if(holder instanceof ItemViewHolder) {
      try {
        // The cast expects each array element to be a JSONObject.
        JSONObject record = (JSONObject) records.get(position);
        ((ItemViewHolder) holder).binding.weekText.setText("星期" + record.getString("WEEKDAY")+" - "+record.getString("CONSUMETYPE"));
        ((ItemViewHolder) holder).binding.priceText.setText(record.getString("CONSUMEMONEY"));
        ((ItemViewHolder) holder).binding.restaurantText.setText(record.getString("CONSUMEPLACE"));
        ((ItemViewHolder) holder).binding.timeText.setText(record.getString("CONSUMETIME"));

        // 获取就餐时间
        String consumeTimeStr = record.getString("CONSUMETIME");
        
        // 创建SimpleDateFormat对象，指定输入字符串的格式
        SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");

        // 使用SimpleDateFormat解析字符串为Date对象
        Date date = inputFormat.parse(consumeTimeStr);

        // 获取Calendar对象，用于获取小时
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);

        // 获取小时
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        String key = "1";

        // Hours map to keys as follows: 6–9 gives "1", 10–15 gives "2", 16–20 gives "3", and every
        // other hour, including 21–23 and 0–5, gives "4". For example, 12:30:00 gives hour 12 and
        // key "2".
        if (hour >= 6 && hour <= 9) {
          // 早餐
          key = "1";
        } else if (hour >= 10 && hour <= 15) {
          // 午餐
          key = "2";
        } else if (hour >= 16 && hour <= 20) {
          // 晚餐
          key = "3";
        } else {
          // 夜间餐
          key = "4";
        }

        JSONObject mealItem = mealInfo.getJSONObject(key);
        ((ItemViewHolder) holder).binding.typeText.setText(mealItem.getString("name"));
        ((ItemViewHolder) holder).binding.typeImage.setImageDrawable(context.getResources().getDrawable(mealItem.getInteger("icon")));

      } catch (Exception e) {
        // Any failure here, such as a bad cast or a null or unparseable CONSUMETIME, is printed
        // and the rest of that row's binding is skipped. Fields set before the failure keep their
        // new values, and the type text and icon are not set.
        System.out.println(e.toString());
      }

    }
  }

  static class ItemViewHolder extends RecyclerView.ViewHolder {
    FoodConsumptionItemBinding binding;

    public ItemViewHolder(FoodConsumptionItemBinding binding) {
      super(binding.getRoot());
      this.binding = binding;

      // Clipping to the outline rounds the bar's corners with a 20-pixel radius, using the view's
      // width and height at the time the outline is requested.
      binding.barLayout.setClipToOutline(true);
      binding.barLayout.setOutlineProvider(new ViewOutlineProvider() {
        @Override
        public void getOutline(View view, Outline outline) {
          outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), 20);
        }
      });
    }
  }

  /**
   * The footer binds no data, so holding its root view is enough.
   */
  static class FooterViewHolder extends RecyclerView.ViewHolder {

    public FooterViewHolder(FoodConsumptionFooterBinding binding) {
      super(binding.getRoot());
    }
  }
}
