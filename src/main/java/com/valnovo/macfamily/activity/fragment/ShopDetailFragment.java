/*
 * Shows one shop passed in the launching Intent as JSON: its name, address, rating, cover image
 * and phone numbers, and its list of group-buy wares, each of which opens TuanDetailActivity. A
 * draggable save button and the favorites menu item both toggle the shared saved flag and call
 * addFavorite or removeFavorite on the hosting ShopDetailActivity. onCreateView asks
 * AppUtil2.checkLogin for the login state. When logged in it calls queryFavorite, whose
 * asynchronous reply sets saved and the button image. Otherwise the button is hidden and loggedIn
 * stays false, so the menu item only shows a toast.
 */
package com.valnovo.macfamily.activity.fragment;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.valnovo.macfamily.R;
import com.valnovo.macfamily.activity.ShopDetailActivity;
import com.valnovo.macfamily.activity.TuanDetailActivity;
import com.valnovo.macfamily.activity.base.NavigableFragment;
import com.valnovo.macfamily.adapter.TuanAdapter;
import com.valnovo.macfamily.bean.HttpJsonAsyncOptions;
import com.valnovo.macfamily.bean.ImgInfo;
import com.valnovo.macfamily.bean.Shop;
import com.valnovo.macfamily.bean.Tuan;
import com.valnovo.macfamily.bean.Urls;
import com.valnovo.macfamily.util.AppUtil2;
import com.valnovo.macfamily.util.HttpJsonTask;
import com.valnovo.macfamily.util.IntCallback;
import com.valnovo.macfamily.util.RequestType;
import com.valnovo.macfamily.util.SystemUtil;

import common.helpers.outlined.code.OutlineHelper;

import java.util.ArrayList;
import java.util.List;

public class ShopDetailFragment extends NavigableFragment {

    /**
     * Starts as an empty Shop so the view setup has an object to read when the Intent carries no
     * extras.
     */
    private Shop shop = new Shop();
    /**
     * Replaced by the shop's own list when it has one; otherwise the adapter gets this empty list.
     */
    private List<Tuan> wares = new ArrayList<Tuan>();

    private ListView waresList;
    private ImageView telButton, coverImage;
    private TextView nameText, addressText, remarkText;
    private RatingBar ratingBar;
    /**
     * Favorite state shared by the drag button, the menu item and queryFavorite's callback; it
     * stays false until the server reports otherwise.
     */
    private boolean saved;
    private ImageView saveButton;
    DisplayMetrics displayMetrics;
    /**
     * Drag bounds in pixels; screenHeight is the display height minus 50.
     */
    private int screenWidth, screenHeight;
    /**
     * Raw screen position of the previous touch event, used to compute the offset of each move.
     */
    int lastRawX;
    int lastRawY;
    /**
     * Where the current touch went down and where it last moved; ACTION_UP compares them to tell a
     * tap from a drag.
     */
    int downRawX = 0;
    int downRawY = 0;
    int moveRawX = 0;
    int moveRawY = 0;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Needed so that onCreateOptionsMenu and onOptionsItemSelected are called for this
        // fragment.
        setHasOptionsMenu(true);
        getActivity().setTitle("商家详情");
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater = new MenuInflater(getActivity());
        inflater.inflate(R.menu.menu_save, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_shop_detail, container, false);


        // The shop arrives as a JSON string extra on the activity's Intent, not in the fragment
        // arguments.
        Bundle args = getActivity().getIntent().getExtras();
        if (args != null) {
            Shop shop = JSON.parseObject(args.getString("com.valnovo.macfamily.activity.ShopDetailFragment.detail_json"), Shop.class);
            this.shop = shop;
            if (shop != null && shop.getShopWaresLists() != null)
                wares = shop.getShopWaresLists();
        }

        nameText = (TextView) view.findViewById(R.id.txtName);
        addressText = (TextView) view.findViewById(R.id.txtShopAddr);
        remarkText = (TextView) view.findViewById(R.id.txtDetailContent);
        ratingBar = (RatingBar) view.findViewById(R.id.ratingBar);
        // The grade is truncated to a whole number through longValue before it is shown as the
        // rating.
        ratingBar.setRating(this.shop.getFiveStarGrade().longValue());

        List<ImgInfo> imgInfos = this.shop.getImgInfos();
        if (null != imgInfos && imgInfos.size() > 0) {
            String[] split = null;
            ImgInfo coverInfo = null;
            // The loop does not stop at the first match, so if several images are marked "Y" the
            // last one becomes the cover.
            for (ImgInfo imgInfo : imgInfos) {
                if ("Y".equals(imgInfo.getIsCoverImg())) {
                    split = imgInfo.getImgUrl().split("/");
                    coverInfo = imgInfo;
                }
            }
            // split only serves as a flag that a cover was found. coverInfo is set in the same
            // step, so it is non-null here.
            if (split != null && split.length > 0) {
                coverImage = (ImageView) view.findViewById(R.id.imgCover);
                String cover = Urls.base.getBaseDownloadUrl() + coverInfo.getImgUrl();
                // Off Wi-Fi, and when AppUtil2.isImageRefEnabled returns true, only the local
                // placeholder is loaded and the remote cover is skipped. Otherwise the cover URL
                // is loaded with the same placeholder options.
                if (!SystemUtil.isWifiConnected(getActivity()) && AppUtil2.isImageRefEnabled(getActivity())) {
                    RequestBuilder<Drawable> glide = Glide.with(getActivity()).load(R.drawable.emptyimage_s);
                    OutlineHelper.applyImageOptions(R.drawable.emptyimage_s, new com.bumptech.glide.request.RequestOptions(), glide);
                    glide.into(coverImage);
                } else {
                    RequestBuilder<Drawable> glide = Glide.with(getActivity()).load(Uri.parse(cover));
                    OutlineHelper.applyImageOptions(R.drawable.emptyimage_s, new com.bumptech.glide.request.RequestOptions(), glide);
                    glide.into(coverImage);
                }


            }
        }
        nameText.setText(this.shop.getShopName());
        // Address parts are joined with "-" in province, city, county, detail order; a null part
        // prints as "null".
        addressText.setText(this.shop.getAddressProvince() + "-" + this.shop.getAddressCity() + "-" + this.shop.getAddressCounty() + "-" + this.shop.getAddressDetail());
        remarkText.setText(this.shop.getRemark());
        telButton = (ImageView) view.findViewById(R.id.btnTel);
        telButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Phones are read at click time from the shop field, which onCreateView has
                // already replaced with the parsed shop.
                final String phone1 = shop.getTelephone_1();
                final String phone2 = shop.getTelephone_2();
                // Two numbers show a picker dialog, one number dials it directly, and with neither
                // the click does nothing. ACTION_DIAL only opens the dialer with the number filled
                // in.
                if (phone1 != null && phone2 != null) {
                    final String[] phones = new String[]{phone1, phone2};

                    final ListView listView = new ListView(getActivity());

                    ArrayAdapter<String> adapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, phones);

                    listView.setAdapter(adapter);

                    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                            // The tapped position indexes phones, which holds the same two numbers
                            // the adapter shows.
                            Intent phoneIntent = new Intent("android.intent.action.DIAL", Uri.parse(OutlineHelper.newStringBuilder("tel:").append(phones[position]).toString()));
                            startActivity(phoneIntent);

                        }
                    });

                    new AlertDialog.Builder(getActivity())
                            .setView(listView)
                            .setTitle("团购商品电话")
                            .create().show();
                } else if (phone1 != null && phone2 == null) {
                    Intent phoneIntent = new Intent("android.intent.action.DIAL", Uri.parse("tel:" + phone1));
                    startActivity(phoneIntent);
                } else if (phone1 == null && phone2 != null) {
                    Intent phoneIntent = new Intent("android.intent.action.DIAL", Uri.parse("tel:" + phone2));
                    startActivity(phoneIntent);
                }
            }
        });

        waresList = (ListView) view.findViewById(R.id.listviewWares);
        waresList.setAdapter(new TuanAdapter(getActivity(), wares));
        waresList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                Intent intent = new Intent(getActivity(), TuanDetailActivity.class);
                // The ware is passed on as JSON under this key for TuanDetailActivity to read.
                intent.putExtra("com.valnovo.fujinfamily.activity.TuanDetailFragment.detail", JSON.toJSONString(wares.get(position)));
                startActivity(intent);
            }
        });


        displayMetrics = getResources().getDisplayMetrics();
        screenWidth = displayMetrics.widthPixels;
        screenHeight = displayMetrics.heightPixels - 50;
        saveButton = (ImageView) view.findViewById(R.id.save_shop_detail);
        // The empty click listener makes the view clickable, so its own onTouchEvent consumes the
        // gesture. MOVE and UP events then keep arriving even though the touch listener returns
        // false.
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        saveButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN: {
                        lastRawX = (int) event.getRawX();
                        lastRawY = (int) event.getRawY();
                        downRawX = (int) event.getRawX();
                        downRawY = (int) event.getRawY();
                        // The move position starts at the down position, so a tap with no
                        // ACTION_MOVE still counts as a click on ACTION_UP.
                        moveRawX = downRawX;
                        moveRawY = downRawY;
                        break;
                    }
                    case MotionEvent.ACTION_MOVE: {
                        // The offset is taken from the previous event, not from the down point,
                        // because lastRawX and lastRawY are updated after every move.
                        int dx = (int) event.getRawX() - lastRawX;
                        int dy = (int) event.getRawY() - lastRawY;
                        //获取偏移量后  左 上 右 下  的坐标弄个变量保存起来
                        int l = v.getLeft() + dx;
                        int b = v.getBottom() + dy;
                        int r = v.getRight() + dx;
                        int t = v.getTop() + dy;

                        //不允许推拽出屏幕外
                        if (l < 0) {
                            // Each clamp pins one edge and rebuilds the opposite edge from the
                            // view size, so the width and height never change while dragging.
                            l = 0;
                            r = l + v.getWidth();
                        }

                        if (t < 0) {
                            t = 0;
                            b = t + v.getHeight();
                        }


                        // Example: with screenWidth 1080, width 100, left 1000 and dx 30, r
                        // becomes 1130. It is clamped to 1080, which gives l 980.
                        if (r > screenWidth) {
                            r = screenWidth;
                            l = r - v.getWidth();
                        }

                        if (b > screenHeight) {
                            b = screenHeight;
                            t = b - v.getHeight();
                        }


                        // Positions the view directly within its parent; the four edges already
                        // lie within 0..screenWidth and 0..screenHeight.
                        v.layout(l, t, r, b);
                        lastRawX = (int) event.getRawX();
                        lastRawY = (int) event.getRawY();


                        moveRawX = (int) event.getRawX();
                        moveRawY = (int) event.getRawY();

                        v.postInvalidate();
                        break;
                    }
                    case MotionEvent.ACTION_UP: {
                        //当 down事件与up事件x轴方向与y轴方向移动距离小于2时，认为触发点击事件
                        if (Math.abs(moveRawX - downRawX) < 2 && Math.abs(moveRawY - downRawY) < 2) {
                            // Both branches set result code 1 on the activity, with the new isSave
                            // value and type "shop".
                            if (saved) {
                                saveButton.setImageResource(R.drawable.save_none);
                                ((ShopDetailActivity) getActivity()).removeFavorite(true, "C", shop.getShopInfoId());
                                saved = false;
                                Intent intent = new Intent();
                                intent.putExtra("isSave", saved);
                                intent.putExtra("type", "shop");
                                getActivity().setResult(1, intent);

                            } else {
                                saved = true;
                                Intent intent = new Intent();
                                intent.putExtra("isSave", saved);
                                intent.putExtra("type", "shop");
                                getActivity().setResult(1, intent);
                                ((ShopDetailActivity) getActivity()).addFavorite("C", "T0B177", shop.getShopInfoId());
                                saveButton.setImageResource(R.drawable.save);
                            }
                        }
                    }
                    break;
                }
                // Returning false lets the view's own touch handling run as well.
                return false;
            }
        });
        // The reply decides whether favorites can be used. A value of 1 means logged in and starts
        // queryFavorite for this shop; any other value hides the save button and leaves loggedIn
        // false.
        AppUtil2.checkLogin(getActivity(), new IntCallback() {
            @Override
            public void onValue(int value) {
                boolean isLoggedIn = (value == 1);
                if (isLoggedIn) {
                    loggedIn = true;
                    //查询当前商家是否被收藏
                    queryFavorite("C", shop.getShopInfoId().toString());
                } else {
                    saveButton.setVisibility(View.INVISIBLE);

                    loggedIn = false;

                }
            }
        });


        return view;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Toggles the same saved flag as the drag button, but changes the menu icon instead of the
        // button image. When logged out the icon is reset and a toast asks the user to log in.
        if (item.getItemId() == R.id.menu_item_faverite) {
            if (loggedIn) {
                if (saved) {
                    item.setIcon(R.drawable.shoucangdao);
                    ((ShopDetailActivity) getActivity()).removeFavorite(true, "C", shop.getShopInfoId());
                    saved = false;
                } else {
                    saved = true;
                    ((ShopDetailActivity) getActivity()).addFavorite("C", "T0B177", shop.getShopInfoId());
                    item.setIcon(R.drawable.shoucangdao_filled);

                }
            } else {
                item.setIcon(R.drawable.shoucangdao);
                Toast.makeText(getActivity(), "登陆后才能收藏哦！", Toast.LENGTH_SHORT).show();
            }

        }
        return super.onOptionsItemSelected(item);
    }


    /**
     * Set only by the checkLogin reply in onCreateView and read by onOptionsItemSelected.
     */
    private boolean loggedIn = false;

    public boolean queryFavorite(String type, String sourceId) {
        // saved is cleared before the request, so the fragment treats the shop as not saved until
        // the reply arrives. The method returns that cleared value.
        this.saved = false;
        HttpJsonAsyncOptions options = new HttpJsonAsyncOptions(RequestType.GET, Urls.queryFavoriteExsit.getValue(),
                OutlineHelper.mapOf("type", type, "sourceId", sourceId),
                null, AppUtil2.getToken(getActivity()), new HttpJsonAsyncOptions.HttpJsonOptionsCallback() {
            @Override
            public void callback(boolean success, String responseBody, HttpJsonAsyncOptions options) {
                if (success) {
                    JSONObject response = JSON.parseObject(responseBody);
                    // A reply without "saveSate" reads as false through getBooleanValue, and the
                    // button image changes only when the shop is saved.
                    saved = response.getBooleanValue("saveSate");
                    if (saved)
                        saveButton.setImageResource(R.drawable.save);
                }
            }
        });
        HttpJsonTask.launch(getActivity(), options);
        return this.saved;
    }
}
