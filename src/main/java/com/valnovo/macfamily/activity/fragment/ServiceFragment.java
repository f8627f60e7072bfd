/*
 * Builds a two-page service menu: onCreateView inflates two page layouts into a ViewPager, ties a
 * two-tab TabWidget to it, and attaches a click listener to each menu entry. Most entries call
 * SessionUtil.checkLogin first. A callback index of 1 opens the target screen at once, while any
 * other index opens UserLoginActivity with a request code for that entry, and onActivityResult
 * maps the code back to the same target once the login returns RESULT_OK. highlightTab keeps the
 * tab styling in step with the pager whether the user taps a tab or swipes. loadPersonalInfo
 * fetches the employee record for the current account and shows or hides the women record entry
 * from its sex field, and onHiddenChanged repeats that fetch only when the session account differs
 * from the stored userAccount.
 */
package com.valnovo.macfamily.activity.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import androidx.viewpager.widget.ViewPager.OnPageChangeListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TabWidget;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.valnovo.macfamily.R;
import com.valnovo.macfamily.activity.ApplyLeaveActivity;
import com.valnovo.macfamily.activity.AttendanceActivity;
import com.valnovo.macfamily.activity.CardApplyActivity;
import com.valnovo.macfamily.activity.CardExceptionApplyHActivity;
import com.valnovo.macfamily.activity.ChuqinActivity;
import com.valnovo.macfamily.activity.CrashGiftApplyActivity;
import com.valnovo.macfamily.activity.DisReportPubActivity;
import com.valnovo.macfamily.activity.DormitoryActivity;
import com.valnovo.macfamily.activity.EducationScoreActivity;
import com.valnovo.macfamily.activity.ExpressInfoActivity;
import com.valnovo.macfamily.activity.GesturePointPasswordNewActivity;
import com.valnovo.macfamily.activity.LeaveActivity;
import com.valnovo.macfamily.activity.PaperResearchActivity;
import com.valnovo.macfamily.activity.PersonInfoActivity;
import com.valnovo.macfamily.activity.ProveOpenActivity;
import com.valnovo.macfamily.activity.RepastActivity;
import com.valnovo.macfamily.activity.RoadConditionActivity;
import com.valnovo.macfamily.activity.UserLoginActivity;
import com.valnovo.macfamily.activity.VoteActivity;
import com.valnovo.macfamily.activity.WomenRecordActivity;
import com.valnovo.macfamily.activity.WorkOvertimeActivity;
import com.valnovo.macfamily.bean.Employee;
import com.valnovo.macfamily.bean.HttpJsonAsyncOptions;
import com.valnovo.macfamily.bean.Urls;
import com.valnovo.macfamily.ccm.activity.CcmMainActivity;
import com.valnovo.macfamily.main.salary_subsidy.activity.SalaryActivity;
import com.valnovo.macfamily.main.socialSecurity_healthcare.activity.HealthCheckResultActivity;
import com.valnovo.macfamily.main.socialSecurity_healthcare.activity.InsuranceActivity;
import com.valnovo.macfamily.util.HttpRequestUtil;
import com.valnovo.macfamily.util.RequestType;
import com.valnovo.macfamily.util.SelectionCallback;
import com.valnovo.macfamily.util.SessionUtil;
import com.google.gson.reflect.TypeToken;

import outlined.helper.common.util.AndroidHelper;

/**
 * The menu entries are kept as fields so that the listeners built in onCreateView and the request
 * callback in loadPersonalInfo can reach them. They stay null until onCreateView has run, so
 * onHiddenChanged and loadPersonalInfo rely on the view having been created first.
 */
public class ServiceFragment extends Fragment {
	    private LinearLayout attendanceLayout;//考琴
	    private LinearLayout overtimeLayout;//加班查询
	    private LinearLayout clockInLayout;
	    private TabWidget tabWidget;
	    private ViewPager viewPager;
	    private LinearLayout leaveLayout;
	    /**
	     * Looked up by the id xin_zi. It opens the gesture password screen, and its request code 4
	     * is the one onActivityResult maps to SalaryActivity.
	     */
	    private LinearLayout gesturePasswordLayout;
	    private LinearLayout insuranceLayout;
	    private LinearLayout expressLayout;
	    private LinearLayout repastLayout;
	    private LinearLayout dormitoryLayout;
	    private LinearLayout educationLayout;
	    private LinearLayout rewardLayout;
	    private LinearLayout paperResearchLayout;
	    private LinearLayout voteLayout;
	    private LinearLayout healthCheckLayout;
	    private LinearLayout leaveApplyLayout;
	    private LinearLayout crashGiftLayout;
	    private LinearLayout proveOpenLayout;
	    private LinearLayout cardChangeLayout;
	    /**
	     * The only entry whose visibility changes at run time. loadPersonalInfo sets it from the
	     * employee's sex, and onHiddenChanged hides it when the session has no account.
	     */
	    private LinearLayout womenRecordLayout;
	    private LinearLayout personInfoLayout;
	    private LinearLayout roadConditionLayout;
	    private LinearLayout exceptionLayout;
	    /**
	     * Account sent with the last personal-info request. It is set inside loadPersonalInfo's
	     * argument list and cleared when the session has no account, so onHiddenChanged can tell
	     * whether the user has changed.
	     */
	    private String userAccount;
	    private LinearLayout ccmLayout;

	    /**
	     * Styles the two tab labels so the tab at the given position is shown as selected. Both
	     * the tab click listeners and the pager's page-change listener call it, so the styling
	     * follows whichever way the page changed.
	     */
	    private void highlightTab(int position) {
	        // Children 0 and 1 are read directly, so the TabWidget must hold at least two tabs,
	        // and each tab needs a descendant view tagged "text" for the casts below to find a
	        // label.
	        View v1 = tabWidget.getChildAt(0);
	        View v2 = tabWidget.getChildAt(1);
	        TextView tv1 = (TextView) v1.findViewWithTag("text");
	        TextView tv2 = (TextView) v2.findViewWithTag("text");
	        // For position 0 the first label gets the white corner background with theme-coloured
	        // text, and the second gets the blue background with white text. The selected tab is
	        // therefore the white one. A position other than 0 or 1 matches neither branch and
	        // leaves both labels as they were.
	        if (position == 0) {
	            tv1.setBackgroundDrawable(getResources().getDrawable(R.drawable.background_tuan_corner_white));
	            tv1.setTextColor(getResources().getColor(R.color.normal_theme));
	            tv2.setBackgroundDrawable(getResources().getDrawable(R.drawable.background_shop_corner_blue));
	            tv2.setTextColor(Color.WHITE);
	        } else if (position == 1) {
	            // For position 1 the colours swap, with the first label blue and white-texted and
	            // the second white with theme-coloured text.
	            tv1.setBackgroundDrawable(getResources().getDrawable(R.drawable.background_tuan_corner_blue));
	            tv1.setTextColor(Color.WHITE);
	            tv2.setBackgroundDrawable(getResources().getDrawable(R.drawable.background_shop_corner_white));
	            tv2.setTextColor(getResources().getColor(R.color.normal_theme));
	        }
	    }

	    /**
	     * Completes a menu tap that had to go through login first. Each case number is the request
	     * code that one listener passes with UserLoginActivity. For example, tapping attendance
	     * while logged out starts login with code 3, and an OK result then starts
	     * AttendanceActivity.
	     */
	    @Override
	    public void onActivityResult(int requestCode, int resultCode, Intent data) {
	        super.onActivityResult(requestCode, resultCode, data);
	        // A cancelled or failed login returns here, so the user stays on the menu and no
	        // target screen opens.
	        if (resultCode != Activity.RESULT_OK)
	            return;
	        // after a successful login, open the page that was requested
	        switch (requestCode) {
	            case 2:
	                startActivity(new Intent(getActivity(), RepastActivity.class));
	                break;
	            case 3:
	                startActivity(new Intent(getActivity(), AttendanceActivity.class));
	                break;
	            case 4:
	                // Code 4 comes from the gesture password entry, which uses it both for the
	                // login screen and for the gesture screen itself. An OK result from either one
	                // therefore lands on SalaryActivity.
	                startActivity(new Intent(getActivity(), SalaryActivity.class));
	                break;
	            case 5:
	                startActivity(new Intent(getActivity(), LeaveActivity.class));
	                break;
	            case 6:
	                startActivity(new Intent(getActivity(), DormitoryActivity.class));
	                break;
	            case 7:
	                startActivity(new Intent(getActivity(), DisReportPubActivity.class));
	                break;
	            case 8:
	                startActivity(new Intent(getActivity(), EducationScoreActivity.class));
	                break;
	            case 9:
	                startActivity(new Intent(getActivity(), InsuranceActivity.class));
	                break;
	            // The cases are not in numeric order, but switch matches by value, so the order
	            // has no effect. Codes with no case, such as 1, fall through without opening
	            // anything.
	            case 11:
	            	startActivity(new Intent(getActivity(), WorkOvertimeActivity.class));
	            	break;
	            case 12:
	                startActivity(new Intent(getActivity(), ExpressInfoActivity.class));
	                break;
	            case 10:
	                startActivity(new Intent(getActivity(), ChuqinActivity.class));
	                break;
	            case 21:
	                startActivity(new Intent(getActivity(), VoteActivity.class));
	                break;
	            case 22:
	            	startActivity(new Intent(getActivity(), CcmMainActivity.class));
	            	break;
	            case 13:
	            	startActivity(new Intent(getActivity(), ApplyLeaveActivity.class));
	            	break;
	            case 14:
	            	startActivity(new Intent(getActivity(), CrashGiftApplyActivity.class));
	            	break;
	            case 15:
	            	startActivity(new Intent(getActivity(), ProveOpenActivity.class));
	            	break;
	            case 16:
	            	startActivity(new Intent(getActivity(), CardApplyActivity.class));
	            	break;
	            case 17:
	            	startActivity(new Intent(getActivity(), WomenRecordActivity.class));
	            	break;
	            case 18:
	            	startActivity(new Intent(getActivity(), PersonInfoActivity.class));
	            	break;
	            case 19:
	            	startActivity(new Intent(getActivity(), CardExceptionApplyHActivity.class));
	            	break;
	            case 20:
	            	startActivity(new Intent(getActivity(), HealthCheckResultActivity.class));
	            	break;
	        }
	    }

	    /**
	     * Inflates the menu, builds the two pager pages, attaches every listener and then starts
	     * the personal-info request. Everything is wired here, so every field the other methods
	     * touch is assigned by the time this returns.
	     */
	    @Override
	    public View onCreateView(LayoutInflater inflater, ViewGroup container,
	            Bundle savedInstanceState) {
	        View view = inflater.inflate(R.layout.fragment_servicessss, container, false);
	        // The TabWidget supplies the two page tabs whose children highlightTab restyles.
	        tabWidget = (TabWidget) view.findViewById(R.id.tabfu);
	        // Turns off the strip drawn under the tabs, so only the label backgrounds set in
	        // highlightTab mark the selected tab.
	        tabWidget.setStripEnabled(false);
	        
	        attendanceLayout = (LinearLayout) view.findViewById(R.id.kao_qin);
	        clockInLayout = (LinearLayout) view.findViewById(R.id.chu_qin);
	        overtimeLayout = (LinearLayout) view.findViewById(R.id.jia_ban);
	        leaveLayout = (LinearLayout) view.findViewById(R.id.qing_jia);
	        gesturePasswordLayout = (LinearLayout) view.findViewById(R.id.xin_zi);
	        insuranceLayout = (LinearLayout) view.findViewById(R.id.wu_xian);
	        expressLayout = (LinearLayout) view.findViewById(R.id.kuai_di);
	        repastLayout = (LinearLayout) view.findViewById(R.id.can_ka);
	        dormitoryLayout = (LinearLayout) view.findViewById(R.id.zhu_su);
	        educationLayout = (LinearLayout) view.findViewById(R.id.jiao_yu);
	        rewardLayout = (LinearLayout) view.findViewById(R.id.jiang_cheng);
	        
	        viewPager = (ViewPager) view.findViewById(R.id.fuViewpager);
	        // Gives the pager a white background behind both pages.
	        viewPager.setBackgroundColor(getActivity().getResources().getColor(R.color.white));
	        // Both pages are inflated with no parent so the adapter can add them to the pager
	        // later. The entry lookups below search these page views.
	        View insideView1 = inflater.inflate(R.layout.service_cha, null, false);
	        View insideView2 = inflater.inflate(R.layout.service_ban, null, false);

	        //第一页
	        attendanceLayout = (LinearLayout) insideView1.findViewById(R.id.kao_qin);
	        // Page one holds the query entries. These assignments come after the lookups on the
	        // root view, so the listeners below attach to the views on this page.
	        clockInLayout = (LinearLayout) insideView1.findViewById(R.id.chu_qin);
	        overtimeLayout = (LinearLayout) insideView1.findViewById(R.id.jia_ban);
	        leaveLayout = (LinearLayout) insideView1.findViewById(R.id.qing_jia);
	        gesturePasswordLayout = (LinearLayout) insideView1.findViewById(R.id.xin_zi);
	        insuranceLayout = (LinearLayout) insideView1.findViewById(R.id.wu_xian);
	        expressLayout = (LinearLayout) insideView1.findViewById(R.id.kuai_di);
	        repastLayout = (LinearLayout) insideView1.findViewById(R.id.can_ka);
	        dormitoryLayout = (LinearLayout) insideView1.findViewById(R.id.zhu_su);
	        educationLayout = (LinearLayout) insideView1.findViewById(R.id.jiao_yu);
	        rewardLayout = (LinearLayout) insideView1.findViewById(R.id.jiang_cheng);
	        roadConditionLayout =(LinearLayout) insideView1.findViewById(R.id.lu_kuang);
	        //第二页
	        leaveApplyLayout = (LinearLayout) insideView2.findViewById(R.id.qing_jiasq);
	        // Page two holds the application entries, all found in insideView2.
	        crashGiftLayout = (LinearLayout) insideView2.findViewById(R.id.li_jinsq);
	        proveOpenLayout = (LinearLayout) insideView2.findViewById(R.id.prove_opensq);
	        cardChangeLayout = (LinearLayout) insideView2.findViewById(R.id.card_changesq);
	        womenRecordLayout = (LinearLayout) insideView2.findViewById(R.id.nv_gongsq);
	        personInfoLayout = (LinearLayout) insideView2.findViewById(R.id.person_xiugai);
	        exceptionLayout = (LinearLayout) insideView2.findViewById(R.id.yi_changsq);
	        paperResearchLayout = (LinearLayout) insideView2.findViewById(R.id.paper_research);
	        voteLayout = (LinearLayout) insideView2.findViewById(R.id.vote);
	        ccmLayout = (LinearLayout) insideView2.findViewById(R.id.ccm);
	        // Although it sits after the page-two lookups, this entry is found in insideView1 and
	        // so lives on page one.
	        healthCheckLayout =(LinearLayout) insideView1.findViewById(R.id.ti_jian);
	        healthCheckLayout.setOnClickListener(new View.OnClickListener() {
	            @Override
	            public void onClick(View v) {
	            	// Every login-gated entry follows this pattern. Index 1 from checkLogin opens
	            	// the target directly. Any other index opens the login screen with a request
	            	// code, here 20, which onActivityResult maps back to HealthCheckResultActivity
	            	// after an OK result.
	            	SessionUtil.checkLogin(getActivity(), new SelectionCallback() {
                        @Override
                        public void onSelected(int index) {
                            if (index == 1) {
                                final Intent intent = new Intent(getActivity(), HealthCheckResultActivity.class);
                                startActivity(intent);
                            } else {
                                final Intent intent = new Intent(getActivity(), UserLoginActivity.class);
                                startActivityForResult(intent, 20);
                            }
                        }
                    });
	            }
	            });
	            
	        // 填充数据
	        viewPager.setAdapter(new ViewPageAdapter(new View[] { insideView1, insideView2 }));

	        // Wires each tab so that tapping it moves the pager to the page with the same index.
	        // This assumes the tab order matches the page order in the adapter, with insideView1
	        // first.
	        for (int i = 0; i < tabWidget.getTabCount(); i++) {
	            // The listener captures j rather than i, because the anonymous class can only use
	            // an effectively final value while the loop variable keeps changing.
	            final int j = i;
	            tabWidget.getChildTabViewAt(i).setOnClickListener(new OnClickListener() {
	                @Override
	                public void onClick(View v) {
	                    // Scrolls with animation to the tapped page and restyles the tabs straight
	                    // away instead of waiting for the page-change callback.
	                    viewPager.setCurrentItem(j, true);
	                    highlightTab(j);
	                }
	            });
	        }
	        // Covers the swipe path, so the tab styling also follows a page change made by
	        // dragging. setOnPageChangeListener keeps a single listener, so setting another one
	        // later would replace this one.
	        viewPager.setOnPageChangeListener(new OnPageChangeListener() {
	            @Override
	            public void onPageSelected(int position) {
	                highlightTab(position);
	            }

	            // Scroll progress and scroll state are not used. Only the final selected page
	            // matters for the tab styling.
	            @Override
	            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	            }

	            @Override
	            public void onPageScrollStateChanged(int state) {
	            }
	        });


	        // Attendance entry with request code 3, which maps to AttendanceActivity after login.
	        attendanceLayout.setOnClickListener(new OnClickListener() {

	            @Override
	            public void onClick(View v) {
	            	SessionUtil.checkLogin(getActivity(), new SelectionCallback() {
                        @Override
                        public void onSelected(int index) {
                            if (index == 1) {
                                final Intent intent = new Intent(getActivity(), AttendanceActivity.class);
                                startActivity(intent);
                            } else {
                                final Intent intent = new Intent(getActivity(), UserLoginActivity.class);
                                startActivityForResult(intent, 3);
                            }
                        }
                    });
	            }
	        });
	        
	        // Overtime entry with request code 11, which maps to WorkOvertimeActivity after login.
	        overtimeLayout.setOnClickListener(new OnClickListener() {
	        	
	        	@Override
	        	public void onClick(View v) {
	        		SessionUtil.checkLogin(getActivity(), new SelectionCallback() {
	                    @Override
	                    public void onSelected(int index) {
	                        if (index == 1) {
	                            final Intent intent = new Intent(getActivity(), WorkOvertimeActivity.class);
	                            startActivity(intent);
	                        } else {
	                            final Intent intent = new Intent(getActivity(), UserLoginActivity.class);
	                            startActivityForResult(intent, 11);
	                        }
	                    }
	                });
	        	}
	        });
	        
	        // Clock-in entry with request code 10, which maps to ChuqinActivity after login.
	        clockInLayout.setOnClickListener(new OnClickListener() {

	            @Override
	            public void onClick(View v) {
	            	SessionUtil.checkLogin(getActivity(), new SelectionCallback() {
	                    @Override
	                    public void onSelected(int index) {
	                        if (index == 1) {
	                            final Intent intent = new Intent(getActivity(), ChuqinActivity.class);
	                            startActivity(intent);
	                        } else {
	                            final Intent intent = new Intent(getActivity(), UserLoginActivity.class);
	                            startActivityForResult(intent, 10);
	                        }
	                    }
	                });
	            }
	        });
	        // Leave query entry with request code 5, which maps to LeaveActivity after login.
	        leaveLayout.setOnClickListener(new OnClickListener() {

	            @Override
	            public void onClick(View v) {
	            	SessionUtil.checkLogin(getActivity(), new SelectionCallback() {
                        @Override
                        public void onSelected(int index) {
                            if (index == 1) {
                                final Intent intent = new Intent(getActivity(), LeaveActivity.class);
                                startActivity(intent);
                            } else {
                                final Intent intent = new Intent(getActivity(), UserLoginActivity.class);
                                startActivityForResult(intent, 5);
                            }
                        }
                    });
	            }
	        });
	        // This entry differs from the others because its logged-in branch also expects a
	        // result and never opens the final screen itself.
	        gesturePasswordLayout.setOnClickListener(new OnClickListener() {
	            @Override
	            public void onClick(View v) {
	            	SessionUtil.checkLogin(getActivity(), new SelectionCallback() {
                        @Override
                        public void onSelected(int index) {
                            if (index == 1) {
                                final Intent intent = new Intent(getActivity(), GesturePointPasswordNewActivity.class);
                                // When the user is logged in, the gesture screen is started for
                                // result with code 4. If it returns RESULT_OK, onActivityResult
                                // starts SalaryActivity, so the gesture screen sits between the
                                // tap and the salary page.
                                startActivityForResult(intent, 4);
                            } else {
                                final Intent intent = new Intent(getActivity(), UserLoginActivity.class);
                                startActivityForResult(intent, 4);
                            }
                        }
                    });
	            }
	        });

	        // Insurance entry with request code 9, which maps to InsuranceActivity after login.
	        insuranceLayout.setOnClickListener(new OnClickListener() {

	            @Override
	            public void onClick(View v) {
	            	SessionUtil.checkLogin(getActivity(), new SelectionCallback() {
                        @Override
                        public void onSelected(int index) {
                            if (index == 1) {
                                final Intent intent = new Intent(getActivity(), InsuranceActivity.class);
                                startActivity(intent);
                            } else {
                                final Intent intent = new Intent(getActivity(), UserLoginActivity.class);
                                startActivityForResult(intent, 9);
                            }
                        }
                    });
	            }
	        });
	        // Express entry with request code 12, which maps to ExpressInfoActivity after login.
	        expressLayout.setOnClickListener(new OnClickListener() {
	            @Override
	            public void onClick(View v) {
	            	SessionUtil.checkLogin(getActivity(), new SelectionCallback() {
                        @Override
                        public void onSelected(int index) {
                            if (index == 1) {
                                final Intent intent = new Intent(getActivity(), ExpressInfoActivity.class);
                                startActivity(intent);
                            } else {
                                final Intent intent = new Intent(getActivity(), UserLoginActivity.class);
                                startActivityForResult(intent, 12);
                            }
                        }
                    });
	            }
	        });
	        // Meal entry with request code 2, which maps to RepastActivity after login.
	        repastLayout.setOnClickListener(new OnClickListener() {
	            @Override
	            public void onClick(View v) {
	            	SessionUtil.checkLogin(getActivity(), new SelectionCallback() {

                        @Override
                        public void onSelected(int index) {
                            if (index == 1) {
                                final Intent intent = new Intent(getActivity(), RepastActivity.class);
                                startActivity(intent);
                            } else {
                                final Intent intent = new Intent(getActivity(), UserLoginActivity.class);
                                startActivityForResult(intent, 2);
                            }
                        }
                    });
                }
	        });
	        // Dormitory entry with request code 6, which maps to DormitoryActivity after login.
	        dormitoryLayout.setOnClickListener(new OnClickListener() {
	            @Override
	            public void onClick(View v) {
	            	SessionUtil.checkLogin(getActivity(), new SelectionCallback() {
	                    @Override
	                    public void onSelected(int index) {
	                        if (index == 1) {
	                            final Intent intent = new Intent(getActivity(), DormitoryActivity.class);
	                            startActivity(intent);
	                        } else {
	                            final Intent intent = new Intent(getActivity(), UserLoginActivity.class);
	                            startActivityForResult(intent, 6);
	                        }
	                    }
	                });
		        }
	        });
	        // Education entry with request code 8, which maps to EducationScoreActivity after
	        // login.
	        educationLayout.setOnClickListener(new OnClickListener() {
	            @Override
	            public void onClick(View v) {
	            	SessionUtil.checkLogin(getActivity(), new SelectionCallback() {
	                    @Override
	                    public void onSelected(int index) {
	                        if (index == 1) {
	                            final Intent intent = new Intent(getActivity(), EducationScoreActivity.class);
	                            startActivity(intent);
	                        } else {
	                        	final Intent intent = new Intent(getActivity(), UserLoginActivity.class);
	                            startActivityForResult(intent, 8);
	                        }
	                    }
	                });
	            }

	        });
	        // This entry opens DisReportPubActivity and uses request code 7, which
	        // onActivityResult maps to the same activity.
	        rewardLayout.setOnClickListener(new OnClickListener() {
	            @Override
	            public void onClick(View v) {
	            	SessionUtil.checkLogin(getActivity(), new SelectionCallback() {
	                    @Override
	                    public void onSelected(int index) {
	                        if (index == 1) {
	                            final Intent intent = new Intent(getActivity(), DisReportPubActivity.class);
	                            startActivity(intent);
	                        } else {
	                            final Intent intent = new Intent(getActivity(), UserLoginActivity.class);
	                            startActivityForResult(intent, 7);
	                        }
	                    }
	                });
	            }

	        });
	        
	        // Leave application entry on page two, with request code 13 mapping to
	        // ApplyLeaveActivity.
	        leaveApplyLayout.setOnClickListener(new OnClickListener() {
	        	@Override
	        	public void onClick(View v) {
	        		SessionUtil.checkLogin(getActivity(), new SelectionCallback() {
	                    @Override
	                    public void onSelected(int index) {
	                        if (index == 1) {
	                            final Intent intent = new Intent(getActivity(), ApplyLeaveActivity.class);
	                            startActivity(intent);
	                        } else {
	                        	final Intent intent = new Intent(getActivity(), UserLoginActivity.class);
	                            startActivityForResult(intent, 13);
	                        }
	                    }
	                });
	        		
	        	}
	        });
	        
	        // Paper research opens with no login check and no request code, so it works whether or
	        // not an account is signed in.
	        paperResearchLayout.setOnClickListener(new OnClickListener() {
	        	@Override
	        	public void onClick(View arg) {
	            	startActivity(new Intent(getActivity(), PaperResearchActivity.class));
	        	}
	        });
	        
	        // Vote entry with request code 21, which maps to VoteActivity after login.
	        voteLayout.setOnClickListener(new OnClickListener() {
	        	@Override
	        	public void onClick(View arg) {
	        		SessionUtil.checkLogin(getActivity(), new SelectionCallback() {
                        @Override
                        public void onSelected(int index) {
                            if (index == 1) {
                                final Intent intent = new Intent(getActivity(), VoteActivity.class);
                                startActivity(intent);
                            } else {
                                final Intent intent = new Intent(getActivity(), UserLoginActivity.class);
                                startActivityForResult(intent, 21);
                            }
                        }
                    });
	        	}
	        });
	        
	        // Entry for CcmMainActivity, with request code 22 mapped to the same activity.
	        ccmLayout.setOnClickListener(new OnClickListener() {
	        	@Override
	        	public void onClick(View arg) {
	        		SessionUtil.checkLogin(getActivity(), new SelectionCallback() {
                        @Override
                        public void onSelected(int index) {
                            if (index == 1) {
                                final Intent intent = new Intent(getActivity(), CcmMainActivity.class);
                                startActivity(intent);
                            } else {
                                final Intent intent = new Intent(getActivity(), UserLoginActivity.class);
                                startActivityForResult(intent, 22);
                            }
                        }
                    });
	        	}
	        });
	        // Entry for CrashGiftApplyActivity, with request code 14 mapped to the same activity.
	        crashGiftLayout.setOnClickListener(new OnClickListener() {
	        	@Override
	        	public void onClick(View arg) {
	        		SessionUtil.checkLogin(getActivity(), new SelectionCallback() {
	        			@Override
	        			public void onSelected(int index) {
	        				if (index == 1) {
	        					final Intent intent = new Intent(getActivity(), CrashGiftApplyActivity.class);
	        					startActivity(intent);
	        				} else {
	        					final Intent intent = new Intent(getActivity(), UserLoginActivity.class);
	        					startActivityForResult(intent, 14);
	        				}
	        			}
	        		});
	        		
	        	}
	        });
	        // Entry for ProveOpenActivity, with request code 15 mapped to the same activity.
	        proveOpenLayout.setOnClickListener(new OnClickListener() {
	        	@Override
	        	public void onClick(View arg) {
	        		SessionUtil.checkLogin(getActivity(), new SelectionCallback() {
	        			@Override
	        			public void onSelected(int index) {
	        				if (index == 1) {
	        					final Intent intent = new Intent(getActivity(), ProveOpenActivity.class);
	        					startActivity(intent);
	        				} else {
	        					final Intent intent = new Intent(getActivity(), UserLoginActivity.class);
	        					startActivityForResult(intent, 15);
	        				}
	        			}
	        		});
	        		
	        	}
	        });
	        
	        // Card change entry, which opens CardApplyActivity and uses request code 16.
	        cardChangeLayout.setOnClickListener(new OnClickListener() {

	            @Override
	            public void onClick(View v) {
	            	SessionUtil.checkLogin(getActivity(), new SelectionCallback() {
	                    @Override
	                    public void onSelected(int index) {
	                        if (index == 1) {
	                            final Intent intent = new Intent(getActivity(), CardApplyActivity.class);
	                            startActivity(intent);
	                        } else {
	                            final Intent intent = new Intent(getActivity(), UserLoginActivity.class);
	                            startActivityForResult(intent, 16);
	                        }
	                    }
	                });
	            }
	        });
	        
	        // Women record entry with request code 17. loadPersonalInfo and onHiddenChanged
	        // control whether it is visible at all.
	        womenRecordLayout.setOnClickListener(new OnClickListener() {

	            @Override
	            public void onClick(View v) {
	            	SessionUtil.checkLogin(getActivity(), new SelectionCallback() {
	                    @Override
	                    public void onSelected(int index) {
	                        if (index == 1) {
	                            final Intent intent = new Intent(getActivity(), WomenRecordActivity.class);
	                            startActivity(intent);
	                        } else {
	                            final Intent intent = new Intent(getActivity(), UserLoginActivity.class);
	                            startActivityForResult(intent, 17);
	                        }
	                    }
	                });
	            }
	        });
	        
	        
	        // Personal info entry, with request code 18 mapped to PersonInfoActivity.
	        personInfoLayout.setOnClickListener(new OnClickListener() {

	            @Override
	            public void onClick(View v) {
	            	SessionUtil.checkLogin(getActivity(), new SelectionCallback() {
	                    @Override
	                    public void onSelected(int index) {
	                        if (index == 1) {
	                            final Intent intent = new Intent(getActivity(), PersonInfoActivity.class);
	                            startActivity(intent);
	                        } else {
	                            final Intent intent = new Intent(getActivity(), UserLoginActivity.class);
	                            startActivityForResult(intent, 18);
	                        }
	                    }
	                });
	            }
	        });
	        // Road condition opens directly with no login check, like paper research.
	        roadConditionLayout.setOnClickListener(new OnClickListener() {

	            @Override
	            public void onClick(View v) {
	            	final Intent intent = new Intent(getActivity(), RoadConditionActivity.class);
	                startActivity(intent);
	            }
	        });
	        
	        // Exception entry, which opens CardExceptionApplyHActivity and uses request code 19.
	        exceptionLayout.setOnClickListener(new OnClickListener() {

	            @Override
	            public void onClick(View v) {
	            	SessionUtil.checkLogin(getActivity(), new SelectionCallback() {
	                    @Override
	                    public void onSelected(int index) {
	                        if (index == 1) {
	                            final Intent intent = new Intent(getActivity(), CardExceptionApplyHActivity.class);
	                            startActivity(intent);
	                        } else {
	                            final Intent intent = new Intent(getActivity(), UserLoginActivity.class);
	                            startActivityForResult(intent, 19);
	                        }
	                    }
	                });
	            }
	        });
	        
	        
	        // Styles the tabs for page 0, the page the pager shows first, because no page-change
	        // callback fires for the initial page.
	        highlightTab(0);
	        // Starts the first personal-info request, which decides whether the women record entry
	        // is shown. That entry keeps its layout visibility until the response arrives.
	        this.loadPersonalInfo();
	        
	        return view;
	    }

	    /**
	     * Runs when the fragment is shown or hidden. It reloads the employee data only on showing,
	     * and only when the signed-in account has changed.
	     */
	    @Override
	    public void onHiddenChanged(boolean hidden) {
	    	// The session account is read on every call, but it is used only in the branch for
	    	// being shown.
	    	final String vUserAccount = SessionUtil.getUserAccount((Context) getActivity());
	        if (!hidden) {
	        	if (vUserAccount != null) {
		    		// If account A was loaded earlier and the session now holds B, the strings
		    		// differ and the info is reloaded. If it still holds A, no request is sent. A
		    		// null stored account always triggers a load.
		    		if (userAccount == null || !userAccount.equals(vUserAccount))
			    		this.loadPersonalInfo();
		    	} else {
		    		// With no account in the session the women record entry is hidden, and
		    		// userAccount is cleared so the next signed-in account counts as a change.
		    		womenRecordLayout.setVisibility(View.GONE);
		    		userAccount = null;
		    	}
	        }
	        // The superclass is notified after the local handling, for both hidden and shown.
	        super.onHiddenChanged(hidden);
	    }
	    
	    /**
	     * Requests the personal info of the session account and uses the employee's sex to set the
	     * women record entry's visibility. It is called from onCreateView and from
	     * onHiddenChanged, and the result is applied asynchronously in the callback.
	     */
	    public void loadPersonalInfo() {
	    	// The assignment in the argument list stores the current account in userAccount before
	    	// the request is sent. onHiddenChanged therefore compares against the account last
	    	// requested, even if that request later fails.
	    	HttpJsonAsyncOptions httpJsonAsyncOptions = new HttpJsonAsyncOptions(true, "正在加载个人信息", true, RequestType.GET, Urls.queryPersonalInfo.getValue(),
	    			userAccount = SessionUtil.getUserAccount((Context) getActivity()), new HttpJsonAsyncOptions.HttpJsonOptionsCallback() {

	    		@Override
	    		public void callback(boolean success, String extraObj, HttpJsonAsyncOptions httpJsonAsyncOptions) {
	    			// On failure the callback does nothing, so the women record entry keeps
	    			// whatever visibility it already had.
	    			if (success) {
	    				JSONObject jsonb = JSON.parseObject(extraObj);
	    				// The response must be a JSON object. A missing "emp" member skips the
	    				// update and leaves the visibility unchanged.
	    				JSONObject empjson = jsonb.getJSONObject("emp");
	    				if (empjson != null) {
	    					// The fastjson object is turned back into a string and parsed by a
	    					// Gson instance built with this date pattern, so date fields in the
	    					// employee record are read in that format.
	    					Employee employee = AndroidHelper.createGson("yyyy-MM-dd'T'HH:mm:ss").fromJson(empjson.toJSONString(),
	    							new TypeToken<Employee>(){}.getType());
	    					String empSex = employee.getEmpSex();
	    					// A null sex leaves the visibility unchanged. "0" shows the entry, and
	    					// any other non-null value hides it.
	    					if (empSex != null) {
	    						if ("0".equals(empSex))
	    							womenRecordLayout.setVisibility(View.VISIBLE);
	    						else
	    							womenRecordLayout.setVisibility(View.GONE);
	    					}
	    				}
	    			}
	    		}
	    	});
	    	 
	    	// Sends the request built above. The callback runs later, when the response arrives,
	    	// after this method has returned.
	    	HttpRequestUtil.sendRequest(getActivity(), httpJsonAsyncOptions);
	    }

	    /**
	     * Pager adapter over a fixed array of page views. The same view objects are added and
	     * removed as the pager needs them, and none are rebuilt.
	     */
	    class ViewPageAdapter extends PagerAdapter {

	        /**
	         * Page views in order. Index 0 is page one, matching the tab index used by the click
	         * listeners.
	         */
	        private View[] views;
	        public ViewPageAdapter(View[] views) {
	            this.views = views;
	        }

	        /**
	         * Removes the page view the pager no longer keeps. The view itself stays in the array,
	         * so instantiateItem can add it again.
	         */
	        @Override
	        public void destroyItem(ViewGroup container, int position, Object object) {
	            ((ViewPager) container).removeView(views[position]);
	        }

	        @Override
	        public int getCount() {
	            // The page count equals the array length, which is two here.
	            return views.length;
	        }

	        /**
	         * Adds the stored view for the position to the pager and returns that same view as the
	         * page key.
	         */
	        @Override
	        public Object instantiateItem(ViewGroup container, int position) {
	            ((ViewPager) container).addView(views[position]);
	            return views[position];
	        }

	        @Override
	        public boolean isViewFromObject(View view, Object object) {
	            // Because instantiateItem returns the view itself, a page matches its key only by
	            // identity.
	            return view == object;
	        }
	    }
}
