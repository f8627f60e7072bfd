/*
 * Fragment for a monthly ranking page inside Contribute_depart_rankActivity. onCreate records the
 * current year and a one-based month and casts the host activity. onCreateView inflates the
 * month_rank layout and looks up the previous-month and next-month buttons and the day count text.
 * A host of any other type makes the cast throw ClassCastException.
 */
package com.valnovo.macfamily.activity.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.valnovo.macfamily.R;
import com.valnovo.macfamily.activity.base.NavigableFragment;
import com.valnovo.macfamily.main.employeService.activity.Contribute_depart_rankActivity;

import java.util.Calendar;

public class MonthRankFragment2
  extends NavigableFragment
{
  private int year;
  private int month;
  private TextView dayCountView;
  private ImageView preMonthButton;
  private ImageView nextMonthButton;
  private Contribute_depart_rankActivity activity;

  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    
    Calendar calendar = Calendar.getInstance();
    // Calendar.MONTH counts from 0, hence the +1;
    // in March month becomes 3.
    this.year = calendar.get(Calendar.YEAR);
    this.month = (calendar.get(Calendar.MONTH) + 1);
    // Builds the first day of the following month as year/MM/01, with the month zero-padded below
    // 10. Month 3 gives year + "/04/01" and month 9 gives year + "/10/01". Month 12 stays at
    // "/12/01" and does not roll into the next year.
    String currMonth = this.month == 12 ? this.year + "/12/01" : this.year + "/" + 
      (this.month + 1 > 9 ? Integer.valueOf(this.month + 1) : "0" + String.valueOf(this.month + 1)) + "/01";

    // getActivity is non-null here because the fragment is already attached when onCreate runs.
    this.activity = ((Contribute_depart_rankActivity)getActivity());
  }

  @Override
  public View onCreateView(LayoutInflater factory, ViewGroup container, Bundle savedInstanceState) {
    View view = factory.inflate(R.layout.month_rank, container, false);
    
    this.preMonthButton = ((ImageView)view.findViewById(R.id.preMonthCq));
    this.nextMonthButton = ((ImageView)view.findViewById(R.id.nextMonthCq));
    this.dayCountView = ((TextView)view.findViewById(R.id.daycount));
    throw null;
  }
}
