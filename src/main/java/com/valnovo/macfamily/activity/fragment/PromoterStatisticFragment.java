/*
 * Builds a promoter's statistics screen. onCreate starts with an empty PromoterShop, and
 * onCreateView inflates the layout, wires the tiles and fires three POST requests one after
 * another: the shop's details, the overall order figures, and the figures for the previous
 * calendar month, bounded by start and end date parameters. Each request gets its own callback
 * object built with this fragment. refreshShopInfo reads the shared shop field to draw the logo
 * and name, so it has to run after onCreateView has bound logoView and nameView and after shop has
 * been filled.
 */
package com.valnovo.macfamily.activity.fragment;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.valnovo.macfamily.R;
import com.valnovo.macfamily.activity.PromoterOrderReportsActivity;
import com.valnovo.macfamily.activity.base.NavigableFragment;
import com.valnovo.macfamily.bean.HttpJsonAsyncOptions;
import com.valnovo.macfamily.bean.PromoterShop;
import com.valnovo.macfamily.bean.Urls;
import com.valnovo.macfamily.util.AppUtil2;
import com.valnovo.macfamily.util.HttpJsonTask;
import com.valnovo.macfamily.util.RequestType;

import java.text.DecimalFormat;
import java.util.Calendar;
import java.util.HashMap;

public class PromoterStatisticFragment extends NavigableFragment {

    private ImageView logoView;
    private TextView nameView;
    /**
     * The four count and value TextViews are package-visible and are never written in this file.
     */
    TextView lastMonthNumView;
    TextView lastMonthValueView;
    TextView allNumView;
    TextView allValueView;
    private LinearLayout visitorLayout;
    private LinearLayout orderLayout;
    private LinearLayout moneyLayout;
    /**
     * Created empty in onCreate, so its logo path and name stay unset until something fills them
     * before refreshShopInfo runs.
     */
    PromoterShop shop;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getActivity().setTitle("统计");
        shop = new PromoterShop();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_promoter_statistic, container, false);

        logoView = v.findViewById(R.id.pr_logo);
        nameView = v.findViewById(R.id.pr_name);
        lastMonthNumView = v.findViewById(R.id.last_month_num);
        lastMonthValueView = v.findViewById(R.id.last_month_value);
        allNumView = v.findViewById(R.id.all_num);
        allValueView = v.findViewById(R.id.all_value);
        visitorLayout = v.findViewById(R.id.pr_visitor);
        orderLayout = v.findViewById(R.id.pr_order);
        moneyLayout = v.findViewById(R.id.pr_money);
        // The visitor tile only shows a toast and opens no screen.
        visitorLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(getActivity(), "该功能暂未开放", Toast.LENGTH_SHORT).show();
            }
        });
        moneyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), PromoterOrderReportsActivity.class);
                // The money tile sends report type 3 and the order tile below sends 2 under the
                // same key, so this key string must match exactly what the report screen reads.
                intent.putExtra("PromoterOrderReportsFragment.reprot_type", 3);
                startActivity(intent);
            }
        });
        orderLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), PromoterOrderReportsActivity.class);
                intent.putExtra("PromoterOrderReportsFragment.reprot_type", 2);
                startActivity(intent);
            }
        });

        // The three requests are launched without waiting on one another, so their callbacks can
        // run in any order.
        String url = Urls.queryMyShop.getValue();
        String token = AppUtil2.getToken(getActivity());
        HttpJsonAsyncOptions options = new HttpJsonAsyncOptions(true, "查询中", false, RequestType.POST, url, null, token, new PromoterShopCallback(this));
        HttpJsonTask.launch(getActivity(), options);

        url = Urls.queryOrderNumAndProfit.getValue();
        token = AppUtil2.getToken(getActivity());
        options = new HttpJsonAsyncOptions(true, "查询中", false, RequestType.POST, url, null, token, new OrderCountCallback(this));
        HttpJsonTask.launch(getActivity(), options);

        // Stepping back one month lets Calendar roll the year, so a run in January yields December
        // of the year before; MONTH is zero-based, hence the +1 and the two-digit format, e.g.
        // index 1 becomes 02.
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.MONTH, -1);
        DecimalFormat fmt = new DecimalFormat("00");
        String startDate = calendar.get(Calendar.YEAR) + "/" + fmt.format((calendar.get(Calendar.MONTH)+1)) + "/01";
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        Calendar calendar2 = Calendar.getInstance();
        // The day is set to 1 before the year and month are set. On the 31st, a 30-day target
        // month would otherwise be resolved leniently into the month after it.
        calendar2.set(Calendar.DATE, 1);
        calendar2.set(Calendar.YEAR, year);
        calendar2.set(Calendar.MONTH, month);
        // Length of that month, from 28 to 31, e.g. 29 for a leap-year February, which becomes the
        // end date's day.
        int maxDate = calendar2.getActualMaximum(Calendar.DATE);
        String endDate = calendar.get(Calendar.YEAR) + "/" + fmt.format((calendar.get(Calendar.MONTH)+1)) + "/" + fmt.format(maxDate);
        url = Urls.queryOrderNumAndProfitForLastMonth.getValue();
        token = AppUtil2.getToken(getActivity());
        HashMap<String, Object> param2 = new HashMap<>();
        param2.put("startDate", startDate);
        param2.put("endDate", endDate);
        options = new HttpJsonAsyncOptions(true, "查询中", false, RequestType.POST, url, param2, token, new OrderCountCallback2(this));
        HttpJsonTask.launch(getActivity(), options);
        return v;
    }

    /**
     * Concatenates the download base URL with the shop's logo path and loads it through Glide. The
     * placeholder shows while the image loads and the error image shows if the load fails.
     * getContext() requires the fragment to be attached, and a null shop name is shown as empty
     * text.
     */
    public void refreshShopInfo() {

        final String src = Urls.base.getBaseDownloadUrl() + shop.getLogoPath();
        final RequestBuilder<Drawable> requestBuilder = Glide.with(getContext()).load(Uri.parse(src));
        requestBuilder.apply(new RequestOptions().placeholder(R.drawable.image_placeholder).error(R.drawable.emptyimage_s));

        requestBuilder.into(logoView);

        String nickname = shop.getShopName() != null ? shop.getShopName() : "";
        nameView.setText(nickname);
    }

}
